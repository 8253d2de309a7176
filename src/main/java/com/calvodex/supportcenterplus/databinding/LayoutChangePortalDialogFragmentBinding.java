/*
 * Binds the views of the change-portal dialog layout: cancel and change buttons, a Lottie loading
 * animation, and a title and confirmation text. The inflate overloads produce the layout's root
 * and pass it to bind. bind looks up the five children in order and returns a populated instance,
 * or throws naming the first id it could not find. The fields are final, set once and never
 * reassigned.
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

public final class LayoutChangePortalDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton changePortalButtonCancel;

  @NonNull
  public final MaterialButton changePortalButtonChange;

  /**
   * A LottieAnimationView resolved from change_portal_loading_progress. A view with this id but a
   * different class fails the typed lookup with ClassCastException.
   */
  @NonNull
  public final LottieAnimationView changePortalLoadingProgress;

  @NonNull
  public final MaterialTextView tvChangePortalConfirmation;

  @NonNull
  public final MaterialTextView tvChangePortalTitle;

  /**
   * Private; bind is the only caller and passes views already checked for null.
   */
  private LayoutChangePortalDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton changePortalButtonCancel,
      @NonNull MaterialButton changePortalButtonChange,
      @NonNull LottieAnimationView changePortalLoadingProgress,
      @NonNull MaterialTextView tvChangePortalConfirmation,
      @NonNull MaterialTextView tvChangePortalTitle) {
    this.rootView = rootView;
    this.changePortalButtonCancel = changePortalButtonCancel;
    this.changePortalButtonChange = changePortalButtonChange;
    this.changePortalLoadingProgress = changePortalLoadingProgress;
    this.tvChangePortalConfirmation = tvChangePortalConfirmation;
    this.tvChangePortalTitle = tvChangePortalTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChangePortalDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root has no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChangePortalDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets the inflater apply parent layout
    // params without adding the view. The addView below then attaches it when requested, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_change_portal_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChangePortalDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break carries the first absent view to the error
    // message. Example: if both buttons are found but change_portal_loading_progress is not, that
    // id is reported and the two text views are never searched.
    missingId: {
      id = R.id.change_portal_button_cancel;
      MaterialButton changePortalButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (changePortalButtonCancel == null) {
        break missingId;
      }

      id = R.id.change_portal_button_change;
      MaterialButton changePortalButtonChange = ViewBindings.findChildViewById(rootView, id);
      if (changePortalButtonChange == null) {
        break missingId;
      }

      id = R.id.change_portal_loading_progress;
      LottieAnimationView changePortalLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (changePortalLoadingProgress == null) {
        break missingId;
      }

      id = R.id.tv_change_portal_confirmation;
      MaterialTextView tvChangePortalConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePortalConfirmation == null) {
        break missingId;
      }

      id = R.id.tv_change_portal_title;
      MaterialTextView tvChangePortalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePortalTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check, so the layout's top element must be
      // one.
      return new LayoutChangePortalDialogFragmentBinding((ConstraintLayout) rootView,
          changePortalButtonCancel, changePortalButtonChange, changePortalLoadingProgress,
          tvChangePortalConfirmation, tvChangePortalTitle);
    }
    // Converts the numeric id into its resource name so the exception text identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
