/*
 * Wraps the server settings layout, whose root is a ConstraintLayout, in an object with typed
 * fields for a save button, two TextInputLayout containers, a Lottie progress animation and a
 * TextInputEditText. Both inflate overloads end in bind. bind looks up each child by id in a fixed
 * order and builds the instance only when all five are found. Callers then use the views through
 * the public final fields and reach the root through getRoot.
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
import com.calvodex.supportcenterplus.R;

public final class LayoutServerSettingsBinding implements ViewBinding {
  /**
   * The root is kept private and typed as ConstraintLayout. bind casts the view it is given, so a
   * root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextInputLayout domain;

  @NonNull
  public final LottieAnimationView domainProgressAnimation;

  @NonNull
  public final TextInputLayout dummy;

  @NonNull
  public final TextInputEditText etDomain;

  private LayoutServerSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSave, @NonNull TextInputLayout domain,
      @NonNull LottieAnimationView domainProgressAnimation, @NonNull TextInputLayout dummy,
      @NonNull TextInputEditText etDomain) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.domain = domain;
    this.domainProgressAnimation = domainProgressAnimation;
    this.dummy = dummy;
    this.etDomain = etDomain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutServerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater builds no layout params for the root and attaches it to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutServerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own root, which bind
    // needs. Attaching through the inflater would return parent instead. parent is still passed so
    // that the root's layout params are built for that container.
    View root = inflater.inflate(R.layout.layout_server_settings, parent, false);
    if (attachToParent) {
      // This branch runs only when attachToParent is true, so that case requires a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutServerSettingsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // Each step sets id before its lookup, so after a break id names the first view found missing.
    // For example, if btn_save is present but domain is absent, id holds R.id.domain and the
    // message reports the resource name of domain.
    missingId: {
      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.domain;
      TextInputLayout domain = ViewBindings.findChildViewById(rootView, id);
      if (domain == null) {
        break missingId;
      }

      id = R.id.domain_progress_animation;
      LottieAnimationView domainProgressAnimation = ViewBindings.findChildViewById(rootView, id);
      if (domainProgressAnimation == null) {
        break missingId;
      }

      id = R.id.dummy;
      TextInputLayout dummy = ViewBindings.findChildViewById(rootView, id);
      if (dummy == null) {
        break missingId;
      }

      id = R.id.et_domain;
      TextInputEditText etDomain = ViewBindings.findChildViewById(rootView, id);
      if (etDomain == null) {
        break missingId;
      }

      // This line is reached only after all five lookups succeed. The cast assumes the inflated
      // root is a ConstraintLayout.
      return new LayoutServerSettingsBinding((ConstraintLayout) rootView, btnSave, domain,
          domainProgressAnimation, dummy, etDomain);
    }
    // The int id held at the break is turned into its resource name so the exception message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
