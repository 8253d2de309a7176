/*
 * Binds the work-log screen's views from R.layout.activity_work_log_v3 into final fields, without
 * binding variables or rebinding. inflate builds the view tree and then calls bind. bind finds
 * each required view under the root by id, wraps the two included layouts in their own bindings,
 * and passes everything to the private constructor. If any lookup fails, bind throws a
 * NullPointerException naming the missing id's resource, so a partly filled binding is never
 * returned. The root must be a RelativeLayout, because bind casts it to that type.
 */
package com.calvodex.supportcenterplus.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

/**
 * Final, and constructible only through bind, so every instance has passed all lookups.
 */
@SuppressWarnings("unused")
@SuppressLint("NonConstantResourceId")
public final class ActivityWorkLogV3Binding implements ViewBinding {
  /**
   * Private because getRoot exposes it with the RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddWorklog;

  @NonNull
  public final MaterialCardView layCost;

  @NonNull
  public final RelativeLayout layToolbar;

  @NonNull
  public final RecyclerView rvWorklog;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshWorklogs;

  @NonNull
  public final TextView tvTotalCost;

  @NonNull
  public final TextView tvTotalCostText;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView tvTotalTimeText;

  @NonNull
  public final View tvWorklogDivider;

  @NonNull
  public final MaterialTextView tvWorklogRequestId;

  @NonNull
  public final AppCompatImageButton worklogIbClose;

  /**
   * Binding of an included layout, built in bind from the view found with the
   * worklog_lay_empty_message id.
   */
  @NonNull
  public final LayoutEmptyMessageBinding worklogLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding worklogLayLoading;

  /**
   * Called only from bind, after every lookup has succeeded, so no argument here is null.
   */
  private ActivityWorkLogV3Binding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabAddWorklog, @NonNull MaterialCardView layCost,
      @NonNull RelativeLayout layToolbar, @NonNull RecyclerView rvWorklog,
      @NonNull SwipeRefreshLayout swipeRefreshWorklogs, @NonNull TextView tvTotalCost,
      @NonNull TextView tvTotalCostText, @NonNull TextView tvTotalTime,
      @NonNull TextView tvTotalTimeText, @NonNull View tvWorklogDivider,
      @NonNull MaterialTextView tvWorklogRequestId, @NonNull AppCompatImageButton worklogIbClose,
      @NonNull LayoutEmptyMessageBinding worklogLayEmptyMessage,
      @NonNull LayoutLoadingBinding worklogLayLoading) {
    this.rootView = rootView;
    this.fabAddWorklog = fabAddWorklog;
    this.layCost = layCost;
    this.layToolbar = layToolbar;
    this.rvWorklog = rvWorklog;
    this.swipeRefreshWorklogs = swipeRefreshWorklogs;
    this.tvTotalCost = tvTotalCost;
    this.tvTotalCostText = tvTotalCostText;
    this.tvTotalTime = tvTotalTime;
    this.tvTotalTimeText = tvTotalTimeText;
    this.tvWorklogDivider = tvWorklogDivider;
    this.tvWorklogRequestId = tvWorklogRequestId;
    this.worklogIbClose = worklogIbClose;
    this.worklogLayEmptyMessage = worklogLayEmptyMessage;
    this.worklogLayLoading = worklogLayLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent, so the caller attaches getRoot() itself.
   */
  @NonNull
  public static ActivityWorkLogV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because parent.addView is then called on
   * it.
   */
  @NonNull
  public static ActivityWorkLogV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own top view rather than
    // parent, and bind receives that view. A non-null parent still lets the inflater create layout
    // params suited to it.
    View root = inflater.inflate(R.layout.activity_work_log_v3, parent, false);
    if (attachToParent) {
      // Attaching separately keeps root pointing at the layout's own view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view holding this layout, whether inflated here or elsewhere; findChildViewById
   * searches below rootView, so every required id must sit under it.
   */
  @NonNull
  public static ActivityWorkLogV3Binding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its id.
    int id;
    // Each step sets id before its lookup, so after a break the variable holds exactly the id that
    // was not found. For example, if rv_worklog is absent, id equals R.id.rv_worklog and the three
    // earlier lookups have already succeeded.
    missingId: {
      id = R.id.fab_add_worklog;
      FloatingActionButton fabAddWorklog = ViewBindings.findChildViewById(rootView, id);
      if (fabAddWorklog == null) {
        break missingId;
      }

      id = R.id.lay_cost;
      MaterialCardView layCost = ViewBindings.findChildViewById(rootView, id);
      if (layCost == null) {
        break missingId;
      }

      id = R.id.lay_toolbar;
      RelativeLayout layToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layToolbar == null) {
        break missingId;
      }

      id = R.id.rv_worklog;
      RecyclerView rvWorklog = ViewBindings.findChildViewById(rootView, id);
      if (rvWorklog == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_worklogs;
      SwipeRefreshLayout swipeRefreshWorklogs = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshWorklogs == null) {
        break missingId;
      }

      id = R.id.tv_total_cost;
      TextView tvTotalCost = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCost == null) {
        break missingId;
      }

      id = R.id.tv_total_cost_text;
      TextView tvTotalCostText = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCostText == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_total_time_text;
      TextView tvTotalTimeText = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTimeText == null) {
        break missingId;
      }

      id = R.id.tv_worklog_divider;
      View tvWorklogDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvWorklogDivider == null) {
        break missingId;
      }

      id = R.id.tv_worklog_request_id;
      MaterialTextView tvWorklogRequestId = ViewBindings.findChildViewById(rootView, id);
      if (tvWorklogRequestId == null) {
        break missingId;
      }

      id = R.id.worklog_ib_close;
      AppCompatImageButton worklogIbClose = ViewBindings.findChildViewById(rootView, id);
      if (worklogIbClose == null) {
        break missingId;
      }

      id = R.id.worklog_lay_empty_message;
      // Looked up as a plain View because it is the top of an included layout; its binding is
      // built on the next line.
      View worklogLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (worklogLayEmptyMessage == null) {
        break missingId;
      }
      // Wrapped only after the null check, so LayoutEmptyMessageBinding.bind never receives null.
      LayoutEmptyMessageBinding binding_worklogLayEmptyMessage = LayoutEmptyMessageBinding.bind(worklogLayEmptyMessage);

      id = R.id.worklog_lay_loading;
      View worklogLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (worklogLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_worklogLayLoading = LayoutLoadingBinding.bind(worklogLayLoading);

      // The cast assumes the layout's top view is a RelativeLayout; a root of any other type
      // throws ClassCastException.
      return new ActivityWorkLogV3Binding((RelativeLayout) rootView, fabAddWorklog, layCost,
          layToolbar, rvWorklog, swipeRefreshWorklogs, tvTotalCost, tvTotalCostText, tvTotalTime,
          tvTotalTimeText, tvWorklogDivider, tvWorklogRequestId, worklogIbClose,
          binding_worklogLayEmptyMessage, binding_worklogLayLoading);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
