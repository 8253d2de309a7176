/*
 * Binds the conversation-filter bottom-sheet layout to two typed Switch references and its
 * LinearLayout root. Either inflate overload inflates the layout and hands its root to bind. bind
 * resolves both switch ids in order and returns an instance, or throws a NullPointerException that
 * names the first id it could not resolve.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class FragmentBottomSheetConversationFilterBinding implements ViewBinding {
  /**
   * Held as LinearLayout to match the cast in bind, so getRoot can return that type without a
   * further cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch swShowNotes;

  @NonNull
  public final Switch swShowNotification;

  private FragmentBottomSheetConversationFilterBinding(@NonNull LinearLayout rootView,
      @NonNull Switch swShowNotes, @NonNull Switch swShowNotification) {
    this.rootView = rootView;
    this.swShowNotes = swShowNotes;
    this.swShowNotification = swShowNotification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetConversationFilterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetConversationFilterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation, so the call returns the layout root; the
    // parent only shapes the layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_conversation_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetConversationFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // sw_show_notes is checked before sw_show_notification, so when both are missing the exception
    // names sw_show_notes.
    missingId: {
      id = R.id.sw_show_notes;
      Switch swShowNotes = ViewBindings.findChildViewById(rootView, id);
      if (swShowNotes == null) {
        break missingId;
      }

      id = R.id.sw_show_notification;
      Switch swShowNotification = ViewBindings.findChildViewById(rootView, id);
      if (swShowNotification == null) {
        break missingId;
      }

      // Runs only after both switches are found; a root that is not a LinearLayout makes this cast
      // throw ClassCastException.
      return new FragmentBottomSheetConversationFilterBinding((LinearLayout) rootView, swShowNotes,
          swShowNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
