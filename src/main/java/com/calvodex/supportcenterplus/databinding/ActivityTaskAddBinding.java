/*
 * Holds typed references to the views of the task-add layout so callers can reach each one without
 * looking it up again. The static inflate methods build the layout and pass its root to bind. bind
 * looks up every required child by resource id in a fixed order, wraps two included sub-layouts in
 * their own binding objects, and hands everything to the private constructor. If any lookup comes
 * back null, bind stops at that view and throws a NullPointerException naming its id, so an
 * instance only exists when every field is non-null. Fields never change after construction, and
 * getRoot returns the top-level RelativeLayout.
 */
package com.calvodex.supportcenterplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.supportcenterplus.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * that keeps the non-null guarantee on every public field. All fields are final, so a binding
 * stays tied to the one view tree it was built from; inflating again gives a new tree and a new
 * binding.
 */
public final class ActivityTaskAddBinding implements ViewBinding {
  /**
   * Top of the view tree. It is private and exposed only through getRoot, which returns it with
   * the narrower RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Plain ImageButton, unlike ibClose, which is looked up as an AppCompatImageButton; callers must
   * not swap the two types.
   */
  @NonNull
  public final ImageButton btnAddAttachments;

  /**
   * The TextInputEditText fields from here to etTaskType each have a TextInputLayout field with
   * the same suffix further down. Text is read and written on the et field, while the tv field is
   * the wrapping layout.
   */
  @NonNull
  public final TextInputEditText etTaskAccount;

  @NonNull
  public final TextInputEditText etTaskActualEndTime;

  @NonNull
  public final TextInputEditText etTaskActualStartTime;

  @NonNull
  public final TextInputEditText etTaskAdditionalCost;

  @NonNull
  public final TextInputEditText etTaskDays;

  @NonNull
  public final TextInputEditText etTaskDescription;

  @NonNull
  public final TextInputEditText etTaskEmailBefore;

  @NonNull
  public final TextInputEditText etTaskGroup;

  @NonNull
  public final TextInputEditText etTaskHours;

  @NonNull
  public final TextInputEditText etTaskMinutes;

  @NonNull
  public final TextInputEditText etTaskOwner;

  @NonNull
  public final TextInputEditText etTaskPriority;

  @NonNull
  public final TextInputEditText etTaskScheduledEndTime;

  @NonNull
  public final TextInputEditText etTaskScheduledStartTime;

  @NonNull
  public final TextInputEditText etTaskStatus;

  @NonNull
  public final TextInputEditText etTaskTitle;

  @NonNull
  public final TextInputEditText etTaskType;

  /**
   * Looked up as a FloatingActionButton, so the layout must declare that widget type under
   * fab_submit for the cast in bind to hold.
   */
  @NonNull
  public final FloatingActionButton fabSubmit;

  @NonNull
  public final AppCompatImageButton ibClose;

  @NonNull
  public final ImageView icNoAttachments;

  @NonNull
  public final NestedScrollView layAddTaskForm;

  /**
   * Holds the binding object of an included sub-layout rather than a View. Its inner views are
   * reached through that binding, and its own root is the view found under lay_error_message.
   */
  @NonNull
  public final LayoutEmptyMessageBinding layErrorMessage;

  /**
   * Same pattern as layErrorMessage: a nested binding built from the view found under lay_loading.
   */
  @NonNull
  public final LayoutLoadingBinding layLoading;

  @NonNull
  public final RelativeLayout layNoAttachmentsAvailable;

  @NonNull
  public final LinearLayout layTaskAttachments;

  @NonNull
  public final RelativeLayout layToolbar;

  /**
   * Declared as a SeekBar, so callers get SeekBar methods such as progress listeners, not just
   * ProgressBar ones.
   */
  @NonNull
  public final SeekBar progress;

  @NonNull
  public final RelativeLayout rlTask;

  /**
   * Only the RecyclerView reference is held here. Adapter and layout manager are not set by this
   * class and must be attached by the caller before items appear.
   */
  @NonNull
  public final RecyclerView rvTaskAttachments;

  @NonNull
  public final TextView tvPercentage;

  /**
   * The TextInputLayout fields from here to tvTaskType wrap the matching et fields above. Despite
   * the tv prefix they are layouts, not TextViews, so hint and error APIs live here.
   */
  @NonNull
  public final TextInputLayout tvTaskAccount;

  @NonNull
  public final TextInputLayout tvTaskActualEndTime;

  @NonNull
  public final TextInputLayout tvTaskActualStartTime;

  @NonNull
  public final TextInputLayout tvTaskAdditionalCost;

  @NonNull
  public final TextInputLayout tvTaskDays;

