/*
 * Holds typed references to the header layout's views so callers can use them without repeated
 * lookups. Either inflate overload builds the view tree and hands it to bind, which can also be
 * called on a tree that is already inflated. bind resolves each required child by ID and creates
 * the holder through the private constructor. A missing child stops binding with an exception that
 * names the resource ID.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class LayoutHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImageview;

  @NonNull
  public final ImageView imageView;

  /**
   * Refers to the same object as rootView, because bind takes it from the root rather than from a
   * child lookup.
   */
  @NonNull
  public final ConstraintLayout navigationViewLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final View tvNavDivider;

  private LayoutHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeImageview, @NonNull ImageView imageView,
      @NonNull ConstraintLayout navigationViewLayout, @NonNull TextView textView,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull View tvNavDivider) {
    this.rootView = rootView;
    this.closeImageview = closeImageview;
    this.imageView = imageView;
    this.navigationViewLayout = navigationViewLayout;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.tvNavDivider = tvNavDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value equal to the inflated root; with true, LayoutInflater
    // would return the parent instead and bind would run on the wrong view. The parent is still
    // passed so the root gets matching layout parameters. A null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.layout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first
    // missing view in lookup order.
    missingId: {
      id = R.id.close_imageview;
      ImageView closeImageview = ViewBindings.findChildViewById(rootView, id);
      if (closeImageview == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // No lookup is needed because this view is the root; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      ConstraintLayout navigationViewLayout = (ConstraintLayout) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_nav_divider;
      View tvNavDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvNavDivider == null) {
        break missingId;
      }

      return new LayoutHeaderBinding((ConstraintLayout) rootView, closeImageview, imageView,
          navigationViewLayout, textView, textView2, textView3, tvNavDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
