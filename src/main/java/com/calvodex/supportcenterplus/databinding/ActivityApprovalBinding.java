/*
 * Binds the approval screen layout, rooted in a RelativeLayout, to typed fields for a close
 * button, a list, its refresh wrapper, an add button, a request-id label and two included state
 * sections. inflate builds the tree and passes its root to bind. bind looks up each view in a
 * fixed order and wraps the empty-message and loading views in their own bindings. It builds the
 * object only when all eight views are present and otherwise throws, naming the first missing id.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class ActivityApprovalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton approvalIbClose;

  /**
   * Included section held as its binding; it uses the same LayoutEmptyMessageBinding class as the
   * add-request screen but is found under a different id.
   */
  @NonNull
  public final LayoutEmptyMessageBinding approvalLayoutEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding approvalLayoutLoading;

  @NonNull
  public final FloatingActionButton fabAddApproval;

  @NonNull
  public final RelativeLayout layToolbar;

  @NonNull
  public final RecyclerView rvApprovalLevelList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshApprovals;

  @NonNull
  public final MaterialTextView tvApprovalRequestId;

  /**
   * Private, so every instance comes from bind with all arguments already found.
   */
  private ActivityApprovalBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton approvalIbClose,
      @NonNull LayoutEmptyMessageBinding approvalLayoutEmptyMessage,
      @NonNull LayoutLoadingBinding approvalLayoutLoading,
      @NonNull FloatingActionButton fabAddApproval, @NonNull RelativeLayout layToolbar,
      @NonNull RecyclerView rvApprovalLevelList, @NonNull SwipeRefreshLayout swipeRefreshApprovals,
      @NonNull MaterialTextView tvApprovalRequestId) {
    this.rootView = rootView;
    this.approvalIbClose = approvalIbClose;
    this.approvalLayoutEmptyMessage = approvalLayoutEmptyMessage;
    this.approvalLayoutLoading = approvalLayoutLoading;
    this.fabAddApproval = fabAddApproval;
    this.layToolbar = layToolbar;
    this.rvApprovalLevelList = rvApprovalLevelList;
    this.swipeRefreshApprovals = swipeRefreshApprovals;
    this.tvApprovalRequestId = tvApprovalRequestId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that bind cast to RelativeLayout; unlike the add-request binding, no other
    // field also holds the root.
    return rootView;
  }

  @NonNull
  public static ActivityApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with no attach, so the root gets no parent layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater only reads layout params from parent; with
    // attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_approval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApprovalBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The order of checks decides which id is reported: approval_ib_close is tested first, so it
    // is named whenever it is missing, whatever else is missing too.
    missingId: {
      id = R.id.approval_ib_close;
      AppCompatImageButton approvalIbClose = ViewBindings.findChildViewById(rootView, id);
      if (approvalIbClose == null) {
        break missingId;
      }

      id = R.id.approval_layout_empty_message;
      View approvalLayoutEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (approvalLayoutEmptyMessage == null) {
        break missingId;
      }
      // This nested binding is built before fab_add_approval is checked, so a later miss throws it
      // away with the other partial results.
      LayoutEmptyMessageBinding binding_approvalLayoutEmptyMessage = LayoutEmptyMessageBinding.bind(approvalLayoutEmptyMessage);

      id = R.id.approval_layout_loading;
      View approvalLayoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (approvalLayoutLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_approvalLayoutLoading = LayoutLoadingBinding.bind(approvalLayoutLoading);

      id = R.id.fab_add_approval;
      FloatingActionButton fabAddApproval = ViewBindings.findChildViewById(rootView, id);
      if (fabAddApproval == null) {
        break missingId;
      }

      id = R.id.lay_toolbar;
      RelativeLayout layToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layToolbar == null) {
        break missingId;
      }

      id = R.id.rv_approval_level_list;
      RecyclerView rvApprovalLevelList = ViewBindings.findChildViewById(rootView, id);
      if (rvApprovalLevelList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_approvals;
      SwipeRefreshLayout swipeRefreshApprovals = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshApprovals == null) {
        break missingId;
      }

      id = R.id.tv_approval_request_id;
      MaterialTextView tvApprovalRequestId = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalRequestId == null) {
        break missingId;
      }

      // rootView is cast only here, after every lookup has succeeded; a root that is not a
      // RelativeLayout throws ClassCastException at this point.
      return new ActivityApprovalBinding((RelativeLayout) rootView, approvalIbClose,
          binding_approvalLayoutEmptyMessage, binding_approvalLayoutLoading, fabAddApproval,
          layToolbar, rvApprovalLevelList, swipeRefreshApprovals, tvApprovalRequestId);
    }
    // id still holds the last value assigned before the break, which is the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
