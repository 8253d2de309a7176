/*
 * Binds the color circle layout, giving typed access to a LinearLayout and a tick icon inside a
 * ConstraintLayout root. inflate builds the tree, and bind finds colorCircle, then
 * colorCircleTickIcon. It throws a NullPointerException named after the first absent id. The root
 * is cast and the binding built only when both are found.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

@SuppressWarnings("javadoc")
public final class LayoutColorCircleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child found by id, not the root; the root stays reachable only through getRoot().
   */
  @NonNull
  public final LinearLayout colorCircle;

  @NonNull
  public final AppCompatImageView colorCircleTickIcon;

  private LayoutColorCircleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout colorCircle, @NonNull AppCompatImageView colorCircleTickIcon) {
    this.rootView = rootView;
    this.colorCircle = colorCircle;
    this.colorCircleTickIcon = colorCircleTickIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutColorCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutColorCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only sets layout params. Adding the view to the parent
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_color_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutColorCircleBinding bind(@NonNull View rootView) {
    // Breaks out to the exception below at the first missing view.
    int id;
    missingId: {
      id = R.id.colorCircle;
      LinearLayout colorCircle = ViewBindings.findChildViewById(rootView, id);
      if (colorCircle == null) {
        break missingId;
      }

      // Searched only after colorCircle was found, so when both are absent the message names
      // colorCircle.
      id = R.id.colorCircleTickIcon;
      AppCompatImageView colorCircleTickIcon = ViewBindings.findChildViewById(rootView, id);
      if (colorCircleTickIcon == null) {
        break missingId;
      }

      // The root is cast last, so a root of the wrong type that still has both children fails with
      // ClassCastException rather than a missing-view error.
      return new LayoutColorCircleBinding((ConstraintLayout) rootView, colorCircle,
          colorCircleTickIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
