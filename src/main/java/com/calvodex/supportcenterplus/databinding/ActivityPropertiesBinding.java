/*
 * Holds direct references to the views of the properties screen: a coordinator root with a back
 * arrow, a floating action button, a recycler list, a toolbar guideline and a title, plus two
 * nested layouts wrapped in their own bindings. The inflate overloads build the view tree from
 * activity_properties and pass its root to bind. bind looks up each required child by id in a
 * fixed order. It either returns a fully populated instance or throws an exception naming the
 * first id it could not find. All fields are final and set once, so an instance never changes
 * after bind returns it.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.supportcenterplus.R;

public final class ActivityPropertiesBinding implements ViewBinding {
    /**
     * Root of the inflated layout; bind casts the view it receives to CoordinatorLayout, so a
     * layout with another root type fails there with a ClassCastException.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppCompatImageView propertiesBackArrow;

    @NonNull
    public final FloatingActionButton propertiesFab;

    /**
     * The nested layout is exposed as its own binding object rather than a raw View, so its
     * children are reached through this field.
     */
    @NonNull
    public final LayoutEmptyMessageBinding propertiesLayEmptyMessage;

    @NonNull
    public final LayoutLoadingBinding propertiesLayLoading;

    @NonNull
    public final ConstraintLayout propertiesLayout;

    @NonNull
    public final RecyclerView propertiesRecyclerView;

    @NonNull
    public final Guideline propertiesToolbarGuideline;

    @NonNull
    public final TextView tvPropertiesToolbarTitle;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityPropertiesBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppCompatImageView propertiesBackArrow, @NonNull FloatingActionButton propertiesFab,
            @NonNull LayoutEmptyMessageBinding propertiesLayEmptyMessage,
            @NonNull LayoutLoadingBinding propertiesLayLoading, @NonNull ConstraintLayout propertiesLayout,
            @NonNull RecyclerView propertiesRecyclerView, @NonNull Guideline propertiesToolbarGuideline,
            @NonNull TextView tvPropertiesToolbarTitle) {
        this.rootView = rootView;
        this.propertiesBackArrow = propertiesBackArrow;
        this.propertiesFab = propertiesFab;
        this.propertiesLayEmptyMessage = propertiesLayEmptyMessage;
        this.propertiesLayLoading = propertiesLayLoading;
        this.propertiesLayout = propertiesLayout;
        this.propertiesRecyclerView = propertiesRecyclerView;
        this.propertiesToolbarGuideline = propertiesToolbarGuideline;
        this.tvPropertiesToolbarTitle = tvPropertiesToolbarTitle;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a detached tree with no parent, so the root gets no layout params until it is added
     * to a container.
     */
    @NonNull
    public static ActivityPropertiesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPropertiesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params for the root from
        // the parent's type while still returning the layout root itself, which bind needs.
        View root = inflater.inflate(R.layout.activity_properties, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPropertiesBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // Any failed lookup breaks out of this block. The only other way out is the return inside
        // it, so the code after the block runs only when a view is missing.
        missingId: {
            id = R.id.properties_back_arrow;
            AppCompatImageView propertiesBackArrow = ViewBindings.findChildViewById(rootView, id);
            if (propertiesBackArrow == null) {
                break missingId;
            }

            id = R.id.properties_fab;
            FloatingActionButton propertiesFab = ViewBindings.findChildViewById(rootView, id);
            if (propertiesFab == null) {
                // The search stops at the first missing view. For example, if both properties_fab
                // and properties_layout are absent, id holds properties_fab when this break runs,
                // and the message names that view.
                break missingId;
            }

            id = R.id.properties_lay_empty_message;
            View propertiesLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
            if (propertiesLayEmptyMessage == null) {
                break missingId;
            }
            // The included view is found as a plain View and only then, after its null check,
            // handed to LayoutEmptyMessageBinding.bind to be wrapped.
            LayoutEmptyMessageBinding binding_propertiesLayEmptyMessage = LayoutEmptyMessageBinding.bind(propertiesLayEmptyMessage);

            id = R.id.properties_lay_loading;
            View propertiesLayLoading = ViewBindings.findChildViewById(rootView, id);
            if (propertiesLayLoading == null) {
                break missingId;
            }
            LayoutLoadingBinding binding_propertiesLayLoading = LayoutLoadingBinding.bind(propertiesLayLoading);

            id = R.id.properties_layout;
            ConstraintLayout propertiesLayout = ViewBindings.findChildViewById(rootView, id);
            if (propertiesLayout == null) {
                break missingId;
            }

            id = R.id.properties_recycler_view;
            RecyclerView propertiesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (propertiesRecyclerView == null) {
                break missingId;
            }

            id = R.id.properties_toolbar_guideline;
            Guideline propertiesToolbarGuideline = ViewBindings.findChildViewById(rootView, id);
            if (propertiesToolbarGuideline == null) {
                break missingId;
            }

            id = R.id.tv_properties_toolbar_title;
            TextView tvPropertiesToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPropertiesToolbarTitle == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the root is cast rather than searched
            // because it is the view passed in.
            return new ActivityPropertiesBinding((CoordinatorLayout) rootView, propertiesBackArrow, propertiesFab,
                    binding_propertiesLayEmptyMessage, binding_propertiesLayLoading, propertiesLayout,
                    propertiesRecyclerView, propertiesToolbarGuideline, tvPropertiesToolbarTitle);
        }
        // id still holds the lookup that failed, so its resource name identifies which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as a NullPointerException, so callers catching other exception
        // types will not intercept it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
