/*
 * Binds the attachment badge layout: an image button and a count text view inside a
 * ConstraintLayout root. bind looks up the button, takes the root itself as layAttachmentBadge,
 * and then looks up the count view. A missing child stops bind with a NullPointerException naming
 * that id, and the root must be a ConstraintLayout.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

@SuppressWarnings("javadoc")
public final class LayoutAttachmentBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton ibAttachment;

  /**
   * Not a separate child: this is the root view, so this field and getRoot() refer to the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout layAttachmentBadge;

  @NonNull
  public final MaterialTextView tvAttachmentCount;

  private LayoutAttachmentBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton ibAttachment, @NonNull ConstraintLayout layAttachmentBadge,
      @NonNull MaterialTextView tvAttachmentCount) {
    this.rootView = rootView;
    this.ibAttachment = ibAttachment;
    this.layAttachmentBadge = layAttachmentBadge;
    this.tvAttachmentCount = tvAttachmentCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttachmentBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachmentBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only provides layout params. Attaching happens in
    // the next step, which dereferences parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_attachment_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttachmentBadgeBinding bind(@NonNull View rootView) {
    // Breaks out to the exception below at the first missing view.
    int id;
    missingId: {
      // Checked first, so if the button is missing the message names ib_attachment even when
      // tv_attachment_count is also missing.
      id = R.id.ib_attachment;
      AppCompatImageButton ibAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ibAttachment == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A root of another type passes the first check and
      // then throws ClassCastException here, before the count view is searched.
      ConstraintLayout layAttachmentBadge = (ConstraintLayout) rootView;

      id = R.id.tv_attachment_count;
      MaterialTextView tvAttachmentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentCount == null) {
        break missingId;
      }

      return new LayoutAttachmentBadgeBinding((ConstraintLayout) rootView, ibAttachment,
          layAttachmentBadge, tvAttachmentCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
