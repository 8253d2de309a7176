/*
 * Binds the notes-section layout, a LinearLayout root whose children show a created date and a
 * note's creator, subject, type and time, to typed fields. inflate inflates
 * R.layout.list_item_request_notes_section and passes the root to bind. bind resolves six children
 * in a fixed order and builds the binding only when all are present; otherwise it throws, naming
 * the first missing id. No field refers to the root, so the LinearLayout is reached only through
 * getRoot.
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

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class ListItemRequestNotesSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView while its five siblings are MaterialTextView, so MaterialTextView methods
   * need a cast here.
   */
  @NonNull
  public final TextView tvCreatedDateNotesSection;

  @NonNull
  public final MaterialTextView tvNotesCreatedTimeNotesSection;

  @NonNull
  public final MaterialTextView tvNotesCreatorNotesSection;

  @NonNull
  public final MaterialTextView tvNotesSubjectNotesSection;

  /**
   * Shares its id, R.id.tv_notes_time_dot_notes_section, with the field of the same name in
   * ListItemRequestNotesBinding.
   */
  @NonNull
  public final MaterialTextView tvNotesTimeDotNotesSection;

  @NonNull
  public final MaterialTextView tvNotesTypeNotesSection;

  /**
   * Stores the references unchecked; bind calls this only after all six lookups return non-null.
   */
  private ListItemRequestNotesSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCreatedDateNotesSection,
      @NonNull MaterialTextView tvNotesCreatedTimeNotesSection,
      @NonNull MaterialTextView tvNotesCreatorNotesSection,
      @NonNull MaterialTextView tvNotesSubjectNotesSection,
      @NonNull MaterialTextView tvNotesTimeDotNotesSection,
      @NonNull MaterialTextView tvNotesTypeNotesSection) {
    this.rootView = rootView;
    this.tvCreatedDateNotesSection = tvCreatedDateNotesSection;
    this.tvNotesCreatedTimeNotesSection = tvNotesCreatedTimeNotesSection;
    this.tvNotesCreatorNotesSection = tvNotesCreatorNotesSection;
    this.tvNotesSubjectNotesSection = tvNotesSubjectNotesSection;
    this.tvNotesTimeDotNotesSection = tvNotesTimeDotNotesSection;
    this.tvNotesTypeNotesSection = tvNotesTypeNotesSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root LinearLayout itself, with its concrete type.
    return rootView;
  }

  @NonNull
  public static ListItemRequestNotesSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no LayoutParams are built for root-level layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRequestNotesSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams; attaching is done below, so bind receives the inflated
    // root.
    View root = inflater.inflate(R.layout.list_item_request_notes_section, parent, false);
    // attachToParent true requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRequestNotesSectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If tv_created_date_notes_section is absent, the very first check breaks with id equal to
    // R.id.tv_created_date_notes_section, and none of the other five ids is searched.
    missingId: {
      id = R.id.tv_created_date_notes_section;
      // The generic lookup result is cast to the local variable's type, so a view in the layout
      // whose class does not fit that type throws ClassCastException on this line.
      TextView tvCreatedDateNotesSection = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedDateNotesSection == null) {
        break missingId;
      }

      id = R.id.tv_notes_created_time_notes_section;
      MaterialTextView tvNotesCreatedTimeNotesSection = ViewBindings.findChildViewById(rootView, id);
      if (tvNotesCreatedTimeNotesSection == null) {
        break missingId;
      }

      id = R.id.tv_notes_creator_notes_section;
      MaterialTextView tvNotesCreatorNotesSection = ViewBindings.findChildViewById(rootView, id);
      if (tvNotesCreatorNotesSection == null) {
        break missingId;
      }

      id = R.id.tv_notes_subject_notes_section;
      MaterialTextView tvNotesSubjectNotesSection = ViewBindings.findChildViewById(rootView, id);
      if (tvNotesSubjectNotesSection == null) {
        break missingId;
      }

      id = R.id.tv_notes_time_dot_notes_section;
      MaterialTextView tvNotesTimeDotNotesSection = ViewBindings.findChildViewById(rootView, id);
      if (tvNotesTimeDotNotesSection == null) {
        break missingId;
      }

      id = R.id.tv_notes_type_notes_section;
      MaterialTextView tvNotesTypeNotesSection = ViewBindings.findChildViewById(rootView, id);
      if (tvNotesTypeNotesSection == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a LinearLayout; it runs only
      // once all six children are found.
      return new ListItemRequestNotesSectionBinding((LinearLayout) rootView,
          tvCreatedDateNotesSection, tvNotesCreatedTimeNotesSection, tvNotesCreatorNotesSection,
          tvNotesSubjectNotesSection, tvNotesTimeDotNotesSection, tvNotesTypeNotesSection);
    }
    // Reports the resource name of the first missing id, then throws instead of returning a
    // partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
