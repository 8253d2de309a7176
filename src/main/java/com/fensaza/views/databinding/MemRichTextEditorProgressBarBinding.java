/*
 * Wraps a LinearLayout root holding one MaterialTextView, tv_loading_progress_title. inflate
 * inflates R.layout.mem_rich_text_editor_progress_bar and passes it to bind, which either returns
 * the binding or throws a NullPointerException naming the missing id.
 */
package com.fensaza.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.fensaza.views.R;

public final class MemRichTextEditorProgressBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView tvLoadingProgressTitle;

  private MemRichTextEditorProgressBarBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView tvLoadingProgressTitle) {
    this.rootView = rootView;
    this.tvLoadingProgressTitle = tvLoadingProgressTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemRichTextEditorProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemRichTextEditorProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the LinearLayout root comes back and the parent only supplies
    // layout params; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.mem_rich_text_editor_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemRichTextEditorProgressBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With one required view, a break can only leave id as R.id.tv_loading_progress_title.
    missingId: {
      id = R.id.tv_loading_progress_title;
      MaterialTextView tvLoadingProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingProgressTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws after the text view was found.
      return new MemRichTextEditorProgressBarBinding((LinearLayout) rootView,
          tvLoadingProgressTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
