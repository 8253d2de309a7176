/*
 * Binds the fragment_status_comment layout, whose root must be a LinearLayout, to sixteen typed
 * fields: buttons, checkboxes, four TextInputLayouts, three TextInputEditTexts, an autocomplete
 * field, a toolbar container, an animation view and a title. inflate creates the tree and passes
 * its root to bind. bind looks each view up by id in a fixed order and throws a
 * NullPointerException naming the first id not found; otherwise it hands all sixteen to the
 * private constructor. The fields refer to the live views, so values read from them reflect the
 * screen at the time of reading.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class FragmentStatusCommentBinding implements ViewBinding {
  /**
   * Reachable only through getRoot, since no public field in this layout refers to the root.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The type comes from the lookup in bind; a view with this id that is not an
   * AppCompatAutoCompleteTextView fails there with a ClassCastException.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView acTvRequestClosureCode;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final CheckBox cbCloseWithoutNotification;

  @NonNull
  public final CheckBox cbContactAcknowledgeResolution;

  @NonNull
  public final CheckBox cbFcr;

  @NonNull
  public final TextInputLayout closeComment;

  @NonNull
  public final TextInputLayout comments;

  @NonNull
  public final TextInputEditText etCloseComments;

  @NonNull
  public final TextInputEditText etComments;

  @NonNull
  public final TextInputEditText etStatusComments;

  @NonNull
  public final RelativeLayout layActionToolbar;

  /**
   * A LottieAnimationView from the Lottie library; bind requires it like every other view, so the
   * layout must contain loading_progress_animation.
   */
  @NonNull
  public final LottieAnimationView loadingProgressAnimation;

  @NonNull
  public final TextInputLayout requestClosureCode;

  @NonNull
  public final TextInputLayout statusComment;

  @NonNull
  public final MaterialTextView tvStatusCommentTitle;

  private FragmentStatusCommentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatAutoCompleteTextView acTvRequestClosureCode,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnOk,
      @NonNull CheckBox cbCloseWithoutNotification,
      @NonNull CheckBox cbContactAcknowledgeResolution, @NonNull CheckBox cbFcr,
      @NonNull TextInputLayout closeComment, @NonNull TextInputLayout comments,
      @NonNull TextInputEditText etCloseComments, @NonNull TextInputEditText etComments,
      @NonNull TextInputEditText etStatusComments, @NonNull RelativeLayout layActionToolbar,
      @NonNull LottieAnimationView loadingProgressAnimation,
      @NonNull TextInputLayout requestClosureCode, @NonNull TextInputLayout statusComment,
      @NonNull MaterialTextView tvStatusCommentTitle) {
    this.rootView = rootView;
    this.acTvRequestClosureCode = acTvRequestClosureCode;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.cbCloseWithoutNotification = cbCloseWithoutNotification;
    this.cbContactAcknowledgeResolution = cbContactAcknowledgeResolution;
    this.cbFcr = cbFcr;
    this.closeComment = closeComment;
    this.comments = comments;
    this.etCloseComments = etCloseComments;
    this.etComments = etComments;
    this.etStatusComments = etStatusComments;
    this.layActionToolbar = layActionToolbar;
    this.loadingProgressAnimation = loadingProgressAnimation;
    this.requestClosureCode = requestClosureCode;
    this.statusComment = statusComment;
    this.tvStatusCommentTitle = tvStatusCommentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatusCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root's layout_ attributes are not applied, and the caller
    // must add the returned view to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatusCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root, which bind needs, rather than
    // parent.
    View root = inflater.inflate(R.layout.fragment_status_comment, parent, false);
    // Attaching after inflation requires parent to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatusCommentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order; if both btn_ok and cb_fcr are absent,
      // the exception names btn_ok.
      id = R.id.ac_tv_request_closure_code;
      AppCompatAutoCompleteTextView acTvRequestClosureCode = ViewBindings.findChildViewById(rootView, id);
      if (acTvRequestClosureCode == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cb_close_without_notification;
      CheckBox cbCloseWithoutNotification = ViewBindings.findChildViewById(rootView, id);
      if (cbCloseWithoutNotification == null) {
        break missingId;
      }

      id = R.id.cb_contact_acknowledge_resolution;
      CheckBox cbContactAcknowledgeResolution = ViewBindings.findChildViewById(rootView, id);
      if (cbContactAcknowledgeResolution == null) {
        break missingId;
      }

      id = R.id.cb_fcr;
      CheckBox cbFcr = ViewBindings.findChildViewById(rootView, id);
      if (cbFcr == null) {
        break missingId;
      }

      // The four TextInputLayouts and three TextInputEditTexts are separate lookups. Each needs
      // its own id in the layout, and removing any one of them makes bind throw.
      id = R.id.close_comment;
      TextInputLayout closeComment = ViewBindings.findChildViewById(rootView, id);
      if (closeComment == null) {
        break missingId;
      }

      id = R.id.comments;
      TextInputLayout comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.et_close_comments;
      TextInputEditText etCloseComments = ViewBindings.findChildViewById(rootView, id);
      if (etCloseComments == null) {
        break missingId;
      }

      id = R.id.et_comments;
      TextInputEditText etComments = ViewBindings.findChildViewById(rootView, id);
      if (etComments == null) {
        break missingId;
      }

      id = R.id.et_status_comments;
      TextInputEditText etStatusComments = ViewBindings.findChildViewById(rootView, id);
      if (etStatusComments == null) {
        break missingId;
      }

      id = R.id.lay_action_toolbar;
      RelativeLayout layActionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layActionToolbar == null) {
        break missingId;
      }

      id = R.id.loading_progress_animation;
      LottieAnimationView loadingProgressAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressAnimation == null) {
        break missingId;
      }

      id = R.id.request_closure_code;
      TextInputLayout requestClosureCode = ViewBindings.findChildViewById(rootView, id);
      if (requestClosureCode == null) {
        break missingId;
      }

      id = R.id.status_comment;
      TextInputLayout statusComment = ViewBindings.findChildViewById(rootView, id);
      if (statusComment == null) {
        break missingId;
      }

      id = R.id.tv_status_comment_title;
      MaterialTextView tvStatusCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusCommentTitle == null) {
        break missingId;
      }

      // All sixteen views were found, so the only remaining failure is the cast of rootView, which
      // throws a ClassCastException if the root is not a LinearLayout.
      return new FragmentStatusCommentBinding((LinearLayout) rootView, acTvRequestClosureCode,
          btnCancel, btnOk, cbCloseWithoutNotification, cbContactAcknowledgeResolution, cbFcr,
          closeComment, comments, etCloseComments, etComments, etStatusComments, layActionToolbar,
          loadingProgressAnimation, requestClosureCode, statusComment, tvStatusCommentTitle);
    }
    // Converts the id stored at the failing step into its package:type/entry name; a missing
    // et_comments field gives a name ending in id/et_comments.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
