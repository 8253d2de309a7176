/*
 * Binds the status-update comment screen's layout to typed view references. `inflate` builds the
 * tree from `R.layout.fragment_status_update_comment`, then hands it to `bind`, which finds seven
 * child views by id and stores them with the `ConstraintLayout` root. The constructor is private,
 * so every instance comes from `bind` after all lookups succeed; if any child is absent, the call
 * ends in a `NullPointerException` instead.
 */
package com.calvodex.supportcenterplus.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.request.add.v14.common.DotAnimation;
import com.fensaza.views.SDPTextInputEditText;

@SuppressLint("NonConstantResourceId")
public final class FragmentStatusUpdateCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btCancel;

  @NonNull
  public final MaterialButton btSave;

  @NonNull
  public final SDPTextInputEditText etStatusComment;

  @NonNull
  public final TextInputLayout layStatusComment;

  @NonNull
  public final LinearLayout llBtnContainer;

  @NonNull
  public final DotAnimation logoutLoadingProgress;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Only `bind` calls this, after every lookup is non-null, so no field of an instance is null.
   */
  private FragmentStatusUpdateCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btCancel, @NonNull MaterialButton btSave,
      @NonNull SDPTextInputEditText etStatusComment, @NonNull TextInputLayout layStatusComment,
      @NonNull LinearLayout llBtnContainer, @NonNull DotAnimation logoutLoadingProgress,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btSave = btSave;
    this.etStatusComment = etStatusComment;
    this.layStatusComment = layStatusComment;
    this.llBtnContainer = llBtnContainer;
    this.logoutLoadingProgress = logoutLoadingProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the view `bind` cast to `ConstraintLayout`; callers add it to the screen, or get it
    // already added when `attachToParent` was true.
    return rootView;
  }

  @NonNull
  public static FragmentStatusUpdateCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached; the
    // caller must place `getRoot()` itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatusUpdateCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing `parent` with attach set to false lets the inflater size the root from the parent's
    // layout params without adding it. The add happens below only on request, so `attachToParent`
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_status_update_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatusUpdateCommentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first absent view. With `bt_cancel`
      // present and `bt_save` absent, `id` still holds `R.id.bt_save` when the block is left, and
      // that id is the one reported.
      id = R.id.bt_cancel;
      MaterialButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_save;
      MaterialButton btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.et_status_comment;
      SDPTextInputEditText etStatusComment = ViewBindings.findChildViewById(rootView, id);
      if (etStatusComment == null) {
        break missingId;
      }

      id = R.id.lay_status_comment;
      TextInputLayout layStatusComment = ViewBindings.findChildViewById(rootView, id);
      if (layStatusComment == null) {
        break missingId;
      }

      id = R.id.ll_btn_container;
      LinearLayout llBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBtnContainer == null) {
        break missingId;
      }

      id = R.id.logout_loading_progress;
      DotAnimation logoutLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (logoutLoadingProgress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the passed view to be a `ConstraintLayout`; any other root fails here with
      // a `ClassCastException`, even though every child was found.
      return new FragmentStatusUpdateCommentBinding((ConstraintLayout) rootView, btCancel, btSave,
          etStatusComment, layStatusComment, llBtnContainer, logoutLoadingProgress, tvTitle);
    }
    // `getResourceName` yields the qualified `package:type/entry` name, so the message ends in the
    // form `:id/bt_save`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
