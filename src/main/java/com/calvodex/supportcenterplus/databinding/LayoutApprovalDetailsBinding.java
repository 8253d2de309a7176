/*
 * Binds the approval-details layout to typed view references: info rows, attachment controls, a
 * properties list with its empty-message block, and a `WebView` for the request body. `inflate`
 * creates the tree from `R.layout.layout_approval_details` and passes it to `bind`. `bind` looks
 * up each child by id in a fixed order and stops at the first one missing, reporting that id. Two
 * fields are not plain lookups: the empty-message include is wrapped in its own
 * `LayoutEmptyMessageBinding`, and `layRequestDetails` is the `RelativeLayout` root itself. The
 * constructor is private, so an instance exists only when every lookup succeeded.
 */
package com.calvodex.supportcenterplus.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

@SuppressLint("NonConstantResourceId")
public final class LayoutApprovalDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CoordinatorLayout approvalAttachmentLayout;

  /**
   * A nested binding, not a view: the include's inner views are reached through it, and its root
   * is the view found under `approval_properties_lay_empty_message`.
   */
  @NonNull
  public final LayoutEmptyMessageBinding approvalPropertiesLayEmptyMessage;

  /**
   * The list this layout pairs with the empty-message block above; the binding only exposes both
   * and does not choose which one shows.
   */
  @NonNull
  public final RecyclerView approvalPropertiesRecyclerView;

  @NonNull
  public final ImageButton ibApprovalAttachments;

  @NonNull
  public final LinearLayout layApprovalRequestDescription;

  @NonNull
  public final MaterialCardView layApprovalRequestWebview;

  @NonNull
  public final MaterialCardView layBasicInfo;

  /**
   * Holds the same object as the private `rootView`, since `bind` casts the root into it; it gives
   * public access to the root under this name.
   */
  @NonNull
  public final RelativeLayout layRequestDetails;

  @NonNull
  public final LinearLayout llApprovalAccount;

  @NonNull
  public final LinearLayout llApprovalContract;

  @NonNull
  public final LinearLayout llApprovalDueDate;

  @NonNull
  public final LinearLayout llApprovalPriority;

  @NonNull
  public final LinearLayout llApprovalStatus;

  @NonNull
  public final LinearLayout llApprovalTechnician;

  @NonNull
  public final MaterialTextView tvApprovalAttachmentCount;

  @NonNull
  public final MaterialTextView tvApprovalDetailSubject;

  @NonNull
  public final MaterialTextView tvApprovalPropertiesText;

  @NonNull
  public final MaterialTextView tvApprovalRequestAccount;

  @NonNull
  public final MaterialTextView tvApprovalRequestContract;

  @NonNull
  public final MaterialTextView tvApprovalRequestDescriptionText;

  @NonNull
  public final MaterialTextView tvApprovalRequestPriority;

  @NonNull
  public final MaterialTextView tvApprovalRequestStatus;

  @NonNull
  public final MaterialTextView tvApprovalRequestSupportRep;

  @NonNull
  public final MaterialTextView tvApprovalRequestTime;

  @NonNull
  public final MaterialTextView tvApprovalRequesterName;

  /**
   * Found like the other children and stored as-is; this class sets no `WebView` options, so any
   * configuration is up to the caller.
   */
  @NonNull
  public final WebView wvApprovalRequestDetails;

  /**
   * Reached only from `bind`, after every lookup and the nested bind have succeeded; it only
   * stores references.
   */
  private LayoutApprovalDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull CoordinatorLayout approvalAttachmentLayout,
      @NonNull LayoutEmptyMessageBinding approvalPropertiesLayEmptyMessage,
      @NonNull RecyclerView approvalPropertiesRecyclerView,
      @NonNull ImageButton ibApprovalAttachments,
      @NonNull LinearLayout layApprovalRequestDescription,
      @NonNull MaterialCardView layApprovalRequestWebview, @NonNull MaterialCardView layBasicInfo,
      @NonNull RelativeLayout layRequestDetails, @NonNull LinearLayout llApprovalAccount,
      @NonNull LinearLayout llApprovalContract, @NonNull LinearLayout llApprovalDueDate,
      @NonNull LinearLayout llApprovalPriority, @NonNull LinearLayout llApprovalStatus,
      @NonNull LinearLayout llApprovalTechnician,
      @NonNull MaterialTextView tvApprovalAttachmentCount,
      @NonNull MaterialTextView tvApprovalDetailSubject,
      @NonNull MaterialTextView tvApprovalPropertiesText,
      @NonNull MaterialTextView tvApprovalRequestAccount,
      @NonNull MaterialTextView tvApprovalRequestContract,
      @NonNull MaterialTextView tvApprovalRequestDescriptionText,
      @NonNull MaterialTextView tvApprovalRequestPriority,
      @NonNull MaterialTextView tvApprovalRequestStatus,
      @NonNull MaterialTextView tvApprovalRequestSupportRep,
      @NonNull MaterialTextView tvApprovalRequestTime,
      @NonNull MaterialTextView tvApprovalRequesterName, @NonNull WebView wvApprovalRequestDetails) {
    this.rootView = rootView;
    this.approvalAttachmentLayout = approvalAttachmentLayout;
    this.approvalPropertiesLayEmptyMessage = approvalPropertiesLayEmptyMessage;
    this.approvalPropertiesRecyclerView = approvalPropertiesRecyclerView;
    this.ibApprovalAttachments = ibApprovalAttachments;
    this.layApprovalRequestDescription = layApprovalRequestDescription;
    this.layApprovalRequestWebview = layApprovalRequestWebview;
    this.layBasicInfo = layBasicInfo;
    this.layRequestDetails = layRequestDetails;
    this.llApprovalAccount = llApprovalAccount;
    this.llApprovalContract = llApprovalContract;
    this.llApprovalDueDate = llApprovalDueDate;
    this.llApprovalPriority = llApprovalPriority;
    this.llApprovalStatus = llApprovalStatus;
    this.llApprovalTechnician = llApprovalTechnician;
    this.tvApprovalAttachmentCount = tvApprovalAttachmentCount;
    this.tvApprovalDetailSubject = tvApprovalDetailSubject;
    this.tvApprovalPropertiesText = tvApprovalPropertiesText;
    this.tvApprovalRequestAccount = tvApprovalRequestAccount;
    this.tvApprovalRequestContract = tvApprovalRequestContract;
    this.tvApprovalRequestDescriptionText = tvApprovalRequestDescriptionText;
    this.tvApprovalRequestPriority = tvApprovalRequestPriority;
    this.tvApprovalRequestStatus = tvApprovalRequestStatus;
    this.tvApprovalRequestSupportRep = tvApprovalRequestSupportRep;
    this.tvApprovalRequestTime = tvApprovalRequestTime;
    this.tvApprovalRequesterName = tvApprovalRequesterName;
    this.wvApprovalRequestDetails = wvApprovalRequestDetails;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that `bind` cast to `RelativeLayout`; `layRequestDetails` refers to this
    // same object.
    return rootView;
  }

  @NonNull
  public static LayoutApprovalDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without container layout params;
    // the caller adds `getRoot()`.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutApprovalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params; attaching is done below
    // when asked. `attachToParent` true with a null parent fails at `addView`.
    View root = inflater.inflate(R.layout.layout_approval_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutApprovalDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Order matters only for the report: the first absent id in this sequence is the one named.
      // A root that is not a `ViewGroup` makes `findChildViewById` return null here at once.
      id = R.id.approval_attachment_layout;
      CoordinatorLayout approvalAttachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (approvalAttachmentLayout == null) {
        break missingId;
      }

      id = R.id.approval_properties_lay_empty_message;
      // Fetched as a plain `View` because it is the root of an included layout, which
      // `LayoutEmptyMessageBinding` binds on its own.
      View approvalPropertiesLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (approvalPropertiesLayEmptyMessage == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested `bind` is never handed null; the nested
      // binding, not the raw view, goes into the field.
      LayoutEmptyMessageBinding binding_approvalPropertiesLayEmptyMessage = LayoutEmptyMessageBinding.bind(approvalPropertiesLayEmptyMessage);

      id = R.id.approval_properties_recycler_view;
      RecyclerView approvalPropertiesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (approvalPropertiesRecyclerView == null) {
        break missingId;
      }

      id = R.id.ib_approval_attachments;
      ImageButton ibApprovalAttachments = ViewBindings.findChildViewById(rootView, id);
      if (ibApprovalAttachments == null) {
        break missingId;
      }

      id = R.id.lay_approval_request_description;
      LinearLayout layApprovalRequestDescription = ViewBindings.findChildViewById(rootView, id);
      if (layApprovalRequestDescription == null) {
        break missingId;
      }

      id = R.id.lay_approval_request_webview;
      MaterialCardView layApprovalRequestWebview = ViewBindings.findChildViewById(rootView, id);
      if (layApprovalRequestWebview == null) {
        break missingId;
      }

      id = R.id.lay_basic_info;
      MaterialCardView layBasicInfo = ViewBindings.findChildViewById(rootView, id);
      if (layBasicInfo == null) {
        break missingId;
      }

      // No lookup here: `findChildViewById` searches only below the root, so the root is taken by
      // casting. `id` is not changed, so a later failure still names the next looked-up child. A
      // root that is not a `RelativeLayout` throws `ClassCastException` at this point.
      RelativeLayout layRequestDetails = (RelativeLayout) rootView;

      // The row containers and their text views that follow are looked up separately. Each row
      // layout and each value view must exist under its own id, or the bind stops at it.
      id = R.id.ll_approval_account;
      LinearLayout llApprovalAccount = ViewBindings.findChildViewById(rootView, id);
      if (llApprovalAccount == null) {
        break missingId;
      }

      id = R.id.ll_approval_contract;
      LinearLayout llApprovalContract = ViewBindings.findChildViewById(rootView, id);
      if (llApprovalContract == null) {
        break missingId;
      }

      id = R.id.ll_approval_due_date;
      LinearLayout llApprovalDueDate = ViewBindings.findChildViewById(rootView, id);
      if (llApprovalDueDate == null) {
        break missingId;
      }

      id = R.id.ll_approval_priority;
      LinearLayout llApprovalPriority = ViewBindings.findChildViewById(rootView, id);
      if (llApprovalPriority == null) {
        break missingId;
      }

      id = R.id.ll_approval_status;
      LinearLayout llApprovalStatus = ViewBindings.findChildViewById(rootView, id);
      if (llApprovalStatus == null) {
        break missingId;
      }

      id = R.id.ll_approval_technician;
      LinearLayout llApprovalTechnician = ViewBindings.findChildViewById(rootView, id);
      if (llApprovalTechnician == null) {
        break missingId;
      }

      // Resolved after all the row containers, so a layout missing both a row and a text view
      // reports the row's id.
      id = R.id.tv_approval_attachment_count;
      MaterialTextView tvApprovalAttachmentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalAttachmentCount == null) {
        break missingId;
      }

      id = R.id.tv_approval_detail_subject;
      MaterialTextView tvApprovalDetailSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalDetailSubject == null) {
        break missingId;
      }

      id = R.id.tv_approval_properties_text;
      MaterialTextView tvApprovalPropertiesText = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalPropertiesText == null) {
        break missingId;
      }

      id = R.id.tv_approval_request_account;
      MaterialTextView tvApprovalRequestAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalRequestAccount == null) {
        break missingId;
      }

      id = R.id.tv_approval_request_contract;
      MaterialTextView tvApprovalRequestContract = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalRequestContract == null) {
        break missingId;
      }

      id = R.id.tv_approval_request_description_text;
      MaterialTextView tvApprovalRequestDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalRequestDescriptionText == null) {
        break missingId;
      }

      id = R.id.tv_approval_request_priority;
      MaterialTextView tvApprovalRequestPriority = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalRequestPriority == null) {
        break missingId;
      }

      id = R.id.tv_approval_request_status;
      MaterialTextView tvApprovalRequestStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalRequestStatus == null) {
        break missingId;
      }

      id = R.id.tv_approval_request_support_rep;
      MaterialTextView tvApprovalRequestSupportRep = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalRequestSupportRep == null) {
        break missingId;
      }

      id = R.id.tv_approval_request_time;
      MaterialTextView tvApprovalRequestTime = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalRequestTime == null) {
        break missingId;
      }

      id = R.id.tv_approval_requester_name;
      MaterialTextView tvApprovalRequesterName = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalRequesterName == null) {
        break missingId;
      }

      id = R.id.wv_approval_request_details;
      // Last lookup: reaching the return below means every id in the sequence resolved.
      WebView wvApprovalRequestDetails = ViewBindings.findChildViewById(rootView, id);
      if (wvApprovalRequestDetails == null) {
        break missingId;
      }

      // Casts `rootView` a second time for the private root field; by now the cast above has
      // already succeeded, so it cannot fail here.
      return new LayoutApprovalDetailsBinding((RelativeLayout) rootView, approvalAttachmentLayout,
          binding_approvalPropertiesLayEmptyMessage, approvalPropertiesRecyclerView,
          ibApprovalAttachments, layApprovalRequestDescription, layApprovalRequestWebview,
          layBasicInfo, layRequestDetails, llApprovalAccount, llApprovalContract, llApprovalDueDate,
          llApprovalPriority, llApprovalStatus, llApprovalTechnician, tvApprovalAttachmentCount,
          tvApprovalDetailSubject, tvApprovalPropertiesText, tvApprovalRequestAccount,
          tvApprovalRequestContract, tvApprovalRequestDescriptionText, tvApprovalRequestPriority,
          tvApprovalRequestStatus, tvApprovalRequestSupportRep, tvApprovalRequestTime,
          tvApprovalRequesterName, wvApprovalRequestDetails);
    }
    // Runs only after a break, with `id` set to the child that failed. `getResourceName` turns it
    // into the qualified `package:id/name` form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
