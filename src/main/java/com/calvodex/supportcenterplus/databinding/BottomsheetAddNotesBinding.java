/*
 * Holds typed references to the views of the bottom-sheet layout R.layout.bottomsheet_add_notes: a
 * progress bar, a button, two check boxes, a notes field with its TextInputLayout, and a text
 * view. Either inflate method builds the view tree and passes its root to bind. bind finds each
 * required child by ID and throws if any is absent. The object it returns cannot change, and
 * getRoot gives back the same root for attaching or showing.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.supportcenterplus.R;

public final class BottomsheetAddNotesBinding implements ViewBinding {
  /**
   * The inflated root, private and reachable only through getRoot. bind casts it to
   * ConstraintLayout, so a layout with a different root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar addNoteProgress;

  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final CheckBox cbMailTechnician;

  @NonNull
  public final CheckBox cbShowToRequester;

  @NonNull
  public final TextInputLayout enterNotes;

  @NonNull
  public final TextInputEditText etNotes;

  @NonNull
  public final TextView tvAddNotes;

  /**
   * Private so that instances come only from bind, once every view has been found non-null.
   */
  private BottomsheetAddNotesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar addNoteProgress, @NonNull MaterialButton btnDone,
      @NonNull CheckBox cbMailTechnician, @NonNull CheckBox cbShowToRequester,
      @NonNull TextInputLayout enterNotes, @NonNull TextInputEditText etNotes,
      @NonNull TextView tvAddNotes) {
    this.rootView = rootView;
    this.addNoteProgress = addNoteProgress;
    this.btnDone = btnDone;
    this.cbMailTechnician = cbMailTechnician;
    this.cbShowToRequester = cbShowToRequester;
    this.enterNotes = enterNotes;
    this.etNotes = etNotes;
    this.tvAddNotes = tvAddNotes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetAddNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, and its XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetAddNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching happens separately below, so bind gets the
    // inflated root and not the parent, which inflate would return if it attached.
    View root = inflater.inflate(R.layout.bottomsheet_add_notes, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetAddNotesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out of this labeled block skips the return and goes to the error path, with id
    // still holding the ID that was not found.
    missingId: {
      id = R.id.add_note_progress;
      // findChildViewById searches only the descendants of rootView, so the root itself never
      // counts as a match.
      ProgressBar addNoteProgress = ViewBindings.findChildViewById(rootView, id);
      if (addNoteProgress == null) {
        break missingId;
      }

      id = R.id.btn_done;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.cb_mail_technician;
      CheckBox cbMailTechnician = ViewBindings.findChildViewById(rootView, id);
      if (cbMailTechnician == null) {
        break missingId;
      }

      id = R.id.cb_show_to_requester;
      CheckBox cbShowToRequester = ViewBindings.findChildViewById(rootView, id);
      if (cbShowToRequester == null) {
        break missingId;
      }

      id = R.id.enter_notes;
      TextInputLayout enterNotes = ViewBindings.findChildViewById(rootView, id);
      if (enterNotes == null) {
        break missingId;
      }

      id = R.id.et_notes;
      TextInputEditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.tv_add_notes;
      TextView tvAddNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNotes == null) {
        break missingId;
      }

      // IDs are checked in alphabetical order of their names, so if both btn_done and et_notes are
      // missing, btn_done is the one reported.
      return new BottomsheetAddNotesBinding((ConstraintLayout) rootView, addNoteProgress, btnDone,
          cbMailTechnician, cbShowToRequester, enterNotes, etNotes, tvAddNotes);
    }
    // For example, "com.calvodex.supportcenterplus:id/btn_done" when btn_done is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends in this NullPointerException with the full resource name, so a
    // caller never receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
