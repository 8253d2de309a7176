/*
 * Binds the list_item_loading layout, a RelativeLayout whose single required child is a Lottie
 * animation view. Inflating the layout and binding an existing view both pass through bind, which
 * fails fast if that child is absent.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calvodex.supportcenterplus.R;

public final class ListItemLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView loadmoreProgress;

  private ListItemLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView loadmoreProgress) {
    this.rootView = rootView;
    this.loadmoreProgress = loadmoreProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView rather than by the inflater, so parent must be non-null
    // when it is true.
    View root = inflater.inflate(R.layout.list_item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search covers the descendants of the root, not the root itself.
      LottieAnimationView loadmoreProgress = ViewBindings.findChildViewById(rootView, R.id.loadmore_progress);
      if (loadmoreProgress == null) {
        id = R.id.loadmore_progress;
        break missingId;
      }

      // The root is cast only after the child is found. A root that is not a RelativeLayout gives
      // ClassCastException instead of the missing-ID message.
      return new ListItemLoadingBinding((RelativeLayout) rootView, loadmoreProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
