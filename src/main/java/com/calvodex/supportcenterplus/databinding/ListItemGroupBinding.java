/*
 * Binds the list_item_group layout, a RelativeLayout row with a group label and a selection icon.
 * bind looks up the two children by ID and reuses the root as layoutGroup, so layoutGroup and
 * getRoot return the same view.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ListItemGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIsSelected;

  @NonNull
  public final RelativeLayout layoutGroup;

  @NonNull
  public final TextView tvGroup;

  private ListItemGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivIsSelected, @NonNull RelativeLayout layoutGroup,
      @NonNull TextView tvGroup) {
    this.rootView = rootView;
    this.ivIsSelected = ivIsSelected;
    this.layoutGroup = layoutGroup;
    this.tvGroup = tvGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_group, parent, false);
    // When attachToParent is true, parent must be non-null. The inflater was told not to attach,
    // so this addView is the only one.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches only below the root. The first lookup that fails decides which
      // ID the thrown exception names.
      ImageView ivIsSelected = ViewBindings.findChildViewById(rootView, R.id.iv_is_selected);
      if (ivIsSelected == null) {
        id = R.id.iv_is_selected;
        break missingId;
      }

      // layoutGroup is the root itself, not a child, so it is cast rather than looked up. Because
      // the cast sits between the two lookups, a root of another type fails only after
      // iv_is_selected has been found.
      RelativeLayout layoutGroup = (RelativeLayout) rootView;

      TextView tvGroup = ViewBindings.findChildViewById(rootView, R.id.tv_group);
      if (tvGroup == null) {
        id = R.id.tv_group;
        break missingId;
      }

      return new ListItemGroupBinding((RelativeLayout) rootView, ivIsSelected, layoutGroup,
          tvGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
