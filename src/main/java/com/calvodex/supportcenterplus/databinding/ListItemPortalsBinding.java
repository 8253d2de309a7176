/*
 * Declares the typed children of the list_item_portals layout for the data binding library: a
 * card, a frame, two image views and two text views. Unlike the other row bindings, it extends
 * ViewDataBinding and is abstract. Its instances come from ViewDataBinding's inflateInternal and
 * bind lookups keyed by the layout ID, not from a constructor called here. Each overload without a
 * component argument passes DataBindingUtil.getDefaultComponent to the deprecated counterpart that
 * takes one.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.calvodex.supportcenterplus.R;

public abstract class ListItemPortalsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cvPortalItem;

  @NonNull
  public final FrameLayout frLayout;

  @NonNull
  public final ImageView ivPortalIcon;

  @NonNull
  public final ImageView ivPortalStar;

  @NonNull
  public final TextView tvPortalDesc;

  @NonNull
  public final TextView tvPortalName;

  /**
   * The component, root and local field count go straight to the ViewDataBinding constructor, and
   * the six child views are stored as given.
   */
  protected ListItemPortalsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cvPortalItem, FrameLayout frLayout, ImageView ivPortalIcon,
      ImageView ivPortalStar, TextView tvPortalDesc, TextView tvPortalName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvPortalItem = cvPortalItem;
    this.frLayout = frLayout;
    this.ivPortalIcon = ivPortalIcon;
    this.ivPortalStar = ivPortalStar;
    this.tvPortalDesc = tvPortalDesc;
    this.tvPortalName = tvPortalName;
  }

  @NonNull
  public static ListItemPortalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemPortalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout ID tells inflateInternal which binding to create, and root and attachToRoot are
    // passed through unchanged.
    return ViewDataBinding.<ListItemPortalsBinding>inflateInternal(inflater, R.layout.list_item_portals, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemPortalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemPortalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the inflated root gets no layout params from a parent.
    return ViewDataBinding.<ListItemPortalsBinding>inflateInternal(inflater, R.layout.list_item_portals, null, false, component);
  }

  @NonNull
  public static ListItemPortalsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemPortalsBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by the list_item_portals layout ID, and its result is cast to this
    // abstract type.
    return (ListItemPortalsBinding)bind(component, view, R.layout.list_item_portals);
  }
}
