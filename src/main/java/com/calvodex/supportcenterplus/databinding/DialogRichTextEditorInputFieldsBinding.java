/*
 * Gives typed access to the layout R.layout.dialog_rich_text_editor_input_fields. Its LinearLayout
 * root holds a primary and a secondary TextInputEditText plus a primary and a secondary
 * TextInputLayout. inflate builds the tree and delegates to bind. bind finds all four children by
 * ID before it constructs the binding, so a caller gets either every field or an exception.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.supportcenterplus.R;

public final class DialogRichTextEditorInputFieldsBinding implements ViewBinding {
  /**
   * Cast from the bound root in bind, so a root that is not a LinearLayout fails there with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText editTextPrimary;

  @NonNull
  public final TextInputEditText editTextSecondary;

  @NonNull
  public final TextInputLayout textInputLayoutPrimary;

  @NonNull
  public final TextInputLayout textInputLayoutSecondary;

  private DialogRichTextEditorInputFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editTextPrimary,
      @NonNull TextInputEditText editTextSecondary,
      @NonNull TextInputLayout textInputLayoutPrimary,
      @NonNull TextInputLayout textInputLayoutSecondary) {
    this.rootView = rootView;
    this.editTextPrimary = editTextPrimary;
    this.editTextSecondary = editTextSecondary;
    this.textInputLayoutPrimary = textInputLayoutPrimary;
    this.textInputLayoutSecondary = textInputLayoutSecondary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRichTextEditorInputFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the root gets no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRichTextEditorInputFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters here. Attaching happens below, so bind
    // receives the inflated root.
    View root = inflater.inflate(R.layout.dialog_rich_text_editor_input_fields, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRichTextEditorInputFieldsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups follow the alphabetical order of ID names, so both edit texts are tried before
      // either TextInputLayout.
      id = R.id.edit_text_primary;
      TextInputEditText editTextPrimary = ViewBindings.findChildViewById(rootView, id);
      if (editTextPrimary == null) {
        break missingId;
      }

      id = R.id.edit_text_secondary;
      TextInputEditText editTextSecondary = ViewBindings.findChildViewById(rootView, id);
      if (editTextSecondary == null) {
        break missingId;
      }

      id = R.id.text_input_layout_primary;
      TextInputLayout textInputLayoutPrimary = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPrimary == null) {
        break missingId;
      }

      id = R.id.text_input_layout_secondary;
      TextInputLayout textInputLayoutSecondary = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutSecondary == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views.
      return new DialogRichTextEditorInputFieldsBinding((LinearLayout) rootView, editTextPrimary,
          editTextSecondary, textInputLayoutPrimary, textInputLayoutSecondary);
    }
    // id still holds the last ID tried, which is the missing one. For example, if only
    // text_input_layout_secondary is absent, getResourceName gives
    // "com.calvodex.supportcenterplus:id/text_input_layout_secondary".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
