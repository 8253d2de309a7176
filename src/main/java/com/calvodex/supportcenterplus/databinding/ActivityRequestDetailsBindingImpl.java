/*
 * Concrete request-details binding that finds all views in one pass and tracks pending work in a
 * single dirty-flag word. The static table places eight views at slots 1 to 8 of the array that
 * mapBindings fills, and the constructor casts each slot into the parent's fields. No variables or
 * observed fields exist, so a rebind only clears the flags.
 */
package com.calvodex.supportcenterplus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.supportcenterplus.R;

public class ActivityRequestDetailsBindingImpl extends ActivityRequestDetailsBinding {

    /**
     * Null, so nothing is included through the data-binding include table; the two nested layouts
     * are listed in sViewsWithIds and wrapped by hand in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // maps each view id to its slot in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.request_details_lay_loading, 1);
        sViewsWithIds.put(R.id.request_details_lay_empty_message, 2);
        sViewsWithIds.put(R.id.lay_request_details_toolbar, 3);
        sViewsWithIds.put(R.id.request_details_ib_close, 4);
        sViewsWithIds.put(R.id.tv_request_details_id, 5);
        sViewsWithIds.put(R.id.request_details_view_pager, 6);
        sViewsWithIds.put(R.id.request_details_bottom_app_bar, 7);
        sViewsWithIds.put(R.id.fab, 8);
    }

    public ActivityRequestDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 9 is the root's slot 0 plus the eight ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityRequestDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 holds the root, cast to CoordinatorLayout; slots 1 and 2 hold the included
        // layouts, which are wrapped into their own bindings only when present.
        super(bindingComponent, root, 0
            , (FloatingActionButton) bindings[8]
            , (RelativeLayout) bindings[3]
            , (BottomAppBar) bindings[7]
            , (AppCompatImageButton) bindings[4]
            , (bindings[2] != null) ? LayoutEmptyMessageBinding.bind((View) bindings[2]) : null
            , (bindings[1] != null) ? LayoutLoadingBinding.bind((View) bindings[1]) : null
            , (CoordinatorLayout) bindings[0]
            , (ViewPager2) bindings[6]
            , (TextView) bindings[5]
            );
        // Removes the plain tag that mapBindings used to identify the root; setRootTag then
        // records this binding on the view.
        this.requestDetailsParent.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that the writers use, so a concurrent invalidateAll is not
            // missed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, as the local field count of 0 passed to the base shows, so no field
        // change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to the views; clearing the flags is what makes hasPendingBindings
            // return false afterwards.
            mDirtyFlags = 0;
        }
    }

    /**
     * This initializer runs right after the base constructor returns and before invalidateAll,
     * which replaces its value with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
