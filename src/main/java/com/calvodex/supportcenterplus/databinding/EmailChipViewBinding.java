/*
 * Binds a layout whose root is itself a Chip and which has no child views, so bind only checks for
 * null and casts the root.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.calvodex.supportcenterplus.R;

public final class EmailChipViewBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private EmailChipViewBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailChipViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must add the returned Chip to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailChipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only; a true attachToParent needs a non-null
    // parent, as addView is then called on it.
    View root = inflater.inflate(R.layout.email_chip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailChipViewBinding bind(@NonNull View rootView) {
    // There are no child lookups to fail, so a null root is the only case reported, with the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a Chip; any other view type throws ClassCastException here.
    return new EmailChipViewBinding((Chip) rootView);
  }
}
