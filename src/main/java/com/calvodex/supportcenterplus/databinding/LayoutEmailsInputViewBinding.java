/*
 * Binds the email input layout: an auto-complete field, a chip group, a loading progress bar and a
 * title text view, plus the root container. bind looks up each child by id in declaration order
 * and stops at the first missing one with a NullPointerException naming it. inflate only produces
 * the root and delegates to bind.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class LayoutEmailsInputViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView atvEnterEmail;

  @NonNull
  public final ChipGroup cgItemList;

  @NonNull
  public final ContentLoadingProgressBar pbLoadEmail;

  /**
   * Same object as rootView and getRoot(), not a separate child view.
   */
  @NonNull
  public final ConstraintLayout toContainer;

  @NonNull
  public final MaterialTextView tvTitle;

  private LayoutEmailsInputViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialAutoCompleteTextView atvEnterEmail, @NonNull ChipGroup cgItemList,
      @NonNull ContentLoadingProgressBar pbLoadEmail, @NonNull ConstraintLayout toContainer,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.atvEnterEmail = atvEnterEmail;
    this.cgItemList = cgItemList;
    this.pbLoadEmail = pbLoadEmail;
    this.toContainer = toContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmailsInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmailsInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root, which bind needs to cast. A
    // given parent supplies layout params, and the root is added to it only after inflation.
    View root = inflater.inflate(R.layout.layout_emails_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmailsInputViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup sets id first so the shared throw after the block reports the right name. With
      // atv_enter_email and cg_item_list present but pb_load_email absent, id still holds
      // R.id.pb_load_email at the break.
      id = R.id.atv_enter_email;
      MaterialAutoCompleteTextView atvEnterEmail = ViewBindings.findChildViewById(rootView, id);
      if (atvEnterEmail == null) {
        break missingId;
      }

      id = R.id.cg_item_list;
      ChipGroup cgItemList = ViewBindings.findChildViewById(rootView, id);
      if (cgItemList == null) {
        break missingId;
      }

      id = R.id.pb_load_email;
      ContentLoadingProgressBar pbLoadEmail = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadEmail == null) {
        break missingId;
      }

      // The container is the root itself, so it is taken by cast rather than searched for among
      // children and cannot be reported missing. A root that is not a ConstraintLayout throws
      // ClassCastException here, before tv_title is checked.
      ConstraintLayout toContainer = (ConstraintLayout) rootView;

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutEmailsInputViewBinding((ConstraintLayout) rootView, atvEnterEmail, cgItemList,
          pbLoadEmail, toContainer, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
