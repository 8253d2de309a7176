/*
 * Binds the fragment_request_view_pager layout, whose root must be a CoordinatorLayout, to three
 * nested binding objects, one for each included sub-layout. inflate creates the tree and calls
 * bind. bind finds each included root by id, binds it with that layout's own bind method and hands
 * the three results to the private constructor. A missing id ends in a NullPointerException that
 * names it.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class FragmentRequestViewPagerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This class holds only nested bindings, so the views inside each included layout are reached
   * through these objects and not directly on this class.
   */
  @NonNull
  public final LayoutDetailsBinding fragmentRequestViewPagerDetails;

  @NonNull
  public final LayoutEmptyMessageBinding requestFragmentDetailsLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding requestFragmentDetailsLayLoading;

  private FragmentRequestViewPagerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutDetailsBinding fragmentRequestViewPagerDetails,
      @NonNull LayoutEmptyMessageBinding requestFragmentDetailsLayEmptyMessage,
      @NonNull LayoutLoadingBinding requestFragmentDetailsLayLoading) {
    this.rootView = rootView;
    this.fragmentRequestViewPagerDetails = fragmentRequestViewPagerDetails;
    this.requestFragmentDetailsLayEmptyMessage = requestFragmentDetailsLayEmptyMessage;
    this.requestFragmentDetailsLayLoading = requestFragmentDetailsLayLoading;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the new root instead of parent; parent
    // then only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_request_view_pager, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestViewPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so when several included layouts are absent the message names
      // fragment_request_view_pager_details first.
      id = R.id.fragment_request_view_pager_details;
      View fragmentRequestViewPagerDetails = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRequestViewPagerDetails == null) {
        break missingId;
      }
      // The nested bind may itself throw for a child missing inside the included layout, before
      // the next id here is checked.
      LayoutDetailsBinding binding_fragmentRequestViewPagerDetails = LayoutDetailsBinding.bind(fragmentRequestViewPagerDetails);

      id = R.id.request_fragment_details_lay_empty_message;
      View requestFragmentDetailsLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (requestFragmentDetailsLayEmptyMessage == null) {
        break missingId;
      }
      LayoutEmptyMessageBinding binding_requestFragmentDetailsLayEmptyMessage = LayoutEmptyMessageBinding.bind(requestFragmentDetailsLayEmptyMessage);

      id = R.id.request_fragment_details_lay_loading;
      View requestFragmentDetailsLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (requestFragmentDetailsLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_requestFragmentDetailsLayLoading = LayoutLoadingBinding.bind(requestFragmentDetailsLayLoading);

      // The cast throws a ClassCastException if the layout root is not a CoordinatorLayout, even
      // after all three lookups succeeded.
      return new FragmentRequestViewPagerBinding((CoordinatorLayout) rootView,
          binding_fragmentRequestViewPagerDetails, binding_requestFragmentDetailsLayEmptyMessage,
          binding_requestFragmentDetailsLayLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
