/*
 * Binds the views of an approval take-action bottom sheet to typed fields: a comment field inside
 * its input layout, approve and reject buttons, four guidelines, a title text, and nested bindings
 * for an empty-message layout and a loading layout. Both inflate methods end in bind, and bind can
 * also be called on a root inflated elsewhere. bind looks up each child by id in a fixed order and
 * builds an instance only when every lookup succeeds; otherwise it throws with the first id it
 * could not find. Every field is final and set once by the private constructor, so an instance
 * holds either all of its views or none.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.supportcenterplus.R;

public final class FragmentBottomSheetApprovalTakeActionBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the given root to ConstraintLayout to
   * fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText etComments;

  @NonNull
  public final Guideline guidelineApproveEnd;

  @NonNull
  public final Guideline guidelineApproveStart;

  @NonNull
  public final Guideline guidelineRejectEnd;

  @NonNull
  public final Guideline guidelineRejectStart;

  /**
   * Holds a binding for the included empty-message layout rather than a single view, so that
   * layout's inner views are reached through it.
   */
  @NonNull
  public final LayoutEmptyMessageBinding takeActionEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding takeActionLayoutLoading;

  @NonNull
  public final MaterialButton tvApprove;

  @NonNull
  public final TextInputLayout tvComments;

  @NonNull
  public final MaterialButton tvReject;

  @NonNull
  public final AppCompatTextView tvTakeAction;

  /**
   * Private, so only bind creates instances, and it passes only views it has already checked are
   * non-null.
   */
  private FragmentBottomSheetApprovalTakeActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etComments, @NonNull Guideline guidelineApproveEnd,
      @NonNull Guideline guidelineApproveStart, @NonNull Guideline guidelineRejectEnd,
      @NonNull Guideline guidelineRejectStart,
      @NonNull LayoutEmptyMessageBinding takeActionEmptyMessage,
      @NonNull LayoutLoadingBinding takeActionLayoutLoading, @NonNull MaterialButton tvApprove,
      @NonNull TextInputLayout tvComments, @NonNull MaterialButton tvReject,
      @NonNull AppCompatTextView tvTakeAction) {
    this.rootView = rootView;
    this.etComments = etComments;
    this.guidelineApproveEnd = guidelineApproveEnd;
    this.guidelineApproveStart = guidelineApproveStart;
    this.guidelineRejectEnd = guidelineRejectEnd;
    this.guidelineRejectStart = guidelineRejectStart;
    this.takeActionEmptyMessage = takeActionEmptyMessage;
    this.takeActionLayoutLoading = takeActionLayoutLoading;
    this.tvApprove = tvApprove;
    this.tvComments = tvComments;
    this.tvReject = tvReject;
    this.tvTakeAction = tvTakeAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetApprovalTakeActionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetApprovalTakeActionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets the inflater size the root with the
    // parent's layout parameters without adding it yet.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_approval_take_action, parent, false
    );
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root itself must be a ConstraintLayout, or the cast in the return statement fails after
   * all lookups have passed.
   */
  @NonNull
  public static FragmentBottomSheetApprovalTakeActionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Any failed lookup breaks out of this labeled block straight to the error path and skips the
    // remaining lookups; reaching the return means all eleven views were found.
    missingId: {
      id = R.id.et_comments;
      TextInputEditText etComments = ViewBindings.findChildViewById(rootView, id);
      if (etComments == null) {
        break missingId;
      }

      id = R.id.guideline_approve_end;
      Guideline guidelineApproveEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineApproveEnd == null) {
        break missingId;
      }

      id = R.id.guideline_approve_start;
      Guideline guidelineApproveStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineApproveStart == null) {
        break missingId;
      }

      id = R.id.guideline_reject_end;
      Guideline guidelineRejectEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRejectEnd == null) {
        break missingId;
      }

      id = R.id.guideline_reject_start;
      Guideline guidelineRejectStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRejectStart == null) {
        break missingId;
      }

      id = R.id.take_action_empty_message;
      View takeActionEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (takeActionEmptyMessage == null) {
        break missingId;
      }
      // The include is first found as a plain View, then handed to its layout's own binding class
      // before the next lookup starts.
      LayoutEmptyMessageBinding binding_takeActionEmptyMessage = LayoutEmptyMessageBinding.bind(takeActionEmptyMessage);

      id = R.id.take_action_layout_loading;
      View takeActionLayoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (takeActionLayoutLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_takeActionLayoutLoading = LayoutLoadingBinding.bind(takeActionLayoutLoading);

      id = R.id.tv_approve;
      MaterialButton tvApprove = ViewBindings.findChildViewById(rootView, id);
      if (tvApprove == null) {
        break missingId;
      }

      id = R.id.tv_comments;
      TextInputLayout tvComments = ViewBindings.findChildViewById(rootView, id);
      if (tvComments == null) {
        break missingId;
      }

      id = R.id.tv_reject;
      MaterialButton tvReject = ViewBindings.findChildViewById(rootView, id);
      if (tvReject == null) {
        break missingId;
      }

      id = R.id.tv_take_action;
      AppCompatTextView tvTakeAction = ViewBindings.findChildViewById(rootView, id);
      if (tvTakeAction == null) {
        break missingId;
      }

      return new FragmentBottomSheetApprovalTakeActionBinding((ConstraintLayout) rootView, etComments,
          guidelineApproveEnd, guidelineApproveStart, guidelineRejectEnd, guidelineRejectStart,
          binding_takeActionEmptyMessage, binding_takeActionLayoutLoading, tvApprove, tvComments,
          tvReject, tvTakeAction);
    }
    // Turns the id of the first missing view into its resource name. For example, if
    // guideline_approve_start is absent, the two earlier lookups pass, id still holds that id at
    // the break, and the message names it even if later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
