/*
 * Exposes the login form's views as typed final fields: the username and password inputs with
 * their wrapping layouts, the domain autocomplete, the protocol label, the server settings
 * container, the login button and a progress animation. Either inflate overload creates the tree
 * and passes it to bind. bind checks the ten children one by one in a fixed order before it calls
 * the private constructor. A holder therefore exists only when every view was found. The first
 * absent ID ends binding with a NullPointerException.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.supportcenterplus.R;

public final class LayoutLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final LottieAnimationView loginProgressAnimation;

  @NonNull
  public final TextInputLayout password;

  @NonNull
  public final TextView protocol;

  @NonNull
  public final RelativeLayout serverSettingsFormLayout;

  @NonNull
  public final TextInputLayout tvDomains;

  @NonNull
  public final AppCompatAutoCompleteTextView tvDomainsAutocomplete;

  @NonNull
  public final TextInputLayout username;

  /**
   * Takes the views already resolved by bind and only stores them, so the fields stay final and
   * fixed for the holder's lifetime.
   */
  private LayoutLoginBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnLogin,
      @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etUsername,
      @NonNull LottieAnimationView loginProgressAnimation, @NonNull TextInputLayout password,
      @NonNull TextView protocol, @NonNull RelativeLayout serverSettingsFormLayout,
      @NonNull TextInputLayout tvDomains,
      @NonNull AppCompatAutoCompleteTextView tvDomainsAutocomplete,
      @NonNull TextInputLayout username) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.loginProgressAnimation = loginProgressAnimation;
    this.password = password;
    this.protocol = protocol;
    this.serverSettingsFormLayout = serverSettingsFormLayout;
    this.tvDomains = tvDomains;
    this.tvDomainsAutocomplete = tvDomainsAutocomplete;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout parameters are not created for any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the form root, which bind expects.
    // When attachToParent is set, the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.layout_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. Since id is
    // assigned before each search, it still holds the failing ID after the jump.
    missingId: {
      id = R.id.btn_login;
      // findChildViewById is generic, so the result is cast to the declared type at this
      // assignment. A view with the right ID but a different class throws ClassCastException
      // instead of breaking out.
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.login_progress_animation;
      LottieAnimationView loginProgressAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loginProgressAnimation == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputLayout password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.protocol;
      TextView protocol = ViewBindings.findChildViewById(rootView, id);
      if (protocol == null) {
        break missingId;
      }

      id = R.id.server_settings_form_layout;
      RelativeLayout serverSettingsFormLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverSettingsFormLayout == null) {
        break missingId;
      }

      id = R.id.tv_domains;
      TextInputLayout tvDomains = ViewBindings.findChildViewById(rootView, id);
      if (tvDomains == null) {
        break missingId;
      }

      id = R.id.tv_domains_autocomplete;
      // Matched by its own ID; it is found independently of tvDomains, even if it sits inside that
      // layout.
      AppCompatAutoCompleteTextView tvDomainsAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (tvDomainsAutocomplete == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputLayout username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout and throws
      // ClassCastException otherwise.
      return new LayoutLoginBinding((LinearLayout) rootView, btnLogin, etPassword, etUsername,
          loginProgressAnimation, password, protocol, serverSettingsFormLayout, tvDomains,
          tvDomainsAutocomplete, username);
    }
    // For example, if et_username is absent while btn_login and et_password exist, id holds
    // R.id.et_username here and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
