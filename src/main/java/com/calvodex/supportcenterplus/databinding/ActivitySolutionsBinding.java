/*
 * Gives typed access to the views of the solutions screen: a tab strip, a view flipper, a
 * searchable and refreshable list, and web content for a resolution. inflate creates the tree from
 * the layout and passes its root to bind. bind finds each required id in order, wraps the four
 * included layouts in their binding classes, and builds the instance only when all nineteen
 * lookups succeed. If any lookup fails, it throws with the missing view's resource name.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.utils.CustomSearchView;

public final class ActivitySolutionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView layResolutionWebview;

  @NonNull
  public final ConstraintLayout laySolutionResolution;

  @NonNull
  public final ConstraintLayout laySolutionSolution;

  @NonNull
  public final RelativeLayout laySolutionsToolbar;

  /**
   * Two sets of empty and loading includes are bound, one pair for the resolution area and one for
   * the solution area. Each is its own binding instance.
   */
  @NonNull
  public final LayoutEmptyMessageBinding requestResolutionLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding requestResolutionLayLoading;

  /**
   * Unlike the resolution pair, this include uses LayoutSolutionEmptyMessageBinding, so it exposes
   * that class's fields rather than LayoutEmptyMessageBinding's.
   */
  @NonNull
  public final LayoutSolutionEmptyMessageBinding requestSolutionLayEmptyMessage;

  /**
   * Shares the LayoutLoadingBinding type with requestResolutionLayLoading but is a separate
   * instance, bound to the view with a different id.
   */
  @NonNull
  public final LayoutLoadingBinding requestSolutionLayLoading;

  @NonNull
  public final RecyclerView rvSolutions;

  @NonNull
  public final AppCompatImageButton solutionIbFilter;

  /**
   * CustomSearchView is a class from this app's utils package. bind only checks that a view with
   * this id exists and casts it.
   */
  @NonNull
  public final CustomSearchView solutionSearchView;

  @NonNull
  public final AppCompatImageButton solutionsIbClose;

  @NonNull
  public final ViewFlipper solutionsViewFlipper;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshSolutions;

  @NonNull
  public final TabLayout tbSolution;

  @NonNull
  public final TextView tvResolutionDone;

  /**
   * Declared as a plain View, so any view class placed under this id passes the cast.
   */
  @NonNull
  public final View tvSolutionsDivider;

  @NonNull
  public final MaterialTextView tvSolutionsRequestId;

  @NonNull
  public final WebView wvResolution;

  /**
   * Reached only from bind once every reference has been checked, so it stores them without
   * further checks.
   */
  private ActivitySolutionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView layResolutionWebview,
      @NonNull ConstraintLayout laySolutionResolution,
      @NonNull ConstraintLayout laySolutionSolution, @NonNull RelativeLayout laySolutionsToolbar,
      @NonNull LayoutEmptyMessageBinding requestResolutionLayEmptyMessage,
      @NonNull LayoutLoadingBinding requestResolutionLayLoading,
      @NonNull LayoutSolutionEmptyMessageBinding requestSolutionLayEmptyMessage,
      @NonNull LayoutLoadingBinding requestSolutionLayLoading, @NonNull RecyclerView rvSolutions,
      @NonNull AppCompatImageButton solutionIbFilter,
      @NonNull CustomSearchView solutionSearchView,
      @NonNull AppCompatImageButton solutionsIbClose,
      @NonNull ViewFlipper solutionsViewFlipper,
      @NonNull SwipeRefreshLayout swipeRefreshSolutions, @NonNull TabLayout tbSolution,
      @NonNull TextView tvResolutionDone, @NonNull View tvSolutionsDivider,
      @NonNull MaterialTextView tvSolutionsRequestId, @NonNull WebView wvResolution) {
    this.rootView = rootView;
    this.layResolutionWebview = layResolutionWebview;
    this.laySolutionResolution = laySolutionResolution;
    this.laySolutionSolution = laySolutionSolution;
    this.laySolutionsToolbar = laySolutionsToolbar;
    this.requestResolutionLayEmptyMessage = requestResolutionLayEmptyMessage;
    this.requestResolutionLayLoading = requestResolutionLayLoading;
    this.requestSolutionLayEmptyMessage = requestSolutionLayEmptyMessage;
    this.requestSolutionLayLoading = requestSolutionLayLoading;
    this.rvSolutions = rvSolutions;
    this.solutionIbFilter = solutionIbFilter;
    this.solutionSearchView = solutionSearchView;
    this.solutionsIbClose = solutionsIbClose;
    this.solutionsViewFlipper = solutionsViewFlipper;
    this.swipeRefreshSolutions = swipeRefreshSolutions;
    this.tbSolution = tbSolution;
    this.tvResolutionDone = tvResolutionDone;
    this.tvSolutionsDivider = tvSolutionsDivider;
    this.tvSolutionsRequestId = tvSolutionsRequestId;
    this.wvResolution = wvResolution;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received and cast, the view to hand to
    // setContentView.
    return rootView;
  }

  @NonNull
  public static ActivitySolutionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySolutionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation because inflating straight into the parent would
    // return the parent, not the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_solutions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySolutionsBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Each step assigns id before searching, and a null result breaks out of the block. So when
    // the code after the block runs, id holds the id of the first missing view.
    missingId: {
      id = R.id.lay_resolution_webview;
      MaterialCardView layResolutionWebview = ViewBindings.findChildViewById(rootView, id);
      if (layResolutionWebview == null) {
        break missingId;
      }

      id = R.id.lay_solution_resolution;
      ConstraintLayout laySolutionResolution = ViewBindings.findChildViewById(rootView, id);
      if (laySolutionResolution == null) {
        break missingId;
      }

      id = R.id.lay_solution_solution;
      ConstraintLayout laySolutionSolution = ViewBindings.findChildViewById(rootView, id);
      if (laySolutionSolution == null) {
        break missingId;
      }

      id = R.id.lay_solutions_toolbar;
      RelativeLayout laySolutionsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (laySolutionsToolbar == null) {
        break missingId;
      }

      id = R.id.request_resolution_lay_empty_message;
      View requestResolutionLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (requestResolutionLayEmptyMessage == null) {
        break missingId;
      }
      // Included layouts come back as plain Views and are wrapped at once. The included binding's
      // bind can itself throw for views missing inside that include.
      LayoutEmptyMessageBinding binding_requestResolutionLayEmptyMessage = LayoutEmptyMessageBinding.bind(requestResolutionLayEmptyMessage);

      id = R.id.request_resolution_lay_loading;
      View requestResolutionLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (requestResolutionLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_requestResolutionLayLoading = LayoutLoadingBinding.bind(requestResolutionLayLoading);

      id = R.id.request_solution_lay_empty_message;
      View requestSolutionLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (requestSolutionLayEmptyMessage == null) {
        break missingId;
      }
      LayoutSolutionEmptyMessageBinding binding_requestSolutionLayEmptyMessage = LayoutSolutionEmptyMessageBinding.bind(requestSolutionLayEmptyMessage);

      // Example: if both resolution includes and the solution empty message are present but this
      // view is missing, the break leaves id at R.id.request_solution_lay_loading. The exception
      // names that resource, and rv_solutions is never searched.
      id = R.id.request_solution_lay_loading;
      View requestSolutionLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (requestSolutionLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_requestSolutionLayLoading = LayoutLoadingBinding.bind(requestSolutionLayLoading);

      id = R.id.rv_solutions;
      RecyclerView rvSolutions = ViewBindings.findChildViewById(rootView, id);
      if (rvSolutions == null) {
        break missingId;
      }

      id = R.id.solution_ib_filter;
      AppCompatImageButton solutionIbFilter = ViewBindings.findChildViewById(rootView, id);
      if (solutionIbFilter == null) {
        break missingId;
      }

      id = R.id.solution_searchView;
      CustomSearchView solutionSearchView = ViewBindings.findChildViewById(rootView, id);
      if (solutionSearchView == null) {
        break missingId;
      }

      id = R.id.solutions_ib_close;
      AppCompatImageButton solutionsIbClose = ViewBindings.findChildViewById(rootView, id);
      if (solutionsIbClose == null) {
        break missingId;
      }

      id = R.id.solutions_view_flipper;
      ViewFlipper solutionsViewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (solutionsViewFlipper == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_solutions;
      SwipeRefreshLayout swipeRefreshSolutions = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshSolutions == null) {
        break missingId;
      }

      id = R.id.tb_solution;
      TabLayout tbSolution = ViewBindings.findChildViewById(rootView, id);
      if (tbSolution == null) {
        break missingId;
      }

      id = R.id.tv_resolution_done;
      TextView tvResolutionDone = ViewBindings.findChildViewById(rootView, id);
      if (tvResolutionDone == null) {
        break missingId;
      }

      id = R.id.tv_solutions_divider;
      View tvSolutionsDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvSolutionsDivider == null) {
        break missingId;
      }

      id = R.id.tv_solutions_request_id;
      MaterialTextView tvSolutionsRequestId = ViewBindings.findChildViewById(rootView, id);
      if (tvSolutionsRequestId == null) {
        break missingId;
      }

      id = R.id.wv_resolution;
      WebView wvResolution = ViewBindings.findChildViewById(rootView, id);
      if (wvResolution == null) {
        break missingId;
      }

      // The root is cast rather than searched, so a top view of another class fails with
      // ClassCastException at this point.
      return new ActivitySolutionsBinding((ConstraintLayout) rootView, layResolutionWebview,
          laySolutionResolution, laySolutionSolution, laySolutionsToolbar,
          binding_requestResolutionLayEmptyMessage, binding_requestResolutionLayLoading,
          binding_requestSolutionLayEmptyMessage, binding_requestSolutionLayLoading, rvSolutions,
          solutionIbFilter, solutionSearchView, solutionsIbClose, solutionsViewFlipper,
          swipeRefreshSolutions, tbSolution, tvResolutionDone, tvSolutionsDivider,
          tvSolutionsRequestId, wvResolution);
    }
    // getResourceName turns the numeric id into its full resource name so the message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no binding with a null field is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
