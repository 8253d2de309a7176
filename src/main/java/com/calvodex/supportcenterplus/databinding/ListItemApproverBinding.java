/*
 * Holds typed references to the views of the list_item_approver row: a profile image, a selection
 * button, e-mail and name text, and the RelativeLayout root. inflate builds the layout and passes
 * its root to bind; bind looks up four children, reuses the root itself for layoutApprover, and
 * throws naming the first absent id. The fields are final, so a holder stays tied to the one row
 * it was built from.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class ListItemApproverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivApproverProfile;

  @NonNull
  public final ImageButton ivApproverSelected;

  /**
   * Same object as the root returned by getRoot, held under its own field and not found by lookup.
   */
  @NonNull
  public final RelativeLayout layoutApprover;

  @NonNull
  public final MaterialTextView tvApproverEmail;

  @NonNull
  public final MaterialTextView tvApproverName;

  private ListItemApproverBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivApproverProfile, @NonNull ImageButton ivApproverSelected,
      @NonNull RelativeLayout layoutApprover, @NonNull MaterialTextView tvApproverEmail,
      @NonNull MaterialTextView tvApproverName) {
    this.rootView = rootView;
    this.ivApproverProfile = ivApproverProfile;
    this.ivApproverSelected = ivApproverSelected;
    this.layoutApprover = layoutApprover;
    this.tvApproverEmail = tvApproverEmail;
    this.tvApproverName = tvApproverName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemApproverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemApproverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout parameters; the false flag keeps the row detached until the
    // explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_approver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemApproverBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_approver_profile;
      ImageView ivApproverProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivApproverProfile == null) {
        break missingId;
      }

      id = R.id.iv_approver_selected;
      ImageButton ivApproverSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivApproverSelected == null) {
        break missingId;
      }

      // layoutApprover is the root itself and not a looked-up child, so id is not updated here; a
      // root that is not a RelativeLayout throws ClassCastException at this cast, before the
      // e-mail and name lookups.
      RelativeLayout layoutApprover = (RelativeLayout) rootView;

      id = R.id.tv_approver_email;
      MaterialTextView tvApproverEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvApproverEmail == null) {
        break missingId;
      }

      id = R.id.tv_approver_name;
      MaterialTextView tvApproverName = ViewBindings.findChildViewById(rootView, id);
      if (tvApproverName == null) {
        break missingId;
      }

      return new ListItemApproverBinding((RelativeLayout) rootView, ivApproverProfile,
          ivApproverSelected, layoutApprover, tvApproverEmail, tvApproverName);
    }
    // id still holds the last value assigned before the break, so if tv_approver_email is missing
    // the message names it, even though both image lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
