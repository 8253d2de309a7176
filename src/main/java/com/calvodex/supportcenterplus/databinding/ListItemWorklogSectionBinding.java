/*
 * Gives typed references to the ten named children of the list_item_worklog_section layout:
 * profile image, edit and delete icons, creator, date, time, duration, cost, dot and divider.
 * Callers use these fields instead of doing their own lookups. Both inflate overloads build the
 * view tree and pass its root to bind, which finds every child in a fixed order. It either returns
 * a fully populated instance or throws on the first child it cannot find.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

/**
 * Binding class for layout file list_item_worklog_section
 */
public final class ListItemWorklogSectionBinding implements ViewBinding {
  /**
   * Outermost view of the layout; kept private and handed out only through getRoot, which narrows
   * the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHeaderProfile;

  @NonNull
  public final AppCompatImageView ivWorklogHeaderDelete;

  @NonNull
  public final AppCompatImageView ivWorklogHeaderEdit;

  @NonNull
  public final TextView tvHeaderCost;

  @NonNull
  public final TextView tvHeaderCreatedDate;

  @NonNull
  public final TextView tvHeaderCreatedTime;

  @NonNull
  public final TextView tvHeaderCreator;

  @NonNull
  public final TextView tvHeaderDot;

  @NonNull
  public final TextView tvHeaderDuration;

  @NonNull
  public final View tvWorklogHeaderItemDivider;

  /**
   * Private: instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ListItemWorklogSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHeaderProfile, @NonNull AppCompatImageView ivWorklogHeaderDelete,
      @NonNull AppCompatImageView ivWorklogHeaderEdit, @NonNull TextView tvHeaderCost,
      @NonNull TextView tvHeaderCreatedDate, @NonNull TextView tvHeaderCreatedTime,
      @NonNull TextView tvHeaderCreator, @NonNull TextView tvHeaderDot,
      @NonNull TextView tvHeaderDuration, @NonNull View tvWorklogHeaderItemDivider) {
    this.rootView = rootView;
    this.ivHeaderProfile = ivHeaderProfile;
    this.ivWorklogHeaderDelete = ivWorklogHeaderDelete;
    this.ivWorklogHeaderEdit = ivWorklogHeaderEdit;
    this.tvHeaderCost = tvHeaderCost;
    this.tvHeaderCreatedDate = tvHeaderCreatedDate;
    this.tvHeaderCreatedTime = tvHeaderCreatedTime;
    this.tvHeaderCreator = tvHeaderCreator;
    this.tvHeaderDot = tvHeaderDot;
    this.tvHeaderDuration = tvHeaderDuration;
    this.tvWorklogHeaderItemDivider = tvWorklogHeaderItemDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static ListItemWorklogSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemWorklogSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater derive the root's layout params
    // from parent without adding it; the explicit addView below does the attaching only when
    // asked.
    View root = inflater.inflate(R.layout.list_item_worklog_section, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWorklogSectionBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup so that, after a break out of this labeled block, it still
    // holds the ID of the first view that was not found.
    missingId: {
      // Lookups search the root's descendants, not the root itself, and run in field order; if
      // several views are missing, only the first in this order is reported.
      id = R.id.iv_header_profile;
      ImageView ivHeaderProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderProfile == null) {
        break missingId;
      }

      id = R.id.iv_worklog_header_delete;
      AppCompatImageView ivWorklogHeaderDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivWorklogHeaderDelete == null) {
        break missingId;
      }

      id = R.id.iv_worklog_header_edit;
      AppCompatImageView ivWorklogHeaderEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivWorklogHeaderEdit == null) {
        break missingId;
      }

      id = R.id.tv_header_cost;
      TextView tvHeaderCost = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderCost == null) {
        break missingId;
      }

      id = R.id.tv_header_created_date;
      TextView tvHeaderCreatedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderCreatedDate == null) {
        break missingId;
      }

      id = R.id.tv_header_created_time;
      TextView tvHeaderCreatedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderCreatedTime == null) {
        break missingId;
      }

      id = R.id.tv_header_creator;
      TextView tvHeaderCreator = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderCreator == null) {
        break missingId;
      }

      id = R.id.tv_header_dot;
      TextView tvHeaderDot = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderDot == null) {
        break missingId;
      }

      id = R.id.tv_header_duration;
      TextView tvHeaderDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderDuration == null) {
        break missingId;
      }

      id = R.id.tv_worklog_header_item_divider;
      View tvWorklogHeaderItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvWorklogHeaderItemDivider == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new ListItemWorklogSectionBinding((LinearLayout) rootView, ivHeaderProfile,
          ivWorklogHeaderDelete, ivWorklogHeaderEdit, tvHeaderCost, tvHeaderCreatedDate,
          tvHeaderCreatedTime, tvHeaderCreator, tvHeaderDot, tvHeaderDuration,
          tvWorklogHeaderItemDivider);
    }
    // getResourceName gives the full package:type/entry name, for example ending in
    // id/iv_header_profile when the first lookup fails, and the exception carries it so the
    // missing view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
