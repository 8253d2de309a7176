/*
 * Holds typed references to the views of the request details layout, so callers can reach the
 * basic-info card, the row layouts, the text fields, the attachment and call buttons and the
 * WebView without repeated lookups. Callers get an instance from inflate, which inflates
 * R.layout.layout_details and passes the root to bind, or from bind alone on a root that is
 * already inflated. bind looks up each required id under the root in a fixed order. It then either
 * builds the instance with every reference set, or throws an exception that names the first id it
 * could not find. Every reference is final, so an instance keeps pointing at the same views for as
 * long as it lives.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class LayoutDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the given root to RelativeLayout
   * without checking its type first.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CoordinatorLayout attachmentLayout;

  @NonNull
  public final ImageButton ibAttachments;

  @NonNull
  public final AppCompatImageButton ibCall;

  @NonNull
  public final MaterialCardView layBasicInfo;

  /**
   * Same object as the root view: bind assigns the root itself here instead of looking up an id,
   * so this field and getRoot() return the same view.
   */
  @NonNull
  public final RelativeLayout layRequestDetails;

  @NonNull
  public final MaterialCardView layWebview;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llContract;

  @NonNull
  public final LinearLayout llDueDate;

  @NonNull
  public final LinearLayout llPriority;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final LinearLayout llTechnician;

  @NonNull
  public final MaterialTextView tvAttachmentCount;

  @NonNull
  public final MaterialTextView tvRequestAccount;

  @NonNull
  public final MaterialTextView tvRequestContact;

  @NonNull
  public final MaterialTextView tvRequestContract;

  @NonNull
  public final MaterialTextView tvRequestPriority;

  @NonNull
  public final MaterialTextView tvRequestStatus;

  @NonNull
  public final MaterialTextView tvRequestSubject;

  @NonNull
  public final MaterialTextView tvRequestSupportRep;

  @NonNull
  public final MaterialTextView tvRequestTime;

  @NonNull
  public final WebView wvRequestDetails;

  /**
   * Private so that each instance comes from bind, which has already checked that every view is
   * present; the constructor only stores the references.
   */
  private LayoutDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull CoordinatorLayout attachmentLayout, @NonNull ImageButton ibAttachments,
      @NonNull AppCompatImageButton ibCall, @NonNull MaterialCardView layBasicInfo,
      @NonNull RelativeLayout layRequestDetails, @NonNull MaterialCardView layWebview,
      @NonNull LinearLayout llAccount, @NonNull LinearLayout llContract,
      @NonNull LinearLayout llDueDate, @NonNull LinearLayout llPriority,
      @NonNull LinearLayout llStatus, @NonNull LinearLayout llTechnician,
      @NonNull MaterialTextView tvAttachmentCount, @NonNull MaterialTextView tvRequestAccount,
      @NonNull MaterialTextView tvRequestContact, @NonNull MaterialTextView tvRequestContract,
      @NonNull MaterialTextView tvRequestPriority, @NonNull MaterialTextView tvRequestStatus,
      @NonNull MaterialTextView tvRequestSubject, @NonNull MaterialTextView tvRequestSupportRep,
      @NonNull MaterialTextView tvRequestTime, @NonNull WebView wvRequestDetails) {
    this.rootView = rootView;
    this.attachmentLayout = attachmentLayout;
    this.ibAttachments = ibAttachments;
    this.ibCall = ibCall;
    this.layBasicInfo = layBasicInfo;
    this.layRequestDetails = layRequestDetails;
    this.layWebview = layWebview;
    this.llAccount = llAccount;
    this.llContract = llContract;
    this.llDueDate = llDueDate;
    this.llPriority = llPriority;
    this.llStatus = llStatus;
    this.llTechnician = llTechnician;
    this.tvAttachmentCount = tvAttachmentCount;
    this.tvRequestAccount = tvRequestAccount;
    this.tvRequestContact = tvRequestContact;
    this.tvRequestContract = tvRequestContract;
    this.tvRequestPriority = tvRequestPriority;
    this.tvRequestStatus = tvRequestStatus;
    this.tvRequestSubject = tvRequestSubject;
    this.tvRequestSupportRep = tvRequestSupportRep;
    this.tvRequestTime = tvRequestTime;
    this.wvRequestDetails = wvRequestDetails;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent, so the root is inflated without layout params from a parent and is left
   * unattached.
   */
  @NonNull
  public static LayoutDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToParent as false, so parent serves only as the source of
   * layout params; the root is added with addView afterwards when asked. When attachToParent is
   * true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static LayoutDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required view under rootView and builds the binding, or throws NullPointerException
   * naming the first missing id. It works on any root whose hierarchy has these ids, not only on
   * one made by inflate.
   */
  @NonNull
  public static LayoutDetailsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; each step sets it before its lookup, so after a break it names
    // the view that was missing.
    int id;
    // Labeled block: any failed lookup breaks out to the throw after the block, so the only way to
    // return normally is the return at the block's end.
    missingId: {
      id = R.id.attachment_layout;
      CoordinatorLayout attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = R.id.ib_attachments;
      ImageButton ibAttachments = ViewBindings.findChildViewById(rootView, id);
      if (ibAttachments == null) {
        break missingId;
      }

      // Lookups run in declaration order, so only the first missing id is reported; for example,
      // if ib_call is absent, id still holds R.id.ib_call when the break fires, and lay_basic_info
      // and the later ids are never checked.
      id = R.id.ib_call;
      AppCompatImageButton ibCall = ViewBindings.findChildViewById(rootView, id);
      if (ibCall == null) {
        break missingId;
      }

      id = R.id.lay_basic_info;
      MaterialCardView layBasicInfo = ViewBindings.findChildViewById(rootView, id);
      if (layBasicInfo == null) {
        break missingId;
      }

      // No lookup or null check here: the root itself is used, and the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout layRequestDetails = (RelativeLayout) rootView;

      id = R.id.lay_webview;
      MaterialCardView layWebview = ViewBindings.findChildViewById(rootView, id);
      if (layWebview == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_contract;
      LinearLayout llContract = ViewBindings.findChildViewById(rootView, id);
      if (llContract == null) {
        break missingId;
      }

      id = R.id.ll_due_date;
      LinearLayout llDueDate = ViewBindings.findChildViewById(rootView, id);
      if (llDueDate == null) {
        break missingId;
      }

      id = R.id.ll_priority;
      LinearLayout llPriority = ViewBindings.findChildViewById(rootView, id);
      if (llPriority == null) {
        break missingId;
      }

      id = R.id.ll_status;
      LinearLayout llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.ll_technician;
      LinearLayout llTechnician = ViewBindings.findChildViewById(rootView, id);
      if (llTechnician == null) {
        break missingId;
      }

      id = R.id.tv_attachment_count;
      MaterialTextView tvAttachmentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentCount == null) {
        break missingId;
      }

      id = R.id.tv_request_account;
      MaterialTextView tvRequestAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestAccount == null) {
        break missingId;
      }

      id = R.id.tv_request_contact;
      MaterialTextView tvRequestContact = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestContact == null) {
        break missingId;
      }

      id = R.id.tv_request_contract;
      MaterialTextView tvRequestContract = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestContract == null) {
        break missingId;
      }

      id = R.id.tv_request_priority;
      MaterialTextView tvRequestPriority = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestPriority == null) {
        break missingId;
      }

      id = R.id.tv_request_status;
      MaterialTextView tvRequestStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestStatus == null) {
        break missingId;
      }

      id = R.id.tv_request_subject;
      MaterialTextView tvRequestSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestSubject == null) {
        break missingId;
      }

      id = R.id.tv_request_support_rep;
      MaterialTextView tvRequestSupportRep = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestSupportRep == null) {
        break missingId;
      }

      id = R.id.tv_request_time;
      MaterialTextView tvRequestTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestTime == null) {
        break missingId;
      }

      // The WebView is the last required view; reaching the return below means all 21 id lookups
      // found a view.
      id = R.id.wv_request_details;
      WebView wvRequestDetails = ViewBindings.findChildViewById(rootView, id);
      if (wvRequestDetails == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as layRequestDetails, so both fields
      // point to the same view.
      return new LayoutDetailsBinding((RelativeLayout) rootView, attachmentLayout, ibAttachments,
          ibCall, layBasicInfo, layRequestDetails, layWebview, llAccount, llContract, llDueDate,
          llPriority, llStatus, llTechnician, tvAttachmentCount, tvRequestAccount, tvRequestContact,
          tvRequestContract, tvRequestPriority, tvRequestStatus, tvRequestSubject,
          tvRequestSupportRep, tvRequestTime, wvRequestDetails);
    }
    // Turns the numeric id into its resource name, in the package:type/entry form, so the message
    // names the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view surfaces as an unchecked NullPointerException from bind, so the half-found
    // views never reach a binding object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
