/*
 * Holds typed references to the views of R.layout.activity_task_details and creates them in one of
 * two ways: by inflating that layout, or by binding a view that was already inflated from it. The
 * static inflate and bind methods hand the layout id and a binding component to the data binding
 * library, which returns an instance of this type. A subclass, such as
 * ActivityTaskDetailsBindingImpl, fills every final field through the protected constructor.
 * Fields typed ListItemPropertiesBinding, LayoutEmptyMessageBinding or LayoutLoadingBinding hold
 * bindings of included layouts rather than plain views.
 */
package com.calvodex.supportcenterplus.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

/**
 * Abstract so that a subclass performs the view lookup; callers use only the fields and the static
 * factories.
 */
@SuppressWarnings("unused")
@SuppressLint("NonConstantResourceId")
public abstract class ActivityTaskDetailsBinding extends ViewDataBinding {
  /**
   * Each of the seven ListItemPropertiesBinding fields wraps one included row, and that row's own
   * views are reached through the wrapping binding, not through this class.
   */
  @NonNull
  public final ListItemPropertiesBinding additionalCost;

  @NonNull
  public final CoordinatorLayout attachmentLayout;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final MaterialCardView cvTask1;

  @NonNull
  public final ListItemPropertiesBinding emailBefore;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageButton ibAttachments;

  @NonNull
  public final RelativeLayout layTaskDetailsToolbar;

  @NonNull
  public final MaterialCardView layWebView;

  @NonNull
  public final LinearLayout llTaskDescription;

  @NonNull
  public final NestedScrollView nsvTaskDetails;

  @NonNull
  public final MaterialTextView scheduledDate;

  @NonNull
  public final MaterialTextView scheduledDateLabel;

  @NonNull
  public final BottomAppBar taskDetailsBottomAppBar;

  @NonNull
  public final AppCompatImageButton taskDetailsIbClose;

  /**
   * Binding of an included layout, not a view, so its inner views are reached through it.
   */
  @NonNull
  public final LayoutEmptyMessageBinding taskDetailsLayEmptyMessage;

  @NonNull
  public final LayoutLoadingBinding taskDetailsLayLoading;

  /**
   * The layout's root view, which ActivityTaskDetailsBindingImpl takes from slot 0 of its mapped
   * views.
   */
  @NonNull
  public final CoordinatorLayout taskDetailsParent;

  @NonNull
  public final ListItemPropertiesBinding tvAccount;

  @NonNull
  public final ListItemPropertiesBinding tvActualEndDate;

  @NonNull
  public final ListItemPropertiesBinding tvActualStartDate;

  @NonNull
  public final MaterialTextView tvAttachmentCount;

  @NonNull
  public final TextView tvDescriptionText;

  @NonNull
  public final ListItemPropertiesBinding tvEstimatedEffort;

  @NonNull
  public final ListItemPropertiesBinding tvPercentage;

  @NonNull
  public final MaterialTextView tvPriority;

  @NonNull
  public final MaterialTextView tvRequester;

  @NonNull
  public final MaterialTextView tvSubject;

  @NonNull
  public final TextView tvTaskDetailsId;

  @NonNull
  public final MaterialTextView tvTaskGroup;

  @NonNull
  public final MaterialTextView tvTaskStatus;

  @NonNull
  public final MaterialTextView tvTaskType;

  @NonNull
  public final WebView wvDescription;

