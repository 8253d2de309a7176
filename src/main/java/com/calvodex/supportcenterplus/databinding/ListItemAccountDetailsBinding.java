/*
 * Wraps the account-details list item, whose root is a LinearLayout, in an object that exposes two
 * TextViews, one for a field key and one for its value. inflate creates the item and passes its
 * root to bind. bind finds both views by id and returns the binding, or throws a
 * NullPointerException naming the first one it did not find.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ListItemAccountDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFieldKey;

  @NonNull
  public final TextView tvFieldValue;

  /**
   * The constructor is private, so the only way in is bind, which guarantees every field is
   * non-null.
   */
  private ListItemAccountDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvFieldKey, @NonNull TextView tvFieldValue) {
    this.rootView = rootView;
    this.tvFieldKey = tvFieldKey;
    this.tvFieldValue = tvFieldValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAccountDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the item root gets no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the item's own top view. Attaching happens manually
    // when attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_account_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAccountDetailsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // tv_field_key is checked first. If both views are missing, id still holds R.id.tv_field_key
    // when the block breaks, and that is the id reported.
    missingId: {
      id = R.id.tv_field_key;
      TextView tvFieldKey = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldKey == null) {
        break missingId;
      }

      id = R.id.tv_field_value;
      TextView tvFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldValue == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root passed in is not a LinearLayout.
      return new ListItemAccountDetailsBinding((LinearLayout) rootView, tvFieldKey, tvFieldValue);
    }
    // The int id is converted to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
