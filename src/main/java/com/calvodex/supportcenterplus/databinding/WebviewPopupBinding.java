/*
 * Binds the webview_popup layout, exposing its root LinearLayout twice, as getRoot() and as popup,
 * plus the WebView wvPopup. inflate builds the tree, and bind finds the one child, throwing if it
 * is absent.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

/**
 * Binding class for layout file webview_popup
 */
public final class WebviewPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind takes it by casting the root, because the child lookup used for
   * wvPopup never matches the root view itself.
   */
  @NonNull
  public final LinearLayout popup;

  @NonNull
  public final WebView wvPopup;

  private WebviewPopupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout popup,
      @NonNull WebView wvPopup) {
    this.rootView = rootView;
    this.popup = popup;
    this.wvPopup = wvPopup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given; attaching only happens via addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.webview_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any id is assigned; a root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view exception.
      LinearLayout popup = (LinearLayout) rootView;

      id = R.id.wv_popup;
      WebView wvPopup = ViewBindings.findChildViewById(rootView, id);
      if (wvPopup == null) {
        break missingId;
      }

      return new WebviewPopupBinding((LinearLayout) rootView, popup, wvPopup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
