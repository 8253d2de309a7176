/*
 * Binds the empty-view layout: two text views, an image, a button, and the root itself, which is
 * also exposed as emptyViewLayout. inflate loads R.layout.layout_empty_view and hands the root to
 * bind. bind checks the four ids it looks up in order and throws naming the first one absent.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class LayoutEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addAssetMessage;

  @NonNull
  public final ImageView emptyImage;

  /**
   * Same object as the root: bind sets it by casting the root rather than by a lookup, so it is
   * the view getRoot() returns.
   */
  @NonNull
  public final LinearLayout emptyViewLayout;

  @NonNull
  public final Button logout;

  @NonNull
  public final TextView noItems;

  private LayoutEmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addAssetMessage, @NonNull ImageView emptyImage,
      @NonNull LinearLayout emptyViewLayout, @NonNull Button logout, @NonNull TextView noItems) {
    this.rootView = rootView;
    this.addAssetMessage = addAssetMessage;
    this.emptyImage = emptyImage;
    this.emptyViewLayout = emptyViewLayout;
    this.logout = logout;
    this.noItems = noItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only during inflation and the root is attached by hand when asked;
   * attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks add_asset_message, empty_image, logout and no_items in that order, stopping at the
   * first one missing.
   */
  @NonNull
  public static LayoutEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_asset_message;
      TextView addAssetMessage = ViewBindings.findChildViewById(rootView, id);
      if (addAssetMessage == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      // No null check, since the root is always present, but the cast throws ClassCastException if
      // the root is not a LinearLayout, and logout and no_items are then never looked up.
      LinearLayout emptyViewLayout = (LinearLayout) rootView;

      id = R.id.logout;
      Button logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.no_items;
      TextView noItems = ViewBindings.findChildViewById(rootView, id);
      if (noItems == null) {
        break missingId;
      }

      return new LayoutEmptyViewBinding((LinearLayout) rootView, addAssetMessage, emptyImage,
          emptyViewLayout, logout, noItems);
    }
    // id names the lookup that failed and is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
