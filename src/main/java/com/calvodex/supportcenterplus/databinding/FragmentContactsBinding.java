/*
 * Binds the contacts screen layout: a ConstraintLayout root holding a searchable, pull-to-refresh
 * contact list, a title and menu area, plus two included sub-layouts for the empty and loading
 * states. inflate builds the view tree without attaching it and passes the root to bind. bind
 * looks up eight ids in a fixed order, wraps the two included roots in their own binding classes,
 * and passes everything to the private constructor. A lookup that fails stops the chain and throws
 * a NullPointerException naming that id, so no partly built instance is ever returned.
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

public final class FragmentContactsBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns it as a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included empty-message layout; its inner views are reached through this
   * object rather than through direct fields here.
   */
  @NonNull
  public final LayoutEmptyMessageBinding contactsLayEmptyMessage;

  /**
   * Nested binding for the included loading layout, built in bind from the view found under
   * contacts_lay_loading.
   */
  @NonNull
  public final LayoutLoadingBinding contactsLayLoading;

  @NonNull
  public final CustomSearchView contactsSearchView;

  @NonNull
  public final RelativeLayout layMenu;

  @NonNull
  public final RecyclerView rvContactsList;

  @NonNull
  public final AppCompatImageButton searchViewIcon;

  /**
   * The list's SwipeRefreshLayout; refresh listeners are attached by callers, not here.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshContacts;

  @NonNull
  public final TextView tvContactsTitle;

  /**
   * Private, so instances come only from bind, which guarantees each argument was found and is
   * non-null.
   */
  private FragmentContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyMessageBinding contactsLayEmptyMessage,
      @NonNull LayoutLoadingBinding contactsLayLoading,
      @NonNull CustomSearchView contactsSearchView, @NonNull RelativeLayout layMenu,
      @NonNull RecyclerView rvContactsList, @NonNull AppCompatImageButton searchViewIcon,
      @NonNull SwipeRefreshLayout swipeRefreshContacts, @NonNull TextView tvContactsTitle) {
    this.rootView = rootView;
    this.contactsLayEmptyMessage = contactsLayEmptyMessage;
    this.contactsLayLoading = contactsLayLoading;
    this.contactsSearchView = contactsSearchView;
    this.layMenu = layMenu;
    this.rvContactsList = rvContactsList;
    this.searchViewIcon = searchViewIcon;
    this.swipeRefreshContacts = swipeRefreshContacts;
    this.tvContactsTitle = tvContactsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind requires; a
    // non-null parent still lends its layout params. When attachToParent is true, parent must be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the field order shown, and id is updated before each one, so a break reports
    // the first missing view. For example, with only swipe_refresh_contacts absent, six lookups
    // succeed and the message names swipe_refresh_contacts.
    missingId: {
      id = R.id.contacts_lay_empty_message;
      View contactsLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (contactsLayEmptyMessage == null) {
        break missingId;
      }
      // The included layout root is taken as a plain View and handed to
      // LayoutEmptyMessageBinding.bind, which resolves its own children; this happens before
      // contacts_lay_loading is looked up.
      LayoutEmptyMessageBinding binding_contactsLayEmptyMessage = LayoutEmptyMessageBinding.bind(contactsLayEmptyMessage);

      id = R.id.contacts_lay_loading;
      View contactsLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (contactsLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_contactsLayLoading = LayoutLoadingBinding.bind(contactsLayLoading);

      id = R.id.contacts_searchView;
      // This lookup resolves R.id.contacts_searchView, while searchViewIcon below is a separate
      // AppCompatImageButton with its own id.
      CustomSearchView contactsSearchView = ViewBindings.findChildViewById(rootView, id);
      if (contactsSearchView == null) {
        break missingId;
      }

      id = R.id.lay_menu;
      RelativeLayout layMenu = ViewBindings.findChildViewById(rootView, id);
      if (layMenu == null) {
        break missingId;
      }

      id = R.id.rv_contacts_list;
      RecyclerView rvContactsList = ViewBindings.findChildViewById(rootView, id);
      if (rvContactsList == null) {
        break missingId;
      }

      id = R.id.searchViewIcon;
      AppCompatImageButton searchViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchViewIcon == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_contacts;
      SwipeRefreshLayout swipeRefreshContacts = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshContacts == null) {
        break missingId;
      }

      id = R.id.tv_contacts_title;
      TextView tvContactsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContactsTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups pass; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new FragmentContactsBinding((ConstraintLayout) rootView,
          binding_contactsLayEmptyMessage, binding_contactsLayLoading, contactsSearchView, layMenu,
          rvContactsList, searchViewIcon, swipeRefreshContacts, tvContactsTitle);
    }
    // getResourceName turns the integer id into a package:id/name string, so the error message
    // shows the layout name of the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
