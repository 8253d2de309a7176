/*
 * Wraps the request technician list item, whose root is a LinearLayout, in an object with typed
 * fields for eight children. These are a TextInputEditText and its TextInputLayout, a
 * FlexboxLayout, a nested LinearLayout and four TextViews. Both inflate overloads pass the new
 * root to bind. bind looks up every child by id in a fixed order. It creates the instance only
 * when all eight are found, and otherwise throws a NullPointerException that names the first
 * missing id. Every field is therefore non-null and can be used directly.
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

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.supportcenterplus.R;

public final class ListItemAddRequestTechnicianBinding implements ViewBinding {
  /**
   * The root is kept private and returned by getRoot. multiSelectListItemsLayout is a separate
   * LinearLayout found inside it, not the root itself.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText contentEditText;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final TextInputLayout editTextInputLayout;

  @NonNull
  public final TextView isMandatoryView;

  @NonNull
  public final FlexboxLayout multiSelectItem;

  @NonNull
  public final LinearLayout multiSelectListItemsLayout;

  @NonNull
  public final TextView requestTemplateHelperTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * The constructor is private, so the only way to build an instance is through bind, after all
   * eight lookups have returned non-null views.
   */
  private ListItemAddRequestTechnicianBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText contentEditText, @NonNull TextView contentTextView,
      @NonNull TextInputLayout editTextInputLayout, @NonNull TextView isMandatoryView,
      @NonNull FlexboxLayout multiSelectItem, @NonNull LinearLayout multiSelectListItemsLayout,
      @NonNull TextView requestTemplateHelperTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.contentEditText = contentEditText;
    this.contentTextView = contentTextView;
    this.editTextInputLayout = editTextInputLayout;
    this.isMandatoryView = isMandatoryView;
    this.multiSelectItem = multiSelectItem;
    this.multiSelectListItemsLayout = multiSelectListItemsLayout;
    this.requestTemplateHelperTextView = requestTemplateHelperTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddRequestTechnicianBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the item detached and without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAddRequestTechnicianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the item's own top view, which bind needs. The
    // explicit addView below attaches it only when attachToParent is true, and that path requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.list_item_add_request_technician, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddRequestTechnicianBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // Lookups follow the field order, and id is reassigned before each one. A break therefore
    // reports only the earliest missing child. For example, if content_edit_text through
    // is_mandatory_view all resolve but multi_select_item does not, the message names
    // multi_select_item, and the three later ids are never checked.
    missingId: {
      id = R.id.content_edit_text;
      TextInputEditText contentEditText = ViewBindings.findChildViewById(rootView, id);
      if (contentEditText == null) {
        break missingId;
      }

      id = R.id.content_text_view;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.edit_text_input_layout;
      TextInputLayout editTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTextInputLayout == null) {
        break missingId;
      }

      id = R.id.is_mandatory_view;
      TextView isMandatoryView = ViewBindings.findChildViewById(rootView, id);
      if (isMandatoryView == null) {
        break missingId;
      }

      id = R.id.multi_select_item;
      // The FlexboxLayout is required like any other child. A layout without it fails bind here.
      FlexboxLayout multiSelectItem = ViewBindings.findChildViewById(rootView, id);
      if (multiSelectItem == null) {
        break missingId;
      }

      id = R.id.multi_select_list_items_layout;
      // This nested LinearLayout is a child of the root and is resolved by id like the other
      // views.
      LinearLayout multiSelectListItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (multiSelectListItemsLayout == null) {
        break missingId;
      }

      id = R.id.request_template_helper_text_view;
      TextView requestTemplateHelperTextView = ViewBindings.findChildViewById(rootView, id);
      if (requestTemplateHelperTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes rootView is a LinearLayout and throws a ClassCastException if it is not.
      return new ListItemAddRequestTechnicianBinding((LinearLayout) rootView, contentEditText,
          contentTextView, editTextInputLayout, isMandatoryView, multiSelectItem,
          multiSelectListItemsLayout, requestTemplateHelperTextView, titleTextView);
    }
    // getResourceName maps the failing int id to a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
