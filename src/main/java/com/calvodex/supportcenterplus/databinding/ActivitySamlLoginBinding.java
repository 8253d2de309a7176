/*
 * Binds the SAML login screen's ConstraintLayout root to typed references for a back arrow, a
 * toolbar guideline and title, a WebView, and two nested include bindings for the empty and
 * loading states. inflate builds the tree and hands the root to bind, and bind can also wrap a
 * tree that already exists. bind finds each child by id in a fixed order and returns a fully set
 * instance or throws for the first id it cannot find.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ActivitySamlLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backArrow;

  @NonNull
  public final LayoutEmptyMessageBinding samlLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding samlLayLoading;

  @NonNull
  public final Guideline samlToolbarGuideline;

  @NonNull
  public final TextView tvSamlToolbarTitle;

  @NonNull
  public final WebView webview;

  /**
   * Reachable only from bind, after all six children have been found.
   */
  private ActivitySamlLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backArrow, @NonNull LayoutEmptyMessageBinding samlLayEmptyMessage,
      @NonNull LayoutLoadingBinding samlLayLoading, @NonNull Guideline samlToolbarGuideline,
      @NonNull TextView tvSamlToolbarTitle, @NonNull WebView webview) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.samlLayEmptyMessage = samlLayEmptyMessage;
    this.samlLayLoading = samlLayLoading;
    this.samlToolbarGuideline = samlToolbarGuideline;
    this.tvSamlToolbarTitle = tvSamlToolbarTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySamlLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not turned into parameters for any
    // container; the caller attaches the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySamlLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater so that the returned view stays the
    // layout root. With attachToParent true, this needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_saml_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySamlLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.back_arrow;
      AppCompatImageButton backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.saml_lay_empty_message;
      View samlLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (samlLayEmptyMessage == null) {
        break missingId;
      }
      // The included layout's own bind runs immediately. A child missing inside it throws from
      // there, naming that child rather than saml_lay_empty_message.
      LayoutEmptyMessageBinding binding_samlLayEmptyMessage = LayoutEmptyMessageBinding.bind(samlLayEmptyMessage);

      id = R.id.saml_lay_loading;
      View samlLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (samlLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_samlLayLoading = LayoutLoadingBinding.bind(samlLayLoading);

      id = R.id.saml_toolbar_guideline;
      Guideline samlToolbarGuideline = ViewBindings.findChildViewById(rootView, id);
      if (samlToolbarGuideline == null) {
        break missingId;
      }

      id = R.id.tv_saml_toolbar_title;
      TextView tvSamlToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSamlToolbarTitle == null) {
        break missingId;
      }

      // Checked last: if only the WebView is absent, every earlier lookup succeeds and the
      // exception names webview.
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivitySamlLoginBinding((ConstraintLayout) rootView, backArrow,
          binding_samlLayEmptyMessage, binding_samlLayLoading, samlToolbarGuideline,
          tvSamlToolbarTitle, webview);
    }
    // getResourceName turns the integer id into package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
