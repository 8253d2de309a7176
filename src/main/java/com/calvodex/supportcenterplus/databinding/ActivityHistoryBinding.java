/*
 * Binds the activity_history layout's views into final, typed fields under a ConstraintLayout
 * root. Both inflate overloads load the layout without attaching it through inflate and then call
 * bind. bind finds seven required children by ID in order, wraps the two includes in
 * LayoutEmptyMessageBinding and LayoutLoadingBinding, and calls the private constructor. The first
 * child that cannot be found ends bind with a NullPointerException naming that resource ID, so
 * callers receive either a complete binding or none.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

@SuppressWarnings("unused")
public final class ActivityHistoryBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton historyIbClose;

  /**
   * Binding built from the included empty-message view; the lookup for the include must succeed
   * before this is created.
   */
  @NonNull
  public final LayoutEmptyMessageBinding historyLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding historyLayLoading;

  @NonNull
  public final RelativeLayout layHistoryToolbar;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshHistory;

  @NonNull
  public final MaterialTextView tvHistoryRequestId;

  /**
   * Only bind calls this, after each of the seven lookups returned a view.
   */
  private ActivityHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton historyIbClose,
      @NonNull LayoutEmptyMessageBinding historyLayEmptyMessage,
      @NonNull LayoutLoadingBinding historyLayLoading, @NonNull RelativeLayout layHistoryToolbar,
      @NonNull RecyclerView rvHistory, @NonNull SwipeRefreshLayout swipeRefreshHistory,
      @NonNull MaterialTextView tvHistoryRequestId) {
    this.rootView = rootView;
    this.historyIbClose = historyIbClose;
    this.historyLayEmptyMessage = historyLayEmptyMessage;
    this.historyLayLoading = historyLayLoading;
    this.layHistoryToolbar = layHistoryToolbar;
    this.rvHistory = rvHistory;
    this.swipeRefreshHistory = swipeRefreshHistory;
    this.tvHistoryRequestId = tvHistoryRequestId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout root. With true, inflate would
    // return the parent instead of the root that bind expects.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    // Required child views are looked up in order; the first missing one is reported.
    int id;
    // A failed lookup breaks here with id still set. For example, if rv_history is missing, the
    // close button, both includes and the toolbar were already found, and the message names
    // rv_history.
    missingId: {
      id = R.id.history_ib_close;
      AppCompatImageButton historyIbClose = ViewBindings.findChildViewById(rootView, id);
      if (historyIbClose == null) {
        break missingId;
      }

      id = R.id.history_lay_empty_message;
      View historyLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (historyLayEmptyMessage == null) {
        break missingId;
      }
      // Only reached with a non-null view, so the include binding is never built from null.
      LayoutEmptyMessageBinding binding_historyLayEmptyMessage = LayoutEmptyMessageBinding.bind(historyLayEmptyMessage);

      id = R.id.history_lay_loading;
      View historyLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (historyLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_historyLayLoading = LayoutLoadingBinding.bind(historyLayLoading);

      id = R.id.lay_history_toolbar;
      RelativeLayout layHistoryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layHistoryToolbar == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_history;
      SwipeRefreshLayout swipeRefreshHistory = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshHistory == null) {
        break missingId;
      }

      id = R.id.tv_history_request_id;
      MaterialTextView tvHistoryRequestId = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryRequestId == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only here, so a different root type throws a
      // ClassCastException after all lookups pass.
      return new ActivityHistoryBinding((ConstraintLayout) rootView, historyIbClose,
          binding_historyLayEmptyMessage, binding_historyLayLoading, layHistoryToolbar, rvHistory,
          swipeRefreshHistory, tvHistoryRequestId);
    }
    // getResourceName yields the package:type/name string for the message and throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
