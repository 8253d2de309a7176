/*
 * Binds the list_item_technician layout, whose root is a RelativeLayout. inflate builds the row
 * and hands it to bind, which finds three required children by ID and reuses the root as the
 * layoutTechnician field. bind then wraps all of them in a binding with final fields. A missing
 * child ends bind with an exception naming its ID.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ListItemTechnicianBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final ImageButton ivSelected;

  @androidx.annotation.NonNull
  public final ImageView ivUserProfile;

  /**
   * The same object as the private root, not a separate child view.
   */
  @androidx.annotation.NonNull
  public final RelativeLayout layoutTechnician;

  @androidx.annotation.NonNull
  public final com.google.android.material.textview.MaterialTextView tvName;

  private ListItemTechnicianBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull ImageButton ivSelected,
      @androidx.annotation.NonNull ImageView ivUserProfile,
      @androidx.annotation.NonNull RelativeLayout layoutTechnician,
      @androidx.annotation.NonNull com.google.android.material.textview.MaterialTextView tvName) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.ivUserProfile = ivUserProfile;
    this.layoutTechnician = layoutTechnician;
    this.tvName = tvName;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ListItemTechnicianBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ListItemTechnicianBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives this row's root rather than the parent.
    View root = inflater.inflate(R.layout.list_item_technician, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ListItemTechnicianBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // Order is iv_selected, iv_user_profile, then tv_name. If only tv_name is missing, both image
    // views are found, the root is cast, and id holds R.id.tv_name when the block is left.
    missingId: {
      id = R.id.iv_selected;
      ImageButton ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.iv_user_profile;
      ImageView ivUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivUserProfile == null) {
        break missingId;
      }

      // Taken from a cast of rootView, not a lookup. Because the cast sits between lookups, a root
      // that is not a RelativeLayout fails only after iv_selected and iv_user_profile have been
      // found.
      RelativeLayout layoutTechnician = (RelativeLayout) rootView;

      id = R.id.tv_name;
      com.google.android.material.textview.MaterialTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ListItemTechnicianBinding((RelativeLayout) rootView, ivSelected, ivUserProfile,
          layoutTechnician, tvName);
    }
    // Converts the leftover ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
