/*
 * Wraps the request-add layout, whose only exposed view is its ConstraintLayout root; inflate
 * builds the tree, and bind null-checks the root and casts it without looking up any children.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvodex.supportcenterplus.R;

import java.util.Objects;

public final class ActivityRequestAddBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Private; instances come only from bind, which has already cast the root.
     */
    private ActivityRequestAddBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRequestAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRequestAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_request_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRequestAddBinding bind(@NonNull View rootView) {
        // A null argument fails here with the message "rootView", before the cast; a non-null root
        // of another class throws a ClassCastException on the next line.
        Objects.requireNonNull(rootView, "rootView");
        return new ActivityRequestAddBinding((ConstraintLayout) rootView);
    }
}
