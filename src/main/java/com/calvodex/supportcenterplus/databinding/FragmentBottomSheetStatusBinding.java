/*
 * Binds the status bottom-sheet layout: a search view, a RecyclerView, a title, and two included
 * sub-layouts that are exposed as their own binding objects. inflate produces the root and bind
 * resolves every child, wrapping each included layout's root through that layout's binding class.
 * The lookups run in a fixed order, and the first id that cannot be found is named in a
 * NullPointerException. Callers reach the empty-message and loading views only through the nested
 * bindings, not as plain views.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.utils.CustomSearchView;

public final class FragmentBottomSheetStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * CustomSearchView is an app class; bind assigns whatever view carries quick_modify_searchView
   * to this type, so a different view class there fails with ClassCastException.
   */
  @NonNull
  public final CustomSearchView quickModifySearchView;

  /**
   * Holds a nested binding for an included layout, so its child views are reached through this
   * object rather than through fields on this class.
   */
  @NonNull
  public final LayoutEmptyMessageBinding requestStatusLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding requestStatusLayLoading;

  @NonNull
  public final RecyclerView rvStatus;

  @NonNull
  public final TextView tvQuickTitle;

  private FragmentBottomSheetStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomSearchView quickModifySearchView,
      @NonNull LayoutEmptyMessageBinding requestStatusLayEmptyMessage,
      @NonNull LayoutLoadingBinding requestStatusLayLoading, @NonNull RecyclerView rvStatus,
      @NonNull TextView tvQuickTitle) {
    this.rootView = rootView;
    this.quickModifySearchView = quickModifySearchView;
    this.requestStatusLayEmptyMessage = requestStatusLayEmptyMessage;
    this.requestStatusLayLoading = requestStatusLayLoading;
    this.rvStatus = rvStatus;
    this.tvQuickTitle = tvQuickTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is the layout's own root view. The parent is used only for
    // layout params, and for the addView call when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetStatusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Besides finding each id, each included view is wrapped before the next lookup, so a wrapping
    // failure surfaces before later ids are checked.
    missingId: {
      id = R.id.quick_modify_searchView;
      CustomSearchView quickModifySearchView = ViewBindings.findChildViewById(rootView, id);
      if (quickModifySearchView == null) {
        break missingId;
      }

      id = R.id.request_status_lay_empty_message;
      // The included layout is found as a plain View because its concrete root type belongs to the
      // other layout; LayoutEmptyMessageBinding.bind then resolves the children inside it.
      View requestStatusLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (requestStatusLayEmptyMessage == null) {
        break missingId;
      }
      LayoutEmptyMessageBinding binding_requestStatusLayEmptyMessage = LayoutEmptyMessageBinding.bind(requestStatusLayEmptyMessage);

      id = R.id.request_status_lay_loading;
      View requestStatusLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (requestStatusLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_requestStatusLayLoading = LayoutLoadingBinding.bind(requestStatusLayLoading);

      id = R.id.rv_status;
      RecyclerView rvStatus = ViewBindings.findChildViewById(rootView, id);
      if (rvStatus == null) {
        break missingId;
      }

      id = R.id.tv_quick_title;
      TextView tvQuickTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickTitle == null) {
        break missingId;
      }

      // Passes the nested binding objects, not the raw included views, so the public fields expose
      // typed access to the included layouts.
      return new FragmentBottomSheetStatusBinding((ConstraintLayout) rootView,
          quickModifySearchView, binding_requestStatusLayEmptyMessage,
          binding_requestStatusLayLoading, rvStatus, tvQuickTitle);
    }
    // id still names the lookup that broke out; for example, a missing rv_status yields a message
    // ending in id/rv_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
