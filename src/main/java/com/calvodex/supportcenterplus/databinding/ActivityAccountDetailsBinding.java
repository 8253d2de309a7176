package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

/**
 * Holds the views of the account details screen (R.layout.activity_account_details); fields are
 * filled only by bind once every lookup has succeeded.
 */
public final class ActivityAccountDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton accountDetailsBackArrow;

  @NonNull
  public final LayoutEmptyMessageBinding accountDetailsLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding accountDetailsLayLoading;

  @NonNull
  public final LinearLayout accountDetailsLayout;

  @NonNull
  public final RecyclerView accountDetailsRecyclerView;

  @NonNull
  public final TextView tvAccountDetailsToolbarTitle;

  /**
   * Private, so instances come only from bind, after every view was found.
   */
  private ActivityAccountDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton accountDetailsBackArrow,
      @NonNull LayoutEmptyMessageBinding accountDetailsLayEmptyMessage,
      @NonNull LayoutLoadingBinding accountDetailsLayLoading,
      @NonNull LinearLayout accountDetailsLayout, @NonNull RecyclerView accountDetailsRecyclerView,
      @NonNull TextView tvAccountDetailsToolbarTitle) {
    this.rootView = rootView;
    this.accountDetailsBackArrow = accountDetailsBackArrow;
    this.accountDetailsLayEmptyMessage = accountDetailsLayEmptyMessage;
    this.accountDetailsLayLoading = accountDetailsLayLoading;
    this.accountDetailsLayout = accountDetailsLayout;
    this.accountDetailsRecyclerView = accountDetailsRecyclerView;
    this.tvAccountDetailsToolbarTitle = tvAccountDetailsToolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added by hand. attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_account_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each id is assigned before its lookup, so a break leaves id naming the view that was
    // missing.
    missingId: {
      id = R.id.account_details_back_arrow;
      AppCompatImageButton accountDetailsBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsBackArrow == null) {
        break missingId;
      }

      id = R.id.account_details_lay_empty_message;
      View accountDetailsLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsLayEmptyMessage == null) {
        break missingId;
      }
      // The included layouts are bound here in turn, and their own bind throws if their views are
      // absent.
      LayoutEmptyMessageBinding binding_accountDetailsLayEmptyMessage = LayoutEmptyMessageBinding.bind(accountDetailsLayEmptyMessage);

      id = R.id.account_details_lay_loading;
      View accountDetailsLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_accountDetailsLayLoading = LayoutLoadingBinding.bind(accountDetailsLayLoading);

      id = R.id.account_details_layout;
      LinearLayout accountDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsLayout == null) {
        break missingId;
      }

      id = R.id.account_details_recycler_view;
      RecyclerView accountDetailsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_account_details_toolbar_title;
      TextView tvAccountDetailsToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountDetailsToolbarTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new ActivityAccountDetailsBinding((RelativeLayout) rootView, accountDetailsBackArrow,
          binding_accountDetailsLayEmptyMessage, binding_accountDetailsLayLoading,
          accountDetailsLayout, accountDetailsRecyclerView, tvAccountDetailsToolbarTitle);
    }
    // The resource name gives the full package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws rather than returning a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
