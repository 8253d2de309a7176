/*
 * Binds the list_item_task_list layout. Either inflate overload inflates it and passes the root to
 * bind, which finds eleven required children below the root. bind also takes the root itself as a
 * twelfth field and wraps them all in a binding whose fields are final and set once. The root must
 * be a MaterialCardView, because it is cast to that type twice, once for cvListItemRequest and
 * once for the private root. Lookups stop at the first child not found and raise an exception
 * naming it, so no partial binding is ever returned.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ListItemTaskListBinding implements ViewBinding {
  /**
   * The inflated root, exposed only through getRoot.
   */
  @androidx.annotation.NonNull
  private final com.google.android.material.card.MaterialCardView rootView;

  /**
   * Holds the very same object as the private root, not a child of it. Changes made through this
   * field and through getRoot act on one card.
   */
  @androidx.annotation.NonNull
  public final com.google.android.material.card.MaterialCardView cvListItemRequest;

  @androidx.annotation.NonNull
  public final RelativeLayout layProgress;

  /**
   * Typed as a plain View, and bind does not narrow it further.
   */
  @androidx.annotation.NonNull
  public final View requestUdfSeparatorView;

  @androidx.annotation.NonNull
  public final ProgressBar taskPercentage;

  @androidx.annotation.NonNull
  public final com.google.android.material.textview.MaterialTextView tvProgressPlaceholder;

  @androidx.annotation.NonNull
  public final com.google.android.material.textview.MaterialTextView tvProgressValue;

  @androidx.annotation.NonNull
  public final com.google.android.material.textview.MaterialTextView tvTaskCreator;

  @androidx.annotation.NonNull
  public final com.google.android.material.textview.MaterialTextView tvTaskPriority;

  @androidx.annotation.NonNull
  public final com.google.android.material.textview.MaterialTextView tvTaskStatus;

  @androidx.annotation.NonNull
  public final com.google.android.material.textview.MaterialTextView tvTaskSubject;

  @androidx.annotation.NonNull
  public final com.google.android.material.textview.MaterialTextView tvTaskType;

  @androidx.annotation.NonNull
  public final com.google.android.material.textview.MaterialTextView tvTime;

  /**
   * Private, so instances come only from bind, after all eleven lookups have returned non-null
   * views.
   */
  private ListItemTaskListBinding(
      @androidx.annotation.NonNull com.google.android.material.card.MaterialCardView rootView,
      @androidx.annotation.NonNull com.google.android.material.card.MaterialCardView cvListItemRequest,
      @androidx.annotation.NonNull RelativeLayout layProgress,
      @androidx.annotation.NonNull View requestUdfSeparatorView,
      @androidx.annotation.NonNull ProgressBar taskPercentage,
      @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView tvProgressPlaceholder,
      @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView tvProgressValue,
      @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView tvTaskCreator,
      @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView tvTaskPriority,
      @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView tvTaskStatus,
      @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView tvTaskSubject,
      @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView tvTaskType,
      @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView tvTime) {
    this.rootView = rootView;
    this.cvListItemRequest = cvListItemRequest;
    this.layProgress = layProgress;
    this.requestUdfSeparatorView = requestUdfSeparatorView;
    this.taskPercentage = taskPercentage;
    this.tvProgressPlaceholder = tvProgressPlaceholder;
    this.tvProgressValue = tvProgressValue;
    this.tvTaskCreator = tvTaskCreator;
    this.tvTaskPriority = tvTaskPriority;
    this.tvTaskStatus = tvTaskStatus;
    this.tvTaskSubject = tvTaskSubject;
    this.tvTaskType = tvTaskType;
    this.tvTime = tvTime;
  }

  @Override
  @androidx.annotation.NonNull
  public com.google.android.material.card.MaterialCardView getRoot() {
    // Returns the same object as cvListItemRequest.
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ListItemTaskListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ListItemTaskListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params match it. attachToRoot stays false so the row's
    // own root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.list_item_task_list, parent, false);
    // When attachToParent is true, a null parent would be dereferenced here, so a container is
    // required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ListItemTaskListBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // The first missing child ends the block with its ID in id. For example, if every child exists
    // except tv_task_status, the seven lookups before it succeed, id holds R.id.tv_task_status,
    // and tv_task_subject, tv_task_type and tv_time are never searched.
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type fails with a
      // ClassCastException before any child is searched.
      com.google.android.material.card.MaterialCardView cvListItemRequest = (com.google.android.material.card.MaterialCardView) rootView;

      id = R.id.lay_progress;
      // findChildViewById looks only below rootView and yields null when no descendant has the ID.
      RelativeLayout layProgress = ViewBindings.findChildViewById(rootView, id);
      if (layProgress == null) {
        break missingId;
      }

      id = R.id.request_udf_separator_view;
      View requestUdfSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (requestUdfSeparatorView == null) {
        break missingId;
      }

      id = R.id.task_percentage;
      ProgressBar taskPercentage = ViewBindings.findChildViewById(rootView, id);
      if (taskPercentage == null) {
        break missingId;
      }

      id = R.id.tv_progress_placeholder;
      com.google.android.material.textview.MaterialTextView tvProgressPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_progress_value;
      com.google.android.material.textview.MaterialTextView tvProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressValue == null) {
        break missingId;
      }

      id = R.id.tv_task_creator;
      com.google.android.material.textview.MaterialTextView tvTaskCreator = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCreator == null) {
        break missingId;
      }

      id = R.id.tv_task_priority;
      com.google.android.material.textview.MaterialTextView tvTaskPriority = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskPriority == null) {
        break missingId;
      }

      id = R.id.tv_task_status;
      com.google.android.material.textview.MaterialTextView tvTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskStatus == null) {
        break missingId;
      }

      id = R.id.tv_task_subject;
      com.google.android.material.textview.MaterialTextView tvTaskSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskSubject == null) {
        break missingId;
      }

      id = R.id.tv_task_type;
      com.google.android.material.textview.MaterialTextView tvTaskType = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskType == null) {
        break missingId;
      }

      id = R.id.tv_time;
      com.google.android.material.textview.MaterialTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The same cast as at the top of the block, so it cannot fail once that one has passed.
      return new ListItemTaskListBinding((com.google.android.material.card.MaterialCardView) rootView,
          cvListItemRequest, layProgress, requestUdfSeparatorView, taskPercentage,
          tvProgressPlaceholder, tvProgressValue, tvTaskCreator, tvTaskPriority, tvTaskStatus,
          tvTaskSubject, tvTaskType, tvTime);
    }
    // getResourceName turns the integer ID into its package:type/entry name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the layout lacks a required child, not that a caller
    // passed null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
