/*
 * Wraps the accounts list item, whose root is a LinearLayout, in an object that exposes a user
 * ImageView, an inner ConstraintLayout and two TextViews. The inflate overloads build the view
 * tree and delegate to bind. bind finds the four children by id in a fixed order and builds the
 * instance only when all four are present. If one is missing, it throws a NullPointerException
 * carrying the resource name of the first id that failed.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ListItemAccountsBinding implements ViewBinding {
  /**
   * The root is the LinearLayout. layoutAccount below is a separate ConstraintLayout found inside
   * it, not the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final ConstraintLayout layoutAccount;

  @NonNull
  public final TextView tvBusinessUnit;

  @NonNull
  public final TextView tvName;

  private ListItemAccountsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivUserIcon,
      @NonNull ConstraintLayout layoutAccount, @NonNull TextView tvBusinessUnit,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivUserIcon = ivUserIcon;
    this.layoutAccount = layoutAccount;
    this.tvBusinessUnit = tvBusinessUnit;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that root is the item's own top view for bind. The manual addView adds
    // it when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAccountsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // id is updated before every lookup, so after a break it names the first missing child. For
    // example, if iv_user_icon and layout_account resolve but tv_business_unit does not, the
    // message names tv_business_unit, and tv_name is never checked.
    missingId: {
      id = R.id.iv_user_icon;
      ImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.layout_account;
      // The inner ConstraintLayout is looked up like any other child and must exist, or bind
      // fails.
      ConstraintLayout layoutAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccount == null) {
        break missingId;
      }

      id = R.id.tv_business_unit;
      TextView tvBusinessUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvBusinessUnit == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // All four lookups have succeeded here. The cast requires the root to be a LinearLayout.
      return new ListItemAccountsBinding((LinearLayout) rootView, ivUserIcon, layoutAccount,
          tvBusinessUnit, tvName);
    }
    // The failing int id is turned into a resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
