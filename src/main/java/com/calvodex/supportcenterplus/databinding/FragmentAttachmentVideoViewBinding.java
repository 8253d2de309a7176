/*
 * Binds the attachment video viewer fragment layout: a ConstraintLayout root with a progress bar,
 * a title bar with close and download buttons, an ExoPlayer PlayerView, and included empty-message
 * and loading layouts. inflate inflates the layout and passes the root to bind, which looks up the
 * seven children in order. The two includes are wrapped in their own bindings as they are found.
 * Construction happens only when every lookup succeeds; otherwise a NullPointerException names the
 * first view not found.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.calvodex.supportcenterplus.R;

public final class FragmentAttachmentVideoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar attachmentProgress;

  /**
   * A nested binding for an included layout, not a view; its root and children are reached through
   * it.
   */
  @NonNull
  public final LayoutEmptyMessageBinding attachmentVideoLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding attachmentVideoLayLoading;

  @NonNull
  public final RelativeLayout attachmentVideoTitleLayout;

  @NonNull
  public final AppCompatImageButton ibAttachmentVideoViewClose;

  @NonNull
  public final AppCompatImageButton ibAttachmentVideoViewDownload;

  /**
   * The PlayerView comes from the ExoPlayer UI library; a view of another class at this id makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final PlayerView pvAttachmentVideo;

  private FragmentAttachmentVideoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar attachmentProgress,
      @NonNull LayoutEmptyMessageBinding attachmentVideoLayEmptyMessage,
      @NonNull LayoutLoadingBinding attachmentVideoLayLoading,
      @NonNull RelativeLayout attachmentVideoTitleLayout,
      @NonNull AppCompatImageButton ibAttachmentVideoViewClose,
      @NonNull AppCompatImageButton ibAttachmentVideoViewDownload,
      @NonNull PlayerView pvAttachmentVideo) {
    this.rootView = rootView;
    this.attachmentProgress = attachmentProgress;
    this.attachmentVideoLayEmptyMessage = attachmentVideoLayEmptyMessage;
    this.attachmentVideoLayLoading = attachmentVideoLayLoading;
    this.attachmentVideoTitleLayout = attachmentVideoTitleLayout;
    this.ibAttachmentVideoViewClose = ibAttachmentVideoViewClose;
    this.ibAttachmentVideoViewDownload = ibAttachmentVideoViewDownload;
    this.pvAttachmentVideo = pvAttachmentVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachmentVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller attaches the returned root and its layout params are not
    // resolved here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttachmentVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only to build layout params, then attaches through addView; a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_attachment_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachmentVideoViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup so that breaking out leaves it on the view that was not found.
    missingId: {
      id = R.id.attachment_progress;
      ProgressBar attachmentProgress = ViewBindings.findChildViewById(rootView, id);
      if (attachmentProgress == null) {
        break missingId;
      }

      id = R.id.attachment_video_lay_empty_message;
      // The include is found as a plain View and then bound by LayoutEmptyMessageBinding.bind,
      // whose own checks can throw before the title bar, buttons and player are looked up.
      View attachmentVideoLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (attachmentVideoLayEmptyMessage == null) {
        break missingId;
      }
      LayoutEmptyMessageBinding binding_attachmentVideoLayEmptyMessage = LayoutEmptyMessageBinding.bind(attachmentVideoLayEmptyMessage);

      id = R.id.attachment_video_lay_loading;
      View attachmentVideoLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (attachmentVideoLayLoading == null) {
        break missingId;
      }
      // The loading include is bound the same way, so an exception from its bind comes before the
      // remaining lookups.
      LayoutLoadingBinding binding_attachmentVideoLayLoading = LayoutLoadingBinding.bind(attachmentVideoLayLoading);

      id = R.id.attachment_video_title_layout;
      RelativeLayout attachmentVideoTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentVideoTitleLayout == null) {
        break missingId;
      }

      id = R.id.ib_attachment_video_view_close;
      AppCompatImageButton ibAttachmentVideoViewClose = ViewBindings.findChildViewById(rootView, id);
      if (ibAttachmentVideoViewClose == null) {
        break missingId;
      }

      id = R.id.ib_attachment_video_view_download;
      AppCompatImageButton ibAttachmentVideoViewDownload = ViewBindings.findChildViewById(rootView, id);
      if (ibAttachmentVideoViewDownload == null) {
        break missingId;
      }

      id = R.id.pv_attachment_video;
      PlayerView pvAttachmentVideo = ViewBindings.findChildViewById(rootView, id);
      if (pvAttachmentVideo == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; reached only once all
      // seven lookups returned views.
      return new FragmentAttachmentVideoViewBinding((ConstraintLayout) rootView,
          attachmentProgress, binding_attachmentVideoLayEmptyMessage,
          binding_attachmentVideoLayLoading, attachmentVideoTitleLayout, ibAttachmentVideoViewClose,
          ibAttachmentVideoViewDownload, pvAttachmentVideo);
    }
    // The message carries the full resource name of the first view not found in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
