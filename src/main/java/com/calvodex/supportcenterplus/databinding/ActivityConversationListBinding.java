/*
 * Gives typed access to the views of the activity_conversation_list layout, rooted at a
 * RelativeLayout. The inflate overloads load the layout and pass its root to bind. bind looks up
 * nine required children in a fixed order, turns the two included layouts into
 * LayoutEmptyMessageBinding and LayoutLoadingBinding objects, and passes everything to the private
 * constructor. A missing child stops bind at that point with a NullPointerException naming the
 * resource, so no partly filled binding is returned.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

@SuppressWarnings("unused")
public final class ActivityConversationListBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; no public field aliases the root in this class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton btnFilter;

  @NonNull
  public final AppCompatImageButton ibClose;

  /**
   * Included error layout, wrapped in its own binding so its children are reached through that
   * binding rather than this class.
   */
  @NonNull
  public final LayoutEmptyMessageBinding layConvoError;

  @NonNull
  public final LayoutLoadingBinding layLoadingConversation;

  @NonNull
  public final RelativeLayout layToolbar;

  /**
   * Lottie animation view found under loadmore_progress. bind requires it to exist like every
   * other child here.
   */
  @NonNull
  public final LottieAnimationView loadmoreProgress;

  @NonNull
  public final RecyclerView rvConversationList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshConversations;

  @NonNull
  public final MaterialTextView tvConversationTitle;

  /**
   * Called only from bind, once all nine lookups have succeeded.
   */
  private ActivityConversationListBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton btnFilter, @NonNull AppCompatImageButton ibClose,
      @NonNull LayoutEmptyMessageBinding layConvoError,
      @NonNull LayoutLoadingBinding layLoadingConversation, @NonNull RelativeLayout layToolbar,
      @NonNull LottieAnimationView loadmoreProgress, @NonNull RecyclerView rvConversationList,
      @NonNull SwipeRefreshLayout swipeRefreshConversations,
      @NonNull MaterialTextView tvConversationTitle) {
    this.rootView = rootView;
    this.btnFilter = btnFilter;
    this.ibClose = ibClose;
    this.layConvoError = layConvoError;
    this.layLoadingConversation = layLoadingConversation;
    this.layToolbar = layToolbar;
    this.loadmoreProgress = loadmoreProgress;
    this.rvConversationList = rvConversationList;
    this.swipeRefreshConversations = swipeRefreshConversations;
    this.tvConversationTitle = tvConversationTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root rather than the parent, and
    // bind needs that root to find the children.
    View root = inflater.inflate(R.layout.activity_conversation_list, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of activity_conversation_list. The cast happens only
   * after all children are found, so a wrong root type surfaces as a ClassCastException rather
   * than a missing-view error.
   */
  @NonNull
  public static ActivityConversationListBinding bind(@NonNull View rootView) {
    // Required child views are looked up in order; the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this block with id holding the missing resource. For
    // example, if lay_toolbar is absent, both buttons and both includes were already found, and
    // the message names lay_toolbar.
    missingId: {
      id = R.id.btn_filter;
      AppCompatImageButton btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.ib_close;
      AppCompatImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.lay_convo_error;
      View layConvoError = ViewBindings.findChildViewById(rootView, id);
      if (layConvoError == null) {
        break missingId;
      }
      // Bound only after the null check, so LayoutEmptyMessageBinding.bind is never given null.
      LayoutEmptyMessageBinding binding_layConvoError = LayoutEmptyMessageBinding.bind(layConvoError);

      id = R.id.lay_loading_conversation;
      View layLoadingConversation = ViewBindings.findChildViewById(rootView, id);
      if (layLoadingConversation == null) {
        break missingId;
      }
      // The loading include is wrapped the same way, after its own null check.
      LayoutLoadingBinding binding_layLoadingConversation = LayoutLoadingBinding.bind(layLoadingConversation);

      id = R.id.lay_toolbar;
      RelativeLayout layToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layToolbar == null) {
        break missingId;
      }

      id = R.id.loadmore_progress;
      LottieAnimationView loadmoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadmoreProgress == null) {
        break missingId;
      }

      id = R.id.rv_conversation_list;
      RecyclerView rvConversationList = ViewBindings.findChildViewById(rootView, id);
      if (rvConversationList == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_conversations;
      SwipeRefreshLayout swipeRefreshConversations = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshConversations == null) {
        break missingId;
      }

      id = R.id.tv_conversation_title;
      MaterialTextView tvConversationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationTitle == null) {
        break missingId;
      }

      return new ActivityConversationListBinding((RelativeLayout) rootView, btnFilter, ibClose,
          binding_layConvoError, binding_layLoadingConversation, layToolbar, loadmoreProgress,
          rvConversationList, swipeRefreshConversations, tvConversationTitle);
    }
    // getResourceName gives the package:type/name form used in the message and throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
