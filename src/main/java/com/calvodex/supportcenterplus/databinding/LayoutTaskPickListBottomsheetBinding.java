/*
 * Wraps the task pick-list bottom sheet layout, whose root is a LinearLayout, in an object that
 * exposes a text field, a RecyclerView, a TextInputLayout and a title view. Two included
 * sub-layouts are exposed as their own binding objects, LayoutEmptyMessageBinding and
 * LayoutLoadingBinding. bind checks the six children in a fixed order. For the two included roots,
 * it first finds the plain View by id and then calls that binding's own bind on it. The object is
 * built only when every step succeeds, so callers can use all fields without null checks.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class LayoutTaskPickListBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etTechnician;

  /**
   * This field holds a nested binding rather than a View. Its root is the view with id lay_error,
   * and its inner views come from LayoutEmptyMessageBinding.bind.
   */
  @NonNull
  public final LayoutEmptyMessageBinding layError;

  /**
   * This field is also a nested binding, built by LayoutLoadingBinding.bind from the view with id
   * lay_loading.
   */
  @NonNull
  public final LayoutLoadingBinding layLoading;

  @NonNull
  public final RecyclerView rvPickList;

  @NonNull
  public final TextInputLayout svPicklist;

  @NonNull
  public final MaterialTextView tvBottomsheetTitle;

  private LayoutTaskPickListBottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etTechnician, @NonNull LayoutEmptyMessageBinding layError,
      @NonNull LayoutLoadingBinding layLoading, @NonNull RecyclerView rvPickList,
      @NonNull TextInputLayout svPicklist, @NonNull MaterialTextView tvBottomsheetTitle) {
    this.rootView = rootView;
    this.etTechnician = etTechnician;
    this.layError = layError;
    this.layLoading = layLoading;
    this.rvPickList = rvPickList;
    this.svPicklist = svPicklist;
    this.tvBottomsheetTitle = tvBottomsheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTaskPickListBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // The overload with no parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTaskPickListBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as this layout's top view, which bind requires.
    // Attaching is done by hand below, and only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_task_pick_list_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTaskPickListBottomsheetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // Lookups run in field order, and each assigns id first, so a break reports the earliest
    // missing view. For example, if et_technician and lay_error exist but lay_loading does not,
    // the message names lay_loading.
    missingId: {
      id = R.id.et_technician;
      TextInputEditText etTechnician = ViewBindings.findChildViewById(rootView, id);
      if (etTechnician == null) {
        break missingId;
      }

      id = R.id.lay_error;
      // The included layout is looked up as a plain View here. Its typed wrapper is made in the
      // next step.
      View layError = ViewBindings.findChildViewById(rootView, id);
      if (layError == null) {
        break missingId;
      }
      // Delegates to the nested binding's bind. Any exception it throws propagates directly
      // instead of passing through the missingId report below.
      LayoutEmptyMessageBinding binding__layError = LayoutEmptyMessageBinding.bind(layError);

      id = R.id.lay_loading;
      View layLoading = ViewBindings.findChildViewById(rootView, id);
      if (layLoading == null) {
        break missingId;
      }
      // Same two-step pattern as lay_error: a null check on the included root, then that layout's
      // own bind.
      LayoutLoadingBinding binding__layLoading = LayoutLoadingBinding.bind(layLoading);

      id = R.id.rv_pick_list;
      RecyclerView rvPickList = ViewBindings.findChildViewById(rootView, id);
      if (rvPickList == null) {
        break missingId;
      }

      id = R.id.sv_picklist;
      TextInputLayout svPicklist = ViewBindings.findChildViewById(rootView, id);
      if (svPicklist == null) {
        break missingId;
      }

      id = R.id.tv_bottomsheet_title;
      MaterialTextView tvBottomsheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomsheetTitle == null) {
        break missingId;
      }

      // All six children have been resolved at this point. The cast requires rootView to be a
      // LinearLayout.
      return new LayoutTaskPickListBottomsheetBinding((LinearLayout) rootView, etTechnician,
          binding__layError, binding__layLoading, rvPickList, svPicklist, tvBottomsheetTitle);
    }
    // The failing id is converted to its resource name so the thrown message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
