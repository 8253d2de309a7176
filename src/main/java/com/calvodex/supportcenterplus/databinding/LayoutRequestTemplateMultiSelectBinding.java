/*
 * Binds a multi-select screen made of a search view, a done label, a heading, a LinearLayout
 * container and four included sub-layouts. bind finds each included root by its ID and hands it to
 * that sub-layout's own bind. The resulting child bindings are stored as fields, so callers reach
 * nested views through them. Lookups run in a fixed order. A missing direct child ends in a
 * NullPointerException naming its ID. A failure inside a nested bind propagates from that call
 * before later lookups run.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.utils.CustomSearchView;

public final class LayoutRequestTemplateMultiSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomSearchView addRequestSearchView;

  @NonNull
  public final TextView doneTextView;

  /**
   * A nested binding rather than a view; its root is the view found under layout_empty_view.
   */
  @NonNull
  public final LayoutEmptyViewBinding layoutEmptyView;

  /**
   * Built by LayoutRecyclerViewBinding.bind, so the view with ID layout_recycler_view must itself
   * be a RecyclerView.
   */
  @NonNull
  public final LayoutRecyclerViewBinding layoutRecyclerView;

  @NonNull
  public final LinearLayout llMultiSelect;

  @NonNull
  public final LayoutEmptyMessageBinding multiSelectLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding multiSelectLayLoading;

  @NonNull
  public final TextView tvRequesterHeading;

  private LayoutRequestTemplateMultiSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomSearchView addRequestSearchView, @NonNull TextView doneTextView,
      @NonNull LayoutEmptyViewBinding layoutEmptyView,
      @NonNull LayoutRecyclerViewBinding layoutRecyclerView, @NonNull LinearLayout llMultiSelect,
      @NonNull LayoutEmptyMessageBinding multiSelectLayEmptyMessage,
      @NonNull LayoutLoadingBinding multiSelectLayLoading, @NonNull TextView tvRequesterHeading) {
    this.rootView = rootView;
    this.addRequestSearchView = addRequestSearchView;
    this.doneTextView = doneTextView;
    this.layoutEmptyView = layoutEmptyView;
    this.layoutRecyclerView = layoutRecyclerView;
    this.llMultiSelect = llMultiSelect;
    this.multiSelectLayEmptyMessage = multiSelectLayEmptyMessage;
    this.multiSelectLayLoading = multiSelectLayLoading;
    this.tvRequesterHeading = tvRequesterHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestTemplateMultiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent, so the root receives no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRequestTemplateMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's root, which bind needs; attaching
    // is done separately through addView.
    View root = inflater.inflate(R.layout.layout_request_template_multi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestTemplateMultiSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_request_searchView;
      CustomSearchView addRequestSearchView = ViewBindings.findChildViewById(rootView, id);
      if (addRequestSearchView == null) {
        break missingId;
      }

      id = R.id.done_text_view;
      TextView doneTextView = ViewBindings.findChildViewById(rootView, id);
      if (doneTextView == null) {
        break missingId;
      }

      id = R.id.layout_empty_view;
      // The included root is fetched as a plain View because its concrete type is checked by the
      // nested bind, not here.
      View layoutEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyView == null) {
        break missingId;
      }
      // Any missing view inside the included layout makes this call throw. The error then names
      // the nested ID, not one from this layout.
      LayoutEmptyViewBinding binding_layoutEmptyView = LayoutEmptyViewBinding.bind(layoutEmptyView);

      id = R.id.layout_recycler_view;
      View layoutRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecyclerView == null) {
        break missingId;
      }
      // That bind casts the view to RecyclerView, so a view of another class under this ID throws
      // ClassCastException.
      LayoutRecyclerViewBinding binding_layoutRecyclerView
          = LayoutRecyclerViewBinding.bind(layoutRecyclerView);

      id = R.id.ll_multi_select;
      LinearLayout llMultiSelect = ViewBindings.findChildViewById(rootView, id);
      if (llMultiSelect == null) {
        break missingId;
      }

      id = R.id.multi_select_lay_empty_message;
      View multiSelectLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (multiSelectLayEmptyMessage == null) {
        break missingId;
      }
      // Built only after the container lookup succeeds, so the earlier lookups decide which error
      // appears first when several views are missing.
      LayoutEmptyMessageBinding binding_multiSelectLayEmptyMessage
          = LayoutEmptyMessageBinding.bind(multiSelectLayEmptyMessage);

      id = R.id.multi_select_lay_loading;
      View multiSelectLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (multiSelectLayLoading == null) {
        break missingId;
      }
      // LayoutLoadingBinding.bind requires loading_view, tv_title and wv_message inside this
      // included root, plus a RelativeLayout as its top element. For example, an include without
      // tv_title fails here with that ID in the message.
      LayoutLoadingBinding binding_multiSelectLayLoading
          = LayoutLoadingBinding.bind(multiSelectLayLoading);

      id = R.id.tv_requester_heading;
      TextView tvRequesterHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvRequesterHeading == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout and throws ClassCastException otherwise.
      // Everything else has already been checked for null.
      return new LayoutRequestTemplateMultiSelectBinding((ConstraintLayout) rootView,
          addRequestSearchView, doneTextView, binding_layoutEmptyView, binding_layoutRecyclerView,
          llMultiSelect, binding_multiSelectLayEmptyMessage, binding_multiSelectLayLoading,
          tvRequesterHeading);
    }
    // Reached only by a break in this method, so id names a direct child of this layout and never
    // a nested one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
