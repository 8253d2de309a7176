/*
 * Binds the empty-message layout and exposes its icon, message text and retry text. inflate loads
 * R.layout.layout_empty_message and passes the root to bind, which requires all three ids and
 * throws naming the first one absent. LayoutGroupsBottomsheetBinding also calls bind directly to
 * wrap an included copy of this layout.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class LayoutEmptyMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivErrorIcon;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvRetry;

  private LayoutEmptyMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivErrorIcon, @NonNull TextView tvErrorMessage, @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.ivErrorIcon = ivErrorIcon;
    this.tvErrorMessage = tvErrorMessage;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it with
   * addView after inflation.
   */
  @NonNull
  public static LayoutEmptyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_empty_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks iv_error_icon, then tv_error_message, then tv_retry; for a root that lacks only
   * tv_retry, the first two lookups succeed and the exception names tv_retry.
   */
  @NonNull
  public static LayoutEmptyMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_error_icon;
      ImageView ivErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorIcon == null) {
        break missingId;
      }

      id = R.id.tv_error_message;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; otherwise the cast throws ClassCastException.
      return new LayoutEmptyMessageBinding((RelativeLayout) rootView, ivErrorIcon, tvErrorMessage,
          tvRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
