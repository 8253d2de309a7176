/*
 * Holds typed references to the views of the activity_worklog_add_v3 layout, so callers reach each
 * one through a field instead of an id lookup. Either inflate method builds the view tree and
 * hands its root to bind. bind looks up every required child in a fixed order and passes them all
 * to the private constructor. Two of the fields are nested bindings built from included
 * sub-layouts rather than raw views. If any required view cannot be found, no object is created
 * and bind throws with that view's resource name.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

/**
 * Turns off the IDE nullability inspection for this class, whose fields and methods carry NonNull
 * and Nullable annotations.
 */
@SuppressWarnings("NullableProblems")
public final class ActivityWorklogAddV3Binding implements ViewBinding {
  /**
   * The view passed to bind, kept private and exposed only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CheckBox cbNonOpHours;

  @NonNull
  public final MaterialCardView cvRequestDetails;

  @NonNull
  public final TextInputLayout description;

  @NonNull
  public final TextInputLayout endDate;

  @NonNull
  public final TextInputEditText etDescription;

  @NonNull
  public final TextInputEditText etEndDate;

  @NonNull
  public final TextInputEditText etHours;

  @NonNull
  public final TextInputEditText etMinutes;

  @NonNull
  public final TextInputEditText etOtherCharges;

  @NonNull
  public final TextInputEditText etStartDate;

  @NonNull
  public final TextInputEditText etTechnician;

  @NonNull
  public final TextInputEditText etTimeEntryType;

  @NonNull
  public final FloatingActionButton fabDone;

  @NonNull
  public final TextInputLayout hours;

  @NonNull
  public final RelativeLayout layToolbar;

  @NonNull
  public final ConstraintLayout layoutAddWorklog;

  @NonNull
  public final TextInputLayout minutes;

  @NonNull
  public final TextInputLayout otherCharges;

  @NonNull
  public final TextInputLayout startDate;

  @NonNull
  public final TextInputLayout technician;

  @NonNull
  public final TextView timeTaken;

  @NonNull
  public final MaterialTextView tvWorklogAddTitle;

  @NonNull
  public final AppCompatImageButton worklogAddIbClose;

  /**
   * This is the binding for the included empty-message layout, not the included view itself; bind
   * wraps the found view with LayoutEmptyMessageBinding.bind.
   */
  @NonNull
  public final LayoutEmptyMessageBinding worklogAddLayEmptyMessage;

  /**
   * Likewise, this is a nested LayoutLoadingBinding that wraps the included loading layout.
   */
  @NonNull
  public final LayoutLoadingBinding worklogAddLayLoading;

  @NonNull
  public final TextInputLayout worklogType;

  /**
   * The constructor is private, so instances come only from bind, which passes a non-null value
   * for every argument once all lookups have succeeded.
   */
  private ActivityWorklogAddV3Binding(@NonNull CoordinatorLayout rootView,
      @NonNull CheckBox cbNonOpHours, @NonNull MaterialCardView cvRequestDetails,
      @NonNull TextInputLayout description, @NonNull TextInputLayout endDate,
      @NonNull TextInputEditText etDescription, @NonNull TextInputEditText etEndDate,
      @NonNull TextInputEditText etHours, @NonNull TextInputEditText etMinutes,
      @NonNull TextInputEditText etOtherCharges, @NonNull TextInputEditText etStartDate,
      @NonNull TextInputEditText etTechnician, @NonNull TextInputEditText etTimeEntryType,
      @NonNull FloatingActionButton fabDone, @NonNull TextInputLayout hours,
      @NonNull RelativeLayout layToolbar, @NonNull ConstraintLayout layoutAddWorklog,
      @NonNull TextInputLayout minutes, @NonNull TextInputLayout otherCharges,
      @NonNull TextInputLayout startDate, @NonNull TextInputLayout technician,
      @NonNull TextView timeTaken, @NonNull MaterialTextView tvWorklogAddTitle,
      @NonNull AppCompatImageButton worklogAddIbClose,
      @NonNull LayoutEmptyMessageBinding worklogAddLayEmptyMessage,
      @NonNull LayoutLoadingBinding worklogAddLayLoading, @NonNull TextInputLayout worklogType) {
    this.rootView = rootView;
    this.cbNonOpHours = cbNonOpHours;
    this.cvRequestDetails = cvRequestDetails;
    this.description = description;
    this.endDate = endDate;
    this.etDescription = etDescription;
    this.etEndDate = etEndDate;
    this.etHours = etHours;
    this.etMinutes = etMinutes;
    this.etOtherCharges = etOtherCharges;
    this.etStartDate = etStartDate;
    this.etTechnician = etTechnician;
    this.etTimeEntryType = etTimeEntryType;
    this.fabDone = fabDone;
    this.hours = hours;
    this.layToolbar = layToolbar;
    this.layoutAddWorklog = layoutAddWorklog;
    this.minutes = minutes;
    this.otherCharges = otherCharges;
    this.startDate = startDate;
    this.technician = technician;
    this.timeTaken = timeTaken;
    this.tvWorklogAddTitle = tvWorklogAddTitle;
    this.worklogAddIbClose = worklogAddIbClose;
    this.worklogAddLayEmptyMessage = worklogAddLayEmptyMessage;
    this.worklogAddLayLoading = worklogAddLayLoading;
    this.worklogType = worklogType;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same root instance on every call; bind has already cast it to CoordinatorLayout.
    return rootView;
  }

