/*
 * Binds the search view layout: a RelativeLayout root holding a text field, close and search
 * buttons, and a progress bar. bind finds those four children by id in order and treats the root
 * itself as rlSearchview. Only then does it build the binding. The first child not found ends bind
 * with a NullPointerException naming that id.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

@SuppressWarnings("javadoc")
public final class LayoutCustomSearchViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatEditText etSdpSearch;

  @NonNull
  public final AppCompatImageButton ibClose;

  @NonNull
  public final AppCompatImageButton ivSearch;

  /**
   * The root itself, assigned in bind, so this field and getRoot() are one object.
   */
  @NonNull
  public final RelativeLayout rlSearchview;

  @NonNull
  public final ProgressBar searchProgressIndicator;

  private LayoutCustomSearchViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatEditText etSdpSearch, @NonNull AppCompatImageButton ibClose,
      @NonNull AppCompatImageButton ivSearch, @NonNull RelativeLayout rlSearchview,
      @NonNull ProgressBar searchProgressIndicator) {
    this.rootView = rootView;
    this.etSdpSearch = etSdpSearch;
    this.ibClose = ibClose;
    this.ivSearch = ivSearch;
    this.rlSearchview = rlSearchview;
    this.searchProgressIndicator = searchProgressIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only lends layout params. Attaching is done below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomSearchViewBinding bind(@NonNull View rootView) {
    // Breaks out to the exception below at the first missing view.
    int id;
    missingId: {
      // id holds the current target at every step, so a break reports exactly the lookup that
      // failed. For example, with the text field and close button present but iv_search missing,
      // the message names iv_search.
      id = R.id.et_sdp_search;
      AppCompatEditText etSdpSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSdpSearch == null) {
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

      // The cast runs after three lookups succeed. A root of another type throws
      // ClassCastException here, before the progress bar is checked.
      RelativeLayout rlSearchview = (RelativeLayout) rootView;

      id = R.id.search_progress_indicator;
      ProgressBar searchProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressIndicator == null) {
        break missingId;
      }

      return new LayoutCustomSearchViewBinding((RelativeLayout) rootView, etSdpSearch, ibClose,
          ivSearch, rlSearchview, searchProgressIndicator);
    }
    // Converts the id that failed into its resource name, of the form package:type/entry, so the
    // message ends in id/search_progress_indicator, for example, rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
