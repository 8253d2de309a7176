/*
 * Binds the logout dialog layout: cancel and ok buttons, a Lottie animation view and two text
 * views under a ConstraintLayout root. Both inflate overloads funnel into bind, which locates the
 * five children by id in a fixed order. The holder exists only when all five are found; otherwise
 * a NullPointerException names the first id that was absent.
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

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class LayoutLogoutDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonOk;

  @NonNull
  public final LottieAnimationView logoutLoadingProgress;

  @NonNull
  public final MaterialTextView tvLogoutConfirmation;

  @NonNull
  public final MaterialTextView tvLogoutTitle;

  /**
   * Private, so bind is the only way to get an instance, and bind calls this only after every
   * lookup has succeeded.
   */
  private LayoutLogoutDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonOk,
      @NonNull LottieAnimationView logoutLoadingProgress,
      @NonNull MaterialTextView tvLogoutConfirmation, @NonNull MaterialTextView tvLogoutTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.logoutLoadingProgress = logoutLoadingProgress;
    this.tvLogoutConfirmation = tvLogoutConfirmation;
    this.tvLogoutTitle = tvLogoutTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLogoutDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, which leaves the root without
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLogoutDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. When attachToParent is
    // true the root is added afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_logout_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLogoutDialogFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_ok;
      MaterialButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.logout_loading_progress;
      // Lookups run in the order button_cancel, button_ok, logout_loading_progress,
      // tv_logout_confirmation, tv_logout_title, so when several are missing only the earliest one
      // is named.
      LottieAnimationView logoutLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (logoutLoadingProgress == null) {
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

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other root
      // type.
      return new LayoutLogoutDialogFragmentBinding((ConstraintLayout) rootView, buttonCancel,
          buttonOk, logoutLoadingProgress, tvLogoutConfirmation, tvLogoutTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
