/*
 * Adds a new request or edits an existing one, using a template's fields plus an HTML description
 * and, when adding, file attachments. onCreate reads "template_id" and the optional "request_id"
 * (empty means add mode), builds the views and observers, and loads the template only if the
 * activity-scoped RequestViewModel has no API state yet. Submitting validates the adapter's input,
 * wraps it under "request" as JSON and calls addRequest or editRequest. After an add, observers
 * chain attachment upload, a request list refresh and a local database insert, then open the
 * details screen. The shared `loading` field picks which progress UI each API state change shows.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.supportcenterplus.utils.IntentKeys
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.GsonBuilder
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityAddRequestDetailsBinding
import com.calvodex.supportcenterplus.request.add.model.RequestTemplateDataSet
import com.calvodex.supportcenterplus.request.add.viewtemplate.RequestAddTemplateActivity
import com.calvodex.supportcenterplus.request.details.model.RequestDetailsResponse
import com.calvodex.supportcenterplus.request.details.view.RequestDetailsActivity
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.richtexteditor.RichTextEditorActivity
import com.calvodex.supportcenterplus.utils.Constants
import com.calvodex.supportcenterplus.utils.DateTimePickerDialog
import com.calvodex.supportcenterplus.utils.FileChooserBottomSheetFragment
import com.calvodex.supportcenterplus.utils.IDateTimePickerInterface
import com.calvodex.supportcenterplus.utils.SCPObject
import com.calvodex.supportcenterplus.utils.SCPUtil
import com.calvodex.supportcenterplus.utils.SCPWebViewClient
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.abs
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.io.readBytes

/**
 * Also acts as the callback for the template adapter, the file chooser sheet, the date-time
 * picker, touches on the description web view and Handler messages that separate plain taps from
 * link clicks.
 */
