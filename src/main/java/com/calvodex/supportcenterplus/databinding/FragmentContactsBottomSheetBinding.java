/*
 * Turns the contacts bottom-sheet layout into one object whose public final fields hold its views,
 * so callers reach each view without looking it up. Both inflate overloads funnel into bind. bind
 * finds every required view by id in a fixed order and wraps the two included sub-layouts in their
 * own binding types. Only then does it build the instance through the private constructor. One
 * missing view aborts the whole bind with a NullPointerException naming that id, so no partly
 * filled object is returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class FragmentContactsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the binding object built from the included empty-message layout, not a raw View.
   */
  @NonNull
  public final LayoutEmptyMessageBinding contactDetailsLayEmptyMessage;

  /**
   * Like the empty-message field, this is a nested binding made from the included loading layout's
   * view.
   */
  @NonNull
  public final LayoutLoadingBinding contactDetailsLayLoading;

  @NonNull
  public final LinearLayout contactDetailsLayout;

  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final ConstraintLayout layoutContact;

  @NonNull
  public final TextView tvContactAccount;

  @NonNull
  public final TextView tvContactAccountText;

  @NonNull
  public final TextView tvContactAdd;

  @NonNull
  public final TextView tvContactCall;

  @NonNull
  public final TextView tvContactDescription;

  @NonNull
  public final TextView tvContactDescriptionText;

  /**
   * Kept as a plain View because bind looks it up with no narrower type, so code needing more than
   * View methods must cast it.
   */
  @NonNull
  public final View tvContactDivider;

  @NonNull
  public final TextView tvContactMailId;

  @NonNull
  public final TextView tvContactName;

  @NonNull
  public final TextView tvContactPhoneNumber;

  @NonNull
  public final TextView tvContactSendMail;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it just stores the
   * references it receives.
   */
  private FragmentContactsBottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutEmptyMessageBinding contactDetailsLayEmptyMessage,
      @NonNull LayoutLoadingBinding contactDetailsLayLoading,
      @NonNull LinearLayout contactDetailsLayout, @NonNull ImageView ivUserIcon,
      @NonNull ConstraintLayout layoutContact, @NonNull TextView tvContactAccount,
      @NonNull TextView tvContactAccountText, @NonNull TextView tvContactAdd,
      @NonNull TextView tvContactCall, @NonNull TextView tvContactDescription,
      @NonNull TextView tvContactDescriptionText, @NonNull View tvContactDivider,
      @NonNull TextView tvContactMailId, @NonNull TextView tvContactName,
      @NonNull TextView tvContactPhoneNumber, @NonNull TextView tvContactSendMail) {
    this.rootView = rootView;
    this.contactDetailsLayEmptyMessage = contactDetailsLayEmptyMessage;
    this.contactDetailsLayLoading = contactDetailsLayLoading;
    this.contactDetailsLayout = contactDetailsLayout;
    this.ivUserIcon = ivUserIcon;
    this.layoutContact = layoutContact;
    this.tvContactAccount = tvContactAccount;
    this.tvContactAccountText = tvContactAccountText;
    this.tvContactAdd = tvContactAdd;
    this.tvContactCall = tvContactCall;
    this.tvContactDescription = tvContactDescription;
    this.tvContactDescriptionText = tvContactDescriptionText;
    this.tvContactDivider = tvContactDivider;
    this.tvContactMailId = tvContactMailId;
    this.tvContactName = tvContactName;
    this.tvContactPhoneNumber = tvContactPhoneNumber;
    this.tvContactSendMail = tvContactSendMail;
  }

  /**
   * Returns the root typed as CoordinatorLayout, which the ViewBinding interface permits as a
   * covariant View return.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentContactsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the inflater returns the
    // layout's own root rather than the parent, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_contacts_bottom_sheet, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the top of fragment_contacts_bottom_sheet: the views are searched beneath it,
   * and the final cast needs it to be a CoordinatorLayout or a ClassCastException is thrown.
   */
  @NonNull
  public static FragmentContactsBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and leaves id holding the lookup that
    // failed.
    missingId: {
      id = R.id.contact_details_lay_empty_message;
      View contactDetailsLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsLayEmptyMessage == null) {
        break missingId;
      }
      // The found view is passed to LayoutEmptyMessageBinding.bind, and that result, not the view,
      // is what the new object stores; anything thrown there propagates out of this bind.
      LayoutEmptyMessageBinding binding_contactDetailsLayEmptyMessage = LayoutEmptyMessageBinding.bind(contactDetailsLayEmptyMessage);

      id = R.id.contact_details_lay_loading;
      View contactDetailsLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_contactDetailsLayLoading = LayoutLoadingBinding.bind(contactDetailsLayLoading);

      id = R.id.contact_details_layout;
      // findChildViewById takes its return type from the variable, so a view of the wrong class
      // under this id fails the assignment with ClassCastException instead of breaking.
      LinearLayout contactDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsLayout == null) {
        break missingId;
      }

      id = R.id.iv_user_icon;
      ImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.layout_contact;
      ConstraintLayout layoutContact = ViewBindings.findChildViewById(rootView, id);
      if (layoutContact == null) {
        break missingId;
      }

      id = R.id.tv_contact_account;
      TextView tvContactAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvContactAccount == null) {
        break missingId;
      }

      id = R.id.tv_contact_account_text;
      TextView tvContactAccountText = ViewBindings.findChildViewById(rootView, id);
      if (tvContactAccountText == null) {
        break missingId;
      }

      id = R.id.tv_contact_add;
      TextView tvContactAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvContactAdd == null) {
        break missingId;
      }

      id = R.id.tv_contact_call;
      TextView tvContactCall = ViewBindings.findChildViewById(rootView, id);
      if (tvContactCall == null) {
        break missingId;
      }

      id = R.id.tv_contact_description;
      TextView tvContactDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvContactDescription == null) {
        break missingId;
      }

      id = R.id.tv_contact_description_text;
      TextView tvContactDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (tvContactDescriptionText == null) {
        break missingId;
      }

      id = R.id.tv_contact_divider;
      View tvContactDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvContactDivider == null) {
        break missingId;
      }

      id = R.id.tv_contact_mail_id;
      TextView tvContactMailId = ViewBindings.findChildViewById(rootView, id);
      if (tvContactMailId == null) {
        break missingId;
      }

      id = R.id.tv_contact_name;
      TextView tvContactName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactName == null) {
        break missingId;
      }

      id = R.id.tv_contact_phone_number;
      TextView tvContactPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvContactPhoneNumber == null) {
        break missingId;
      }

      // Last check; once it passes every argument is non-null, matching the @NonNull parameters of
      // the constructor.
      id = R.id.tv_contact_send_mail;
      TextView tvContactSendMail = ViewBindings.findChildViewById(rootView, id);
      if (tvContactSendMail == null) {
        break missingId;
      }

      return new FragmentContactsBottomSheetBinding((CoordinatorLayout) rootView,
          binding_contactDetailsLayEmptyMessage, binding_contactDetailsLayLoading,
          contactDetailsLayout, ivUserIcon, layoutContact, tvContactAccount, tvContactAccountText,
          tvContactAdd, tvContactCall, tvContactDescription, tvContactDescriptionText,
          tvContactDivider, tvContactMailId, tvContactName, tvContactPhoneNumber,
          tvContactSendMail);
    }
    // getResourceName turns the int id into a package:type/entry string; for example, if only
    // tv_contact_call is absent, the eight lookups before it pass and the message ends in
    // id/tv_contact_call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
