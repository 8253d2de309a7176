/*
 * Binds the rich text screen's ConstraintLayout root to typed references for a done button, a back
 * button, a fragment container, a toolbar guideline and a toolbar title. inflate creates the tree
 * and forwards its root to bind, which looks up each child by id and either returns a complete
 * instance or throws naming the first id it could not find.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ActivityRichTextNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton actionDoneButton;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final FragmentContainerView fragmentHost;

  @NonNull
  public final Guideline toolBarGuideLine;

  @NonNull
  public final AppCompatTextView toolBarTitleView;

  /**
   * Only bind calls this, once all five children are found, so no field is ever null.
   */
  private ActivityRichTextNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton actionDoneButton, @NonNull AppCompatImageButton backButton,
      @NonNull FragmentContainerView fragmentHost, @NonNull Guideline toolBarGuideLine,
      @NonNull AppCompatTextView toolBarTitleView) {
    this.rootView = rootView;
    this.actionDoneButton = actionDoneButton;
    this.backButton = backButton;
    this.fragmentHost = fragmentHost;
    this.toolBarGuideLine = toolBarGuideLine;
    this.toolBarTitleView = toolBarTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRichTextNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRichTextNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, so the returned view is the layout root that bind
    // expects. parent.addView then attaches it, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_rich_text_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRichTextNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent only the earliest is reported,
      // starting with action_done_button.
      id = R.id.action_done_button;
      // The lookup's result is cast to the assigned type here, so a child with this id but another
      // class throws ClassCastException instead of reaching the break.
      AppCompatImageButton actionDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (actionDoneButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.fragment_host;
      FragmentContainerView fragmentHost = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHost == null) {
        break missingId;
      }

      id = R.id.tool_bar_guide_line;
      Guideline toolBarGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (toolBarGuideLine == null) {
        break missingId;
      }

      id = R.id.tool_bar_title_view;
      AppCompatTextView toolBarTitleView = ViewBindings.findChildViewById(rootView, id);
      if (toolBarTitleView == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; any other type
      // throws ClassCastException.
      return new ActivityRichTextNewBinding((ConstraintLayout) rootView, actionDoneButton,
          backButton, fragmentHost, toolBarGuideLine, toolBarTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
