/*
 * Connects the views of the list_item_system_notification layout to typed fields, so callers reach
 * each child without their own lookups. Either inflate overload builds the layout and hands its
 * root to bind. Code that already holds an inflated row can call bind directly. bind finds the
 * twelve required children below the root, casts the root to a MaterialCardView and returns a
 * binding holding all of them. Every field is final and set once in the private constructor, so a
 * binding always reflects the one view tree it was built from. A required child that cannot be
 * found stops bind with an exception naming that child's resource ID.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ListItemSystemNotificationBinding implements ViewBinding {
  /**
   * The inflated root itself, kept private and reached only through getRoot. bind casts the
   * incoming view to this type only after all twelve lookups succeed, so a root of another class
   * fails there with a ClassCastException.
   */
  @androidx.annotation.NonNull
  private final com.google.android.material.card.MaterialCardView rootView;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivForward;

  @androidx.annotation.NonNull
  public final android.widget.ImageView ivNotificationIcon;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivReply;

  @androidx.annotation.NonNull
  public final com.airbnb.lottie.LottieAnimationView layLoadingConversationNotification;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout layManageEmailNotification;

  /**
   * Found among the root's descendants, so this is a ConstraintLayout inside the card, not the
   * card itself.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutSystemNotifications;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvDot;

  /**
   * Typed as a plain View, and bind accepts whatever view carries this ID without narrowing it.
   */
  @androidx.annotation.NonNull
  public final android.view.View tvNotificationDivider;

  @androidx.annotation.NonNull
  public final com.google.android.material.textview.MaterialTextView tvNotificationMessageDate;

  @androidx.annotation.NonNull
  public final com.google.android.material.textview.MaterialTextView tvNotificationSender;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvNotificationShow;

  @androidx.annotation.NonNull
  public final android.webkit.WebView wvNotificationMessage;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it has already
   * checked for null.
   */
  private ListItemSystemNotificationBinding(
      @androidx.annotation.NonNull com.google.android.material.card.MaterialCardView rootView,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView ivForward,
      @androidx.annotation.NonNull android.widget.ImageView ivNotificationIcon,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView ivReply,
      @androidx.annotation.NonNull com.airbnb.lottie.LottieAnimationView layLoadingConversationNotification,
      @androidx.annotation.NonNull android.widget.LinearLayout layManageEmailNotification,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout layoutSystemNotifications,
      @androidx.annotation.NonNull android.widget.TextView tvDot,
      @androidx.annotation.NonNull android.view.View tvNotificationDivider,
      @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView tvNotificationMessageDate,
      @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView tvNotificationSender,
      @androidx.annotation.NonNull android.widget.TextView tvNotificationShow,
      @androidx.annotation.NonNull android.webkit.WebView wvNotificationMessage) {
    this.rootView = rootView;
    this.ivForward = ivForward;
    this.ivNotificationIcon = ivNotificationIcon;
    this.ivReply = ivReply;
    this.layLoadingConversationNotification = layLoadingConversationNotification;
    this.layManageEmailNotification = layManageEmailNotification;
    this.layoutSystemNotifications = layoutSystemNotifications;
    this.tvDot = tvDot;
    this.tvNotificationDivider = tvNotificationDivider;
    this.tvNotificationMessageDate = tvNotificationMessageDate;
    this.tvNotificationSender = tvNotificationSender;
    this.tvNotificationShow = tvNotificationShow;
    this.wvNotificationMessage = wvNotificationMessage;
  }

  @Override
  @androidx.annotation.NonNull
  public com.google.android.material.card.MaterialCardView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ListItemSystemNotificationBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build the root's layout params from;
    // use the three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ListItemSystemNotificationBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, even when the caller asks to attach. The parent is passed
    // only so the root's layout params suit that container, and the root is then added by hand.
    // That way bind gets the row's own root, not the parent, which inflating with attachToRoot
    // true would return.
    View root = inflater.inflate(R.layout.list_item_system_notification, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ListItemSystemNotificationBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // Lookups run in a fixed order and stop at the first missing child, so only that one ID is
    // reported even when several are absent. For example, with every view present except tv_dot,
    // the first six lookups succeed, id is left as R.id.tv_dot, and the block is exited before the
    // later views are searched.
    missingId: {
      id = R.id.iv_forward;
      // findChildViewById searches below rootView and returns null when nothing there has the ID.
      // Its generic result is assigned to the declared type, so a view of another class under this
      // ID would fail with a ClassCastException.
      androidx.appcompat.widget.AppCompatImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.iv_notification_icon;
      android.widget.ImageView ivNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationIcon == null) {
        break missingId;
      }

      id = R.id.iv_reply;
      androidx.appcompat.widget.AppCompatImageView ivReply = ViewBindings.findChildViewById(rootView, id);
      if (ivReply == null) {
        break missingId;
      }

      id = R.id.lay_loading_conversation_notification;
      com.airbnb.lottie.LottieAnimationView layLoadingConversationNotification = ViewBindings.findChildViewById(rootView, id);
      if (layLoadingConversationNotification == null) {
        break missingId;
      }

      id = R.id.lay_manage_email_notification;
      android.widget.LinearLayout layManageEmailNotification = ViewBindings.findChildViewById(rootView, id);
      if (layManageEmailNotification == null) {
        break missingId;
      }

      id = R.id.layout_system_notifications;
      androidx.constraintlayout.widget.ConstraintLayout layoutSystemNotifications = ViewBindings.findChildViewById(rootView, id);
      if (layoutSystemNotifications == null) {
        break missingId;
      }

      id = R.id.tv_dot;
      android.widget.TextView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.tv_notification_divider;
      View tvNotificationDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationDivider == null) {
        break missingId;
      }

      id = R.id.tv_notification_message_date;
      com.google.android.material.textview.MaterialTextView tvNotificationMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationMessageDate == null) {
        break missingId;
      }

      id = R.id.tv_notification_sender;
      com.google.android.material.textview.MaterialTextView tvNotificationSender = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationSender == null) {
        break missingId;
      }

      id = R.id.tv_notification_show;
      android.widget.TextView tvNotificationShow = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationShow == null) {
        break missingId;
      }

      id = R.id.wv_notification_message;
      android.webkit.WebView wvNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (wvNotificationMessage == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, and only here is the root cast to a card.
      return new ListItemSystemNotificationBinding((com.google.android.material.card.MaterialCardView) rootView,
          ivForward, ivNotificationIcon, ivReply, layLoadingConversationNotification,
          layManageEmailNotification, layoutSystemNotifications, tvDot, tvNotificationDivider,
          tvNotificationMessageDate, tvNotificationSender, tvNotificationShow, wvNotificationMessage);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // ends in something like id/tv_dot rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null makes a layout without a required child fail at bind
    // time, not later at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
