/*
 * Binds the approver-list bottom sheet's layout, with its search field, heading, done text and
 * list area, to typed references. `inflate` creates the tree from
 * `R.layout.layout_approver_list_bottomsheet` and passes it to `bind`, which resolves children in
 * a fixed order and stops at the first missing one. Three included blocks (empty message, loading
 * and recycler view) are wrapped in their own binding classes rather than stored as views. The
 * private constructor means an instance exists only once every lookup has succeeded.
 */
package com.calvodex.supportcenterplus.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.utils.CustomSearchView;

@SuppressLint("NonConstantResourceId")
public final class LayoutApproverListBottomsheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomSearchView addApproverSearchView;

  /**
   * The empty-message, loading and recycler-view fields are nested bindings; their inner views are
   * reached through them, not found directly here.
   */
  @NonNull
  public final LayoutEmptyMessageBinding approverListLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding approverListLayLoading;

  @NonNull
  public final TextView doneTextView;

  @NonNull
  public final LayoutRecyclerViewBinding layoutRecyclerView;

  @NonNull
  public final LinearLayout llApproverList;

  @NonNull
  public final TextView tvApproverListHeading;

  /**
   * Called only from `bind`, once all lookups and nested binds have succeeded.
   */
  private LayoutApproverListBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomSearchView addApproverSearchView,
      @NonNull LayoutEmptyMessageBinding approverListLayEmptyMessage,
      @NonNull LayoutLoadingBinding approverListLayLoading, @NonNull TextView doneTextView,
      @NonNull LayoutRecyclerViewBinding layoutRecyclerView, @NonNull LinearLayout llApproverList,
      @NonNull TextView tvApproverListHeading) {
    this.rootView = rootView;
    this.addApproverSearchView = addApproverSearchView;
    this.approverListLayEmptyMessage = approverListLayEmptyMessage;
    this.approverListLayLoading = approverListLayLoading;
    this.doneTextView = doneTextView;
    this.layoutRecyclerView = layoutRecyclerView;
    this.llApproverList = llApproverList;
    this.tvApproverListHeading = tvApproverListHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutApproverListBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container layout params; the caller must attach `getRoot()`.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutApproverListBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `parent` supplies layout params only; the view is added below when `attachToParent` is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_approver_list_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutApproverListBottomsheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which names it in the exception.
    int id;
    missingId: {
      // The first id checked, so a layout lacking several of these views reports
      // `add_approver_searchView`. A root that is not a `ViewGroup` also fails here, since
      // `findChildViewById` returns null.
      id = R.id.add_approver_searchView;
      CustomSearchView addApproverSearchView = ViewBindings.findChildViewById(rootView, id);
      if (addApproverSearchView == null) {
        break missingId;
      }

      id = R.id.approver_list_lay_empty_message;
      // Found as a plain `View` because it is an included layout's root; the null check runs
      // before the nested `bind` so that call never gets null.
      View approverListLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (approverListLayEmptyMessage == null) {
        break missingId;
      }
      LayoutEmptyMessageBinding binding_approverListLayEmptyMessage = LayoutEmptyMessageBinding.bind(approverListLayEmptyMessage);

      id = R.id.approver_list_lay_loading;
      View approverListLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (approverListLayLoading == null) {
        break missingId;
      }
      // Each nested binding is built right after its own check, so a failure in a later lookup
      // leaves any earlier nested bindings unused.
      LayoutLoadingBinding binding_approverListLayLoading = LayoutLoadingBinding.bind(approverListLayLoading);

      id = R.id.done_text_view;
      TextView doneTextView = ViewBindings.findChildViewById(rootView, id);
      if (doneTextView == null) {
        break missingId;
      }

      id = R.id.layout_recycler_view;
      View layoutRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecyclerView == null) {
        break missingId;
      }
      // The list itself sits inside this nested binding; this class has no direct reference to a
      // `RecyclerView`.
      LayoutRecyclerViewBinding binding_layoutRecyclerView = LayoutRecyclerViewBinding.bind(layoutRecyclerView);

      id = R.id.ll_approver_list;
      LinearLayout llApproverList = ViewBindings.findChildViewById(rootView, id);
      if (llApproverList == null) {
        break missingId;
      }

      id = R.id.tv_approver_list_heading;
      TextView tvApproverListHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvApproverListHeading == null) {
        break missingId;
      }

      // The root must be a `ConstraintLayout`; otherwise this cast throws `ClassCastException`
      // after all the children were found.
      return new LayoutApproverListBottomsheetBinding((ConstraintLayout) rootView,
          addApproverSearchView, binding_approverListLayEmptyMessage, binding_approverListLayLoading,
          doneTextView, binding_layoutRecyclerView, llApproverList, tvApproverListHeading);
    }
    // Reached only through a break; `id` names the first missing child in lookup order, given in
    // the qualified form from `getResourceName`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
