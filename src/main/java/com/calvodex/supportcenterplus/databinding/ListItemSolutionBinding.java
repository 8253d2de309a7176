/*
 * Binds the solution list-item layout, a ConstraintLayout root containing a card and several text
 * views, to typed fields. inflate inflates R.layout.list_item_solution and passes it to bind. bind
 * looks up eight children in a fixed order and either builds the binding or throws, naming the
 * first id not found. Both containers, layoutSolution and listLaySolution, are searched for as
 * children, so neither field refers to the root.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.calvodex.supportcenterplus.R;

public final class ListItemSolutionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found below the root, distinct from rootView though of the same type.
   */
  @NonNull
  public final ConstraintLayout layoutSolution;

  /**
   * Here the card is a child found by id, not the root, unlike ListItemRequestBinding, whose card
   * is its root.
   */
  @NonNull
  public final MaterialCardView listLaySolution;

  @NonNull
  public final TextView tvSolutionApprovalStatus;

  @NonNull
  public final TextView tvSolutionDot;

  @NonNull
  public final TextView tvSolutionId;

  @NonNull
  public final TextView tvSolutionPublic;

  @NonNull
  public final TextView tvSolutionTitle;

  @NonNull
  public final TextView tvSolutionTopic;

  /**
   * Stores the references unchecked; bind calls this only after all eight lookups succeed.
   */
  private ListItemSolutionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutSolution, @NonNull MaterialCardView listLaySolution,
      @NonNull TextView tvSolutionApprovalStatus, @NonNull TextView tvSolutionDot,
      @NonNull TextView tvSolutionId, @NonNull TextView tvSolutionPublic,
      @NonNull TextView tvSolutionTitle, @NonNull TextView tvSolutionTopic) {
    this.rootView = rootView;
    this.layoutSolution = layoutSolution;
    this.listLaySolution = listLaySolution;
    this.tvSolutionApprovalStatus = tvSolutionApprovalStatus;
    this.tvSolutionDot = tvSolutionDot;
    this.tvSolutionId = tvSolutionId;
    this.tvSolutionPublic = tvSolutionPublic;
    this.tvSolutionTitle = tvSolutionTitle;
    this.tvSolutionTopic = tvSolutionTopic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outer ConstraintLayout, not layoutSolution.
    return rootView;
  }

  @NonNull
  public static ListItemSolutionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root-level layout attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams; attaching is done below, so bind receives the inflated
    // root rather than the parent.
    View root = inflater.inflate(R.layout.list_item_solution, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSolutionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If layout_solution and list_lay_solution resolve but tv_solution_approval_status does not,
    // id holds that id at the break, and the five lookups after it never run.
    missingId: {
      id = R.id.layout_solution;
      // The lookup result is cast to ConstraintLayout on assignment, so a different class under
      // this id in the layout throws ClassCastException here rather than breaking out.
      ConstraintLayout layoutSolution = ViewBindings.findChildViewById(rootView, id);
      if (layoutSolution == null) {
        break missingId;
      }

      id = R.id.list_lay_solution;
      MaterialCardView listLaySolution = ViewBindings.findChildViewById(rootView, id);
      if (listLaySolution == null) {
        break missingId;
      }

      id = R.id.tv_solution_approval_status;
      TextView tvSolutionApprovalStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSolutionApprovalStatus == null) {
        break missingId;
      }

      id = R.id.tv_solution_dot;
      TextView tvSolutionDot = ViewBindings.findChildViewById(rootView, id);
      if (tvSolutionDot == null) {
        break missingId;
      }

      id = R.id.tv_solution_id;
      TextView tvSolutionId = ViewBindings.findChildViewById(rootView, id);
      if (tvSolutionId == null) {
        break missingId;
      }

      id = R.id.tv_solution_public;
      TextView tvSolutionPublic = ViewBindings.findChildViewById(rootView, id);
      if (tvSolutionPublic == null) {
        break missingId;
      }

      id = R.id.tv_solution_title;
      TextView tvSolutionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSolutionTitle == null) {
        break missingId;
      }

      id = R.id.tv_solution_topic;
      TextView tvSolutionTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvSolutionTopic == null) {
        break missingId;
      }

      // The root cast runs only after all eight children are found, and throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new ListItemSolutionBinding((ConstraintLayout) rootView, layoutSolution,
          listLaySolution, tvSolutionApprovalStatus, tvSolutionDot, tvSolutionId, tvSolutionPublic,
          tvSolutionTitle, tvSolutionTopic);
    }
    // Turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
