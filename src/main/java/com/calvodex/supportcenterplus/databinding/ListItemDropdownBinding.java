/*
 * Binds the dropdown row layout, a LinearLayout holding one TextView. inflate produces the view
 * and passes it to bind. bind finds the text view and either returns the binding or throws with
 * that view's resource name.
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

public final class ListItemDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvItem;

  private ListItemDropdownBinding(@NonNull LinearLayout rootView, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the layout params. The row is attached by
    // addView below, and only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDropdownBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    missingId: {
      // The assignment inside the argument sets id before the search runs, so a null result breaks
      // out with id already naming tv_item.
      TextView tvItem = ViewBindings.findChildViewById(rootView, id = R.id.tv_item);
      if (tvItem == null) {
        break missingId;
      }

      // The root is cast rather than searched for, and a non-LinearLayout root throws
      // ClassCastException here.
      return new ListItemDropdownBinding((LinearLayout) rootView, tvItem);
    }
    // The message carries the resource name of tv_item, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
