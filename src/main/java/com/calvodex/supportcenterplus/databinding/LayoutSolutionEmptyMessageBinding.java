/*
 * Wraps the solution empty-message layout, whose root is a RelativeLayout, in an object that
 * exposes an ImageView and a TextView as typed fields. inflate builds the view tree and hands its
 * root to bind. bind looks up the two children by id, checking the image before the text, and
 * builds the instance only when both are present. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class LayoutSolutionEmptyMessageBinding implements ViewBinding {
  /**
   * getRoot returns this field as a RelativeLayout, matching the cast done in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSolutionErrorIcon;

  @NonNull
  public final TextView tvSolutionErrorMessage;

  private LayoutSolutionEmptyMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivSolutionErrorIcon, @NonNull TextView tvSolutionErrorMessage) {
    this.rootView = rootView;
    this.ivSolutionErrorIcon = ivSolutionErrorIcon;
    this.tvSolutionErrorMessage = tvSolutionErrorMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSolutionEmptyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is built with no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSolutionEmptyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's own top view for bind. The manual
    // addView that follows is what actually attaches it, and only when attachToParent is true and
    // parent is non-null.
    View root = inflater.inflate(R.layout.layout_solution_empty_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSolutionEmptyMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // id is reassigned before each search, so breaking out leaves it naming the view that was not
    // found.
    missingId: {
      id = R.id.iv_solution_error_icon;
      ImageView ivSolutionErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSolutionErrorIcon == null) {
        break missingId;
      }

      id = R.id.tv_solution_error_message;
      TextView tvSolutionErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSolutionErrorMessage == null) {
        break missingId;
      }

      // Both lookups have passed at this point. The cast fails with a ClassCastException if
      // rootView is not a RelativeLayout.
      return new LayoutSolutionEmptyMessageBinding((RelativeLayout) rootView, ivSolutionErrorIcon,
          tvSolutionErrorMessage);
    }
    // getResourceName maps the int id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