  /**
   * Stores each reference exactly as given; the subclass decides what is passed, including whether
   * an included binding exists at all.
   */
  protected ActivityTaskDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListItemPropertiesBinding additionalCost, CoordinatorLayout attachmentLayout,
      MaterialCardView cardView, MaterialCardView cvTask1, ListItemPropertiesBinding emailBefore,
      FloatingActionButton fab, ImageButton ibAttachments, RelativeLayout layTaskDetailsToolbar,
      MaterialCardView layWebView, LinearLayout llTaskDescription, NestedScrollView nsvTaskDetails,
      MaterialTextView scheduledDate, MaterialTextView scheduledDateLabel,
      BottomAppBar taskDetailsBottomAppBar, AppCompatImageButton taskDetailsIbClose,
      LayoutEmptyMessageBinding taskDetailsLayEmptyMessage, LayoutLoadingBinding taskDetailsLayLoading,
      CoordinatorLayout taskDetailsParent, ListItemPropertiesBinding tvAccount,
      ListItemPropertiesBinding tvActualEndDate, ListItemPropertiesBinding tvActualStartDate,
      MaterialTextView tvAttachmentCount, TextView tvDescriptionText,
      ListItemPropertiesBinding tvEstimatedEffort, ListItemPropertiesBinding tvPercentage,
      MaterialTextView tvPriority, MaterialTextView tvRequester, MaterialTextView tvSubject,
      TextView tvTaskDetailsId, MaterialTextView tvTaskGroup, MaterialTextView tvTaskStatus,
      MaterialTextView tvTaskType, WebView wvDescription) {
    // _localFieldCount tells the base class how many observable fields this binding watches;
    // ActivityTaskDetailsBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.additionalCost = additionalCost;
    this.attachmentLayout = attachmentLayout;
    this.cardView = cardView;
    this.cvTask1 = cvTask1;
    this.emailBefore = emailBefore;
    this.fab = fab;
    this.ibAttachments = ibAttachments;
    this.layTaskDetailsToolbar = layTaskDetailsToolbar;
    this.layWebView = layWebView;
    this.llTaskDescription = llTaskDescription;
    this.nsvTaskDetails = nsvTaskDetails;
    this.scheduledDate = scheduledDate;
    this.scheduledDateLabel = scheduledDateLabel;
    this.taskDetailsBottomAppBar = taskDetailsBottomAppBar;
    this.taskDetailsIbClose = taskDetailsIbClose;
    this.taskDetailsLayEmptyMessage = taskDetailsLayEmptyMessage;
    this.taskDetailsLayLoading = taskDetailsLayLoading;
    this.taskDetailsParent = taskDetailsParent;
    this.tvAccount = tvAccount;
    this.tvActualEndDate = tvActualEndDate;
    this.tvActualStartDate = tvActualStartDate;
    this.tvAttachmentCount = tvAttachmentCount;
    this.tvDescriptionText = tvDescriptionText;
    this.tvEstimatedEffort = tvEstimatedEffort;
    this.tvPercentage = tvPercentage;
    this.tvPriority = tvPriority;
    this.tvRequester = tvRequester;
    this.tvSubject = tvSubject;
    this.tvTaskDetailsId = tvTaskDetailsId;
    this.tvTaskGroup = tvTaskGroup;
    this.tvTaskStatus = tvTaskStatus;
    this.tvTaskType = tvTaskType;
    this.wvDescription = wvDescription;
  }

  /**
   * Uses the library's default component; root and attachToRoot are passed through unchanged to
   * the four-argument overload.
   */
  @NonNull
  public static ActivityTaskDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The library inflates the layout and returns the binding registered for it, cast to this type;
   * a non-null component replaces the default one.
   */
  @NonNull
  @Deprecated
  public static ActivityTaskDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTaskDetailsBinding>inflateInternal(inflater, R.layout.activity_task_details, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place getRoot() into a
   * hierarchy itself.
   */
  @NonNull
  public static ActivityTaskDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the single-argument inflate, but with an explicit component.
   */
  @NonNull
  @Deprecated
  public static ActivityTaskDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTaskDetailsBinding>inflateInternal(inflater, R.layout.activity_task_details, null, false, component);
  }

  /**
   * Wraps a view that already holds this layout instead of inflating a new one.
   */
  public static ActivityTaskDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTaskDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind is told the layout id, and the cast relies on the view having been inflated
    // from activity_task_details.
    return (ActivityTaskDetailsBinding)bind(component, view, R.layout.activity_task_details);
  }
}
