/*
 * Collects the views of the layout_biiling_details layout into typed fields for screens that read
 * or fill in time entries. The entries are grouped as operational, non-operational, holiday and
 * weekend. Each group has a checkbox, a label, a ConstraintLayout container, and hours and minutes
 * fields, each field being a TextInputEditText inside a TextInputLayout. The inflate overloads
 * create the layout and delegate to bind. bind resolves all 28 child views in a fixed order and
 * constructs the binding only if every lookup succeeds. Otherwise it throws, naming the first id
 * it could not find. The class stores view references only and does no reading, parsing or
 * validation of the entered values.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.supportcenterplus.R;

public final class LayoutBiilingDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One checkbox per group. The operational one is named cbOpHours and bound to cb_op_hours,
   * unlike the other three, which spell out their group name.
   */
  @NonNull
  public final CheckBox cbHolidayHours;

  @NonNull
  public final CheckBox cbNonOperationalHours;

  @NonNull
  public final CheckBox cbOpHours;

  @NonNull
  public final CheckBox cbWeekendHours;

  /**
   * Editable text fields, two per group: one for hours and one for minutes. Any conversion of
   * their text to numbers happens in callers.
   */
  @NonNull
  public final TextInputEditText etHolidayHours;

  @NonNull
  public final TextInputEditText etHolidayMinutes;

  @NonNull
  public final TextInputEditText etNonOperationalHours;

  @NonNull
  public final TextInputEditText etNonOperationalMinutes;

  @NonNull
  public final TextInputEditText etOperationalHours;

  @NonNull
  public final TextInputEditText etOperationalMinutes;

  @NonNull
  public final TextInputEditText etWeekendHours;

  @NonNull
  public final TextInputEditText etWeekendMinutes;

  /**
   * Wrapper layouts that hold the edit texts above. They are separate fields, so a caller can set
   * hints or errors on the wrapper while reading text from the edit text.
   */
  @NonNull
  public final TextInputLayout holidayHours;

  @NonNull
  public final TextInputLayout holidayMinutes;

  /**
   * Per-group containers, one for each of the four groups.
   */
  @NonNull
  public final ConstraintLayout layoutHolidayHours;

  @NonNull
  public final ConstraintLayout layoutNonOperationalHours;

  @NonNull
  public final ConstraintLayout layoutOperationalHours;

  @NonNull
  public final ConstraintLayout layoutWeekendHours;

  @NonNull
  public final TextInputLayout nonOperationalHours;

  @NonNull
  public final TextInputLayout nonOperationalMinutes;

  @NonNull
  public final TextInputLayout operationalHours;

  @NonNull
  public final TextInputLayout operationalMinutes;

  /**
   * Label text views for the four groups; these are plain TextView, not MaterialTextView.
   */
  @NonNull
  public final TextView tvHolidayHours;

  @NonNull
  public final TextView tvNonOperationalHours;

  @NonNull
  public final TextView tvOperationalHours;

  @NonNull
  public final TextView tvWeekendHours;

  @NonNull
  public final TextInputLayout weekendHours;

  @NonNull
  public final TextInputLayout weekendMinutes;

  /**
   * Private, so the only way to get an instance is bind. The argument order must match the call in
   * bind exactly. Several parameters share a type, such as eight TextInputEditText and eight
   * TextInputLayout, so swapped arguments would still compile but wire the wrong views to the
   * fields.
   */
  private LayoutBiilingDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbHolidayHours, @NonNull CheckBox cbNonOperationalHours,
      @NonNull CheckBox cbOpHours, @NonNull CheckBox cbWeekendHours,
      @NonNull TextInputEditText etHolidayHours, @NonNull TextInputEditText etHolidayMinutes,
      @NonNull TextInputEditText etNonOperationalHours,
      @NonNull TextInputEditText etNonOperationalMinutes,
      @NonNull TextInputEditText etOperationalHours,
      @NonNull TextInputEditText etOperationalMinutes,
      @NonNull TextInputEditText etWeekendHours, @NonNull TextInputEditText etWeekendMinutes,
      @NonNull TextInputLayout holidayHours, @NonNull TextInputLayout holidayMinutes,
      @NonNull ConstraintLayout layoutHolidayHours,
      @NonNull ConstraintLayout layoutNonOperationalHours,
      @NonNull ConstraintLayout layoutOperationalHours,
      @NonNull ConstraintLayout layoutWeekendHours,
      @NonNull TextInputLayout nonOperationalHours,
      @NonNull TextInputLayout nonOperationalMinutes,
      @NonNull TextInputLayout operationalHours, @NonNull TextInputLayout operationalMinutes,
      @NonNull TextView tvHolidayHours, @NonNull TextView tvNonOperationalHours,
      @NonNull TextView tvOperationalHours, @NonNull TextView tvWeekendHours,
      @NonNull TextInputLayout weekendHours, @NonNull TextInputLayout weekendMinutes) {
    this.rootView = rootView;
    this.cbHolidayHours = cbHolidayHours;
    this.cbNonOperationalHours = cbNonOperationalHours;
    this.cbOpHours = cbOpHours;
    this.cbWeekendHours = cbWeekendHours;
    this.etHolidayHours = etHolidayHours;
    this.etHolidayMinutes = etHolidayMinutes;
    this.etNonOperationalHours = etNonOperationalHours;
    this.etNonOperationalMinutes = etNonOperationalMinutes;
    this.etOperationalHours = etOperationalHours;
    this.etOperationalMinutes = etOperationalMinutes;
    this.etWeekendHours = etWeekendHours;
    this.etWeekendMinutes = etWeekendMinutes;
    this.holidayHours = holidayHours;
    this.holidayMinutes = holidayMinutes;
    this.layoutHolidayHours = layoutHolidayHours;
    this.layoutNonOperationalHours = layoutNonOperationalHours;
    this.layoutOperationalHours = layoutOperationalHours;
    this.layoutWeekendHours = layoutWeekendHours;
    this.nonOperationalHours = nonOperationalHours;
    this.nonOperationalMinutes = nonOperationalMinutes;
    this.operationalHours = operationalHours;
    this.operationalMinutes = operationalMinutes;
    this.tvHolidayHours = tvHolidayHours;
    this.tvNonOperationalHours = tvNonOperationalHours;
    this.tvOperationalHours = tvOperationalHours;
    this.tvWeekendHours = tvWeekendHours;
    this.weekendHours = weekendHours;
    this.weekendMinutes = weekendMinutes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBiilingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent-derived layout params; the caller must add it to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBiilingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater itself: the parent is passed only to supply layout
    // params, and the explicit addView below attaches when asked. A null parent together with
    // attachToParent true cannot work, so callers wanting attachment must supply a parent.
    View root = inflater.inflate(R.layout.layout_biiling_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional addView, so a missing view throws only after the root has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutBiilingDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block implements fail-fast lookup. Every step assigns id before searching, so
    // on any break id identifies the view that was not found, and all later ids are skipped.
    // Example: if the four checkboxes and et_holiday_hours are present but et_holiday_minutes is
    // absent, the loop stops at the sixth lookup and the exception names et_holiday_minutes.
    missingId: {
      id = R.id.cb_holiday_hours;
      // findChildViewById searches beneath the given root, and its generic result is cast to the
      // declared local type. A view that has this id but a different class would therefore fail
      // with ClassCastException on assignment, not take the missing-id path.
      CheckBox cbHolidayHours = ViewBindings.findChildViewById(rootView, id);
      if (cbHolidayHours == null) {
        break missingId;
      }

      id = R.id.cb_non_operational_hours;
      CheckBox cbNonOperationalHours = ViewBindings.findChildViewById(rootView, id);
      if (cbNonOperationalHours == null) {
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

      // The eight edit texts are looked up before their wrappers. So when both an edit text and
      // its wrapper are absent, the reported id is the edit text's.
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

      // Group containers are resolved after all edit texts and wrappers for holiday, so a layout
      // missing a container still passes the earlier checks before failing here.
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

      // The last two lookups are the weekend wrappers; passing them means all 28 views exist.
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

      // The unchecked cast requires the layout's top view to be a ConstraintLayout. The argument
      // order mirrors the constructor signature and must be kept in step with it when views are
      // added or removed.
      return new LayoutBiilingDetailsBinding((ConstraintLayout) rootView, cbHolidayHours,
          cbNonOperationalHours, cbOpHours, cbWeekendHours, etHolidayHours, etHolidayMinutes,
          etNonOperationalHours, etNonOperationalMinutes, etOperationalHours, etOperationalMinutes,
          etWeekendHours, etWeekendMinutes, holidayHours, holidayMinutes, layoutHolidayHours,
          layoutNonOperationalHours, layoutOperationalHours, layoutWeekendHours,
          nonOperationalHours, nonOperationalMinutes, operationalHours, operationalMinutes,
          tvHolidayHours, tvNonOperationalHours, tvOperationalHours, tvWeekendHours, weekendHours,
          weekendMinutes);
    }
    // Only reachable by breaking out of the block above. The resource name is resolved from the
    // root's Resources, so the id must belong to this app's resources for getResourceName to
    // succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
