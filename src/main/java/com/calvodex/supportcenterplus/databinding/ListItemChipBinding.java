/*
 * Binds the chip row layout, a ConstraintLayout containing a single Material Chip. inflate
 * produces the view and passes it to bind. bind finds the chip, throws if it is absent, and
 * otherwise returns a binding holding the root and the chip.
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

import com.google.android.material.chip.Chip;
import com.calvodex.supportcenterplus.R;

public final class ListItemChipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chip chip;

  private ListItemChipBinding(@NonNull ConstraintLayout rootView, @NonNull Chip chip) {
    this.rootView = rootView;
    this.chip = chip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params during inflation. It is attached to explicitly,
    // and only when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChipBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    missingId: {
      // The assignment inside the argument runs before the search, so id already holds R.id.chip
      // when a null result breaks out of the block.
      Chip chip = ViewBindings.findChildViewById(rootView, id = R.id.chip);
      if (chip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ListItemChipBinding((ConstraintLayout) rootView, chip);
    }
    // This turns the stored id into its resource name for the exception message, for example one
    // ending in id/chip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
