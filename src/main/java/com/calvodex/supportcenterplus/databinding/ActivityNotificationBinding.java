/*
 * Holds typed references to the notification screen's views: a back button, a mark-as-read button,
 * a toolbar row, a swipe-refresh container, a list and two nested include bindings for the empty
 * and loading states. inflate builds the view tree and passes its root to bind, and bind can also
 * be called on a tree that already exists. bind resolves each required child by id in a fixed
 * order and either builds the object or throws for the first absent id, so any instance has every
 * field set.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.calvodex.supportcenterplus.R;

public final class ActivityNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final LayoutEmptyMessageBinding layoutEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding layoutLoading;

  @NonNull
  public final ExtendedFloatingActionButton markAsReadButton;

  /**
   * Same object as the private rootView returned by getRoot; bind fills it by casting the root,
   * not by an id lookup.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView rvNotifications;

  @NonNull
  public final SwipeRefreshLayout srlNotifications;

  @NonNull
  public final LinearLayout toolBar;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull LayoutEmptyMessageBinding layoutEmptyMessage,
      @NonNull LayoutLoadingBinding layoutLoading,
      @NonNull ExtendedFloatingActionButton markAsReadButton, @NonNull RelativeLayout rootLayout,
      @NonNull RecyclerView rvNotifications, @NonNull SwipeRefreshLayout srlNotifications,
      @NonNull LinearLayout toolBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.layoutEmptyMessage = layoutEmptyMessage;
    this.layoutLoading = layoutLoading;
    this.markAsReadButton = markAsReadButton;
    this.rootLayout = rootLayout;
    this.rvNotifications = rvNotifications;
    this.srlNotifications = srlNotifications;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters suit that container. Attaching is left
    // to addView because LayoutInflater returns the parent instead of the layout root when asked
    // to attach, and bind needs the root. attachToParent true therefore requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.back_button;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.layout_empty_message;
      View layoutEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyMessage == null) {
        break missingId;
      }
      // The include is found as a plain View and wrapped in its own binding, whose bind checks
      // that layout's children and can throw by itself.
      LayoutEmptyMessageBinding binding_layoutEmptyMessage = LayoutEmptyMessageBinding.bind(layoutEmptyMessage);

      id = R.id.layout_loading;
      View layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_layoutLoading = LayoutLoadingBinding.bind(layoutLoading);

      id = R.id.mark_as_read_button;
      ExtendedFloatingActionButton markAsReadButton = ViewBindings.findChildViewById(rootView, id);
      if (markAsReadButton == null) {
        break missingId;
      }

      // No id is recorded for this step, so a root that is not a RelativeLayout fails here with
      // ClassCastException instead of the missing-view exception.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.rv_notifications;
      RecyclerView rvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rvNotifications == null) {
        break missingId;
      }

      id = R.id.srl_notifications;
      SwipeRefreshLayout srlNotifications = ViewBindings.findChildViewById(rootView, id);
      if (srlNotifications == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      LinearLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new ActivityNotificationBinding((RelativeLayout) rootView, backButton,
          binding_layoutEmptyMessage, binding_layoutLoading, markAsReadButton, rootLayout,
          rvNotifications, srlNotifications, toolBar);
    }
    // Reached only through a break, with id still naming the failed lookup. For example, if
    // back_button exists but layout_empty_message does not, id is R.id.layout_empty_message and
    // getResourceName returns its full package:id/layout_empty_message form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
