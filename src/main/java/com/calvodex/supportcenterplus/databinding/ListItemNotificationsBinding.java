/*
 * Binds the views of the list_item_notifications card, a read or unread indicator and the subject
 * and time texts, under a MaterialCardView root. inflate builds the card and hands it to bind;
 * bind casts the root, looks up the three children and throws naming the first absent id.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class ListItemNotificationsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same object as rootView, held under its own field; both refer to the card returned by
   * getRoot.
   */
  @NonNull
  public final MaterialCardView cvListItemNotification;

  @NonNull
  public final AppCompatImageView ivReadOrUnread;

  @NonNull
  public final MaterialTextView tvNotificationSubject;

  @NonNull
  public final MaterialTextView tvNotificationTime;

  private ListItemNotificationsBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cvListItemNotification,
      @NonNull AppCompatImageView ivReadOrUnread,
      @NonNull MaterialTextView tvNotificationSubject,
      @NonNull MaterialTextView tvNotificationTime) {
    this.rootView = rootView;
    this.cvListItemNotification = cvListItemNotification;
    this.ivReadOrUnread = ivReadOrUnread;
    this.tvNotificationSubject = tvNotificationSubject;
    this.tvNotificationTime = tvNotificationTime;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent used for layout parameters, and attaches only through the
    // explicit addView; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The card is the root itself, so it is cast and not looked up; a root of another type
      // throws ClassCastException here, before id has been assigned.
      MaterialCardView cvListItemNotification = (MaterialCardView) rootView;

      // Three lookups follow; if tv_notification_subject is absent, id holds that value at the
      // break and tv_notification_time is skipped.
      id = R.id.iv_read_or_unread;
      AppCompatImageView ivReadOrUnread = ViewBindings.findChildViewById(rootView, id);
      if (ivReadOrUnread == null) {
        break missingId;
      }

      id = R.id.tv_notification_subject;
      MaterialTextView tvNotificationSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationSubject == null) {
        break missingId;
      }

      id = R.id.tv_notification_time;
      MaterialTextView tvNotificationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTime == null) {
        break missingId;
      }

      return new ListItemNotificationsBinding((MaterialCardView) rootView, cvListItemNotification,
          ivReadOrUnread, tvNotificationSubject, tvNotificationTime);
    }
    // Reached only through a break, so id is always the one whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
