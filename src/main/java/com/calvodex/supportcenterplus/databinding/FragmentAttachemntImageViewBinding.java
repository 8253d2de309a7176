/*
 * Binds the fragment_attachemnt_image_view layout, whose root is a ConstraintLayout, and holds
 * seven references inside it. These are a picture view, three image buttons, a title row and two
 * nested bindings for the empty-message and loading areas. inflate builds the tree and passes its
 * root to bind. bind resolves each id in a fixed order, builds the nested bindings from their
 * subviews and passes everything to the private constructor. The first id that cannot be found
 * makes bind throw instead.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class FragmentAttachemntImageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LayoutEmptyMessageBinding, not a View, made by that class's bind from the
   * attachment_image_lay_empty_message subview.
   */
  @NonNull
  public final LayoutEmptyMessageBinding attachmentImageLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding attachmentImageLayLoading;

  @NonNull
  public final RelativeLayout attachmentImageTitleLayout;

  /**
   * The close, download and share buttons are all AppCompatImageButton and sit next to each other
   * in the constructor, so swapping any two still compiles but connects the wrong button.
   */
  @NonNull
  public final AppCompatImageButton ibAttachmentImageViewClose;

  @NonNull
  public final AppCompatImageButton ibAttachmentImageViewDownload;

  @NonNull
  public final AppCompatImageButton ibAttachmentImageViewShare;

  @NonNull
  public final ImageView ivAttachmentPicture;

  /**
   * Stores arguments positionally, so the order must match the constructor call at the end of
   * bind.
   */
  private FragmentAttachemntImageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyMessageBinding attachmentImageLayEmptyMessage,
      @NonNull LayoutLoadingBinding attachmentImageLayLoading,
      @NonNull RelativeLayout attachmentImageTitleLayout,
      @NonNull AppCompatImageButton ibAttachmentImageViewClose,
      @NonNull AppCompatImageButton ibAttachmentImageViewDownload,
      @NonNull AppCompatImageButton ibAttachmentImageViewShare,
      @NonNull ImageView ivAttachmentPicture) {
    this.rootView = rootView;
    this.attachmentImageLayEmptyMessage = attachmentImageLayEmptyMessage;
    this.attachmentImageLayLoading = attachmentImageLayLoading;
    this.attachmentImageTitleLayout = attachmentImageTitleLayout;
    this.ibAttachmentImageViewClose = ibAttachmentImageViewClose;
    this.ibAttachmentImageViewDownload = ibAttachmentImageViewDownload;
    this.ibAttachmentImageViewShare = ibAttachmentImageViewShare;
    this.ivAttachmentPicture = ivAttachmentPicture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachemntImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with no attaching: the returned root has no container until the caller adds
    // getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttachemntImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches because false is always passed here; the parent only supplies
    // layout params, and attaching happens through addView below.
    View root = inflater.inflate(R.layout.fragment_attachemnt_image_view, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachemntImageViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still set to that lookup. Every
    // lookup must succeed for the return inside it to be reached.
    missingId: {
      id = R.id.attachment_image_lay_empty_message;
      LayoutEmptyMessageBinding attachmentImageLayEmptyMessage = null;
      // Searches only the descendants of rootView, returning null when the id is absent.
      View attachmentImageLayEmptyMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImageLayEmptyMessage1 != null) {
        attachmentImageLayEmptyMessage = LayoutEmptyMessageBinding.bind(attachmentImageLayEmptyMessage1);
      } else {
        break missingId;
      }
      id = R.id.attachment_image_lay_loading;
      LayoutLoadingBinding attachmentImageLayLoading = null;
      View attachmentImageLayLoading1 = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImageLayLoading1 != null) {
        attachmentImageLayLoading = LayoutLoadingBinding.bind(attachmentImageLayLoading1);
      } else {
        break missingId;
      }
      id = R.id.attachment_image_title_layout;
      RelativeLayout attachmentImageTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImageTitleLayout == null) {
        break missingId;
      }
      id = R.id.ib_attachment_image_view_close;
      // The value is cast to AppCompatImageButton on assignment, so a view under this id with a
      // different class throws ClassCastException rather than counting as missing.
      AppCompatImageButton ibAttachmentImageViewClose = ViewBindings.findChildViewById(rootView, id);
      if (ibAttachmentImageViewClose == null) {
        break missingId;
      }
      id = R.id.ib_attachment_image_view_download;
      AppCompatImageButton ibAttachmentImageViewDownload = ViewBindings.findChildViewById(rootView, id);
      if (ibAttachmentImageViewDownload == null) {
        break missingId;
      }
      id = R.id.ib_attachment_image_view_share;
      AppCompatImageButton ibAttachmentImageViewShare = ViewBindings.findChildViewById(rootView, id);
      if (ibAttachmentImageViewShare == null) {
        break missingId;
      }
      id = R.id.iv_attachment_picture;
      ImageView ivAttachmentPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentPicture == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, matching getRoot's return type, or the cast
      // throws.
      return new FragmentAttachemntImageViewBinding((ConstraintLayout) rootView,
          attachmentImageLayEmptyMessage, attachmentImageLayLoading, attachmentImageTitleLayout,
          ibAttachmentImageViewClose, ibAttachmentImageViewDownload, ibAttachmentImageViewShare,
          ivAttachmentPicture);
    }
    // For example, if ib_attachment_image_view_share is absent, the five lookups before it pass,
    // and the message names it in the form package:id/ib_attachment_image_view_share. A later
    // missing id would not be reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
