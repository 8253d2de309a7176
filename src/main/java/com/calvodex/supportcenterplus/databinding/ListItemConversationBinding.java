/*
 * Binds a conversation card whose MaterialCardView root holds 14 children. These are an icon,
 * forward, reply and resend images, a Lottie loading animation, an email actions row, an inner
 * ConstraintLayout, a divider, several text views (sender, date, dot, show toggle, a
 * no-description notice) and a WebView for the message body. The inflate overloads create the tree
 * and pass it to bind. bind searches each child in a fixed order and returns a binding only when
 * all 14 are found. Otherwise it throws an exception naming the first absent id.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class ListItemConversationBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivConversationIcon;

  @NonNull
  public final AppCompatImageView ivForward;

  @NonNull
  public final AppCompatImageView ivReply;

  @NonNull
  public final AppCompatImageView ivResend;

  @NonNull
  public final LottieAnimationView layLoadingConversation;

  @NonNull
  public final LinearLayout layManageEmail;

  /**
   * Unlike the card root, this ConstraintLayout is found by a child search. It is a distinct view
   * inside the card and not the same object as getRoot.
   */
  @NonNull
  public final ConstraintLayout layoutConversation;

  /**
   * The field is typed as plain View, so any view type carrying this id satisfies the lookup and
   * no cast to a specific widget is made.
   */
  @NonNull
  public final View tvConversationDivider;

  @NonNull
  public final TextView tvConversationShow;

  @NonNull
  public final TextView tvDescriptionNotAvailable;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvMessageDate;

  @NonNull
  public final MaterialTextView tvSender;

  /**
   * The message body is rendered in a WebView, so the layout must contain one under this id for
   * bind to succeed.
   */
  @NonNull
  public final WebView wvMessage;

  private ListItemConversationBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivConversationIcon, @NonNull AppCompatImageView ivForward,
      @NonNull AppCompatImageView ivReply, @NonNull AppCompatImageView ivResend,
      @NonNull LottieAnimationView layLoadingConversation, @NonNull LinearLayout layManageEmail,
      @NonNull ConstraintLayout layoutConversation, @NonNull View tvConversationDivider,
      @NonNull TextView tvConversationShow, @NonNull TextView tvDescriptionNotAvailable,
      @NonNull TextView tvDot, @NonNull TextView tvMessageDate, @NonNull MaterialTextView tvSender,
      @NonNull WebView wvMessage) {
    this.rootView = rootView;
    this.ivConversationIcon = ivConversationIcon;
    this.ivForward = ivForward;
    this.ivReply = ivReply;
    this.ivResend = ivResend;
    this.layLoadingConversation = layLoadingConversation;
    this.layManageEmail = layManageEmail;
    this.layoutConversation = layoutConversation;
    this.tvConversationDivider = tvConversationDivider;
    this.tvConversationShow = tvConversationShow;
    this.tvDescriptionNotAvailable = tvDescriptionNotAvailable;
    this.tvDot = tvDot;
    this.tvMessageDate = tvMessageDate;
    this.tvSender = tvSender;
    this.wvMessage = wvMessage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, because attachToRoot is false. Attaching happens
    // through addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConversationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // Every search assigns id first. On a null result the break skips the constructor call, and
    // the code after this block reports whichever id was set last. The order runs from the icon
    // through to the WebView, so when several views are missing, only the earliest in this
    // sequence is named.
    missingId: {
      id = R.id.iv_conversation_icon;
      ImageView ivConversationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivConversationIcon == null) {
        break missingId;
      }

      id = R.id.iv_forward;
      AppCompatImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.iv_reply;
      AppCompatImageView ivReply = ViewBindings.findChildViewById(rootView, id);
      if (ivReply == null) {
        break missingId;
      }

      id = R.id.iv_resend;
      AppCompatImageView ivResend = ViewBindings.findChildViewById(rootView, id);
      if (ivResend == null) {
        break missingId;
      }

      // The loading view must be a LottieAnimationView or a subclass. The assignment is an
      // unchecked generic return, so a mismatched type fails with ClassCastException here rather
      // than with the missing-view message.
      id = R.id.lay_loading_conversation;
      LottieAnimationView layLoadingConversation = ViewBindings.findChildViewById(rootView, id);
      if (layLoadingConversation == null) {
        break missingId;
      }

      id = R.id.lay_manage_email;
      LinearLayout layManageEmail = ViewBindings.findChildViewById(rootView, id);
      if (layManageEmail == null) {
        break missingId;
      }

      id = R.id.layout_conversation;
      ConstraintLayout layoutConversation = ViewBindings.findChildViewById(rootView, id);
      if (layoutConversation == null) {
        break missingId;
      }

      // Because the target is plain View, this step cannot fail on view type, only on absence.
      id = R.id.tv_conversation_divider;
      View tvConversationDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationDivider == null) {
        break missingId;
      }

      id = R.id.tv_conversation_show;
      TextView tvConversationShow = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationShow == null) {
        break missingId;
      }

      id = R.id.tv_description_not_available;
      TextView tvDescriptionNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionNotAvailable == null) {
        break missingId;
      }

      id = R.id.tv_dot;
      TextView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.tv_message_date;
      TextView tvMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageDate == null) {
        break missingId;
      }

      id = R.id.tv_sender;
      MaterialTextView tvSender = ViewBindings.findChildViewById(rootView, id);
      if (tvSender == null) {
        break missingId;
      }

      // The WebView is checked last. For example, a card lacking only wv_message reaches this
      // point with all 13 other fields found, then breaks with id set to R.id.wv_message.
      id = R.id.wv_message;
      WebView wvMessage = ViewBindings.findChildViewById(rootView, id);
      if (wvMessage == null) {
        break missingId;
      }

      // The root is cast, not searched, since findChildViewById ignores the root itself. A root
      // that is not a MaterialCardView throws ClassCastException here.
      return new ListItemConversationBinding((MaterialCardView) rootView, ivConversationIcon,
          ivForward, ivReply, ivResend, layLoadingConversation, layManageEmail, layoutConversation,
          tvConversationDivider, tvConversationShow, tvDescriptionNotAvailable, tvDot, tvMessageDate,
          tvSender, wvMessage);
    }
    // getResourceName gives the package:type/entry name of the stored id, so the message points to
    // the exact view absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
