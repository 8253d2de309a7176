/*
 * Binds the fragment_accounts_bottom_sheet layout, whose root is a CoordinatorLayout, and exposes
 * eight views or sub-layouts found inside it. The inflate overloads build the tree and pass its
 * root to bind. bind looks each id up in a fixed order and hands every result to the private
 * constructor. Lookup stops at the first id it cannot find, and bind then throws. The loading and
 * empty-message areas are held as nested bindings rather than raw views.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class FragmentAccountsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding made from the subview with id account_details_lay_empty_message, not the view
   * itself.
   */
  @NonNull
  public final LayoutEmptyMessageBinding accountDetailsLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding accountDetailsLayLoading;

  @NonNull
  public final RecyclerView accountDetailsRecyclerView;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final ConstraintLayout layoutAccount;

  /**
   * Typed as a plain View, so the lookup below accepts any view class for tv_account_divider.
   */
  @NonNull
  public final View tvAccountDivider;

  @NonNull
  public final TextView tvAccountName;

  /**
   * Arguments are stored by position, so the order here must match the argument order in bind.
   */
  private FragmentAccountsBottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutEmptyMessageBinding accountDetailsLayEmptyMessage,
      @NonNull LayoutLoadingBinding accountDetailsLayLoading,
      @NonNull RecyclerView accountDetailsRecyclerView, @NonNull LinearLayout detailsLayout,
      @NonNull ImageView ivUserIcon, @NonNull ConstraintLayout layoutAccount,
      @NonNull View tvAccountDivider, @NonNull TextView tvAccountName) {
    this.rootView = rootView;
    this.accountDetailsLayEmptyMessage = accountDetailsLayEmptyMessage;
    this.accountDetailsLayLoading = accountDetailsLayLoading;
    this.accountDetailsRecyclerView = accountDetailsRecyclerView;
    this.detailsLayout = detailsLayout;
    this.ivUserIcon = ivUserIcon;
    this.layoutAccount = layoutAccount;
    this.tvAccountDivider = tvAccountDivider;
    this.tvAccountName = tvAccountName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent-based layout params;
    // the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so bind always runs on a detached root and addView
    // attaches it afterwards when requested.
    View root = inflater.inflate(R.layout.fragment_accounts_bottom_sheet, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountsBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block; only when every lookup succeeds does
    // control reach the return inside it.
    missingId: {
      id = R.id.account_details_lay_empty_message;
      LayoutEmptyMessageBinding accountDetailsLayEmptyMessage = null;
      // The search covers descendants of rootView only, and gives null when the id is absent.
      View accountDetailsLayEmptyMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsLayEmptyMessage1 != null) {
        // If a later lookup fails, this nested binding is discarded along with the rest.
        accountDetailsLayEmptyMessage = LayoutEmptyMessageBinding.bind(accountDetailsLayEmptyMessage1);
      } else {
        break missingId;
      }
      id = R.id.account_details_lay_loading;
      LayoutLoadingBinding accountDetailsLayLoading = null;
      View accountDetailsLayLoading1 = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsLayLoading1 != null) {
        accountDetailsLayLoading = LayoutLoadingBinding.bind(accountDetailsLayLoading1);
      } else {
        break missingId;
      }
      id = R.id.account_details_recycler_view;
      RecyclerView accountDetailsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsRecyclerView == null) {
        break missingId;
      }
      id = R.id.details_layout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }
      id = R.id.iv_user_icon;
      ImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }
      id = R.id.layout_account;
      ConstraintLayout layoutAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccount == null) {
        break missingId;
      }
      id = R.id.tv_account_divider;
      View tvAccountDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountDivider == null) {
        break missingId;
      }
      id = R.id.tv_account_name;
      TextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout, matching the return type of
      // getRoot.
      return new FragmentAccountsBottomSheetBinding((CoordinatorLayout) rootView,
          accountDetailsLayEmptyMessage, accountDetailsLayLoading, accountDetailsRecyclerView,
          detailsLayout, ivUserIcon, layoutAccount, tvAccountDivider, tvAccountName);
    }
    // id still holds the lookup that failed. For example, with tv_account_name absent, the seven
    // earlier lookups pass and the message names tv_account_name in the form
    // package:id/tv_account_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
