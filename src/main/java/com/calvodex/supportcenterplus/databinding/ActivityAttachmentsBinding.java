/*
 * Holds typed references to the views of the activity_attachments layout, so callers reach them
 * without doing their own lookups. Both inflate overloads load the layout and hand its root to
 * bind. bind finds each required child by resource ID, wraps the two included layouts in their own
 * binding classes, and builds the holder. If a required child is absent, bind stops at the first
 * one and throws a NullPointerException that names its resource. Every field is final and set once
 * in the private constructor, so a binding keeps the view tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

@SuppressWarnings("unused")
public final class ActivityAttachmentsBinding implements ViewBinding {
  /**
   * Root view of the inflated layout, reachable from outside only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind assigns this from the same root view as rootView, so this field and getRoot refer to one
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout attachmentConstraintLayout;

  @NonNull
  public final ProgressBar attachmentProgressBar;

  /**
   * Holds a LayoutEmptyMessageBinding built from the included view, not the raw View, so the
   * include's children are reached through that binding.
   */
  @NonNull
  public final LayoutEmptyMessageBinding attachmentsLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding attachmentsLayLoading;

  @NonNull
  public final FloatingActionButton fabAttachment;

  @NonNull
  public final AppCompatImageButton ibCloseAttachment;

  @NonNull
  public final RelativeLayout layAttachmentToolbar;

  @NonNull
  public final RecyclerView rvAttachments;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshAttachments;

  @NonNull
  public final MaterialTextView tvAttachment;

  @NonNull
  public final MaterialTextView tvAttachmentCount;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null
   * by then.
   */
  private ActivityAttachmentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout attachmentConstraintLayout,
      @NonNull ProgressBar attachmentProgressBar,
      @NonNull LayoutEmptyMessageBinding attachmentsLayEmptyMessage,
      @NonNull LayoutLoadingBinding attachmentsLayLoading,
      @NonNull FloatingActionButton fabAttachment, @NonNull AppCompatImageButton ibCloseAttachment,
      @NonNull RelativeLayout layAttachmentToolbar, @NonNull RecyclerView rvAttachments,
      @NonNull SwipeRefreshLayout swipeRefreshAttachments,
      @NonNull MaterialTextView tvAttachment, @NonNull MaterialTextView tvAttachmentCount) {
    this.rootView = rootView;
    this.attachmentConstraintLayout = attachmentConstraintLayout;
    this.attachmentProgressBar = attachmentProgressBar;
    this.attachmentsLayEmptyMessage = attachmentsLayEmptyMessage;
    this.attachmentsLayLoading = attachmentsLayLoading;
    this.fabAttachment = fabAttachment;
    this.ibCloseAttachment = ibCloseAttachment;
    this.layAttachmentToolbar = layAttachmentToolbar;
    this.rvAttachments = rvAttachments;
    this.swipeRefreshAttachments = swipeRefreshAttachments;
    this.tvAttachment = tvAttachment;
    this.tvAttachmentCount = tvAttachmentCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when a parent is given. The parent then only supplies
    // layout params, and the returned View is the layout root that bind needs. With true, inflate
    // would return the parent instead, so attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_attachments, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of activity_attachments. Any other view type fails
   * the cast in this method with a ClassCastException.
   */
  @NonNull
  public static ActivityAttachmentsBinding bind(@NonNull View rootView) {
    // Required child views are looked up in order; the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this labeled block past the constructor call, leaving id
    // set to the missing resource. For example, if rv_attachments is absent, the progress bar,
    // both includes, the FAB, the close button and the toolbar are found first, then the break
    // leaves id at rv_attachments and the exception names it.
    missingId: {
      // The root itself serves as this view, so it needs no lookup or null check.
      ConstraintLayout attachmentConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.attachment_progress_bar;
      // findChildViewById searches the descendants of rootView for the id and returns null when
      // none matches, which the check below turns into a break.
      ProgressBar attachmentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (attachmentProgressBar == null) {
        break missingId;
      }

      id = R.id.attachments_lay_empty_message;
      View attachmentsLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsLayEmptyMessage == null) {
        break missingId;
      }
      // The include is wrapped only after the null check, so LayoutEmptyMessageBinding.bind is
      // never handed null.
      LayoutEmptyMessageBinding binding_attachmentsLayEmptyMessage = LayoutEmptyMessageBinding.bind(attachmentsLayEmptyMessage);

      id = R.id.attachments_lay_loading;
      View attachmentsLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_attachmentsLayLoading = LayoutLoadingBinding.bind(attachmentsLayLoading);

      id = R.id.fab_attachment;
      FloatingActionButton fabAttachment = ViewBindings.findChildViewById(rootView, id);
      if (fabAttachment == null) {
        break missingId;
      }

      id = R.id.ib_close_attachment;
      AppCompatImageButton ibCloseAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ibCloseAttachment == null) {
        break missingId;
      }

      id = R.id.lay_attachment_toolbar;
      RelativeLayout layAttachmentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layAttachmentToolbar == null) {
        break missingId;
      }

      id = R.id.rv_attachments;
      RecyclerView rvAttachments = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachments == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_attachments;
      SwipeRefreshLayout swipeRefreshAttachments = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshAttachments == null) {
        break missingId;
      }

      id = R.id.tv_attachment;
      MaterialTextView tvAttachment = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachment == null) {
        break missingId;
      }

      id = R.id.tv_attachment_count;
      MaterialTextView tvAttachmentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentCount == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view.
      return new ActivityAttachmentsBinding((ConstraintLayout) rootView,
          attachmentConstraintLayout, attachmentProgressBar, binding_attachmentsLayEmptyMessage,
          binding_attachmentsLayLoading, fabAttachment, ibCloseAttachment, layAttachmentToolbar,
          rvAttachments, swipeRefreshAttachments, tvAttachment, tvAttachmentCount);
    }
    // getResourceName turns the numeric id into the package:type/name form used in the message,
    // and it throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
