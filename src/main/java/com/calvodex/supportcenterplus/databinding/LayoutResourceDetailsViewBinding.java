/*
 * Binds the layout_resource_details_view layout, rooted at a ConstraintLayout, to typed fields for
 * an image button, a title row, a progress bar, a title text and a ViewPager2. Alongside plain
 * views, it holds a nested LayoutEmptyViewBinding for an included layout, created while bind walks
 * its ids. Both inflate overloads end in bind. bind checks the six ids in order and throws a
 * NullPointerException naming the first one it could not find.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class LayoutResourceDetailsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDone;

  /**
   * A binding object for the included layout rather than a View; the included layout's own views
   * are reached through it.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyViewLayoutInclude;

  @NonNull
  public final ConstraintLayout layTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final ViewPager2 vpResources;

  private LayoutResourceDetailsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDone, @NonNull LayoutEmptyViewBinding emptyViewLayoutInclude,
      @NonNull ConstraintLayout layTitle, @NonNull ProgressBar progressBar,
      @NonNull MaterialTextView tvTitle, @NonNull ViewPager2 vpResources) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.emptyViewLayoutInclude = emptyViewLayoutInclude;
    this.layTitle = layTitle;
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
    this.vpResources = vpResources;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutResourceDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutResourceDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can produce layout params. Attaching is left to
    // addView, so the view handed to bind is the layout root, not parent.
    View root = inflater.inflate(R.layout.layout_resource_details_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutResourceDetailsViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_done;
      ImageView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.empty_view_layout_include;
      // Looked up as a plain View because only its presence is checked here; its typed children
      // are bound on the next line.
      View emptyViewLayoutInclude = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLayoutInclude == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception from this nested bind propagates
      // before lay_title and later ids are checked.
      LayoutEmptyViewBinding binding_emptyViewLayoutInclude = LayoutEmptyViewBinding.bind(emptyViewLayoutInclude);

      id = R.id.lay_title;
      ConstraintLayout layTitle = ViewBindings.findChildViewById(rootView, id);
      if (layTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vp_resources;
      ViewPager2 vpResources = ViewBindings.findChildViewById(rootView, id);
      if (vpResources == null) {
        break missingId;
      }

      // The nested binding, not the raw include view, goes to the constructor.
      return new LayoutResourceDetailsViewBinding((ConstraintLayout) rootView, btnDone,
          binding_emptyViewLayoutInclude, layTitle, progressBar, tvTitle, vpResources);
    }
    // Example: if only vp_resources is missing, five lookups succeed, the sixth breaks out, and
    // the message ends with the resource name of vp_resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
