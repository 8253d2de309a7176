/*
 * Exposes the views of the add-request-template screen: a toolbar row with a close button and a
 * title, a custom search view, a swipe-refresh container around a recycler list, and two included
 * layouts for the empty and loading states. Inflation builds the tree from
 * activity_request_add_template and passes its root to bind. bind resolves each child by id in a
 * fixed order. It either returns a complete instance or throws an exception naming the first id it
 * did not find. All fields are final and set once in the private constructor.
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
import com.calvodex.supportcenterplus.utils.CustomSearchView;

public final class ActivityRequestAddTemplateBinding implements ViewBinding {
    /**
     * Cast from the view handed to bind, so that view must be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout addRequestTemplateLayToolbar;

    @NonNull
    public final AppCompatImageButton requestTemplateAddIbClose;

    /**
     * Included layouts are held as their own bindings, so their inner views are reached through
     * these objects.
     */
    @NonNull
    public final LayoutEmptyMessageBinding requestTemplateLayEmptyMessage;

    @NonNull
    public final LayoutLoadingBinding requestTemplateLayLoading;

    @NonNull
    public final RecyclerView rvAddRequestTemplate;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshTemplates;

    /**
     * The view at template_searchView must be this project type for the typed lookup in bind to
     * assign without a ClassCastException.
     */
    @NonNull
    public final CustomSearchView templateSearchView;

    @NonNull
    public final MaterialTextView tvRequestAdd;

    /**
     * Private, so every instance passes through bind's null checks.
     */
    private ActivityRequestAddTemplateBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout addRequestTemplateLayToolbar,
            @NonNull AppCompatImageButton requestTemplateAddIbClose,
            @NonNull LayoutEmptyMessageBinding requestTemplateLayEmptyMessage,
            @NonNull LayoutLoadingBinding requestTemplateLayLoading, @NonNull RecyclerView rvAddRequestTemplate,
            @NonNull SwipeRefreshLayout swipeRefreshTemplates, @NonNull CustomSearchView templateSearchView,
            @NonNull MaterialTextView tvRequestAdd) {
        this.rootView = rootView;
        this.addRequestTemplateLayToolbar = addRequestTemplateLayToolbar;
        this.requestTemplateAddIbClose = requestTemplateAddIbClose;
        this.requestTemplateLayEmptyMessage = requestTemplateLayEmptyMessage;
        this.requestTemplateLayLoading = requestTemplateLayLoading;
        this.rvAddRequestTemplate = rvAddRequestTemplate;
        this.swipeRefreshTemplates = swipeRefreshTemplates;
        this.templateSearchView = templateSearchView;
        this.tvRequestAdd = tvRequestAdd;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRequestAddTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience for a detached tree; with a null parent, no layout params are inferred for
        // the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRequestAddTemplateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false here, so the inflater returns the layout root rather than the parent;
        // when attachment is requested, the addView below performs it.
        View root = inflater.inflate(R.layout.activity_request_add_template, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRequestAddTemplateBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // Any break lands after this block, which is the only way past it other than the return.
        missingId: {
            id = R.id.add_request_template_lay_toolbar;
            RelativeLayout addRequestTemplateLayToolbar = ViewBindings.findChildViewById(rootView, id);
            if (addRequestTemplateLayToolbar == null) {
                break missingId;
            }

            id = R.id.request_template_add_ib_close;
            AppCompatImageButton requestTemplateAddIbClose = ViewBindings.findChildViewById(rootView, id);
            if (requestTemplateAddIbClose == null) {
                break missingId;
            }

            id = R.id.request_template_lay_empty_message;
            View requestTemplateLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (requestTemplateLayEmptyMessage == null) {
                break missingId;
            }
            // Wrapping happens only after the null check above, so the included binding is never
            // built from null.
            LayoutEmptyMessageBinding binding_requestTemplateLayEmptyMessage = LayoutEmptyMessageBinding.bind(requestTemplateLayEmptyMessage);

            id = R.id.request_template_lay_loading;
            View requestTemplateLayLoading = ViewBindings.findChildViewById(rootView, id);
            if (requestTemplateLayLoading == null) {
                break missingId;
            }
            LayoutLoadingBinding binding_requestTemplateLayLoading = LayoutLoadingBinding.bind(requestTemplateLayLoading);

            id = R.id.rv_add_request_template;
            RecyclerView rvAddRequestTemplate = ViewBindings.findChildViewById(rootView, id);
            if (rvAddRequestTemplate == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_templates;
            SwipeRefreshLayout swipeRefreshTemplates = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshTemplates == null) {
                // For example, if the swipe-refresh container is missing, id holds
                // swipe_refresh_templates here, and the lookups for the search view and title
                // never run.
                break missingId;
            }

            id = R.id.template_searchView;
            CustomSearchView templateSearchView = ViewBindings.findChildViewById(rootView, id);
            if (templateSearchView == null) {
                break missingId;
            }

            id = R.id.tv_request_add;
            MaterialTextView tvRequestAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvRequestAdd == null) {
                break missingId;
            }

            // Reached only when all eight children were found.
            return new ActivityRequestAddTemplateBinding((ConstraintLayout) rootView, addRequestTemplateLayToolbar,
                    requestTemplateAddIbClose, binding_requestTemplateLayEmptyMessage, binding_requestTemplateLayLoading,
                    rvAddRequestTemplate, swipeRefreshTemplates, templateSearchView, tvRequestAdd);
        }
        // id still holds the failing lookup, so its resource name identifies which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
