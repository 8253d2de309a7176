/*
 * Declares the data-binding class for the portals screen: typed view fields plus a bindable
 * PortalsViewModel variable whose setter a concrete subclass implements. The inflate and bind
 * overloads without a component argument fill in DataBindingUtil's default component and forward
 * to the variants that take one. Those variants delegate to ViewDataBinding's static inflate and
 * bind helpers for this layout. The concrete instance returned is created by the data binding
 * library for the layout resource, not by code in this class.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.portals.viewmodel.PortalsViewModel;

public abstract class ActivityPortalsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton ibInfo;

  @NonNull
  public final RelativeLayout layToolbar;

  /**
   * Nested binding for the included network-state layout; unlike the other fields, it is a
   * binding, not a view.
   */
  @NonNull
  public final LayoutNetworkStateBinding layoutNetworkState;

  @NonNull
  public final RelativeLayout parentLay;

  @NonNull
  public final AppCompatImageButton portalIbClose;

  @NonNull
  public final RecyclerView rvPortalsList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshPortals;

  /**
   * Protected and written by the subclass's setter. getPortalsViewModel reads it back, returning
   * null until a model is set.
   */
  @Bindable
  protected PortalsViewModel mPortalsViewModel;

  protected ActivityPortalsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton ibInfo, RelativeLayout layToolbar,
      LayoutNetworkStateBinding layoutNetworkState, RelativeLayout parentLay,
      AppCompatImageButton portalIbClose, RecyclerView rvPortalsList,
      SwipeRefreshLayout swipeRefreshPortals) {
    // _localFieldCount tells the base class how many observable local fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.ibInfo = ibInfo;
    this.layToolbar = layToolbar;
    this.layoutNetworkState = layoutNetworkState;
    this.parentLay = parentLay;
    this.portalIbClose = portalIbClose;
    this.rvPortalsList = rvPortalsList;
    this.swipeRefreshPortals = swipeRefreshPortals;
  }

  public abstract void setPortalsViewModel(@Nullable PortalsViewModel portalsViewModel);

  @Nullable
  public PortalsViewModel getPortalsViewModel() {
    return mPortalsViewModel;
  }

  @NonNull
  public static ActivityPortalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_portals, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityPortalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_portals and returns the binding the library creates for it, cast
    // to this type.
    return ViewDataBinding.<ActivityPortalsBinding>inflateInternal(inflater, R.layout.activity_portals, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPortalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_portals, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityPortalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPortalsBinding>inflateInternal(inflater, R.layout.activity_portals, null, false, component);
  }

  public static ActivityPortalsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityPortalsBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the static ViewDataBinding.bind with this layout's resource ID and casts the
    // result to this type.
    return (ActivityPortalsBinding)bind(component, view, R.layout.activity_portals);
  }
}
