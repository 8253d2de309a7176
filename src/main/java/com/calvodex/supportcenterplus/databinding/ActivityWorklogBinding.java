/*
 * Gives typed field access to the views of the activity_worklog layout, whose root is a
 * RelativeLayout. Inflating produces the view tree and passes its root to bind. bind finds
 * fourteen required views in a set order and gives them to the private constructor. The
 * empty-message and loading includes are stored as nested bindings rather than views. A missing
 * view stops bind at that point and raises an exception naming it, so every instance holds all of
 * its references.
 */
package com.calvodex.supportcenterplus.databinding;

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

@SuppressWarnings("NullableProblems")
public final class ActivityWorklogBinding implements ViewBinding {
  /**
   * Root passed to bind and exposed through getRoot.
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

  /**
   * Held as a plain View, so only View methods are available through this field.
   */
  @NonNull
  public final View tvWorklogDivider;

  @NonNull
  public final MaterialTextView tvWorklogRequestId;

  @NonNull
  public final AppCompatImageButton worklogIbClose;

  /**
   * Nested binding for the included empty-message layout, built in bind from the include's root
   * view.
   */
  @NonNull
  public final LayoutEmptyMessageBinding worklogLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding worklogLayLoading;

  /**
   * Private; only bind creates instances, and only after every lookup has returned non-null.
   */
  private ActivityWorklogBinding(@NonNull RelativeLayout rootView,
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
    // Returns the root given to bind, the same instance on every call.
    return rootView;
  }

  @NonNull
  public static ActivityWorklogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and not attaching, so the root has no parent to supply its layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorklogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind needs; any given parent
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_worklog, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException;
    // bind then runs on a root that is already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required view is searched for under rootView in the order below, and the first miss skips
   * the rest. For example, if rv_worklog is absent, fab_add_worklog, lay_cost and lay_toolbar are
   * found, id holds R.id.rv_worklog, and the exception reports that name.
   */
  @NonNull
  public static ActivityWorklogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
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
      // The include's root is found as a plain View and then wrapped by
      // LayoutEmptyMessageBinding.bind; only that binding is stored.
      View worklogLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (worklogLayEmptyMessage == null) {
        break missingId;
      }
      LayoutEmptyMessageBinding binding_worklogLayEmptyMessage = LayoutEmptyMessageBinding.bind(worklogLayEmptyMessage);

      id = R.id.worklog_lay_loading;
      View worklogLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (worklogLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_worklogLayLoading = LayoutLoadingBinding.bind(worklogLayLoading);

      // Reached only when all fourteen lookups succeed; the cast fails with ClassCastException
      // unless rootView is a RelativeLayout.
      return new ActivityWorklogBinding((RelativeLayout) rootView, fabAddWorklog, layCost,
          layToolbar, rvWorklog, swipeRefreshWorklogs, tvTotalCost, tvTotalCostText, tvTotalTime,
          tvTotalTimeText, tvWorklogDivider, tvWorklogRequestId, worklogIbClose,
          binding_worklogLayEmptyMessage, binding_worklogLayLoading);
    }
    // Converts the id left by the break into its full resource name for the message; no binding is
    // returned on this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
