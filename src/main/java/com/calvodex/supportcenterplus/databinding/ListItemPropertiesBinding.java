/*
 * Binds the list_item_properties layout, a LinearLayout row with a key text and a value text. bind
 * requires both children, looking up the key first, and creates the holder only when both exist.
 * The inflate overloads produce a view and route it through bind.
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

public final class ListItemPropertiesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFieldKey;

  @NonNull
  public final TextView tvFieldValue;

  private ListItemPropertiesBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFieldKey,
      @NonNull TextView tvFieldValue) {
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
  public static ListItemPropertiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching is done below and needs a non-null
    // parent when requested.
    View root = inflater.inflate(R.layout.list_item_properties, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPropertiesBinding bind(@NonNull View rootView) {
    int id;
    // If both texts are absent, the message names only tv_field_key, because the block exits at
    // the first null.
    missingId: {
      TextView tvFieldKey = ViewBindings.findChildViewById(rootView, R.id.tv_field_key);
      if (tvFieldKey == null) {
        id = R.id.tv_field_key;
        break missingId;
      }

      TextView tvFieldValue = ViewBindings.findChildViewById(rootView, R.id.tv_field_value);
      if (tvFieldValue == null) {
        id = R.id.tv_field_value;
        break missingId;
      }

      // The root is cast after both lookups, so a root that is not a LinearLayout fails with
      // ClassCastException.
      return new ListItemPropertiesBinding((LinearLayout) rootView, tvFieldKey, tvFieldValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
