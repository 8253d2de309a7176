/*
 * Holds the five child views of the list_item_footer_view layout under a LinearLayout root: a
 * spacer, a status icon, a Lottie progress animation, a retry button and a status message.
 * Inflation always runs through bind, which resolves each child by ID in a fixed order. It
 * constructs the holder only when all five are found, and otherwise throws an exception naming the
 * first absent ID. The fields are final, so a binding stays tied to one inflated view tree for its
 * whole lifetime.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calvodex.supportcenterplus.R;

public final class ListItemFooterViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space emptyView;

  @NonNull
  public final AppCompatImageView ivStatus;

  @NonNull
  public final LottieAnimationView loadMoreProgress;

  @NonNull
  public final AppCompatButton retryButton;

  @NonNull
  public final AppCompatTextView tvStatusMessage;

  private ListItemFooterViewBinding(@NonNull LinearLayout rootView, @NonNull Space emptyView,
      @NonNull AppCompatImageView ivStatus, @NonNull LottieAnimationView loadMoreProgress,
      @NonNull AppCompatButton retryButton, @NonNull AppCompatTextView tvStatusMessage) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivStatus = ivStatus;
    this.loadMoreProgress = loadMoreProgress;
    this.retryButton = retryButton;
    this.tvStatusMessage = tvStatusMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching happens below. If attachToParent is
    // true and parent is null, the call to addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.list_item_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFooterViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup breaks out of this labeled block on the first null and records that ID. For
    // example, if retry_button is absent, id becomes R.id.retry_button and tv_status_message is
    // never searched.
    missingId: {
      Space emptyView = ViewBindings.findChildViewById(rootView, R.id.empty_view);
      if (emptyView == null) {
        id = R.id.empty_view;
        break missingId;
      }

      AppCompatImageView ivStatus = ViewBindings.findChildViewById(rootView, R.id.iv_status);
      if (ivStatus == null) {
        id = R.id.iv_status;
        break missingId;
      }

      LottieAnimationView loadMoreProgress = ViewBindings.findChildViewById(rootView, R.id.load_more_progress);
      if (loadMoreProgress == null) {
        id = R.id.load_more_progress;
        break missingId;
      }

      AppCompatButton retryButton = ViewBindings.findChildViewById(rootView, R.id.retry_button);
      if (retryButton == null) {
        id = R.id.retry_button;
        break missingId;
      }

      AppCompatTextView tvStatusMessage = ViewBindings.findChildViewById(rootView, R.id.tv_status_message);
      if (tvStatusMessage == null) {
        id = R.id.tv_status_message;
        break missingId;
      }

      return new ListItemFooterViewBinding((LinearLayout) rootView, emptyView, ivStatus,
          loadMoreProgress, retryButton, tvStatusMessage);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:type/entry for
    // the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
