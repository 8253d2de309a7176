/*
 * Gives typed access to the views of the attachment section layout: an add button, an empty-state
 * image and text, a RecyclerView and a title. Either inflate overload builds the layout and passes
 * its root to bind. bind looks up the five children by id in a fixed order and builds an instance
 * only when every one is found. Otherwise it throws, naming the first id that was absent. An
 * instance holds nothing but these view references, fixed at construction.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class LayoutAttachmentSectionInFormsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnAddAttachments;

  @NonNull
  public final ImageView ivNoAttachments;

  @NonNull
  public final RecyclerView rvAttachments;

  @NonNull
  public final MaterialTextView tvNoAttachments;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found.
   */
  private LayoutAttachmentSectionInFormsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnAddAttachments, @NonNull ImageView ivNoAttachments,
      @NonNull RecyclerView rvAttachments, @NonNull MaterialTextView tvNoAttachments,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btnAddAttachments = btnAddAttachments;
    this.ivNoAttachments = ivNoAttachments;
    this.rvAttachments = rvAttachments;
    this.tvNoAttachments = tvNoAttachments;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttachmentSectionInFormsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form: no parent is given, so the root comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachmentSectionInFormsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attachment is
    // left to the addView below, so the root is added at most once. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.layout_attachment_section_in_forms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttachmentSectionInFormsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first view not
    // found. Example: if btn_add_attachments is found but iv_no_attachments is not, the message
    // names iv_no_attachments, and rv_attachments and the two later ids are never looked up.
    missingId: {
      id = R.id.btn_add_attachments;
      ImageButton btnAddAttachments = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAttachments == null) {
        break missingId;
      }

      id = R.id.iv_no_attachments;
      ImageView ivNoAttachments = ViewBindings.findChildViewById(rootView, id);
      if (ivNoAttachments == null) {
        break missingId;
      }

      id = R.id.rv_attachments;
      RecyclerView rvAttachments = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachments == null) {
        break missingId;
      }

      id = R.id.tv_no_attachments;
      MaterialTextView tvNoAttachments = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAttachments == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast without a check. A root that is not a ConstraintLayout raises
      // ClassCastException here rather than the missing-view error.
      return new LayoutAttachmentSectionInFormsBinding((ConstraintLayout) rootView,
          btnAddAttachments, ivNoAttachments, rvAttachments, tvNoAttachments, tvTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
