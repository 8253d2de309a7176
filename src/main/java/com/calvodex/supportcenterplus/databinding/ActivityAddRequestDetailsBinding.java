/*
 * Collects the views of the activity_add_request_details layout into one object with a final field
 * per view, built the same way as ActivityActionsBinding. Both inflate methods end in bind, which
 * resolves every required id in a fixed order, wraps the two included sub-layouts in their own
 * bindings, and reuses the root itself as one of the fields. bind calls the private constructor
 * only when every lookup succeeds. Otherwise it throws with the name of the first missing id, so
 * an instance never holds a null field.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.supportcenterplus.R;

/**
 * All fields are final and assigned once; getRoot and addRequestTemplateConstraintLayout return
 * the same object.
 */
public final class ActivityAddRequestDetailsBinding implements ViewBinding {
  /**
   * A nested binding over the included layout found under add_request_lay_empty_message, not the
   * included view; the views inside the include are reached through its fields.
   */
  @NonNull
  public final LayoutEmptyMessageBinding addRequestLayEmptyMessage;

  /**
   * Same arrangement as addRequestLayEmptyMessage, built from the view under
   * add_request_lay_loading.
   */
  @NonNull
  public final LayoutLoadingBinding addRequestLayLoading;

  @NonNull
  public final LinearLayout addRequestLl;

  /**
   * Not a separate child view: bind fills it with the root view itself. It is therefore the same
   * object that getRoot returns, and any change made through one is seen through the other.
   */
  @NonNull
  public final ConstraintLayout addRequestTemplateConstraintLayout;

  @NonNull
  public final RelativeLayout attachmentLayout;

  /**
   * Typed as RecyclerView, so callers can set an adapter or layout manager on it directly;
   * technicianLayoutRecyclerView has the same type.
   */
  @NonNull
  public final RecyclerView attachmentLayoutRecyclerView;

  @NonNull
  public final TextView attachmentLayoutTextView;

  @NonNull
  public final MaterialCardView cvRequestDescription;

  @NonNull
  public final MaterialCardView cvRequestDetails;

  @NonNull
  public final RelativeLayout descriptionLayout;

  @NonNull
  public final FloatingActionButton fabAddRequest;

  @NonNull
  public final ImageView ibAttachment;

  @NonNull
  public final ImageView ivAttachmentLayout;

  @NonNull
  public final ImageView ivDescriptionLayout;

  @NonNull
  public final ImageView ivTechnicianLayout;

  @NonNull
  public final LinearLayout layAddRequestWebview;

  @NonNull
  public final RelativeLayout layoutRequestDescription;

  @NonNull
  public final RelativeLayout layoutRequestDetails;

  @NonNull
  public final AppCompatImageButton requestAddDetailsIbClose;

  @NonNull
  public final RelativeLayout requestAddDetailsLayToolbar;

  @NonNull
  public final NestedScrollView requestTemplateNestedScrollView;

  @NonNull
  public final RelativeLayout technicianLayout;

  @NonNull
  public final RecyclerView technicianLayoutRecyclerView;

  @NonNull
  public final TextView tvDescriptionLayout;

  @NonNull
  public final TextView tvRequestAddDetails;

  @NonNull
  public final TextView tvRequestHeading;

  @NonNull
  public final TextView tvTechnicianLayout;

  @NonNull
  public final WebView wvAddRequest;

