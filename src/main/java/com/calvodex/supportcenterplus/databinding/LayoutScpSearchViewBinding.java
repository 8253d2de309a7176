/*
 * Binds the layout_scp_search_view layout, rooted at a RelativeLayout, to typed fields for its
 * search field, two image buttons and a progress bar. Either inflate overload inflates the layout
 * and passes the root to bind. bind finds the four child views by id and builds the binding, or
 * throws a NullPointerException naming the first id it could not find.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.request.add.v14.common.SCPEditText;

public final class LayoutScpSearchViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as SCPEditText; bind fails with ClassCastException if the view under et_scp_search is of
   * a different class.
   */
  @NonNull
  public final SCPEditText etScpSearch;

  @NonNull
  public final AppCompatImageButton ibClose;

  @NonNull
  public final AppCompatImageButton ivSearch;

  @NonNull
  public final ProgressBar searchProgressIndicator;

  private LayoutScpSearchViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SCPEditText etScpSearch, @NonNull AppCompatImageButton ibClose,
      @NonNull AppCompatImageButton ivSearch, @NonNull ProgressBar searchProgressIndicator) {
    this.rootView = rootView;
    this.etScpSearch = etScpSearch;
    this.ibClose = ibClose;
    this.ivSearch = ivSearch;
    this.searchProgressIndicator = searchProgressIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScpSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are generated for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScpSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_scp_search_view, parent, false);
    // When true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScpSearchViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order et_scp_search, ib_close, iv_search, search_progress_indicator, and
    // stop at the first one that returns null.
    missingId: {
      id = R.id.et_scp_search;
      SCPEditText etScpSearch = ViewBindings.findChildViewById(rootView, id);
      if (etScpSearch == null) {
        break missingId;
      }

      id = R.id.ib_close;
      AppCompatImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageButton ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.search_progress_indicator;
      ProgressBar searchProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressIndicator == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout, matching the type of the rootView
      // field.
      return new LayoutScpSearchViewBinding((RelativeLayout) rootView, etScpSearch, ibClose,
          ivSearch, searchProgressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
