/*
 * Binds the load-more item layout: a ConstraintLayout root holding one LottieAnimationView, which
 * bind requires and exposes as approvalLoadmoreProgress.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calvodex.supportcenterplus.R;

@SuppressWarnings("javadoc")
public final class ItemLoadMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The one child bind looks up; no binding can exist without it.
   */
  @NonNull
  public final LottieAnimationView approvalLoadmoreProgress;

  private ItemLoadMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView approvalLoadmoreProgress) {
    this.rootView = rootView;
    this.approvalLoadmoreProgress = approvalLoadmoreProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only lends layout params. Attaching is done by hand
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadMoreBinding bind(@NonNull View rootView) {
    // Breaks out to the exception below at the first missing view.
    int id;
    missingId: {
      // The only required id. If it is absent, bind ends with a NullPointerException naming
      // approval_loadmore_progress.
      id = R.id.approval_loadmore_progress;
      LottieAnimationView approvalLoadmoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (approvalLoadmoreProgress == null) {
        break missingId;
      }

      // The cast follows the lookup, so a root that is not a ConstraintLayout, but does contain
      // the child, fails with ClassCastException instead.
      return new ItemLoadMoreBinding((ConstraintLayout) rootView, approvalLoadmoreProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