  /**
   * Private, so only bind builds instances; the root arrives twice, once as rootView and again as
   * addRequestTemplateConstraintLayout.
   */
  private ActivityAddRequestDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyMessageBinding addRequestLayEmptyMessage,
      @NonNull LayoutLoadingBinding addRequestLayLoading, @NonNull LinearLayout addRequestLl,
      @NonNull ConstraintLayout addRequestTemplateConstraintLayout,
      @NonNull RelativeLayout attachmentLayout,
      @NonNull RecyclerView attachmentLayoutRecyclerView,
      @NonNull TextView attachmentLayoutTextView,
      @NonNull MaterialCardView cvRequestDescription,
      @NonNull MaterialCardView cvRequestDetails,
      @NonNull RelativeLayout descriptionLayout,
      @NonNull FloatingActionButton fabAddRequest,
      @NonNull ImageView ibAttachment,
      @NonNull ImageView ivAttachmentLayout,
      @NonNull ImageView ivDescriptionLayout,
      @NonNull ImageView ivTechnicianLayout,
      @NonNull LinearLayout layAddRequestWebview,
      @NonNull RelativeLayout layoutRequestDescription,
      @NonNull RelativeLayout layoutRequestDetails,
      @NonNull AppCompatImageButton requestAddDetailsIbClose,
      @NonNull RelativeLayout requestAddDetailsLayToolbar,
      @NonNull NestedScrollView requestTemplateNestedScrollView,
      @NonNull RelativeLayout technicianLayout,
      @NonNull RecyclerView technicianLayoutRecyclerView,
      @NonNull TextView tvDescriptionLayout,
      @NonNull TextView tvRequestAddDetails,
      @NonNull TextView tvRequestHeading,
      @NonNull TextView tvTechnicianLayout,
      @NonNull WebView wvAddRequest) {
    this.rootView = rootView;
    this.addRequestLayEmptyMessage = addRequestLayEmptyMessage;
    this.addRequestLayLoading = addRequestLayLoading;
    this.addRequestLl = addRequestLl;
    this.addRequestTemplateConstraintLayout = addRequestTemplateConstraintLayout;
    this.attachmentLayout = attachmentLayout;
    this.attachmentLayoutRecyclerView = attachmentLayoutRecyclerView;
    this.attachmentLayoutTextView = attachmentLayoutTextView;
    this.cvRequestDescription = cvRequestDescription;
    this.cvRequestDetails = cvRequestDetails;
    this.descriptionLayout = descriptionLayout;
    this.fabAddRequest = fabAddRequest;
    this.ibAttachment = ibAttachment;
    this.ivAttachmentLayout = ivAttachmentLayout;
    this.ivDescriptionLayout = ivDescriptionLayout;
    this.ivTechnicianLayout = ivTechnicianLayout;
    this.layAddRequestWebview = layAddRequestWebview;
    this.layoutRequestDescription = layoutRequestDescription;
    this.layoutRequestDetails = layoutRequestDetails;
    this.requestAddDetailsIbClose = requestAddDetailsIbClose;
    this.requestAddDetailsLayToolbar = requestAddDetailsLayToolbar;
    this.requestTemplateNestedScrollView = requestTemplateNestedScrollView;
    this.technicianLayout = technicianLayout;
    this.technicianLayoutRecyclerView = technicianLayoutRecyclerView;
    this.tvDescriptionLayout = tvDescriptionLayout;
    this.tvRequestAddDetails = tvRequestAddDetails;
    this.tvRequestHeading = tvRequestHeading;
    this.tvTechnicianLayout = tvTechnicianLayout;
    this.wvAddRequest = wvAddRequest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Final and assigned first in the constructor; it is never null, because bind reaches the
   * constructor only after the root has been cast successfully.
   */
  private final ConstraintLayout rootView;

  @NonNull
  public static ActivityAddRequestDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddRequestDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to LayoutInflater, which would then return the parent instead of the
    // layout root. A given parent still supplies layout parameters, and bind below always receives
    // the layout's own root.
    View root = inflater.inflate(R.layout.activity_add_request_details, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it with no
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddRequestDetailsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below, with its id.
    int id;
    // The id variable is overwritten before every lookup, so after a break it holds exactly the id
    // that failed. For example, if the attachment list is the first absent view, it holds
    // R.id.attachment_layout_recycler_view, and no later lookup is attempted.
    missingId: {
      id = R.id.add_request_lay_empty_message;
      // The include's root is fetched as a plain View; how its children are resolved is decided by
      // the nested bind on the next line, not by this lookup.
      View addRequestLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (addRequestLayEmptyMessage == null) {
        break missingId;
      }
      // Any exception from this nested bind propagates out of the method at once, before the
      // remaining ids are checked.
      LayoutEmptyMessageBinding binding_addRequestLayEmptyMessage = LayoutEmptyMessageBinding.bind(addRequestLayEmptyMessage);

      id = R.id.add_request_lay_loading;
      View addRequestLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (addRequestLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_addRequestLayLoading = LayoutLoadingBinding.bind(addRequestLayLoading);

      id = R.id.add_request_ll;
      LinearLayout addRequestLl = ViewBindings.findChildViewById(rootView, id);
      if (addRequestLl == null) {
        break missingId;
      }

      // The root is cast here, third in order, with no id lookup and no null check. A layout whose
      // root is not a ConstraintLayout fails with ClassCastException at this point, even if a
      // later id is also missing. The first two lookups still run before this cast.
      ConstraintLayout addRequestTemplateConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.attachment_layout;
      RelativeLayout attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = R.id.attachment_layout_recycler_view;
      // The assignment narrows the result to RecyclerView, so a view of another class under this
      // id throws ClassCastException rather than taking the break; the break only handles an
      // absent view.
      RecyclerView attachmentLayoutRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayoutRecyclerView == null) {
        break missingId;
      }

      id = R.id.attachment_layout_text_view;
      TextView attachmentLayoutTextView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayoutTextView == null) {
        break missingId;
      }

      id = R.id.cv_request_description;
      MaterialCardView cvRequestDescription = ViewBindings.findChildViewById(rootView, id);
      if (cvRequestDescription == null) {
        break missingId;
      }

      id = R.id.cv_request_details;
      MaterialCardView cvRequestDetails = ViewBindings.findChildViewById(rootView, id);
      if (cvRequestDetails == null) {
        break missingId;
      }

      id = R.id.description_layout;
      RelativeLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.fab_add_request;
      FloatingActionButton fabAddRequest = ViewBindings.findChildViewById(rootView, id);
      if (fabAddRequest == null) {
        break missingId;
      }

      id = R.id.ib_attachment;
      // ib_attachment only has to resolve to an ImageView, so any ImageView subclass at that id
      // satisfies the type.
      ImageView ibAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ibAttachment == null) {
        break missingId;
      }

      id = R.id.iv_attachment_layout;
      ImageView ivAttachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentLayout == null) {
        break missingId;
      }

      id = R.id.iv_description_layout;
      ImageView ivDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.iv_technician_layout;
      ImageView ivTechnicianLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivTechnicianLayout == null) {
        break missingId;
      }

      id = R.id.lay_add_request_webview;
      LinearLayout layAddRequestWebview = ViewBindings.findChildViewById(rootView, id);
      if (layAddRequestWebview == null) {
        break missingId;
      }

      id = R.id.layout_request_description;
      RelativeLayout layoutRequestDescription = ViewBindings.findChildViewById(rootView, id);
      if (layoutRequestDescription == null) {
        break missingId;
      }

      id = R.id.layout_request_details;
      RelativeLayout layoutRequestDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutRequestDetails == null) {
        break missingId;
      }

      id = R.id.request_add_details_ib_close;
      AppCompatImageButton requestAddDetailsIbClose = ViewBindings.findChildViewById(rootView, id);
      if (requestAddDetailsIbClose == null) {
        break missingId;
      }

      id = R.id.request_add_details_lay_toolbar;
      RelativeLayout requestAddDetailsLayToolbar = ViewBindings.findChildViewById(rootView, id);
      if (requestAddDetailsLayToolbar == null) {
        break missingId;
      }

      id = R.id.request_template_nested_scroll_view;
      // A NestedScrollView is required here; a plain ScrollView under this id would fail the cast,
      // because it is not a subclass of NestedScrollView.
      NestedScrollView requestTemplateNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (requestTemplateNestedScrollView == null) {
        break missingId;
      }

      id = R.id.technician_layout;
      RelativeLayout technicianLayout = ViewBindings.findChildViewById(rootView, id);
      if (technicianLayout == null) {
        break missingId;
      }

      id = R.id.technician_layout_recycler_view;
      RecyclerView technicianLayoutRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (technicianLayoutRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_description_layout;
      TextView tvDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.tv_request_add_details;
      TextView tvRequestAddDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestAddDetails == null) {
        break missingId;
      }

      id = R.id.tv_request_heading;
      TextView tvRequestHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestHeading == null) {
        break missingId;
      }

      id = R.id.tv_technician_layout;
      TextView tvTechnicianLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvTechnicianLayout == null) {
        break missingId;
      }

      id = R.id.wv_add_request;
      // This is the last lookup; reaching the return below means every id from
      // add_request_lay_empty_message through wv_add_request was found.
      WebView wvAddRequest = ViewBindings.findChildViewById(rootView, id);
      if (wvAddRequest == null) {
        break missingId;
      }

      // The first argument casts rootView again; this cast cannot fail here, because the same cast
      // already succeeded for addRequestTemplateConstraintLayout.
      return new ActivityAddRequestDetailsBinding((ConstraintLayout) rootView,
          binding_addRequestLayEmptyMessage, binding_addRequestLayLoading, addRequestLl,
          addRequestTemplateConstraintLayout, attachmentLayout, attachmentLayoutRecyclerView,
          attachmentLayoutTextView, cvRequestDescription, cvRequestDetails, descriptionLayout,
          fabAddRequest, ibAttachment, ivAttachmentLayout, ivDescriptionLayout, ivTechnicianLayout,
          layAddRequestWebview, layoutRequestDescription, layoutRequestDetails,
          requestAddDetailsIbClose, requestAddDetailsLayToolbar, requestTemplateNestedScrollView,
          technicianLayout, technicianLayoutRecyclerView, tvDescriptionLayout, tvRequestAddDetails,
          tvRequestHeading, tvTechnicianLayout, wvAddRequest);
    }
    // getResourceName gives a package:type/entry string, such as package:id/wv_add_request, so the
    // message names the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as an unchecked NullPointerException from bind and from both inflate methods; none
    // of them catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
