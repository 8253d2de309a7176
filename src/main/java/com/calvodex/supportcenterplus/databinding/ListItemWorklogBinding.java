/*
 * Binds the list_item_worklog layout to a MaterialCardView root and nine required children.
 * inflate builds the row and passes its root to bind. bind looks each child up by ID in a fixed
 * order, casts the root, and returns a binding whose fields are final and set once. The first
 * child not found ends bind with an exception naming its resource ID, so a binding is returned
 * only when every field is non-null.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ListItemWorklogBinding implements ViewBinding {
  /**
   * The inflated root, exposed only through getRoot and cast from the view passed to bind.
   */
  @androidx.annotation.NonNull
  private final com.google.android.material.card.MaterialCardView rootView;

  @androidx.annotation.NonNull
  public final android.widget.ImageView ivProfile;

  @androidx.annotation.NonNull
  public final android.widget.ImageView ivWorklogDelete;

  @androidx.annotation.NonNull
  public final android.widget.ImageView ivWorklogEdit;

  @androidx.annotation.NonNull
  public final TextView tvCost;

  @androidx.annotation.NonNull
  public final TextView tvCreatedTime;

  @androidx.annotation.NonNull
  public final TextView tvCreator;

  @androidx.annotation.NonNull
  public final TextView tvDot;

  @androidx.annotation.NonNull
  public final TextView tvDuration;

  /**
   * Typed as a plain View, and bind does not narrow it.
   */
  @androidx.annotation.NonNull
  public final android.view.View tvWorklogItemDivider;

  /**
   * Private, so every instance comes from bind after all nine lookups have passed.
   */
  private ListItemWorklogBinding(
      @androidx.annotation.NonNull com.google.android.material.card.MaterialCardView rootView,
      @androidx.annotation.NonNull android.widget.ImageView ivProfile,
      @androidx.annotation.NonNull android.widget.ImageView ivWorklogDelete,
      @androidx.annotation.NonNull android.widget.ImageView ivWorklogEdit,
      @androidx.annotation.NonNull TextView tvCost,
      @androidx.annotation.NonNull TextView tvCreatedTime,
      @androidx.annotation.NonNull TextView tvCreator,
      @androidx.annotation.NonNull TextView tvDot,
      @androidx.annotation.NonNull TextView tvDuration,
      @androidx.annotation.NonNull android.view.View tvWorklogItemDivider) {
    this.rootView = rootView;
    this.ivProfile = ivProfile;
    this.ivWorklogDelete = ivWorklogDelete;
    this.ivWorklogEdit = ivWorklogEdit;
    this.tvCost = tvCost;
    this.tvCreatedTime = tvCreatedTime;
    this.tvCreator = tvCreator;
    this.tvDot = tvDot;
    this.tvDuration = tvDuration;
    this.tvWorklogItemDivider = tvWorklogItemDivider;
  }

  @Override
  @androidx.annotation.NonNull
  public com.google.android.material.card.MaterialCardView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ListItemWorklogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ListItemWorklogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives this row's own root; parent only shapes its layout
    // params.
    View root = inflater.inflate(R.layout.list_item_worklog, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ListItemWorklogBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // If tv_cost is missing, the three image views are found, id is left as R.id.tv_cost, and the
    // five views after it are never searched.
    missingId: {
      id = R.id.iv_profile;
      // findChildViewById searches below rootView and returns null when no descendant has the ID.
      // A view of another class under this ID would fail with a ClassCastException on assignment.
      android.widget.ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.iv_worklog_delete;
      android.widget.ImageView ivWorklogDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivWorklogDelete == null) {
        break missingId;
      }

      id = R.id.iv_worklog_edit;
      android.widget.ImageView ivWorklogEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivWorklogEdit == null) {
        break missingId;
      }

      id = R.id.tv_cost;
      TextView tvCost = ViewBindings.findChildViewById(rootView, id);
      if (tvCost == null) {
        break missingId;
      }

      id = R.id.tv_created_time;
      TextView tvCreatedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedTime == null) {
        break missingId;
      }

      id = R.id.tv_creator;
      TextView tvCreator = ViewBindings.findChildViewById(rootView, id);
      if (tvCreator == null) {
        break missingId;
      }

      id = R.id.tv_dot;
      TextView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_worklog_item_divider;
      View tvWorklogItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvWorklogItemDivider == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a non-card root fails here rather
      // than earlier.
      return new ListItemWorklogBinding((com.google.android.material.card.MaterialCardView) rootView,
          ivProfile, ivWorklogDelete, ivWorklogEdit, tvCost, tvCreatedTime, tvCreator, tvDot,
          tvDuration, tvWorklogItemDivider);
    }
    // getResourceName turns the leftover ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
