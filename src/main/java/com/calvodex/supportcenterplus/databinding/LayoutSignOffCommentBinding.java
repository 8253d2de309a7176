/*
 * Wraps the sign-off comment layout, with a ConstraintLayout root, in an object that exposes its
 * TextInputEditText and the TextInputLayout around it as typed fields. The inflate overloads
 * inflate the layout and pass the root to bind. bind finds both children by id and fails with a
 * NullPointerException naming the first one it cannot find.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.supportcenterplus.R;

public final class LayoutSignOffCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText etSignOffComments;

  @NonNull
  public final TextInputLayout signOffComment;

  /**
   * The constructor is private, so instances come only from bind, after every child has been
   * checked to be non-null.
   */
  private LayoutSignOffCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etSignOffComments, @NonNull TextInputLayout signOffComment) {
    this.rootView = rootView;
    this.etSignOffComments = etSignOffComments;
    this.signOffComment = signOffComment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSignOffCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the root is left detached and gets no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSignOffCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because it would then return parent rather than this
    // layout's root. The view is added afterwards when attachToParent is set, and that case
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_sign_off_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSignOffCommentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // The edit text is checked before its layout. If both are missing, only et_sign_off_comments
    // is reported, because that is the id held when the block breaks.
    missingId: {
      id = R.id.et_sign_off_comments;
      TextInputEditText etSignOffComments = ViewBindings.findChildViewById(rootView, id);
      if (etSignOffComments == null) {
        break missingId;
      }

      id = R.id.sign_off_comment;
      TextInputLayout signOffComment = ViewBindings.findChildViewById(rootView, id);
      if (signOffComment == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws a ClassCastException if bind is handed a root of
      // another type.
      return new LayoutSignOffCommentBinding((ConstraintLayout) rootView, etSignOffComments,
          signOffComment);
    }
    // getResourceName turns the failing int id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
