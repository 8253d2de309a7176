/*
 * Gives typed access to the request-modules bottom sheet: a LinearLayout root holding six image
 * views, six RelativeLayout rows and a text view. Callers create it with an inflate overload or
 * with bind on an already inflated tree, and both paths end in bind. bind must find all thirteen
 * views before the private constructor runs. Lookup order is fixed, icons first, then rows, then
 * the text view, and the first missing one is named in a NullPointerException.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class FragmentModulesBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRequestCoversations;

  @NonNull
  public final ImageView ivRequestDetails;

  @NonNull
  public final ImageView ivRequestHistory;

  @NonNull
  public final ImageView ivRequestResolution;

  @NonNull
  public final ImageView ivRequestTask;

  @NonNull
  public final ImageView ivRequestWorklog;

  @NonNull
  public final RelativeLayout layRequestConversations;

  @NonNull
  public final RelativeLayout layRequestDetails;

  @NonNull
  public final RelativeLayout layRequestHistory;

  @NonNull
  public final RelativeLayout layRequestResolutions;

  @NonNull
  public final RelativeLayout layRequestTask;

  @NonNull
  public final RelativeLayout layRequestWorklog;

  @NonNull
  public final TextView tvModulesRequestId;

  /**
   * Takes the thirteen views in the same order as the fields and stores them; bind calls it only
   * after every lookup returned non-null.
   */
  private FragmentModulesBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRequestCoversations, @NonNull ImageView ivRequestDetails,
      @NonNull ImageView ivRequestHistory, @NonNull ImageView ivRequestResolution,
      @NonNull ImageView ivRequestTask, @NonNull ImageView ivRequestWorklog,
      @NonNull RelativeLayout layRequestConversations, @NonNull RelativeLayout layRequestDetails,
      @NonNull RelativeLayout layRequestHistory, @NonNull RelativeLayout layRequestResolutions,
      @NonNull RelativeLayout layRequestTask, @NonNull RelativeLayout layRequestWorklog,
      @NonNull TextView tvModulesRequestId) {
    this.rootView = rootView;
    this.ivRequestCoversations = ivRequestCoversations;
    this.ivRequestDetails = ivRequestDetails;
    this.ivRequestHistory = ivRequestHistory;
    this.ivRequestResolution = ivRequestResolution;
    this.ivRequestTask = ivRequestTask;
    this.ivRequestWorklog = ivRequestWorklog;
    this.layRequestConversations = layRequestConversations;
    this.layRequestDetails = layRequestDetails;
    this.layRequestHistory = layRequestHistory;
    this.layRequestResolutions = layRequestResolutions;
    this.layRequestTask = layRequestTask;
    this.layRequestWorklog = layRequestWorklog;
    this.tvModulesRequestId = tvModulesRequestId;
  }

  /**
   * Returns the LinearLayout root that bind received and cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the sheet comes back detached and
   * without parent layout params.
   */
  @NonNull
  public static FragmentModulesBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModulesBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the sheet's own root; attaching happens
    // afterwards, and throws a NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.fragment_modules_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflating and binding share one path, so a layout missing a view fails here the same way as
    // a direct bind call.
    return bind(root);
  }

  @NonNull
  public static FragmentModulesBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this block, skipping the remaining lookups and the
    // constructor; id then still names the view that was not found.
    missingId: {
      id = R.id.iv_request_coversations;
      // The result type is inferred from the variable; if the view with this id is not an
      // ImageView, the assignment throws ClassCastException instead of breaking.
      ImageView ivRequestCoversations = ViewBindings.findChildViewById(rootView, id);
      if (ivRequestCoversations == null) {
        break missingId;
      }

      id = R.id.iv_request_details;
      ImageView ivRequestDetails = ViewBindings.findChildViewById(rootView, id);
      if (ivRequestDetails == null) {
        break missingId;
      }

      id = R.id.iv_request_history;
      ImageView ivRequestHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivRequestHistory == null) {
        break missingId;
      }

      id = R.id.iv_request_resolution;
      ImageView ivRequestResolution = ViewBindings.findChildViewById(rootView, id);
      if (ivRequestResolution == null) {
        break missingId;
      }

      id = R.id.iv_request_task;
      ImageView ivRequestTask = ViewBindings.findChildViewById(rootView, id);
      if (ivRequestTask == null) {
        break missingId;
      }

      id = R.id.iv_request_worklog;
      ImageView ivRequestWorklog = ViewBindings.findChildViewById(rootView, id);
      if (ivRequestWorklog == null) {
        break missingId;
      }

      // Row lookups start only after all six icons were found.
      id = R.id.lay_request_conversations;
      RelativeLayout layRequestConversations = ViewBindings.findChildViewById(rootView, id);
      if (layRequestConversations == null) {
        break missingId;
      }

      id = R.id.lay_request_details;
      RelativeLayout layRequestDetails = ViewBindings.findChildViewById(rootView, id);
      if (layRequestDetails == null) {
        break missingId;
      }

      id = R.id.lay_request_history;
      RelativeLayout layRequestHistory = ViewBindings.findChildViewById(rootView, id);
      if (layRequestHistory == null) {
        break missingId;
      }

      id = R.id.lay_request_resolutions;
      RelativeLayout layRequestResolutions = ViewBindings.findChildViewById(rootView, id);
      if (layRequestResolutions == null) {
        break missingId;
      }

      id = R.id.lay_request_task;
      RelativeLayout layRequestTask = ViewBindings.findChildViewById(rootView, id);
      if (layRequestTask == null) {
        break missingId;
      }

      id = R.id.lay_request_worklog;
      RelativeLayout layRequestWorklog = ViewBindings.findChildViewById(rootView, id);
      if (layRequestWorklog == null) {
        break missingId;
      }

      id = R.id.tv_modules_request_id;
      TextView tvModulesRequestId = ViewBindings.findChildViewById(rootView, id);
      if (tvModulesRequestId == null) {
        break missingId;
      }

      // The cast to LinearLayout requires bind to receive the sheet's top-level view, not a child
      // of it.
      return new FragmentModulesBottomSheetBinding((LinearLayout) rootView, ivRequestCoversations,
          ivRequestDetails, ivRequestHistory, ivRequestResolution, ivRequestTask, ivRequestWorklog,
          layRequestConversations, layRequestDetails, layRequestHistory, layRequestResolutions,
          layRequestTask, layRequestWorklog, tvModulesRequestId);
    }
    // For example, if lay_request_task is missing, the ten lookups before it succeed, id equals
    // R.id.lay_request_task, and getResourceName yields a name ending in id/lay_request_task for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
