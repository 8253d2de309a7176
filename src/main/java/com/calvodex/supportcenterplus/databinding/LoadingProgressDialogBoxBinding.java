/*
 * Gives typed access to the loading_progress_dialog_box layout: its Lottie animation view, an
 * inner ConstraintLayout and a title TextView. Both inflate overloads build the tree and hand its
 * root to bind. bind finds the three children in order and either returns an instance holding them
 * or throws, naming the first one that is absent.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calvodex.supportcenterplus.R;

/**
 * Binding class for layout file loading_progress_dialog_box
 */
public final class LoadingProgressDialogBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView loadingProgressAnimation;

  /**
   * A descendant found by ID below the root, so it is a different object from rootView even though
   * both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout loadingProgressLayout;

  @NonNull
  public final TextView tvLoadingProgressTitle;

  private LoadingProgressDialogBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView loadingProgressAnimation,
      @NonNull ConstraintLayout loadingProgressLayout, @NonNull TextView tvLoadingProgressTitle) {
    this.rootView = rootView;
    this.loadingProgressAnimation = loadingProgressAnimation;
    this.loadingProgressLayout = loadingProgressLayout;
    this.tvLoadingProgressTitle = tvLoadingProgressTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached with no parent-derived layout params; the caller is responsible for
   * placing it.
   */
  @NonNull
  public static LoadingProgressDialogBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingProgressDialogBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by the explicit addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.loading_progress_dialog_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingProgressDialogBoxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each ID is stored in id before its lookup, so a break leaves id pointing at the view that
      // was missing.
      id = R.id.loading_progress_animation;
      LottieAnimationView loadingProgressAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressAnimation == null) {
        break missingId;
      }

      id = R.id.loading_progress_layout;
      ConstraintLayout loadingProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressLayout == null) {
        break missingId;
      }

      id = R.id.tv_loading_progress_title;
      TextView tvLoadingProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingProgressTitle == null) {
        break missingId;
      }

      // Casting rootView requires the layout's root to be a ConstraintLayout.
      return new LoadingProgressDialogBoxBinding((ConstraintLayout) rootView,
          loadingProgressAnimation, loadingProgressLayout, tvLoadingProgressTitle);
    }
    // Converts the numeric ID into its resource name for the exception message, so the failure
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
