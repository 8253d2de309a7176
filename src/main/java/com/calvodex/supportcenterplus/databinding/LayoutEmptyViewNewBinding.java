/*
 * Binds the empty-state layout: an image view, two text views and a button under a LinearLayout
 * root. inflate creates the tree and passes its root to bind, which resolves each child by id. It
 * builds the holder only when all are present, and otherwise throws with the name of the first
 * missing id.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class LayoutEmptyViewNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView emptyImage;

  @NonNull
  public final LinearLayout emptyViewLayout;

  @NonNull
  public final MaterialTextView noItems;

  @NonNull
  public final MaterialButton retryOrLogoutButton;

  @NonNull
  public final MaterialTextView tvErrorMessage;

  private LayoutEmptyViewNewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView emptyImage, @NonNull LinearLayout emptyViewLayout,
      @NonNull MaterialTextView noItems, @NonNull MaterialButton retryOrLogoutButton,
      @NonNull MaterialTextView tvErrorMessage) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    // Holds the same LinearLayout as rootView; both references point at the root.
    this.emptyViewLayout = emptyViewLayout;
    this.noItems = noItems;
    this.retryOrLogoutButton = retryOrLogoutButton;
    this.tvErrorMessage = tvErrorMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the root, not the parent, comes back for bind. Attaching
    // then happens only through parent.addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_empty_view_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyViewNewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.empty_image;
      AppCompatImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      // The root is this view, so it needs no lookup and cannot be reported missing. This cast is
      // also where a root other than a LinearLayout fails with ClassCastException, before no_items
      // is looked up.
      LinearLayout emptyViewLayout = (LinearLayout) rootView;

      id = R.id.no_items;
      MaterialTextView noItems = ViewBindings.findChildViewById(rootView, id);
      if (noItems == null) {
        break missingId;
      }

      id = R.id.retry_or_logout_button;
      MaterialButton retryOrLogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (retryOrLogoutButton == null) {
        break missingId;
      }

      id = R.id.tv_error_message;
      MaterialTextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      return new LayoutEmptyViewNewBinding((LinearLayout) rootView, emptyImage, emptyViewLayout,
          noItems, retryOrLogoutButton, tvErrorMessage);
    }
    // Reached only through a break, so id holds the last id tried, which is the missing one;
    // getResourceName maps it to its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
