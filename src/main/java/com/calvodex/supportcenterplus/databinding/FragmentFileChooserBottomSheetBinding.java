/*
 * Binds the file-chooser bottom-sheet layout to a ConstraintLayout root plus three image views,
 * three row layouts and one text view. inflate builds the view tree and defers to bind. bind
 * resolves the seven ids one after another and constructs the binding only when all are present.
 * The first absent id stops the search and is reported in a NullPointerException.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class FragmentFileChooserBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAttachmentCamera;

  @NonNull
  public final ImageView ivAttachmentFileBrowser;

  @NonNull
  public final ImageView ivAttachmentGallery;

  @NonNull
  public final RelativeLayout layCamera;

  @NonNull
  public final RelativeLayout layFileBrowser;

  @NonNull
  public final RelativeLayout layGallery;

  @NonNull
  public final TextView tvAttachUsing;

  /**
   * Reachable only from bind, which passes views already checked for null.
   */
  private FragmentFileChooserBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAttachmentCamera, @NonNull ImageView ivAttachmentFileBrowser,
      @NonNull ImageView ivAttachmentGallery, @NonNull RelativeLayout layCamera,
      @NonNull RelativeLayout layFileBrowser, @NonNull RelativeLayout layGallery,
      @NonNull TextView tvAttachUsing) {
    this.rootView = rootView;
    this.ivAttachmentCamera = ivAttachmentCamera;
    this.ivAttachmentFileBrowser = ivAttachmentFileBrowser;
    this.ivAttachmentGallery = ivAttachmentGallery;
    this.layCamera = layCamera;
    this.layFileBrowser = layFileBrowser;
    this.layGallery = layGallery;
    this.tvAttachUsing = tvAttachUsing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileChooserBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileChooserBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent's layout params apply without
    // attaching yet; the addView below does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_file_chooser_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileChooserBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves the block with id still holding the id just tried, which the code after the
    // block turns into the error message.
    missingId: {
      id = R.id.iv_attachment_camera;
      ImageView ivAttachmentCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentCamera == null) {
        break missingId;
      }

      id = R.id.iv_attachment_file_browser;
      ImageView ivAttachmentFileBrowser = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentFileBrowser == null) {
        break missingId;
      }

      id = R.id.iv_attachment_gallery;
      ImageView ivAttachmentGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentGallery == null) {
        break missingId;
      }

      // The three lay_ rows are looked up after the three icons, so if an icon and a row are both
      // missing, the icon's id is the one reported.
      id = R.id.lay_camera;
      RelativeLayout layCamera = ViewBindings.findChildViewById(rootView, id);
      if (layCamera == null) {
        break missingId;
      }

      id = R.id.lay_file_browser;
      RelativeLayout layFileBrowser = ViewBindings.findChildViewById(rootView, id);
      if (layFileBrowser == null) {
        break missingId;
      }

      id = R.id.lay_gallery;
      RelativeLayout layGallery = ViewBindings.findChildViewById(rootView, id);
      if (layGallery == null) {
        break missingId;
      }

      id = R.id.tv_attach_using;
      TextView tvAttachUsing = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachUsing == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of any other type fails here with a
      // ClassCastException.
      return new FragmentFileChooserBottomSheetBinding((ConstraintLayout) rootView,
          ivAttachmentCamera, ivAttachmentFileBrowser, ivAttachmentGallery, layCamera,
          layFileBrowser, layGallery, tvAttachUsing);
    }
    // Example: if only lay_gallery is missing, the five lookups before it succeed, id equals
    // R.id.lay_gallery, and the message ends with id/lay_gallery.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
