/*
 * Concrete dashboard binding with no bound variables or observed fields, so its update cycle only
 * sets and clears one dirty flag. The static sViewsWithIds table gives mapBindings the slot for
 * each child with an ID. The private constructor unpacks those slots into the parent's fields,
 * wrapping the two included layouts only when present. It then tags the root and calls
 * invalidateAll, which marks the binding dirty and schedules a rebind through requestRebind.
 * executeBindings later resets the flags to zero.
 */
package com.calvodex.supportcenterplus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.supportcenterplus.R;

public class ActivityDashboardBindingImpl extends ActivityDashboardBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot 0 is read back as parentLay in the constructor, so the children listed here take slots
    // 1 to 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_loading_dashboard, 1);
    sViewsWithIds.put(R.id.layout_error_dashboard, 2);
    sViewsWithIds.put(R.id.framelayout, 3);
    sViewsWithIds.put(R.id.bottom_app_bar, 4);
    sViewsWithIds.put(R.id.fab, 5);
  }

  public ActivityDashboardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree and returns an array of 6 entries, one per slot from 0 to 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityDashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Included layouts are wrapped only if mapBindings found them; otherwise the field receives
    // null.
    super(bindingComponent, root, 0
      , (BottomAppBar) bindings[4]
      , (FloatingActionButton) bindings[5]
      , (FrameLayout) bindings[3]
      , (bindings[2] != null) ? LayoutEmptyMessageBinding.bind((View) bindings[2]) : null
      , (bindings[1] != null) ? LayoutLoadingBinding.bind((View) bindings[1]) : null
      , (CoordinatorLayout) bindings[0]
      );
    // Clears the tag on parentLay, and setRootTag records this binding on the root view.
    this.parentLay.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock keeps mDirtyFlags consistent with executeBindings, which resets it under the same
    // monitor.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Returns true while any dirty bit remains, that is, after invalidateAll and before
    // executeBindings runs.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Stores nothing and returns true for any variableId and value.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // With no expressions to evaluate, a rebind only resets the dirty flags to zero.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  /**
   * Starts with all bits set. The constructor's call to invalidateAll narrows it to 0x1 before any
   * rebind.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
