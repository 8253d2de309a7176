/*
 * Connects the signature-drawing layout to its data-binding base class. A static table maps nine
 * view ids to slots 1 to 9 of a ten-slot array that mapBindings fills from the root, with slot 0
 * holding the root itself. The constructor hands those slots, cast to their widget types, to the
 * superclass. The layout has no variables or observable fields, so a rebind only clears the dirty
 * flags.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.supportcenterplus.R;

public class ActivitySignBindingImpl extends ActivitySignBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is a slot index in the array the private constructor reads. Changing one here
        // without changing the matching bindings[...] cast there hands the wrong view to the
        // superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.drawingItem, 1);
        sViewsWithIds.put(R.id.startSpacer, 2);
        sViewsWithIds.put(R.id.endSpacer, 3);
        sViewsWithIds.put(R.id.toolbarGuideLine, 4);
        sViewsWithIds.put(R.id.drawSignatureBackArrow, 5);
        sViewsWithIds.put(R.id.drawSignatureToolBarTitle, 6);
        sViewsWithIds.put(R.id.drawSignatureSaveBtn, 7);
        sViewsWithIds.put(R.id.drawingViewContainer, 8);
        sViewsWithIds.put(R.id.drawingView, 9);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivitySignBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 is one slot for the root plus one for each entry in sViewsWithIds, so it has to
        // grow whenever an id is added.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivitySignBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is an included layout. It is wrapped in its own binding when present and passed
        // as null otherwise.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (bindings[1] != null) ? LayoutDrawSignatureItemBinding.bind((android.view.View) bindings[1]) : null
            , (com.calvodex.supportcenterplus.utils.DrawingView) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag left on the root before setRootTag attaches this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply, so executing only marks the binding clean.
            // hasPendingBindings then returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so a fresh instance reports pending bindings. The constructor's
     * invalidateAll then narrows it to bit 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
