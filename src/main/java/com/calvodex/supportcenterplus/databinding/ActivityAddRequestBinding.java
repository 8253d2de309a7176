/*
 * Holds typed references to the views of the add-request screen so callers reach them without
 * their own id lookups. inflate builds the layout and hands its root to bind. bind finds each
 * required child by id, wraps the three included sections in their own bindings, and only then
 * calls the private constructor once with all of them. If any required view is absent, no binding
 * is created and bind throws with that view's resource name.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;
import com.fensaza.views.SDPTextInputEditText;

/**
 * Every field is final and set once in the constructor, so a binding describes only the view tree
 * it was built from; a new tree needs a fresh inflate or bind.
 */
public final class ActivityAddRequestBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SDPTextInputEditText etResolution;

  @NonNull
  public final SDPTextInputEditText etUpdateReason;

  @NonNull
  public final FloatingActionButton fabAddRequest;

  /**
   * Kept as a nested binding rather than a raw view, so the section's own children are reached
   * through it.
   */
  @NonNull
  public final LayoutAttachmentSectionInFormsBinding incAttachmentSection;

  @NonNull
  public final AppBarLayout layActionBar;

  @NonNull
  public final LinearLayout layRequestDetails;

  @NonNull
  public final TextInputLayout layResolution;

  @NonNull
  public final LinearLayout layResourceDetails;

  @NonNull
  public final TextInputLayout layUpdateReason;

  @NonNull
  public final LayoutEmptyMessageBinding layoutEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding layoutLoading;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout parentLay;

  @NonNull
  public final NestedScrollView svRequestForm;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialTextView tvResolutionHeader;

  @NonNull
  public final MaterialTextView tvResourceProperties;

  @NonNull
  public final MaterialTextView tvUpdateReasonHeader;

  /**
   * Private, so instances come only from bind, which has checked every view argument for null
   * before calling.
   */
  private ActivityAddRequestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SDPTextInputEditText etResolution, @NonNull SDPTextInputEditText etUpdateReason,
      @NonNull FloatingActionButton fabAddRequest,
      @NonNull LayoutAttachmentSectionInFormsBinding incAttachmentSection,
      @NonNull AppBarLayout layActionBar, @NonNull LinearLayout layRequestDetails,
      @NonNull TextInputLayout layResolution, @NonNull LinearLayout layResourceDetails,
      @NonNull TextInputLayout layUpdateReason,
      @NonNull LayoutEmptyMessageBinding layoutEmptyMessage,
      @NonNull LayoutLoadingBinding layoutLoading, @NonNull CoordinatorLayout parentLay,
      @NonNull NestedScrollView svRequestForm, @NonNull Toolbar toolbar,
      @NonNull MaterialTextView tvResolutionHeader, @NonNull MaterialTextView tvResourceProperties,
      @NonNull MaterialTextView tvUpdateReasonHeader) {
    this.rootView = rootView;
    this.etResolution = etResolution;
    this.etUpdateReason = etUpdateReason;
    this.fabAddRequest = fabAddRequest;
    this.incAttachmentSection = incAttachmentSection;
    this.layActionBar = layActionBar;
    this.layRequestDetails = layRequestDetails;
    this.layResolution = layResolution;
    this.layResourceDetails = layResourceDetails;
    this.layUpdateReason = layUpdateReason;
    this.layoutEmptyMessage = layoutEmptyMessage;
    this.layoutLoading = layoutLoading;
    this.parentLay = parentLay;
    this.svRequestForm = svRequestForm;
    this.toolbar = toolbar;
    this.tvResolutionHeader = tvResolutionHeader;
    this.tvResourceProperties = tvResourceProperties;
    this.tvUpdateReasonHeader = tvUpdateReasonHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while forcing attach to false lets the inflater build layout params for
    // that parent without adding the view; the view is added by hand below. If attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_add_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing the exception comes after root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAddRequestBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was not
    // found, while the return inside the block skips the error path. Checks run top to bottom:
    // with both et_resolution and toolbar missing, et_resolution is the one reported.
    missingId: {
      id = R.id.et_resolution;
      SDPTextInputEditText etResolution = ViewBindings.findChildViewById(rootView, id);
      if (etResolution == null) {
        break missingId;
      }

      id = R.id.et_update_reason;
      SDPTextInputEditText etUpdateReason = ViewBindings.findChildViewById(rootView, id);
      if (etUpdateReason == null) {
        break missingId;
      }

      id = R.id.fab_add_request;
      FloatingActionButton fabAddRequest = ViewBindings.findChildViewById(rootView, id);
      if (fabAddRequest == null) {
        break missingId;
      }

      id = R.id.inc_attachment_section;
      View incAttachmentSection = ViewBindings.findChildViewById(rootView, id);
      if (incAttachmentSection == null) {
        break missingId;
      }
      // Only the container view was checked for null; it is handed to the included layout's own
      // bind before the next lookup.
      LayoutAttachmentSectionInFormsBinding binding_incAttachmentSection = LayoutAttachmentSectionInFormsBinding.bind(incAttachmentSection);

      id = R.id.lay_action_bar;
      AppBarLayout layActionBar = ViewBindings.findChildViewById(rootView, id);
      if (layActionBar == null) {
        break missingId;
      }

      id = R.id.lay_request_details;
      LinearLayout layRequestDetails = ViewBindings.findChildViewById(rootView, id);
      if (layRequestDetails == null) {
        break missingId;
      }

      id = R.id.lay_resolution;
      TextInputLayout layResolution = ViewBindings.findChildViewById(rootView, id);
      if (layResolution == null) {
        break missingId;
      }

      id = R.id.lay_resource_details;
      LinearLayout layResourceDetails = ViewBindings.findChildViewById(rootView, id);
      if (layResourceDetails == null) {
        break missingId;
      }

      id = R.id.lay_update_reason;
      TextInputLayout layUpdateReason = ViewBindings.findChildViewById(rootView, id);
      if (layUpdateReason == null) {
        break missingId;
      }

      id = R.id.layout_empty_message;
      View layoutEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyMessage == null) {
        break missingId;
      }
      LayoutEmptyMessageBinding binding_layoutEmptyMessage = LayoutEmptyMessageBinding.bind(layoutEmptyMessage);

      id = R.id.layout_loading;
      View layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_layoutLoading = LayoutLoadingBinding.bind(layoutLoading);

      // A cast, not a lookup: a root that is not a CoordinatorLayout throws ClassCastException
      // instead of the missing-view error.
      CoordinatorLayout parentLay = (CoordinatorLayout) rootView;

      id = R.id.sv_request_form;
      NestedScrollView svRequestForm = ViewBindings.findChildViewById(rootView, id);
      if (svRequestForm == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_resolution_header;
      MaterialTextView tvResolutionHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvResolutionHeader == null) {
        break missingId;
      }

      id = R.id.tv_resource_properties;
      MaterialTextView tvResourceProperties = ViewBindings.findChildViewById(rootView, id);
      if (tvResourceProperties == null) {
        break missingId;
      }

      id = R.id.tv_update_reason_header;
      MaterialTextView tvUpdateReasonHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateReasonHeader == null) {
        break missingId;
      }

      return new ActivityAddRequestBinding((CoordinatorLayout) rootView, etResolution,
          etUpdateReason, fabAddRequest, binding_incAttachmentSection, layActionBar,
          layRequestDetails, layResolution, layResourceDetails, layUpdateReason,
          binding_layoutEmptyMessage, binding_layoutLoading, parentLay, svRequestForm, toolbar,
          tvResolutionHeader, tvResourceProperties, tvUpdateReasonHeader);
    }
    // Turns the integer id into its full resource name in package:type/entry form, so the message
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException even though nothing was dereferenced, so code handling a
    // layout mismatch must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
