/*
 * Collects the views of the activity_actions layout into one object, with a final field that gives
 * typed access to each view. A caller either inflates the layout through one of the two inflate
 * methods or passes an already inflated root to bind, and both paths end in bind. There, every
 * required view is looked up by id, the two included sub-layouts are wrapped in their own binding
 * objects, and only then is the private constructor called. If any of those ids is missing from
 * the layout, bind throws instead of returning a partly filled binding, so code reading the fields
 * never has to test them for null.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;
import com.calvodex.supportcenterplus.utils.ChipsView;

/**
 * Instances cannot change once built: every field is final and set once in the constructor, and
 * getRoot returns the same ConstraintLayout that bind received.
 */
public final class ActivityActionsBinding implements ViewBinding {
  public final CheckBox cbActionIncludeThread;
  public final ChipGroup cgActionTo;
  public final LinearLayout cgLayout;
  public final View dividerActionCc;
  public final View dividerActionSubject;
  public final View dividerActionTo;
  /**
   * The view under et_action_cc must be a ChipsView or a subclass of it, because bind assigns the
   * lookup result to a variable of that type; etActionTo has the same requirement.
   */
  public final ChipsView etActionCc;
  public final EditText etActionSubject;
  public final ChipsView etActionTo;
  public final FloatingActionButton fabAction;
  public final AppCompatImageButton ibCloseAction;
  public final MaterialCardView layActionDetails;
  public final RelativeLayout layActionToolbar;
  public final LinearLayout layActionsWebview;
  /**
   * Holds the nested binding built from the included layout under lay_empty_message_content, not
   * the included view itself; the views inside that include are reached through its fields.
   * layLoadingContent works the same way.
   */
  public final LayoutEmptyMessageBinding layEmptyMessageContent;
  public final LayoutLoadingBinding layLoadingContent;
  public final ConstraintLayout layoutActionCc;
  public final ConstraintLayout layoutActionSubject;
  public final ConstraintLayout layoutActionTo;
  public final TextView tvActionCc;
  public final TextView tvActionSubject;
  public final MaterialTextView tvActionTitle;
  public final TextView tvActionTo;
  public final WebView wvAction;

