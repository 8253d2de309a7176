/*
 * Provides the screen for creating a task or editing an existing one, either on its own or under a
 * request when a request id arrives in the intent. onCreate reads the intent extras, registers the
 * LiveData observers, builds the form and asks the view model for allowed values; when those
 * arrive, defaults are applied and every view is filled from the view model. After that, text
 * watchers, pick-list callbacks and date callbacks write the user's input back into the same view
 * model fields. Submit normalises the effort fields and picks one of four view-model calls. A
 * successful create with picked files then uploads them before the screen closes with RESULT_OK.
 */
package com.calvodex.supportcenterplus.task.view

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.utils.IntentKeys
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.attachment.model.AttachmentListResponse
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityTaskAddBinding
import com.calvodex.supportcenterplus.request.add.viewadd.RecyclerViewAdapter
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.richtexteditor.RichTextEditorActivity
import com.calvodex.supportcenterplus.task.model.TaskDetailsResponse
import com.calvodex.supportcenterplus.task.viewmodel.AddTaskViewModel
import com.calvodex.supportcenterplus.utils.Constants
import com.calvodex.supportcenterplus.utils.DateTimePickerDialog
import com.calvodex.supportcenterplus.utils.FileChooserBottomSheetFragment
import com.calvodex.supportcenterplus.utils.IDateTimePickerInterface
import com.calvodex.supportcenterplus.utils.SCPUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Implements the callbacks for the file chooser, the pick-list sheet and the date picker.
 * onAttachFragment hands this activity to each of those fragments as they attach, so their
 * selections come back into the on*Selected methods below.
 */
