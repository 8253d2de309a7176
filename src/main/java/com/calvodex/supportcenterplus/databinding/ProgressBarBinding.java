/*
 * Binds the loading indicator layout: a ConstraintLayout root holding a DotAnimation view, an
 * inner ConstraintLayout and a title text view. inflate creates the tree from the layout resource,
 * and bind looks up the three children in order, throwing if any is absent, so a returned holder
 * always carries non-null views.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.request.add.v14.common.DotAnimation;

@SuppressWarnings("all")
public final class ProgressBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DotAnimation loadingProgressAnimation;

  /**
   * A separate ConstraintLayout found under the root by ID, not the root itself, which is held in
   * rootView.
   */
  @NonNull
  public final ConstraintLayout loadingProgressLayout;

  @NonNull
  public final MaterialTextView tvLoadingProgressTitle;

  private ProgressBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull DotAnimation loadingProgressAnimation,
      @NonNull ConstraintLayout loadingProgressLayout,
      @NonNull MaterialTextView tvLoadingProgressTitle) {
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

  @NonNull
  public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned View is the layout root; attaching, if asked,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Three lookups run in this order. The first one that returns null stops the rest, and id
      // keeps that view's ID for the message.
      id = R.id.loading_progress_animation;
      // The lookup's generic return type is inferred from the target type, so a view with this ID
      // of a different class would throw ClassCastException here.
      DotAnimation loadingProgressAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressAnimation == null) {
        break missingId;
      }

      id = R.id.loading_progress_layout;
      ConstraintLayout loadingProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressLayout == null) {
        break missingId;
      }

      id = R.id.tv_loading_progress_title;
      MaterialTextView tvLoadingProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingProgressTitle == null) {
        break missingId;
      }

      return new ProgressBarBinding((ConstraintLayout) rootView, loadingProgressAnimation,
          loadingProgressLayout, tvLoadingProgressTitle);
    }
    // Converts the stored ID to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
