/*
 * Binds the views of the list_item_approval layout to typed fields, so an approval row can set its
 * divider, action icon, barrier and four text views without repeated lookups. Callers either call
 * inflate, which builds the layout and hands the new root to bind, or call bind on a root they
 * already have. bind looks up each required child in a fixed order and builds the holder only when
 * all seven are found; otherwise it throws, naming the first absent id. The fields are final, so
 * one instance stays tied to the row view it was built from.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ListItemApprovalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View approvalDivider;

  @NonNull
  public final AppCompatImageView ivTakeAction;

  @NonNull
  public final Barrier nameStatusBarrier;

  @NonNull
  public final AppCompatTextView tvApprovalStatus;

  @NonNull
  public final AppCompatTextView tvApproverName;

  @NonNull
  public final AppCompatTextView tvComment;

  @NonNull
  public final AppCompatTextView tvStatus;

  private ListItemApprovalBinding(@NonNull ConstraintLayout rootView,
      @NonNull View approvalDivider, @NonNull AppCompatImageView ivTakeAction,
      @NonNull Barrier nameStatusBarrier, @NonNull AppCompatTextView tvApprovalStatus,
      @NonNull AppCompatTextView tvApproverName, @NonNull AppCompatTextView tvComment,
      @NonNull AppCompatTextView tvStatus) {
    this.rootView = rootView;
    this.approvalDivider = approvalDivider;
    this.ivTakeAction = ivTakeAction;
    this.nameStatusBarrier = nameStatusBarrier;
    this.tvApprovalStatus = tvApprovalStatus;
    this.tvApproverName = tvApproverName;
    this.tvComment = tvComment;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches by hand afterwards, so the root returned is the
    // row itself and not the parent; passing parent still lets its layout parameters be applied to
    // the row.
    View root = inflater.inflate(R.layout.list_item_approval, parent, false);
    // When attachToParent is true, parent must not be null or addView fails; the single-argument
    // inflate avoids this by passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemApprovalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Seven lookups run in this order; if tv_comment were absent after the first five succeed, id
    // would hold R.id.tv_comment at the break and tv_status would never be looked up.
    missingId: {
      id = R.id.approval_divider;
      View approvalDivider = ViewBindings.findChildViewById(rootView, id);
      if (approvalDivider == null) {
        break missingId;
      }

      id = R.id.iv_take_action;
      AppCompatImageView ivTakeAction = ViewBindings.findChildViewById(rootView, id);
      if (ivTakeAction == null) {
        break missingId;
      }

      id = R.id.name_status_barrier;
      Barrier nameStatusBarrier = ViewBindings.findChildViewById(rootView, id);
      if (nameStatusBarrier == null) {
        break missingId;
      }

      id = R.id.tv_approval_status;
      AppCompatTextView tvApprovalStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalStatus == null) {
        break missingId;
      }

      id = R.id.tv_approver_name;
      AppCompatTextView tvApproverName = ViewBindings.findChildViewById(rootView, id);
      if (tvApproverName == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      AppCompatTextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_status;
      AppCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; a root of another type throws ClassCastException
      // here even when every child was found.
      return new ListItemApprovalBinding((ConstraintLayout) rootView, approvalDivider, ivTakeAction,
          nameStatusBarrier, tvApprovalStatus, tvApproverName, tvComment, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
