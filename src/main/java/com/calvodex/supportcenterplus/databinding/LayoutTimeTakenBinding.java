/*
 * Binds the layout_time_taken layout to twelve typed child views: four TextInputEditText, four
 * TextInputLayout, two ConstraintLayout and two TextView. Both inflate overloads inflate the
 * layout without attaching, attach afterwards when asked, and pass the root to bind. bind looks
 * the views up in alphabetical order of their ids. If all are found, it builds the binding;
 * otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.supportcenterplus.R;

public final class LayoutTimeTakenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The edit texts and the TextInputLayout fields come from separate ids, so, for example, etHours
   * and hours are distinct views.
   */
  @NonNull
  public final TextInputEditText etHours;

  @NonNull
  public final TextInputEditText etMinutes;

  @NonNull
  public final TextInputEditText etTotalHours;

  @NonNull
  public final TextInputEditText etTotalMinutes;

  @NonNull
  public final TextInputLayout hours;

  @NonNull
  public final ConstraintLayout layoutTotalTt;

  @NonNull
  public final ConstraintLayout layoutTt;

  @NonNull
  public final TextInputLayout minutes;

  /**
   * Typed as TextView, so the view under time_taken may be any TextView subclass.
   */
  @NonNull
  public final TextView timeTaken;

  @NonNull
  public final TextInputLayout totalHours;

  @NonNull
  public final TextInputLayout totalMinutes;

  @NonNull
  public final TextView totalTimeTaken;

  private LayoutTimeTakenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etHours, @NonNull TextInputEditText etMinutes,
      @NonNull TextInputEditText etTotalHours, @NonNull TextInputEditText etTotalMinutes,
      @NonNull TextInputLayout hours, @NonNull ConstraintLayout layoutTotalTt,
      @NonNull ConstraintLayout layoutTt, @NonNull TextInputLayout minutes,
      @NonNull TextView timeTaken, @NonNull TextInputLayout totalHours,
      @NonNull TextInputLayout totalMinutes, @NonNull TextView totalTimeTaken) {
    this.rootView = rootView;
    this.etHours = etHours;
    this.etMinutes = etMinutes;
    this.etTotalHours = etTotalHours;
    this.etTotalMinutes = etTotalMinutes;
    this.hours = hours;
    this.layoutTotalTt = layoutTotalTt;
    this.layoutTt = layoutTt;
    this.minutes = minutes;
    this.timeTaken = timeTaken;
    this.totalHours = totalHours;
    this.totalMinutes = totalMinutes;
    this.totalTimeTaken = totalTimeTaken;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimeTakenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimeTakenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the layout root even when a parent is given; parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.layout_time_taken, parent, false);
    if (attachToParent) {
      // Requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimeTakenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The block exits at the first null. For example, a missing total_minutes is reported only
    // after the ten earlier lookups succeed; any earlier missing id would be reported instead.
    missingId: {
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

      id = R.id.hours;
      // A view under hours that is not a TextInputLayout fails here with ClassCastException rather
      // than with the missing-id message.
      TextInputLayout hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.layout_total_tt;
      ConstraintLayout layoutTotalTt = ViewBindings.findChildViewById(rootView, id);
      if (layoutTotalTt == null) {
        break missingId;
      }

      id = R.id.layout_tt;
      ConstraintLayout layoutTt = ViewBindings.findChildViewById(rootView, id);
      if (layoutTt == null) {
        break missingId;
      }

      id = R.id.minutes;
      TextInputLayout minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      id = R.id.time_taken;
      TextView timeTaken = ViewBindings.findChildViewById(rootView, id);
      if (timeTaken == null) {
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

      id = R.id.total_time_taken;
      TextView totalTimeTaken = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeTaken == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several adjacent parameters share
      // a type, so swapping, say, hours and minutes would compile and bind the wrong views.
      return new LayoutTimeTakenBinding((ConstraintLayout) rootView, etHours, etMinutes,
          etTotalHours, etTotalMinutes, hours, layoutTotalTt, layoutTt, minutes, timeTaken,
          totalHours, totalMinutes, totalTimeTaken);
    }
    // id still holds the failed lookup, and getResourceName turns it into the package:type/entry
    // form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
