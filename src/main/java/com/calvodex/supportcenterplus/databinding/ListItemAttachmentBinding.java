/*
 * Holds typed references to every view in the attachment row so callers avoid repeated view
 * searches. The root is a LinearLayout containing delete and download buttons, a file-type icon
 * and three text views for the added date, file name and file size. Both inflate overloads build
 * the view tree and pass it to bind. bind can also wrap a tree inflated elsewhere: it finds each
 * child, casts the root and stores them all in final fields. If a required child is absent, bind
 * throws instead of returning a partial binding.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ListItemAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton ibDelete;

  @NonNull
  public final AppCompatImageButton ibDownload;

  @NonNull
  public final ImageView ivFileType;

  /**
   * This is the same object as rootView. bind casts the root rather than searching for it, so this
   * field and getRoot always refer to one LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutAttachment;

  @NonNull
  public final TextView tvAddedDate;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  private ListItemAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton ibDelete, @NonNull AppCompatImageButton ibDownload,
      @NonNull ImageView ivFileType, @NonNull LinearLayout layoutAttachment,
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build layout params.
    // The explicit addView below does any attaching, which means attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_item_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAttachmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // Each step stores its id before searching. A null result breaks out of this block with id
    // still naming the view that failed, and the code after the block turns that id into the
    // error. Lookups run in the written order, so only the first missing view is reported.
    missingId: {
      id = R.id.ib_delete;
      // findChildViewById searches the root's descendants but not the root itself, which is why
      // the root is obtained by a cast further down.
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

      // If the inflated root is not a LinearLayout, this cast throws ClassCastException instead of
      // the missing-view error.
      LinearLayout layoutAttachment = (LinearLayout) rootView;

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

      return new ListItemAttachmentBinding((LinearLayout) rootView, ibDelete, ibDownload,
          ivFileType, layoutAttachment, tvAddedDate, tvFileName, tvFileSize);
    }
    // getResourceName returns the package:type/entry form. For example, a row with no download
    // button produces a message ending in id/ib_download.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
