/*
 * Collects typed references to the notes-list screen's views, with the loading and empty-message
 * areas wrapped as nested bindings of their included layouts. inflate produces the root view from
 * the layout and forwards it to bind; bind can also be called on a root inflated elsewhere. Eight
 * children are resolved in a fixed sequence, and the first one not found aborts construction with
 * an exception naming its ID.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class ActivityNotesListBinding implements ViewBinding {
  /**
   * Returned by getRoot. The root passed to bind must be a RelativeLayout, because the constructor
   * call casts it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddNotes;

  /**
   * Holds the binding created from the included empty-message view, not that view itself.
   */
  @NonNull
  public final LayoutEmptyMessageBinding layEmptyMessageNotes;

  @NonNull
  public final LayoutLoadingBinding layLoadingNotes;

  @NonNull
  public final RelativeLayout layToolbar;

  @NonNull
  public final LottieAnimationView loadmoreProgress;

  @NonNull
  public final RecyclerView rvNotesList;

  @NonNull
  public final MaterialTextView tvWorklogRequestId;

  @NonNull
  public final ImageButton worklogIbClose;

  private ActivityNotesListBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabAddNotes,
      @NonNull LayoutEmptyMessageBinding layEmptyMessageNotes,
      @NonNull LayoutLoadingBinding layLoadingNotes, @NonNull RelativeLayout layToolbar,
      @NonNull LottieAnimationView loadmoreProgress, @NonNull RecyclerView rvNotesList,
      @NonNull MaterialTextView tvWorklogRequestId, @NonNull ImageButton worklogIbClose) {
    this.rootView = rootView;
    this.fabAddNotes = fabAddNotes;
    this.layEmptyMessageNotes = layEmptyMessageNotes;
    this.layLoadingNotes = layLoadingNotes;
    this.layToolbar = layToolbar;
    this.loadmoreProgress = loadmoreProgress;
    this.rvNotesList = rvNotesList;
    this.tvWorklogRequestId = tvWorklogRequestId;
    this.worklogIbClose = worklogIbClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters. With attach false, inflate returns the
    // inflated root, which is the view bind expects, and the addView call afterwards does the
    // attaching.
    View root = inflater.inflate(R.layout.activity_notes_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotesListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // id is reassigned before each lookup so that, on any break, it names the view that was not
    // found; views found earlier are simply discarded.
    missingId: {
      id = R.id.fab_add_notes;
      FloatingActionButton fabAddNotes = ViewBindings.findChildViewById(rootView, id);
      if (fabAddNotes == null) {
        break missingId;
      }

      id = R.id.lay_empty_message_notes;
      // Looked up as a plain View; only the nested binding built from it is kept.
      View layEmptyMessageNotes = ViewBindings.findChildViewById(rootView, id);
      if (layEmptyMessageNotes == null) {
        break missingId;
      }
      LayoutEmptyMessageBinding binding_layEmptyMessageNotes = LayoutEmptyMessageBinding.bind(layEmptyMessageNotes);

      id = R.id.lay_loading_notes;
      View layLoadingNotes = ViewBindings.findChildViewById(rootView, id);
      if (layLoadingNotes == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_layLoadingNotes = LayoutLoadingBinding.bind(layLoadingNotes);

      id = R.id.lay_toolbar;
      RelativeLayout layToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layToolbar == null) {
        break missingId;
      }

      id = R.id.loadmore_progress;
      LottieAnimationView loadmoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadmoreProgress == null) {
        break missingId;
      }

      id = R.id.rv_notes_list;
      RecyclerView rvNotesList = ViewBindings.findChildViewById(rootView, id);
      if (rvNotesList == null) {
        break missingId;
      }

      id = R.id.tv_worklog_request_id;
      MaterialTextView tvWorklogRequestId = ViewBindings.findChildViewById(rootView, id);
      if (tvWorklogRequestId == null) {
        break missingId;
      }

      id = R.id.worklog_ib_close;
      ImageButton worklogIbClose = ViewBindings.findChildViewById(rootView, id);
      if (worklogIbClose == null) {
        break missingId;
      }

      // All eight lookups succeeded here, so every argument is non-null and the root is cast to
      // RelativeLayout.
      return new ActivityNotesListBinding((RelativeLayout) rootView, fabAddNotes,
          binding_layEmptyMessageNotes, binding_layLoadingNotes, layToolbar, loadmoreProgress,
          rvNotesList, tvWorklogRequestId, worklogIbClose);
    }
    // Reached only by a break. For example, if rv_notes_list is absent, the five lookups before it
    // succeed, id is left at R.id.rv_notes_list, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
