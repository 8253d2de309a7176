/*
 * Binds a layout made of two image views, a SeekBar and four included layouts, each of which is
 * exposed as a nested LayoutColorCircleBinding. inflate loads R.layout.layout_draw_signature_item
 * and hands the root to bind. bind finds each view in order, and for each include it wraps the
 * found view with LayoutColorCircleBinding.bind before going on. A missing id stops binding with
 * an exception that names it.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class LayoutDrawSignatureItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addColor;

  /**
   * Nested binding rather than a plain view: the included layout is found by id and then passed to
   * LayoutColorCircleBinding.bind, so its own children are reached through this field.
   */
  @NonNull
  public final LayoutColorCircleBinding blackColor;

  @NonNull
  public final LayoutColorCircleBinding blueColor;

  @NonNull
  public final AppCompatImageView clear;

  @NonNull
  public final LayoutColorCircleBinding recentColor;

  @NonNull
  public final LayoutColorCircleBinding redColor;

  @NonNull
  public final SeekBar seekBar;

  private LayoutDrawSignatureItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView addColor, @NonNull LayoutColorCircleBinding blackColor,
      @NonNull LayoutColorCircleBinding blueColor, @NonNull AppCompatImageView clear,
      @NonNull LayoutColorCircleBinding recentColor, @NonNull LayoutColorCircleBinding redColor,
      @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.addColor = addColor;
    this.blackColor = blackColor;
    this.blueColor = blueColor;
    this.clear = clear;
    this.recentColor = recentColor;
    this.redColor = redColor;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDrawSignatureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToParent as false; the root is added to parent by hand when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static LayoutDrawSignatureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_draw_signature_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up views in the order addColor, blackColor, blueColor, clear, recentColor, redColor,
   * seekBar; the first one absent ends the search and is named in the thrown exception.
   */
  @NonNull
  public static LayoutDrawSignatureItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addColor;
      AppCompatImageView addColor = ViewBindings.findChildViewById(rootView, id);
      if (addColor == null) {
        break missingId;
      }

      id = R.id.blackColor;
      // Typed as plain View because only the root of the included layout is needed here; the
      // nested bind resolves its children, and it runs only after the null check passes.
      View blackColor = ViewBindings.findChildViewById(rootView, id);
      if (blackColor == null) {
        break missingId;
      }
      // Any exception from the nested bind comes out of this line, before blueColor or any later
      // view is looked up.
      LayoutColorCircleBinding binding_blackColor = LayoutColorCircleBinding.bind(blackColor);

      id = R.id.blueColor;
      View blueColor = ViewBindings.findChildViewById(rootView, id);
      if (blueColor == null) {
        break missingId;
      }
      LayoutColorCircleBinding binding_blueColor = LayoutColorCircleBinding.bind(blueColor);

      id = R.id.clear;
      AppCompatImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.recentColor;
      View recentColor = ViewBindings.findChildViewById(rootView, id);
      if (recentColor == null) {
        break missingId;
      }
      LayoutColorCircleBinding binding_recentColor = LayoutColorCircleBinding.bind(recentColor);

      id = R.id.redColor;
      View redColor = ViewBindings.findChildViewById(rootView, id);
      if (redColor == null) {
        break missingId;
      }
      LayoutColorCircleBinding binding_redColor = LayoutColorCircleBinding.bind(redColor);

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutDrawSignatureItemBinding((ConstraintLayout) rootView, addColor,
          binding_blackColor, binding_blueColor, clear, binding_recentColor, binding_redColor,
          seekBar);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
