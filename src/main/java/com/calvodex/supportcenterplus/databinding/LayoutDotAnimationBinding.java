/*
 * Binds the dot animation layout: inflate builds the view tree from the layout resource and hands
 * its root to bind. bind looks up the four dot views and the MotionLayout by id and wraps them
 * with the root in one holder. The constructor is private and called only after every lookup
 * succeeds, so each instance has all five views present.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class LayoutDotAnimationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blueDot;

  @NonNull
  public final View greenDot;

  @NonNull
  public final MotionLayout motionlayoutCustomView;

  @NonNull
  public final View redDot;

  @NonNull
  public final View yellowDot;

  private LayoutDotAnimationBinding(@NonNull ConstraintLayout rootView, @NonNull View blueDot,
      @NonNull View greenDot, @NonNull MotionLayout motionlayoutCustomView, @NonNull View redDot,
      @NonNull View yellowDot) {
    this.rootView = rootView;
    this.blueDot = blueDot;
    this.greenDot = greenDot;
    this.motionlayoutCustomView = motionlayoutCustomView;
    this.redDot = redDot;
    this.yellowDot = yellowDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDotAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDotAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is this layout's own root, not the parent,
    // which bind then casts. The parent is still passed so the root gets its layout params from
    // it.
    View root = inflater.inflate(R.layout.layout_dot_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDotAnimationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still names the view that was not
      // found. For example, if blue_dot is found but green_dot is not, the message is built from
      // R.id.green_dot.
      id = R.id.blue_dot;
      View blueDot = ViewBindings.findChildViewById(rootView, id);
      if (blueDot == null) {
        break missingId;
      }

      id = R.id.green_dot;
      View greenDot = ViewBindings.findChildViewById(rootView, id);
      if (greenDot == null) {
        break missingId;
      }

      id = R.id.motionlayout_custom_view;
      MotionLayout motionlayoutCustomView = ViewBindings.findChildViewById(rootView, id);
      if (motionlayoutCustomView == null) {
        break missingId;
      }

      id = R.id.red_dot;
      View redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.yellow_dot;
      View yellowDot = ViewBindings.findChildViewById(rootView, id);
      if (yellowDot == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here,
      // after all lookups have passed.
      return new LayoutDotAnimationBinding((ConstraintLayout) rootView, blueDot, greenDot,
          motionlayoutCustomView, redDot, yellowDot);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
