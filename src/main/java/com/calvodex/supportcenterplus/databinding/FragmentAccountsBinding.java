/*
 * Wraps the root of the fragment_accounts layout and keeps typed references to eight views or
 * sub-layouts inside it, so callers use fields instead of repeated id lookups. Both inflate
 * overloads build the view tree and pass its root to bind, the only caller of the private
 * constructor. bind resolves each required id in a fixed order and either returns a fully
 * populated instance or throws. Two fields are nested bindings, made by handing the found subview
 * to that binding's own bind.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.utils.CustomSearchView;

public final class FragmentAccountsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a View, built by LayoutEmptyMessageBinding.bind from the subview with id
   * accounts_lay_empty_message.
   */
  @NonNull
  public final LayoutEmptyMessageBinding accountsLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding accountsLayLoading;

  @NonNull
  public final CustomSearchView accountsSearchView;

  @NonNull
  public final RelativeLayout layMenu;

  @NonNull
  public final RecyclerView rvAccountsList;

  @NonNull
  public final AppCompatImageButton searchViewIcon;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshAccounts;

  @NonNull
  public final TextView tvAccountTitle;

  private FragmentAccountsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyMessageBinding accountsLayEmptyMessage,
      @NonNull LayoutLoadingBinding accountsLayLoading,
      @NonNull CustomSearchView accountsSearchView, @NonNull RelativeLayout layMenu,
      @NonNull RecyclerView rvAccountsList, @NonNull AppCompatImageButton searchViewIcon,
      @NonNull SwipeRefreshLayout swipeRefreshAccounts, @NonNull TextView tvAccountTitle) {
    this.rootView = rootView;
    this.accountsLayEmptyMessage = accountsLayEmptyMessage;
    this.accountsLayLoading = accountsLayLoading;
    this.accountsSearchView = accountsSearchView;
    this.layMenu = layMenu;
    this.rvAccountsList = rvAccountsList;
    this.searchViewIcon = searchViewIcon;
    this.swipeRefreshAccounts = swipeRefreshAccounts;
    this.tvAccountTitle = tvAccountTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params for, and
    // nothing is attached; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built for the root, and the attach flag is
    // always false here, so attaching happens solely through the addView below.
    View root = inflater.inflate(R.layout.fragment_accounts, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountsBinding bind(@NonNull View rootView) {
    // Set to each id just before it is looked up, so after a break it still holds the id that
    // failed.
    int id;
    // Any failed lookup breaks out of this labelled block, so reaching the return proves every
    // required view was found, and leaving the block leads straight to the throw.
    missingId: {
      id = R.id.accounts_lay_empty_message;
      LayoutEmptyMessageBinding accountsLayEmptyMessage = null;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view carries this id.
      View accountsLayEmptyMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (accountsLayEmptyMessage1 != null) {
        accountsLayEmptyMessage = LayoutEmptyMessageBinding.bind(accountsLayEmptyMessage1);
      } else {
        break missingId;
      }
      id = R.id.accounts_lay_loading;
      LayoutLoadingBinding accountsLayLoading = null;
      View accountsLayLoading1 = ViewBindings.findChildViewById(rootView, id);
      if (accountsLayLoading1 != null) {
        accountsLayLoading = LayoutLoadingBinding.bind(accountsLayLoading1);
      } else {
        break missingId;
      }
      id = R.id.accounts_searchView;
      // The result is cast to the declared type on assignment, so a view with this id but a
      // different class throws ClassCastException here instead of being reported as missing.
      CustomSearchView accountsSearchView = ViewBindings.findChildViewById(rootView, id);
      if (accountsSearchView == null) {
        break missingId;
      }
      id = R.id.lay_menu;
      RelativeLayout layMenu = ViewBindings.findChildViewById(rootView, id);
      if (layMenu == null) {
        break missingId;
      }
      id = R.id.rv_accounts_list;
      RecyclerView rvAccountsList = ViewBindings.findChildViewById(rootView, id);
      if (rvAccountsList == null) {
        break missingId;
      }
      id = R.id.searchViewIcon;
      AppCompatImageButton searchViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchViewIcon == null) {
        break missingId;
      }
      id = R.id.swipe_refresh_accounts;
      SwipeRefreshLayout swipeRefreshAccounts = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshAccounts == null) {
        break missingId;
      }
      id = R.id.tv_account_title;
      TextView tvAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountTitle == null) {
        break missingId;
      }

      // Requires the layout's root element to be a ConstraintLayout, or this cast throws.
      return new FragmentAccountsBinding((ConstraintLayout) rootView, accountsLayEmptyMessage,
          accountsLayLoading, accountsSearchView, layMenu, rvAccountsList, searchViewIcon,
          swipeRefreshAccounts, tvAccountTitle);
    }
    // Only the first missing id in lookup order is reported. For example, if rv_accounts_list is
    // absent, the first four lookups succeed, id is left at R.id.rv_accounts_list, and
    // getResourceName returns it in the form package:id/rv_accounts_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
