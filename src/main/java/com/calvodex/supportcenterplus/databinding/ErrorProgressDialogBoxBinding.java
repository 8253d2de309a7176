/*
 * Binds the dialog layout R.layout.error_progress_dialog_box. Its ConstraintLayout root holds an
 * OK button, an inner ConstraintLayout and an included layout. inflate delegates to bind, which
 * finds each child by ID. bind also wraps the included view in a LayoutEmptyMessageBinding, so the
 * contents of that view are reached through the nested binding.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.calvodex.supportcenterplus.R;

public final class ErrorProgressDialogBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnOk;

  /**
   * A nested binding built from the view found under error_layout, not the raw view itself.
   */
  @NonNull
  public final LayoutEmptyMessageBinding errorLayout;

  @NonNull
  public final ConstraintLayout errorProgressLayout;

  private ErrorProgressDialogBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnOk, @NonNull LayoutEmptyMessageBinding errorLayout,
      @NonNull ConstraintLayout errorProgressLayout) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.errorLayout = errorLayout;
    this.errorProgressLayout = errorProgressLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorProgressDialogBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorProgressDialogBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the value returned here is the layout root and not the parent.
    View root = inflater.inflate(R.layout.error_progress_dialog_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorProgressDialogBoxBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.error_layout;
      // The included layout is first found as a plain View and is handed to the nested binding
      // only after the null check.
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      // This runs before error_progress_layout is looked up, so anything it throws comes before
      // that lookup.
      LayoutEmptyMessageBinding binding_errorLayout = LayoutEmptyMessageBinding.bind(errorLayout);

      id = R.id.error_progress_layout;
      // This is a separate view from the root, because findChildViewById searches only the root's
      // descendants.
      ConstraintLayout errorProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorProgressLayout == null) {
        break missingId;
      }

      return new ErrorProgressDialogBoxBinding((ConstraintLayout) rootView, btnOk,
          binding_errorLayout, errorProgressLayout);
    }
    // For example, "com.calvodex.supportcenterplus:id/btn_ok" when btn_ok is absent, because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
