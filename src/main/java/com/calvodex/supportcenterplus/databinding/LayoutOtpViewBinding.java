/*
 * Binds the views of the layout_otp_view layout to typed fields, so callers reach them without
 * their own id lookups. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already inflated root to bind directly. bind looks
 * up thirteen child views by id in a fixed order. When all are found, it passes them with the cast
 * root to the private constructor. The first id that finds nothing ends the lookups and raises a
 * NullPointerException naming that id.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.utils.OtpEditText;

public final class LayoutOtpViewBinding implements ViewBinding {
  /**
   * The layout's root, reachable only through getRoot. bind casts the passed view to
   * ConstraintLayout, so a root of another class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView backToOtp;

  @NonNull
  public final TextInputLayout backupCodeLayout;

  @NonNull
  public final View backupDivider;

  @NonNull
  public final TextInputEditText etBackupCode;

  @NonNull
  public final OtpEditText etOtp;

  @NonNull
  public final LottieAnimationView otpProgressAnimation;

  @NonNull
  public final MaterialButton otpVerificationAction;

  @NonNull
  public final ConstraintLayout resendLayout;

  @NonNull
  public final MaterialTextView tvBackupCode;

  @NonNull
  public final MaterialTextView tvNotReceiveCode;

  @NonNull
  public final MaterialTextView tvSubTitle;

  @NonNull
  public final MaterialTextView tvTimer;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Private, so every instance comes from bind, which only calls it after each lookup returned a
   * non-null view.
   */
  private LayoutOtpViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView backToOtp, @NonNull TextInputLayout backupCodeLayout,
      @NonNull View backupDivider, @NonNull TextInputEditText etBackupCode,
      @NonNull OtpEditText etOtp, @NonNull LottieAnimationView otpProgressAnimation,
      @NonNull MaterialButton otpVerificationAction, @NonNull ConstraintLayout resendLayout,
      @NonNull MaterialTextView tvBackupCode, @NonNull MaterialTextView tvNotReceiveCode,
      @NonNull MaterialTextView tvSubTitle, @NonNull MaterialTextView tvTimer,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.backToOtp = backToOtp;
    this.backupCodeLayout = backupCodeLayout;
    this.backupDivider = backupDivider;
    this.etBackupCode = etBackupCode;
    this.etOtp = etOtp;
    this.otpProgressAnimation = otpProgressAnimation;
    this.otpVerificationAction = otpVerificationAction;
    this.resendLayout = resendLayout;
    this.tvBackupCode = tvBackupCode;
    this.tvNotReceiveCode = tvNotReceiveCode;
    this.tvSubTitle = tvSubTitle;
    this.tvTimer = tvTimer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOtpViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive layout params from, so the root
    // has none and stays detached until something adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOtpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested. Passing parent still lets
    // the inflater build matching layout params, and the addView below does the attaching. That
    // way bind always receives the layout's own root; with attachToRoot true, inflate would return
    // parent instead.
    View root = inflater.inflate(R.layout.layout_otp_view, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOtpViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block gives failures a single exit. Every break skips the return and lands on
    // the throw below, with id still holding the lookup that failed.
    missingId: {
      id = R.id.back_to_otp;
      // findChildViewById is generic, so its result is cast to the declared type. A view with this
      // id but of another class fails with ClassCastException instead of the missing-id error.
      MaterialTextView backToOtp = ViewBindings.findChildViewById(rootView, id);
      if (backToOtp == null) {
        break missingId;
      }

      id = R.id.backup_code_layout;
      TextInputLayout backupCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (backupCodeLayout == null) {
        break missingId;
      }

      id = R.id.backup_divider;
      View backupDivider = ViewBindings.findChildViewById(rootView, id);
      if (backupDivider == null) {
        break missingId;
      }

      id = R.id.et_backup_code;
      TextInputEditText etBackupCode = ViewBindings.findChildViewById(rootView, id);
      if (etBackupCode == null) {
        break missingId;
      }

      id = R.id.et_otp;
      OtpEditText etOtp = ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = R.id.otp_progress_animation;
      LottieAnimationView otpProgressAnimation = ViewBindings.findChildViewById(rootView, id);
      if (otpProgressAnimation == null) {
        break missingId;
      }

      id = R.id.otp_verification_action;
      MaterialButton otpVerificationAction = ViewBindings.findChildViewById(rootView, id);
      if (otpVerificationAction == null) {
        break missingId;
      }

      id = R.id.resend_layout;
      ConstraintLayout resendLayout = ViewBindings.findChildViewById(rootView, id);
      if (resendLayout == null) {
        break missingId;
      }

      id = R.id.tv_backup_code;
      MaterialTextView tvBackupCode = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupCode == null) {
        break missingId;
      }

      id = R.id.tv_not_receive_code;
      MaterialTextView tvNotReceiveCode = ViewBindings.findChildViewById(rootView, id);
      if (tvNotReceiveCode == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      MaterialTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      MaterialTextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. Many neighbouring parameters are
      // MaterialTextView, so swapping two of them here would still compile but bind the wrong
      // views.
      return new LayoutOtpViewBinding((ConstraintLayout) rootView, backToOtp, backupCodeLayout,
          backupDivider, etBackupCode, etOtp, otpProgressAnimation, otpVerificationAction,
          resendLayout, tvBackupCode, tvNotReceiveCode, tvSubTitle, tvTimer, tvTitle);
    }
    // Only the first missing id is reported. For example, if tv_sub_title and tv_timer are both
    // absent, the lookups stop at tv_sub_title and the message names it. getResourceName gives the
    // full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
