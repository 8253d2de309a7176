/*
 * Binds the layout R.layout.fragment_account_bs_new, which has a CoordinatorLayout root. Under
 * that root are a button, an image view, four text views, a divider view, a LinearLayout, a
 * ConstraintLayout and two included layouts. inflate builds the tree and calls bind. bind finds
 * all eleven children by ID, in alphabetical order of their names, and wraps the two included
 * views in their own bindings. A missing ID stops the lookup and raises an exception that names
 * it, so a returned binding has every field set.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class FragmentAccountBsNewBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout, which bind enforces with a cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button accountBtn;

  /**
   * A nested binding for an included layout, so callers reach that layout's children through this
   * object and not through fields here.
   */
  @NonNull
  public final LayoutEmptyMessageBinding accountDetailsLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding accountDetailsLayLoading;

  /**
   * A ConstraintLayout child found by ID under the root, separate from rootView itself.
   */
  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final TextView tvAccountAnnualRevenue;

  @NonNull
  public final TextView tvAccountDescription;

  /**
   * Despite its tv_ prefix this is held as a plain View, so TextView methods cannot be called on
   * it without a cast.
   */
  @NonNull
  public final View tvAccountDivider;

  @NonNull
  public final TextView tvAccountIndustry;

  @NonNull
  public final TextView tvAccountName;

  private FragmentAccountBsNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button accountBtn, @NonNull LayoutEmptyMessageBinding accountDetailsLayEmptyMessage,
      @NonNull LayoutLoadingBinding accountDetailsLayLoading,
      @NonNull ConstraintLayout bottomSheet, @NonNull LinearLayout detailsLayout,
      @NonNull ImageView ivUserIcon, @NonNull TextView tvAccountAnnualRevenue,
      @NonNull TextView tvAccountDescription, @NonNull View tvAccountDivider,
      @NonNull TextView tvAccountIndustry, @NonNull TextView tvAccountName) {
    this.rootView = rootView;
    this.accountBtn = accountBtn;
    this.accountDetailsLayEmptyMessage = accountDetailsLayEmptyMessage;
    this.accountDetailsLayLoading = accountDetailsLayLoading;
    this.bottomSheet = bottomSheet;
    this.detailsLayout = detailsLayout;
    this.ivUserIcon = ivUserIcon;
    this.tvAccountAnnualRevenue = tvAccountAnnualRevenue;
    this.tvAccountDescription = tvAccountDescription;
    this.tvAccountDivider = tvAccountDivider;
    this.tvAccountIndustry = tvAccountIndustry;
    this.tvAccountName = tvAccountName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout detached, with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_account_bs_new, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBsNewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.account_btn;
      Button accountBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountBtn == null) {
        break missingId;
      }

      id = R.id.account_details_lay_empty_message;
      // Found as a plain View and wrapped only after the null check, so a missing include is
      // reported here by its own ID.
      View accountDetailsLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsLayEmptyMessage == null) {
        break missingId;
      }
      // Wrapping happens before the loading layout is looked up, so anything this bind call throws
      // comes before that lookup.
      LayoutEmptyMessageBinding binding_accountDetailsLayEmptyMessage = LayoutEmptyMessageBinding.bind(accountDetailsLayEmptyMessage);

      id = R.id.account_details_lay_loading;
      View accountDetailsLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsLayLoading == null) {
        break missingId;
      }
      // Same pattern as the empty-message include: the null check first, then the wrap into its
      // own binding.
      LayoutLoadingBinding binding_accountDetailsLayLoading = LayoutLoadingBinding.bind(accountDetailsLayLoading);

      id = R.id.bottom_sheet;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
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

      id = R.id.tv_account_annual_revenue;
      TextView tvAccountAnnualRevenue = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountAnnualRevenue == null) {
        break missingId;
      }

      id = R.id.tv_account_description;
      TextView tvAccountDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountDescription == null) {
        break missingId;
      }

      // Looked up as a View to match the field type, so any view type with this ID is accepted.
      id = R.id.tv_account_divider;
      View tvAccountDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountDivider == null) {
        break missingId;
      }

      id = R.id.tv_account_industry;
      TextView tvAccountIndustry = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountIndustry == null) {
        break missingId;
      }

      id = R.id.tv_account_name;
      TextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The CoordinatorLayout cast throws
      // ClassCastException for any other root type.
      return new FragmentAccountBsNewBinding((CoordinatorLayout) rootView, accountBtn,
          binding_accountDetailsLayEmptyMessage, binding_accountDetailsLayLoading, bottomSheet,
          detailsLayout, ivUserIcon, tvAccountAnnualRevenue, tvAccountDescription, tvAccountDivider,
          tvAccountIndustry, tvAccountName);
    }
    // For example, "com.calvodex.supportcenterplus:id/tv_account_name" if that is the only
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // If both account_btn and tv_account_name are missing, account_btn is reported, since the
    // lookup stops at the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
