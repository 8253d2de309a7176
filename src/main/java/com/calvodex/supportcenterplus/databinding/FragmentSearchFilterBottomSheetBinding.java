/*
 * Binds the fragment_search_filter_bottom_sheet layout, whose root must be a LinearLayout, to
 * typed fields for a close button, two RecyclerViews, a ViewFlipper, two titles and their
 * containers. inflate creates the tree and calls bind. bind looks up eight ids among the root's
 * descendants and stops at the first one not found, throwing a NullPointerException that names it.
 * Otherwise it builds the holder through the private constructor.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class FragmentSearchFilterBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton ibClose;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final ConstraintLayout llStatus;

  /**
   * Same object as the root returned by getRoot; bind assigns it from rootView itself.
   */
  @NonNull
  public final LinearLayout navigationViewLayout;

  @NonNull
  public final RecyclerView rvSearchFilter;

  @NonNull
  public final RecyclerView rvStatus;

  @NonNull
  public final ViewFlipper solutionFilterViewflipper;

  @NonNull
  public final TextView tvFilterDialogTitle;

  @NonNull
  public final TextView tvStatusTitle;

  private FragmentSearchFilterBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton ibClose, @NonNull LinearLayout llFilter,
      @NonNull ConstraintLayout llStatus, @NonNull LinearLayout navigationViewLayout,
      @NonNull RecyclerView rvSearchFilter, @NonNull RecyclerView rvStatus,
      @NonNull ViewFlipper solutionFilterViewflipper, @NonNull TextView tvFilterDialogTitle,
      @NonNull TextView tvStatusTitle) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.llFilter = llFilter;
    this.llStatus = llStatus;
    this.navigationViewLayout = navigationViewLayout;
    this.rvSearchFilter = rvSearchFilter;
    this.rvStatus = rvStatus;
    this.solutionFilterViewflipper = solutionFilterViewflipper;
    this.tvFilterDialogTitle = tvFilterDialogTitle;
    this.tvStatusTitle = tvStatusTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchFilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchFilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root; parent is used only to compute its layout
    // params.
    View root = inflater.inflate(R.layout.fragment_search_filter_bottom_sheet, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchFilterBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id the exception reports: ib_close is checked first and
      // tv_status_title last.
      id = R.id.ib_close;
      AppCompatImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ll_filter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.ll_status;
      // The view under ll_status must be a ConstraintLayout; any other class fails here with a
      // ClassCastException rather than the missing-view exception.
      ConstraintLayout llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      // Taken by cast from the root, since the child lookup never matches rootView itself. No id
      // is recorded, so a root of another class throws a ClassCastException, not the named
      // exception.
      LinearLayout navigationViewLayout = (LinearLayout) rootView;

      id = R.id.rv_search_filter;
      RecyclerView rvSearchFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchFilter == null) {
        break missingId;
      }

      id = R.id.rv_status;
      RecyclerView rvStatus = ViewBindings.findChildViewById(rootView, id);
      if (rvStatus == null) {
        break missingId;
      }

      id = R.id.solution_filter_viewflipper;
      ViewFlipper solutionFilterViewflipper = ViewBindings.findChildViewById(rootView, id);
      if (solutionFilterViewflipper == null) {
        break missingId;
      }

      id = R.id.tv_filter_dialog_title;
      TextView tvFilterDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_status_title;
      TextView tvStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups found their views.
      return new FragmentSearchFilterBottomSheetBinding((LinearLayout) rootView, ibClose, llFilter,
          llStatus, navigationViewLayout, rvSearchFilter, rvStatus, solutionFilterViewflipper,
          tvFilterDialogTitle, tvStatusTitle);
    }
    // Turns the stored id into its package:type/entry name; for example, when rv_status is absent
    // the message ends in id/rv_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
