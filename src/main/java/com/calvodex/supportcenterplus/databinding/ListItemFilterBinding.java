/*
 * Wraps the views of the list_item_filter layout so callers reach the filter row and its name text
 * without repeated lookups. Both inflate overloads end in bind, which checks that the one required
 * child exists and then builds the immutable holder. getRoot returns the same row that listItemLay
 * exposes.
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

public final class ListItemFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listItemLay;

  @NonNull
  public final TextView tvFilterName;

  private ListItemFilterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout listItemLay,
      @NonNull TextView tvFilterName) {
    this.rootView = rootView;
    this.listItemLay = listItemLay;
    this.tvFilterName = tvFilterName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from the
    // parent, while the step below decides whether to attach. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.list_item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFilterBinding bind(@NonNull View rootView) {
    // The root itself is the listItemLay view, so it is cast rather than searched for. A root that
    // is not a LinearLayout fails here with ClassCastException, before any ID check runs.
    LinearLayout listItemLay = (LinearLayout) rootView;
    int id;
    missingId: {
      TextView tvFilterName = ViewBindings.findChildViewById(rootView, R.id.tv_filter_name);
      if (tvFilterName == null) {
        id = R.id.tv_filter_name;
        break missingId;
      }

      return new ListItemFilterBinding((LinearLayout) rootView, listItemLay, tvFilterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
