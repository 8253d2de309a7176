/*
 * Binds the request-list footer layout, a LinearLayout root holding load-more, loading and count
 * views, to typed fields. inflate builds the view from R.layout.list_item_request_footer and hands
 * it to bind. bind looks up each required child in a fixed order and fails on the first one that
 * is absent.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ListItemRequestFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout child found by id, separate from the root and from footerLoadingRequests.
   */
  @NonNull
  public final LinearLayout footerLoadMore;

  @NonNull
  public final LinearLayout footerLoadingRequests;

  @NonNull
  public final TextView footerRequestCount;

  @NonNull
  public final TextView loadingText;

  /**
   * Same object as rootView; bind takes it from the root by cast, not by a child search.
   */
  @NonNull
  public final LinearLayout requestsFooterView;

  @NonNull
  public final TextView tapToLoad;

  private ListItemRequestFooterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout footerLoadMore, @NonNull LinearLayout footerLoadingRequests,
      @NonNull TextView footerRequestCount, @NonNull TextView loadingText,
      @NonNull LinearLayout requestsFooterView, @NonNull TextView tapToLoad) {
    this.rootView = rootView;
    this.footerLoadMore = footerLoadMore;
    this.footerLoadingRequests = footerLoadingRequests;
    this.footerRequestCount = footerRequestCount;
    this.loadingText = loadingText;
    this.requestsFooterView = requestsFooterView;
    this.tapToLoad = tapToLoad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRequestFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRequestFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; attaching, when asked for, happens on the next
    // lines, so bind still gets the footer root.
    View root = inflater.inflate(R.layout.list_item_request_footer, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRequestFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If footer_load_more and footer_loading_requests resolve but footer_request_count does not,
    // id holds R.id.footer_request_count when the block is left, and loading_text is never looked
    // up.
    missingId: {
      id = R.id.footer_load_more;
      LinearLayout footerLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (footerLoadMore == null) {
        break missingId;
      }

      id = R.id.footer_loading_requests;
      LinearLayout footerLoadingRequests = ViewBindings.findChildViewById(rootView, id);
      if (footerLoadingRequests == null) {
        break missingId;
      }

      id = R.id.footer_request_count;
      TextView footerRequestCount = ViewBindings.findChildViewById(rootView, id);
      if (footerRequestCount == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The cast sits between the loading_text and tap_to_load lookups, so a root that is not a
      // LinearLayout throws ClassCastException before tap_to_load is checked.
      LinearLayout requestsFooterView = (LinearLayout) rootView;

      id = R.id.tap_to_load;
      TextView tapToLoad = ViewBindings.findChildViewById(rootView, id);
      if (tapToLoad == null) {
        break missingId;
      }

      return new ListItemRequestFooterBinding((LinearLayout) rootView, footerLoadMore,
          footerLoadingRequests, footerRequestCount, loadingText, requestsFooterView, tapToLoad);
    }
    // Turns the numeric id into its resource name for the message; throwing here means callers
    // never receive a binding with a missing field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
