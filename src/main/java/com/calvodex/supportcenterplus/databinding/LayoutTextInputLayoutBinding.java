/*
 * Binds the layout_text_input_layout layout, whose root is itself the only bound view. bind checks
 * the root for null and casts it to TextInputLayout. It stores that same object both as the root
 * and as layTextInputParent, so no child lookup or missing-id path is needed.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.supportcenterplus.R;

public final class LayoutTextInputLayoutBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  /**
   * Holds the same object as rootView, giving public access to the root under a named field.
   */
  @NonNull
  public final TextInputLayout layTextInputParent;

  private LayoutTextInputLayoutBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout layTextInputParent) {
    this.rootView = rootView;
    this.layTextInputParent = layTextInputParent;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_text_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextInputLayoutBinding bind(@NonNull View rootView) {
    // The only failure path in this binding; there is no id to report, so the message is just the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class fails here with ClassCastException.
    TextInputLayout layTextInputParent = (TextInputLayout) rootView;

    return new LayoutTextInputLayoutBinding((TextInputLayout) rootView, layTextInputParent);
  }
}