class RequestAddActivity : BaseActivity(), RequestAddAdapter.IRequestAddInterface,
    FileChooserBottomSheetFragment.UploadOptionItemCallback, IDateTimePickerInterface,
    View.OnTouchListener,
    Handler.Callback {

    /**
     * Values for `loading`: 0 swaps the whole form for a loading layout, 1 keeps the form and
     * shows a progress dialog, 2 keeps the form with no progress UI.
     */
    companion object {
        const val DEFAULT_LOADING = 0
        const val PROGRESS_LOADING = 1
        const val NO_LOADING = 2
    }

    /**
     * Running total in bytes, increased by SCPUtil.currentFileSize after each attachment passes
     * validation; nothing in this class lowers it when attachments change.
     */
    internal var fileSize = 0L

    /**
     * Assigned first in onCreate, so every other member may use it from then on.
     */
    internal lateinit var addRequestDetailsBinding: ActivityAddRequestDetailsBinding

    private var exit = false

    /**
     * Activity-scoped, so its LiveData, attachmentsList and isAddRequest outlive a configuration
     * change while the activity is recreated.
     */
    val requestViewModel by lazy {
        ViewModelProviders.of(this).get(RequestViewModel::class.java)
    }

    /**
     * Set only by the addRequestResponse observer. The requestList observer and setResult read it,
     * so they must not run before an add or edit response arrives.
     */
    private lateinit var currentAddedRequestResponse: RequestDetailsResponse

    /**
     * Built in inflateAttachmentsLayout over the view model's attachmentsList;
     * getAttachmentsMultipartBody reads its items to build the upload.
     */
    private lateinit var attachmentAdapter: RecyclerViewAdapter<Uri>

    private var isServiceTemplate: Boolean = false
    /**
     * True once the adapter reports through onStatusChange that a status change has been handled.
     * It is reset to false whenever another template is picked, and a false value makes
     * runAddRequestTask stop and ask for status comments.
     */
    private var statusChange: Boolean = false

    /**
     * Empty means add mode, anything else is the id of the request being edited. It decides the
     * heading, whether the attachment section shows, and whether addRequest or editRequest is
     * called.
     */
    private var requestId: String = ""
    /**
     * Filled either from the template picker result or from the requestTemplateName observer.
     */
    private lateinit var templateName: String
    private lateinit var templateId: String
    private lateinit var requestTemplateAdapter: RequestAddAdapter

    private lateinit var snackBarAnchor: ConstraintLayout

    /**
     * HTML of the description field. It is sent to the rich text editor and written back into the
     * adapter at descriptionPosition, which stays -1 until the observer finds a field whose
     * jsonKey is the lowercased description label.
     */
    var description: String? = ""
    var descriptionPosition: Int = -1
    /**
     * Holds one of the companion constants and is read by handleRequestApiStatus on every state
     * change.
     */
    var loading = 0

    private var compositeDisposable = CompositeDisposable()

    /**
     * Row that the date picker was opened for, kept until onDateTimeSelected hands the chosen date
     * back to the adapter.
     */
    lateinit var adapterDataItem: RequestTemplateDataSet

    var adapterItemPosition = 0

    //for web view
    private var prevDx = 0f
    /**
     * prevDx and prevDy keep the ACTION_DOWN point, so onTouch can tell a tap from a drag on
     * ACTION_UP.
     */
    private var prevDy = 0f
    private lateinit var handler: Handler // handles tap and link messages from the web view
    /**
     * Set by the web view client when a link is clicked and cleared by message 0. A non-null value
     * tells the delayed tap message that the tap landed on a link.
     */
    private var hyperlinkUrl: Uri? = null

    /**
     * Fragment tag used when showing the date-time picker dialog.
     */
    val tag: String = "add_request_bottom_sheet"
    val VALID_EMAIL_ADDRESS_REGEX: Pattern =
        Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}\$", Pattern.CASE_INSENSITIVE)

    /**
     * Upload option waiting for a permission answer. onRequestPermissionsResult runs it once the
     * permission is granted and then clears it.
     */
    private var uploadOptionChosen: String = ""
    /**
     * Permission request code shared by the camera and storage requests in
     * onUploadOptionItemClicked; it is the only code onRequestPermissionsResult acts on.
     */
    private val FAB_BUTTON_REQUEST_CODE = 400
    val ADD_REQUEST_ATTACHMENT_BUTTON_REQUEST_CODE = 500
    /**
     * Status name captured from the adapter the first time a template is picked. While it is
     * empty, runAddRequestTask skips the status-change check.
     */
    private var initialStatus = ""

    /**
     * Order matters: the template adapter and attachment adapter must exist before setupObservers,
     * because the observers write into them as soon as LiveData delivers a value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRequestDetailsBinding = ActivityAddRequestDetailsBinding.inflate(layoutInflater)
        setContentView(addRequestDetailsBinding.root)
        // The template id extra is required; the `!!` throws if the caller did not supply it.
        templateId = intent.getStringExtra("template_id")!!
        requestId = intent.getStringExtra("request_id") ?: ""
        handler = Handler(this)
        // In edit mode attachments are not offered, so the section and its list are hidden from
        // the start.
        if (requestId != "") {
            addRequestDetailsBinding.attachmentLayout.visibility = View.GONE
            addRequestDetailsBinding.attachmentLayoutRecyclerView.visibility = View.GONE
        }
        setupTitle()
        setupTemplate()
        setupAddDone()
        initLayout()
        setupDescription()
        setupObservers()
        setupDb()
        // A non-null state means the view model already loaded or is loading the template before a
        // recreation, so it is not fetched again. The two-argument call also loads the values of
        // the request being edited.
        if (requestViewModel.requestApiState.value == null) {
            if (requestId == "") {
                requestViewModel.getRequestTemplate(templateId)
            } else {
                requestViewModel.getRequestTemplate(templateId, requestId)
            }
        }
    }

    /**
     * Back never closes the screen directly; it always goes through the leave confirmation.
     */
    override fun onBackPressed() {
        leavePage()
    }

    private fun setupTitle() {
        if (requestId == "") {
            addRequestDetailsBinding.tvRequestHeading.text =
                getString(R.string.scp_mobile_request_add_add_request)
        } else {
            addRequestDetailsBinding.tvRequestHeading.text =
                getString(R.string.scp_mobile_request_add_edit_request)
        }
        addRequestDetailsBinding.requestAddDetailsIbClose.setOnClickListener {
            leavePage()
        }
    }

    /**
     * Confirmation dialog shared by the back button and the close icon. Only "leave" closes the
     * screen; "stay" or cancelling the dialog keeps the form and its input.
     */
    private fun leavePage() {
        val alert = MaterialAlertDialogBuilder(this, R.style.MyDialogTheme).setTitle(getString(R.string.scp_mobile_general_leave))
            .setMessage(getString(R.string.scp_mobile_general_leave_page_warning))
            .setPositiveButton(getString(R.string.scp_mobile_general_leave)) { di, _ ->
                exit = true
                di.dismiss()
                // Calls the superclass back handling, because this class's own onBackPressed would
                // open the dialog again instead of leaving.
                super.onBackPressed()
            }
            .setNegativeButton(getString(R.string.scp_mobile_general_stay)) { dialog, _ ->
                dialog.dismiss()
            }
        val dialog = alert.create()
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Opens the template picker with request code 1000; onActivityResult applies the chosen
     * template.
     */
    private fun setupTemplate() {
        addRequestDetailsBinding.tvRequestAddDetails.setOnClickListener {
            startActivityForResult(
                Intent(this, RequestAddTemplateActivity::class.java),
                1000
            )
        }
    }

    private fun setupDb() {
        requestViewModel.setupDb()
    }

    /**
     * Only the shared camera and storage code is handled. An empty result array, as when the
     * request is interrupted, counts as a denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            FAB_BUTTON_REQUEST_CODE -> {
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Runs the option the user chose before the permission prompt, then clears it
                    // so a later grant cannot run it again.
                    if (uploadOptionChosen != "") {
                        SCPUtil.onUpdateMenuHandle(
                            uploadOptionChosen,
                            this@RequestAddActivity,
                            snackBarAnchor
                        )
                        uploadOptionChosen = ""
                    }
                } else {
                    SCPUtil.displayMessage(getString(R.string.scp_mobile_general_permissions_denied_message))
                }
            }
        }
    }

    /**
     * Checks only the network here; permissions are checked per option in
     * onUploadOptionItemClicked after the user picks one in the sheet. Without a network, a
     * snackbar shows and the sheet is not opened.
     */
    private fun checkPermissions() {
        if (!SCPUtil.checkNetworkConnection()) {
            SCPUtil.showNetworkErrorSnackbar(snackBarAnchor)
        } else {
            val fileChooserBottomSheetFragment = FileChooserBottomSheetFragment()
            fileChooserBottomSheetFragment.show(
                supportFragmentManager,
                fileChooserBottomSheetFragment.tag
            )
        }
    }

    /**
     * Two separate when blocks: the first handles gallery, camera and file results for
     * attachments, the second handles the template picker (1000) and the rich text editor (26662).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            /**
             * To upload pictures and files
             */
            IntentKeys.REQ_GALLERY_CODE, IntentKeys.REQ_CAMERA_CODE, IntentKeys.REQ_FILE_CODE -> {
                // Validation runs on the io scheduler and its result is delivered on the main
                // thread, so the adapter and views change only on the UI thread. The subscription
                // is held in compositeDisposable.
                compositeDisposable.add(
                    SCPUtil.validateUploadFile(
                        this,
                        requestCode,
                        resultCode,
                        intent
                    ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableCompletableObserver() {
                            override fun onComplete() {
                                // Added before the attachment itself, so the total counts every
                                // file that passed validation.
                                fileSize += SCPUtil.currentFileSize
                                // 1015 is the camera capture, the others carry the picked uri
                                val uri =
                                    if (requestCode == IntentKeys.REQ_CAMERA_CODE) {
                                        SCPUtil.photoURI
                                    } else {
                                        intent?.data
                                    }
                                // Adds the Uri to the adapter and to the view model's list, then
                                // shows the list if it was collapsed.
                                attachmentAdapter.add(uri!!)
                                requestViewModel.attachmentsList.add(uri)
                                if (addRequestDetailsBinding.attachmentLayoutRecyclerView.visibility == View.GONE) {
                                    addRequestDetailsBinding.attachmentLayoutRecyclerView.visibility =
                                        View.VISIBLE
                                }
                                // Posted so the scroll runs after the new row has been laid out
                                // and the scroll view has reached its new height.
                                addRequestDetailsBinding.requestTemplateNestedScrollView.post {
                                    addRequestDetailsBinding.requestTemplateNestedScrollView.fullScroll(
                                        View.FOCUS_DOWN
                                    )
                                }
                            }

                            override fun onError(e: Throwable) {
                                // On a failed validation only a snackbar shows; nothing is added
                                // to the attachments or the size total.
                                SCPUtil.showSnackbar(snackBarAnchor, e.message)
                            }

                        })
                )
            }
        }

        when (requestCode) {
            /**
             * To add request template
             */
            1000 -> {
                // Only result code 100 applies a new template; any other result leaves the current
                // form untouched.
                if (resultCode == 100) {
                    // Takes the adapter's status only once, so later template switches keep the
                    // status the form first had.
                    if (initialStatus == "") {
                        initialStatus = requestTemplateAdapter.initialStatus
                    }
                    statusChange = false
                    templateId = intent!!.getStringExtra("template_id")!!
                    templateName = intent.getStringExtra("template_name")!!
                    addRequestDetailsBinding.tvRequestAddDetails.text = templateName
                    // DEFAULT_LOADING makes the next RUNNING state hide the form behind the full
                    // loading layout while the new template's fields load.
                    loading = DEFAULT_LOADING
                    requestViewModel.getRequestTemplate(templateId)
                }
            }

            26662 -> {
                if (resultCode == RESULT_OK) {
                    // The editor returns HTML under "result_html_string". It is stored, shown
                    // again in the web view and copied into the adapter row at
                    // descriptionPosition.
                    description = intent!!.getStringExtra("result_html_string")
                    descriptionObtained(description ?: "")
                    requestTemplateAdapter.updateDescription(description ?: "", descriptionPosition)
                }
            }

        }
    }

    /**
     * To start the add or edit operation
     */
    private fun runAddRequestTask() {

        // Edit mode only. If the status field now holds a status whose name differs from
        // initialStatus and no status change has been reported, submission stops and the adapter
        // asks for comments. For example, with initialStatus "Open", a selected "Closed" and
        // statusChange false, a toast shows and nothing is sent.
        if (requestId != "" && requestViewModel.requestTemplateDataSetList.value != null) {
            val requestTemplateDataSetList = requestViewModel.requestTemplateDataSetList.value!!
            for (position in requestTemplateDataSetList.indices) {
                if (requestTemplateDataSetList[position].jsonKey == "status" && (requestTemplateDataSetList[position].defaultValue as SCPObject?) != null && (requestTemplateDataSetList[position].defaultValue as SCPObject).name != initialStatus && !statusChange && initialStatus != "") {
                    showToast(
                        getString(R.string.scp_mobile_request_status_comment_empty),
                        Toast.LENGTH_LONG
                    )
                    // findViewHolderForAdapterPosition returns a holder only for rows currently
                    // laid out, so the cast needs the status row to be bound.
                    val viewHolder =
                        addRequestDetailsBinding.technicianLayoutRecyclerView.findViewHolderForAdapterPosition(
                            position
                        )

                    requestTemplateAdapter.statusChangeComments(
                        requestTemplateDataSetList[position].defaultValue as SCPObject,
                        requestTemplateDataSetList[position], viewHolder as RequestAddAdapter.ViewHolder
                    )
                    return
                }
            }
        }
        // A null result means validation failed and its errors are already shown. Otherwise
        // PROGRESS_LOADING keeps the form visible behind a progress dialog during the call.
        getAddRequestInputData()?.let {
            loading = PROGRESS_LOADING
            if (requestId == "") {
                requestViewModel.addRequest(it)
            } else {
                requestViewModel.editRequest(it, requestId)
            }
        }
    }

    /**
     * Builds {"request": {fields…, "template": {"id": templateId}, "request_template_task_ids":
     * [{"id": …}, …]}} from the adapter's input. It returns null when validateData fails, so
     * callers treat null as "do not send".
     */
    private fun getAddRequestInputData(): String? {
        val requestInputData = HashMap<String, Any>()
        val requestLayoutInputData = requestTemplateAdapter.inputData
        if (validateData(requestLayoutInputData)) {
            requestLayoutInputData["template"] = mapOf(Pair("id", templateId))
            // The task id list is added only when the loaded template has at least one task
            // template, so an empty list is never sent.
            requestViewModel.requestTemplateResponse.requestTemplate?.let { requestTemplate ->
                requestTemplate.taskTemplates?.let { taskTemplateList ->
                    if (taskTemplateList.isNotEmpty()) {
                        requestLayoutInputData["request_template_task_ids"] =
                            taskTemplateList.map {
                                mapOf(Pair("id", it.id))
                            }
                    }
                }
            }
            // For a requester login the "site" entry is removed before sending.
            if (SCPUtil.isRequesterLogin()) {
                requestLayoutInputData.remove("site")
            }
            requestInputData["request"] = requestLayoutInputData
            // serializeNulls keeps fields whose value is null in the JSON as explicit nulls
            // instead of dropping them.
            val gson = GsonBuilder().serializeNulls().create()
            return gson.toJson(requestInputData)
        }
        return null
    }

    /**
     * Method to check if all the mandatory fields are filled up
     */
    private fun validateData(requestLayoutInputData: HashMap<String, Any?>): Boolean {
        currentFocus?.clearFocus()
        var isValid = true
        var focusSet = false

        // Walks the template's fields in display order. Each mandatory field is looked up in the
        // nested "udf_fields" map when it is a UDF and in the top-level map otherwise.
        requestViewModel.requestTemplateDataSetList.value?.forEachIndexed { position, requestTemplateDataSet ->
            val udfInputData = requestLayoutInputData["udf_fields"] as Map<String, *>?
            if (requestTemplateDataSet.jsonKey == "email_ids_to_notify") {
                // The email field is checked first. On failure the `return false` is a non-local
                // return out of validateData, because forEachIndexed is inline, so later fields
                // are not checked.
                if (!validateEmailIdsToNotify(
                        requestLayoutInputData,
                        requestTemplateDataSet,
                        !focusSet
                    )
                ) {
                    return false
                }
            }

            if (requestTemplateDataSet.isMandatory) {
                // Missing means absent, null or an empty string, as decided by containsValue.
                if (if (requestTemplateDataSet.isUDF) !containsValue(
                        udfInputData,
                        requestTemplateDataSet.jsonKey
                    ) else !containsValue(
                        requestLayoutInputData,
                        requestTemplateDataSet.jsonKey
                    )
                ) {
                    // The error and scroll are applied only to rows that are bound; rows with no
                    // holder still get the snackbar.
                    if (addRequestDetailsBinding.technicianLayoutRecyclerView.findViewHolderForAdapterPosition(
                            position
                        ) is RequestAddAdapter.ViewHolder
                    ) {
                        // If the fields section is collapsed, clicking its header runs the
                        // accordion listener, which shows the list again so the error becomes
                        // visible.
                        if (addRequestDetailsBinding.technicianLayoutRecyclerView.visibility == View.GONE) {
                            addRequestDetailsBinding.technicianLayout.performClick()
                        }
                        // only the first missing field is scrolled to
                        if (!focusSet) {
                            focusSet = true
                            scrollToPositionAndAnimate(position, false, true)
                            isValid = false
                        } else {
                            scrollToPositionAndAnimate(position, false, false)
                        }
                    }
                    // Shown once for every missing mandatory field; Snackbar.make on the same
                    // anchor replaces the previous one.
                    Snackbar.make(
                        addRequestDetailsBinding.technicianLayoutRecyclerView,
                        R.string.scp_mobile_general_fill_mandatory_fields,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        }
        return isValid
    }

    /**
     * Querying the input data to check if the entered key has a non empty value
     *
     * @param inputData entered values of the form
     * @param jsonKey key of the field
     */
    private fun containsValue(
        inputData: Map<String, *>?,
        jsonKey: String,
    ): Boolean {
        // Examples: a null map gives false; {"subject": ""} for "subject" gives false;
        // {"priority": {"id": "1"}} for "priority" gives true; a missing key or a null value gives
        // false. Only strings are checked for emptiness, so an empty list or map counts as filled.
        if (inputData == null) {
            return false
        }
        if (inputData.containsKey(jsonKey)) {
            val value = inputData[jsonKey]
            if (value != null && (value !is String || value != "")) {
                return true
            }
        }
        return false
    }

    /**
     * The focusSet argument here means "scroll to the field", since the caller passes !focusSet.
     * On success the typed string is replaced in the payload by a list of addresses.
     */
    private fun validateEmailIdsToNotify(
        requestLayoutInputData: HashMap<String, Any?>,
        requestTemplateDataSet: RequestTemplateDataSet,
        focusSet: Boolean,
    ): Boolean {
        // Finds the row by the item's index in the data set list; the cast needs that row to be
        // bound.
        val viewHolder =
            addRequestDetailsBinding.technicianLayoutRecyclerView.findViewHolderForAdapterPosition(
                requestViewModel.requestTemplateDataSetList.value?.indexOf(
                    requestTemplateDataSet
                )!!
            ) as RequestAddAdapter.ViewHolder
        // The field's value is trimmed, and null becomes an empty string, so blank input takes the
        // empty branch.
        val defaultValue =
            (requestTemplateDataSet.defaultValue as String?)?.trim()?.toString() ?: ""
        return when {
            // An empty value fails only when the field is mandatory; otherwise the row's error is
            // cleared and validation continues.
            defaultValue == "" -> {
                if (requestTemplateDataSet.isMandatory) {
                    viewHolder.textInputLayout.error =
                        getString(R.string.scp_mobile_request_add_reply_invalid_email_message)
                    scrollToPositionAndAnimate(
                        requestViewModel.requestTemplateDataSetList.value?.indexOf(
                            requestTemplateDataSet
                        )!!, false, focusSet
                    )
                    return false
                } else {
                    viewHolder.textInputLayout.error = null
                }
                true
            }
            else -> {
                // split the comma separated addresses
                val emails = defaultValue.split(",").map { it.trim() }
                emails.forEach {
                    if (!VALID_EMAIL_ADDRESS_REGEX.matcher(it).matches()) {
                        viewHolder.textInputLayout.error =
                            getString(R.string.scp_mobile_request_add_reply_invalid_email_message)
                        // requiredField is false here, so the "invalid email" error set just above
                        // is not overwritten by the mandatory-field message.
                        scrollToPositionAndAnimate(
                            requestViewModel.requestTemplateDataSetList.value?.indexOf(
                                requestTemplateDataSet
                            )!!, false, focusSet, false
                        )
                        return false
                    }
                }
                viewHolder.textInputLayout.error = null
                // A list of addresses replaces the raw comma-separated text, so it is serialized
                // as a JSON array.
                requestLayoutInputData[requestTemplateDataSet.jsonKey] = emails
                true
            }
        }
    }

    /**
     * Marks a field row and, when scrollToView is true, scrolls the form to it and shakes it. The
     * `!!` needs the row to be bound.
     */
    private fun scrollToPositionAndAnimate(
        position: Int,
        isResourcesLayout: Boolean,
        scrollToView: Boolean,
        requiredField: Boolean = true,
    ) {
        val viewHolder =
            addRequestDetailsBinding.technicianLayoutRecyclerView.findViewHolderForAdapterPosition(
                position
            )!!
        // When requiredField is true the mandatory message replaces any error already on the row.
        if (requiredField) {
            viewHolder.itemView.findViewById<TextInputLayout>(R.id.edit_text_input_layout).error =
                getString(R.string.scp_mobile_general_mandatory_field)
        }
        if (scrollToView) {
            // fling(0) stops any scroll still moving, so the smooth scroll starts from a still
            // view. The row's top within the RecyclerView is used as the scroll target.
            addRequestDetailsBinding.requestTemplateNestedScrollView.fling(0)
            addRequestDetailsBinding.requestTemplateNestedScrollView.smoothScrollTo(
                0,
                viewHolder.itemView.top
            )
            SCPUtil.shakeAnimation(this, viewHolder.itemView)
        }
    }

    private fun setupObservers() {
        // Every API state change goes to handleRequestApiStatus, which reads `loading` to pick the
        // UI.
        requestViewModel.requestApiState.observe(this) {
            handleRequestApiStatus(it)
        }
        // In edit mode the adapter gets the account id of the request being edited.
        requestViewModel.editRequestAccountId.observe(this) {
            requestTemplateAdapter.accountId = it
        }
        /**
         * To set the name of the request template
         */
        requestViewModel.requestTemplateName.observe(this) {
            templateName = it
            addRequestDetailsBinding.tvRequestAddDetails.text = templateName
        }

        // On each new field list the adapter is first seeded with the template's request values
        // and then given the list. The `!!` needs requestTemplate to be present whenever the list
        // is published.
        requestViewModel.requestTemplateDataSetList.observe(this) {
            requestTemplateAdapter.addRequestInputData(requestViewModel.requestTemplateResponse.requestTemplate!!.request as Map<String, Any>?)

            requestTemplateAdapter.swapDataSet(it)
            it.forEachIndexed { index, item ->
                if (item.jsonKey == getString(R.string.scp_mobile_general_description).lowercase(
                        Locale.ROOT
                    )
                ) {
                    descriptionPosition = index
                    if ((item.defaultValue) != null) {
                        description = item.defaultValue.toString()
                        descriptionObtained(description ?: "")
                    } else {
                        descriptionObtained("&nbsp;")
                    }
                }
            }
        }

        /**
         * For observing the result after adding the request
         */
        requestViewModel.addRequestResponse.observe(this) {
            // Add mode switches to NO_LOADING and uploads attachments next. Edit mode logs an
            // analytics event and opens the details screen at once. The local `requestId` holds
            // the new request's id, while `this.requestId` is the field that picks the mode.
            if (it != null) {
                requestViewModel.isAddRequest = true
                currentAddedRequestResponse = it
                val requestId = it.request.id
                if (this.requestId == "") {
                    loading = NO_LOADING
                    runAddAttachmentsTask(requestId)
                } else {
                    ZAnalyticsEvents.addEvent(ZAEvents.CreateRequestForm.RequestEdited)
                    setResult(this.requestId)
                }
            }
        }

        /**
         * For observing the refreshed request list
         */
        requestViewModel.requestList.observe(this) { requests ->
            requests.forEach {
                if (it.id == currentAddedRequestResponse.request.id) {
                    requestViewModel.addRequestToDb(currentAddedRequestResponse.request)
                }
            }
            Toast.makeText(
                this,
                R.string.scp_mobile_request_add_add_request_success_message,
                Toast.LENGTH_SHORT
            ).show()
            setResult(requestId)
        }
        /**
         * For observing the result after adding the attachments
         */
        requestViewModel.addRequestAttachmentResponse.observe(this) {
            // After the upload the list is refreshed, which leads to the requestList observer and
            // so to setResult.
            Toast.makeText(
                this,
                R.string.scp_mobile_attachment_success_message_attachments_added,
                Toast.LENGTH_SHORT
            ).show()
            requestViewModel.getRequests(0, false)
        }
    }

    /**
     * With no attachments it goes straight to the list refresh; otherwise it uploads all parts to
     * the attachment URL built for the new request. The `!!` needs that URL.
     */
    private fun runAddAttachmentsTask(requestId: String) {
        val attachments: Array<MultipartBody.Part> = getAttachmentsMultipartBody()
        if (attachments.isEmpty()) {
            requestViewModel.getRequests(0, false)
        } else {
            Toast.makeText(
                this,
                R.string.scp_mobile_attachment_attachment_upload_message,
                Toast.LENGTH_SHORT
            ).show()
            val url = SCPUtil.constructGetV3Attachment(requestId, false, false, false)
            requestViewModel.addAttachments(url!!, attachments)
        }
    }

    /**
     * Collecting the Uri list of the selected attachments and converting it to MultiPart body
     *
     */
    private fun getAttachmentsMultipartBody(): Array<MultipartBody.Part> {
        // Reads each attachment fully into memory and wraps it as a form part named "file 0",
        // "file 1" and so on, with the media type and file name SCPUtil resolves from the Uri. A
        // Uri that cannot be opened makes the `!!` throw.
        return Array(attachmentAdapter.itemCount) {
            val uri = attachmentAdapter.getItem(it)!!
            val iStream = contentResolver.openInputStream(uri)
            val inputData = iStream!!.readBytes()
            val mediaTypeString = SCPUtil.getUriType(uri, this)
            val requestBody = inputData.toRequestBody(mediaTypeString!!.toMediaTypeOrNull())
            val fileName = SCPUtil.getImageName(uri)
            MultipartBody.Part.createFormData("file $it", fileName, requestBody)
        }
    }

    /**
     * For opening the request details after adding or editing the request
     */
    private fun setResult(requestId: String) {
        // Clears the add flag, returns RESULT_OK with the details intent to the caller and also
        // starts the details screen with it. finish() then removes the form from the back stack.
        requestViewModel.isAddRequest = false
        val intent = Intent(this, RequestDetailsActivity::class.java)
        // An empty requestId means the screen was used to add, so "add_request" is true; edits
        // pass false.
        if (requestId == "") {
            intent.putExtra("add_request", true)
        } else {
            intent.putExtra("add_request", false)
        }
        intent.putExtra("request_id", currentAddedRequestResponse.request.id)
        intent.putExtra("show_view_pager", false)
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        setResult(RESULT_OK, intent)
        startActivity(intent)
        finish()
    }

    /**
     * Setting the snackbar anchor and inflating the template and attachment layouts
     */
    private fun initLayout() {
        // The anchor must be set here, before any network or permission path tries to show a
        // snackbar on it.
        snackBarAnchor = addRequestDetailsBinding.addRequestTemplateConstraintLayout
        inflateAddRequestTemplateLayout()
        inflateAttachmentsLayout()
    }

    /**
     * Inflating adapter for Template Details
     */
    private fun inflateAddRequestTemplateLayout() {
        requestTemplateAdapter = RequestAddAdapter(this, templateId, requestId)
        addRequestDetailsBinding.technicianLayoutRecyclerView.layoutManager =
            LinearLayoutManager(this)
        addRequestDetailsBinding.technicianLayoutRecyclerView.adapter = requestTemplateAdapter
        // Its click listeners use attachmentAdapter only when they run, so calling it before
        // inflateAttachmentsLayout assigns the adapter is fine. The restore check at its end reads
        // the view model's list directly.
        handleAccordionBehavior()
    }

    /**
     * Creating the action button for adding the request
     */
    private fun setupAddDone() {
        // The attachment icon checks the network and opens the source chooser; the fab hides the
        // keyboard and then starts submission.
        addRequestDetailsBinding.ibAttachment.setOnClickListener {
            checkPermissions()
        }
        addRequestDetailsBinding.fabAddRequest.setOnClickListener {
            hideKeyboard(this)
            runAddRequestTask()
        }
    }

    private fun setupDescription() {
        // A click on the description container opens the editor with the current HTML; the result
        // comes back under request code 26662.
        addRequestDetailsBinding.layAddRequestWebview.setOnClickListener {
            val intent = Intent(this, RichTextEditorActivity::class.java)
            intent.putExtra("input_string", description)
            intent.putExtra("is_editable", true)
            val title = getString(R.string.scp_mobile_general_description)
            intent.putExtra("Title",title)
            startActivityForResult(intent, 26662)
        }
        setupWebView()
    }

    private fun setupWebView() {

        // JavaScript stays off; the view only shows the formatted description.
        addRequestDetailsBinding.wvAddRequest.settings.javaScriptEnabled = false
        addRequestDetailsBinding.wvAddRequest.settings.loadsImagesAutomatically = true
        addRequestDetailsBinding.wvAddRequest.settings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.NORMAL
        addRequestDetailsBinding.wvAddRequest.setOnTouchListener(this)
        // A link click stores the URL and sends message 1, which opens it outside the app.
        // Returning true keeps the web view on the description page.
        addRequestDetailsBinding.wvAddRequest.webViewClient = object : SCPWebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest,
            ): Boolean {
                // The link is saved first and message 1 opens it. Returning true keeps the web view
                // from loading the URL itself.
                hyperlinkUrl = request.url
                handler.sendEmptyMessage(1)
                return true
            }
        }

        // The web view is made transparent so its container's background shows through. Container
        // alpha 97 out of 255 is about 38 percent opacity.
        addRequestDetailsBinding.wvAddRequest.setBackgroundColor(0x00000000)
        addRequestDetailsBinding.layAddRequestWebview.background.alpha = 97
    }

    /**
     * For noting the touch points while doing tap on the description field
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Tap detection: ACTION_DOWN stores the point, and an ACTION_UP less than 5 px away on
        // both axes posts message 0 after 300 ms. For example, down at (100, 200) and up at (103,
        // 198) is a tap, while up at (110, 200) is a drag and does nothing. The delay lets a link
        // click set hyperlinkUrl first. Returning false leaves scrolling and link handling to the
        // web view.
        if (v?.id == R.id.wv_add_request && event != null && event.action == MotionEvent.ACTION_UP) {
            if (abs(event.x - prevDx) < 5) {
                // this is considered as click
                if (abs(event.y - prevDy) < 5) {
                    handler.sendEmptyMessageDelayed(0, 300)
                }
            }
        } else if (v?.id == R.id.wv_add_request && event != null && event.action == MotionEvent.ACTION_DOWN) {
            prevDx = event.x
            prevDy = event.y
        }
        return false
    }

    /**
     * Message 0 is a delayed plain tap and message 1 is a link click; both are posted by this
     * activity and handled on the main thread.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            0 -> {
                // check and do single tap action
                if (hyperlinkUrl == null) {
                    val intent = Intent(this, RichTextEditorActivity::class.java)
                    intent.putExtra("input_string", description)
                    intent.putExtra("is_editable", true)
                    intent.putExtra("Title", getString(R.string.scp_mobile_general_description))
                    startActivityForResult(intent, 26662)
                } else {
                    // the tap was on a link, which is already handled
                    hyperlinkUrl = null
                }
                return true
            }
            1 -> {
                try {
                    // Opens the saved URL with any app that handles ACTION_VIEW; if none exists,
                    // the exception is only logged.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(hyperlinkUrl.toString())))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                return true
            }
        }
        return false
    }

    /**
     * Inserts the login domain and the description HTML into the day or night CSS string resource,
     * depending on the current night mode bits, and loads the result. If the mode is neither yes
     * nor no, an empty page is loaded.
     */
    private fun descriptionObtained(description: String) {
        var dataToLoad = ""
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                dataToLoad = String.format(
                    getString(R.string.day_mode_css),
                    AppDelegate.appDelegate.authenticationManager.domain,
                    description
                )
            }

            Configuration.UI_MODE_NIGHT_YES -> {
                dataToLoad = String.format(
                    getString(R.string.night_mode_css),
                    AppDelegate.appDelegate.authenticationManager.domain,
                    description
                )
            }
        }
        // No base URL and no history URL are given, so the HTML is loaded as inline data.
        addRequestDetailsBinding.wvAddRequest.loadDataWithBaseURL(
            null,
            dataToLoad,
            "text/html",
            "UTF-8",
            null
        )

        // Both long-click listeners are replaced on every call, so the popup always shows the
        // latest formatted description.
        addRequestDetailsBinding.layAddRequestWebview.setOnLongClickListener {
            popupWindow(dataToLoad)
            return@setOnLongClickListener true
        }
        addRequestDetailsBinding.wvAddRequest.setOnLongClickListener {
            popupWindow(dataToLoad)
            return@setOnLongClickListener true
        }
    }

    /**
     * Shows the formatted description in a focusable popup sized from the display. For example, a
     * 1080 × 2340 px display gives an 864 × 1404 px popup. Zoom works by pinch, with the on-screen
     * controls hidden.
     */
    @SuppressLint("InflateParams")
    private fun popupWindow(dataToLoad: String) {
        val layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView = layoutInflater.inflate(R.layout.webview_popup, findViewById(R.id.popup))

        val displayMetrics = DisplayMetrics()

        windowManager.defaultDisplay.getMetrics(displayMetrics)

        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        val popUpWindow = PopupWindow(
            customView,
            (width * 0.80).toInt(),
            (height * 0.60).toInt(),
            true
        )
        val webView = customView.findViewById<WebView>(R.id.wv_popup)
        webView.webViewClient = SCPWebViewClient()
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.setBackgroundColor(0x00000000)
        webView.settings.displayZoomControls = false
        webView.loadDataWithBaseURL(null, dataToLoad, "text/html", "UTF-8", null)

        popUpWindow.showAtLocation(customView, Gravity.CENTER, 0, 0)
        dimBehind(popUpWindow)
    }

    /**
     * Dims the activity behind the popup by changing the layout params of the popup's window root.
     * Which view is that root depends on whether the popup has a background and on the API level,
     * so the code walks one or two parents up from the content view. Any failure is only logged
     * and the popup stays undimmed.
     */
    private fun dimBehind(popupWindow: PopupWindow) {
        try {
            val view: View = when {
                popupWindow.background == null -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        popupWindow.contentView.parent as View
                    } else {
                        popupWindow.contentView as View
                    }
                }

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                    popupWindow.contentView.parent.parent as View
                }

                else -> {
                    popupWindow.contentView.parent as View
                }
            }

            val context = popupWindow.contentView.context
            val manager = context.getSystemService(WINDOW_SERVICE) as WindowManager
            val layoutParams = view.layoutParams as WindowManager.LayoutParams
            // FLAG_DIM_BEHIND with a 0.3 dim amount; updateViewLayout applies it to the window
            // that is already showing.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            layoutParams.dimAmount = 0.3f
            manager.updateViewLayout(view, layoutParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each section header toggles its content and rotates its arrow between 0° and 180°. The
     * attachment header does nothing while the adapter has no items.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun handleAccordionBehavior() {
        addRequestDetailsBinding.attachmentLayout.setOnClickListener {
            if (!attachmentAdapter.isEmpty()) {
                if (addRequestDetailsBinding.attachmentLayoutRecyclerView.visibility == View.VISIBLE) {
                    animateView(addRequestDetailsBinding.ivAttachmentLayout, 180f, 0f)
                    addRequestDetailsBinding.attachmentLayoutRecyclerView.visibility = View.GONE
                } else {
                    animateView(addRequestDetailsBinding.ivAttachmentLayout, 0f, 180f)
                    addRequestDetailsBinding.attachmentLayoutRecyclerView.visibility = View.VISIBLE
                }
            }
        }
        // If the view model already holds attachments, as after a recreation, the attachment
        // section opens with its arrow turned.
        if (requestViewModel.attachmentsList.size > 0) {
            animateView(addRequestDetailsBinding.ivAttachmentLayout, 0f, 180f)
            addRequestDetailsBinding.attachmentLayoutRecyclerView.visibility = View.VISIBLE
            addRequestDetailsBinding.ivAttachmentLayout.visibility = View.VISIBLE
        }
        addRequestDetailsBinding.technicianLayout.setOnClickListener {
            if (addRequestDetailsBinding.technicianLayoutRecyclerView.visibility == View.VISIBLE) {
                animateView(addRequestDetailsBinding.ivTechnicianLayout, 180f, 0f)
                addRequestDetailsBinding.technicianLayoutRecyclerView.visibility = View.GONE
            } else {
                animateView(addRequestDetailsBinding.ivTechnicianLayout, 0f, 180f)
                addRequestDetailsBinding.technicianLayoutRecyclerView.visibility = View.VISIBLE
            }
        }
        addRequestDetailsBinding.descriptionLayout.setOnClickListener {
            if (addRequestDetailsBinding.layAddRequestWebview.visibility == View.VISIBLE) {
                animateView(addRequestDetailsBinding.ivDescriptionLayout, 180f, 0f)
                addRequestDetailsBinding.layAddRequestWebview.visibility = View.GONE
            } else {
                animateView(addRequestDetailsBinding.ivDescriptionLayout, 0f, 180f)
                addRequestDetailsBinding.layAddRequestWebview.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Animates the image's "rotation" property through the given angles over 500 ms, starting from
     * the first value.
     */
    private fun animateView(imageView: ImageView, vararg values: Float) {
        @SuppressLint("ObjectAnimatorBinding") val animation = ObjectAnimator.ofFloat(
            imageView, "rotation", *values
        )

        animation.duration = 500
        animation.start()
    }

    /**
     * Inflating adapter for Attachment Details
     */
    private fun inflateAttachmentsLayout() {
        // The adapter is built over the view model's attachmentsList, the same list that
        // onActivityResult adds picked Uris to.
        addRequestDetailsBinding.attachmentLayoutRecyclerView.layoutManager =
            LinearLayoutManager(this@RequestAddActivity)
        attachmentAdapter = getAttachmentAdapter(requestViewModel.attachmentsList)
        addRequestDetailsBinding.attachmentLayoutRecyclerView.adapter = attachmentAdapter
    }

    /**
     * Method to get adapter for Attachment Details.
     */
    private fun getAttachmentAdapter(uriList: ArrayList<Uri>) = AttachmentAdapter(uriList, this)

    /**
     * Maps API states to the UI. RUNNING hides the fab and, depending on `loading`, shows the full
     * loader, a progress dialog or just the form. Failures during the first load replace the form
     * with an error page; later failures show an error message and bring the fab back. Any other
     * status shows the form. The two listed server messages lead to the logout dialog.
     */
    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState) {
        when (paginationNetworkState.status) {
            PaginationStatus.RUNNING -> {
                addRequestDetailsBinding.fabAddRequest.isVisible = false
                if (loading == DEFAULT_LOADING) {
                    addRequestDetailsBinding.addRequestLl.isVisible = false
                    addRequestDetailsBinding.addRequestLayLoading.root.isVisible = true
                } else if (loading == PROGRESS_LOADING) {
                    addRequestDetailsBinding.addRequestLl.isVisible = true
                    showProgress(getString(R.string.scp_mobile_general_please_wait))
                } else {
                    addRequestDetailsBinding.addRequestLl.isVisible = true
                }
                addRequestDetailsBinding.addRequestLayEmptyMessage.root.isVisible = false
            }

            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                if (loading == DEFAULT_LOADING) {
                    addRequestDetailsBinding.addRequestLl.isVisible = false
                    addRequestDetailsBinding.fabAddRequest.isVisible = false
                    hideProgress()
                    addRequestDetailsBinding.addRequestLayLoading.root.isVisible = false
                    addRequestDetailsBinding.addRequestLayEmptyMessage.root.isVisible = true
                    addRequestDetailsBinding.addRequestLayEmptyMessage.ivErrorIcon.setImageResource(
                        paginationNetworkState.imageRes
                    )
                    addRequestDetailsBinding.addRequestLayEmptyMessage.tvErrorMessage.text =
                        paginationNetworkState.message
                    if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                        logoutDialog(paginationNetworkState.message!!)
                    }
                    // After the first load fails, later calls such as a submit use the progress
                    // dialog instead of the full loader.
                    loading = PROGRESS_LOADING
                } else {
                    hideProgress()
                    addRequestDetailsBinding.fabAddRequest.isVisible = true
                    addRequestDetailsBinding.addRequestLayEmptyMessage.ivErrorIcon.setImageResource(
                        paginationNetworkState.imageRes
                    )

                    if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                        logoutDialog(paginationNetworkState.message!!)
                    } else {
                        showError(
                            paginationNetworkState.message,
                            true,
                            paginationNetworkState.imageRes
                        )
                    }
                    loading = PROGRESS_LOADING
                }
            }

            else -> {
                addRequestDetailsBinding.addRequestLl.isVisible = true
                addRequestDetailsBinding.fabAddRequest.isVisible = true
                hideProgress()
                addRequestDetailsBinding.addRequestLayLoading.root.isVisible = false
                addRequestDetailsBinding.addRequestLayEmptyMessage.root.isVisible = false
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initNestedScrollView() {
        val scrollView: NestedScrollView = addRequestDetailsBinding.requestTemplateNestedScrollView
        // FOCUS_BEFORE_DESCENDANTS lets the scroll view take focus ahead of its fields. Touching
        // it moves focus to it, and returning false keeps normal scrolling.
        scrollView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        scrollView.isFocusable = true
        scrollView.isFocusableInTouchMode = true
        scrollView.setOnTouchListener { v, _ ->
            v.requestFocusFromTouch()
            false
        }
    }

    /**
     * Formats SCPUtil's size for the Uri as a human-readable string using SI units (powers of
     * 1000).
     */
    fun getFileSizeInMB(uri: Uri): String {
        return SCPUtil.humanReadableByteCountSI(SCPUtil.getImageSize(uri))
    }

    /**
     * Keeps the row and position so onDateTimeSelected can write back to it. The picker gets the
     * current value and empty min and max dates. The "filed_to_be_updated" key is used as it
     * stands.
     */
    override fun onDateTimePicker(
        defaultValue: String,
        dataItem: RequestTemplateDataSet,
        position: Int,
    ) {
        adapterDataItem = dataItem
        adapterItemPosition = position
        val datePickerDialog = DateTimePickerDialog()
        val bundle = Bundle()
        bundle.putString("default_time", defaultValue)
        bundle.putString("min_date", "")
        bundle.putString("max_date", "")
        bundle.putInt("filed_to_be_updated", position)
        datePickerDialog.arguments = bundle
        datePickerDialog.show(supportFragmentManager, tag)
    }

    /**
     * To scroll to a specific position and animate it
     *
     * @param productPosition -> position of the product item in the recycler view
     */
    override fun onProductRemoveScroll(productPosition: Int) {
        // The 500 ms delay gives the list time to lay out again after the removal. The `!!` needs
        // the row to be bound once the delay ends.
        Handler().postDelayed({
            val viewHolder =
                addRequestDetailsBinding.technicianLayoutRecyclerView.findViewHolderForAdapterPosition(
                    productPosition
                )!!
            addRequestDetailsBinding.requestTemplateNestedScrollView.fling(0)
            addRequestDetailsBinding.requestTemplateNestedScrollView.smoothScrollTo(
                0,
                viewHolder.itemView.top
            )
            SCPUtil.shakeAnimation(this@RequestAddActivity, viewHolder.itemView)
        }, 500)
    }

    override fun onStatusChange(statusChanged: Boolean) {
        statusChange = statusChanged
    }

    /**
     * Sets the callbacks on the picker and chooser fragments when they attach, including fragments
     * the system restores after a recreation.
     */
    override fun onAttachFragment(fragment: Fragment) {
        when (fragment) {
            is DateTimePickerDialog -> {
                fragment.setCallback(this)
            }
            is FileChooserBottomSheetFragment -> {
                fragment.setNavigationListener(this)
            }
        }
    }

    @Throws(ParseException::class)
    override fun onDateTimeSelected(dateTime: String, fieldToBeUpdated: Int) {
        val dateFormat = Constants.Constant.dateTimeFormat

        // Parses with the shared date-time format, and a ParseException reaches the caller. The
        // date goes to the row and position saved by onDateTimePicker, not to fieldToBeUpdated.
        val date = dateFormat.parse(dateTime) as Date
        requestTemplateAdapter.setDateTime(
            date,
            adapterDataItem,
            adapterItemPosition
        )
    }

    override fun onDateTimeSelected(dateTime: String, timeInMillis: Long, tagToBeUpdated: String) {

    }

    override fun onPause() {
        super.onPause()
        // Clears focus from whichever field holds it when the screen is paused.
        currentFocus?.clearFocus()
    }

    /**
     * Compares the id with the localized option labels. Camera needs the camera permission, while
     * gallery and every other id need storage and always run as the file option. Without the
     * permission the id is saved and the request uses the shared code, so
     * onRequestPermissionsResult can run it later.
     */
    override fun onUploadOptionItemClicked(id: String) {
        when (id) {
            getString(R.string.scp_mobile_general_upload_option_camera) -> {
                if (SCPUtil.isCameraPermissionGranted(this)) {
                    SCPUtil.onUpdateMenuHandle(
                        getString(R.string.scp_mobile_general_upload_option_camera),
                        this@RequestAddActivity,
                        snackBarAnchor
                    )
                } else {
                    uploadOptionChosen = id
                    SCPUtil.requestCameraPermission(this, FAB_BUTTON_REQUEST_CODE)
                }
            }
            getString(R.string.scp_mobile_general_upload_option_gallery) -> {
                if (SCPUtil.isStoragePermissionGranted(this)) {
                    SCPUtil.onUpdateMenuHandle(
                        getString(R.string.scp_mobile_general_upload_option_gallery),
                        this@RequestAddActivity,
                        snackBarAnchor
                    )
                } else {
                    uploadOptionChosen = id
                    SCPUtil.requestStoragePermission(this, FAB_BUTTON_REQUEST_CODE)
                }
            }
            else -> {
                if (SCPUtil.isStoragePermissionGranted(this)) {
                    SCPUtil.onUpdateMenuHandle(
                        getString(R.string.scp_mobile_general_upload_option_file),
                        this@RequestAddActivity,
                        snackBarAnchor
                    )
                } else {
                    uploadOptionChosen = id
                    SCPUtil.requestStoragePermission(this, FAB_BUTTON_REQUEST_CODE)
                }
            }
        }
    }
}
