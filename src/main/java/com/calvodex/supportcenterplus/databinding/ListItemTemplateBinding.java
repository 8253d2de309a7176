/*
 * Binds the list_item_template layout. inflate builds the row and passes its ConstraintLayout root
 * to bind, which looks up four required children in a fixed order. bind then wraps them with the
 * root in a binding whose fields are final. The first child not found ends bind with an exception
 * naming its ID, so no partial binding is returned.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

public final class ListItemTemplateBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView ivTemplate;

  /**
   * Found below the root, so this is a separate ConstraintLayout from the one getRoot returns,
   * though both have the same type.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout layoutTemplate;

  /**
   * A MaterialCardView nested inside the ConstraintLayout root.
   */
  @androidx.annotation.NonNull
  public final com.google.android.material.card.MaterialCardView listLayTemplate;

  @androidx.annotation.NonNull
  public final TextView tvTemplate;

  private ListItemTemplateBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ImageView ivTemplate,
      @androidx.annotation.NonNull ConstraintLayout layoutTemplate,
      @androidx.annotation.NonNull com.google.android.material.card.MaterialCardView listLayTemplate,
      @androidx.annotation.NonNull TextView tvTemplate) {
    this.rootView = rootView;
    this.ivTemplate = ivTemplate;
    this.layoutTemplate = layoutTemplate;
    this.listLayTemplate = listLayTemplate;
    this.tvTemplate = tvTemplate;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ListItemTemplateBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ListItemTemplateBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this row's own root, with layout params shaped by
    // parent when one is given.
    View root = inflater.inflate(R.layout.list_item_template, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ListItemTemplateBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    // If layout_template is absent, only iv_template is found, id is left as R.id.layout_template,
    // and list_lay_template and tv_template are never searched.
    missingId: {
      id = R.id.iv_template;
      ImageView ivTemplate = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplate == null) {
        break missingId;
      }

      id = R.id.layout_template;
      ConstraintLayout layoutTemplate = ViewBindings.findChildViewById(rootView, id);
      if (layoutTemplate == null) {
        break missingId;
      }

      id = R.id.list_lay_template;
      com.google.android.material.card.MaterialCardView listLayTemplate = ViewBindings.findChildViewById(rootView, id);
      if (listLayTemplate == null) {
        break missingId;
      }

      id = R.id.tv_template;
      TextView tvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplate == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, and a root of another type fails
      // here with a ClassCastException.
      return new ListItemTemplateBinding((ConstraintLayout) rootView, ivTemplate, layoutTemplate,
          listLayTemplate, tvTemplate);
    }
    // getResourceName yields the package:type/entry form of the ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
