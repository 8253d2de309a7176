/*
 * Wraps the inflated login screen layout in an object holding typed references to its views,
 * including two nested bindings for included sub-layouts. Callers either inflate the layout
 * through one of the inflate overloads, which both end in bind, or pass an existing root view
 * straight to bind. bind looks up every required child by ID and fails fast on the first one
 * missing, so once an instance exists, all of its fields are non-null.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the root view to NestedScrollView, so binding a view
   * of another type throws ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Built by LayoutLoginBinding.bind from the included layout's root view, so that layout is
   * processed while this binding is created.
   */
  @NonNull
  public final LayoutLoginBinding layoutLogin;

  @NonNull
  public final LayoutServerSettingsBinding layoutServerSettings;

  @NonNull
  public final ConstraintLayout parentLay;

  @NonNull
  public final ImageView sdpLogo;

  @NonNull
  public final ImageButton serverSettingsFab;

  @NonNull
  public final ViewFlipper viewFlipper;

  private ActivityLoginBinding(@NonNull NestedScrollView rootView,
      @NonNull LayoutLoginBinding layoutLogin, @NonNull LayoutServerSettingsBinding layoutServerSettings,
      @NonNull ConstraintLayout parentLay, @NonNull ImageView sdpLogo,
      @NonNull ImageButton serverSettingsFab, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.layoutLogin = layoutLogin;
    this.layoutServerSettings = layoutServerSettings;
    this.parentLay = parentLay;
    this.sdpLogo = sdpLogo;
    this.serverSettingsFab = serverSettingsFab;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so it only supplies layout parameters and
    // inflate returns the new root rather than the parent. The root is added afterwards when
    // requested; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Any break leaves this block with id still holding the ID of the lookup that failed, skipping
    // the return and reaching the throw below.
    missingId: {
      id = R.id.layout_login;
      View layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }
      LayoutLoginBinding binding_layoutLogin = LayoutLoginBinding.bind(layoutLogin);

      id = R.id.layout_server_settings;
      View layoutServerSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutServerSettings == null) {
        break missingId;
      }
      LayoutServerSettingsBinding binding_layoutServerSettings = LayoutServerSettingsBinding.bind(layoutServerSettings);

      id = R.id.parent_lay;
      ConstraintLayout parentLay = ViewBindings.findChildViewById(rootView, id);
      if (parentLay == null) {
        break missingId;
      }

      id = R.id.sdp_logo;
      ImageView sdpLogo = ViewBindings.findChildViewById(rootView, id);
      if (sdpLogo == null) {
        break missingId;
      }

      id = R.id.server_settings_fab;
      ImageButton serverSettingsFab = ViewBindings.findChildViewById(rootView, id);
      if (serverSettingsFab == null) {
        break missingId;
      }

      id = R.id.view_flipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      return new ActivityLoginBinding((NestedScrollView) rootView, binding_layoutLogin,
          binding_layoutServerSettings, parentLay, sdpLogo, serverSettingsFab, viewFlipper);
    }
    // getResourceName turns the numeric ID into its package:type/name text. For example, a missing
    // view_flipper makes the message end in id/view_flipper.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
