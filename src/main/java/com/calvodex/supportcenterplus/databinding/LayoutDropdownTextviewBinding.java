/*
 * Binds the dropdown text layout, giving typed access to its toolbar title text view and template
 * text view. inflate creates the tree without attaching and then calls bind, which finds both
 * children by id in a fixed order and fails with the first missing id.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class LayoutDropdownTextviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView toolBarTitleView;

  @NonNull
  public final MaterialTextView tvTemplate;

  private LayoutDropdownTextviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView toolBarTitleView, @NonNull MaterialTextView tvTemplate) {
    this.rootView = rootView;
    this.toolBarTitleView = toolBarTitleView;
    this.tvTemplate = tvTemplate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDropdownTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDropdownTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so root is the layout's own top view, then adds it to
    // parent only when asked; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_dropdown_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDropdownTextviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tool_bar_title_view;
      // findChildViewById returns null when no child carries the id, which sends control to the
      // throw below. A view of a different class with this id fails this assignment with
      // ClassCastException instead.
      AppCompatTextView toolBarTitleView = ViewBindings.findChildViewById(rootView, id);
      if (toolBarTitleView == null) {
        break missingId;
      }

      id = R.id.tv_template;
      MaterialTextView tvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplate == null) {
        break missingId;
      }

      return new LayoutDropdownTextviewBinding((ConstraintLayout) rootView, toolBarTitleView,
          tvTemplate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
