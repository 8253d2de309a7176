/*
 * Declares the typed view fields of the approval-details screen for the data-binding library and
 * leaves construction and variable handling to a subclass. Every inflate and bind routes through
 * ViewDataBinding with this screen's layout id. The overloads without a component argument fetch
 * the default component from DataBindingUtil and pass it to the overloads that take one.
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

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.calvodex.supportcenterplus.R;

/**
 * Abstract, so instances come only from the inflate and bind helpers below, which return a
 * concrete subclass the library picks for this layout.
 */
public abstract class ActivityApprovalsDetailBinding extends ViewDataBinding {
  @NonNull
  public final BottomAppBar approvalDetailsBottomAppBar;

  @NonNull
  public final AppCompatImageButton approvalDetailsIbClose;

  /**
   * Nested binding for an included details section, so its children are reached through it.
   */
  @NonNull
  public final LayoutApprovalDetailsBinding approvalDetailsLay;

  @NonNull
  public final LayoutEmptyMessageBinding approvalDetailsLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding approvalDetailsLayLoading;

  @NonNull
  public final CoordinatorLayout approvalDetailsParent;

  @NonNull
  public final ExtendedFloatingActionButton fab;

  @NonNull
  public final RelativeLayout layApprovalDetailsToolbar;

  @NonNull
  public final TextView tvApprovalDetailsTitle;

  /**
   * Protected so only subclasses call it; _localFieldCount tells the base class how many
   * observable fields to track.
   */
  protected ActivityApprovalsDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomAppBar approvalDetailsBottomAppBar, AppCompatImageButton approvalDetailsIbClose,
      LayoutApprovalDetailsBinding approvalDetailsLay,
      LayoutEmptyMessageBinding approvalDetailsLayEmptyMessage,
      LayoutLoadingBinding approvalDetailsLayLoading, CoordinatorLayout approvalDetailsParent,
      ExtendedFloatingActionButton fab, RelativeLayout layApprovalDetailsToolbar,
      TextView tvApprovalDetailsTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.approvalDetailsBottomAppBar = approvalDetailsBottomAppBar;
    this.approvalDetailsIbClose = approvalDetailsIbClose;
    this.approvalDetailsLay = approvalDetailsLay;
    this.approvalDetailsLayEmptyMessage = approvalDetailsLayEmptyMessage;
    this.approvalDetailsLayLoading = approvalDetailsLayLoading;
    this.approvalDetailsParent = approvalDetailsParent;
    this.fab = fab;
    this.layApprovalDetailsToolbar = layApprovalDetailsToolbar;
    this.tvApprovalDetailsTitle = tvApprovalDetailsTitle;
  }

  @NonNull
  public static ActivityApprovalsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component; the overload above calls this one with the default component.
   */
  @Deprecated
  @NonNull
  public static ActivityApprovalsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding, handing attachToParent to the
    // library rather than attaching by hand as the ViewBinding classes do.
    return ViewDataBinding.<ActivityApprovalsDetailBinding>inflateInternal(inflater, R.layout.activity_approvals_detail, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityApprovalsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityApprovalsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach, so the returned tree is detached.
    return ViewDataBinding.<ActivityApprovalsDetailBinding>inflateInternal(inflater, R.layout.activity_approvals_detail, null, false, component);
  }

  @NonNull
  public static ActivityApprovalsDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityApprovalsDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout; a view from another layout does not
    // yield this type.
    return (ActivityApprovalsDetailBinding)bind(component, view, R.layout.activity_approvals_detail);
  }
}
