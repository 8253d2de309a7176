/*
 * Holds the thirteen child views of the list_item_notes layout, a MaterialCardView card. The
 * children include edit and delete icons, a note icon, a loading animation, a manage row, a
 * constraint container, two dividers, four text views and a WebView. bind looks up every child by
 * ID in a fixed sequence and creates the binding only when all thirteen exist, so each public
 * field is non-null after construction. inflate builds the card from the layout and hands it to
 * bind, optionally adding it to a parent first; getRoot returns the card.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.calvodex.supportcenterplus.R;

public final class ListItemNotesBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final ImageView ivNotesIcon;

  @NonNull
  public final LottieAnimationView layLoadingNotesViewholder;

  @NonNull
  public final LinearLayout layNotesManage;

  @NonNull
  public final ConstraintLayout layoutNotes;

  /**
   * Declared as View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View tvDivider;

  @NonNull
  public final View tvDivider2;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvNoteCreatedDate;

  @NonNull
  public final TextView tvNoteCreator;

  @NonNull
  public final TextView tvNotesShow;

  @NonNull
  public final WebView wvNotes;

  /**
   * The constructor is private, so instances come only from bind, which makes sure each argument
   * was found.
   */
  private ListItemNotesBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView ivDelete, @NonNull AppCompatImageView ivEdit,
      @NonNull ImageView ivNotesIcon, @NonNull LottieAnimationView layLoadingNotesViewholder,
      @NonNull LinearLayout layNotesManage, @NonNull ConstraintLayout layoutNotes,
      @NonNull View tvDivider, @NonNull View tvDivider2, @NonNull TextView tvDot,
      @NonNull TextView tvNoteCreatedDate, @NonNull TextView tvNoteCreator,
      @NonNull TextView tvNotesShow, @NonNull WebView wvNotes) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.ivNotesIcon = ivNotesIcon;
    this.layLoadingNotesViewholder = layLoadingNotesViewholder;
    this.layNotesManage = layNotesManage;
    this.layoutNotes = layoutNotes;
    this.tvDivider = tvDivider;
    this.tvDivider2 = tvDivider2;
    this.tvDot = tvDot;
    this.tvNoteCreatedDate = tvNoteCreatedDate;
    this.tvNoteCreator = tvNoteCreator;
    this.tvNotesShow = tvNotesShow;
    this.wvNotes = wvNotes;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. The card is attached below when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_item_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotesBinding bind(@NonNull View rootView) {
    int id;
    // The thirteen lookups run in field order, and each one ends the block on a null. If ivDelete
    // and wvNotes are both absent, only iv_delete is reported, because the first failure stops the
    // search.
    missingId: {
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, R.id.iv_delete);
      if (ivDelete == null) {
        id = R.id.iv_delete;
        break missingId;
      }

      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, R.id.iv_edit);
      if (ivEdit == null) {
        id = R.id.iv_edit;
        break missingId;
      }

      ImageView ivNotesIcon = ViewBindings.findChildViewById(rootView, R.id.iv_notes_icon);
      if (ivNotesIcon == null) {
        id = R.id.iv_notes_icon;
        break missingId;
      }

      // Typed lookups like this one also cast the result. A view with the right ID but a different
      // class throws ClassCastException.
      LottieAnimationView layLoadingNotesViewholder = ViewBindings.findChildViewById(rootView, R.id.lay_loading_notes_viewholder);
      if (layLoadingNotesViewholder == null) {
        id = R.id.lay_loading_notes_viewholder;
        break missingId;
      }

      LinearLayout layNotesManage = ViewBindings.findChildViewById(rootView, R.id.lay_notes_manage);
      if (layNotesManage == null) {
        id = R.id.lay_notes_manage;
        break missingId;
      }

      ConstraintLayout layoutNotes = ViewBindings.findChildViewById(rootView, R.id.layout_notes);
      if (layoutNotes == null) {
        id = R.id.layout_notes;
        break missingId;
      }

      // Both dividers are fetched as plain View, so a view of any type with these IDs passes the
      // lookup.
      View tvDivider = ViewBindings.findChildViewById(rootView, R.id.tv_divider);
      if (tvDivider == null) {
        id = R.id.tv_divider;
        break missingId;
      }

      View tvDivider2 = ViewBindings.findChildViewById(rootView, R.id.tv_divider_2);
      if (tvDivider2 == null) {
        id = R.id.tv_divider_2;
        break missingId;
      }

      TextView tvDot = ViewBindings.findChildViewById(rootView, R.id.tv_dot);
      if (tvDot == null) {
        id = R.id.tv_dot;
        break missingId;
      }

      TextView tvNoteCreatedDate = ViewBindings.findChildViewById(rootView, R.id.tv_note_created_date);
      if (tvNoteCreatedDate == null) {
        id = R.id.tv_note_created_date;
        break missingId;
      }

      TextView tvNoteCreator = ViewBindings.findChildViewById(rootView, R.id.tv_note_creator);
      if (tvNoteCreator == null) {
        id = R.id.tv_note_creator;
        break missingId;
      }

      TextView tvNotesShow = ViewBindings.findChildViewById(rootView, R.id.tv_notes_show);
      if (tvNotesShow == null) {
        id = R.id.tv_notes_show;
        break missingId;
      }

      // The WebView is checked last, so it is reported only when every earlier child was found.
      WebView wvNotes = ViewBindings.findChildViewById(rootView, R.id.wv_notes);
      if (wvNotes == null) {
        id = R.id.wv_notes;
        break missingId;
      }

      // The root is cast to MaterialCardView only here, after all children are found. A root of
      // another type fails with ClassCastException, not with the missing-ID message.
      return new ListItemNotesBinding((MaterialCardView) rootView, ivDelete, ivEdit, ivNotesIcon,
          layLoadingNotesViewholder, layNotesManage, layoutNotes, tvDivider, tvDivider2, tvDot,
          tvNoteCreatedDate, tvNoteCreator, tvNotesShow, wvNotes);
    }
    // Resolves the recorded numeric ID to its package:id/name form, so the error points at the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
