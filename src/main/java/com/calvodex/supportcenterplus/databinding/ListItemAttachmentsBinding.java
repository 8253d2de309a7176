/*
 * Holds typed references to the card-style attachment row: a MaterialCardView root with delete and
 * download buttons, a file-type icon, and date, name and size text views. The inflate overloads
 * create the view tree and route it through bind. bind searches the children in a fixed order,
 * casts the root, and builds an instance whose fields never change afterwards. A missing child
 * stops construction with an exception naming that child, so a returned binding always has every
 * field set.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.calvodex.supportcenterplus.R;

public final class ListItemAttachmentsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageButton ibDelete;

  @NonNull
  public final AppCompatImageButton ibDownload;

  @NonNull
  public final ImageView ivFileType;

  /**
   * This field is the card root itself, produced by casting the view passed to bind. It therefore
   * always equals getRoot and is not a separate child.
   */
  @NonNull
  public final MaterialCardView layoutAttachment;

  @NonNull
  public final TextView tvAddedDate;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  private ListItemAttachmentsBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageButton ibDelete, @NonNull AppCompatImageButton ibDownload,
      @NonNull ImageView ivFileType, @NonNull MaterialCardView layoutAttachment,
      @NonNull TextView tvAddedDate, @NonNull TextView tvFileName, @NonNull TextView tvFileSize) {
    this.rootView = rootView;
    this.ibDelete = ibDelete;
    this.ibDownload = ibDownload;
    this.ivFileType = ivFileType;
    this.layoutAttachment = layoutAttachment;
    this.tvAddedDate = tvAddedDate;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so it only supplies layout params for the card.
    // When attachToParent is true, addView attaches the card, and a null parent would fail at that
    // call.
    View root = inflater.inflate(R.layout.list_item_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAttachmentsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // Breaking out of this labelled block skips the return and lands on the error code below.
    // Because id is assigned before each search, id identifies exactly the first view that was not
    // found.
    missingId: {
      id = R.id.ib_delete;
      // The search covers descendants of the card only. An id carried by the card itself would not
      // be found by this call.
      AppCompatImageButton ibDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibDelete == null) {
        break missingId;
      }

      id = R.id.ib_download;
      AppCompatImageButton ibDownload = ViewBindings.findChildViewById(rootView, id);
      if (ibDownload == null) {
        break missingId;
      }

      id = R.id.iv_file_type;
      ImageView ivFileType = ViewBindings.findChildViewById(rootView, id);
      if (ivFileType == null) {
        break missingId;
      }

      // The root is used directly rather than searched for, because findChildViewById never
      // inspects the root. A root of another type throws ClassCastException here.
      MaterialCardView layoutAttachment = (MaterialCardView) rootView;

      id = R.id.tv_added_date;
      TextView tvAddedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAddedDate == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      return new ListItemAttachmentsBinding((MaterialCardView) rootView, ibDelete, ibDownload,
          ivFileType, layoutAttachment, tvAddedDate, tvFileName, tvFileSize);
    }
    // This converts the numeric id into its package:type/entry name so the exception message
    // identifies which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
