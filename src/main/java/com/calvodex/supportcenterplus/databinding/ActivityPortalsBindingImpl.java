/*
 * Implements the portals binding with no data expressions. The constructor maps the layout's views
 * into an array by ID, passes them to the abstract parent, and schedules one rebind. Dirty flags
 * track pending work, and executeBindings only clears them, so binding writes nothing to the
 * views.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.supportcenterplus.R;

public class ActivityPortalsBindingImpl extends ActivityPortalsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the array mapBindings fills. Slot 0 is the root, passed
        // as parentLay, which is why the array length is 7 for six IDs.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_network_state, 1);
        sViewsWithIds.put(R.id.lay_toolbar, 2);
        sViewsWithIds.put(R.id.portal_ib_close, 3);
        sViewsWithIds.put(R.id.ib_info, 4);
        sViewsWithIds.put(R.id.swipe_refresh_portals, 5);
        sViewsWithIds.put(R.id.rv_portals_list, 6);
    }

    public ActivityPortalsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityPortalsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order. Slot 1 is wrapped in
        // LayoutNetworkStateBinding only when found; otherwise null is passed.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (bindings[1] != null) ? com.calvodex.supportcenterplus.databinding.LayoutNetworkStateBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            );
        // Clears the tag on the root layout once its views have been mapped.
        this.parentLay.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a rebind as pending; hasPendingBindings reports true until
                // executeBindings resets the flags to 0.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only variable ID 12 is recognized and routed to setPortalsViewModel; any other ID leaves
        // the binding unchanged and returns false.
        if (12 == variableId) {
            setPortalsViewModel((com.calvodex.supportcenterplus.portals.viewmodel.PortalsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPortalsViewModel(@Nullable com.calvodex.supportcenterplus.portals.viewmodel.PortalsViewModel PortalsViewModel) {
        this.mPortalsViewModel = PortalsViewModel;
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
     * Set to all bits before the constructor body runs, then replaced by 0x2 when the constructor
     * calls invalidateAll. Every read and write in the methods above holds this instance's lock.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