  @NonNull
  public final TextInputLayout tvTaskDescription;

  @NonNull
  public final TextInputLayout tvTaskEmailBefore;

  @NonNull
  public final TextInputLayout tvTaskGroup;

  @NonNull
  public final TextInputLayout tvTaskHours;

  @NonNull
  public final TextInputLayout tvTaskMinutes;

  @NonNull
  public final TextInputLayout tvTaskOwner;

  @NonNull
  public final TextInputLayout tvTaskPriority;

  @NonNull
  public final TextInputLayout tvTaskScheduledEndTime;

  @NonNull
  public final TextInputLayout tvTaskScheduledStartTime;

  @NonNull
  public final TextInputLayout tvTaskStatus;

  @NonNull
  public final TextInputLayout tvTaskTitle;

  @NonNull
  public final TextInputLayout tvTaskType;

  /**
   * Typed as MaterialTextView, unlike tvPercentage, which is a plain TextView; the layout must use
   * matching widget types for each.
   */
  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Takes one argument per field in declaration order, so adding a view means changing this
   * signature, the assignments, and the call in bind together. Arguments are stored as given, with
   * no checks, because bind has already rejected nulls.
   */
  private ActivityTaskAddBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnAddAttachments, @NonNull TextInputEditText etTaskAccount,
      @NonNull TextInputEditText etTaskActualEndTime,
      @NonNull TextInputEditText etTaskActualStartTime,
      @NonNull TextInputEditText etTaskAdditionalCost, @NonNull TextInputEditText etTaskDays,
      @NonNull TextInputEditText etTaskDescription, @NonNull TextInputEditText etTaskEmailBefore,
      @NonNull TextInputEditText etTaskGroup, @NonNull TextInputEditText etTaskHours,
      @NonNull TextInputEditText etTaskMinutes, @NonNull TextInputEditText etTaskOwner,
      @NonNull TextInputEditText etTaskPriority, @NonNull TextInputEditText etTaskScheduledEndTime,
      @NonNull TextInputEditText etTaskScheduledStartTime,
      @NonNull TextInputEditText etTaskStatus, @NonNull TextInputEditText etTaskTitle,
      @NonNull TextInputEditText etTaskType, @NonNull FloatingActionButton fabSubmit,
      @NonNull AppCompatImageButton ibClose, @NonNull ImageView icNoAttachments,
      @NonNull NestedScrollView layAddTaskForm, @NonNull LayoutEmptyMessageBinding layErrorMessage,
      @NonNull LayoutLoadingBinding layLoading,
      @NonNull RelativeLayout layNoAttachmentsAvailable, @NonNull LinearLayout layTaskAttachments,
      @NonNull RelativeLayout layToolbar, @NonNull SeekBar progress,
      @NonNull RelativeLayout rlTask, @NonNull RecyclerView rvTaskAttachments,
      @NonNull TextView tvPercentage, @NonNull TextInputLayout tvTaskAccount,
      @NonNull TextInputLayout tvTaskActualEndTime, @NonNull TextInputLayout tvTaskActualStartTime,
      @NonNull TextInputLayout tvTaskAdditionalCost, @NonNull TextInputLayout tvTaskDays,
      @NonNull TextInputLayout tvTaskDescription, @NonNull TextInputLayout tvTaskEmailBefore,
      @NonNull TextInputLayout tvTaskGroup, @NonNull TextInputLayout tvTaskHours,
      @NonNull TextInputLayout tvTaskMinutes, @NonNull TextInputLayout tvTaskOwner,
      @NonNull TextInputLayout tvTaskPriority, @NonNull TextInputLayout tvTaskScheduledEndTime,
      @NonNull TextInputLayout tvTaskScheduledStartTime, @NonNull TextInputLayout tvTaskStatus,
      @NonNull TextInputLayout tvTaskTitle, @NonNull TextInputLayout tvTaskType,
      @NonNull MaterialTextView tvTitle) {
    // Each assignment copies one argument into the matching final field. Java needs every final
    // field assigned exactly once here before the constructor returns.
    this.rootView = rootView;
    this.btnAddAttachments = btnAddAttachments;
    this.etTaskAccount = etTaskAccount;
    this.etTaskActualEndTime = etTaskActualEndTime;
    this.etTaskActualStartTime = etTaskActualStartTime;
    this.etTaskAdditionalCost = etTaskAdditionalCost;
    this.etTaskDays = etTaskDays;
    this.etTaskDescription = etTaskDescription;
    this.etTaskEmailBefore = etTaskEmailBefore;
    this.etTaskGroup = etTaskGroup;
    this.etTaskHours = etTaskHours;
    this.etTaskMinutes = etTaskMinutes;
    this.etTaskOwner = etTaskOwner;
    this.etTaskPriority = etTaskPriority;
    this.etTaskScheduledEndTime = etTaskScheduledEndTime;
    this.etTaskScheduledStartTime = etTaskScheduledStartTime;
    this.etTaskStatus = etTaskStatus;
    this.etTaskTitle = etTaskTitle;
    this.etTaskType = etTaskType;
    this.fabSubmit = fabSubmit;
    this.ibClose = ibClose;
    this.icNoAttachments = icNoAttachments;
    this.layAddTaskForm = layAddTaskForm;
    this.layErrorMessage = layErrorMessage;
    this.layLoading = layLoading;
    this.layNoAttachmentsAvailable = layNoAttachmentsAvailable;
    this.layTaskAttachments = layTaskAttachments;
    this.layToolbar = layToolbar;
    this.progress = progress;
    this.rlTask = rlTask;
    this.rvTaskAttachments = rvTaskAttachments;
    this.tvPercentage = tvPercentage;
    this.tvTaskAccount = tvTaskAccount;
    this.tvTaskActualEndTime = tvTaskActualEndTime;
    this.tvTaskActualStartTime = tvTaskActualStartTime;
    this.tvTaskAdditionalCost = tvTaskAdditionalCost;
    this.tvTaskDays = tvTaskDays;
    this.tvTaskDescription = tvTaskDescription;
    this.tvTaskEmailBefore = tvTaskEmailBefore;
    this.tvTaskGroup = tvTaskGroup;
    this.tvTaskHours = tvTaskHours;
    this.tvTaskMinutes = tvTaskMinutes;
    this.tvTaskOwner = tvTaskOwner;
    this.tvTaskPriority = tvTaskPriority;
    this.tvTaskScheduledEndTime = tvTaskScheduledEndTime;
    this.tvTaskScheduledStartTime = tvTaskScheduledStartTime;
    this.tvTaskStatus = tvTaskStatus;
    this.tvTaskTitle = tvTaskTitle;
    this.tvTaskType = tvTaskType;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same RelativeLayout passed to bind, so it can serve as an activity content view.
   * It returns the same object on every call.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching. Layout parameters of the root are then
   * resolved without a parent, as LayoutInflater does when given a null root.
   */
  @NonNull
  public static ActivityTaskAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout under an optional parent and optionally adds it. When attachToParent is
   * true, parent must be non-null, because addView is called on it directly.
   */
  @NonNull
  public static ActivityTaskAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching even when the caller wants the view attached. LayoutInflater
    // returns the parent instead of the inflated root when asked to attach, and bind needs the
    // layout root itself.
    View root = inflater.inflate(R.layout.activity_task_add, parent, false);
    // Attaching is done by hand after inflation, so root still refers to the layout's own top view
    // when handed to bind below.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required view makes this throw instead of returning a partial binding.
    return bind(root);
  }

  /**
   * Builds a binding from an already inflated view. rootView must be the top RelativeLayout of
   * this layout; any other type fails the cast at the end with a ClassCastException, after all
   * lookups have succeeded.
   */
  @NonNull
  public static ActivityTaskAddBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it still holds the id that failed,
    // which is what the error message after the block reports.
    int id;
    // Labelled block used as an early exit. Any failed lookup breaks out of it, skipping the
    // constructor call and falling through to the throw below. Only the return inside the block
    // leaves the method normally.
    missingId: {
      // Lookups run in a fixed order, and only the first missing view is reported. For example, if
      // both et_task_account and fab_submit were absent, id would hold the et_task_account value
      // at the break, and the message would name only that one.
      id = R.id.btn_add_attachments;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // the id. The result is assigned to the declared type without an explicit cast, so a widget
      // of another type under this id fails with a ClassCastException rather than the missing-id
      // error.
      ImageButton btnAddAttachments = ViewBindings.findChildViewById(rootView, id);
      // A null here means the layout in use has no view with this id, so the binding cannot be
      // completed.
      if (btnAddAttachments == null) {
        break missingId;
      }

      id = R.id.et_task_account;
      TextInputEditText etTaskAccount = ViewBindings.findChildViewById(rootView, id);
      if (etTaskAccount == null) {
        break missingId;
      }

      id = R.id.et_task_actual_end_time;
      TextInputEditText etTaskActualEndTime = ViewBindings.findChildViewById(rootView, id);
      if (etTaskActualEndTime == null) {
        break missingId;
      }

      id = R.id.et_task_actual_start_time;
      TextInputEditText etTaskActualStartTime = ViewBindings.findChildViewById(rootView, id);
      if (etTaskActualStartTime == null) {
        break missingId;
      }

      id = R.id.et_task_additional_cost;
      TextInputEditText etTaskAdditionalCost = ViewBindings.findChildViewById(rootView, id);
      if (etTaskAdditionalCost == null) {
        break missingId;
      }

      id = R.id.et_task_days;
      TextInputEditText etTaskDays = ViewBindings.findChildViewById(rootView, id);
      if (etTaskDays == null) {
        break missingId;
      }

      id = R.id.et_task_description;
      TextInputEditText etTaskDescription = ViewBindings.findChildViewById(rootView, id);
      if (etTaskDescription == null) {
        break missingId;
      }

      id = R.id.et_task_email_before;
      TextInputEditText etTaskEmailBefore = ViewBindings.findChildViewById(rootView, id);
      if (etTaskEmailBefore == null) {
        break missingId;
      }

      id = R.id.et_task_group;
      TextInputEditText etTaskGroup = ViewBindings.findChildViewById(rootView, id);
      if (etTaskGroup == null) {
        break missingId;
      }

      id = R.id.et_task_hours;
      TextInputEditText etTaskHours = ViewBindings.findChildViewById(rootView, id);
      if (etTaskHours == null) {
        break missingId;
      }

      id = R.id.et_task_minutes;
      TextInputEditText etTaskMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etTaskMinutes == null) {
        break missingId;
      }

      id = R.id.et_task_owner;
      TextInputEditText etTaskOwner = ViewBindings.findChildViewById(rootView, id);
      if (etTaskOwner == null) {
        break missingId;
      }

      id = R.id.et_task_priority;
      TextInputEditText etTaskPriority = ViewBindings.findChildViewById(rootView, id);
      if (etTaskPriority == null) {
        break missingId;
      }

      id = R.id.et_task_scheduled_end_time;
      TextInputEditText etTaskScheduledEndTime = ViewBindings.findChildViewById(rootView, id);
      if (etTaskScheduledEndTime == null) {
        break missingId;
      }

      id = R.id.et_task_scheduled_start_time;
      TextInputEditText etTaskScheduledStartTime = ViewBindings.findChildViewById(rootView, id);
      if (etTaskScheduledStartTime == null) {
        break missingId;
      }

      id = R.id.et_task_status;
      TextInputEditText etTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (etTaskStatus == null) {
        break missingId;
      }

      id = R.id.et_task_title;
      TextInputEditText etTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTaskTitle == null) {
        break missingId;
      }

      id = R.id.et_task_type;
      TextInputEditText etTaskType = ViewBindings.findChildViewById(rootView, id);
      if (etTaskType == null) {
        break missingId;
      }

      id = R.id.fab_submit;
      FloatingActionButton fabSubmit = ViewBindings.findChildViewById(rootView, id);
      if (fabSubmit == null) {
        break missingId;
      }

      id = R.id.ib_close;
      AppCompatImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.ic_no_attachments;
      ImageView icNoAttachments = ViewBindings.findChildViewById(rootView, id);
      if (icNoAttachments == null) {
        break missingId;
      }

      id = R.id.lay_add_task_form;
      NestedScrollView layAddTaskForm = ViewBindings.findChildViewById(rootView, id);
      if (layAddTaskForm == null) {
        break missingId;
      }

      id = R.id.lay_error_message;
      // Fetched as a plain View because it is the root of an included layout; its concrete type is
      // checked by that layout's own bind.
      View layErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (layErrorMessage == null) {
        break missingId;
      }
      // The nested bind performs its own lookups inside the included layout and may throw for
      // views missing there. Such a failure surfaces from this call, not from the missing-id
      // handling of this method.
      LayoutEmptyMessageBinding binding_layErrorMessage = LayoutEmptyMessageBinding.bind(layErrorMessage);

      id = R.id.lay_loading;
      View layLoading = ViewBindings.findChildViewById(rootView, id);
      if (layLoading == null) {
        break missingId;
      }
      // Same as the error-message include: a failure inside the loading layout is raised by its
      // own bind.
      LayoutLoadingBinding binding_layLoading = LayoutLoadingBinding.bind(layLoading);

      id = R.id.lay_no_attachments_available;
      RelativeLayout layNoAttachmentsAvailable = ViewBindings.findChildViewById(rootView, id);
      if (layNoAttachmentsAvailable == null) {
        break missingId;
      }

      id = R.id.lay_task_attachments;
      LinearLayout layTaskAttachments = ViewBindings.findChildViewById(rootView, id);
      if (layTaskAttachments == null) {
        break missingId;
      }

      id = R.id.lay_toolbar;
      RelativeLayout layToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layToolbar == null) {
        break missingId;
      }

      id = R.id.progress;
      // Requires a SeekBar under the id progress; a plain ProgressBar in the layout would fail the
      // assignment.
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rl_task;
      RelativeLayout rlTask = ViewBindings.findChildViewById(rootView, id);
      if (rlTask == null) {
        break missingId;
      }

      id = R.id.rv_task_attachments;
      RecyclerView rvTaskAttachments = ViewBindings.findChildViewById(rootView, id);
      if (rvTaskAttachments == null) {
        break missingId;
      }

      id = R.id.tv_percentage;
      TextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      id = R.id.tv_task_account;
      TextInputLayout tvTaskAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskAccount == null) {
        break missingId;
      }

      id = R.id.tv_task_actual_end_time;
      TextInputLayout tvTaskActualEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskActualEndTime == null) {
        break missingId;
      }

      id = R.id.tv_task_actual_start_time;
      TextInputLayout tvTaskActualStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskActualStartTime == null) {
        break missingId;
      }

      id = R.id.tv_task_additional_cost;
      TextInputLayout tvTaskAdditionalCost = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskAdditionalCost == null) {
        break missingId;
      }

      id = R.id.tv_task_days;
      TextInputLayout tvTaskDays = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDays == null) {
        break missingId;
      }

      id = R.id.tv_task_description;
      TextInputLayout tvTaskDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDescription == null) {
        break missingId;
      }

      id = R.id.tv_task_email_before;
      TextInputLayout tvTaskEmailBefore = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskEmailBefore == null) {
        break missingId;
      }

      id = R.id.tv_task_group;
      TextInputLayout tvTaskGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskGroup == null) {
        break missingId;
      }

      id = R.id.tv_task_hours;
      TextInputLayout tvTaskHours = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskHours == null) {
        break missingId;
      }

      id = R.id.tv_task_minutes;
      TextInputLayout tvTaskMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskMinutes == null) {
        break missingId;
      }

      id = R.id.tv_task_owner;
      TextInputLayout tvTaskOwner = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskOwner == null) {
        break missingId;
      }

      id = R.id.tv_task_priority;
      TextInputLayout tvTaskPriority = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskPriority == null) {
        break missingId;
      }

      id = R.id.tv_task_scheduled_end_time;
      TextInputLayout tvTaskScheduledEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskScheduledEndTime == null) {
        break missingId;
      }

      id = R.id.tv_task_scheduled_start_time;
      TextInputLayout tvTaskScheduledStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskScheduledStartTime == null) {
        break missingId;
      }

      id = R.id.tv_task_status;
      TextInputLayout tvTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskStatus == null) {
        break missingId;
      }

      id = R.id.tv_task_title;
      TextInputLayout tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      id = R.id.tv_task_type;
      TextInputLayout tvTaskType = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskType == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after every lookup above returned non-null. The cast of rootView to
      // RelativeLayout is checked here at runtime, and the two nested bindings are passed in place
      // of their raw views.
      return new ActivityTaskAddBinding((RelativeLayout) rootView, btnAddAttachments,
          etTaskAccount, etTaskActualEndTime, etTaskActualStartTime, etTaskAdditionalCost,
          etTaskDays, etTaskDescription, etTaskEmailBefore, etTaskGroup, etTaskHours, etTaskMinutes,
          etTaskOwner, etTaskPriority, etTaskScheduledEndTime, etTaskScheduledStartTime, etTaskStatus,
          etTaskTitle, etTaskType, fabSubmit, ibClose, icNoAttachments, layAddTaskForm,
          binding_layErrorMessage, binding_layLoading, layNoAttachmentsAvailable,
          layTaskAttachments, layToolbar, progress, rlTask, rvTaskAttachments, tvPercentage,
          tvTaskAccount, tvTaskActualEndTime, tvTaskActualStartTime, tvTaskAdditionalCost,
          tvTaskDays, tvTaskDescription, tvTaskEmailBefore, tvTaskGroup, tvTaskHours, tvTaskMinutes,
          tvTaskOwner, tvTaskPriority, tvTaskScheduledEndTime, tvTaskScheduledStartTime,
          tvTaskStatus, tvTaskTitle, tvTaskType, tvTitle);
    }
    // Reached only through a break, so id holds the failing lookup. getResourceName turns it into
    // the full package:type/entry form, for example a name ending in id/et_task_account.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces the layout mismatch as an exception with the resource name, so callers never
    // receive a binding with null fields. It is thrown whether or not the view was attached to a
    // parent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
