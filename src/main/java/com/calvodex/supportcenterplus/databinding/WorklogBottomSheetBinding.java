/*
 * Binds the worklog_bottom_sheet layout: a technician RecyclerView, a CustomSearchView, a
 * request-ID text view, and two included sub-layouts for the error and loading states. Each
 * sub-layout is wrapped in its own binding class. inflate builds the tree, and bind resolves each
 * child in order; for an included layout it finds that layout's root view and then delegates to
 * the layout's own bind. A built instance is returned only when every lookup, nested ones
 * included, succeeds.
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

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.utils.CustomSearchView;

/**
 * Binding class for layout file worklog_bottom_sheet
 */
public final class WorklogBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTechnicianList;

  @NonNull
  public final CustomSearchView timeEntrySearchView;

  @NonNull
  public final MaterialTextView tvRequestId;

  /**
   * Nested binding rather than a raw View, so the included layout's own children are reached
   * through it.
   */
  @NonNull
  public final LayoutEmptyMessageBinding worklogTechnicianLayError;

  @NonNull
  public final LayoutLoadingBinding worklogTechnicianLayLoading;

  /**
   * Private; bind is the only caller and supplies already resolved views and nested bindings.
   */
  private WorklogBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvTechnicianList, @NonNull CustomSearchView timeEntrySearchView,
      @NonNull MaterialTextView tvRequestId,
      @NonNull LayoutEmptyMessageBinding worklogTechnicianLayError,
      @NonNull LayoutLoadingBinding worklogTechnicianLayLoading) {
    this.rootView = rootView;
    this.rvTechnicianList = rvTechnicianList;
    this.timeEntrySearchView = timeEntrySearchView;
    this.tvRequestId = tvRequestId;
    this.worklogTechnicianLayError = worklogTechnicianLayError;
    this.worklogTechnicianLayLoading = worklogTechnicianLayLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorklogBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorklogBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; attaching is done by addView below and needs
    // parent non-null.
    View root = inflater.inflate(R.layout.worklog_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorklogBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being looked up, so after a break it names the first missing view.
    missingId: {
      id = R.id.rv_technician_list;
      RecyclerView rvTechnicianList = ViewBindings.findChildViewById(rootView, id);
      if (rvTechnicianList == null) {
        break missingId;
      }

      id = R.id.time_entry_searchView;
      CustomSearchView timeEntrySearchView = ViewBindings.findChildViewById(rootView, id);
      if (timeEntrySearchView == null) {
        break missingId;
      }

      id = R.id.tv_request_id;
      MaterialTextView tvRequestId = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestId == null) {
        break missingId;
      }

      // The included layout is first found by ID as a plain View and then bound separately; any
      // exception from LayoutEmptyMessageBinding.bind propagates out of this method before the
      // loading layout is looked up.
      id = R.id.worklog_technician_lay_error;
      View worklogTechnicianLayError = ViewBindings.findChildViewById(rootView, id);
      if (worklogTechnicianLayError == null) {
        break missingId;
      }
      LayoutEmptyMessageBinding binding_worklogTechnicianLayError = LayoutEmptyMessageBinding.bind(worklogTechnicianLayError);

      id = R.id.worklog_technician_lay_loading;
      View worklogTechnicianLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (worklogTechnicianLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_worklogTechnicianLayLoading = LayoutLoadingBinding.bind(worklogTechnicianLayLoading);

      // Requires the root to be a LinearLayout; the cast fails with ClassCastException otherwise.
      return new WorklogBottomSheetBinding((LinearLayout) rootView, rvTechnicianList,
          timeEntrySearchView, tvRequestId, binding_worklogTechnicianLayError,
          binding_worklogTechnicianLayLoading);
    }
    // Reached only through a break; the resource name of the missing view goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
