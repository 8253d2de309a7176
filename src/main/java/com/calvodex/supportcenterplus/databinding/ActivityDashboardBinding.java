/*
 * Declares the data-binding class for the activity_dashboard layout: six final view references set
 * by the protected constructor, plus static factories. The inflate and bind overloads that take no
 * component fill in DataBindingUtil.getDefaultComponent(). They then forward to the deprecated
 * overloads that take a component, which call ViewDataBinding.inflateInternal or the inherited
 * bind with R.layout.activity_dashboard. The views themselves are supplied by a subclass such as
 * ActivityDashboardBindingImpl, whose constructor passes them up.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.supportcenterplus.R;

@SuppressWarnings("unused")
public abstract class ActivityDashboardBinding extends ViewDataBinding {
  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FrameLayout framelayout;

  /**
   * ActivityDashboardBindingImpl passes null here when the included error view was not found.
   */
  @NonNull
  public final LayoutEmptyMessageBinding layoutErrorDashboard;

  @NonNull
  public final LayoutLoadingBinding layoutLoadingDashboard;

  @NonNull
  public final CoordinatorLayout parentLay;

  /**
   * ActivityDashboardBindingImpl passes 0 for _localFieldCount and the CoordinatorLayout root view
   * as parentLay.
   */
  protected ActivityDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomAppBar bottomAppBar, FloatingActionButton fab, FrameLayout framelayout,
      LayoutEmptyMessageBinding layoutErrorDashboard, LayoutLoadingBinding layoutLoadingDashboard,
      CoordinatorLayout parentLay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomAppBar = bottomAppBar;
    this.fab = fab;
    this.framelayout = framelayout;
    this.layoutErrorDashboard = layoutErrorDashboard;
    this.layoutLoadingDashboard = layoutLoadingDashboard;
    this.parentLay = parentLay;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default DataBindingComponent is null unless the app has set one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_dashboard into root and binds the result; the
    // type argument only fixes the return type.
    return ViewDataBinding.<ActivityDashboardBinding>inflateInternal(inflater, R.layout.activity_dashboard, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<ActivityDashboardBinding>inflateInternal(inflater, R.layout.activity_dashboard, null, false, component);
  }

  public static ActivityDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDashboardBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the inherited ViewDataBinding.bind with this layout id and casts the returned
    // binding to this class.
    return (ActivityDashboardBinding)bind(component, view, R.layout.activity_dashboard);
  }
}
