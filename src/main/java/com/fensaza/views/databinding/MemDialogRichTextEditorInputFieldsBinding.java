/*
 * Binds the rich text editor input dialog layout to typed fields: two text input layouts, two
 * SDPTextInputEditText fields and a loading LinearLayout, all under a LinearLayout root. inflate
 * builds the tree from the layout resource without attaching, optionally adds it to the given
 * parent, and hands it to bind, which finds the five children by ID in a fixed order. If any is
 * absent, bind throws before a holder exists, so every public field of a returned instance is
 * non-null.
 */
package com.fensaza.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.fensaza.views.R;
import com.fensaza.views.SDPTextInputEditText;

@SuppressWarnings("all")
public final class MemDialogRichTextEditorInputFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up independently from textInputLayoutPrimary; bind does not check that one sits inside
   * the other.
   */
  @NonNull
  public final SDPTextInputEditText editTextPrimary;

  @NonNull
  public final SDPTextInputEditText editTextSecondary;

  /**
   * A child LinearLayout found by ID under the root, held apart from rootView.
   */
  @NonNull
  public final LinearLayout layLoading;

  @NonNull
  public final TextInputLayout textInputLayoutPrimary;

  @NonNull
  public final TextInputLayout textInputLayoutSecondary;

  private MemDialogRichTextEditorInputFieldsBinding(@NonNull LinearLayout rootView,
      @NonNull SDPTextInputEditText editTextPrimary,
      @NonNull SDPTextInputEditText editTextSecondary, @NonNull LinearLayout layLoading,
      @NonNull TextInputLayout textInputLayoutPrimary,
      @NonNull TextInputLayout textInputLayoutSecondary) {
    this.rootView = rootView;
    this.editTextPrimary = editTextPrimary;
    this.editTextSecondary = editTextSecondary;
    this.layLoading = layLoading;
    this.textInputLayoutPrimary = textInputLayoutPrimary;
    this.textInputLayoutSecondary = textInputLayoutSecondary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemDialogRichTextEditorInputFieldsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout params come only once a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemDialogRichTextEditorInputFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here. The parent only supplies layout params, and the manual addView
    // below keeps the returned view as this layout's root.
    View root = inflater.inflate(R.layout.mem_dialog_rich_text_editor_input_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemDialogRichTextEditorInputFieldsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of lookups decides which ID is reported if several are missing: the primary edit
      // text is checked first and the secondary text input layout last.
      id = R.id.edit_text_primary;
      SDPTextInputEditText editTextPrimary = ViewBindings.findChildViewById(rootView, id);
      if (editTextPrimary == null) {
        break missingId;
      }

      id = R.id.edit_text_secondary;
      SDPTextInputEditText editTextSecondary = ViewBindings.findChildViewById(rootView, id);
      if (editTextSecondary == null) {
        break missingId;
      }

      id = R.id.lay_loading;
      LinearLayout layLoading = ViewBindings.findChildViewById(rootView, id);
      if (layLoading == null) {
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

      // Casting to LinearLayout throws ClassCastException if the root of the layout is some other
      // view type.
      return new MemDialogRichTextEditorInputFieldsBinding((LinearLayout) rootView, editTextPrimary,
          editTextSecondary, layLoading, textInputLayoutPrimary, textInputLayoutSecondary);
    }
    // id holds the failed lookup's ID here because each break happens right after it is assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
