/*
 * Binds the views of the list_item_attachment_new card, so an attachment row can show its file
 * type icon, name, size, added date and separator, and wire its delete and download buttons.
 * inflate builds the card and hands it to bind, or a caller binds an existing card directly. bind
 * looks up eight required children in declaration order, stops at the first missing one and throws
 * with that id's resource name; only a complete set produces an instance. The holder's fields are
 * final and refer to views inside the card returned by getRoot.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class ListItemAttachmentNewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageButton ibDelete;

  @NonNull
  public final ImageButton ibDownload;

  @NonNull
  public final ImageView ivFileType;

  @NonNull
  public final LinearLayout layButtonsSystemNotification;

  @NonNull
  public final MaterialTextView separatorDot;

  @NonNull
  public final MaterialTextView tvAddedDate;

  @NonNull
  public final MaterialTextView tvFileName;

  @NonNull
  public final MaterialTextView tvFileSize;

  private ListItemAttachmentNewBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageButton ibDelete, @NonNull ImageButton ibDownload,
      @NonNull ImageView ivFileType, @NonNull LinearLayout layButtonsSystemNotification,
      @NonNull MaterialTextView separatorDot, @NonNull MaterialTextView tvAddedDate,
      @NonNull MaterialTextView tvFileName, @NonNull MaterialTextView tvFileSize) {
    this.rootView = rootView;
    this.ibDelete = ibDelete;
    this.ibDownload = ibDownload;
    this.ivFileType = ivFileType;
    this.layButtonsSystemNotification = layButtonsSystemNotification;
    this.separatorDot = separatorDot;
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
  public static ListItemAttachmentNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAttachmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached, with parent supplying layout parameters, then attached
    // explicitly, so the value handed to bind is the card root and not the parent.
    View root = inflater.inflate(R.layout.list_item_attachment_new, parent, false);
    // A true flag with a null parent fails at addView; callers that may lack a parent use the
    // single-argument overload.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAttachmentNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Eight lookups in a row; with ib_delete and ib_download present but iv_file_type absent, the
    // third check breaks with id equal to R.id.iv_file_type and the remaining five are skipped.
    missingId: {
      id = R.id.ib_delete;
      AppCompatImageButton ibDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibDelete == null) {
        break missingId;
      }

      id = R.id.ib_download;
      ImageButton ibDownload = ViewBindings.findChildViewById(rootView, id);
      if (ibDownload == null) {
        break missingId;
      }

      id = R.id.iv_file_type;
      ImageView ivFileType = ViewBindings.findChildViewById(rootView, id);
      if (ivFileType == null) {
        break missingId;
      }

      id = R.id.lay_buttons_system_notification;
      LinearLayout layButtonsSystemNotification = ViewBindings.findChildViewById(rootView, id);
      if (layButtonsSystemNotification == null) {
        break missingId;
      }

      id = R.id.separator_dot;
      MaterialTextView separatorDot = ViewBindings.findChildViewById(rootView, id);
      if (separatorDot == null) {
        break missingId;
      }

      id = R.id.tv_added_date;
      MaterialTextView tvAddedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAddedDate == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      MaterialTextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      MaterialTextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      // The cast expects a MaterialCardView root; a root of any other type throws
      // ClassCastException here instead of the missing-view exception.
      return new ListItemAttachmentNewBinding((MaterialCardView) rootView, ibDelete, ibDownload,
          ivFileType, layButtonsSystemNotification, separatorDot, tvAddedDate, tvFileName,
          tvFileSize);
    }
    // Resolves the numeric id to its resource name so the message identifies which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
