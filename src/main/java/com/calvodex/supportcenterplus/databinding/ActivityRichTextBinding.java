/*
 * Gives an activity typed access to the views of the rich text editor screen: a ConstraintLayout
 * root and 32 required child views, among them a WebView, two spinners, a horizontal scroll view,
 * a LinearLayout, a guideline, a text view and many image buttons. Both inflate overloads build
 * the tree from R.layout.activity_rich_text and hand its root to bind. bind resolves every child
 * by ID and passes them with the root to the private constructor. The object only keeps these
 * references and sets no listeners or content, and a layout lacking any ID makes bind throw rather
 * than return a partial binding.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.supportcenterplus.R;

/**
 * A view-binding for the {@link com.calvodex.supportcenterplus.R.layout#activity_rich_text} layout file.
 *
 * <p>Instances of this class hold references to the layout's views, which can be
 * accessed directly using the {@code .} notation or using {@link androidx.viewbinding.ViewBinding#getRoot()} method.
 *
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 */
public final class ActivityRichTextBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; typed as ConstraintLayout because bind casts the
   * given root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final, set once in the constructor from a non-null lookup in bind, and
   * refers to the view whose ID is the snake_case form of its name, e.g. ibActionInsertTable from
   * R.id.ib_action_insert_table.
   */
  @NonNull
  public final AppCompatImageButton actionDoneButton;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final AppCompatImageButton ibActionAlignCenter;

  @NonNull
  public final AppCompatImageButton ibActionAlignJustify;

  @NonNull
  public final AppCompatImageButton ibActionAlignLeft;

  @NonNull
  public final AppCompatImageButton ibActionAlignRight;

  @NonNull
  public final AppCompatImageButton ibActionBlockQuote;

  @NonNull
  public final AppCompatImageButton ibActionBold;

  @NonNull
  public final AppCompatImageButton ibActionBulletedList;

  @NonNull
  public final AppCompatImageButton ibActionIndent;

  @NonNull
  public final AppCompatImageButton ibActionInsertHorizontalRule;

  @NonNull
  public final AppCompatImageButton ibActionInsertHyperLink;

  @NonNull
  public final AppCompatImageButton ibActionInsertImage;

  @NonNull
  public final AppCompatImageButton ibActionInsertMailToLink;

  @NonNull
  public final AppCompatImageButton ibActionInsertTable;

  @NonNull
  public final AppCompatImageButton ibActionItalic;

  @NonNull
  public final AppCompatImageButton ibActionLeftToRight;

  @NonNull
  public final AppCompatImageButton ibActionNumberedList;

  @NonNull
  public final AppCompatImageButton ibActionOutdent;

  @NonNull
  public final AppCompatImageButton ibActionRightToLeft;

  @NonNull
  public final AppCompatImageButton ibActionStrikeThrough;

  @NonNull
  public final AppCompatImageButton ibActionUnderLine;

  @NonNull
  public final AppCompatImageButton ibFontBackgroundColor;

  @NonNull
  public final AppCompatImageButton ibFontColor;

  @NonNull
  public final AppCompatImageButton ibRemoveFormatting;

  /**
   * Despite its name this is a plain LinearLayout, since bind looks up
   * rich_text_editor_options_tool_bar with that type.
   */
  @NonNull
  public final LinearLayout richTextEditorOptionsToolBar;

  /**
   * Only the reference is held; nothing here loads a page or changes WebView settings, so any
   * editor setup is left to the code using the binding.
   */
  @NonNull
  public final WebView richTextEditorWebView;

  @NonNull
  public final AppCompatSpinner spinnerFontFamily;

  @NonNull
  public final AppCompatSpinner spinnerFontSize;

  /**
   * A Guideline is a ConstraintLayout helper that draws nothing, yet bind still requires it, so
   * taking it out of the layout makes bind throw.
   */
  @NonNull
  public final Guideline toolBarGuideLine;

  @NonNull
  public final AppCompatTextView toolBarTitleView;

  /**
   * Private, so bind is the only way to get an instance and every field is non-null; the parameter
   * order must match the argument order of the call in bind.
   */
  private ActivityRichTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton actionDoneButton, @NonNull AppCompatImageButton backButton,
      @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull AppCompatImageButton ibActionAlignCenter,
      @NonNull AppCompatImageButton ibActionAlignJustify,
      @NonNull AppCompatImageButton ibActionAlignLeft,
      @NonNull AppCompatImageButton ibActionAlignRight,
      @NonNull AppCompatImageButton ibActionBlockQuote, @NonNull AppCompatImageButton ibActionBold,
      @NonNull AppCompatImageButton ibActionBulletedList,
      @NonNull AppCompatImageButton ibActionIndent,
      @NonNull AppCompatImageButton ibActionInsertHorizontalRule,
      @NonNull AppCompatImageButton ibActionInsertHyperLink,
      @NonNull AppCompatImageButton ibActionInsertImage,
      @NonNull AppCompatImageButton ibActionInsertMailToLink,
      @NonNull AppCompatImageButton ibActionInsertTable,
      @NonNull AppCompatImageButton ibActionItalic,
      @NonNull AppCompatImageButton ibActionLeftToRight,
      @NonNull AppCompatImageButton ibActionNumberedList,
      @NonNull AppCompatImageButton ibActionOutdent,
      @NonNull AppCompatImageButton ibActionRightToLeft,
      @NonNull AppCompatImageButton ibActionStrikeThrough,
      @NonNull AppCompatImageButton ibActionUnderLine,
      @NonNull AppCompatImageButton ibFontBackgroundColor,
      @NonNull AppCompatImageButton ibFontColor,
      @NonNull AppCompatImageButton ibRemoveFormatting,
      @NonNull LinearLayout richTextEditorOptionsToolBar, @NonNull WebView richTextEditorWebView,
      @NonNull AppCompatSpinner spinnerFontFamily, @NonNull AppCompatSpinner spinnerFontSize,
      @NonNull Guideline toolBarGuideLine, @NonNull AppCompatTextView toolBarTitleView) {
    this.rootView = rootView;
    this.actionDoneButton = actionDoneButton;
    this.backButton = backButton;
    this.horizontalScrollView = horizontalScrollView;
    this.ibActionAlignCenter = ibActionAlignCenter;
    this.ibActionAlignJustify = ibActionAlignJustify;
    this.ibActionAlignLeft = ibActionAlignLeft;
    this.ibActionAlignRight = ibActionAlignRight;
    this.ibActionBlockQuote = ibActionBlockQuote;
    this.ibActionBold = ibActionBold;
    this.ibActionBulletedList = ibActionBulletedList;
    this.ibActionIndent = ibActionIndent;
    this.ibActionInsertHorizontalRule = ibActionInsertHorizontalRule;
    this.ibActionInsertHyperLink = ibActionInsertHyperLink;
    this.ibActionInsertImage = ibActionInsertImage;
    this.ibActionInsertMailToLink = ibActionInsertMailToLink;
    this.ibActionInsertTable = ibActionInsertTable;
    this.ibActionItalic = ibActionItalic;
    this.ibActionLeftToRight = ibActionLeftToRight;
    this.ibActionNumberedList = ibActionNumberedList;
    this.ibActionOutdent = ibActionOutdent;
    this.ibActionRightToLeft = ibActionRightToLeft;
    this.ibActionStrikeThrough = ibActionStrikeThrough;
    this.ibActionUnderLine = ibActionUnderLine;
    this.ibFontBackgroundColor = ibFontBackgroundColor;
    this.ibFontColor = ibFontColor;
    this.ibRemoveFormatting = ibRemoveFormatting;
    this.richTextEditorOptionsToolBar = richTextEditorOptionsToolBar;
    this.richTextEditorWebView = richTextEditorWebView;
    this.spinnerFontFamily = spinnerFontFamily;
    this.spinnerFontSize = spinnerFontSize;
    this.toolBarGuideLine = toolBarGuideLine;
    this.toolBarTitleView = toolBarTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same object bind received, suitable for passing to setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityRichTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is nothing to attach to, and the root's layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRichTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than
    // parent; parent is still passed so LayoutInflater can build the root's layout params from it.
    View root = inflater.inflate(R.layout.activity_rich_text, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any existing view tree that carries these IDs, not only one made by inflate; rootView
   * must be a ConstraintLayout or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static ActivityRichTextBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its ID.
    int id;
    // The label gives all 32 checks a single exit; the block's normal path ends in a return, so
    // code after it runs only after a break, with id still holding the ID that failed.
    missingId: {
      // Lookups follow field order, so if both back_button and tool_bar_title_view are absent the
      // exception names back_button alone.
      id = R.id.action_done_button;
      AppCompatImageButton actionDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (actionDoneButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.horizontal_scroll_view;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.ib_action_align_center;
      AppCompatImageButton ibActionAlignCenter = ViewBindings.findChildViewById(rootView, id);
      if (ibActionAlignCenter == null) {
        break missingId;
      }

      id = R.id.ib_action_align_justify;
      AppCompatImageButton ibActionAlignJustify = ViewBindings.findChildViewById(rootView, id);
      if (ibActionAlignJustify == null) {
        break missingId;
      }

      id = R.id.ib_action_align_left;
      AppCompatImageButton ibActionAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (ibActionAlignLeft == null) {
        break missingId;
      }

      id = R.id.ib_action_align_right;
      AppCompatImageButton ibActionAlignRight = ViewBindings.findChildViewById(rootView, id);
      if (ibActionAlignRight == null) {
        break missingId;
      }

      id = R.id.ib_action_block_quote;
      AppCompatImageButton ibActionBlockQuote = ViewBindings.findChildViewById(rootView, id);
      if (ibActionBlockQuote == null) {
        break missingId;
      }

      id = R.id.ib_action_bold;
      AppCompatImageButton ibActionBold = ViewBindings.findChildViewById(rootView, id);
      if (ibActionBold == null) {
        break missingId;
      }

      id = R.id.ib_action_bulleted_list;
      AppCompatImageButton ibActionBulletedList = ViewBindings.findChildViewById(rootView, id);
      if (ibActionBulletedList == null) {
        break missingId;
      }

      id = R.id.ib_action_indent;
      AppCompatImageButton ibActionIndent = ViewBindings.findChildViewById(rootView, id);
      if (ibActionIndent == null) {
        break missingId;
      }

      id = R.id.ib_action_insert_horizontal_rule;
      AppCompatImageButton ibActionInsertHorizontalRule = ViewBindings.findChildViewById(rootView, id);
      if (ibActionInsertHorizontalRule == null) {
        break missingId;
      }

      id = R.id.ib_action_insert_hyper_link;
      AppCompatImageButton ibActionInsertHyperLink = ViewBindings.findChildViewById(rootView, id);
      if (ibActionInsertHyperLink == null) {
        break missingId;
      }

      id = R.id.ib_action_insert_image;
      AppCompatImageButton ibActionInsertImage = ViewBindings.findChildViewById(rootView, id);
      if (ibActionInsertImage == null) {
        break missingId;
      }

      id = R.id.ib_action_insert_mail_to_link;
      AppCompatImageButton ibActionInsertMailToLink = ViewBindings.findChildViewById(rootView, id);
      if (ibActionInsertMailToLink == null) {
        break missingId;
      }

      id = R.id.ib_action_insert_table;
      AppCompatImageButton ibActionInsertTable = ViewBindings.findChildViewById(rootView, id);
      if (ibActionInsertTable == null) {
        break missingId;
      }

      id = R.id.ib_action_italic;
      AppCompatImageButton ibActionItalic = ViewBindings.findChildViewById(rootView, id);
      if (ibActionItalic == null) {
        break missingId;
      }

      id = R.id.ib_action_left_to_right;
      AppCompatImageButton ibActionLeftToRight = ViewBindings.findChildViewById(rootView, id);
      if (ibActionLeftToRight == null) {
        break missingId;
      }

      id = R.id.ib_action_numbered_list;
      AppCompatImageButton ibActionNumberedList = ViewBindings.findChildViewById(rootView, id);
      if (ibActionNumberedList == null) {
        break missingId;
      }

      id = R.id.ib_action_outdent;
      AppCompatImageButton ibActionOutdent = ViewBindings.findChildViewById(rootView, id);
      if (ibActionOutdent == null) {
        break missingId;
      }

      id = R.id.ib_action_right_to_left;
      AppCompatImageButton ibActionRightToLeft = ViewBindings.findChildViewById(rootView, id);
      if (ibActionRightToLeft == null) {
        break missingId;
      }

      id = R.id.ib_action_strike_through;
      AppCompatImageButton ibActionStrikeThrough = ViewBindings.findChildViewById(rootView, id);
      if (ibActionStrikeThrough == null) {
        break missingId;
      }

      id = R.id.ib_action_under_line;
      AppCompatImageButton ibActionUnderLine = ViewBindings.findChildViewById(rootView, id);
      if (ibActionUnderLine == null) {
        break missingId;
      }

      id = R.id.ib_font_background_color;
      AppCompatImageButton ibFontBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (ibFontBackgroundColor == null) {
        break missingId;
      }

      id = R.id.ib_font_color;
      AppCompatImageButton ibFontColor = ViewBindings.findChildViewById(rootView, id);
      if (ibFontColor == null) {
        break missingId;
      }

      id = R.id.ib_remove_formatting;
      AppCompatImageButton ibRemoveFormatting = ViewBindings.findChildViewById(rootView, id);
      if (ibRemoveFormatting == null) {
        break missingId;
      }

      // The type argument of findChildViewById is inferred from the variable, so an ID bound to a
      // view of another class fails with ClassCastException here, not with the missing-view
      // message.
      id = R.id.rich_text_editor_options_tool_bar;
      LinearLayout richTextEditorOptionsToolBar = ViewBindings.findChildViewById(rootView, id);
      if (richTextEditorOptionsToolBar == null) {
        break missingId;
      }

      id = R.id.rich_text_editor_web_view;
      WebView richTextEditorWebView = ViewBindings.findChildViewById(rootView, id);
      if (richTextEditorWebView == null) {
        break missingId;
      }

      id = R.id.spinner_font_family;
      AppCompatSpinner spinnerFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFontFamily == null) {
        break missingId;
      }

      id = R.id.spinner_font_size;
      AppCompatSpinner spinnerFontSize = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFontSize == null) {
        break missingId;
      }

      // The last two lookups follow the same pattern; none is optional, so every one of the 32 IDs
      // must be present.
      id = R.id.tool_bar_guide_line;
      Guideline toolBarGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (toolBarGuideLine == null) {
        break missingId;
      }

      id = R.id.tool_bar_title_view;
      AppCompatTextView toolBarTitleView = ViewBindings.findChildViewById(rootView, id);
      if (toolBarTitleView == null) {
        break missingId;
      }

      // Reached only once all lookups have succeeded.
      return new ActivityRichTextBinding((ConstraintLayout) rootView, actionDoneButton, backButton,
          horizontalScrollView, ibActionAlignCenter, ibActionAlignJustify, ibActionAlignLeft,
          ibActionAlignRight, ibActionBlockQuote, ibActionBold, ibActionBulletedList, ibActionIndent,
          ibActionInsertHorizontalRule, ibActionInsertHyperLink, ibActionInsertImage,
          ibActionInsertMailToLink, ibActionInsertTable, ibActionItalic, ibActionLeftToRight,
          ibActionNumberedList, ibActionOutdent, ibActionRightToLeft, ibActionStrikeThrough,
          ibActionUnderLine, ibFontBackgroundColor, ibFontColor, ibRemoveFormatting,
          richTextEditorOptionsToolBar, richTextEditorWebView, spinnerFontFamily, spinnerFontSize,
          toolBarGuideLine, toolBarTitleView);
    }
    // getResourceName yields the package:type/entry form, e.g.
    // com.calvodex.supportcenterplus:id/back_button, which makes the message name the exact layout
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull promise of bind instead of handing back null or a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
