/*
 * Holds references to the task list screen's views: a coordinator root, a toolbar with a close
 * button and a title, a swipe-refresh container with a recycler list, an add-task button, and two
 * included layouts for the empty and loading states. The inflate overloads create the tree from
 * activity_request_task_list and hand its root to bind. bind checks each child by id in a fixed
 * sequence. It returns a complete binding or throws an exception naming the first absent id.
 * Fields are final and filled once by the private constructor.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class ActivityRequestTaskListBinding implements ViewBinding {
    /**
     * Cast from bind's argument, so the layout root must be a CoordinatorLayout.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FloatingActionButton fabAddTask;

    /**
     * Wrapper binding over the included empty-message layout, built in bind from the view found at
     * lay_empty_message.
     */
    @NonNull
    public final LayoutEmptyMessageBinding layEmptyMessage;

    @NonNull
    public final LayoutLoadingBinding layLoading;

    @NonNull
    public final RelativeLayout layToolbar;

    @NonNull
    public final RecyclerView rvTaskList;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshTaskList;

    @NonNull
    public final AppCompatImageButton taskListIbClose;

    @NonNull
    public final MaterialTextView tvTitle;

    /**
     * Private; bind is the only caller and has null-checked every argument.
     */
    private ActivityRequestTaskListBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FloatingActionButton fabAddTask, @NonNull LayoutEmptyMessageBinding layEmptyMessage,
            @NonNull LayoutLoadingBinding layLoading, @NonNull RelativeLayout layToolbar,
            @NonNull RecyclerView rvTaskList, @NonNull SwipeRefreshLayout swipeRefreshTaskList,
            @NonNull AppCompatImageButton taskListIbClose, @NonNull MaterialTextView tvTitle) {
        this.rootView = rootView;
        this.fabAddTask = fabAddTask;
        this.layEmptyMessage = layEmptyMessage;
        this.layLoading = layLoading;
        this.layToolbar = layToolbar;
        this.rvTaskList = rvTaskList;
        this.swipeRefreshTaskList = swipeRefreshTaskList;
        this.taskListIbClose = taskListIbClose;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRequestTaskListBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a tree with no parent, so its root carries no layout params until it is added to
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRequestTaskListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can produce matching layout params; with
        // attach false, the returned view is the layout root.
        View root = inflater.inflate(R.layout.activity_request_task_list, parent, false);
        if (attachToParent) {
            // When attachToParent is set, parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRequestTaskListBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // A failed lookup breaks out of this block to the exception below; success leaves through
        // the return inside it.
        missingId: {
            id = R.id.fab_add_task;
            FloatingActionButton fabAddTask = ViewBindings.findChildViewById(rootView, id);
            if (fabAddTask == null) {
                break missingId;
            }

            id = R.id.lay_empty_message;
            View layEmptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (layEmptyMessage == null) {
                break missingId;
            }
            LayoutEmptyMessageBinding binding_layEmptyMessage = LayoutEmptyMessageBinding.bind(layEmptyMessage);

            id = R.id.lay_loading;
            View layLoading = ViewBindings.findChildViewById(rootView, id);
            if (layLoading == null) {
                // For example, if lay_loading is missing, the lookups from lay_toolbar through
                // tv_title are skipped, and id still holds lay_loading for the message.
                break missingId;
            }
            // Wrapped only after the null check above, so the included binding is never built from
            // null.
            LayoutLoadingBinding binding_layLoading = LayoutLoadingBinding.bind(layLoading);

            id = R.id.lay_toolbar;
            RelativeLayout layToolbar = ViewBindings.findChildViewById(rootView, id);
            if (layToolbar == null) {
                break missingId;
            }

            id = R.id.rv_task_list;
            RecyclerView rvTaskList = ViewBindings.findChildViewById(rootView, id);
            if (rvTaskList == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_task_list;
            SwipeRefreshLayout swipeRefreshTaskList = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshTaskList == null) {
                break missingId;
            }

            id = R.id.task_list_ib_close;
            AppCompatImageButton taskListIbClose = ViewBindings.findChildViewById(rootView, id);
            if (taskListIbClose == null) {
                break missingId;
            }

            id = R.id.tv_title;
            MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all eight lookups returned non-null views.
            return new ActivityRequestTaskListBinding((CoordinatorLayout) rootView, fabAddTask, binding_layEmptyMessage,
                    binding_layLoading, layToolbar, rvTaskList, swipeRefreshTaskList, taskListIbClose, tvTitle);
        }
        // Converts the id of the failed lookup into its full resource name in package:type/entry
        // form.
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries that name, so the failure shows which view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
