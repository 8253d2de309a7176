/*
 * Declares typed view fields for the request-details layout on top of the data-binding base class
 * and leaves rebinding behaviour to a concrete subclass. Every inflate and bind overload ends in
 * ViewDataBinding's shared machinery with the activity_request_details layout id, which selects
 * and constructs the matching implementation. The overloads without a component argument supply
 * DataBindingUtil's default component. The fields are final and set once by the protected
 * constructor.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.supportcenterplus.R;

public abstract class ActivityRequestDetailsBinding extends ViewDataBinding {
    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final RelativeLayout layRequestDetailsToolbar;

    @NonNull
    public final BottomAppBar requestDetailsBottomAppBar;

    @NonNull
    public final AppCompatImageButton requestDetailsIbClose;

    @NonNull
    public final LayoutEmptyMessageBinding requestDetailsLayEmptyMessage;

    @NonNull
    public final LayoutLoadingBinding requestDetailsLayLoading;

    @NonNull
    public final CoordinatorLayout requestDetailsParent;

    @NonNull
    public final ViewPager2 requestDetailsViewPager;

    @NonNull
    public final TextView tvRequestDetailsId;

    /**
     * The first three arguments go straight to the base class: the binding component, the root
     * view and the count of observed local fields. The remaining arguments fill the view fields in
     * their declared order.
     */
    protected ActivityRequestDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FloatingActionButton fab, RelativeLayout layRequestDetailsToolbar,
            BottomAppBar requestDetailsBottomAppBar, AppCompatImageButton requestDetailsIbClose,
            LayoutEmptyMessageBinding requestDetailsLayEmptyMessage,
            LayoutLoadingBinding requestDetailsLayLoading, CoordinatorLayout requestDetailsParent,
            ViewPager2 requestDetailsViewPager, TextView tvRequestDetailsId) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.layRequestDetailsToolbar = layRequestDetailsToolbar;
        this.requestDetailsBottomAppBar = requestDetailsBottomAppBar;
        this.requestDetailsIbClose = requestDetailsIbClose;
        this.requestDetailsLayEmptyMessage = requestDetailsLayEmptyMessage;
        this.requestDetailsLayLoading = requestDetailsLayLoading;
        this.requestDetailsParent = requestDetailsParent;
        this.requestDetailsViewPager = requestDetailsViewPager;
        this.tvRequestDetailsId = tvRequestDetailsId;
    }

    @NonNull
    public static ActivityRequestDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component so callers need not pass one; the overloads that take a
        // component are deprecated.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityRequestDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and binds it in one step, attaching it to root only
        // when attachToRoot is true.
        return ViewDataBinding.<ActivityRequestDetailsBinding>inflateInternal(inflater, R.layout.activity_request_details, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityRequestDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: delegates through the deprecated overload below with a null parent
        // and no attachment.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityRequestDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityRequestDetailsBinding>inflateInternal(inflater, R.layout.activity_request_details, null, false, component);
    }

    @NonNull
    public static ActivityRequestDetailsBinding bind(@NonNull View view) {
        // Binds a view tree that was already inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityRequestDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // Delegates to the static ViewDataBinding.bind with this layout id; the cast assumes that
        // id resolves to this binding type.
        return (ActivityRequestDetailsBinding)bind(component, view, R.layout.activity_request_details);
    }
}
