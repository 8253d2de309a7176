/*
 * Gives typed access to the five MaterialTextView children of the list_item_history layout (by,
 * title, description, diff and time), held under a LinearLayout root. Callers either inflate the
 * layout, optionally adding it to a parent, or pass an already inflated view to bind; both paths
 * end in the same child checks. A binding is built only when every child is present, so its public
 * fields are non-null once construction succeeds.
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

public final class ListItemHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView tvHistoryBy;

  @NonNull
  public final MaterialTextView tvHistoryDescription;

  @NonNull
  public final MaterialTextView tvHistoryDiff;

  @NonNull
  public final MaterialTextView tvHistoryTime;

  @NonNull
  public final MaterialTextView tvHistoryTitle;

  private ListItemHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView tvHistoryBy, @NonNull MaterialTextView tvHistoryDescription,
      @NonNull MaterialTextView tvHistoryDiff, @NonNull MaterialTextView tvHistoryTime,
      @NonNull MaterialTextView tvHistoryTitle) {
    this.rootView = rootView;
    this.tvHistoryBy = tvHistoryBy;
    this.tvHistoryDescription = tvHistoryDescription;
    this.tvHistoryDiff = tvHistoryDiff;
    this.tvHistoryTime = tvHistoryTime;
    this.tvHistoryTitle = tvHistoryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params. The view is attached below when
    // requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. If tv_history_by is present but
    // tv_history_description is absent, the exception names tv_history_description and the
    // remaining three are never searched.
    missingId: {
      MaterialTextView tvHistoryBy = ViewBindings.findChildViewById(rootView, R.id.tv_history_by);
      if (tvHistoryBy == null) {
        id = R.id.tv_history_by;
        break missingId;
      }

      MaterialTextView tvHistoryDescription = ViewBindings.findChildViewById(rootView, R.id.tv_history_description);
      if (tvHistoryDescription == null) {
        id = R.id.tv_history_description;
        break missingId;
      }

      MaterialTextView tvHistoryDiff = ViewBindings.findChildViewById(rootView, R.id.tv_history_diff);
      if (tvHistoryDiff == null) {
        id = R.id.tv_history_diff;
        break missingId;
      }

      MaterialTextView tvHistoryTime = ViewBindings.findChildViewById(rootView, R.id.tv_history_time);
      if (tvHistoryTime == null) {
        id = R.id.tv_history_time;
        break missingId;
      }

      MaterialTextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, R.id.tv_history_title);
      if (tvHistoryTitle == null) {
        id = R.id.tv_history_title;
        break missingId;
      }

      // The root is cast only after all children are found. A root that is not a LinearLayout
      // therefore raises ClassCastException rather than the missing-ID error.
      return new ListItemHistoryBinding((LinearLayout) rootView, tvHistoryBy,
          tvHistoryDescription, tvHistoryDiff, tvHistoryTime, tvHistoryTitle);
    }
    // Turns the numeric ID back into its resource name, so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
