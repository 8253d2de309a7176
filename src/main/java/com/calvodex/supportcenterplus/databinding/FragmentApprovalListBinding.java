/*
 * Binds the approval list fragment layout: a FrameLayout root with a filter button and label, a
 * search area, a view flipper, a swipe-to-refresh wrapper around a RecyclerView, and included
 * empty-message and loading layouts. inflate inflates the layout and passes the root to bind. bind
 * looks up the eleven children in a fixed order, wraps the two includes in their own bindings, and
 * builds the object only if every lookup succeeds. Otherwise it throws a NullPointerException
 * naming the first view not found.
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

public final class FragmentApprovalListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton approvalIbFilter;

  /**
   * A nested binding for an included layout; its children are reached through it rather than
   * through fields here.
   */
  @NonNull
  public final LayoutEmptyMessageBinding approvalLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding approvalLayLoading;

  @NonNull
  public final ConstraintLayout approvalLayMenu;

  @NonNull
  public final RelativeLayout approvalLaySearch;

  @NonNull
  public final AppCompatImageButton approvalSearchView;

  @NonNull
  public final MaterialTextView approvalTvFilter;

  @NonNull
  public final ViewFlipper approvalViewflipper;

  @NonNull
  public final RecyclerView rvApprovalsList;

  /**
   * The type is the project's CustomSearchView, so the view at this id must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final CustomSearchView svApproval;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshPendingApprovalList;

  private FragmentApprovalListBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton approvalIbFilter,
      @NonNull LayoutEmptyMessageBinding approvalLayEmptyMessage,
      @NonNull LayoutLoadingBinding approvalLayLoading,
      @NonNull ConstraintLayout approvalLayMenu, @NonNull RelativeLayout approvalLaySearch,
      @NonNull AppCompatImageButton approvalSearchView, @NonNull MaterialTextView approvalTvFilter,
      @NonNull ViewFlipper approvalViewflipper, @NonNull RecyclerView rvApprovalsList,
      @NonNull CustomSearchView svApproval,
      @NonNull SwipeRefreshLayout swipeRefreshPendingApprovalList) {
    this.rootView = rootView;
    this.approvalIbFilter = approvalIbFilter;
    this.approvalLayEmptyMessage = approvalLayEmptyMessage;
    this.approvalLayLoading = approvalLayLoading;
    this.approvalLayMenu = approvalLayMenu;
    this.approvalLaySearch = approvalLaySearch;
    this.approvalSearchView = approvalSearchView;
    this.approvalTvFilter = approvalTvFilter;
    this.approvalViewflipper = approvalViewflipper;
    this.rvApprovalsList = rvApprovalsList;
    this.svApproval = svApproval;
    this.swipeRefreshPendingApprovalList = swipeRefreshPendingApprovalList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApprovalListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params stay unresolved until the caller attaches
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApprovalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_approval_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApprovalListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Setting id before each lookup means that a break leaves it holding the view that was not
    // found; only the return inside the block skips the throw.
    missingId: {
      id = R.id.approval_ib_filter;
      AppCompatImageButton approvalIbFilter = ViewBindings.findChildViewById(rootView, id);
      if (approvalIbFilter == null) {
        break missingId;
      }

      id = R.id.approval_lay_empty_message;
      // The include is fetched as a plain View and then handed to LayoutEmptyMessageBinding.bind,
      // which may itself throw for its own children before the later lookups run.
      View approvalLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (approvalLayEmptyMessage == null) {
        break missingId;
      }
      LayoutEmptyMessageBinding binding_approvalLayEmptyMessage = LayoutEmptyMessageBinding.bind(approvalLayEmptyMessage);

      id = R.id.approval_lay_loading;
      // As with the empty-message include, an exception from LayoutLoadingBinding.bind comes
      // before the menu, search and list views are checked.
      View approvalLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (approvalLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_approvalLayLoading = LayoutLoadingBinding.bind(approvalLayLoading);

      id = R.id.approval_lay_menu;
      ConstraintLayout approvalLayMenu = ViewBindings.findChildViewById(rootView, id);
      if (approvalLayMenu == null) {
        break missingId;
      }

      id = R.id.approval_lay_search;
      RelativeLayout approvalLaySearch = ViewBindings.findChildViewById(rootView, id);
      if (approvalLaySearch == null) {
        break missingId;
      }

      id = R.id.approval_searchView;
      AppCompatImageButton approvalSearchView = ViewBindings.findChildViewById(rootView, id);
      if (approvalSearchView == null) {
        break missingId;
      }

      id = R.id.approval_tv_filter;
      MaterialTextView approvalTvFilter = ViewBindings.findChildViewById(rootView, id);
      if (approvalTvFilter == null) {
        break missingId;
      }

      id = R.id.approval_viewflipper;
      ViewFlipper approvalViewflipper = ViewBindings.findChildViewById(rootView, id);
      if (approvalViewflipper == null) {
        break missingId;
      }

      id = R.id.rv_approvals_list;
      RecyclerView rvApprovalsList = ViewBindings.findChildViewById(rootView, id);
      if (rvApprovalsList == null) {
        break missingId;
      }

      id = R.id.sv_approval;
      // The generic lookup result is cast to CustomSearchView on assignment, so a view of another
      // class at this id throws ClassCastException instead of breaking out.
      CustomSearchView svApproval = ViewBindings.findChildViewById(rootView, id);
      if (svApproval == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_pending_approval_list;
      SwipeRefreshLayout swipeRefreshPendingApprovalList = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshPendingApprovalList == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a FrameLayout; reached only after all
      // eleven lookups returned views.
      return new FragmentApprovalListBinding((FrameLayout) rootView, approvalIbFilter,
          binding_approvalLayEmptyMessage, binding_approvalLayLoading, approvalLayMenu,
          approvalLaySearch, approvalSearchView, approvalTvFilter, approvalViewflipper,
          rvApprovalsList, svApproval, swipeRefreshPendingApprovalList);
    }
    // The int id becomes its package:type/name string for the message; only the first view not
    // found is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
