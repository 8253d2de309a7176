/*
 * Binds the privacy-policy screen: a FrameLayout root containing a WebView, a loading
 * ConstraintLayout, and an error ConstraintLayout with its image and text. inflate builds the tree
 * and passes it to bind. bind finds the five views in order and constructs the object only if none
 * is missing; otherwise it throws a NullPointerException naming the first absent id.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class FragmentPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView privacyErrorImage;

  @NonNull
  public final ConstraintLayout privacyErrorLayout;

  @NonNull
  public final AppCompatTextView privacyErrorTextView;

  @NonNull
  public final ConstraintLayout privacyPolicyLayLoading;

  @NonNull
  public final WebView privacyPolicyWebView;

  private FragmentPrivacyPolicyBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView privacyErrorImage,
      @NonNull ConstraintLayout privacyErrorLayout,
      @NonNull AppCompatTextView privacyErrorTextView,
      @NonNull ConstraintLayout privacyPolicyLayLoading, @NonNull WebView privacyPolicyWebView) {
    this.rootView = rootView;
    this.privacyErrorImage = privacyErrorImage;
    this.privacyErrorLayout = privacyErrorLayout;
    this.privacyErrorTextView = privacyErrorTextView;
    this.privacyPolicyLayLoading = privacyPolicyLayLoading;
    this.privacyPolicyWebView = privacyPolicyWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the FrameLayout root is returned; when attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Ids here mix camelCase and snake_case, but the fields are camelCase either way, e.g.
    // privacy_policy_lay_loading becomes privacyPolicyLayLoading.
    missingId: {
      id = R.id.privacyErrorImage;
      AppCompatImageView privacyErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (privacyErrorImage == null) {
        break missingId;
      }

      id = R.id.privacyErrorLayout;
      ConstraintLayout privacyErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyErrorLayout == null) {
        break missingId;
      }

      id = R.id.privacyErrorTextView;
      AppCompatTextView privacyErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (privacyErrorTextView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_lay_loading;
      ConstraintLayout privacyPolicyLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLayLoading == null) {
        break missingId;
      }

      // The WebView is checked last, so it is reported only when the four views before it were
      // found.
      id = R.id.privacyPolicyWebView;
      WebView privacyPolicyWebView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyWebView == null) {
        break missingId;
      }

      // Fails with ClassCastException if the view given to bind is not a FrameLayout.
      return new FragmentPrivacyPolicyBinding((FrameLayout) rootView, privacyErrorImage,
          privacyErrorLayout, privacyErrorTextView, privacyPolicyLayLoading, privacyPolicyWebView);
    }
    // Reached only by a break; the numeric id is turned into its resource name, so the message
    // ends in something like id/privacyPolicyWebView rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
