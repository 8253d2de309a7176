/*
 * Binds the network state layout, which shows an error icon and message, a loading animation and a
 * logout button inside a LinearLayout root. bind looks up four children by ID and takes layError
 * from the root itself. layError and getRoot() therefore return one object. Either inflate
 * overload routes the new tree through bind, and any missing child ends in a NullPointerException
 * naming its ID.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.calvodex.supportcenterplus.R;

public final class LayoutNetworkStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorMessageTextView;

  @NonNull
  public final ImageView ivErrorIcon;

  /**
   * Always the same object as rootView; it is set from the root in bind, not found by a lookup.
   */
  @NonNull
  public final LinearLayout layError;

  @NonNull
  public final LottieAnimationView loadingProgressBar;

  @NonNull
  public final MaterialButton portalLogout;

  private LayoutNetworkStateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorMessageTextView, @NonNull ImageView ivErrorIcon,
      @NonNull LinearLayout layError, @NonNull LottieAnimationView loadingProgressBar,
      @NonNull MaterialButton portalLogout) {
    this.rootView = rootView;
    this.errorMessageTextView = errorMessageTextView;
    this.ivErrorIcon = ivErrorIcon;
    this.layError = layError;
    this.loadingProgressBar = loadingProgressBar;
    this.portalLogout = portalLogout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNetworkStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout detached, with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNetworkStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's root. That root is what bind
    // must receive, and addView then attaches it when asked.
    View root = inflater.inflate(R.layout.layout_network_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNetworkStateBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: errorMessageTextView, iv_error_icon, loadingProgressBar and
    // then portalLogout. The first null result breaks out with id still set to the ID that failed.
    missingId: {
      id = R.id.errorMessageTextView;
      TextView errorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTextView == null) {
        break missingId;
      }

      id = R.id.iv_error_icon;
      ImageView ivErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. This happens before
      // the later lookups run.
      LinearLayout layError = (LinearLayout) rootView;

      id = R.id.loadingProgressBar;
      LottieAnimationView loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.portalLogout;
      MaterialButton portalLogout = ViewBindings.findChildViewById(rootView, id);
      if (portalLogout == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as layError, so both fields refer to
      // the same view.
      return new LayoutNetworkStateBinding((LinearLayout) rootView, errorMessageTextView,
          ivErrorIcon, layError, loadingProgressBar, portalLogout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
