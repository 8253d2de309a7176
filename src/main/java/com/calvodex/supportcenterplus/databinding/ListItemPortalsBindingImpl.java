package com.calvodex.supportcenterplus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.calvodex.supportcenterplus.R;

public class ListItemPortalsBindingImpl extends ListItemPortalsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 5 follow the root at slot 0, giving the array size of 6.
    sViewsWithIds.put(R.id.fr_layout, 1);
    sViewsWithIds.put(R.id.iv_portal_icon, 2);
    sViewsWithIds.put(R.id.iv_portal_star, 3);
    sViewsWithIds.put(R.id.tv_portal_name, 4);
    sViewsWithIds.put(R.id.tv_portal_desc, 5);
  }

  public ListItemPortalsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ListItemPortalsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the superclass constructor's order, not slot order, so slot 5 comes
    // before slot 4.
    super(bindingComponent, root, 0
      , (MaterialCardView) bindings[0]
      , (FrameLayout) bindings[1]
      , (ImageView) bindings[2]
      , (ImageView) bindings[3]
      , (TextView) bindings[5]
      , (TextView) bindings[4]
      );
    // The processed root tag is cleared before setRootTag attaches this binding.
    this.cvPortalItem.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One dirty bit only. executeBindings just resets it, with no view updates.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id and keeps nothing.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  /**
   * All ones until invalidateAll in the constructor sets 0x1.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
