/*
 * Binds the resource list item layout, whose root is a ConstraintLayout, to typed fields for the
 * selection image, resource image, cost, item name and view-details text. Both inflate overloads
 * create the view tree with attach disabled, optionally add it to the parent, then pass it to
 * bind. bind locates each child by ID and fails with a message naming the first absent one. Unlike
 * the other children, ivResourceImage is typed as a plain ImageView.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

@SuppressWarnings("all")
public final class ListItemRequestResourceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgSelectedItem;

  @NonNull
  public final ImageView ivResourceImage;

  @NonNull
  public final MaterialTextView tvCost;

  @NonNull
  public final MaterialTextView tvItemName;

  @NonNull
  public final MaterialTextView tvViewDetails;

  /**
   * Only reachable through bind, which guarantees every argument is non-null.
   */
  private ListItemRequestResourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgSelectedItem, @NonNull ImageView ivResourceImage,
      @NonNull MaterialTextView tvCost, @NonNull MaterialTextView tvItemName,
      @NonNull MaterialTextView tvViewDetails) {
    this.rootView = rootView;
    this.imgSelectedItem = imgSelectedItem;
    this.ivResourceImage = ivResourceImage;
    this.tvCost = tvCost;
    this.tvItemName = tvItemName;
    this.tvViewDetails = tvViewDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRequestResourceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach; the root is laid out only once a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRequestResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done by the next step, so bind
    // always gets the inflated root.
    View root = inflater.inflate(R.layout.list_item_request_resource, parent, false);
    // attachToParent set to true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRequestResourceBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the block with id naming the view just looked up, falling through to the
    // error path below instead of constructing the binding.
    missingId: {
      id = R.id.img_selected_item;
      AppCompatImageView imgSelectedItem = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectedItem == null) {
        break missingId;
      }

      id = R.id.iv_resource_image;
      ImageView ivResourceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivResourceImage == null) {
        break missingId;
      }

      id = R.id.tv_cost;
      MaterialTextView tvCost = ViewBindings.findChildViewById(rootView, id);
      if (tvCost == null) {
        break missingId;
      }

      id = R.id.tv_item_name;
      MaterialTextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tv_view_details;
      MaterialTextView tvViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvViewDetails == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout, and
      // only after all children have already been found.
      return new ListItemRequestResourceBinding((ConstraintLayout) rootView, imgSelectedItem,
          ivResourceImage, tvCost, tvItemName, tvViewDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException with the resource name appended; for example, a missing
    // tv_cost yields a message ending in id/tv_cost.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
