/*
 * Provides typed references to the views of layout_common_dialog: two buttons, the LinearLayout
 * holding them, a DotAnimation progress view, a checkbox and two text views. inflate creates the
 * layout, optionally adds it to a parent, and then calls bind. bind resolves all seven children in
 * a fixed order before constructing the instance. If any child is absent, bind throws an exception
 * whose message carries the resource name of the first id it could not find. No listeners or text
 * are set here; callers configure the views through the public fields.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.request.add.v14.common.DotAnimation;

public final class LayoutCommonDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  /**
   * The container found at lay_action_buttons. It is bound separately from btnCancel and btnOk so
   * a caller can act on the group as one view.
   */
  @NonNull
  public final LinearLayout layActionButtons;

  /**
   * Typed as the project's DotAnimation class, so the lookup at logout_loading_progress must find
   * a view of that class or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final DotAnimation logoutLoadingProgress;

  /**
   * An AppCompatCheckBox bound from ssl_error_checkbox. Like every field here, it is required:
   * bind fails if the layout lacks it.
   */
  @NonNull
  public final AppCompatCheckBox sslErrorCheckbox;

  @NonNull
  public final MaterialTextView tvLogoutConfirmation;

  @NonNull
  public final MaterialTextView tvLogoutTitle;

  /**
   * Private constructor that only stores references; bind is responsible for the non-null
   * guarantee on every argument.
   */
  private LayoutCommonDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnOk,
      @NonNull LinearLayout layActionButtons, @NonNull DotAnimation logoutLoadingProgress,
      @NonNull AppCompatCheckBox sslErrorCheckbox, @NonNull MaterialTextView tvLogoutConfirmation,
      @NonNull MaterialTextView tvLogoutTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.layActionButtons = layActionButtons;
    this.logoutLoadingProgress = logoutLoadingProgress;
    this.sslErrorCheckbox = sslErrorCheckbox;
    this.tvLogoutConfirmation = tvLogoutConfirmation;
    this.tvLogoutTitle = tvLogoutTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is returned unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself here; the parent only informs layout params. The
    // explicit addView attaches on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_common_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so on a missing view the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutCommonDialogBinding bind(@NonNull View rootView) {
    int id;
    // Because each step assigns id first, breaking out leaves id at the view that was not found.
    // Example: with btn_cancel, btn_ok and lay_action_buttons present but logout_loading_progress
    // absent, the exception names logout_loading_progress, and ssl_error_checkbox and the two text
    // views are skipped.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.lay_action_buttons;
      LinearLayout layActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (layActionButtons == null) {
        break missingId;
      }

      id = R.id.logout_loading_progress;
      DotAnimation logoutLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (logoutLoadingProgress == null) {
        break missingId;
      }

      id = R.id.ssl_error_checkbox;
      AppCompatCheckBox sslErrorCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (sslErrorCheckbox == null) {
        break missingId;
      }

      id = R.id.tv_logout_confirmation;
      MaterialTextView tvLogoutConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoutConfirmation == null) {
        break missingId;
      }

      id = R.id.tv_logout_title;
      MaterialTextView tvLogoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoutTitle == null) {
        break missingId;
      }

      // The root is assumed to be a ConstraintLayout and is cast unchecked. The remaining
      // arguments follow the constructor's parameter order.
      return new LayoutCommonDialogBinding((ConstraintLayout) rootView, btnCancel, btnOk,
          layActionButtons, logoutLoadingProgress, sslErrorCheckbox, tvLogoutConfirmation,
          tvLogoutTitle);
    }
    // Only reached after a break. getResourceName gives the readable name of the missing id for
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
