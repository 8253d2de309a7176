/*
 * Builds the task-details binding by collecting the layout's views into a single array and passing
 * each slot, cast to its field's type, to the base-class constructor. A static table maps view ids
 * to array slots; slots 0 to 2 have no entry in it, and slot 0 is the root. No variables are
 * bound: setVariable stores nothing and executeBindings only clears the dirty flag, so the flag
 * methods merely report whether a rebind is pending. Control runs from the public constructor
 * through mapBindings to the private constructor, which ends by invalidating everything.
 */
package com.calvodex.supportcenterplus.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvodex.supportcenterplus.R;

@SuppressWarnings("unused")
@SuppressLint("NonConstantResourceId")
public class ActivityTaskDetailsBindingImpl extends ActivityTaskDetailsBinding {

    /**
     * No includes table is passed to mapBindings; the included rows at slots 3 to 11 are found by
     * id like ordinary views and wrapped later by their own bind methods.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. For example, R.id.wv_description maps
     * to 31, and bindings[31] becomes wvDescription. Every slot must stay below 35, the array size
     * passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_account, 3);
        sViewsWithIds.put(R.id.tv_estimated_effort, 4);
        sViewsWithIds.put(R.id.tv_percentage, 5);
        sViewsWithIds.put(R.id.tv_actual_start_date, 6);
        sViewsWithIds.put(R.id.tv_actual_end_date, 7);
        sViewsWithIds.put(R.id.email_before, 8);
        sViewsWithIds.put(R.id.additional_cost, 9);
        sViewsWithIds.put(R.id.task_details_lay_loading, 10);
        sViewsWithIds.put(R.id.task_details_lay_empty_message, 11);
        sViewsWithIds.put(R.id.lay_task_details_toolbar, 12);
        sViewsWithIds.put(R.id.task_details_ib_close, 13);
        sViewsWithIds.put(R.id.tv_task_details_id, 14);
        sViewsWithIds.put(R.id.nsv_task_details, 15);
        sViewsWithIds.put(R.id.cv_task_1, 16);
        sViewsWithIds.put(R.id.tv_subject, 17);
        sViewsWithIds.put(R.id.tv_requester, 18);
        sViewsWithIds.put(R.id.attachment_layout, 19);
        sViewsWithIds.put(R.id.ib_attachments, 20);
        sViewsWithIds.put(R.id.tv_attachment_count, 21);
        sViewsWithIds.put(R.id.tv_priority, 22);
        sViewsWithIds.put(R.id.tv_task_status, 23);
        sViewsWithIds.put(R.id.tv_task_type, 24);
        sViewsWithIds.put(R.id.tv_task_group, 25);
        sViewsWithIds.put(R.id.scheduled_date_label, 26);
        sViewsWithIds.put(R.id.scheduled_date, 27);
        sViewsWithIds.put(R.id.ll_task_description, 28);
        sViewsWithIds.put(R.id.tv_description_text, 29);
        sViewsWithIds.put(R.id.lay_web_view, 30);
        sViewsWithIds.put(R.id.wv_description, 31);
        sViewsWithIds.put(R.id.card_view, 32);
        sViewsWithIds.put(R.id.task_details_bottom_app_bar, 33);
        sViewsWithIds.put(R.id.fab, 34);
    }

    /**
     * The views at slots 1 and 2 have no id entry; they are kept here so that their tags can be
     * cleared.
     */
    private final RelativeLayout mboundView1;
    private final LinearLayout mboundView2;
    /**
     * Any nonzero value means a rebind is pending. The flag starts at -1L with all bits set, and
     * invalidateAll sets it to 0x1L; only zero versus nonzero is ever tested.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 35-slot array (slots 0 to 34) using sViewsWithIds; the
     * null checks in the private constructor cover slots that stay empty.
     */
    public ActivityTaskDetailsBindingImpl(@NonNull DataBindingComponent bindingComponent,
                                          @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }

    /**
     * Arguments follow the base constructor's parameter order, not slot order. For example,
     * additionalCost comes from slot 9 and attachmentLayout from slot 19. An included row is
     * wrapped only when its slot is non-null; otherwise null is passed for it.
     */
    private ActivityTaskDetailsBindingImpl(DataBindingComponent bindingComponent, View root,
                                           Object[] bindings) {
        super(bindingComponent, root, 0,
                bindings[9] != null ? ListItemPropertiesBinding.bind((View)bindings[9]) : null,
                (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[19],
                (com.google.android.material.card.MaterialCardView) bindings[32],
                (com.google.android.material.card.MaterialCardView) bindings[16],
                bindings[8] != null ? ListItemPropertiesBinding.bind((View)bindings[8]) : null,
                (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[34],
                (android.widget.ImageButton) bindings[20],
                (android.widget.RelativeLayout) bindings[12],
                (com.google.android.material.card.MaterialCardView) bindings[30],
                (android.widget.LinearLayout) bindings[28],
                (androidx.core.widget.NestedScrollView) bindings[15],
                (com.google.android.material.textview.MaterialTextView) bindings[27],
                (com.google.android.material.textview.MaterialTextView) bindings[26],
                (com.google.android.material.bottomappbar.BottomAppBar) bindings[33],
                (androidx.appcompat.widget.AppCompatImageButton) bindings[13],
                bindings[11] != null ? LayoutEmptyMessageBinding.bind((View)bindings[11]) : null,
                bindings[10] != null ? LayoutLoadingBinding.bind((View)bindings[10]) : null,
                (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0],
                bindings[3] != null ? ListItemPropertiesBinding.bind((View)bindings[3]) : null,
                bindings[7] != null ? ListItemPropertiesBinding.bind((View)bindings[7]) : null,
                bindings[6] != null ? ListItemPropertiesBinding.bind((View)bindings[6]) : null,
                (com.google.android.material.textview.MaterialTextView) bindings[21],
                (android.widget.TextView) bindings[29],
                bindings[4] != null ? ListItemPropertiesBinding.bind((View)bindings[4]) : null,
                bindings[5] != null ? ListItemPropertiesBinding.bind((View)bindings[5]) : null,
                (com.google.android.material.textview.MaterialTextView) bindings[22],
                (com.google.android.material.textview.MaterialTextView) bindings[18],
                (com.google.android.material.textview.MaterialTextView) bindings[17],
                (android.widget.TextView) bindings[14],
                (com.google.android.material.textview.MaterialTextView) bindings[25],
                (com.google.android.material.textview.MaterialTextView) bindings[23],
                (com.google.android.material.textview.MaterialTextView) bindings[24],
                (android.webkit.WebView) bindings[31]);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        // Tags are reset only after mapBindings has finished reading the views, so these calls
        // must stay after the mapping step.
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.taskDetailsParent.setTag(null);
        // Records this binding on the root, so a later lookup of the binding for the same view
        // finds this instance rather than building a new one.
        setRootTag(root);
        // Marks everything dirty and schedules a rebind; because nothing is bound, that rebind
        // only resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is changed only under this binding's own lock, which hasPendingBindings and
        // executeBindings also take.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; the rebind it schedules clears the flag in
        // executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, including the initial -1L, so a freshly built binding
            // reports pending work until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable id is recognised or stored, yet true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change triggers a rebind, which matches the 0 local
        // fields registered in the constructor.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the dirty flag; no view is updated here.
            mDirtyFlags = 0;
        }
    }
}
