/*
 * Binds the multi-select input layout: a chip group, a single chip, a title text view and the
 * ConstraintLayout root, which is also exposed as layMultiSelect. bind looks up the three children
 * by id and throws on the first one missing; inflate only builds the tree and delegates to bind.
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
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class LayoutMultiselectInputViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup cgItemList;

  @NonNull
  public final Chip cpSelectItem;

  /**
   * Refers to the root view itself, the same object getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout layMultiSelect;

  @NonNull
  public final MaterialTextView tvTitle;

  private LayoutMultiselectInputViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup cgItemList, @NonNull Chip cpSelectItem,
      @NonNull ConstraintLayout layMultiSelect, @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.cgItemList = cgItemList;
    this.cpSelectItem = cpSelectItem;
    this.layMultiSelect = layMultiSelect;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMultiselectInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMultiselectInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so bind receives the layout root. If attachToParent is true, the
    // root is then added to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.layout_multiselect_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMultiselectInputViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // If cg_item_list and cp_select_item are both absent, the break happens here and only
      // cg_item_list appears in the message.
      id = R.id.cg_item_list;
      ChipGroup cgItemList = ViewBindings.findChildViewById(rootView, id);
      if (cgItemList == null) {
        break missingId;
      }

      id = R.id.cp_select_item;
      Chip cpSelectItem = ViewBindings.findChildViewById(rootView, id);
      if (cpSelectItem == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, so it can never be the missing view. A
      // root that is not a ConstraintLayout fails here with ClassCastException, before tv_title is
      // checked.
      ConstraintLayout layMultiSelect = (ConstraintLayout) rootView;

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutMultiselectInputViewBinding((ConstraintLayout) rootView, cgItemList,
          cpSelectItem, layMultiSelect, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
