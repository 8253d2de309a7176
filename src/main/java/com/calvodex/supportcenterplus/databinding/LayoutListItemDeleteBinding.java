/*
 * Binds the list item's delete icon and name label to final fields so that adapters or screens can
 * use them directly. Both inflate overloads create the tree and pass it to bind. bind looks up
 * item_delete and then item_name, and builds the holder only when both exist. Otherwise it throws
 * a NullPointerException naming the first ID that was not found.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

/**
 * A view binding for the layout_list_item_delete.xml file.
 */
public final class LayoutListItemDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemDelete;

  @NonNull
  public final TextView itemName;

  private LayoutListItemDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemDelete, @NonNull TextView itemName) {
    this.rootView = rootView;
    this.itemDelete = itemDelete;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListItemDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListItemDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view here, so the inflater returns the item root itself; the
    // explicit addView does the attaching, which keeps bind working on the right view.
    View root = inflater.inflate(R.layout.layout_list_item_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListItemDeleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_delete;
      ImageView itemDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemDelete == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout and throws
      // ClassCastException otherwise.
      return new LayoutListItemDeleteBinding((ConstraintLayout) rootView, itemDelete, itemName);
    }
    // Reached only through a break, with id still holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
