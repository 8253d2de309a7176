/*
 * Binds the overwrite-request-template dialog layout, a LinearLayout root holding a toolbar area,
 * two radio buttons and a title text. inflate inflates the layout and passes the root to bind,
 * which looks up the four children in order and builds the binding only if all exist. If one is
 * not found, bind throws a NullPointerException naming that view's resource.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

public final class DialogOverwriteRequestTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layActionToolbar;

  @NonNull
  public final RadioButton rbOverwriteAll;

  @NonNull
  public final RadioButton rbOverwriteEmpty;

  @NonNull
  public final MaterialTextView tvStatusCommentTitle;

  private DialogOverwriteRequestTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout layActionToolbar, @NonNull RadioButton rbOverwriteAll,
      @NonNull RadioButton rbOverwriteEmpty, @NonNull MaterialTextView tvStatusCommentTitle) {
    this.rootView = rootView;
    this.layActionToolbar = layActionToolbar;
    this.rbOverwriteAll = rbOverwriteAll;
    this.rbOverwriteEmpty = rbOverwriteEmpty;
    this.tvStatusCommentTitle = tvStatusCommentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOverwriteRequestTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not resolved and the caller attaches the
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOverwriteRequestTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only to get layout params; attaching happens afterwards through
    // addView, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_overwrite_request_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOverwriteRequestTemplateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup so that breaking out leaves it pointing at the view that
    // was not found.
    missingId: {
      id = R.id.lay_action_toolbar;
      RelativeLayout layActionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layActionToolbar == null) {
        break missingId;
      }

      id = R.id.rb_overwrite_all;
      // The two radio buttons are looked up separately, and nothing here ties them into one group.
      RadioButton rbOverwriteAll = ViewBindings.findChildViewById(rootView, id);
      if (rbOverwriteAll == null) {
        break missingId;
      }

      id = R.id.rb_overwrite_empty;
      RadioButton rbOverwriteEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rbOverwriteEmpty == null) {
        break missingId;
      }

      id = R.id.tv_status_comment_title;
      MaterialTextView tvStatusCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusCommentTitle == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; this line runs only after
      // all four lookups succeeded.
      return new DialogOverwriteRequestTemplateBinding((LinearLayout) rootView, layActionToolbar,
          rbOverwriteAll, rbOverwriteEmpty, tvStatusCommentTitle);
    }
    // Converts the id to its full resource name for the message; the view first in lookup order
    // that was not found is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
