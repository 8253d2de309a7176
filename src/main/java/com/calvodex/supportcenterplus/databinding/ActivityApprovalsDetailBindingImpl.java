/*
 * Concrete binding for the approval-details layout, which has no variables and no observed fields.
 * The public constructor walks the tree once with mapBindings: slot 0 takes the root and slots 1
 * to 8 come from the id table. The private constructor then casts those slots, wraps the included
 * sections and passes them to the parent class. A dirty flag drives the rebind cycle;
 * executeBindings has nothing to set and only clears it.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.supportcenterplus.R;

public class ActivityApprovalsDetailBindingImpl extends ActivityApprovalsDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to array slots; slot 0 is kept for the root, which is why mapBindings is
        // asked for 9 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.approval_details_lay, 1);
        sViewsWithIds.put(R.id.approval_details_lay_loading, 2);
        sViewsWithIds.put(R.id.approval_details_lay_empty_message, 3);
        sViewsWithIds.put(R.id.lay_approval_details_toolbar, 4);
        sViewsWithIds.put(R.id.approval_details_ib_close, 5);
        sViewsWithIds.put(R.id.tv_approval_details_title, 6);
        sViewsWithIds.put(R.id.approval_details_bottom_app_bar, 7);
        sViewsWithIds.put(R.id.fab, 8);
    }

    public ActivityApprovalsDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // sIncludes is null, so the included layouts are found only as plain views by id and are
        // wrapped in their bindings in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityApprovalsDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed; an empty slot makes the matching included
        // binding null instead of throwing.
        super(bindingComponent, root, 0
            , (com.google.android.material.bottomappbar.BottomAppBar) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[5]
            , bindings[1] != null ? LayoutApprovalDetailsBinding.bind((android.view.View) bindings[1]) : null
            , bindings[3] != null ? LayoutEmptyMessageBinding.bind((android.view.View) bindings[3]) : null
            , bindings[2] != null ? LayoutLoadingBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[8]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the root's tag, then setRootTag records this binding on root so later lookups for
        // that view return it.
        this.approvalDetailsParent.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means bindings are pending; 0x1 is the only flag this layout
                // uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock as the writes, so it cannot interleave with
            // invalidateAll or executeBindings changing it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is stored and true is returned for every id.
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
            // Only clears the pending flag, since there are no variables to push to views;
            // afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
