/*
 * Binds the views of the activity_worklog_add layout to typed, final fields so callers can reach
 * them without repeated id lookups. Callers either inflate the layout through one of the two
 * inflate methods, both of which end in bind, or pass an already inflated root to bind directly.
 * bind looks up every required view by id under that root in a fixed alphabetical order and wraps
 * the two included sub-layouts in their own binding objects. Only then does it call the private
 * constructor, so an instance it returns holds no null field. If any lookup fails, no instance is
 * built and a NullPointerException names the first missing id.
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
 * Holds only references and has no state beyond them. The final fields are assigned once, in the
 * constructor, and nothing here mutates or replaces them afterwards.
 */
public final class ActivityWorklogAddBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is typed as CoordinatorLayout because
   * bind casts the supplied root to that type before construction.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CheckBox cbBillable;

  @NonNull
  public final CheckBox cbHolidayHours;

  @NonNull
  public final CheckBox cbNonOpHours;

  @NonNull
  public final CheckBox cbOpHours;

  @NonNull
  public final CheckBox cbWeekendHours;

  @NonNull
  public final MaterialCardView cvRequestDetails;

  /**
   * TextInputLayout fields and their TextInputEditText counterparts, for example description and
   * etDescription, are separate fields found under separate ids. Neither is derived from the other
   * in this class.
   */
  @NonNull
  public final TextInputLayout description;

  @NonNull
  public final TextInputLayout endDate;

  @NonNull
  public final TextInputEditText etDescription;

  @NonNull
  public final TextInputEditText etEndDate;

  @NonNull
  public final TextInputEditText etHolidayHours;

  @NonNull
  public final TextInputEditText etHolidayMinutes;

  @NonNull
  public final TextInputEditText etHours;

  @NonNull
  public final TextInputEditText etMinutes;

  @NonNull
  public final TextInputEditText etNonOperationalHours;

  @NonNull
  public final TextInputEditText etNonOperationalMinutes;

  @NonNull
  public final TextInputEditText etOperationalHours;

  @NonNull
  public final TextInputEditText etOperationalMinutes;

  @NonNull
  public final TextInputEditText etStartDate;

  @NonNull
  public final TextInputEditText etTechnician;

  @NonNull
  public final TextInputEditText etTimeEntryType;

  @NonNull
  public final TextInputEditText etTotalCost;

  @NonNull
  public final TextInputEditText etTotalHours;

  @NonNull
  public final TextInputEditText etTotalMinutes;

  @NonNull
  public final TextInputEditText etWeekendHours;

  @NonNull
  public final TextInputEditText etWeekendMinutes;

  @NonNull
  public final FloatingActionButton fabDone;

  @NonNull
  public final TextInputLayout holidayHours;

  @NonNull
  public final TextInputLayout holidayMinutes;

  @NonNull
  public final TextInputLayout hours;

  @NonNull
  public final RelativeLayout layToolbar;

  @NonNull
  public final ConstraintLayout layoutAddWorklog;

  @NonNull
  public final ConstraintLayout layoutHolidayHours;

  @NonNull
  public final ConstraintLayout layoutNonOperationalHours;

  @NonNull
  public final ConstraintLayout layoutOperationalHours;

  @NonNull
  public final ConstraintLayout layoutWeekendHours;

  @NonNull
  public final TextInputLayout minutes;

  @NonNull
  public final TextInputLayout nonOperationalHours;

  @NonNull
  public final TextInputLayout nonOperationalMinutes;

  @NonNull
  public final TextInputLayout operationalHours;

  @NonNull
  public final TextInputLayout operationalMinutes;

  @NonNull
  public final TextInputLayout startDate;

  @NonNull
  public final TextInputLayout technician;

  /**
   * Declared as a plain TextView, so bind accepts a TextView or any subclass found under
   * time_taken.
   */
  @NonNull
  public final TextView timeTaken;

  @NonNull
  public final TextInputLayout totalCost;

  @NonNull
  public final TextInputLayout totalHours;

  @NonNull
  public final TextInputLayout totalMinutes;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final TextView tvHolidayHours;

  @NonNull
  public final TextView tvNonOperationalHours;

  @NonNull
  public final TextView tvOperationalHours;

  @NonNull
  public final TextView tvWeekendHours;

  /**
   * Typed as MaterialTextView, unlike the other text labels. The view under tv_worklog_add_title
   * must be that class or a subclass, otherwise the assignment inside bind fails with a
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final MaterialTextView tvWorklogAddTitle;

  @NonNull
  public final TextInputLayout weekendHours;

  @NonNull
  public final TextInputLayout weekendMinutes;

  @NonNull
  public final AppCompatImageButton worklogAddIbClose;

  /**
   * Holds a nested binding object rather than a View. bind finds the included view by id and then
   * wraps it, so views inside that sub-layout are reached through this object.
   */
  @NonNull
  public final LayoutEmptyMessageBinding worklogAddLayEmptyMessage;

  /**
   * Same arrangement as worklogAddLayEmptyMessage, built from the view found under
   * worklog_add_lay_loading.
   */
  @NonNull
  public final LayoutLoadingBinding worklogAddLayLoading;

  @NonNull
  public final TextInputLayout worklogType;

  /**
   * Private, so bind is the only way to obtain an instance, and its null checks run before any
   * object exists. The parameter order must match the argument list in bind exactly. Several
   * parameters share a type, so swapping two of them would still compile but would wire fields to
   * the wrong views.
   */
  private ActivityWorklogAddBinding(@NonNull CoordinatorLayout rootView, @NonNull CheckBox cbBillable,
      @NonNull CheckBox cbHolidayHours, @NonNull CheckBox cbNonOpHours, @NonNull CheckBox cbOpHours,
      @NonNull CheckBox cbWeekendHours, @NonNull MaterialCardView cvRequestDetails,
      @NonNull TextInputLayout description, @NonNull TextInputLayout endDate,
      @NonNull TextInputEditText etDescription, @NonNull TextInputEditText etEndDate,
      @NonNull TextInputEditText etHolidayHours, @NonNull TextInputEditText etHolidayMinutes,
      @NonNull TextInputEditText etHours, @NonNull TextInputEditText etMinutes,
      @NonNull TextInputEditText etNonOperationalHours,
      @NonNull TextInputEditText etNonOperationalMinutes,
      @NonNull TextInputEditText etOperationalHours,
      @NonNull TextInputEditText etOperationalMinutes, @NonNull TextInputEditText etStartDate,
      @NonNull TextInputEditText etTechnician, @NonNull TextInputEditText etTimeEntryType,
      @NonNull TextInputEditText etTotalCost, @NonNull TextInputEditText etTotalHours,
      @NonNull TextInputEditText etTotalMinutes, @NonNull TextInputEditText etWeekendHours,
      @NonNull TextInputEditText etWeekendMinutes, @NonNull FloatingActionButton fabDone,
      @NonNull TextInputLayout holidayHours, @NonNull TextInputLayout holidayMinutes,
      @NonNull TextInputLayout hours, @NonNull RelativeLayout layToolbar,
      @NonNull ConstraintLayout layoutAddWorklog, @NonNull ConstraintLayout layoutHolidayHours,
      @NonNull ConstraintLayout layoutNonOperationalHours,
      @NonNull ConstraintLayout layoutOperationalHours,
      @NonNull ConstraintLayout layoutWeekendHours, @NonNull TextInputLayout minutes,
      @NonNull TextInputLayout nonOperationalHours, @NonNull TextInputLayout nonOperationalMinutes,
      @NonNull TextInputLayout operationalHours, @NonNull TextInputLayout operationalMinutes,
      @NonNull TextInputLayout startDate, @NonNull TextInputLayout technician,
      @NonNull TextView timeTaken, @NonNull TextInputLayout totalCost,
      @NonNull TextInputLayout totalHours, @NonNull TextInputLayout totalMinutes,
      @NonNull TextView totalTime, @NonNull TextView tvHolidayHours,
      @NonNull TextView tvNonOperationalHours, @NonNull TextView tvOperationalHours,
      @NonNull TextView tvWeekendHours, @NonNull MaterialTextView tvWorklogAddTitle,
      @NonNull TextInputLayout weekendHours, @NonNull TextInputLayout weekendMinutes,
      @NonNull AppCompatImageButton worklogAddIbClose,
      @NonNull LayoutEmptyMessageBinding worklogAddLayEmptyMessage,
      @NonNull LayoutLoadingBinding worklogAddLayLoading, @NonNull TextInputLayout worklogType) {
    // These are plain reference assignments. No view is looked up, inspected or changed during
    // construction.
    this.rootView = rootView;
    this.cbBillable = cbBillable;
    this.cbHolidayHours = cbHolidayHours;
    this.cbNonOpHours = cbNonOpHours;
    this.cbOpHours = cbOpHours;
    this.cbWeekendHours = cbWeekendHours;
    this.cvRequestDetails = cvRequestDetails;
    this.description = description;
    this.endDate = endDate;
    this.etDescription = etDescription;
    this.etEndDate = etEndDate;
    this.etHolidayHours = etHolidayHours;
    this.etHolidayMinutes = etHolidayMinutes;
    this.etHours = etHours;
    this.etMinutes = etMinutes;
    this.etNonOperationalHours = etNonOperationalHours;
    this.etNonOperationalMinutes = etNonOperationalMinutes;
    this.etOperationalHours = etOperationalHours;
    this.etOperationalMinutes = etOperationalMinutes;
    this.etStartDate = etStartDate;
    this.etTechnician = etTechnician;
    this.etTimeEntryType = etTimeEntryType;
    this.etTotalCost = etTotalCost;
    this.etTotalHours = etTotalHours;
    this.etTotalMinutes = etTotalMinutes;
    this.etWeekendHours = etWeekendHours;
    this.etWeekendMinutes = etWeekendMinutes;
    this.fabDone = fabDone;
    this.holidayHours = holidayHours;
    this.holidayMinutes = holidayMinutes;
    this.hours = hours;
    this.layToolbar = layToolbar;
    this.layoutAddWorklog = layoutAddWorklog;
    this.layoutHolidayHours = layoutHolidayHours;
    this.layoutNonOperationalHours = layoutNonOperationalHours;
    this.layoutOperationalHours = layoutOperationalHours;
    this.layoutWeekendHours = layoutWeekendHours;
    this.minutes = minutes;
    this.nonOperationalHours = nonOperationalHours;
    this.nonOperationalMinutes = nonOperationalMinutes;
    this.operationalHours = operationalHours;
    this.operationalMinutes = operationalMinutes;
    this.startDate = startDate;
    this.technician = technician;
    this.timeTaken = timeTaken;
    this.totalCost = totalCost;
    this.totalHours = totalHours;
    this.totalMinutes = totalMinutes;
    this.totalTime = totalTime;
    this.tvHolidayHours = tvHolidayHours;
    this.tvNonOperationalHours = tvNonOperationalHours;
    this.tvOperationalHours = tvOperationalHours;
    this.tvWeekendHours = tvWeekendHours;
    this.tvWorklogAddTitle = tvWorklogAddTitle;
    this.weekendHours = weekendHours;
    this.weekendMinutes = weekendMinutes;
    this.worklogAddIbClose = worklogAddIbClose;
    this.worklogAddLayEmptyMessage = worklogAddLayEmptyMessage;
    this.worklogAddLayLoading = worklogAddLayLoading;
    this.worklogType = worklogType;
  }

  /**
   * Narrows the View return type of the ViewBinding interface to CoordinatorLayout, so callers get
   * the concrete root type without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater cannot build
   * layout params for the root, so the root's layout_ attributes are not applied until some
   * container adds it.
   */
  @NonNull
  public static ActivityWorklogAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly. When attachToParent is false, parent may be null and is used only during inflation.
   */
  @NonNull
  public static ActivityWorklogAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attachment, even when the caller asked to attach. With
    // true, LayoutInflater returns the parent instead of the layout's own root, and bind would
    // then search and cast the wrong view. Passing the parent still lets the inflater create
    // matching layout params for the root.
    View root = inflater.inflate(R.layout.activity_worklog_add, parent, false);
    // Attachment happens here, after inflation, so root stays the layout's own CoordinatorLayout.
    // For example, a caller passing a FrameLayout and true gets that root added as the
    // FrameLayout's last child and receives a binding whose getRoot is the CoordinatorLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    // Views are bound after any attachment, so a missing-view exception leaves the root already
    // added to parent.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, or at least a CoordinatorLayout containing every
   * listed id. Otherwise bind throws either the missing-view exception or, at construction, a
   * ClassCastException. No field is ever null in a returned binding.
   */
  @NonNull
  public static ActivityWorklogAddBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block has two exits. The final return leaves the method with a binding, and any
    // break skips that return and falls through to the exception below it.
    missingId: {
      // Lookups run in alphabetical order of id name, which decides which id is reported. If both
      // et_hours and weekend_minutes are absent, the break at et_hours fires first and the message
      // names et_hours.
      id = R.id.cb_billable;
      // findChildViewById is generic, so the CheckBox type is checked by the cast that the
      // compiler inserts at this assignment. A view of another class under this id throws a
      // ClassCastException here instead of breaking out.
      CheckBox cbBillable = ViewBindings.findChildViewById(rootView, id);
      if (cbBillable == null) {
        break missingId;
      }

      id = R.id.cb_holiday_hours;
      CheckBox cbHolidayHours = ViewBindings.findChildViewById(rootView, id);
      if (cbHolidayHours == null) {
        break missingId;
      }

      id = R.id.cb_non_op_hours;
      CheckBox cbNonOpHours = ViewBindings.findChildViewById(rootView, id);
      if (cbNonOpHours == null) {
        break missingId;
      }

      id = R.id.cb_op_hours;
      CheckBox cbOpHours = ViewBindings.findChildViewById(rootView, id);
      if (cbOpHours == null) {
        break missingId;
      }

      id = R.id.cb_weekend_hours;
      CheckBox cbWeekendHours = ViewBindings.findChildViewById(rootView, id);
      if (cbWeekendHours == null) {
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

      // The edit text is found by its own id, independently of the description layout found just
      // before. Each of the two can be reported missing separately.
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

      id = R.id.et_holiday_hours;
      TextInputEditText etHolidayHours = ViewBindings.findChildViewById(rootView, id);
      if (etHolidayHours == null) {
        break missingId;
      }

      id = R.id.et_holiday_minutes;
      TextInputEditText etHolidayMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etHolidayMinutes == null) {
        break missingId;
      }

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

      id = R.id.et_non_operational_hours;
      TextInputEditText etNonOperationalHours = ViewBindings.findChildViewById(rootView, id);
      if (etNonOperationalHours == null) {
        break missingId;
      }

      id = R.id.et_non_operational_minutes;
      TextInputEditText etNonOperationalMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etNonOperationalMinutes == null) {
        break missingId;
      }

      id = R.id.et_operational_hours;
      TextInputEditText etOperationalHours = ViewBindings.findChildViewById(rootView, id);
      if (etOperationalHours == null) {
        break missingId;
      }

      id = R.id.et_operational_minutes;
      TextInputEditText etOperationalMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etOperationalMinutes == null) {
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

      id = R.id.et_total_cost;
      TextInputEditText etTotalCost = ViewBindings.findChildViewById(rootView, id);
      if (etTotalCost == null) {
        break missingId;
      }

      id = R.id.et_total_hours;
      TextInputEditText etTotalHours = ViewBindings.findChildViewById(rootView, id);
      if (etTotalHours == null) {
        break missingId;
      }

      id = R.id.et_total_minutes;
      TextInputEditText etTotalMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etTotalMinutes == null) {
        break missingId;
      }

      id = R.id.et_weekend_hours;
      TextInputEditText etWeekendHours = ViewBindings.findChildViewById(rootView, id);
      if (etWeekendHours == null) {
        break missingId;
      }

      id = R.id.et_weekend_minutes;
      TextInputEditText etWeekendMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etWeekendMinutes == null) {
        break missingId;
      }

      id = R.id.fab_done;
      FloatingActionButton fabDone = ViewBindings.findChildViewById(rootView, id);
      if (fabDone == null) {
        break missingId;
      }

      id = R.id.holiday_hours;
      TextInputLayout holidayHours = ViewBindings.findChildViewById(rootView, id);
      if (holidayHours == null) {
        break missingId;
      }

      id = R.id.holiday_minutes;
      TextInputLayout holidayMinutes = ViewBindings.findChildViewById(rootView, id);
      if (holidayMinutes == null) {
        break missingId;
      }

      // Each id is looked up once, and a found view is held in a local until construction. A null
      // result stops the scan at once, so views after the first missing one are never searched.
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

      id = R.id.layout_holiday_hours;
      ConstraintLayout layoutHolidayHours = ViewBindings.findChildViewById(rootView, id);
      if (layoutHolidayHours == null) {
        break missingId;
      }

      id = R.id.layout_non_operational_hours;
      ConstraintLayout layoutNonOperationalHours = ViewBindings.findChildViewById(rootView, id);
      if (layoutNonOperationalHours == null) {
        break missingId;
      }

      id = R.id.layout_operational_hours;
      ConstraintLayout layoutOperationalHours = ViewBindings.findChildViewById(rootView, id);
      if (layoutOperationalHours == null) {
        break missingId;
      }

      id = R.id.layout_weekend_hours;
      ConstraintLayout layoutWeekendHours = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeekendHours == null) {
        break missingId;
      }

      id = R.id.minutes;
      TextInputLayout minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      id = R.id.non_operational_hours;
      TextInputLayout nonOperationalHours = ViewBindings.findChildViewById(rootView, id);
      if (nonOperationalHours == null) {
        break missingId;
      }

      id = R.id.non_operational_minutes;
      TextInputLayout nonOperationalMinutes = ViewBindings.findChildViewById(rootView, id);
      if (nonOperationalMinutes == null) {
        break missingId;
      }

      id = R.id.operational_hours;
      TextInputLayout operationalHours = ViewBindings.findChildViewById(rootView, id);
      if (operationalHours == null) {
        break missingId;
      }

      id = R.id.operational_minutes;
      TextInputLayout operationalMinutes = ViewBindings.findChildViewById(rootView, id);
      if (operationalMinutes == null) {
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

      // The loop over remaining ids continues only while every earlier lookup has succeeded. By
      // this point all 46 views before time_taken have been found.
      id = R.id.time_taken;
      TextView timeTaken = ViewBindings.findChildViewById(rootView, id);
      if (timeTaken == null) {
        break missingId;
      }

      id = R.id.total_cost;
      TextInputLayout totalCost = ViewBindings.findChildViewById(rootView, id);
      if (totalCost == null) {
        break missingId;
      }

      id = R.id.total_hours;
      TextInputLayout totalHours = ViewBindings.findChildViewById(rootView, id);
      if (totalHours == null) {
        break missingId;
      }

      id = R.id.total_minutes;
      TextInputLayout totalMinutes = ViewBindings.findChildViewById(rootView, id);
      if (totalMinutes == null) {
        break missingId;
      }

      id = R.id.total_time;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.tv_holiday_hours;
      TextView tvHolidayHours = ViewBindings.findChildViewById(rootView, id);
      if (tvHolidayHours == null) {
        break missingId;
      }

      id = R.id.tv_non_operational_hours;
      TextView tvNonOperationalHours = ViewBindings.findChildViewById(rootView, id);
      if (tvNonOperationalHours == null) {
        break missingId;
      }

      id = R.id.tv_operational_hours;
      TextView tvOperationalHours = ViewBindings.findChildViewById(rootView, id);
      if (tvOperationalHours == null) {
        break missingId;
      }

      id = R.id.tv_weekend_hours;
      TextView tvWeekendHours = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekendHours == null) {
        break missingId;
      }

      // A view of another TextView type under this id fails with a ClassCastException here, even
      // though a view was found.
      id = R.id.tv_worklog_add_title;
      MaterialTextView tvWorklogAddTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorklogAddTitle == null) {
        break missingId;
      }

      id = R.id.weekend_hours;
      TextInputLayout weekendHours = ViewBindings.findChildViewById(rootView, id);
      if (weekendHours == null) {
        break missingId;
      }

      id = R.id.weekend_minutes;
      TextInputLayout weekendMinutes = ViewBindings.findChildViewById(rootView, id);
      if (weekendMinutes == null) {
        break missingId;
      }

      id = R.id.worklog_add_ib_close;
      AppCompatImageButton worklogAddIbClose = ViewBindings.findChildViewById(rootView, id);
      if (worklogAddIbClose == null) {
        break missingId;
      }

      // An included sub-layout is found as a plain View first. This lets the null check and the
      // error message use the include's own id before the nested binding is built.
      id = R.id.worklog_add_lay_empty_message;
      View worklogAddLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (worklogAddLayEmptyMessage == null) {
        break missingId;
      }
      // The nested bind runs immediately, before the remaining lookups. Its result, not the raw
      // View, is what the constructor receives.
      LayoutEmptyMessageBinding binding_worklogAddLayEmptyMessage = LayoutEmptyMessageBinding.bind(worklogAddLayEmptyMessage);

      // Same pattern as the empty-message include: null check on the include's id, then wrap.
      id = R.id.worklog_add_lay_loading;
      View worklogAddLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (worklogAddLayLoading == null) {
        break missingId;
      }
      // Built here so the constructor receives a ready LayoutLoadingBinding for the
      // worklogAddLayLoading field.
      LayoutLoadingBinding binding_worklogAddLayLoading = LayoutLoadingBinding.bind(worklogAddLayLoading);

      // Last lookup. A layout that lacks only worklog_type still builds both nested bindings above
      // before the exception is thrown.
      id = R.id.worklog_type;
      TextInputLayout worklogType = ViewBindings.findChildViewById(rootView, id);
      if (worklogType == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only after all 59 lookups succeed. A root of another
      // type therefore fails with a ClassCastException and never with the missing-view message.
      return new ActivityWorklogAddBinding((CoordinatorLayout) rootView, cbBillable,
          cbHolidayHours, cbNonOpHours, cbOpHours, cbWeekendHours, cvRequestDetails, description,
          endDate, etDescription, etEndDate, etHolidayHours, etHolidayMinutes, etHours, etMinutes,
          etNonOperationalHours, etNonOperationalMinutes, etOperationalHours, etOperationalMinutes,
          etStartDate, etTechnician, etTimeEntryType, etTotalCost, etTotalHours, etTotalMinutes,
          etWeekendHours, etWeekendMinutes, fabDone, holidayHours, holidayMinutes, hours, layToolbar,
          layoutAddWorklog, layoutHolidayHours, layoutNonOperationalHours, layoutOperationalHours,
          layoutWeekendHours, minutes, nonOperationalHours, nonOperationalMinutes, operationalHours,
          operationalMinutes, startDate, technician, timeTaken, totalCost, totalHours, totalMinutes,
          totalTime, tvHolidayHours, tvNonOperationalHours, tvOperationalHours, tvWeekendHours,
          tvWorklogAddTitle, weekendHours, weekendMinutes, worklogAddIbClose,
          binding_worklogAddLayEmptyMessage, binding_worklogAddLayLoading, worklogType);
    }
    // id still holds the value assigned just before the failing lookup, because every break
    // follows its own assignment. getResourceName returns the package:type/entry form, for example
    // com.calvodex.supportcenterplus:id/fab_done.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only through a break from the labeled block, because the block's normal path ends in
    // return. The message carries the full resource name, not the bare numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
