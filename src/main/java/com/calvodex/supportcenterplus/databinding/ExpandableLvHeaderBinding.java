/*
 * Binds the layout R.layout.expandable_lv_header, whose LinearLayout root holds one TextView found
 * by ID. inflate creates the tree and bind wraps it, throwing if the text view is missing, so a
 * returned binding always has both references set.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ExpandableLvHeaderBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the cast in bind, so a root of any other type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCollapsedHeaderName;

  private ExpandableLvHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCollapsedHeaderName) {
    this.rootView = rootView;
    this.tvCollapsedHeaderName = tvCollapsedHeaderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandableLvHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandableLvHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. attachToRoot is false, so the inflated root
    // goes to bind and not the parent.
    View root = inflater.inflate(R.layout.expandable_lv_header, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandableLvHeaderBinding bind(@NonNull View rootView) {
    // A missing required view is reported by its ID.
    int id;
    missingId: {
      id = R.id.tv_collapsed_header_name;
      // Only descendants of rootView are searched. If rootView is not a ViewGroup, nothing is
      // found and this ID is reported missing.
      TextView tvCollapsedHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (tvCollapsedHeaderName == null) {
        break missingId;
      }

      return new ExpandableLvHeaderBinding((LinearLayout) rootView, tvCollapsedHeaderName);
    }
    // For example, "com.calvodex.supportcenterplus:id/tv_collapsed_header_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
