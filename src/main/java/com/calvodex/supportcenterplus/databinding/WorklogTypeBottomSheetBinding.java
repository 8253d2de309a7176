/*
 * Binds the worklog_type_bottom_sheet layout to a RecyclerView for worklog types, a
 * MaterialTextView, and nested bindings for included error and loading layouts. inflate builds the
 * tree, and bind resolves the children in declaration order, delegating each included layout to
 * its own binding class. An instance is returned only after every step succeeds.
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

/**
 * Binding class for layout file worklog_type_bottom_sheet
 */
public final class WorklogTypeBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvWorklogTypeList;

  @NonNull
  public final MaterialTextView tvWorklogType;

  /**
   * Wraps the included layout in its own binding, so its inner views are reached through this
   * field rather than looked up again.
   */
  @NonNull
  public final LayoutEmptyMessageBinding worklogTypeLayError;

  @NonNull
  public final LayoutLoadingBinding worklogTypeLayLoading;

  private WorklogTypeBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvWorklogTypeList, @NonNull MaterialTextView tvWorklogType,
      @NonNull LayoutEmptyMessageBinding worklogTypeLayError,
      @NonNull LayoutLoadingBinding worklogTypeLayLoading) {
    this.rootView = rootView;
    this.rvWorklogTypeList = rvWorklogTypeList;
    this.tvWorklogType = tvWorklogType;
    this.worklogTypeLayError = worklogTypeLayError;
    this.worklogTypeLayLoading = worklogTypeLayLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorklogTypeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root carries no parent-derived layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorklogTypeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets its layout params be applied; the explicit
    // addView then attaches only when requested and requires parent non-null.
    View root = inflater.inflate(R.layout.worklog_type_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorklogTypeBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_worklog_type_list;
      RecyclerView rvWorklogTypeList = ViewBindings.findChildViewById(rootView, id);
      if (rvWorklogTypeList == null) {
        break missingId;
      }

      id = R.id.tv_worklog_type;
      MaterialTextView tvWorklogType = ViewBindings.findChildViewById(rootView, id);
      if (tvWorklogType == null) {
        break missingId;
      }

      // Only the included layout's root is found here; its children are resolved by
      // LayoutEmptyMessageBinding.bind, and any exception from that call leaves this method before
      // the loading layout is checked.
      id = R.id.worklog_type_lay_error;
      View worklogTypeLayError = ViewBindings.findChildViewById(rootView, id);
      if (worklogTypeLayError == null) {
        break missingId;
      }
      LayoutEmptyMessageBinding binding_worklogTypeLayError = LayoutEmptyMessageBinding.bind(worklogTypeLayError);

      id = R.id.worklog_type_lay_loading;
      View worklogTypeLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (worklogTypeLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_worklogTypeLayLoading = LayoutLoadingBinding.bind(worklogTypeLayLoading);

      // Requires a LinearLayout root; other root types throw ClassCastException.
      return new WorklogTypeBottomSheetBinding((LinearLayout) rootView, rvWorklogTypeList,
          tvWorklogType, binding_worklogTypeLayError, binding_worklogTypeLayLoading);
    }
    // id still holds the ID whose lookup returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
