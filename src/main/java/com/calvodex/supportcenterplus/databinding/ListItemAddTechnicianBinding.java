/*
 * Wraps the add-technician list item, whose root is a RelativeLayout, in an object that exposes an
 * ImageButton, an ImageView and a TextView. inflate creates the item and passes its root to bind.
 * bind checks the three children by id in a fixed order and builds the binding only when all are
 * present. Otherwise it throws a NullPointerException naming the first missing view.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ListItemAddTechnicianBinding implements ViewBinding {
  /**
   * The root is stored privately and exposed as a RelativeLayout through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnCall;

  @NonNull
  public final ImageView ivUserProfile;

  @NonNull
  public final TextView tvTechnicianName;

  private ListItemAddTechnicianBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnCall, @NonNull ImageView ivUserProfile,
      @NonNull TextView tvTechnicianName) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.ivUserProfile = ivUserProfile;
    this.tvTechnicianName = tvTechnicianName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddTechnicianBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload supplies no parent, so the root stays detached and gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAddTechnicianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the item's own top view. The manual addView then
    // attaches it when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_add_technician, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddTechnicianBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // btn_call is checked first and tv_technician_name last. If the button and the name view are
    // both missing, only btn_call is reported, because the block breaks at the first failure.
    missingId: {
      id = R.id.btn_call;
      ImageButton btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.iv_user_profile;
      ImageView ivUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivUserProfile == null) {
        break missingId;
      }

      id = R.id.tv_technician_name;
      TextView tvTechnicianName = ViewBindings.findChildViewById(rootView, id);
      if (tvTechnicianName == null) {
        break missingId;
      }

      // All three lookups have passed here. The cast throws a ClassCastException unless the root
      // is a RelativeLayout.
      return new ListItemAddTechnicianBinding((RelativeLayout) rootView, btnCall, ivUserProfile,
          tvTechnicianName);
    }
    // The int id held at the break becomes a resource name so the error identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
