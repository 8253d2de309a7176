/*
 * Binds the list_item_text_view layout: a LinearLayout root holding one required TextView, tvItem.
 * inflate builds the row, and bind looks up that single child, throwing an exception that names
 * its ID when it is absent.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ListItemTextViewBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final TextView tvItem;

  private ListItemTextViewBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull TextView tvItem) {
    this.rootView = rootView;
    this.tvItem = tvItem;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ListItemTextViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ListItemTextViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the row's root, and when attachToParent is true the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ListItemTextViewBinding bind(@androidx.annotation.NonNull View rootView) {
    // With a single child there is no labeled block; the ID is checked once and the exception is
    // raised inline.
    int id = R.id.tv_item;
    TextView tvItem = ViewBindings.findChildViewById(rootView, id);
    if (tvItem == null) {
      // The numeric ID becomes its package:type/entry name so the message is readable.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast after the lookup, so a root that is not a LinearLayout fails with a
    // ClassCastException only once tv_item has been found.
    return new ListItemTextViewBinding((LinearLayout) rootView, tvItem);
  }
}
