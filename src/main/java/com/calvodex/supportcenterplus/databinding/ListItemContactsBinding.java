/*
 * Defines the data-binding holder for the contact row: a user icon, a ConstraintLayout and two
 * text views, one for the name and one for the account. Unlike a plain view binding, it extends
 * ViewDataBinding and is abstract, so instances come from the data-binding runtime through
 * inflateInternal or bind rather than from a constructor called here. Each overload without a
 * component fills in DataBindingUtil's default component and delegates to the matching
 * component-taking overload.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvodex.supportcenterplus.R;

public abstract class ListItemContactsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final ConstraintLayout layoutContact;

  @NonNull
  public final TextView tvUserAccount;

  @NonNull
  public final TextView tvUserName;

  protected ListItemContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivUserIcon, ConstraintLayout layoutContact, TextView tvUserAccount,
      TextView tvUserName) {
    // The superclass receives the binding component, the root view and the count of local fields.
    // The four view fields are then stored and stay fixed for the binding's life.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUserIcon = ivUserIcon;
    this.layoutContact = layoutContact;
    this.tvUserAccount = tvUserAccount;
    this.tvUserName = tvUserName;
  }

  @NonNull
  public static ListItemContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This supplies the app-wide default binding component, so callers who do not use a custom
    // component get the same result as the deprecated overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ListItemContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates list_item_contacts under the given root and returns the binding
    // typed as this class. Attaching follows attachToRoot.
    return ViewDataBinding.<ListItemContactsBinding>inflateInternal(inflater, R.layout.list_item_contacts, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ListItemContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false means the row is inflated detached, without layout params from
    // a parent.
    return ViewDataBinding.<ListItemContactsBinding>inflateInternal(inflater, R.layout.list_item_contacts, null, false, component);
  }

  public static ListItemContactsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ListItemContactsBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind links an already inflated view to the list_item_contacts
    // layout. Its result is cast to this type.
    return (ListItemContactsBinding)bind(component, view, R.layout.list_item_contacts);
  }
}
