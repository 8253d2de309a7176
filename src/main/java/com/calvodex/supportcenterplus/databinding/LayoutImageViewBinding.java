/*
 * Wraps a layout whose root is a single ImageView, so binding needs no child lookups and cannot
 * report a missing view.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.supportcenterplus.R;

public final class LayoutImageViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView resourcesImageView;

  private LayoutImageViewBinding(@NonNull ImageView rootView,
      @NonNull ImageView resourcesImageView) {
    this.rootView = rootView;
    this.resourcesImageView = resourcesImageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the ImageView itself is returned to bind.
    View root = inflater.inflate(R.layout.layout_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageViewBinding bind(@NonNull View rootView) {
    // An explicit guard is needed because the cast below would let null through without failing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field is the root itself, so resourcesImageView and getRoot() return the same ImageView.
    // A root of another type throws ClassCastException here.
    ImageView resourcesImageView = (ImageView) rootView;

    return new LayoutImageViewBinding((ImageView) rootView, resourcesImageView);
  }
}
