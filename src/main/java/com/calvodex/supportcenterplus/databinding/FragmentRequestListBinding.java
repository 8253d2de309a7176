/*
 * Gives typed access to the views of the fragment_request_list layout. inflate builds the view
 * tree and hands its root to bind. bind looks up twelve required children by id, wraps the two
 * included sub-layouts in their own binding objects and passes everything to the private
 * constructor. The result keeps final references to the live views. bind throws a
 * NullPointerException naming the first missing id, and it casts the root to ConstraintLayout, so
 * the layout's root element must be that type.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.utils.CustomSearchView;

public final class FragmentRequestListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton ibFilter;

  @NonNull
  public final AppCompatImageButton ibSortView;

  @NonNull
  public final ConstraintLayout layMenu;

  @NonNull
  public final RelativeLayout laySearch;

  @NonNull
  public final ConstraintLayout parentLay;

  /**
   * Binding for an included layout, built by LayoutEmptyMessageBinding.bind on the view found
   * under request_lay_empty_message; the children of that layout are reached through this nested
   * object.
   */
  @NonNull
  public final LayoutEmptyMessageBinding requestLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding requestLayLoading;

  @NonNull
  public final CustomSearchView requestSearchView;

  @NonNull
  public final ViewFlipper requestViewflipper;

  @NonNull
  public final RecyclerView rvRequestList;

  @NonNull
  public final AppCompatImageButton searchView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshRequests;

  @NonNull
  public final TextView tvFilter;

  private FragmentRequestListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton ibFilter, @NonNull AppCompatImageButton ibSortView,
      @NonNull ConstraintLayout layMenu, @NonNull RelativeLayout laySearch,
      @NonNull ConstraintLayout parentLay,
      @NonNull LayoutEmptyMessageBinding requestLayEmptyMessage,
      @NonNull LayoutLoadingBinding requestLayLoading, @NonNull CustomSearchView requestSearchView,
      @NonNull ViewFlipper requestViewflipper, @NonNull RecyclerView rvRequestList,
      @NonNull AppCompatImageButton searchView, @NonNull SwipeRefreshLayout swipeRefreshRequests,
      @NonNull TextView tvFilter) {
    this.rootView = rootView;
    this.ibFilter = ibFilter;
    this.ibSortView = ibSortView;
    this.layMenu = layMenu;
    this.laySearch = laySearch;
    this.parentLay = parentLay;
    this.requestLayEmptyMessage = requestLayEmptyMessage;
    this.requestLayLoading = requestLayLoading;
    this.requestSearchView = requestSearchView;
    this.requestViewflipper = requestViewflipper;
    this.rvRequestList = rvRequestList;
    this.searchView = searchView;
    this.swipeRefreshRequests = swipeRefreshRequests;
    this.tvFilter = tvFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params from, so the root's
   * own layout_ attributes are not applied and the view is left unattached.
   */
  @NonNull
  public static FragmentRequestListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the new root rather than
    // parent, which bind needs; parent only supplies layout params, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_request_list, parent, false);
    // A true flag requires a non-null parent; with a null parent this addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree. Each id is searched among rootView's descendants in the
   * order below, and the search stops at the first one not found. A view that is found but has the
   * wrong class fails with a ClassCastException at its assignment instead.
   */
  @NonNull
  public static FragmentRequestListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that was not
      // found.
      id = R.id.ib_filter;
      AppCompatImageButton ibFilter = ViewBindings.findChildViewById(rootView, id);
      if (ibFilter == null) {
        break missingId;
      }

      id = R.id.ib_sort_view;
      AppCompatImageButton ibSortView = ViewBindings.findChildViewById(rootView, id);
      if (ibSortView == null) {
        break missingId;
      }

      id = R.id.lay_menu;
      ConstraintLayout layMenu = ViewBindings.findChildViewById(rootView, id);
      if (layMenu == null) {
        break missingId;
      }

      id = R.id.lay_search;
      RelativeLayout laySearch = ViewBindings.findChildViewById(rootView, id);
      if (laySearch == null) {
        break missingId;
      }

      // The root itself becomes parentLay, taken by cast rather than by lookup because
      // findChildViewById searches only below rootView. No id is set here, so a root of another
      // class throws a ClassCastException, not the missing-view exception.
      ConstraintLayout parentLay = (ConstraintLayout) rootView;

      id = R.id.request_lay_empty_message;
      View requestLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (requestLayEmptyMessage == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children and can throw its own
      // missing-view exception from here, before request_lay_loading is checked.
      LayoutEmptyMessageBinding binding_requestLayEmptyMessage = LayoutEmptyMessageBinding.bind(requestLayEmptyMessage);

      id = R.id.request_lay_loading;
      View requestLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (requestLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_requestLayLoading = LayoutLoadingBinding.bind(requestLayLoading);

      id = R.id.request_searchView;
      CustomSearchView requestSearchView = ViewBindings.findChildViewById(rootView, id);
      if (requestSearchView == null) {
        break missingId;
      }

      id = R.id.request_viewflipper;
      ViewFlipper requestViewflipper = ViewBindings.findChildViewById(rootView, id);
      if (requestViewflipper == null) {
        break missingId;
      }

      id = R.id.rv_request_list;
      RecyclerView rvRequestList = ViewBindings.findChildViewById(rootView, id);
      if (rvRequestList == null) {
        break missingId;
      }

      id = R.id.searchView;
      AppCompatImageButton searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_requests;
      SwipeRefreshLayout swipeRefreshRequests = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshRequests == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the second cast of rootView yields the
      // same object as parentLay.
      return new FragmentRequestListBinding((ConstraintLayout) rootView, ibFilter, ibSortView,
          layMenu, laySearch, parentLay, binding_requestLayEmptyMessage, binding_requestLayLoading,
          requestSearchView, requestViewflipper, rvRequestList, searchView, swipeRefreshRequests,
          tvFilter);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing
    // tv_filter gives a message ending in id/tv_filter rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