  @NonNull
  public static ActivityWorklogAddV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the layout's root element gets no parent
    // to build its layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorklogAddV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own top view rather than parent, and bind
    // must receive that view; a non-null parent is still used to build that view's layout params.
    View root = inflater.inflate(R.layout.activity_worklog_add_v3, parent, false);
    // Attaching is done here instead. With attachToParent true, a null parent makes addView throw
    // NullPointerException, so a parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Checks the required views one by one in declaration order, searching for each among rootView's
   * descendants with ViewBindings.findChildViewById. The first view not found stops the checks, so
   * later views are never looked up and only that first id is reported.
   */
  @NonNull
  public static ActivityWorklogAddV3Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cb_non_op_hours;
      CheckBox cbNonOpHours = ViewBindings.findChildViewById(rootView, id);
      if (cbNonOpHours == null) {
        break missingId;
      }

      id = R.id.cv_request_details;
      MaterialCardView cvRequestDetails = ViewBindings.findChildViewById(rootView, id);
      if (cvRequestDetails == null) {
        break missingId;
      }

      id = R.id.description;
      TextInputLayout description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.end_date;
      TextInputLayout endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.et_description;
      TextInputEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.et_end_date;
      TextInputEditText etEndDate = ViewBindings.findChildViewById(rootView, id);
      if (etEndDate == null) {
        break missingId;
      }

      // For example, if et_hours is absent, the six views before it are found, id is left at
      // R.id.et_hours when the break happens, and the exception names that resource.
      id = R.id.et_hours;
      TextInputEditText etHours = ViewBindings.findChildViewById(rootView, id);
      if (etHours == null) {
        break missingId;
      }

      id = R.id.et_minutes;
      TextInputEditText etMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etMinutes == null) {
        break missingId;
      }

      id = R.id.et_other_charges;
      TextInputEditText etOtherCharges = ViewBindings.findChildViewById(rootView, id);
      if (etOtherCharges == null) {
        break missingId;
      }

      id = R.id.et_start_date;
      TextInputEditText etStartDate = ViewBindings.findChildViewById(rootView, id);
      if (etStartDate == null) {
        break missingId;
      }

      id = R.id.et_technician;
      TextInputEditText etTechnician = ViewBindings.findChildViewById(rootView, id);
      if (etTechnician == null) {
        break missingId;
      }

      id = R.id.et_time_entry_type;
      TextInputEditText etTimeEntryType = ViewBindings.findChildViewById(rootView, id);
      if (etTimeEntryType == null) {
        break missingId;
      }

      id = R.id.fab_done;
      FloatingActionButton fabDone = ViewBindings.findChildViewById(rootView, id);
      if (fabDone == null) {
        break missingId;
      }

      id = R.id.hours;
      TextInputLayout hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.lay_toolbar;
      RelativeLayout layToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layToolbar == null) {
        break missingId;
      }

      id = R.id.layout_add_worklog;
      ConstraintLayout layoutAddWorklog = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddWorklog == null) {
        break missingId;
      }

      id = R.id.minutes;
      TextInputLayout minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      id = R.id.other_charges;
      TextInputLayout otherCharges = ViewBindings.findChildViewById(rootView, id);
      if (otherCharges == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextInputLayout startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.technician;
      TextInputLayout technician = ViewBindings.findChildViewById(rootView, id);
      if (technician == null) {
        break missingId;
      }

      id = R.id.time_taken;
      TextView timeTaken = ViewBindings.findChildViewById(rootView, id);
      if (timeTaken == null) {
        break missingId;
      }

      id = R.id.tv_worklog_add_title;
      MaterialTextView tvWorklogAddTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorklogAddTitle == null) {
        break missingId;
      }

      id = R.id.worklog_add_ib_close;
      AppCompatImageButton worklogAddIbClose = ViewBindings.findChildViewById(rootView, id);
      if (worklogAddIbClose == null) {
        break missingId;
      }

      id = R.id.worklog_add_lay_empty_message;
      // Looked up as a plain View because it is the root of an included layout; the typed field
      // comes from the nested bind below.
      View worklogAddLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (worklogAddLayEmptyMessage == null) {
        break missingId;
      }
      // Only the nested binding is kept; the plain view found above is not stored in any field of
      // this class.
      LayoutEmptyMessageBinding binding_worklogAddLayEmptyMessage = LayoutEmptyMessageBinding.bind(worklogAddLayEmptyMessage);

      id = R.id.worklog_add_lay_loading;
      View worklogAddLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (worklogAddLayLoading == null) {
        break missingId;
      }
      // Same pattern as the empty-message include: the view is found first, then wrapped in its
      // own binding.
      LayoutLoadingBinding binding_worklogAddLayLoading = LayoutLoadingBinding.bind(worklogAddLayLoading);

      id = R.id.worklog_type;
      TextInputLayout worklogType = ViewBindings.findChildViewById(rootView, id);
      if (worklogType == null) {
        break missingId;
      }

      // Reached only after all 26 lookups succeed. The cast throws ClassCastException if rootView
      // is not a CoordinatorLayout, so bind must be given this layout's own root.
      return new ActivityWorklogAddV3Binding((CoordinatorLayout) rootView, cbNonOpHours,
          cvRequestDetails, description, endDate, etDescription, etEndDate, etHours, etMinutes,
          etOtherCharges, etStartDate, etTechnician, etTimeEntryType, fabDone, hours, layToolbar,
          layoutAddWorklog, minutes, otherCharges, startDate, technician, timeTaken,
          tvWorklogAddTitle, worklogAddIbClose, binding_worklogAddLayEmptyMessage,
          binding_worklogAddLayLoading, worklogType);
    }
    // The numeric id left by the break is turned into its full package:type/name resource name, so
    // the message names the view rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned. For the et_hours example, the message is the fixed prefix
    // followed by that view's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
