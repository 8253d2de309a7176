/*
 * Gives the settings activity typed access to its layout: a ConstraintLayout root holding a back
 * arrow button, a FrameLayout, a guideline and a title TextView. The inflate overloads build
 * R.layout.activity_settings and pass the root to bind, which finds all four children by ID and
 * constructs the binding, throwing if any is missing. Only references are kept; no listeners or
 * content are set.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

/**
 * A view-binding for the {@link com.calvodex.supportcenterplus.R.layout#activity_settings} layout file.
 *
 * <p>Instances of this class hold references to the layout's views, which can be
 * accessed directly using the {@code .} notation or using {@link androidx.viewbinding.ViewBinding#getRoot()} method.
 *
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to ConstraintLayout, so another root class
   * fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backArrow;

  @NonNull
  public final FrameLayout settingsFrameLayout;

  @NonNull
  public final Guideline settingsToolbarGuideline;

  @NonNull
  public final TextView tvSettingsToolbarTitle;

  /**
   * Private, so only bind creates instances and all four references are non-null.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backArrow, @NonNull FrameLayout settingsFrameLayout,
      @NonNull Guideline settingsToolbarGuideline, @NonNull TextView tvSettingsToolbarTitle) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.settingsFrameLayout = settingsFrameLayout;
    this.settingsToolbarGuideline = settingsToolbarGuideline;
    this.tvSettingsToolbarTitle = tvSettingsToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root comes back; parent still supplies layout
    // params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its ID.
    int id;
    // id keeps the last ID tried, so after a break it names the first view not found, checked in
    // field order.
    missingId: {
      id = R.id.back_arrow;
      AppCompatImageButton backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.settings_frame_layout;
      FrameLayout settingsFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsFrameLayout == null) {
        break missingId;
      }

      id = R.id.settings_toolbar_guideline;
      Guideline settingsToolbarGuideline = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbarGuideline == null) {
        break missingId;
      }

      id = R.id.tv_settings_toolbar_title;
      TextView tvSettingsToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsToolbarTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups have succeeded.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, backArrow,
          settingsFrameLayout, settingsToolbarGuideline, tvSettingsToolbarTitle);
    }
    // The resource name, e.g. com.calvodex.supportcenterplus:id/back_arrow, turns the numeric ID
    // into a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
