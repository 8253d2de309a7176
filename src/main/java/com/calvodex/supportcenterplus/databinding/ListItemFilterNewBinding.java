/*
 * Binds the two views of the list_item_filter_new row, a selection image and a filter name text,
 * under its ConstraintLayout root. inflate builds the row and hands it to bind; bind requires both
 * children and throws, naming the first absent id, if either is missing.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class ListItemFilterNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgSelectedItem;

  @NonNull
  public final MaterialTextView tvFilterName;

  private ListItemFilterNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgSelectedItem, @NonNull MaterialTextView tvFilterName) {
    this.rootView = rootView;
    this.imgSelectedItem = imgSelectedItem;
    this.tvFilterName = tvFilterName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFilterNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFilterNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the row, then attaches it by hand
    // when asked; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.list_item_filter_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFilterNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Two lookups: if img_selected_item is missing, the block exits with that id and
    // tv_filter_name is never checked.
    missingId: {
      id = R.id.img_selected_item;
      AppCompatImageView imgSelectedItem = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectedItem == null) {
        break missingId;
      }

      id = R.id.tv_filter_name;
      MaterialTextView tvFilterName = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast, after both
      // lookups have succeeded.
      return new ListItemFilterNewBinding((ConstraintLayout) rootView, imgSelectedItem,
          tvFilterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
