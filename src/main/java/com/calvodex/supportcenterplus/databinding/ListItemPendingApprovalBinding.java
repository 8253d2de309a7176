/*
 * Binds the pending-approval list item layout to typed fields. inflate builds the view tree from
 * the layout resource and hands it to bind, which looks up each required child by ID and then
 * constructs the holder. The root itself is a MaterialCardView and also fills the card field, so
 * both references point at the same object. Callers use getRoot to place the card and use the text
 * fields for request ID, subject, dot, requester and sent time.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.calvodex.supportcenterplus.R;

@SuppressWarnings("all")
public final class ListItemPendingApprovalBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both arguments instead of
   * searching for a child.
   */
  @NonNull
  public final MaterialCardView litItemApprovalCardView;

  @NonNull
  public final AppCompatTextView tvApprovalRequestId;

  @NonNull
  public final AppCompatTextView tvApprovalSubject;

  @NonNull
  public final AppCompatTextView tvDot;

  @NonNull
  public final AppCompatTextView tvRequesterName;

  @NonNull
  public final AppCompatTextView tvSentOn;

  /**
   * Private, so instances come only from bind, after every child has been found non-null.
   */
  private ListItemPendingApprovalBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView litItemApprovalCardView,
      @NonNull AppCompatTextView tvApprovalRequestId, @NonNull AppCompatTextView tvApprovalSubject,
      @NonNull AppCompatTextView tvDot, @NonNull AppCompatTextView tvRequesterName,
      @NonNull AppCompatTextView tvSentOn) {
    this.rootView = rootView;
    this.litItemApprovalCardView = litItemApprovalCardView;
    this.tvApprovalRequestId = tvApprovalRequestId;
    this.tvApprovalSubject = tvApprovalSubject;
    this.tvDot = tvDot;
    this.tvRequesterName = tvRequesterName;
    this.tvSentOn = tvSentOn;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPendingApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPendingApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view itself afterwards. This way bind
    // receives the layout root rather than the parent, which inflate would return if it attached.
    View root = inflater.inflate(R.layout.list_item_pending_approval, parent, false);
    // Requires a non-null parent when attachToParent is true, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPendingApprovalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting the root throws ClassCastException if the layout's root is not a MaterialCardView.
      MaterialCardView litItemApprovalCardView = (MaterialCardView) rootView;

      // id is set before each lookup so that after a break it still holds the ID of the view that
      // was not found. Lookups run in this order, so the first absent view is the one reported.
      id = R.id.tv_approval_request_id;
      AppCompatTextView tvApprovalRequestId = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalRequestId == null) {
        break missingId;
      }

      id = R.id.tv_approval_subject;
      AppCompatTextView tvApprovalSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalSubject == null) {
        break missingId;
      }

      id = R.id.tv_dot;
      AppCompatTextView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.tv_requester_name;
      AppCompatTextView tvRequesterName = ViewBindings.findChildViewById(rootView, id);
      if (tvRequesterName == null) {
        break missingId;
      }

      id = R.id.tv_sent_on;
      AppCompatTextView tvSentOn = ViewBindings.findChildViewById(rootView, id);
      if (tvSentOn == null) {
        break missingId;
      }

      return new ListItemPendingApprovalBinding((MaterialCardView) rootView,
          litItemApprovalCardView, tvApprovalRequestId, tvApprovalSubject, tvDot, tvRequesterName,
          tvSentOn);
    }
    // Turns the numeric ID into its full resource name, for example one ending in id/tv_dot, so
    // the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
