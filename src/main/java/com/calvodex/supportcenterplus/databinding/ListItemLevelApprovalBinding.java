/*
 * Binds the views of the list_item_level_approval card, which shows one approval level with its
 * icon, name, rule and status text, an expand arrow, a Lottie loading animation, a nested
 * approvals list, and two included layouts for loading and error states. inflate builds the card
 * and passes it to bind; bind looks up eleven children in order and wraps the two included layouts
 * in their own binding classes, so callers reach their inner views through layoutErrorMessage and
 * layoutLoading. A missing child makes bind throw with that child's resource name, and no instance
 * is created.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class ListItemLevelApprovalBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView ivArrowDown;

  @NonNull
  public final ImageView ivLevelIcon;

  @NonNull
  public final LottieAnimationView layLoadingApproval;

  @NonNull
  public final ConstraintLayout layoutApproval;

  /**
   * A nested binding over the included error layout, not a plain view; its root is the view found
   * under layout_error_message.
   */
  @NonNull
  public final LayoutEmptyMessageBinding layoutErrorMessage;

  /**
   * Nested binding for the included loading layout, built the same way from the view found under
   * layout_loading.
   */
  @NonNull
  public final LayoutLoadingBinding layoutLoading;

  @NonNull
  public final RecyclerView rvApprovals;

  @NonNull
  public final TextView tvApprovalLevelRule;

  @NonNull
  public final TextView tvApprovalLevelStatus;

  /**
   * Held as a plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View tvLevelDivider;

  @NonNull
  public final MaterialTextView tvLevelName;

  private ListItemLevelApprovalBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView ivArrowDown, @NonNull ImageView ivLevelIcon,
      @NonNull LottieAnimationView layLoadingApproval, @NonNull ConstraintLayout layoutApproval,
      @NonNull LayoutEmptyMessageBinding layoutErrorMessage,
      @NonNull LayoutLoadingBinding layoutLoading, @NonNull RecyclerView rvApprovals,
      @NonNull TextView tvApprovalLevelRule, @NonNull TextView tvApprovalLevelStatus,
      @NonNull View tvLevelDivider, @NonNull MaterialTextView tvLevelName) {
    this.rootView = rootView;
    this.ivArrowDown = ivArrowDown;
    this.ivLevelIcon = ivLevelIcon;
    this.layLoadingApproval = layLoadingApproval;
    this.layoutApproval = layoutApproval;
    this.layoutErrorMessage = layoutErrorMessage;
    this.layoutLoading = layoutLoading;
    this.rvApprovals = rvApprovals;
    this.tvApprovalLevelRule = tvApprovalLevelRule;
    this.tvApprovalLevelStatus = tvApprovalLevelStatus;
    this.tvLevelDivider = tvLevelDivider;
    this.tvLevelName = tvLevelName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLevelApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLevelApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent supplying layout parameters; attaching happens explicitly
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_level_approval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLevelApprovalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Eleven lookups run in field order; with the first four present but layout_error_message
    // absent, the block exits with that id, and the loading layout, the list and the text views
    // are never searched.
    missingId: {
      id = R.id.iv_arrow_down;
      AppCompatImageView ivArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDown == null) {
        break missingId;
      }

      id = R.id.iv_level_icon;
      ImageView ivLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelIcon == null) {
        break missingId;
      }

      id = R.id.lay_loading_approval;
      LottieAnimationView layLoadingApproval = ViewBindings.findChildViewById(rootView, id);
      if (layLoadingApproval == null) {
        break missingId;
      }

      id = R.id.layout_approval;
      ConstraintLayout layoutApproval = ViewBindings.findChildViewById(rootView, id);
      if (layoutApproval == null) {
        break missingId;
      }

      id = R.id.layout_error_message;
      View layoutErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutErrorMessage == null) {
        break missingId;
      }
      // The included view is bound at once, before the later lookups, so any exception thrown by
      // LayoutEmptyMessageBinding.bind propagates from here ahead of the checks on layout_loading
      // and beyond.
      LayoutEmptyMessageBinding binding_layoutErrorMessage = LayoutEmptyMessageBinding.bind(layoutErrorMessage);

      id = R.id.layout_loading;
      View layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }
      // Same pattern for the included loading layout; a failure inside the nested bind surfaces as
      // that binding's own exception, not through this method's missing-view message.
      LayoutLoadingBinding binding_layoutLoading = LayoutLoadingBinding.bind(layoutLoading);

      id = R.id.rv_approvals;
      RecyclerView rvApprovals = ViewBindings.findChildViewById(rootView, id);
      if (rvApprovals == null) {
        break missingId;
      }

      id = R.id.tv_approval_level_rule;
      TextView tvApprovalLevelRule = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalLevelRule == null) {
        break missingId;
      }

      id = R.id.tv_approval_level_status;
      TextView tvApprovalLevelStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalLevelStatus == null) {
        break missingId;
      }

      id = R.id.tv_level_divider;
      View tvLevelDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelDivider == null) {
        break missingId;
      }

      id = R.id.tv_level_name;
      MaterialTextView tvLevelName = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelName == null) {
        break missingId;
      }

      // The cast expects a MaterialCardView root; a root of another type throws ClassCastException
      // even when all eleven lookups succeed.
      return new ListItemLevelApprovalBinding((MaterialCardView) rootView, ivArrowDown, ivLevelIcon,
          layLoadingApproval, layoutApproval, binding_layoutErrorMessage, binding_layoutLoading,
          rvApprovals, tvApprovalLevelRule, tvApprovalLevelStatus, tvLevelDivider, tvLevelName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