class TaskAddActivity : BaseActivity(), FileChooserBottomSheetFragment.UploadOptionItemCallback,
    ITaskPickListInterface, IDateTimePickerInterface {

    /**
     * Non-null only when the intent carried task JSON. It switches the whole screen into edit
     * mode: the header text, hiding the attachment section, the success message, and the choice
     * between the edit and add calls on submit.
     */
    private var taskDetails: TaskDetailsResponse.Task? = null
    /**
     * Obtained through ViewModelProvider, so it is scoped to this activity and outlives
     * configuration changes. Because of that, form values held here survive rotation, which is why
     * onCreate repopulates from taskDetails only on a fresh start.
     */
    val viewModel: AddTaskViewModel by lazy {
        ViewModelProvider(this)[AddTaskViewModel::class.java]
    }
    private lateinit var taskAttachments: List<AttachmentListResponse.Attachment>
    /**
     * Points at the root relative layout and is passed to SCPUtil.onUpdateMenuHandle when an
     * upload option is launched.
     */
    lateinit var snackBarAnchor: RelativeLayout

    lateinit var binding: ActivityTaskAddBinding

    /**
     * Created in setupAdapter from the view model's Uri list. setupAttachmentsSection and the
     * observers touch it, so setupAdapter must run first or the lateinit access throws.
     */
    private lateinit var attachmentAdapter: RecyclerViewAdapter<Uri>
    /**
     * Written to and read from the instance-state bundle under OPTION_PICKED, so it survives
     * recreation.
     */
    private var optionPicked: String? = null
    /**
     * A single request code for both camera and storage permission requests;
     * onRequestPermissionsResult reacts only to this value.
     */
    private val FAB_BUTTON_REQUEST_CODE = 400
    /**
     * Holds the upload option that is waiting on a permission grant. An empty value means nothing
     * is pending, and it is cleared once the option is replayed.
     */
    private var uploadOptionChosen = ""
    /**
     * Collects the subscriptions that validate files returned from the attachment pickers.
     */
    private var compositeDisposable = CompositeDisposable()


    /**
     * The order of the steps matters. getIntentData must run before setupUi, because setupUi reads
     * requestId and taskDetails, and setupAdapter must run before setupAttachmentsSection, which
     * registers an observer on the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTaskAddBinding.inflate(layoutInflater)
        setContentView(binding.root)
        snackBarAnchor = binding.rlTask
        getIntentData()
        setObserver()
        setupUi()
        setupAdapter()
        setupAttachmentsSection()
        setupClickListener()
        // On a fresh start in edit mode, the task's values are copied into the view model. After
        // recreation the view model already holds the user's edits, so only the email-before text
        // is redrawn.
        if (savedInstanceState == null) {
            if (taskDetails != null) populateTaskDetails() else setEmailBeforeValue()
        } else {
            setEmailBeforeValue()
        }
        // Allowed values are fetched only if the view model does not have them yet, so a rotation
        // does not trigger a second request. When a request id is present, the request-scoped
        // variant is used.
        if (viewModel.taskAllowedValues == null) {
            if (viewModel.requestId != null) {
                viewModel.getRequestTaskAllowedValues(viewModel.requestId!!)
            } else {
                viewModel.getTaskAllowedValues()
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Restores the picked option before super runs, so it is already set when restored views
        // and fragments come back.
        optionPicked = savedInstanceState.getString(OPTION_PICKED)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(OPTION_PICKED, optionPicked)
    }

    /**
     * Only the first grant result is checked. For example, tapping Camera without permission
     * stores the camera option and requests permission; if that is granted, the stored option is
     * launched here and then cleared. A denial only shows a message.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == FAB_BUTTON_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (uploadOptionChosen != "") {
                    SCPUtil.onUpdateMenuHandle(uploadOptionChosen, this, snackBarAnchor)
                    uploadOptionChosen = ""
                }
            } else {
                SCPUtil.displayMessage(getString(R.string.scp_mobile_general_permissions_denied_message))
            }
        }
    }


    /**
     * Switches between the attachment list and the "no attachments" placeholder. onChanged covers
     * full refreshes such as notifyDataSetChanged, and onItemRangeRemoved covers removing single
     * files. With zero items the placeholder is shown, otherwise the list.
     */
    private fun setupAttachmentsSection() {
        attachmentAdapter.registerAdapterDataObserver(object :
            RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                if (attachmentAdapter.itemCount == 0) {
                    binding.rvTaskAttachments.visibility = View.GONE
                    binding.layNoAttachmentsAvailable.visibility = View.VISIBLE
                } else {
                    binding.rvTaskAttachments.visibility = View.VISIBLE
                    binding.layNoAttachmentsAvailable.visibility = View.GONE
                }
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                if (attachmentAdapter.itemCount == 0) {
                    binding.rvTaskAttachments.visibility = View.GONE
                    binding.layNoAttachmentsAvailable.visibility = View.VISIBLE
                } else {
                    binding.rvTaskAttachments.visibility = View.VISIBLE
                    binding.layNoAttachmentsAvailable.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Wires every form control. Each pick-list field has two entry points: tapping the text opens
     * the sheet, while the end icon either clears the current value or, when nothing is set, opens
     * the same sheet.
     */
    private fun setupClickListener() {
        binding.fabSubmit.setOnClickListener {
            // The title is validated from the visible text rather than from viewModel.title, and a
            // title made only of whitespace counts as empty.
            val title = binding.tvTaskTitle.editText!!.text.toString()
            if (title.trim().isNotBlank()) {
                // Normalises the effort fields before saving. Because setText fires the text
                // watchers, the carried values reach the view model before the call. For example,
                // 0 days, 0 hours and 150 minutes become 0, 2 and 30.
                updateMinutes()
                updateHours()
                // Four outcomes: with no request id it edits or adds a standalone task; with a
                // request id it edits or adds a task under that request. Which one is used depends
                // on whether taskDetails is set.
                if (viewModel.requestId == null) {
                    if (taskDetails != null) {
                        viewModel.editTask(taskDetails!!.id)
                    } else {
                        viewModel.addTask()
                    }
                } else {
                    if (taskDetails != null) {
                        viewModel.editRequestTask(taskDetails!!.id, viewModel.requestId!!)
                    } else {
                        viewModel.addRequestTask(viewModel.requestId!!)
                    }
                }
            } else {
                // For an empty title it shows the mandatory-field error, scrolls the form to the
                // title and shakes it. The title's text watcher clears this error again on the
                // next keystroke.
                binding.tvTaskTitle.isErrorEnabled = true
                binding.tvTaskTitle.error =
                    getString(R.string.scp_mobile_general_mandatory_field)
                scrollToPositionAndAnimate()
            }
        }
        // Opens the rich text editor with the current HTML description. The edited HTML returns
        // through onActivityResult under the DESCRIPTION request code.
        binding.etTaskDescription.setOnClickListener {
            val intent = Intent(this, RichTextEditorActivity::class.java)
            intent.putExtra("input_string", viewModel.description)
            intent.putExtra("is_editable", true)
            intent.putExtra(
                "Title",
                getString(R.string.scp_mobile_general_description)
            )
            startActivityForResult(intent, DESCRIPTION)
        }
        binding.etTaskEmailBefore.setOnClickListener {
            openBottomSheet(
                EMAIL_BEFORE,
                getString(R.string.scp_mobile_task_email_me_before_scheduled_date)
            )
        }
        // The end icon shows a close drawable while a value is set (see updatePriorityField), so
        // here it clears the value; with no value set it opens the picker instead. The same
        // pattern is repeated for type, owner, group and account.
        binding.tvTaskPriority.setEndIconOnClickListener {
            if (viewModel.priority != null) {
                viewModel.priority = null
                updatePriorityField()
            } else {
                openBottomSheet(PRIORITY, getString(R.string.scp_mobile_request_priority))
            }
        }
        binding.tvTaskPriority.editText!!.setOnClickListener {
            openBottomSheet(PRIORITY, getString(R.string.scp_mobile_request_priority))
        }
        binding.tvTaskStatus.editText!!.setOnClickListener {
            openBottomSheet(STATUS, getString(R.string.scp_mobile_request_status))
        }
        binding.tvTaskType.setEndIconOnClickListener {
            if (viewModel.taskType != null) {
                viewModel.taskType = null
                updateTaskTypeField()
            } else {
                openBottomSheet(TASK_TYPE, getString(R.string.scp_mobile_task_type))
            }
        }
        binding.etTaskType.setOnClickListener {
            openBottomSheet(TASK_TYPE, getString(R.string.scp_mobile_task_type))
        }
        binding.btnAddAttachments.setOnClickListener {
            val fileChooserBottomSheetFragment = FileChooserBottomSheetFragment()
            fileChooserBottomSheetFragment.show(
                supportFragmentManager,
                fileChooserBottomSheetFragment.tag
            )
        }
        binding.tvTaskOwner.setEndIconOnClickListener {
            if (viewModel.owner != null) {
                viewModel.owner = null
                updateOwnerField()
            } else {
                openBottomSheet(OWNER, getString(R.string.scp_mobile_task_owner))
            }
        }
        binding.etTaskOwner.setOnClickListener {
            openBottomSheet(OWNER, getString(R.string.scp_mobile_task_owner))
        }
        binding.tvTaskGroup.setEndIconOnClickListener {
            if (viewModel.group != null) {
                viewModel.group = null
                updateGroupField()
            } else {
                openBottomSheet(GROUP, getString(R.string.scp_mobile_request_details_group))
            }
        }
        binding.etTaskGroup.setOnClickListener {
            openBottomSheet(GROUP, getString(R.string.scp_mobile_request_details_group))
        }
        binding.tvTaskAccount.setEndIconOnClickListener {
            if (viewModel.account != null) {
                viewModel.account = null
                updateAccountField()
            } else {
                openBottomSheet(ACCOUNT, getString(R.string.scp_mobile_accounts_account_contact_detail))
            }
        }
        binding.etTaskAccount.setOnClickListener {
            openBottomSheet(ACCOUNT, getString(R.string.scp_mobile_accounts_account_contact_detail))
        }
        // The start picker is capped at the current end time and the end picker is floored at the
        // current start time, so the two chosen times cannot cross. A null bound is simply not
        // passed.
        binding.etTaskScheduledStartTime.setOnClickListener {
            openDateTimePicker(
                viewModel.scheduledStartTime,
                viewModel.scheduledEndTime, null,
                SCHEDULED_START_TIME
            )
        }
        binding.etTaskScheduledEndTime.setOnClickListener {
            openDateTimePicker(
                viewModel.scheduledEndTime,
                null,
                viewModel.scheduledStartTime, SCHEDULED_END_TIME
            )
        }
        binding.etTaskActualStartTime.setOnClickListener {
            openDateTimePicker(
                viewModel.actualStartTime,
                viewModel.actualEndTime,
                null,
                ACTUAL_START_TIME
            )
        }
        binding.etTaskActualEndTime.setOnClickListener {
            openDateTimePicker(
                viewModel.actualEndTime,
                null,
                viewModel.actualStartTime,
                ACTUAL_END_TIME
            )
        }
        binding.ibClose.setOnClickListener {
            onBackPressed()
        }
    }

    private fun scrollToPositionAndAnimate() {
        // Stops any fling that is still running, so the smooth scroll to the title field is not
        // overridden by leftover momentum.
        binding.layAddTaskForm.fling(0)
        binding.layAddTaskForm.smoothScrollTo(0, binding.tvTaskTitle.top)
        SCPUtil.shakeAnimation(this, binding.tvTaskTitle)
    }

    /**
     * Handles two kinds of result: the edited description from the rich text editor, and files
     * returned from the camera, gallery or file pickers.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DESCRIPTION && resultCode == RESULT_OK) {
            // The returned HTML is stored unchanged; it is converted to styled text only for
            // display in updateDescriptionField.
            val richText = data?.getStringExtra("result_html_string")
            viewModel.description = richText
            updateDescriptionField()
        } else if (requestCode == IntentKeys.REQ_GALLERY_CODE || requestCode == IntentKeys.REQ_CAMERA_CODE || requestCode == IntentKeys.REQ_FILE_CODE && resultCode == RESULT_OK) {
            // Results of the attachment pickers
            compositeDisposable.add(
                SCPUtil.validateUploadFile(
                    this,
                    requestCode,
                    resultCode,
                    data
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableCompletableObserver() {
                        // After validation succeeds, the picked Uri is appended both to the view
                        // model list, which survives rotation, and to the adapter, which shows it.
                        // A result with no Uri adds nothing.
                        override fun onComplete() {
                            data?.data?.let { uri ->
                                viewModel.attachmentsList.add(uri)
                                attachmentAdapter.add(uri)
                            }
                        }

                        // A failed validation shows the exception's message when it has one,
                        // otherwise a general upload failure text, anchored to the submit button.
                        override fun onError(e: Throwable) {
                            showSnackBar(
                                binding.fabSubmit,
                                e.message ?: getString(R.string.scp_mobile_general_upload_common_failure)
                            )
                        }
                    })
            )
        }
    }

    /**
     * A null description calls setText(null), which empties the field. Otherwise the HTML is
     * rendered in legacy mode into the read-only description text.
     */
    private fun updateDescriptionField() {
        viewModel.description.let {
            val html =
                if (it == null) null else HtmlCompat.fromHtml(
                    viewModel.description!!,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            binding.tvTaskDescription.editText!!.setText(html)
        }
    }

    /**
     * Passes the field key under "filed_to_be_updated" (the key is spelled exactly this way) plus
     * a title. The sheet reports the choice through the matching on*Selected callback.
     */
    private fun openBottomSheet(field: String, title: String) {
        val taskPickListBottomSheet = AddTaskPickListBottomSheet()
        val bundle = Bundle()
        bundle.putString("filed_to_be_updated", field)
        bundle.putString("Title", title)
        taskPickListBottomSheet.arguments = bundle
        taskPickListBottomSheet.show(supportFragmentManager, "add_task_bottomsheet")
    }


    /**
     * Any dialog still tagged "date_dialog" is removed in the same transaction that shows the new
     * one, so only one picker exists at a time. All dates are passed as strings in
     * Constants.Constant.dateTimeFormat, and null values are left out of the bundle.
     */
    private fun openDateTimePicker(
        defaultTime: Date?,
        maxDate: Date?,
        minDate: Date?,
        fieldToBeUpdated: String
    ) {
        val transaction = supportFragmentManager.beginTransaction()
        val previousDialog = supportFragmentManager.findFragmentByTag("date_dialog")
        previousDialog?.let {
            transaction.remove(it)
        }
        transaction.addToBackStack(null)
        val dialog = DateTimePickerDialog()
        val bundle = Bundle()
        defaultTime?.let {
            bundle.putString(
                "default_time",
                Constants.Constant.dateTimeFormat.format(defaultTime.time)
            )
        }
        maxDate?.let {
            bundle.putString(
                "max_date",
                Constants.Constant.dateTimeFormat.format(maxDate.time)
            )
        }
        minDate?.let {
            bundle.putString(
                "min_date",
                Constants.Constant.dateTimeFormat.format(minDate.time)
            )
        }
        bundle.putString("filed_to_be_updated", fieldToBeUpdated)

        dialog.arguments = bundle
        dialog.show(transaction, "date_dialog")
    }

    /**
     * The task arrives as JSON. A missing extra makes Gson return null, which leaves taskDetails
     * null and keeps the screen in add mode. An account passed in the intent pre-fills only its
     * name.
     */
    private fun getIntentData() {
        val taskDetailsResponseString = intent.getStringExtra("task_details")
        val taskDetailsResponse =
            Gson().fromJson(taskDetailsResponseString, TaskDetailsResponse::class.java)
        if (taskDetailsResponse != null) taskDetails = taskDetailsResponse.task
        viewModel.requestId = intent.getStringExtra("request_id")
        (intent.getSerializableExtra(ACCOUNT) as RequestListResponse.Request.Account?)?.let {
            viewModel.account = it.name
        }
    }

    /**
     * Copies the task into the view model field by field. owner falls back to markedOwner when
     * owner is null, and group is copied only for tasks under a request, since the group field is
     * hidden otherwise.
     */
    private fun populateTaskDetails() {
        taskDetails?.let {
            viewModel.title = it.title
            viewModel.description = it.description
            viewModel.additionalCost = it.additionalCost ?: ""
            viewModel.status = it.status
            viewModel.priority = it.priority
            viewModel.owner = it.owner ?: it.markedOwner
            viewModel.account = it.account
            // emailBefore is a count of milliseconds held as text. Text that is missing or not a
            // number becomes 0, which is shown as "never".
            viewModel.emailBefore = it.emailBefore?.toLongOrNull() ?: 0
            setEmailBeforeValue()
            if (viewModel.requestId != null) viewModel.group = it.group
            viewModel.taskType = it.taskType
            // Effort values keep only the text before the first space, so "3 hours" is stored as
            // "3".
            it.estimatedEffortDays?.let { estimatedEffortDays ->
                viewModel.estimatedEffortDays = estimatedEffortDays.substringBefore(" ")
            }
            it.estimatedEffortHours?.let { estimatedEffortHours ->
                viewModel.estimatedEffortHours = estimatedEffortHours.substringBefore(" ")
            }
            it.estimatedEffortMinutes?.let { estimatedEffortMinutes ->
                viewModel.estimatedEffortMinutes = estimatedEffortMinutes.substringBefore(" ")
            }
            // Each time is given in epoch milliseconds as text and is turned into a Date.
            it.scheduledStartTime?.let {scheduledStartTime ->
                viewModel.scheduledStartTime =
                    Date(scheduledStartTime.value.toLong())
            }
            it.scheduledEndTime?.let { scheduledEndTime ->
                viewModel.scheduledEndTime =
                    Date(scheduledEndTime.value.toLong())
            }
            it.actualEndTime?.let { actualEndTime ->
                viewModel.actualEndTime = Date(
                    actualEndTime.value.toLong()
                )
            }
            it.actualStartTime?.let { actualStartTime ->
                viewModel.actualStartTime =
                    Date(actualStartTime.value.toLong())
            }
            viewModel.progressCompleted = it.percentageCompletion.toInt()
        }
    }

    /**
     * Chooses the largest unit the value fits, with every conversion truncating. For example,
     * 1,800,000 ms gives 30 minutes, 5,400,000 ms gives 1 hour, 43,200,000 ms gives 12 hours,
     * 172,800,000 ms gives 2 days, and 604,800,000 ms gives 1 week. A value longer than 7 days
     * leaves the field empty.
     */
    private fun setEmailBeforeValue() {
        val emailBeforeText: String = when {
            viewModel.emailBefore == 0L -> {
                getString(R.string.scp_mobile_task_never)
            }
            TimeUnit.MINUTES.convert(viewModel.emailBefore!!, TimeUnit.MILLISECONDS) < 60 -> {
                val minutes =
                    TimeUnit.MINUTES.convert(viewModel.emailBefore!!, TimeUnit.MILLISECONDS)
                "$minutes " + resources.getQuantityString(
                    R.plurals.scp_mobile_task_details_minutes,
                    minutes.toInt()
                )
            }
            TimeUnit.HOURS.convert(viewModel.emailBefore!!, TimeUnit.MILLISECONDS) <= 12 -> {
                val hours = TimeUnit.HOURS.convert(viewModel.emailBefore!!, TimeUnit.MILLISECONDS)
                "$hours " + resources.getQuantityString(
                    R.plurals.scp_mobile_task_details_hours,
                    hours.toInt()
                )
            }
            TimeUnit.DAYS.convert(viewModel.emailBefore!!, TimeUnit.MILLISECONDS) < 7 -> {
                val days = TimeUnit.DAYS.convert(viewModel.emailBefore!!, TimeUnit.MILLISECONDS)
                "$days " + resources.getQuantityString(
                    R.plurals.scp_mobile_task_details_days,
                    days.toInt()
                )
            }
            TimeUnit.DAYS.convert(
                viewModel.emailBefore!!,
                TimeUnit.MILLISECONDS
            ) == 7L -> {
                val days = TimeUnit.DAYS.convert(viewModel.emailBefore!!, TimeUnit.MILLISECONDS)
                "${(days / 7)} " + resources.getQuantityString(
                    R.plurals.scp_mobile_task_details_weeks,
                    (days / 7).toInt()
                )
            }
            else -> {
                ""
            }
        }
        binding.tvTaskEmailBefore.editText!!.setText(emailBeforeText)
    }

    private fun setupUi() {
        // The group field appears only for tasks under a request, and the account field only for
        // standalone tasks.
        binding.tvTaskGroup.visibility = if (viewModel.requestId != null) View.VISIBLE else View.GONE
        binding.tvTaskAccount.visibility = if (viewModel.requestId != null) View.GONE else View.VISIBLE
        if (taskDetails == null) {
            binding.tvTitle.text = getString(R.string.scp_mobile_task_add_task)
            // Attachments can be added only while creating a task; in edit mode the section is
            // hidden.
            binding.layTaskAttachments.visibility = View.VISIBLE
        } else {
            binding.tvTitle.text = getString(R.string.scp_mobile_task_edit_task)
            binding.layTaskAttachments.visibility = View.GONE
        }
        // Every change of the progress bar, including setting it from code in populateData, writes
        // the percentage to the view model and updates the label next to it.
        binding.progress.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                viewModel.progressCompleted = progress
                binding.tvPercentage.text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })
        // Appends " *" to the title hint to mark the field as mandatory.
        resources.getString(R.string.scp_mobile_request_add_title).let { title ->
            "$title *".let {
                binding.tvTaskTitle.hint = it
            }
        }
        // These tags are the same keys passed to the date picker. onDateTimeSelected uses them
        // with findViewWithTag to find which field to fill.
        binding.etTaskScheduledStartTime.tag = SCHEDULED_START_TIME
        binding.etTaskActualStartTime.tag = ACTUAL_START_TIME
        binding.etTaskActualEndTime.tag = ACTUAL_END_TIME
        binding.etTaskScheduledEndTime.tag = SCHEDULED_END_TIME
        // Each text watcher mirrors the trimmed text into the view model on every change, whether
        // the user typed it or code set it. The title watcher also clears the error and the helper
        // text.
        binding.etTaskTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.tvTaskTitle.isErrorEnabled = false
                viewModel.title = s.toString().trim()
                binding.tvTaskTitle.isHelperTextEnabled = false
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        binding.etTaskAdditionalCost.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.additionalCost = s.toString().trim()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        binding.etTaskHours.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.estimatedEffortHours = s.toString().trim()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        binding.etTaskDays.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.estimatedEffortDays = s.toString().trim()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        binding.etTaskMinutes.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.estimatedEffortMinutes = s.toString().trim()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Normalisation runs on both gaining and losing focus, so the carries appear as soon as
        // the user moves between the effort fields.
        binding.etTaskMinutes.setOnFocusChangeListener { view, b -> updateMinutes() }
        binding.etTaskHours.setOnFocusChangeListener { view, b -> updateHours() }
    }

    /**
     * Runs only when minutes is not empty. Empty days or hours are read as 0 and written back as
     * "0". Hours carry into days only when minutes overflowed, so a large hours value on its own
     * is left to updateHours. For example, 1 day, 20 hours and 250 minutes become 2 days, 0 hours
     * and 10 minutes.
     */
    private fun updateMinutes() {
        if (binding.etTaskMinutes.text.toString() != "") {
            var days: Long = if (binding.etTaskDays.text.toString() != "") binding.etTaskDays.text.toString()
                .toLong() else 0
            var hours: Long =
                if (binding.etTaskHours.text.toString() != "") binding.etTaskHours.text.toString()
                    .toLong() else 0
            var minutes: Long = if (binding.etTaskMinutes.text.toString() != "") binding.etTaskMinutes.text.toString()
                .toLong() else 0
            if (minutes >= 60) {
                hours += minutes / 60
                minutes %= 60
                if (hours >= 24) {
                    days += hours / 24
                    hours %= 24
                }
            }
            binding.etTaskDays.setText(days.toString())
            binding.etTaskHours.setText(hours.toString())
            binding.etTaskMinutes.setText(minutes.toString())
        }
    }

    /**
     * Runs only when hours is not empty and carries whole days. For example, 1 day and 50 hours
     * become 3 days and 2 hours.
     */
    private fun updateHours() {
        if (binding.etTaskHours.text.toString() != "") {
            var days = if (binding.etTaskDays.text.toString() != "") binding.etTaskDays.text.toString()
                .toLong() else 0L
            var hours =
                if (binding.etTaskHours.text.toString() != "") binding.etTaskHours.text.toString()
                    .toLong() else 0L
            if (hours >= 24) {
                days += hours / 24
                hours %= 24
            }
            binding.etTaskHours.setText(hours.toString())
            binding.etTaskDays.setText(days.toString())
        }
    }

    private fun setupAdapter() {
        binding.rvTaskAttachments.layoutManager = LinearLayoutManager(this)
        // The adapter is built on the view model's Uri list, so the files picked before a rotation
        // are listed again afterwards.
        attachmentAdapter = getAttachmentAdapter(viewModel.attachmentsList)
        binding.rvTaskAttachments.adapter = attachmentAdapter
    }

    private fun setObserver() {
        // Messages from the view model are shown as long toasts.
        viewModel.showSnackBarLiveEvent.observe(this, {
            showToast(it, Toast.LENGTH_LONG)
        })
        // Tracks the add or edit call. RUNNING shows a progress dialog whose text depends on the
        // mode; FAILED and NO_NETWORK show the message; LOGOUT hands the message to logout.
        viewModel.addNetworkStatus.observe(this, { paginationNetworkState ->
            when (paginationNetworkState.status) {
                PaginationStatus.RUNNING -> {
                    val message = if (taskDetails == null) {
                        getString(R.string.scp_mobile_task_creating_task)
                    } else {
                        getString(R.string.scp_mobile_task_updating_task)
                    }
                    showProgress(message)
                }
                PaginationStatus.SUCCESS -> {
                    hideProgress()
                    // A new task that has picked files does not close yet: the files are uploaded,
                    // and attachmentsUploadNetworkState finishes the screen. If building the file
                    // parts fails, no upload starts and the screen stays open.
                    if (taskDetails == null) {
                        if (attachmentAdapter.itemCount > 0) {
                            val filesMultipartList = getAttachmentsMultipartBody()
                            filesMultipartList?.let { it1 -> viewModel.addAttachments(it1) }
                        } else {
                            val successMessage =
                                getString(R.string.scp_mobile_task_add_task_success)
                            showToast(successMessage, Toast.LENGTH_SHORT)
                            finishTask()
                        }
                    } else {
                        val successMessage =
                            getString(R.string.scp_mobile_task_edit_task_success)
                        showToast(successMessage, Toast.LENGTH_SHORT)
                        finishTask()
                    }
                }
                PaginationStatus.FAILED, PaginationStatus.NO_NETWORK -> {
                    hideProgress()
                    showToast(paginationNetworkState.message!!, Toast.LENGTH_LONG)
                }
                PaginationStatus.LOGOUT -> {
                    hideProgress()
                    logout(paginationNetworkState.message)
                }
                else -> {
                }
            }
        })
        // Tracks the attachment upload. SUCCESS and FAILED both close the screen, because the task
        // itself was already created. NO_NETWORK and EMPTY only hide the progress dialog and leave
        // the screen open.
        viewModel.attachmentsUploadNetworkState.observe(this, {
            when (it?.status) {
                PaginationStatus.SUCCESS -> {
                    hideProgress()
                    attachmentAdapter.notifyDataSetChanged()
                    val successMessage = getString(R.string.scp_mobile_task_add_task_success)
                    showToast(successMessage, Toast.LENGTH_SHORT)
                    finishTask()
                }
                PaginationStatus.FAILED, PaginationStatus.NO_NETWORK, PaginationStatus.EMPTY -> {
                    hideProgress()
                    if (it.status == PaginationStatus.FAILED) {
                        showToast(it.message!!, Toast.LENGTH_LONG)
                        finishTask()
                    }
                }
                PaginationStatus.RUNNING -> {
                    showProgress(getString(R.string.scp_mobile_attachment_attachment_upload_message))
                }
                else -> {
                }
            }
        })
        // Tracks loading of the allowed values. While loading, or on an error, the form and the
        // submit button are hidden. An error with either of two fixed server messages also opens
        // the logout dialog.
        viewModel.metaInfoNetworkStatus.observe(this, {
            when (it.status) {
                PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK, PaginationStatus.FAILED -> {
                    binding.layAddTaskForm.visibility = View.GONE
                    binding.layErrorMessage.root.visibility = View.VISIBLE
                    binding.layErrorMessage.tvErrorMessage.text = it.message
                    binding.fabSubmit.visibility = View.GONE
                    binding.layErrorMessage.ivErrorIcon.setImageResource(it.imageRes)
                    binding.layLoading.root.visibility = View.GONE
                    if (it.message == "Support Rep key in the request is invalid. Unable to authenticate." || it.message == "Roles for the current user had changed. Login again.") {
                        logoutDialog(it.message)
                    }
                }
                PaginationStatus.RUNNING -> {
                    binding.layAddTaskForm.visibility = View.GONE
                    binding.layLoading.root.visibility = View.VISIBLE
                    binding.fabSubmit.visibility = View.GONE
                    binding.layErrorMessage.root.visibility = View.GONE
                }
                PaginationStatus.SUCCESS -> {
                    binding.layAddTaskForm.visibility = View.VISIBLE
                    binding.layErrorMessage.root.visibility = View.GONE
                    binding.fabSubmit.visibility = View.VISIBLE
                    binding.layLoading.root.visibility = View.GONE
                    // Defaults are applied before populateData, so the default status and owner
                    // are shown in the form.
                    setDefaultValue()
                    populateData()
                }
                else -> {
                }
            }
        })
    }

    private fun finishTask() {
        // Closes with RESULT_OK and an empty intent.
        setResult(RESULT_OK, Intent())
        finish()
    }

    /**
     * Applies only when creating a task and only to fields still unset. Status prefers an entry
     * named "open", compared case-insensitively, and otherwise takes the first allowed status.
     * Owner becomes the signed-in technician when that id appears in the owner list, compared as
     * strings.
     */
    private fun setDefaultValue() {
        if (viewModel.status == null && taskDetails == null) {
            viewModel.taskAllowedValues?.allowedValues?.status?.let { statusList ->
                val openStatus =
                    statusList.firstOrNull { status -> status.name.equals("open", true) }
                viewModel.status = openStatus ?: statusList[0]
            }
        }
        if (viewModel.owner == null && taskDetails == null) {
            viewModel.taskAllowedValues?.allowedValues?.owner?.let { list ->
                val item =
                    list.firstOrNull { it.id == AppDelegate.appDelegate.authenticationManager.technicianId.toString() }
                item?.let {
                    viewModel.owner = it
                }
            }
        }
    }

    /**
     * Pushes every view model value into its view. The setText calls fire the text watchers, which
     * write the same trimmed values back, so the view model and the views agree afterwards.
     */
    private fun populateData() {
        binding.tvTaskTitle.editText!!.setText(viewModel.title)
        binding.tvTaskAdditionalCost.editText!!.setText(viewModel.additionalCost)
        updateDateInField(viewModel.scheduledEndTime, binding.tvTaskScheduledEndTime)
        updateDateInField(viewModel.scheduledStartTime, binding.tvTaskScheduledStartTime)
        updateDateInField(viewModel.actualStartTime, binding.tvTaskActualStartTime)
        updateDateInField(viewModel.actualEndTime, binding.tvTaskActualEndTime)
        binding.progress.progress = viewModel.progressCompleted
        updateEstimatedEffort()
        updateStatusField()
        updatePriorityField()
        updateTaskTypeField()
        updateOwnerField()
        updateGroupField()
        updateAccountField()
        updateDescriptionField()
        // Refreshes the list only when files are held; the adapter observer then swaps out the
        // placeholder.
        if (viewModel.attachmentsList.isNotEmpty()) attachmentAdapter.notifyDataSetChanged()
    }

    private fun updateEstimatedEffort() {
        binding.etTaskHours.setText(viewModel.estimatedEffortHours ?: "")
        binding.etTaskDays.setText(viewModel.estimatedEffortDays ?: "")
        binding.etTaskMinutes.setText(viewModel.estimatedEffortMinutes ?: "")
    }


    /**
     * A null date leaves whatever text the field already shows.
     */
    private fun updateDateInField(date: Date?, editableDateTimeInputLayout: TextInputLayout) {
        date?.let {
            editableDateTimeInputLayout.editText!!.setText(
                Constants.Constant.dateTimeFormat.format(
                    date
                )
            )
        }
    }

    /**
     * Same display rule as the other pick-list fields: with no value, show the drop-down icon and
     * the "select" text; with a value, show the close icon and its name, or "-" when the name is
     * null.
     */
    private fun updateStatusField() {
        if (viewModel.status == null) {
            binding.tvTaskStatus.setEndIconDrawable(R.drawable.ic_drop_down)
            binding.tvTaskStatus.editText!!.setText(getString(R.string.scp_mobile_request_add_select_message))
        } else {
            binding.tvTaskStatus.setEndIconDrawable(R.drawable.ic_close)
            val status =
                viewModel.status?.name ?: "-"
            binding.tvTaskStatus.editText!!.setText(status)
        }
    }

    private fun updateGroupField() {
        val group = viewModel.group?.name ?: getString(R.string.scp_mobile_request_add_select_message)
        binding.tvTaskGroup.editText!!.setText(group)
        if (viewModel.group == null) {
            binding.tvTaskGroup.setEndIconDrawable(R.drawable.ic_drop_down)
        } else {
            binding.tvTaskGroup.setEndIconDrawable(R.drawable.ic_close)
        }
    }

    private fun updateAccountField() {
        val account = viewModel.account ?: getString(R.string.scp_mobile_request_add_select_message)
        binding.tvTaskAccount.editText!!.setText(account)
        if (viewModel.account == null) {
            binding.tvTaskAccount.setEndIconDrawable(R.drawable.ic_drop_down)
        } else {
            binding.tvTaskAccount.setEndIconDrawable(R.drawable.ic_close)
        }
    }

    private fun updateOwnerField() {
        if (viewModel.owner == null) {
            binding.tvTaskOwner.setEndIconDrawable(R.drawable.ic_drop_down)
            binding.tvTaskOwner.editText!!.setText(getString(R.string.scp_mobile_request_add_select_message))
        } else {
            binding.tvTaskOwner.setEndIconDrawable(R.drawable.ic_close)
            val owner =
                viewModel.owner?.name ?: "-"
            binding.tvTaskOwner.editText!!.setText(owner)
        }
    }

    /**
     * Hands this activity to the picker, pick-list and file-chooser fragments as they attach.
     * Because this also runs when the fragment manager restores them after recreation, an open
     * dialog keeps reporting back to the new activity.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is DateTimePickerDialog) {
            fragment.setCallback(this)
        }
        if (fragment is AddTaskPickListBottomSheet) {
            fragment.setCallback(this)
        }
        if (fragment is FileChooserBottomSheetFragment) {
            fragment.setNavigationListener(this)
        }
    }

    private fun updatePriorityField() {
        if (viewModel.priority == null) {
            binding.tvTaskPriority.setEndIconDrawable(R.drawable.ic_drop_down)
            binding.tvTaskPriority.editText!!.setText(getString(R.string.scp_mobile_request_add_select_message))
        } else {
            binding.tvTaskPriority.setEndIconDrawable(R.drawable.ic_close)
            val priority = viewModel.priority!!.name ?: "-"
            binding.tvTaskPriority.editText!!.setText(priority)
        }
    }

    private fun updateTaskTypeField() {
        if (viewModel.taskType == null) {
            binding.tvTaskType.setEndIconDrawable(R.drawable.ic_drop_down)
            binding.tvTaskType.editText!!.setText(getString(R.string.scp_mobile_request_add_select_message))
        } else {
            binding.tvTaskType.setEndIconDrawable(R.drawable.ic_close)
            val taskType =
                viewModel.taskType?.name ?: "-"
            binding.tvTaskType.editText!!.setText(taskType)
        }
    }

    /**
     * The tag decides both which view model time is set and which tagged EditText receives the
     * formatted text.
     */
    override fun onDateTimeSelected(dateTime: String, timeInMillis: Long, tagToBeUpdated: String) {
        when (tagToBeUpdated) {
            SCHEDULED_END_TIME -> {
                viewModel.scheduledEndTime = Date(timeInMillis)
            }
            SCHEDULED_START_TIME -> {
                viewModel.scheduledStartTime = Date(timeInMillis)
            }
            ACTUAL_END_TIME -> {
                viewModel.actualEndTime = Date(timeInMillis)
            }
            ACTUAL_START_TIME -> {
                viewModel.actualStartTime = Date(timeInMillis)
            }
        }
        binding.layAddTaskForm.findViewWithTag<EditText>(tagToBeUpdated).setText(dateTime)
    }

    override fun onDateTimeSelected(dateTime: String, fieldToBeUpdated: Int) {
    }

    override fun onUdfValueSelected(udfSelection: String?, udfKey: String) {
    }

    /**
     * Picking the "select" entry clears the priority. An item with a null name is copied with the
     * name "-", so the field always shows something.
     */
    override fun onPrioritySelected(selectedDataItem: TaskDetailsResponse.Task.Priority) {
        if (selectedDataItem.name != getString(R.string.scp_mobile_request_add_select_message)) {
            if (selectedDataItem.name != null) {
                viewModel.priority = selectedDataItem
            } else {
                val ownerInfoObj = TaskDetailsResponse.Task.Priority(
                    selectedDataItem.color,
                    selectedDataItem.id,
                    "-"
                )
                viewModel.priority = ownerInfoObj
            }
        } else {
            viewModel.priority = null
        }
        updatePriorityField()
    }

    /**
     * Follows the same rules as priority, but writes the selected item's name straight into the
     * field instead of calling updateStatusField.
     */
    override fun onStatusSelected(selectedDataItem: TaskDetailsResponse.Task.Status) {
        if (selectedDataItem.name != getString(R.string.scp_mobile_request_add_select_message)) {
            if (selectedDataItem.name != null) {
                viewModel.status = selectedDataItem
            } else {
                val ownerInfoObj = TaskDetailsResponse.Task.Status(
                    selectedDataItem.color,
                    selectedDataItem.id,
                    "-"
                )
                viewModel.status = ownerInfoObj
            }
        } else {
            viewModel.status = null
        }
        binding.tvTaskStatus.editText!!.setText(selectedDataItem.name)
    }

    /**
     * Any group choice, including clearing the group, also clears the owner and redraws its field.
     */
    override fun onGroupSelected(selectedDataItem: RequestListResponse.Request.Group) {
        if (selectedDataItem.name != getString(R.string.scp_mobile_request_add_select_message)) {
            viewModel.group = selectedDataItem
        } else {
            viewModel.group = null
        }
        updateGroupField()
        viewModel.owner = null
        updateOwnerField()
    }

    override fun onOwnerSelected(selectedDataItem: TaskDetailsResponse.Task.Owner) {
        if (selectedDataItem.name != getString(R.string.scp_mobile_request_add_select_message)) {
            if (selectedDataItem.name != null) {
                viewModel.owner = selectedDataItem
            } else {
                val ownerInfoObj = TaskDetailsResponse.Task.Owner(
                    selectedDataItem.emailId,
                    selectedDataItem.id,
                    "-"
                )
                viewModel.owner = ownerInfoObj
            }
        } else {
            viewModel.owner = null
        }
        updateOwnerField()
    }

    override fun onTaskTypeSelected(selectedDataItem: TaskDetailsResponse.Task.TaskType) {
        if (selectedDataItem.name != getString(R.string.scp_mobile_request_add_select_message)) {
            if (selectedDataItem.name != null) {
                viewModel.taskType = selectedDataItem
            } else {
                val taskType = TaskDetailsResponse.Task.TaskType(
                    selectedDataItem.color,
                    selectedDataItem.id,
                    "-"
                )
                viewModel.taskType = taskType
            }
        } else {
            viewModel.taskType = null
        }
        updateTaskTypeField()
    }

    /**
     * The value is in milliseconds; setEmailBeforeValue turns it into the text shown.
     */
    override fun onEmailBeforeSelected(selectedDataItem: Long) {
        viewModel.emailBefore = selectedDataItem
        setEmailBeforeValue()
    }

    /**
     * The account is kept only as its name string. Picking the "select" entry clears it.
     */
    override fun onAccountSelected(selectedDataItem: String) {
        if (selectedDataItem != getString(R.string.scp_mobile_request_add_select_message)) {
            viewModel.account = selectedDataItem
        } else {
            viewModel.account = null
        }
        updateAccountField()
    }

    /**
     * Options are matched against the localized option labels, and anything that is neither camera
     * nor gallery is treated as the file option. Camera needs camera permission, and gallery and
     * file need storage permission. Without permission, the id is stored and the request is made;
     * onRequestPermissionsResult then replays the option.
     */
    override fun onUploadOptionItemClicked(id: String) {
        if (id == getString(R.string.scp_mobile_general_upload_option_camera)) {
            if (SCPUtil.isCameraPermissionGranted(this)) {
                SCPUtil.onUpdateMenuHandle(
                    getString(R.string.scp_mobile_general_upload_option_camera),
                    this,
                    snackBarAnchor
                )
            } else {
                uploadOptionChosen = id
                SCPUtil.requestCameraPermission(this, FAB_BUTTON_REQUEST_CODE)
            }
        } else if (id == getString(R.string.scp_mobile_general_upload_option_gallery)) {
            if (SCPUtil.isStoragePermissionGranted(this)) {
                SCPUtil.onUpdateMenuHandle(
                    getString(R.string.scp_mobile_general_upload_option_gallery),
                    this,
                    snackBarAnchor
                )
            } else {
                uploadOptionChosen = id
                SCPUtil.requestStoragePermission(this, FAB_BUTTON_REQUEST_CODE)
            }
        } else {
            // if item id == upload option file
            if (SCPUtil.isStoragePermissionGranted(this)) {
                SCPUtil.onUpdateMenuHandle(
                    getString(R.string.scp_mobile_general_upload_option_file),
                    this,
                    snackBarAnchor
                )
            } else {
                uploadOptionChosen = id
                SCPUtil.requestStoragePermission(this, FAB_BUTTON_REQUEST_CODE)
            }
        }
    }

    /**
     * Reads each picked file fully into memory and names the parts "file 0", "file 1" and so on,
     * in adapter order. Any exception, such as a null stream or an unknown type, shows a failure
     * snackbar and returns null, so no upload is made.
     */
    private fun getAttachmentsMultipartBody(): Array<MultipartBody.Part>? {
        val listFiles = ArrayList<MultipartBody.Part>()
        return try {
            for (i in 0 until attachmentAdapter.itemCount) {
                val uri = attachmentAdapter.getItem(i)!!
                val inputStream = this.contentResolver.openInputStream(uri)
                val fileInBytes = inputStream!!.readBytes()
                val type = SCPUtil.getUriType(uri, this)
                val body = fileInBytes.toRequestBody(type!!.toMediaTypeOrNull())
                val imageName = SCPUtil.getImageName(uri)
                listFiles.add(MultipartBody.Part.createFormData("file $i", imageName, body))
            }
            listFiles.toTypedArray()
        } catch (e: Exception) {
            showSnackBar(binding.fabSubmit, getString(R.string.scp_mobile_general_upload_common_failure))
            null
        }

    }

    private fun getAttachmentAdapter(uriList: ArrayList<Uri>) = TaskAddActivityAttachmentAdapter(uriList, this)

    /**
     * Returns the file's size for the given Uri as text formatted by
     * SCPUtil.humanReadableByteCountSI.
     */
    fun getFileSizeInMB(uri: Uri): String {
        return SCPUtil.humanReadableByteCountSI(SCPUtil.getImageSize(uri))
    }

    /**
     * The string keys serve several purposes: they are the field keys sent to the pick-list sheet,
     * the field and tag keys used by the date picker and its views, and, for ACCOUNT, the intent
     * extra key. DESCRIPTION is the request code for the rich text editor.
     */
    companion object {
        private const val OPTION_PICKED = "option_picked"
        const val TASK_TYPE = "task_type"
        const val OWNER = "owner"
        const val GROUP = "group"
        const val PRIORITY = "priority"
        const val STATUS = "status"
        const val SCHEDULED_START_TIME = "scheduled_start_time"
        const val SCHEDULED_END_TIME = "scheduled_end_time"
        const val ACTUAL_START_TIME = "actual_start_time"
        const val ACTUAL_END_TIME = "actual_end_time"
        const val EMAIL_BEFORE = "email_before"
        const val ADD_TASK_RESULT = 2000
        const val DESCRIPTION = 201
        const val ACCOUNT = "account"
    }
}