  /**
   * Private, so bind is the only way to get an instance, and every argument comes from a lookup
   * that has already passed its null check.
   */
  private ActivityActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbActionIncludeThread, @NonNull ChipGroup cgActionTo,
      @NonNull LinearLayout cgLayout, @NonNull View dividerActionCc,
      @NonNull View dividerActionSubject, @NonNull View dividerActionTo,
      @NonNull ChipsView etActionCc, @NonNull EditText etActionSubject,
      @NonNull ChipsView etActionTo, @NonNull FloatingActionButton fabAction,
      @NonNull AppCompatImageButton ibCloseAction, @NonNull MaterialCardView layActionDetails,
      @NonNull RelativeLayout layActionToolbar, @NonNull LinearLayout layActionsWebview,
      @NonNull LayoutEmptyMessageBinding layEmptyMessageContent,
      @NonNull LayoutLoadingBinding layLoadingContent,
      @NonNull ConstraintLayout layoutActionCc, @NonNull ConstraintLayout layoutActionSubject,
      @NonNull ConstraintLayout layoutActionTo, @NonNull TextView tvActionCc,
      @NonNull TextView tvActionSubject, @NonNull MaterialTextView tvActionTitle,
      @NonNull TextView tvActionTo, @NonNull WebView wvAction) {
    this.rootView = rootView;
    this.cbActionIncludeThread = cbActionIncludeThread;
    this.cgActionTo = cgActionTo;
    this.cgLayout = cgLayout;
    this.dividerActionCc = dividerActionCc;
    this.dividerActionSubject = dividerActionSubject;
    this.dividerActionTo = dividerActionTo;
    this.etActionCc = etActionCc;
    this.etActionSubject = etActionSubject;
    this.etActionTo = etActionTo;
    this.fabAction = fabAction;
    this.ibCloseAction = ibCloseAction;
    this.layActionDetails = layActionDetails;
    this.layActionToolbar = layActionToolbar;
    this.layActionsWebview = layActionsWebview;
    this.layEmptyMessageContent = layEmptyMessageContent;
    this.layLoadingContent = layLoadingContent;
    this.layoutActionCc = layoutActionCc;
    this.layoutActionSubject = layoutActionSubject;
    this.layoutActionTo = layoutActionTo;
    this.tvActionCc = tvActionCc;
    this.tvActionSubject = tvActionSubject;
    this.tvActionTitle = tvActionTitle;
    this.tvActionTo = tvActionTo;
    this.wvAction = wvAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Declared after getRoot but assigned first in the constructor; being final, it cannot be
   * replaced after construction.
   */
  private final ConstraintLayout rootView;

  @NonNull
  public static ActivityActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without layout parameters from any container
    // and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given. The parent still supplies
    // layout parameters for the root, but attaching is done separately below, so bind always
    // receives the layout's own root rather than the parent that LayoutInflater returns when it
    // attaches.
    View root = inflater.inflate(R.layout.activity_actions, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because addView is called on
      // it with no check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActionsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below, with its id.
    int id;
    // Each step sets id before its lookup, so when a break leaves the block, id still names the
    // view that was not found. Lookups run in a fixed order and stop at the first absent view.
    missingId: {
      id = R.id.cb_action_include_thread;
      // The result is cast to the variable's declared type. A view of another class under
      // cb_action_include_thread therefore throws ClassCastException here, while an absent view
      // yields null and takes the break.
      CheckBox cbActionIncludeThread = ViewBindings.findChildViewById(rootView, id);
      if (cbActionIncludeThread == null) {
        break missingId;
      }

      id = R.id.cg_action_to;
      ChipGroup cgActionTo = ViewBindings.findChildViewById(rootView, id);
      if (cgActionTo == null) {
        break missingId;
      }

      id = R.id.cg_layout;
      LinearLayout cgLayout = ViewBindings.findChildViewById(rootView, id);
      if (cgLayout == null) {
        break missingId;
      }

      id = R.id.divider_action_cc;
      View dividerActionCc = ViewBindings.findChildViewById(rootView, id);
      if (dividerActionCc == null) {
        break missingId;
      }

      id = R.id.divider_action_subject;
      View dividerActionSubject = ViewBindings.findChildViewById(rootView, id);
      if (dividerActionSubject == null) {
        break missingId;
      }

      id = R.id.divider_action_to;
      View dividerActionTo = ViewBindings.findChildViewById(rootView, id);
      if (dividerActionTo == null) {
        break missingId;
      }

      id = R.id.et_action_cc;
      ChipsView etActionCc = ViewBindings.findChildViewById(rootView, id);
      if (etActionCc == null) {
        break missingId;
      }

      id = R.id.et_action_subject;
      EditText etActionSubject = ViewBindings.findChildViewById(rootView, id);
      if (etActionSubject == null) {
        break missingId;
      }

      id = R.id.et_action_to;
      ChipsView etActionTo = ViewBindings.findChildViewById(rootView, id);
      if (etActionTo == null) {
        break missingId;
      }

      id = R.id.fab_action;
      FloatingActionButton fabAction = ViewBindings.findChildViewById(rootView, id);
      if (fabAction == null) {
        break missingId;
      }

      id = R.id.ib_close_action;
      AppCompatImageButton ibCloseAction = ViewBindings.findChildViewById(rootView, id);
      if (ibCloseAction == null) {
        break missingId;
      }

      id = R.id.lay_action_details;
      MaterialCardView layActionDetails = ViewBindings.findChildViewById(rootView, id);
      if (layActionDetails == null) {
        break missingId;
      }

      id = R.id.lay_action_toolbar;
      RelativeLayout layActionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layActionToolbar == null) {
        break missingId;
      }

      id = R.id.lay_actions_webview;
      LinearLayout layActionsWebview = ViewBindings.findChildViewById(rootView, id);
      if (layActionsWebview == null) {
        break missingId;
      }

      id = R.id.lay_empty_message_content;
      // Fetched as a plain View because it is the root of an included layout; the constructor
      // receives the nested binding made from it on the next step, not this view.
      View layEmptyMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (layEmptyMessageContent == null) {
        break missingId;
      }
      LayoutEmptyMessageBinding binding_layEmptyMessageContent = LayoutEmptyMessageBinding.bind(layEmptyMessageContent);

      id = R.id.lay_loading_content;
      View layLoadingContent = ViewBindings.findChildViewById(rootView, id);
      if (layLoadingContent == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_layLoadingContent = LayoutLoadingBinding.bind(layLoadingContent);

      id = R.id.layout_action_cc;
      ConstraintLayout layoutActionCc = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionCc == null) {
        break missingId;
      }

      id = R.id.layout_action_subject;
      ConstraintLayout layoutActionSubject = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionSubject == null) {
        break missingId;
      }

      id = R.id.layout_action_to;
      ConstraintLayout layoutActionTo = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionTo == null) {
        break missingId;
      }

      id = R.id.tv_action_cc;
      TextView tvActionCc = ViewBindings.findChildViewById(rootView, id);
      if (tvActionCc == null) {
        break missingId;
      }

      id = R.id.tv_action_subject;
      TextView tvActionSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvActionSubject == null) {
        break missingId;
      }

      id = R.id.tv_action_title;
      // tv_action_title must be a MaterialTextView, a narrower type than the plain TextView
      // required for the other labels.
      MaterialTextView tvActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionTitle == null) {
        break missingId;
      }

      id = R.id.tv_action_to;
      TextView tvActionTo = ViewBindings.findChildViewById(rootView, id);
      if (tvActionTo == null) {
        break missingId;
      }

      id = R.id.wv_action;
      WebView wvAction = ViewBindings.findChildViewById(rootView, id);
      if (wvAction == null) {
        break missingId;
      }

      // By this point all twenty-four lookups have succeeded. The cast requires the inflated root
      // to be a ConstraintLayout.
      return new ActivityActionsBinding((ConstraintLayout) rootView, cbActionIncludeThread,
          cgActionTo, cgLayout, dividerActionCc, dividerActionSubject, dividerActionTo, etActionCc,
          etActionSubject, etActionTo, fabAction, ibCloseAction, layActionDetails, layActionToolbar,
          layActionsWebview, binding_layEmptyMessageContent, binding_layLoadingContent,
          layoutActionCc, layoutActionSubject, layoutActionTo, tvActionCc, tvActionSubject,
          tvActionTitle, tvActionTo, wvAction);
    }
    // Turns the numeric id into its full resource name, of the form package:id/wv_action when the
    // WebView is the missing view, so the message names the view rather than giving a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as an unchecked NullPointerException; neither bind nor the inflate methods that call
    // it catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
