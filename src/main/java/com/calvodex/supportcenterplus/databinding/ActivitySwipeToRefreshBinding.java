/*
 * Binds the swipe-to-refresh screen's CoordinatorLayout root to typed references for a floating
 * action button, an app bar, a toolbar, a SwipeRefreshLayout and nested bindings for the empty and
 * loading layouts. Callers get an instance from inflate, which builds the tree and passes its root
 * to bind, or from bind on an existing tree. bind looks up each child by id in a fixed order and
 * returns only when all are found, otherwise throwing for the first missing id.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.supportcenterplus.R;

public final class ActivitySwipeToRefreshBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabManageItems;

  @NonNull
  public final AppBarLayout layActionBar;

  @NonNull
  public final LayoutEmptyMessageBinding layoutEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding layoutLoading;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private and called only by bind, so all six fields hold found views or bindings.
   */
  private ActivitySwipeToRefreshBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabManageItems, @NonNull AppBarLayout layActionBar,
      @NonNull LayoutEmptyMessageBinding layoutEmptyMessage,
      @NonNull LayoutLoadingBinding layoutLoading,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fabManageItems = fabManageItems;
    this.layActionBar = layActionBar;
    this.layoutEmptyMessage = layoutEmptyMessage;
    this.layoutLoading = layoutLoading;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwipeToRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwipeToRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result is the layout root and not the parent. addView attaches it
    // afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_swipe_to_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwipeToRefreshBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // The floating action button is checked first, so its id is the one reported when it and
      // later views are all missing.
      id = R.id.fab_manage_items;
      FloatingActionButton fabManageItems = ViewBindings.findChildViewById(rootView, id);
      if (fabManageItems == null) {
        break missingId;
      }

      id = R.id.lay_action_bar;
      AppBarLayout layActionBar = ViewBindings.findChildViewById(rootView, id);
      if (layActionBar == null) {
        break missingId;
      }

      id = R.id.layout_empty_message;
      View layoutEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyMessage == null) {
        break missingId;
      }
      // Wrapped right after its lookup, so a failure inside the included layout surfaces before
      // the later lookups run.
      LayoutEmptyMessageBinding binding_layoutEmptyMessage = LayoutEmptyMessageBinding.bind(layoutEmptyMessage);

      id = R.id.layout_loading;
      View layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_layoutLoading = LayoutLoadingBinding.bind(layoutLoading);

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a top element other than a CoordinatorLayout
      // throws ClassCastException instead of the missing-view exception.
      return new ActivitySwipeToRefreshBinding((CoordinatorLayout) rootView, fabManageItems,
          layActionBar, binding_layoutEmptyMessage, binding_layoutLoading, swipeRefreshLayout,
          toolbar);
    }
    // id still holds the failed lookup. With toolbar absent and all other views present, the
    // message ends in the full resource name of toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
