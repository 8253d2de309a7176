/*
 * Binds the chooser row layout: a RelativeLayout root holding a checkbox, a radio button, a text
 * view and a selected-item image. The inflate overloads produce the tree and hand it to bind. bind
 * finds all four children, fails on the first one absent, and returns a binding with every field
 * set.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ListItemChooserLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView listItemTextView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final ImageView selectedItemImageView;

  private ListItemChooserLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkbox, @NonNull TextView listItemTextView,
      @NonNull RadioButton radioButton, @NonNull ImageView selectedItemImageView) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.listItemTextView = listItemTextView;
    this.radioButton = radioButton;
    this.selectedItemImageView = selectedItemImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChooserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChooserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only borrows layout params from parent. addView below
    // attaches the row when requested, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_chooser_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChooserLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // id is reassigned before every search. When a search returns null, the break leaves id
    // pointing at that view so the code after this block can name it.
    missingId: {
      id = R.id.checkbox;
      // findChildViewById looks only below the root, so these ids must belong to descendants, not
      // to the RelativeLayout itself.
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.list_item_text_view;
      TextView listItemTextView = ViewBindings.findChildViewById(rootView, id);
      if (listItemTextView == null) {
        break missingId;
      }

      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // The image view is searched last, so it is reported only if the checkbox, text view and
      // radio button were all found.
      id = R.id.selected_item_image_view;
      ImageView selectedItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when all four
      // children exist.
      return new ListItemChooserLayoutBinding((RelativeLayout) rootView, checkbox, listItemTextView,
          radioButton, selectedItemImageView);
    }
    // For example, if the radio button is absent, id holds R.id.radio_button and the message ends
    // with its id/radio_button entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
