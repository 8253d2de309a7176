/*
 * Declares the data binding class for the signature drawing screen, exposing a DrawingView, its
 * FrameLayout container, toolbar image views and title, three guidelines and the binding of an
 * included layout. Being abstract, it is never built here directly; the static inflate and bind
 * methods delegate to ViewDataBinding and DataBindingUtil, which return an instance for
 * R.layout.activity_sign. Overloads without a component argument use the default binding
 * component.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.utils.DrawingView;

/**
 * Extends ViewDataBinding rather than implementing ViewBinding, so the data binding library, not
 * this class, resolves the views and fills the fields.
 */
public abstract class ActivitySignBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView drawSignatureBackArrow;

  @NonNull
  public final AppCompatImageView drawSignatureSaveBtn;

  @NonNull
  public final AppCompatTextView drawSignatureToolBarTitle;

  /**
   * A nested binding object for an included layout, not a View, so its own views are reached
   * through its fields.
   */
  @NonNull
  public final LayoutDrawSignatureItemBinding drawingItem;

  @NonNull
  public final DrawingView drawingView;

  @NonNull
  public final FrameLayout drawingViewContainer;

  @NonNull
  public final Guideline endSpacer;

  @NonNull
  public final Guideline startSpacer;

  @NonNull
  public final Guideline toolbarGuideLine;

  /**
   * Protected, so instances come only from subclasses; _root and _localFieldCount go unchanged to
   * ViewDataBinding, which uses them for its own bookkeeping.
   */
  protected ActivitySignBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView drawSignatureBackArrow, AppCompatImageView drawSignatureSaveBtn,
      AppCompatTextView drawSignatureToolBarTitle, LayoutDrawSignatureItemBinding drawingItem,
      DrawingView drawingView, FrameLayout drawingViewContainer, Guideline endSpacer,
      Guideline startSpacer, Guideline toolbarGuideLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawSignatureBackArrow = drawSignatureBackArrow;
    this.drawSignatureSaveBtn = drawSignatureSaveBtn;
    this.drawSignatureToolBarTitle = drawSignatureToolBarTitle;
    this.drawingItem = drawingItem;
    this.drawingView = drawingView;
    this.drawingViewContainer = drawingViewContainer;
    this.endSpacer = endSpacer;
    this.startSpacer = startSpacer;
    this.toolbarGuideLine = toolbarGuideLine;
  }

  @NonNull
  public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers need not use the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the view bindings above, inflating and attaching are both left to
    // ViewDataBinding.inflateInternal.
    return ViewDataBinding.<ActivitySignBinding>inflateInternal(inflater, R.layout.activity_sign, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no root and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySignBinding>inflateInternal(inflater, R.layout.activity_sign, null, false, component);
  }

  @NonNull
  public static ActivitySignBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySignBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns a ViewDataBinding, so a cast narrows it to this class.
    return (ActivitySignBinding)bind(component, view, R.layout.activity_sign);
  }
}
