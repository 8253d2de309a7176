/*
 * Holds typed references to the views of the task list layout, so callers avoid repeated id
 * lookups. Either inflate overload builds the view tree and passes its root to bind. bind finds
 * each required child by id in a fixed order, wraps the empty-message and loading sub-layouts in
 * their own bindings, and then calls the private constructor. An instance exists only once all
 * twelve children were found. The first child that is absent ends bind with a NullPointerException
 * naming its id.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.utils.CustomSearchView;

@SuppressWarnings("javadoc")
public final class FragmentTaskListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout layMenu;

  @NonNull
  public final RelativeLayout laySearch;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final RecyclerView rvTaskList;

  @NonNull
  public final ImageButton searchViewIcon;

  @NonNull
  public final CustomSearchView svTask;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshTaskList;

  /**
   * A nested binding, not a view: it wraps the sub-layout found under task_lay_empty_message, so
   * that sub-layout's children are reachable through its own fields.
   */
  @NonNull
  public final LayoutEmptyMessageBinding taskLayEmptyMessage;

  /**
   * Also a nested binding, built from the view found under task_lay_loading.
   */
  @NonNull
  public final LayoutLoadingBinding taskLayLoading;

  @NonNull
  public final ImageButton tasksSearchByFilter;

  @NonNull
  public final MaterialTextView tvFilter;

  @NonNull
  public final ViewFlipper viewflipper;

  /**
   * Private, so instances come only from bind after every lookup succeeded. It only stores the
   * references, so each field stays non-null for the binding's life.
   */
  private FragmentTaskListBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout layMenu,
      @NonNull RelativeLayout laySearch, @NonNull LinearLayout llFilter,
      @NonNull RecyclerView rvTaskList, @NonNull ImageButton searchViewIcon,
      @NonNull CustomSearchView svTask, @NonNull SwipeRefreshLayout swipeRefreshTaskList,
      @NonNull LayoutEmptyMessageBinding taskLayEmptyMessage,
      @NonNull LayoutLoadingBinding taskLayLoading, @NonNull ImageButton tasksSearchByFilter,
      @NonNull MaterialTextView tvFilter, @NonNull ViewFlipper viewflipper) {
    this.rootView = rootView;
    this.layMenu = layMenu;
    this.laySearch = laySearch;
    this.llFilter = llFilter;
    this.rvTaskList = rvTaskList;
    this.searchViewIcon = searchViewIcon;
    this.svTask = svTask;
    this.swipeRefreshTaskList = swipeRefreshTaskList;
    this.taskLayEmptyMessage = taskLayEmptyMessage;
    this.taskLayLoading = taskLayLoading;
    this.tasksSearchByFilter = tasksSearchByFilter;
    this.tvFilter = tvFilter;
    this.viewflipper = viewflipper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container. Use the
    // three-argument form when the view will sit inside a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent. The parent still supplies layout params, and adding the view is left to the next
    // step.
    View root = inflater.inflate(R.layout.fragment_task_list, parent, false);
    // Passing attachToParent true with a null parent throws a NullPointerException here, because
    // the parent is dereferenced without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskListBinding bind(@NonNull View rootView) {
    // Breaks out to the exception below at the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that was not found.
      // For example, if lay_menu and lay_search exist but ll_filter does not, the exception names
      // ll_filter.
      id = R.id.lay_menu;
      RelativeLayout layMenu = ViewBindings.findChildViewById(rootView, id);
      if (layMenu == null) {
        break missingId;
      }

      id = R.id.lay_search;
      RelativeLayout laySearch = ViewBindings.findChildViewById(rootView, id);
      if (laySearch == null) {
        break missingId;
      }

      id = R.id.ll_filter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.rv_task_list;
      RecyclerView rvTaskList = ViewBindings.findChildViewById(rootView, id);
      if (rvTaskList == null) {
        break missingId;
      }

      id = R.id.searchViewIcon;
      ImageButton searchViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchViewIcon == null) {
        break missingId;
      }

      id = R.id.sv_task;
      CustomSearchView svTask = ViewBindings.findChildViewById(rootView, id);
      if (svTask == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_task_list;
      SwipeRefreshLayout swipeRefreshTaskList = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshTaskList == null) {
        break missingId;
      }

      id = R.id.task_lay_empty_message;
      // Looked up as a plain View because it is the root of a separately bound sub-layout.
      View taskLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (taskLayEmptyMessage == null) {
        break missingId;
      }
      // Bound right after its root is found and before the remaining lookups run. The constructor
      // receives this binding, not the raw view.
      LayoutEmptyMessageBinding binding_taskLayEmptyMessage = LayoutEmptyMessageBinding.bind(taskLayEmptyMessage);

      id = R.id.task_lay_loading;
      View taskLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (taskLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_taskLayLoading = LayoutLoadingBinding.bind(taskLayLoading);

      id = R.id.tasks_search_by_filter;
      ImageButton tasksSearchByFilter = ViewBindings.findChildViewById(rootView, id);
      if (tasksSearchByFilter == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      MaterialTextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.viewflipper;
      ViewFlipper viewflipper = ViewBindings.findChildViewById(rootView, id);
      if (viewflipper == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root of another type raises
      // ClassCastException rather than the missing-view error.
      return new FragmentTaskListBinding((ConstraintLayout) rootView, layMenu, laySearch, llFilter,
          rvTaskList, searchViewIcon, svTask, swipeRefreshTaskList, binding_taskLayEmptyMessage,
          binding_taskLayLoading, tasksSearchByFilter, tvFilter, viewflipper);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry, so the
    // message ends in id/tv_filter, for example, instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
