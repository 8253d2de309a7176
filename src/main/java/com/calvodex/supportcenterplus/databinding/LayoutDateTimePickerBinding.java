/*
 * Binds the date and time picker layout: a LinearLayout root with date and time pickers, a tab
 * layout, two text views, a view flipper, a progress bar and an update button. inflate builds the
 * tree, and bind looks up all nine children in a fixed order, each one required. The first child
 * that is missing ends bind with a NullPointerException naming its id. The root is cast only after
 * every lookup succeeds.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.calvodex.supportcenterplus.R;

@SuppressWarnings("javadoc")
public final class LayoutDateTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnUpdate;

  @NonNull
  public final DatePicker datePicker;

  /**
   * Obtained by id lookup in bind, unlike rootView, which is the inflated root itself.
   */
  @NonNull
  public final LinearLayout layDateTimePicker;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TabLayout tbDateTime;

  @NonNull
  public final TextView textViewShowDate;

  @NonNull
  public final TextView textViewShowTime;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final ViewFlipper viewFlipper;

  private LayoutDateTimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnUpdate, @NonNull DatePicker datePicker,
      @NonNull LinearLayout layDateTimePicker, @NonNull ProgressBar loadingProgressBar,
      @NonNull TabLayout tbDateTime, @NonNull TextView textViewShowDate,
      @NonNull TextView textViewShowTime, @NonNull TimePicker timePicker,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.datePicker = datePicker;
    this.layDateTimePicker = layDateTimePicker;
    this.loadingProgressBar = loadingProgressBar;
    this.tbDateTime = tbDateTime;
    this.textViewShowDate = textViewShowDate;
    this.textViewShowTime = textViewShowTime;
    this.timePicker = timePicker;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container. The three-argument
    // overload is the one to use when the view will live inside a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the layout's own root. The parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.layout_date_time_picker, parent, false);
    // With attachToParent true and a null parent, this throws a NullPointerException, since parent
    // is used unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDateTimePickerBinding bind(@NonNull View rootView) {
    // Breaks out to the exception below at the first missing view.
    int id;
    missingId: {
      // The order matters only for the error. If both btn_update and time_picker are missing, the
      // message names btn_update because it is checked first.
      id = R.id.btn_update;
      MaterialButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.date_picker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      // Found by lookup like the other children rather than taken from rootView.
      id = R.id.lay_date_time_picker;
      LinearLayout layDateTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (layDateTimePicker == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.tb_date_time;
      TabLayout tbDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tbDateTime == null) {
        break missingId;
      }

      id = R.id.textViewShowDate;
      TextView textViewShowDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewShowDate == null) {
        break missingId;
      }

      id = R.id.textViewShowTime;
      TextView textViewShowTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewShowTime == null) {
        break missingId;
      }

      // Checked after both text views, so with only the time picker absent, id holds time_picker
      // when the loop of checks breaks out.
      id = R.id.time_picker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.view_flipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // The cast comes after all nine lookups, so a root that is not a LinearLayout but has every
      // child fails here with ClassCastException.
      return new LayoutDateTimePickerBinding((LinearLayout) rootView, btnUpdate, datePicker,
          layDateTimePicker, loadingProgressBar, tbDateTime, textViewShowDate, textViewShowTime,
          timePicker, viewFlipper);
    }
    // getResourceName gives package:type/entry, so a missing view_flipper, for example, yields a
    // message ending in id/view_flipper.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
