/*
 * Holds typed references to the views of the rich text editor fragment layout: a ConstraintLayout
 * root with a HorizontalScrollView, twenty-three image buttons, a LinearLayout, an SDPWebView and
 * two spinners. Callers get an instance from inflate, which inflates
 * R.layout.mem_fragment_rich_text and hands the result to bind, or they call bind on a view tree
 * already inflated from that layout. bind looks up all 28 child views by id and throws on the
 * first one it cannot find. Otherwise it passes them all to the private constructor, so every
 * public field of a returned binding is non-null and none changes afterwards.
 */
package com.fensaza.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensaza.views.R;
import com.fensaza.views.SDPWebView;

/**
 * Immutable holder with no behaviour beyond lookup: it keeps no listeners or state, so the hosting
 * code wires the buttons, spinners and web view itself after bind returns.
 */
public final class MemFragmentRichTextBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a ConstraintLayout rather than a
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id among the root's descendants like every other public field, not derived from
   * another view.
   */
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
   * Looked up separately from the buttons; bind does not check whether the buttons sit inside it
   * or inside the scroll view.
   */
  @NonNull
  public final LinearLayout richTextEditorOptionsToolBar;

  /**
   * The editor surface; the binding only hands out the reference and configures nothing on it.
   */
  @NonNull
  public final SDPWebView richTextEditorWebView;

  /**
   * The two spinners come without adapters, so their entries must be supplied by the caller.
   */
  @NonNull
  public final AppCompatSpinner spinnerFontFamily;

  @NonNull
  public final AppCompatSpinner spinnerFontSize;

  /**
   * Only bind calls this, with the views it has already checked for null. Most parameters share
   * the type AppCompatImageButton, so a swapped argument here or in bind would still compile but
   * would bind the wrong button to a field. The argument order in bind's call must therefore match
   * this parameter list exactly.
   */
  private MemFragmentRichTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull AppCompatImageButton ibActionAlignCenter,
      @NonNull AppCompatImageButton ibActionAlignJustify,
      @NonNull AppCompatImageButton ibActionAlignLeft,
      @NonNull AppCompatImageButton ibActionAlignRight,
      @NonNull AppCompatImageButton ibActionBlockQuote,
      @NonNull AppCompatImageButton ibActionBold,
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
      @NonNull LinearLayout richTextEditorOptionsToolBar,
      @NonNull SDPWebView richTextEditorWebView, @NonNull AppCompatSpinner spinnerFontFamily,
      @NonNull AppCompatSpinner spinnerFontSize) {
    // Assignments only; no view is touched, so creating the binding has no effect on the layout.
    this.rootView = rootView;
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
  }

  /**
   * Narrowed return type lets callers use ConstraintLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static MemFragmentRichTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static MemFragmentRichTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot so inflate returns the layout's own root, not the
    // parent. The parent, when given, only supplies layout params; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.mem_fragment_rich_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Validation happens in bind for both inflate paths, so a layout missing any id fails here and
    // no half-filled binding is returned.
    return bind(root);
  }

  /**
   * Works on any view whose root is a ConstraintLayout and whose descendants carry all 28 ids; the
   * ids are checked in field order.
   */
  @NonNull
  public static MemFragmentRichTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this block with id still set to the id that failed, which
    // the code after the block turns into an error message. Only a full run of successful lookups
    // reaches the return inside.
    missingId: {
      // The id is stored before the lookup so that a break leaves it naming the view just looked
      // for.
      id = R.id.horizontal_scroll_view;
      // The search covers only descendants of rootView, never rootView itself.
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

      id = R.id.rich_text_editor_options_tool_bar;
      LinearLayout richTextEditorOptionsToolBar = ViewBindings.findChildViewById(rootView, id);
      if (richTextEditorOptionsToolBar == null) {
        break missingId;
      }

      // Same null check as the others: a layout variant without the web view fails here even when
      // every button and the toolbar were found.
      id = R.id.rich_text_editor_web_view;
      SDPWebView richTextEditorWebView = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all 28 lookups succeeded. The cast throws ClassCastException if the root
      // is not a ConstraintLayout, even though every child was found.
      return new MemFragmentRichTextBinding((ConstraintLayout) rootView, horizontalScrollView,
          ibActionAlignCenter, ibActionAlignJustify, ibActionAlignLeft, ibActionAlignRight,
          ibActionBlockQuote, ibActionBold, ibActionBulletedList, ibActionIndent,
          ibActionInsertHorizontalRule, ibActionInsertHyperLink, ibActionInsertImage,
          ibActionInsertMailToLink, ibActionInsertTable, ibActionItalic, ibActionLeftToRight,
          ibActionNumberedList, ibActionOutdent, ibActionRightToLeft, ibActionStrikeThrough,
          ibActionUnderLine, ibFontBackgroundColor, ibFontColor, ibRemoveFormatting,
          richTextEditorOptionsToolBar, richTextEditorWebView, spinnerFontFamily, spinnerFontSize);
    }
    // Turns the numeric id into a readable name of the form package:id/entry; for example, when
    // ib_action_bold is missing, the break above leaves id as R.id.ib_action_bold and the message
    // ends with id/ib_action_bold. Only the first missing view in lookup order is named, even if
    // several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, which keeps the @NonNull contract on bind and on both
    // inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
