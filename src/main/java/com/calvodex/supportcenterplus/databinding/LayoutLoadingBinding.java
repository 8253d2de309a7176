/*
 * Gives typed access to the loading layout: a Lottie animation view and two text views under a
 * RelativeLayout root. bind resolves loading_view, tv_title and wv_message in that order and
 * returns a holder only if all three exist. LayoutRequestTemplateMultiSelectBinding also applies
 * this bind to an included copy of the layout, so a failure here surfaces while that outer binding
 * is being built.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calvodex.supportcenterplus.R;

/**
 * A view binding for the layout_loading.xml file.
 */
public final class LayoutLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView wvMessage;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private LayoutLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView loadingView, @NonNull TextView tvTitle,
      @NonNull TextView wvMessage) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.tvTitle = tvTitle;
    this.wvMessage = wvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the loading root rather than the parent; attaching
    // is left to addView.
    View root = inflater.inflate(R.layout.layout_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_view;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wv_message;
      TextView wvMessage = ViewBindings.findChildViewById(rootView, id);
      if (wvMessage == null) {
        break missingId;
      }

      return new LayoutLoadingBinding((RelativeLayout) rootView, loadingView, tvTitle, wvMessage);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message. It
    // throws Resources.NotFoundException if the ID matches no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
