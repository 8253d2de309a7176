/*
 * Wraps the worklog detail screen's inflated view tree and gives direct typed references to the
 * views the screen uses. One inflate overload delegates to the other, which inflates the layout
 * and hands the root to bind. bind looks up every required child by id, in a fixed order, and
 * wraps the two included layouts in their own bindings. The object is built only if every lookup
 * succeeds; the first view not found ends the search with a NullPointerException naming that
 * view's resource. The fields are set once in the private constructor and then only read.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

/**
 * Immutable holder of view references for one inflated copy of the layout; a new object is made
 * per inflation, so two inflations never share views.
 */
public final class ActivityWorklogDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialCardView cvWorklogDetail;

  @NonNull
  public final FloatingActionButton fabEditWorklog;

  @NonNull
  public final MaterialTextView tvTotalCharges;

  @NonNull
  public final MaterialTextView tvWorklogDetailType;

  @NonNull
  public final MaterialTextView tvWorklogEndTime;

  @NonNull
  public final MaterialTextView tvWorklogStartTime;

  @NonNull
  public final MaterialTextView tvWorklogSupportRep;

  @NonNull
  public final MaterialTextView tvWorklogTimeTaken;

  @NonNull
  public final TextView tvWorklogToolbarTitle;

  @NonNull
  public final MaterialTextView tvWorklogTotalCost;

  @NonNull
  public final AppCompatImageView worklogBackArrow;

  @NonNull
  public final ConstraintLayout worklogDetailsLayout;

  /**
   * Holds a nested binding rather than a view, because this id marks an included layout whose own
   * children are reached through that binding.
   */
  @NonNull
  public final LayoutEmptyMessageBinding worklogLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding worklogLayLoading;

  @NonNull
  public final NestedScrollView worklogScrollView;

  @NonNull
  public final Guideline worklogToolbarGuideline;

  @NonNull
  public final WebView wvDescription;

  /**
   * Private so the only way in is bind, which calls it only after all seventeen lookups have
   * returned non-null views; that is what makes the NonNull markers on the fields hold.
   */
  private ActivityWorklogDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView cvWorklogDetail, @NonNull FloatingActionButton fabEditWorklog,
      @NonNull MaterialTextView tvTotalCharges, @NonNull MaterialTextView tvWorklogDetailType,
      @NonNull MaterialTextView tvWorklogEndTime, @NonNull MaterialTextView tvWorklogStartTime,
      @NonNull MaterialTextView tvWorklogSupportRep, @NonNull MaterialTextView tvWorklogTimeTaken,
      @NonNull TextView tvWorklogToolbarTitle, @NonNull MaterialTextView tvWorklogTotalCost,
      @NonNull AppCompatImageView worklogBackArrow,
      @NonNull ConstraintLayout worklogDetailsLayout,
      @NonNull LayoutEmptyMessageBinding worklogLayEmptyMessage,
      @NonNull LayoutLoadingBinding worklogLayLoading, @NonNull NestedScrollView worklogScrollView,
      @NonNull Guideline worklogToolbarGuideline, @NonNull WebView wvDescription) {
    this.rootView = rootView;
    this.cvWorklogDetail = cvWorklogDetail;
    this.fabEditWorklog = fabEditWorklog;
    this.tvTotalCharges = tvTotalCharges;
    this.tvWorklogDetailType = tvWorklogDetailType;
    this.tvWorklogEndTime = tvWorklogEndTime;
    this.tvWorklogStartTime = tvWorklogStartTime;
    this.tvWorklogSupportRep = tvWorklogSupportRep;
    this.tvWorklogTimeTaken = tvWorklogTimeTaken;
    this.tvWorklogToolbarTitle = tvWorklogToolbarTitle;
    this.tvWorklogTotalCost = tvWorklogTotalCost;
    this.worklogBackArrow = worklogBackArrow;
    this.worklogDetailsLayout = worklogDetailsLayout;
    this.worklogLayEmptyMessage = worklogLayEmptyMessage;
    this.worklogLayLoading = worklogLayLoading;
    this.worklogScrollView = worklogScrollView;
    this.worklogToolbarGuideline = worklogToolbarGuideline;
    this.wvDescription = wvDescription;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorklogDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build the root's layout params from, so the
    // caller must attach the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorklogDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // always done here by addView instead. A true attachToParent therefore needs a non-null
    // parent, or the addView call throws on null.
    View root = inflater.inflate(R.layout.activity_worklog_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorklogDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was not
    // found; the return at the end of the block is the only way past the throw below.
    missingId: {
      id = R.id.cv_worklog_detail;
      // findChildViewById searches the views below rootView for the id and gives null when none
      // matches; its result is cast to the declared type on assignment, so a view of a different
      // class throws ClassCastException.
      MaterialCardView cvWorklogDetail = ViewBindings.findChildViewById(rootView, id);
      if (cvWorklogDetail == null) {
        break missingId;
      }

      id = R.id.fab_edit_worklog;
      FloatingActionButton fabEditWorklog = ViewBindings.findChildViewById(rootView, id);
      if (fabEditWorklog == null) {
        break missingId;
      }

      id = R.id.tv_total_charges;
      MaterialTextView tvTotalCharges = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCharges == null) {
        break missingId;
      }

      id = R.id.tv_worklog_detail_type;
      MaterialTextView tvWorklogDetailType = ViewBindings.findChildViewById(rootView, id);
      if (tvWorklogDetailType == null) {
        break missingId;
      }

      id = R.id.tv_worklog_end_time;
      MaterialTextView tvWorklogEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWorklogEndTime == null) {
        break missingId;
      }

      id = R.id.tv_worklog_start_time;
      MaterialTextView tvWorklogStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWorklogStartTime == null) {
        break missingId;
      }

      id = R.id.tv_worklog_support_rep;
      MaterialTextView tvWorklogSupportRep = ViewBindings.findChildViewById(rootView, id);
      if (tvWorklogSupportRep == null) {
        break missingId;
      }

      id = R.id.tv_worklog_time_taken;
      MaterialTextView tvWorklogTimeTaken = ViewBindings.findChildViewById(rootView, id);
      if (tvWorklogTimeTaken == null) {
        break missingId;
      }

      id = R.id.tv_worklog_toolbar_title;
      TextView tvWorklogToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorklogToolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_worklog_total_cost;
      MaterialTextView tvWorklogTotalCost = ViewBindings.findChildViewById(rootView, id);
      if (tvWorklogTotalCost == null) {
        break missingId;
      }

      id = R.id.worklog_back_arrow;
      AppCompatImageView worklogBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (worklogBackArrow == null) {
        break missingId;
      }

      id = R.id.worklog_details_layout;
      ConstraintLayout worklogDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (worklogDetailsLayout == null) {
        break missingId;
      }

      id = R.id.worklog_lay_empty_message;
      // The included layout is found as a plain View and then wrapped by
      // LayoutEmptyMessageBinding.bind, which checks its own children and can throw for them
      // before the later lookups here run.
      View worklogLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (worklogLayEmptyMessage == null) {
        break missingId;
      }
      LayoutEmptyMessageBinding binding_worklogLayEmptyMessage = LayoutEmptyMessageBinding.bind(worklogLayEmptyMessage);

      id = R.id.worklog_lay_loading;
      View worklogLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (worklogLayLoading == null) {
        break missingId;
      }
      // Same pattern as the empty-message include: an exception from LayoutLoadingBinding.bind
      // comes before the scroll view, guideline and web view are checked.
      LayoutLoadingBinding binding_worklogLayLoading = LayoutLoadingBinding.bind(worklogLayLoading);

      id = R.id.worklog_scroll_view;
      NestedScrollView worklogScrollView = ViewBindings.findChildViewById(rootView, id);
      if (worklogScrollView == null) {
        break missingId;
      }

      id = R.id.worklog_toolbar_guideline;
      Guideline worklogToolbarGuideline = ViewBindings.findChildViewById(rootView, id);
      if (worklogToolbarGuideline == null) {
        break missingId;
      }

      id = R.id.wv_description;
      WebView wvDescription = ViewBindings.findChildViewById(rootView, id);
      if (wvDescription == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the root passed to bind to be
      // a CoordinatorLayout, otherwise it throws ClassCastException.
      return new ActivityWorklogDetailBinding((CoordinatorLayout) rootView, cvWorklogDetail,
          fabEditWorklog, tvTotalCharges, tvWorklogDetailType, tvWorklogEndTime,
          tvWorklogStartTime, tvWorklogSupportRep, tvWorklogTimeTaken, tvWorklogToolbarTitle,
          tvWorklogTotalCost, worklogBackArrow, worklogDetailsLayout, binding_worklogLayEmptyMessage,
          binding_worklogLayLoading, worklogScrollView, worklogToolbarGuideline, wvDescription);
    }
    // getResourceName turns the int id into its package:type/name form, so a web view that was not
    // found is reported with a name ending in id/wv_description.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first view not found, in lookup order, is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
