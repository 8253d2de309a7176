/*
 * Wraps the filter-list bottom-sheet layout, exposing a Lottie animation view, a RecyclerView and
 * a title TextView under a RelativeLayout root. inflate creates the view tree and delegates to
 * bind. bind looks up the three ids in a fixed order, so a layout missing several of them is
 * reported by the first one in that order. The resulting binding is immutable; every public field
 * is final and non-null.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calvodex.supportcenterplus.R;

public final class FragmentBottomSheetFilterlistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A LottieAnimationView rather than a platform ProgressBar, so callers must drive it through the
   * Lottie API.
   */
  @NonNull
  public final LottieAnimationView loadingProgressBar;

  @NonNull
  public final RecyclerView rvFilterList;

  @NonNull
  public final TextView tvFilterDialogTitle;

  private FragmentBottomSheetFilterlistBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView loadingProgressBar, @NonNull RecyclerView rvFilterList,
      @NonNull TextView tvFilterDialogTitle) {
    this.rootView = rootView;
    this.loadingProgressBar = loadingProgressBar;
    this.rvFilterList = rvFilterList;
    this.tvFilterDialogTitle = tvFilterDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetFilterlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetFilterlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs. A
    // supplied parent still provides layout params, and addView then attaches the view when asked,
    // which fails if parent is null.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_filterlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetFilterlistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id still set to that view's id. If rv_filter_list is
    // absent, for instance, loadingProgressBar is found first, id then becomes
    // R.id.rv_filter_list, and that name is what the exception reports.
    missingId: {
      id = R.id.loadingProgressBar;
      LottieAnimationView loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.rv_filter_list;
      RecyclerView rvFilterList = ViewBindings.findChildViewById(rootView, id);
      if (rvFilterList == null) {
        break missingId;
      }

      id = R.id.tv_filter_dialog_title;
      TextView tvFilterDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterDialogTitle == null) {
        break missingId;
      }

      // Only reached with all three views found; the cast requires the root to be a
      // RelativeLayout, otherwise ClassCastException is thrown.
      return new FragmentBottomSheetFilterlistBinding((RelativeLayout) rootView,
          loadingProgressBar, rvFilterList, tvFilterDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
