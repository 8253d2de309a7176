/*
 * Binds the request list-item layout to typed view fields, so callers reach each child without
 * looking it up themselves. Either inflate overload inflates R.layout.list_item_request and hands
 * the new root to bind. bind finds every required child by id and passes them, with the root, to
 * the private constructor. Calling bind directly on an existing view, such as a recycled item
 * view, skips inflation. All fields are final, so one instance refers to the same views for its
 * whole life.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.calvodex.supportcenterplus.R;

/**
 * Holds the root card and fifteen public child views; only bind creates instances, through the
 * private constructor.
 */
public final class ListItemRequestBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the same object as listLayRequest.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageButton ibCall;

  @NonNull
  public final ImageView ivOverdueFlag;

  @NonNull
  public final ImageView ivRequestStatusColor;

  @NonNull
  public final MaterialCardView listLayRequest;

  /**
   * A Guideline only positions other views, but it is still a required child, so bind fails if the
   * layout drops it.
   */
  @NonNull
  public final Guideline requestGuideline;

  @NonNull
  public final TextView tvRequestContact;

  /**
   * Typed as plain View, not TextView, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View tvRequestDivider;

  @NonNull
  public final TextView tvRequestDueDate;

  @NonNull
  public final TextView tvRequestId;

  @NonNull
  public final TextView tvRequestPriority;

  @NonNull
  public final TextView tvRequestStatus;

  @NonNull
  public final TextView tvRequestSubject;

  @NonNull
  public final TextView tvRequestSupportRep;

  @NonNull
  public final TextView tvRequestTextDueDate;

  @NonNull
  public final TextView tvRequestTextRequester;

  /**
   * Stores references as given, with no checks; bind is the only caller, and it returns only after
   * every looked-up child is found.
   */
  private ListItemRequestBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageButton ibCall, @NonNull ImageView ivOverdueFlag,
      @NonNull ImageView ivRequestStatusColor, @NonNull MaterialCardView listLayRequest,
      @NonNull Guideline requestGuideline, @NonNull TextView tvRequestContact,
      @NonNull View tvRequestDivider, @NonNull TextView tvRequestDueDate,
      @NonNull TextView tvRequestId, @NonNull TextView tvRequestPriority,
      @NonNull TextView tvRequestStatus, @NonNull TextView tvRequestSubject,
      @NonNull TextView tvRequestSupportRep, @NonNull TextView tvRequestTextDueDate,
      @NonNull TextView tvRequestTextRequester) {
    this.rootView = rootView;
    this.ibCall = ibCall;
    this.ivOverdueFlag = ivOverdueFlag;
    this.ivRequestStatusColor = ivRequestStatusColor;
    this.listLayRequest = listLayRequest;
    this.requestGuideline = requestGuideline;
    this.tvRequestContact = tvRequestContact;
    this.tvRequestDivider = tvRequestDivider;
    this.tvRequestDueDate = tvRequestDueDate;
    this.tvRequestId = tvRequestId;
    this.tvRequestPriority = tvRequestPriority;
    this.tvRequestStatus = tvRequestStatus;
    this.tvRequestSubject = tvRequestSubject;
    this.tvRequestSupportRep = tvRequestSupportRep;
    this.tvRequestTextDueDate = tvRequestTextDueDate;
    this.tvRequestTextRequester = tvRequestTextRequester;
  }

  /**
   * Returns the root with its card type, which is narrower than the View declared by ViewBinding.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root-level layout attributes have no container from which to
    // build LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. parent only supplies LayoutParams for the root, and
    // any attaching is done by hand below, so bind always gets the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.list_item_request, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRequestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If ib_call resolves but iv_overdue_flag does not, the second break fires with id still
    // R.id.iv_overdue_flag, and no later lookup runs.
    missingId: {
      id = R.id.ib_call;
      AppCompatImageButton ibCall = ViewBindings.findChildViewById(rootView, id);
      if (ibCall == null) {
        break missingId;
      }

      id = R.id.iv_overdue_flag;
      ImageView ivOverdueFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivOverdueFlag == null) {
        break missingId;
      }

      id = R.id.iv_request_status_color;
      ImageView ivRequestStatusColor = ViewBindings.findChildViewById(rootView, id);
      if (ivRequestStatusColor == null) {
        break missingId;
      }

      // The card is the root itself, so it is taken by cast instead of a child search. A root of
      // any other type throws ClassCastException here, once the first three lookups have passed.
      MaterialCardView listLayRequest = (MaterialCardView) rootView;

      id = R.id.request_guideline;
      Guideline requestGuideline = ViewBindings.findChildViewById(rootView, id);
      if (requestGuideline == null) {
        break missingId;
      }

      id = R.id.tv_request_contact;
      TextView tvRequestContact = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestContact == null) {
        break missingId;
      }

      id = R.id.tv_request_divider;
      View tvRequestDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestDivider == null) {
        break missingId;
      }

      id = R.id.tv_request_due_date;
      TextView tvRequestDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestDueDate == null) {
        break missingId;
      }

      id = R.id.tv_request_id;
      TextView tvRequestId = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestId == null) {
        break missingId;
      }

      id = R.id.tv_request_priority;
      TextView tvRequestPriority = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestPriority == null) {
        break missingId;
      }

      id = R.id.tv_request_status;
      TextView tvRequestStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestStatus == null) {
        break missingId;
      }

      id = R.id.tv_request_subject;
      TextView tvRequestSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestSubject == null) {
        break missingId;
      }

      id = R.id.tv_request_support_rep;
      TextView tvRequestSupportRep = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestSupportRep == null) {
        break missingId;
      }

      id = R.id.tv_request_text_due_date;
      TextView tvRequestTextDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestTextDueDate == null) {
        break missingId;
      }

      id = R.id.tv_request_text_requester;
      TextView tvRequestTextRequester = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestTextRequester == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as listLayRequest, so both fields hold the same
      // card.
      return new ListItemRequestBinding((MaterialCardView) rootView, ibCall, ivOverdueFlag,
          ivRequestStatusColor, listLayRequest, requestGuideline, tvRequestContact, tvRequestDivider,
          tvRequestDueDate, tvRequestId, tvRequestPriority, tvRequestStatus, tvRequestSubject,
          tvRequestSupportRep, tvRequestTextDueDate, tvRequestTextRequester);
    }
    // getResourceName gives the full package:type/entry name of the id, so the message names the
    // view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
