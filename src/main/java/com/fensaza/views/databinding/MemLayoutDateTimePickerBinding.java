/*
 * Holds typed references to a date and time picker layout whose root is a ScrollView: a Barrier, a
 * DatePicker, a TimePicker, a TabLayout, a MaterialTextView and a MaterialButton. inflate inflates
 * R.layout.mem_layout_date_time_picker and delegates to bind, which finds the six children by id
 * and either builds the binding or throws a NullPointerException naming the first id it cannot
 * find. No logic switches between the pickers or reads their values; that is left to the caller.
 */
package com.fensaza.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.fensaza.views.R;

/**
 * Every public field is non-null once bind returns, and none is reassigned later.
 */
public final class MemLayoutDateTimePickerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The Barrier is a required lookup like the visible views, so removing it from the layout makes
   * bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final TabLayout dateTimeTB;

  @NonNull
  public final MaterialTextView dateTimeTV;

  @NonNull
  public final MaterialButton setBtn;

  @NonNull
  public final TimePicker timePicker;

  private MemLayoutDateTimePickerBinding(@NonNull ScrollView rootView, @NonNull Barrier barrier,
      @NonNull DatePicker datePicker, @NonNull TabLayout dateTimeTB,
      @NonNull MaterialTextView dateTimeTV, @NonNull MaterialButton setBtn,
      @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.datePicker = datePicker;
    this.dateTimeTB = dateTimeTB;
    this.dateTimeTV = dateTimeTV;
    this.setBtn = setBtn;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MemLayoutDateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static MemLayoutDateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the ScrollView itself, which bind then casts.
    View root = inflater.inflate(R.layout.mem_layout_date_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemLayoutDateTimePickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks ids in the order barrier, datePicker, dateTimeTB, dateTimeTV, setBtn, timePicker; on
    // a break, id holds the first one that was not found.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.dateTimeTB;
      TabLayout dateTimeTB = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeTB == null) {
        break missingId;
      }

      id = R.id.dateTimeTV;
      MaterialTextView dateTimeTV = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeTV == null) {
        break missingId;
      }

      id = R.id.setBtn;
      MaterialButton setBtn = ViewBindings.findChildViewById(rootView, id);
      if (setBtn == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // Reached only after all six lookups; the cast fails with ClassCastException if the root is
      // not a ScrollView.
      return new MemLayoutDateTimePickerBinding((ScrollView) rootView, barrier, datePicker,
          dateTimeTB, dateTimeTV, setBtn, timePicker);
    }
    // For example, a layout without timePicker leaves id as R.id.timePicker and the message names
    // id/timePicker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
