/*
 * Holds direct, typed references to every view of the solution details screen, so callers avoid
 * repeated lookups. inflate builds the view tree from the layout resource and passes its root to
 * bind. bind searches the tree for each required id in a fixed order, wraps the two included
 * layouts in their own binding classes, and only then calls the private constructor. If any view
 * is absent, bind throws with that view's resource name instead of returning a partly filled
 * binding, so every public field is non-null once an instance exists.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class ActivitySolutionDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot, and kept private so the root is reached only through the ViewBinding
   * interface.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final MaterialCardView cardBottomSolutionDetails;

  @NonNull
  public final MaterialCardView cardTopSolutionDetails;

  @NonNull
  public final FloatingActionButton fabSolutionDetails;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageButton ibSolutionDetailsAttach;

  @NonNull
  public final RelativeLayout laySolutionsToolbar;

  @NonNull
  public final CoordinatorLayout solutionAttachmentLayout;

  @NonNull
  public final ConstraintLayout solutionDetailsContent;

  @NonNull
  public final AppCompatImageButton solutionDetailsIbClose;

  /**
   * This is an included layout, so it is exposed as its own binding object, whose fields reach the
   * views inside it, rather than as a bare View.
   */
  @NonNull
  public final LayoutEmptyMessageBinding solutionDetailsLayEmptyMessage;

  /**
   * Handled the same way as the empty-message include, but typed for the loading layout.
   */
  @NonNull
  public final LayoutLoadingBinding solutionDetailsLayLoading;

  @NonNull
  public final MaterialTextView tvSolutionAttachmentCount;

  @NonNull
  public final TextView tvSolutionDetailsComment;

  @NonNull
  public final TextView tvSolutionDetailsCreatedDate;

  @NonNull
  public final TextView tvSolutionDetailsStatus;

  @NonNull
  public final TextView tvSolutionDetailsTechnician;

  @NonNull
  public final MaterialTextView tvSolutionDetailsTitle;

  @NonNull
  public final TextView tvSolutionDetailsViews;

  @NonNull
  public final TextView tvSolutionTopicName;

  @NonNull
  public final WebView wvSolutionDetails;

  /**
   * Only bind calls this, after it has found and checked every view, so the constructor just
   * stores the references.
   */
  private ActivitySolutionDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Barrier barrier, @NonNull Barrier barrier2,
      @NonNull MaterialCardView cardBottomSolutionDetails,
      @NonNull MaterialCardView cardTopSolutionDetails,
      @NonNull FloatingActionButton fabSolutionDetails, @NonNull Guideline guideline,
      @NonNull ImageButton ibSolutionDetailsAttach, @NonNull RelativeLayout laySolutionsToolbar,
      @NonNull CoordinatorLayout solutionAttachmentLayout,
      @NonNull ConstraintLayout solutionDetailsContent,
      @NonNull AppCompatImageButton solutionDetailsIbClose,
      @NonNull LayoutEmptyMessageBinding solutionDetailsLayEmptyMessage,
      @NonNull LayoutLoadingBinding solutionDetailsLayLoading,
      @NonNull MaterialTextView tvSolutionAttachmentCount, @NonNull TextView tvSolutionDetailsComment,
      @NonNull TextView tvSolutionDetailsCreatedDate, @NonNull TextView tvSolutionDetailsStatus,
      @NonNull TextView tvSolutionDetailsTechnician,
      @NonNull MaterialTextView tvSolutionDetailsTitle, @NonNull TextView tvSolutionDetailsViews,
      @NonNull TextView tvSolutionTopicName, @NonNull WebView wvSolutionDetails) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrier2 = barrier2;
    this.cardBottomSolutionDetails = cardBottomSolutionDetails;
    this.cardTopSolutionDetails = cardTopSolutionDetails;
    this.fabSolutionDetails = fabSolutionDetails;
    this.guideline = guideline;
    this.ibSolutionDetailsAttach = ibSolutionDetailsAttach;
    this.laySolutionsToolbar = laySolutionsToolbar;
    this.solutionAttachmentLayout = solutionAttachmentLayout;
    this.solutionDetailsContent = solutionDetailsContent;
    this.solutionDetailsIbClose = solutionDetailsIbClose;
    this.solutionDetailsLayEmptyMessage = solutionDetailsLayEmptyMessage;
    this.solutionDetailsLayLoading = solutionDetailsLayLoading;
    this.tvSolutionAttachmentCount = tvSolutionAttachmentCount;
    this.tvSolutionDetailsComment = tvSolutionDetailsComment;
    this.tvSolutionDetailsCreatedDate = tvSolutionDetailsCreatedDate;
    this.tvSolutionDetailsStatus = tvSolutionDetailsStatus;
    this.tvSolutionDetailsTechnician = tvSolutionDetailsTechnician;
    this.tvSolutionDetailsTitle = tvSolutionDetailsTitle;
    this.tvSolutionDetailsViews = tvSolutionDetailsViews;
    this.tvSolutionTopicName = tvSolutionTopicName;
    this.wvSolutionDetails = wvSolutionDetails;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the top CoordinatorLayout of the inflated tree, the view to hand to setContentView.
    return rootView;
  }

  @NonNull
  public static ActivitySolutionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from one and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySolutionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, because inflating straight into a parent would
    // return the parent rather than the layout's own root, which bind expects. When the caller
    // asks for attachment, the root is added explicitly afterwards.
    View root = inflater.inflate(R.layout.activity_solution_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind may throw if the layout lacks a required id. When attachToParent is true, the root is
    // already in the parent at that point.
    return bind(root);
  }

  @NonNull
  public static ActivitySolutionDetailsBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Each lookup sets id first and leaves the block on the first null. After a break, id names
    // exactly the view that was missing. Reaching the return means all twenty-two lookups
    // succeeded.
    missingId: {
      id = R.id.barrier;
      // Returns null when no descendant has the id. A view with the id but a different class fails
      // with ClassCastException at this assignment.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      // Example: if both barriers are found but this card is not, id already equals
      // R.id.card_bottom_solution_details when the break happens, and that is the name put in the
      // exception.
      id = R.id.card_bottom_solution_details;
      MaterialCardView cardBottomSolutionDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardBottomSolutionDetails == null) {
        break missingId;
      }

      id = R.id.card_top_solution_details;
      MaterialCardView cardTopSolutionDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardTopSolutionDetails == null) {
        break missingId;
      }

      id = R.id.fab_solution_details;
      FloatingActionButton fabSolutionDetails = ViewBindings.findChildViewById(rootView, id);
      if (fabSolutionDetails == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ib_solution_details_attach;
      ImageButton ibSolutionDetailsAttach = ViewBindings.findChildViewById(rootView, id);
      if (ibSolutionDetailsAttach == null) {
        break missingId;
      }

      id = R.id.lay_solutions_toolbar;
      RelativeLayout laySolutionsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (laySolutionsToolbar == null) {
        break missingId;
      }

      id = R.id.solution_attachment_layout;
      CoordinatorLayout solutionAttachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (solutionAttachmentLayout == null) {
        break missingId;
      }

      id = R.id.solution_details_content;
      ConstraintLayout solutionDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (solutionDetailsContent == null) {
        break missingId;
      }

      id = R.id.solution_details_ib_close;
      AppCompatImageButton solutionDetailsIbClose = ViewBindings.findChildViewById(rootView, id);
      if (solutionDetailsIbClose == null) {
        break missingId;
      }

      id = R.id.solution_details_lay_empty_message;
      // The include is looked up as a plain View because its binding type is not a View. It is
      // wrapped just below.
      View solutionDetailsLayEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (solutionDetailsLayEmptyMessage == null) {
        break missingId;
      }
      // Wrapping here, inside the block, runs the included layout's own bind before the remaining
      // ids of this layout are checked. That bind can throw for views missing inside the include.
      LayoutEmptyMessageBinding binding_solutionDetailsLayEmptyMessage = LayoutEmptyMessageBinding.bind(solutionDetailsLayEmptyMessage);

      id = R.id.solution_details_lay_loading;
      View solutionDetailsLayLoading = ViewBindings.findChildViewById(rootView, id);
      if (solutionDetailsLayLoading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_solutionDetailsLayLoading = LayoutLoadingBinding.bind(solutionDetailsLayLoading);

      id = R.id.tv_solution_attachment_count;
      MaterialTextView tvSolutionAttachmentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSolutionAttachmentCount == null) {
        break missingId;
      }

      id = R.id.tv_solution_details_comment;
      TextView tvSolutionDetailsComment = ViewBindings.findChildViewById(rootView, id);
      if (tvSolutionDetailsComment == null) {
        break missingId;
      }

      id = R.id.tv_solution_details_created_date;
      TextView tvSolutionDetailsCreatedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSolutionDetailsCreatedDate == null) {
        break missingId;
      }

      id = R.id.tv_solution_details_status;
      TextView tvSolutionDetailsStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSolutionDetailsStatus == null) {
        break missingId;
      }

      id = R.id.tv_solution_details_technician;
      TextView tvSolutionDetailsTechnician = ViewBindings.findChildViewById(rootView, id);
      if (tvSolutionDetailsTechnician == null) {
        break missingId;
      }

      id = R.id.tv_solution_details_title;
      MaterialTextView tvSolutionDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSolutionDetailsTitle == null) {
        break missingId;
      }

      id = R.id.tv_solution_details_views;
      TextView tvSolutionDetailsViews = ViewBindings.findChildViewById(rootView, id);
      if (tvSolutionDetailsViews == null) {
        break missingId;
      }

      id = R.id.tv_solution_topic_name;
      TextView tvSolutionTopicName = ViewBindings.findChildViewById(rootView, id);
      if (tvSolutionTopicName == null) {
        break missingId;
      }

      id = R.id.wv_solution_details;
      WebView wvSolutionDetails = ViewBindings.findChildViewById(rootView, id);
      if (wvSolutionDetails == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose top view is not a CoordinatorLayout
      // fails here with ClassCastException even though every child was found.
      return new ActivitySolutionDetailsBinding((CoordinatorLayout) rootView, barrier, barrier2,
          cardBottomSolutionDetails, cardTopSolutionDetails, fabSolutionDetails, guideline,
          ibSolutionDetailsAttach, laySolutionsToolbar, solutionAttachmentLayout,
          solutionDetailsContent, solutionDetailsIbClose, binding_solutionDetailsLayEmptyMessage,
          binding_solutionDetailsLayLoading, tvSolutionAttachmentCount, tvSolutionDetailsComment,
          tvSolutionDetailsCreatedDate, tvSolutionDetailsStatus, tvSolutionDetailsTechnician,
          tvSolutionDetailsTitle, tvSolutionDetailsViews, tvSolutionTopicName, wvSolutionDetails);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing a NullPointerException that names the view makes a layout mismatch show up when the
    // binding is created, not on the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
