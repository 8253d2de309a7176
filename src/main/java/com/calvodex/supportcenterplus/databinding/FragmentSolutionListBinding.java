/*
 * Binds a solution-list screen's views to typed fields: a swipe-to-refresh list, a view flipper, a
 * menu row with filter and search buttons and a filter label, a search area holding a custom
 * search view, and nested bindings for empty-message and loading layouts. Both inflate methods
 * feed the inflated root into bind, which looks up eleven ids in a fixed order. bind builds the
 * binding only when every id resolves, and otherwise throws with the first id it could not find.
 * Fields are final and assigned once by the private constructor.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.utils.CustomSearchView;

public final class FragmentSolutionListBinding implements ViewBinding {
  /**
   * The root is a FrameLayout here, so bind must receive one or the cast at construction fails.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvSolutionList;

  @NonNull
  public final AppCompatImageButton solutionIbFilter;

  /**
   * Nested binding for the included empty-message layout; its inner views are reached through it.
   */
  @NonNull
  public final LayoutEmptyMessageBinding solutionLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding solutionLayLoading;

  @NonNull
  public final ConstraintLayout solutionLayMenu;

  @NonNull
  public final RelativeLayout solutionLaySearch;

  /**
   * Despite the field name, this is an image button; the search input itself is svSolution.
   */
  @NonNull
  public final AppCompatImageButton solutionSearchView;

  @NonNull
  public final MaterialTextView solutionTvFilter;

  @NonNull
  public final ViewFlipper solutionViewflipper;

  @NonNull
  public final CustomSearchView svSolution;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshSolutionList;

  /**
   * Private so that only bind builds instances, after it has checked every view for null.
   */
  private FragmentSolutionListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvSolutionList, @NonNull AppCompatImageButton solutionIbFilter,
      @NonNull LayoutEmptyMessageBinding solutionLayEmptyMessage,
      @NonNull LayoutLoadingBinding solutionLayLoading,
      @NonNull ConstraintLayout solutionLayMenu, @NonNull RelativeLayout solutionLaySearch,
      @NonNull AppCompatImageButton solutionSearchView, @NonNull MaterialTextView solutionTvFilter,
      @NonNull ViewFlipper solutionViewflipper, @NonNull CustomSearchView svSolution,
      @NonNull SwipeRefreshLayout swipeRefreshSolutionList) {
    this.rootView = rootView;
    this.rvSolutionList = rvSolutionList;
    this.solutionIbFilter = solutionIbFilter;
    this.solutionLayEmptyMessage = solutionLayEmptyMessage;
    this.solutionLayLoading = solutionLayLoading;
    this.solutionLayMenu = solutionLayMenu;
    this.solutionLaySearch = solutionLaySearch;
    this.solutionSearchView = solutionSearchView;
    this.solutionTvFilter = solutionTvFilter;
    this.solutionViewflipper = solutionViewflipper;
    this.svSolution = svSolution;
    this.swipeRefreshSolutionList = swipeRefreshSolutionList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSolutionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSolutionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but the inflater does not attach the root; that step
    // is left to the check below.
    View root = inflater.inflate(R.layout.fragment_solution_list, parent, false);
    // attachToParent true with a null parent fails at addView, so callers asking to attach must
    // pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSolutionListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Each null result breaks out of this block with id still naming the failed lookup; reaching
    // the return means all eleven views were found.
    missingId: {
      id = R.id.rv_solution_list;
      RecyclerView rvSolutionList = ViewBindings.findChildViewById(rootView, id);
      if (rvSolutionList == null) {
        break missingId;
      }

      id = R.id.solution_ib_filter;
      AppCompatImageButton solutionIbFilter = ViewBindings.findChildViewById(rootView, id);
      if (solutionIbFilter == null) {
        break missingId;
      }

      id = R.id.solution_lay_empty_message;
      View solutionLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (solutionLayEmptyMessage == null) {
        break missingId;
      }
      // The include is found as a plain view, then wrapped by the empty-message layout's own
      // binding before the loading include is looked up.
      LayoutEmptyMessageBinding binding_solutionLayEmptyMessage = LayoutEmptyMessageBinding.bind(solutionLayEmptyMessage);

      id = R.id.solution_lay_loading;
      View solutionLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (solutionLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_solutionLayLoading = LayoutLoadingBinding.bind(solutionLayLoading);

      id = R.id.solution_lay_menu;
      ConstraintLayout solutionLayMenu = ViewBindings.findChildViewById(rootView, id);
      if (solutionLayMenu == null) {
        break missingId;
      }

      id = R.id.solution_lay_search;
      RelativeLayout solutionLaySearch = ViewBindings.findChildViewById(rootView, id);
      if (solutionLaySearch == null) {
        break missingId;
      }

      // This id mixes cases, unlike the other ids here; it must match the layout exactly or the
      // lookup returns null and bind throws.
      id = R.id.solution_searchView;
      AppCompatImageButton solutionSearchView = ViewBindings.findChildViewById(rootView, id);
      if (solutionSearchView == null) {
        break missingId;
      }

      id = R.id.solution_tv_filter;
      MaterialTextView solutionTvFilter = ViewBindings.findChildViewById(rootView, id);
      if (solutionTvFilter == null) {
        break missingId;
      }

      id = R.id.solution_viewflipper;
      ViewFlipper solutionViewflipper = ViewBindings.findChildViewById(rootView, id);
      if (solutionViewflipper == null) {
        break missingId;
      }

      id = R.id.sv_solution;
      CustomSearchView svSolution = ViewBindings.findChildViewById(rootView, id);
      if (svSolution == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_solution_list;
      SwipeRefreshLayout swipeRefreshSolutionList = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshSolutionList == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded.
      return new FragmentSolutionListBinding((FrameLayout) rootView, rvSolutionList,
          solutionIbFilter, binding_solutionLayEmptyMessage, binding_solutionLayLoading,
          solutionLayMenu, solutionLaySearch, solutionSearchView, solutionTvFilter,
          solutionViewflipper, svSolution, swipeRefreshSolutionList);
    }
    // For example, if sv_solution is absent, the nine earlier lookups pass, id holds
    // R.id.sv_solution at the break, and the exception names that resource even if
    // swipe_refresh_solution_list is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
