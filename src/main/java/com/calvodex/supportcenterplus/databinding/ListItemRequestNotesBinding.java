/*
 * Binds the note list-item layout, a MaterialCardView root holding five MaterialTextView children,
 * to typed fields. inflate inflates R.layout.list_item_request_notes and calls bind. bind resolves
 * each child by id and either builds the binding or throws, naming the first id it did not find.
 * No field refers to the root, so getRoot is the only way to reach the card.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class ListItemRequestNotesBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView tvNotesCreatedTime;

  @NonNull
  public final MaterialTextView tvNotesCreator;

  @NonNull
  public final MaterialTextView tvNotesSubject;

  /**
   * Looked up by R.id.tv_notes_time_dot_notes_section, the same id that
   * ListItemRequestNotesSectionBinding resolves, so renaming that id affects both bindings.
   */
  @NonNull
  public final MaterialTextView tvNotesTimeDotNotesSection;

  @NonNull
  public final MaterialTextView tvNotesType;

  /**
   * Fields are stored as given; every child is non-null because bind returns only after all five
   * lookups succeed.
   */
  private ListItemRequestNotesBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView tvNotesCreatedTime, @NonNull MaterialTextView tvNotesCreator,
      @NonNull MaterialTextView tvNotesSubject,
      @NonNull MaterialTextView tvNotesTimeDotNotesSection, @NonNull MaterialTextView tvNotesType) {
    this.rootView = rootView;
    this.tvNotesCreatedTime = tvNotesCreatedTime;
    this.tvNotesCreator = tvNotesCreator;
    this.tvNotesSubject = tvNotesSubject;
    this.tvNotesTimeDotNotesSection = tvNotesTimeDotNotesSection;
    this.tvNotesType = tvNotesType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the card with its concrete type, so callers can use card methods without a cast.
    return rootView;
  }

  @NonNull
  public static ListItemRequestNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so root-level layout attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRequestNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_request_notes, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRequestNotesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If the first three children resolve but tv_notes_time_dot_notes_section is absent, id holds
    // that id at the break, and tv_notes_type is never searched.
    missingId: {
      id = R.id.tv_notes_created_time;
      MaterialTextView tvNotesCreatedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNotesCreatedTime == null) {
        break missingId;
      }

      id = R.id.tv_notes_creator;
      MaterialTextView tvNotesCreator = ViewBindings.findChildViewById(rootView, id);
      if (tvNotesCreator == null) {
        break missingId;
      }

      id = R.id.tv_notes_subject;
      MaterialTextView tvNotesSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvNotesSubject == null) {
        break missingId;
      }

      id = R.id.tv_notes_time_dot_notes_section;
      MaterialTextView tvNotesTimeDotNotesSection = ViewBindings.findChildViewById(rootView, id);
      if (tvNotesTimeDotNotesSection == null) {
        break missingId;
      }

      id = R.id.tv_notes_type;
      MaterialTextView tvNotesType = ViewBindings.findChildViewById(rootView, id);
      if (tvNotesType == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a MaterialCardView; it runs
      // only after all five children are found.
      return new ListItemRequestNotesBinding((MaterialCardView) rootView, tvNotesCreatedTime,
          tvNotesCreator, tvNotesSubject, tvNotesTimeDotNotesSection, tvNotesType);
    }
    // Builds the message from the resource name of the id that was not found, not from its integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
