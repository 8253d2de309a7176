/*
 * Binds the layout_section_header_title_view layout, rooted at a LinearLayout, to a separator view
 * and a header text view. The inflate overloads inflate the layout and call bind. bind finds both
 * children by id or throws a NullPointerException naming the missing one.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class LayoutSectionHeaderTitleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so a view of any class under separator_view is accepted.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final MaterialTextView tvSectionHeader;

  private LayoutSectionHeaderTitleViewBinding(@NonNull LinearLayout rootView,
      @NonNull View separatorView, @NonNull MaterialTextView tvSectionHeader) {
    this.rootView = rootView;
    this.separatorView = separatorView;
    this.tvSectionHeader = tvSectionHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSectionHeaderTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSectionHeaderTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params derived from parent,
    // while the returned view stays the layout root rather than parent.
    View root = inflater.inflate(R.layout.layout_section_header_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSectionHeaderTitleViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With only two lookups, a missing separator_view is reported even when tv_section_header is
    // missing too, because the block exits at the first null.
    missingId: {
      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.tv_section_header;
      MaterialTextView tvSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionHeader == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new LayoutSectionHeaderTitleViewBinding((LinearLayout) rootView, separatorView,
          tvSectionHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
