/*
 * Binds the add-notes screen layout. The inflate overloads create the layout and hand its root to
 * bind, which resolves every required child (including two included layouts wrapped in their own
 * bindings) and builds an immutable holder of typed view references. Lookups run in a fixed order
 * and stop at the first absent view, whose resource name goes into the thrown exception. A
 * successful result therefore guarantees that all ten public fields are non-null.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.calvodex.supportcenterplus.R;

public final class ActivityNotesAddBinding implements ViewBinding {
  /**
   * Root of the layout, typed as ConstraintLayout. bind performs the cast, so a root of any other
   * type throws ClassCastException instead of building a binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton addNotesIbClose;

  /**
   * Nested binding for an included layout; it handles the lookups of the views inside that layout
   * when it is created here.
   */
  @NonNull
  public final LayoutEmptyMessageBinding addNotesLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding addNotesLayLoading;

  @NonNull
  public final RelativeLayout addNotesToolbar;

  @NonNull
  public final CheckBox cbMailTechnician;

  @NonNull
  public final CheckBox cbShowToRequester;

  @NonNull
  public final MaterialCardView layAddNotesWebview;

  @NonNull
  public final TextView tvAddNotesDone;

  @NonNull
  public final TextView tvAddNotesToolbar;

  @NonNull
  public final WebView wvAddNotes;

  private ActivityNotesAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton addNotesIbClose,
      @NonNull LayoutEmptyMessageBinding addNotesLayEmptyMessage,
      @NonNull LayoutLoadingBinding addNotesLayLoading, @NonNull RelativeLayout addNotesToolbar,
      @NonNull CheckBox cbMailTechnician, @NonNull CheckBox cbShowToRequester,
      @NonNull MaterialCardView layAddNotesWebview, @NonNull TextView tvAddNotesDone,
      @NonNull TextView tvAddNotesToolbar, @NonNull WebView wvAddNotes) {
    this.rootView = rootView;
    this.addNotesIbClose = addNotesIbClose;
    this.addNotesLayEmptyMessage = addNotesLayEmptyMessage;
    this.addNotesLayLoading = addNotesLayLoading;
    this.addNotesToolbar = addNotesToolbar;
    this.cbMailTechnician = cbMailTechnician;
    this.cbShowToRequester = cbShowToRequester;
    this.layAddNotesWebview = layAddNotesWebview;
    this.tvAddNotesDone = tvAddNotesDone;
    this.tvAddNotesToolbar = tvAddNotesToolbar;
    this.wvAddNotes = wvAddNotes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotesAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout parameters from the XML are not applied,
    // and nothing is attached until the caller adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotesAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so inflate returns the layout's own root, which bind needs.
    // Attaching is done by addView afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_notes_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotesAddBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Exits early on the first missing view. For example, if both checkboxes were absent, only
    // cb_mail_technician would be reported, because its lookup runs first and breaks before
    // cb_show_to_requester is tried.
    missingId: {
      id = R.id.add_notes_ib_close;
      AppCompatImageButton addNotesIbClose = ViewBindings.findChildViewById(rootView, id);
      if (addNotesIbClose == null) {
        break missingId;
      }

      id = R.id.add_notes_lay_empty_message;
      View addNotesLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (addNotesLayEmptyMessage == null) {
        break missingId;
      }
      // Bound immediately after its lookup succeeds, so the included layout is processed before
      // the remaining lookups in this block run.
      LayoutEmptyMessageBinding binding_addNotesLayEmptyMessage = LayoutEmptyMessageBinding.bind(addNotesLayEmptyMessage);

      id = R.id.add_notes_lay_loading;
      View addNotesLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (addNotesLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_addNotesLayLoading = LayoutLoadingBinding.bind(addNotesLayLoading);

      id = R.id.add_notes_toolbar;
      RelativeLayout addNotesToolbar = ViewBindings.findChildViewById(rootView, id);
      if (addNotesToolbar == null) {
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

      id = R.id.lay_add_notes_webview;
      MaterialCardView layAddNotesWebview = ViewBindings.findChildViewById(rootView, id);
      if (layAddNotesWebview == null) {
        break missingId;
      }

      id = R.id.tv_add_notes_done;
      TextView tvAddNotesDone = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNotesDone == null) {
        break missingId;
      }

      id = R.id.tv_add_notes_toolbar;
      TextView tvAddNotesToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNotesToolbar == null) {
        break missingId;
      }

      id = R.id.wv_add_notes;
      WebView wvAddNotes = ViewBindings.findChildViewById(rootView, id);
      if (wvAddNotes == null) {
        break missingId;
      }

      return new ActivityNotesAddBinding((ConstraintLayout) rootView, addNotesIbClose,
          binding_addNotesLayEmptyMessage, binding_addNotesLayLoading, addNotesToolbar,
          cbMailTechnician, cbShowToRequester, layAddNotesWebview, tvAddNotesDone, tvAddNotesToolbar,
          wvAddNotes);
    }
    // Reached only through a break, with id identifying the failed lookup. Throwing here means the
    // @NonNull return never yields a null binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
