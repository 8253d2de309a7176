/*
 * Binds the layout R.layout.expandable_lv_request_details, whose ConstraintLayout root holds four
 * TextInputLayouts, four TextInputEditTexts and a header text view. Either inflate path builds the
 * tree and hands the root to bind. bind finds all nine children by ID, in alphabetical order of
 * their names, before it creates the binding. The TextInputLayouts and edit texts are looked up
 * one by one, so this class does not link any layout to any edit text.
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

public final class ExpandableLvRequestDetailsBinding implements ViewBinding {
  /**
   * Private. getRoot returns it with its ConstraintLayout type, which bind enforces with a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout addRequestEmployeeName;

  @NonNull
  public final TextInputLayout addRequestRequester;

  @NonNull
  public final TextInputLayout addRequestStatus;

  @NonNull
  public final TextInputLayout addRequestTechnician;

  @NonNull
  public final TextInputEditText etAddRequestEmployee;

  @NonNull
  public final TextInputEditText etAddRequestRequester;

  @NonNull
  public final TextInputEditText etAddRequestStatus;

  @NonNull
  public final TextInputEditText etAddRequestTechnician;

  @NonNull
  public final TextView tvExpandedHeaderName;

  /**
   * Takes all nine views already found and does no checks of its own, since bind is its only
   * caller.
   */
  private ExpandableLvRequestDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout addRequestEmployeeName,
      @NonNull TextInputLayout addRequestRequester, @NonNull TextInputLayout addRequestStatus,
      @NonNull TextInputLayout addRequestTechnician,
      @NonNull TextInputEditText etAddRequestEmployee,
      @NonNull TextInputEditText etAddRequestRequester,
      @NonNull TextInputEditText etAddRequestStatus,
      @NonNull TextInputEditText etAddRequestTechnician,
      @NonNull TextView tvExpandedHeaderName) {
    this.rootView = rootView;
    this.addRequestEmployeeName = addRequestEmployeeName;
    this.addRequestRequester = addRequestRequester;
    this.addRequestStatus = addRequestStatus;
    this.addRequestTechnician = addRequestTechnician;
    this.etAddRequestEmployee = etAddRequestEmployee;
    this.etAddRequestRequester = etAddRequestRequester;
    this.etAddRequestStatus = etAddRequestStatus;
    this.etAddRequestTechnician = etAddRequestTechnician;
    this.tvExpandedHeaderName = tvExpandedHeaderName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandableLvRequestDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is detached and gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandableLvRequestDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets inflate build layout parameters for the root. attachToRoot false
    // keeps the return value the inflated root.
    View root = inflater.inflate(R.layout.expandable_lv_request_details, parent, false);
    if (attachToParent) {
      // Adding the view here instead of through inflate keeps bind's input the same in both cases.
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandableLvRequestDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // All four TextInputLayouts come before the edit texts because lookup follows alphabetical
      // ID names: add_request_* comes before et_add_request_*, which comes before tv_*.
      id = R.id.add_request_employee_name;
      TextInputLayout addRequestEmployeeName = ViewBindings.findChildViewById(rootView, id);
      if (addRequestEmployeeName == null) {
        break missingId;
      }

      id = R.id.add_request_requester;
      TextInputLayout addRequestRequester = ViewBindings.findChildViewById(rootView, id);
      if (addRequestRequester == null) {
        break missingId;
      }

      id = R.id.add_request_status;
      TextInputLayout addRequestStatus = ViewBindings.findChildViewById(rootView, id);
      if (addRequestStatus == null) {
        break missingId;
      }

      id = R.id.add_request_technician;
      TextInputLayout addRequestTechnician = ViewBindings.findChildViewById(rootView, id);
      if (addRequestTechnician == null) {
        break missingId;
      }

      // If a TextInputLayout and an edit text are both absent, the TextInputLayout's ID is
      // reported, since it is tried first.
      id = R.id.et_add_request_employee;
      TextInputEditText etAddRequestEmployee = ViewBindings.findChildViewById(rootView, id);
      if (etAddRequestEmployee == null) {
        break missingId;
      }

      id = R.id.et_add_request_requester;
      TextInputEditText etAddRequestRequester = ViewBindings.findChildViewById(rootView, id);
      if (etAddRequestRequester == null) {
        break missingId;
      }

      id = R.id.et_add_request_status;
      TextInputEditText etAddRequestStatus = ViewBindings.findChildViewById(rootView, id);
      if (etAddRequestStatus == null) {
        break missingId;
      }

      id = R.id.et_add_request_technician;
      TextInputEditText etAddRequestTechnician = ViewBindings.findChildViewById(rootView, id);
      if (etAddRequestTechnician == null) {
        break missingId;
      }

      // Checked last, so it is reported only when every other view was found.
      id = R.id.tv_expanded_header_name;
      TextView tvExpandedHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (tvExpandedHeaderName == null) {
        break missingId;
      }

      // Every local here is non-null. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new ExpandableLvRequestDetailsBinding((ConstraintLayout) rootView,
          addRequestEmployeeName, addRequestRequester, addRequestStatus, addRequestTechnician,
          etAddRequestEmployee, etAddRequestRequester, etAddRequestStatus, etAddRequestTechnician,
          tvExpandedHeaderName);
    }
    // For example, "com.calvodex.supportcenterplus:id/et_add_request_status" if only that view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported, because the IDs after it are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
