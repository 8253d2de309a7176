/*
 * Binds a resource detail screen's views to typed fields: a name text, a main image, a selection
 * image, a refresh image, an image list, a web view for the description, a progress bar and an
 * error text. The inflate methods inflate the layout and pass its root to bind. bind resolves
 * eight ids in a fixed order and builds the binding only if each one is found; otherwise it throws
 * with the first missing id. This class has no nested bindings, so each field is one view taken
 * directly from the tree.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class FragmentResourceDetailBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, which must be a ConstraintLayout for the cast at
   * construction to succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnSelected;

  @NonNull
  public final AppCompatImageView ivRefresh;

  @NonNull
  public final AppCompatImageView ivResourceImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvResourceImages;

  @NonNull
  public final MaterialTextView tvErrorMessage;

  @NonNull
  public final MaterialTextView tvResourceName;

  @NonNull
  public final WebView wvResourceDescription;

  /**
   * Private; bind is the only caller and passes views already checked for null.
   */
  private FragmentResourceDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnSelected, @NonNull AppCompatImageView ivRefresh,
      @NonNull AppCompatImageView ivResourceImage, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvResourceImages, @NonNull MaterialTextView tvErrorMessage,
      @NonNull MaterialTextView tvResourceName, @NonNull WebView wvResourceDescription) {
    this.rootView = rootView;
    this.btnSelected = btnSelected;
    this.ivRefresh = ivRefresh;
    this.ivResourceImage = ivResourceImage;
    this.progressBar = progressBar;
    this.rvResourceImages = rvResourceImages;
    this.tvErrorMessage = tvErrorMessage;
    this.tvResourceName = tvResourceName;
    this.wvResourceDescription = wvResourceDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResourceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only to build the root's layout parameters; addView below
   * attaches it when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static FragmentResourceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_resource_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResourceDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Each lookup must succeed before the next one runs; the first null jumps past the return to
    // the exception, so no binding is built from a partial set of views.
    missingId: {
      id = R.id.btn_selected;
      AppCompatImageView btnSelected = ViewBindings.findChildViewById(rootView, id);
      if (btnSelected == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      AppCompatImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_resource_image;
      AppCompatImageView ivResourceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivResourceImage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_resource_images;
      RecyclerView rvResourceImages = ViewBindings.findChildViewById(rootView, id);
      if (rvResourceImages == null) {
        break missingId;
      }

      id = R.id.tv_error_message;
      MaterialTextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_resource_name;
      MaterialTextView tvResourceName = ViewBindings.findChildViewById(rootView, id);
      if (tvResourceName == null) {
        break missingId;
      }

      id = R.id.wv_resource_description;
      // The web view is looked up last, so it is reported only after the seven earlier views have
      // all been found.
      WebView wvResourceDescription = ViewBindings.findChildViewById(rootView, id);
      if (wvResourceDescription == null) {
        break missingId;
      }

      // All eight lookups have succeeded by this point; the root cast happens only here.
      return new FragmentResourceDetailBinding((ConstraintLayout) rootView, btnSelected, ivRefresh,
          ivResourceImage, progressBar, rvResourceImages, tvErrorMessage, tvResourceName,
          wvResourceDescription);
    }
    // Reports the resource name of the id that failed. For example, if rv_resource_images is
    // missing, the four earlier lookups pass, id holds R.id.rv_resource_images, and that name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
