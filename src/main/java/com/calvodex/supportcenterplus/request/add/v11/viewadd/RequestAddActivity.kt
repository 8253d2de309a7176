/*
 * Runs the create-and-edit request form. It loads a request template through AddRequestViewModel,
 * shows the template's fields in RequestAddAdapter and the description as HTML in a WebView,
 * checks the input, and submits it as JSON. A non-empty "request_id" extra switches the screen to
 * edit mode: attachments are hidden and editRequest is called instead of addRequest. Attachments
 * take one of two paths, chosen by the server build number. At or above 14000, each picked file is
 * uploaded at once and its id is sent with the request. Below 14000, the files are posted as
 * multipart parts after the request is created. After a successful add, the request list is
 * reloaded, the new request is opened in RequestDetailsActivity, and this screen finishes.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.GsonBuilder
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityAddRequestDetailsBinding
import com.calvodex.supportcenterplus.request.add.v11.model.RequestTemplateDataSet
import com.calvodex.supportcenterplus.request.add.v11.viewmodel.AddRequestViewModel
import com.calvodex.supportcenterplus.request.add.v11.viewtemplate.RequestAddTemplateActivity
import com.calvodex.supportcenterplus.request.details.view.RequestDetailsActivity
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.richtexteditor.RichTextEditorActivity
import com.calvodex.supportcenterplus.utils.Constants
import com.calvodex.supportcenterplus.utils.DateTimePickerDialog
import com.calvodex.supportcenterplus.utils.FileChooserBottomSheetFragment
import com.calvodex.supportcenterplus.utils.FileUploadDelegate
import com.calvodex.supportcenterplus.utils.FileUploadDelegateImpl
import com.calvodex.supportcenterplus.utils.IDateTimePickerInterface
import com.calvodex.supportcenterplus.utils.SCPObject
import com.calvodex.supportcenterplus.utils.SCPUtil
import com.calvodex.supportcenterplus.utils.SCPWebViewClient
import com.calvodex.supportcenterplus.utils.ZAEvents
import com.calvodex.supportcenterplus.utils.getUri
import com.zoho.apptics.analytics.AppticsEvents
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.abs

/**
 * Acts as the callback target for the field adapter (date picker, status change, product scroll),
 * for file picking and camera-image validation, and for the date-time dialog. It also handles
 * touches on the description WebView and receives Handler messages 0 (open the editor) and 1 (open
 * a tapped link).
 */
class RequestAddActivity : BaseActivity(), RequestAddAdapter.IRequestAddInterface,
    FileUploadDelegate,
    IDateTimePickerInterface, View.OnTouchListener,
    Handler.Callback{

    lateinit var binding: ActivityAddRequestDetailsBinding

    private val requestViewModel: RequestViewModel by viewModels()
    /**
     * Scoped to the activity, so template data, picked attachments and uploaded ids survive
     * configuration changes. onCreate relies on this and fetches the template only when no API
     * state exists yet.
     */
    private val viewModel: AddRequestViewModel by viewModels()

    /**
     * Set by the template picker or by the view model's template-name LiveData, and shown in
     * tvRequestAddDetails.
     */
    private lateinit var templateName:String
    /**
     * Sent in the payload as {"template": {"id": templateId}}. onCreate sets it to "1", and a
     * template chosen in RequestAddTemplateActivity replaces it.
     */
    private lateinit var templateId: String
    private lateinit var snackBarAnchor: ConstraintLayout
    private lateinit var requestTemplateAdapter: RequestAddAdapter
    private lateinit var attachmentAdapter: RecyclerViewAdapter<Uri>
    /**
     * An empty string means add mode and any other value means edit mode. Title, attachment
     * visibility, the submit call and the post-submit flow all branch on this.
     */
    private var requestId = ""
    /**
     * Holds either the description item's default value, which may not be a String and is passed
     * through SCPUtil.getDefaultValueString, or the HTML returned by the rich text editor. The
     * empty string is sent as null.
     */
    var description: Any? = ""
    /**
     * Adapter position of the description row, found when the data set is observed. It stays -1
     * until such a row exists.
     */
    private var descriptionPosition: Int = -1
    val tag = "add_request_bottom_sheet"
    /**
     * Replayed through SCPUtil.onUpdateMenuHandle once the permission is granted, then cleared so
     * it runs only once.
     */
    private var uploadOptionChosen = ""
    private lateinit var adapterDataItem: RequestTemplateDataSet
    private var adapterItemPosition = 0
    /**
     * Status shown before the first template switch in edit mode. It stays empty until a template
     * is picked, and while it is empty the status-comment check in runAddRequestTask is skipped.
     */
    private var initialStatus = ""
    /**
     * Set through onStatusChange by the adapter, and reset to false whenever a new template is
     * loaded.
     */
    private var statusChange:Boolean = false
    private val VALID_EMAIL_ADDRESS_REGEX: Pattern =Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE)
    private val FAB_BUTTON_REQUEST_CODE = 400
    val authManager = AppDelegate.getAppDelegate().authenticationManager
    /**
     * Its handleUpload is invoked from the file chooser's navigation listener, which is attached
     * in onAttachFragment.
     */
    private val fileUploadDelegate = FileUploadDelegateImpl(this,this)
    /**
     * Built in onCreate with this activity as its Callback, so every message sent through it lands
     * in handleMessage.
     */
    private lateinit var handler: Handler
    /**
     * Set when a link in the description is tapped. While it is non-null, message 0 treats the tap
     * as a link and does not open the editor.
     */
    private var hyperlinkUrl: Uri? = null
    /**
     * Coordinates of the last ACTION_DOWN on the WebView. onTouch compares them with ACTION_UP to
     * tell a tap from a drag.
     */
    private var prevDx: Float = 0f
    private var prevDy: Float = 0f
    /**
     * Grows by SCPUtil.currentFileSize for each camera image that passes validation.
     */
    var fileSize = 0L

    private val richTextEditorActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ){ result ->
        if (result.resultCode == RESULT_OK) {
            // Stored so the payload and the next editor launch both use the edited HTML. The
            // WebView is then re-rendered and the adapter row at descriptionPosition is updated.
            description = result.data!!.getStringExtra("result_html_string")
            descriptionObtained(description.toString())
            requestTemplateAdapter.updateDescription(description.toString(),descriptionPosition)
        }
    }

    /**
     * A template is chosen when the result code is 100 rather than RESULT_OK. A missing
     * "template_id" or "template_name" extra throws. The new template is fetched without the
     * request id, and the data-set observer then rebuilds the form.
     */
    private val requestAddTemplateActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result ->
        if (result.resultCode == 100) {
            if (initialStatus == "") {
                // Captured before the form is replaced, so runAddRequestTask can compare the
                // chosen status against the status that was showing.
                initialStatus = requestTemplateAdapter.getInitialStatus()
            }
            statusChange = false
            templateId = result.data!!.getStringExtra("template_id")
                ?: throw IllegalArgumentException("Template Id cannot be null")
            templateName = result.data!!.getStringExtra("template_name")
                ?: throw IllegalArgumentException("Template Name cannot be null")
            binding.tvRequestAddDetails.text = templateName
            viewModel.getRequestTemplate(templateId)
        }
    }

    /**
     * Order matters here. The binding and handler must exist before the setup calls, and
     * initLayout creates both adapters before setupObservers registers observers that use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddRequestDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Every screen starts from template "1" until the user picks another.
        templateId = "1"
        requestId = intent.getStringExtra("request_id").orEmpty()
        handler = Handler(this)
        if (requestId != "") {
            binding.attachmentLayout.visibility = View.GONE
            binding.attachmentLayoutRecyclerView.visibility = View.GONE
        }

        setupTitle()
        setupTemplate()
        setupAddDone()
        initLayout()
        setupDescription()
        setupObservers()
        setupDb()

        // After a configuration change the view model already holds a state, and the observers
        // replay it, so no second fetch is made.
        if (viewModel.requestTemplateApiState.value == null) {
            if(requestId == ""){
                viewModel.getRequestTemplate(templateId)
            } else {
                viewModel.getRequestTemplate(templateId, requestId)
            }
        }
    }

    /**
     * The back key takes the same leavePage path as the close button.
     */
    override fun onBackPressed() {
        leavePage()
    }

    private fun setupTitle() {

        if (requestId != "") {
            binding.tvRequestHeading.text = getString(R.string.scp_mobile_request_add_edit_request)
        } else {
            binding.tvRequestHeading.text = getString(R.string.scp_mobile_request_add_add_request)
        }

        binding.requestAddDetailsIbClose.setOnClickListener{leavePage()}
    }

    private fun setupTemplate() {
        binding.tvRequestAddDetails.setOnClickListener {
            val intent = Intent(this,RequestAddTemplateActivity::class.java)
            requestAddTemplateActivityLauncher.launch(intent)
        }
    }

    private fun setupDb() {
            viewModel.setupDb()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The grant result of the first requested permission decides the outcome. Any other
        // request code is ignored here.
        if (requestCode == FAB_BUTTON_REQUEST_CODE) {
            // Grant results will be empty if permissions cancelled
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (uploadOptionChosen != "") {
                    SCPUtil.onUpdateMenuHandle(this.uploadOptionChosen, this, this.snackBarAnchor)
                    uploadOptionChosen = ""
                }
            } else {
                SCPUtil.displayMessage(getString(R.string.scp_mobile_general_permissions_denied_message))
            }
        }
    }

    /**
     * Checks only network connectivity. With a connection it shows the file chooser, and otherwise
     * it shows the network-error snackbar.
     */
    private fun checkPermissions() {
        if (!SCPUtil.checkNetworkConnection()) {
            SCPUtil.showNetworkErrorSnackbar(snackBarAnchor)
        } else {
            val fileChooserFragment = FileChooserBottomSheetFragment()
            fileChooserFragment.show(supportFragmentManager, fileChooserFragment.tag)
        }
    }

    /**
     * In edit mode, the data set is walked first with an index that matches adapter positions.
     * Suppose the status item now differs from initialStatus and the adapter has not reported a
     * status change: for example initialStatus "Open", the chosen status "Closed" and statusChange
     * false. Then a toast is shown, the adapter's status-comment prompt opens, and submission
     * stops. The next tap proceeds once onStatusChange(true) arrives.
     */
    private fun runAddRequestTask() {
        if (requestId != "") {
            var index = 0
            viewModel.getRequestTemplateDataSetList().value?.forEach { dataItem ->
                if (dataItem.jsonKey == "status" && dataItem.defaultValue != null && (dataItem.defaultValue as SCPObject).name != initialStatus && !statusChange && initialStatus != "") {
                    val message =
                        getString(R.string.scp_mobile_request_status_comment_empty)
                    showToast(message, 1)
                    val holder =
                        binding.technicianLayoutRecyclerView.findViewHolderForAdapterPosition(index)
                    requestTemplateAdapter.statusChangeComments(
                        dataItem.defaultValue as SCPObject,
                        dataItem,
                        holder as RequestAddAdapter.ViewHolder
                    )
                    return
                }
                index++
            }
        }

        // A null result means validation failed and the errors are already on screen.
        val addRequestInputData = getAddRequestInputData() ?: return
        if (requestId == "") {
            viewModel.addRequest(addRequestInputData)
        } else {
            viewModel.editRequest(addRequestInputData,requestId)
        }
    }

    /**
     * Builds the submission body {"request": {...}} from the adapter's field map. It adds the
     * template id, the description, task-template ids and, on the upload-first path, the
     * attachment ids, and removes "site" for requester logins. It returns null when validateData
     * rejects the input.
     */
    private fun getAddRequestInputData():String? {
        val requestMap = hashMapOf<String, Any>()

        val requestLayoutInputData = requestTemplateAdapter.getInputData()

        if (validateData(requestLayoutInputData)) {

            val templateHashMap = hashMapOf<String,Any>()
            templateHashMap["id"] = templateId

            requestLayoutInputData["template"] = templateHashMap
            // An empty description is sent as an explicit null. Any other value is first turned
            // into a string by SCPUtil.getDefaultValueString.
            requestLayoutInputData["description"] = if (description != "") SCPUtil.getDefaultValueString(description) else null

            val requestTemplateTaskObjects = viewModel.requestTemplateResponse.taskTemplates

            if (!requestTemplateTaskObjects.isNullOrEmpty()) {
                // For example, task templates with ids 5 and 9 become [{"id":5},{"id":9}].
                val taskItemMap = requestTemplateTaskObjects.map { mapOf("id" to it.id) }
                requestLayoutInputData["request_template_task_ids"] = taskItemMap
            }

            // buildNumber is compared as a number; at or above 14000 attachments are uploaded one by one beforehand and only
            // their ids travel with the request.
            if (authManager.buildNumberValue >= 14000L) {
                if(viewModel.uploadedAttachmentIdList.isNotEmpty()){
                    requestLayoutInputData["attachments"] = getAttachmentsInputData(viewModel.uploadedAttachmentIdList)
                }
            }

            if (SCPUtil.isRequesterLogin()) {
                requestLayoutInputData.remove("site")
            }
            requestMap["request"] = requestLayoutInputData
            // serializeNulls keeps null-valued keys, so fields such as an empty description go to
            // the server as null instead of being dropped.
            return GsonBuilder().serializeNulls().create().toJson(requestMap)
        } else {
            return null
        }
    }

    /**
     * For example, ["11","12"] becomes [{"id":"11"},{"id":"12"}].
     */
    private fun getAttachmentsInputData(idList: ArrayList<String>): List<Map<String, String>> =
        idList.map { mapOf("id" to it) }


    /**
     * Checks every template item in adapter order. Email and date problems return false at the
     * first failure. Empty mandatory fields do not stop the loop: each one whose row is laid out
     * gets an error, but only the first of them is scrolled to, which the noErrors flag controls.
     * Valid email lists are written back into requestLayoutInputData as a side effect.
     */
    private fun validateData(
        requestLayoutInputData: HashMap<String, Any?>
    ): Boolean {
        currentFocus?.clearFocus()
        var noErrors = true
        viewModel.getRequestTemplateDataSetList().value?.let {
            for ((index, dataItem) in it.withIndex()) {
                // User-defined fields live in this nested map, so mandatory UDF items are looked
                // up there instead of at the top level.
                val udfFields = requestLayoutInputData["udf_fields"] as Map<String, Any?>?
                if(dataItem.jsonKey == "email_ids_to_notify"){
                    // noErrors is passed as the scroll flag, so the email row is scrolled to only
                    // when no earlier mandatory error has claimed the scroll.
                    val isEmailValid = validateEmailIdsToNotify(requestLayoutInputData,dataItem,noErrors)
                    if (!isEmailValid){
                        return false
                    }
                }
                if(dataItem.jsonKey == "scheduled_end_time" && !checkPriorToScheduledStartTime()){
                    scrollToPositionAndAnimate(index, isResourcesLayout = false, noErrors,false)
                    showSnackBar(
                        snackBarAnchor,
                        getString(R.string.scp_mobile_general_date_validation_error_message)
                    )
                    return false
                }
                if(dataItem.jsonKey == "first_response_due_by_time" && !checkResponseDueByTime()){
                    scrollToPositionAndAnimate(index, isResourcesLayout = false, noErrors,false)
                    showSnackBar(
                        snackBarAnchor,
                        getString(R.string.scp_mobile_request_add_request_response_dueby_date_validation_error_message)
                    )
                    return false
                }
                if(dataItem.jsonKey == "due_by_time" && !checkDueByTime()){
                    scrollToPositionAndAnimate(index, isResourcesLayout = false, noErrors,false)
                    showSnackBar(
                        snackBarAnchor,
                        getString(R.string.scp_mobile_request_add_request_dueby_date_validation_error_message)
                    )
                    return false
                }
                if (
                    dataItem.isMandatory &&
                    (if (dataItem.isUDF) !containsValue(udfFields, dataItem.jsonKey)
                    else !containsValue(requestLayoutInputData, dataItem.jsonKey))
                ) {
                    val holder =
                        binding.technicianLayoutRecyclerView.findViewHolderForAdapterPosition(
                            index
                        )
                    // A row that is off screen has no holder. It gets no error marker or scroll,
                    // but the snackbar below is still shown.
                    if (holder is RequestAddAdapter.ViewHolder) {
                        // The field section is expanded first so its row can be scrolled to.
                        if (binding.technicianLayoutRecyclerView.visibility != View.VISIBLE) {
                            binding.technicianLayout.performClick()
                        }
                        if (noErrors) {
                            scrollToPositionAndAnimate(index, false, true)
                            noErrors = false
                        } else {
                            scrollToPositionAndAnimate(index, false, false)
                        }
                    }
                    Snackbar.make(
                        binding.technicianLayoutRecyclerView,
                        R.string.scp_mobile_general_fill_mandatory_fields,
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        }

        return noErrors
    }

    /**
     * Treats a key as filled unless the map is null, the key is missing, or its value is null or
     * exactly "". A blank string such as " " or an empty list counts as filled.
     */
    private fun containsValue(map: Map<String, Any?>?, key: String): Boolean {
        if (map == null) return false

        if (map.containsKey(key)) {
            val value = map[key]
            // For null
            if (value == null)
                return false
            // For string object
            else if (value is String && value == "")
                return false
            return true
        }
        return false
    }

    private fun validateEmailIdsToNotify(
        requestLayoutInputData: HashMap<String, Any?>,
        item: RequestTemplateDataSet,
        scroll: Boolean
    ): Boolean {
        var errorExists = false
        // indexOf uses equality to find the item's position. The cast requires that row's holder
        // to be laid out.
        val index = viewModel.getRequestTemplateDataSetList().value!!.indexOf(item)
        val holder =
            binding.technicianLayoutRecyclerView.findViewHolderForAdapterPosition(index)
                    as RequestAddAdapter.ViewHolder
        val emailString = (item.defaultValue as String?)?.trim() ?: ""
        if (emailString == "") {
            if (item.isMandatory) {
                holder.textInputLayout.error = getString(R.string.scp_mobile_request_add_reply_invalid_email_message)
                scrollToPositionAndAnimate(index,false,scroll)
                errorExists = true
            } else {
                holder.textInputLayout.error = null
            }
        } else {
            val emailArray = emailString.split(",")
                .map(String::trim)
            emailArray.forEach{ email ->
                val matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(email)
                if (!matcher.matches()) {
                    errorExists = true
                    holder.textInputLayout.error = getString(R.string.scp_mobile_request_add_reply_invalid_email_message)
                    scrollToPositionAndAnimate(index,false,scroll,false)
                    return false
                }
            }
            if (errorExists) {
                return false
            } else{
                holder.textInputLayout.error = null
                requestLayoutInputData[item.jsonKey] = emailArray
            }
        }
        return !errorExists
    }

    /**
     * Date fields are stored as maps whose "value" is a numeric string, and they are compared as
     * Longs. For example, start "1000" and end "900" gives false. The method returns true when the
     * end time is absent, when the start key is absent, or when any cast or parse throws. It
     * returns false when both keys exist but either value is null.
     */
    private fun checkPriorToScheduledStartTime(): Boolean {
        try {
            if(requestTemplateAdapter.getInputData()["scheduled_end_time"] != null){
                if(requestTemplateAdapter.getInputData()["scheduled_start_time"] != null){
                    val scheduledEndTime = (requestTemplateAdapter.getInputData()["scheduled_end_time"] as Map<*, *>?)?.get("value") as String?
                    val scheduledStartTime = requestTemplateAdapter.getInputData()["scheduled_start_time"] as Map<*, *>?
                    val startValue = scheduledStartTime?.get("value") as String?
                    if (startValue != null && scheduledEndTime != null) {
                        return scheduledEndTime.toLong() >= startValue.toLong()
                    }
                    return false
                }
            }
        } catch (e: Exception) {}
        return true
    }

    /**
     * With created "100", response "200" and due-by "150", the result is false because due-by
     * comes before the response time. The method returns true when no response time is set. It
     * returns false when a response time is set but created_time is missing, or when either value
     * is null.
     */
    private fun checkResponseDueByTime(): Boolean {
        try {
            if(requestTemplateAdapter.getInputData()["first_response_due_by_time"] != null) {
                if (requestTemplateAdapter.getInputData()["created_time"] != null) {
                    val createdTime =
                        requestTemplateAdapter.getInputData()["created_time"] as Map<*, *>?
                    val startTime = createdTime?.get("value") as String?
                    val responseDueByTime =
                        requestTemplateAdapter.getInputData()["first_response_due_by_time"] as Map<*, *>?
                    val endValue = responseDueByTime?.get("value") as String?
                    if (startTime != null && endValue != null) {
                        val endTime = endValue.toLong()
                        if (endTime >= startTime.toLong()) {
                            if (requestTemplateAdapter.getInputData()["due_by_time"] != null) {
                                val dueByTime =
                                    requestTemplateAdapter.getInputData()["due_by_time"] as Map<*, *>?
                                val dueByTimeValue = dueByTime?.get("value") as String?
                                if (dueByTimeValue != null) {
                                    return dueByTimeValue.toLong() >= endTime
                                }
                            }
                            return true
                        }
                    }
                    return false
                } else return false
            } else
                return true
        } catch (e: Exception) {}
        return true
    }

    /**
     * Mirrors checkResponseDueByTime from the due-by side: due-by must be at or after created_time
     * and at or after any first response time. With created "100", due-by "300" and response
     * "400", the result is false. It returns true when no due-by time is set or when parsing
     * throws.
     */
    private fun checkDueByTime(): Boolean {
        try {
            if (requestTemplateAdapter.getInputData()["due_by_time"] != null) {
                if (requestTemplateAdapter.getInputData()["created_time"] != null) {
                    val createdTime = requestTemplateAdapter.getInputData()["created_time"] as Map<*,*>?
                    val startTime = createdTime?.get("value") as String?
                    val dueByTime = requestTemplateAdapter.getInputData()["due_by_time"] as Map<*, *>?
                    val endValue = dueByTime?.get("value") as String?

                    if (startTime != null && endValue != null) {
                        val endTime = endValue.toLong()
                        if (endTime >= startTime.toLong()) {
                            if (requestTemplateAdapter.getInputData()["first_response_due_by_time"] != null) {
                                val responseDueByTime =
                                    requestTemplateAdapter.getInputData()["first_response_due_by_time"] as Map<*, *>?
                                val startValue = responseDueByTime?.get("value") as String?
                                if (startValue != null) {
                                    return endTime >= startValue.toLong()
                                }
                            }
                            return true
                        }
                    }
                    return false
                } else return false
            } else return true
        } catch (e: Exception) {}
        return true
    }

    /**
     * Callers must pass the index of a row that is currently laid out. When mandatory is true, the
     * generic mandatory-field error is put on the row's edit_text_input_layout. The date and email
     * callers pass false so their own message stays. fling(0) stops any running fling before the
     * smooth scroll and shake.
     */
    private fun scrollToPositionAndAnimate(
        index: Int,
        isResourcesLayout: Boolean,
        scroll: Boolean,
        mandatory: Boolean = true
    ) {
        val holder =
            binding.technicianLayoutRecyclerView.findViewHolderForAdapterPosition(index)!!
        if (mandatory) {
            val textInputLayout: TextInputLayout =
                holder.itemView.findViewById(R.id.edit_text_input_layout)
            textInputLayout.error = getString(R.string.scp_mobile_general_mandatory_field)
        }
        if (scroll) {
            binding.requestTemplateNestedScrollView.fling(0)
            binding.requestTemplateNestedScrollView.smoothScrollTo(0, holder.itemView.top)
            SCPUtil.shakeAnimation(this, holder.itemView)
        }
    }

    private fun setupObservers() {

        // The template state, the submit state and the attachment states each drive their own
        // handler below. The response LiveData further down continue the submit flow.
        viewModel.uploadRequestAttachmentNetworkState.observe(this) {
            handleUploadNetworkState(it)
        }

        viewModel.addAttachmentsNetworkState.observe(this) {
            handleAddAttachmentsNetworkState(it)
        }

        viewModel.addEditRequestNetworkState.observe(this) {
            handleAddEditRequestApiState(it)
        }

        viewModel.requestTemplateApiState.observe(this) {
            handleRequestTemplateApiState(it)
        }

        viewModel.getEditRequestAccountId().observe(this) {
            requestTemplateAdapter.setAccountId(it)
        }

        viewModel.getRequestTemplateName().observe(this){
            templateName = it
            binding.tvRequestAddDetails.text = templateName
        }

        // Each new data set replaces the adapter contents and re-renders the description. Then
        // addRequestInputData fills the rows from the loaded request, which is the existing
        // request in edit mode.
        viewModel.getRequestTemplateDataSetList().observe(this) {

            requestTemplateAdapter.swapDataSet(it)

            it.forEachIndexed { index, dataItem ->
                if(dataItem.jsonKey == getString(R.string.scp_mobile_general_description).lowercase(Locale.ROOT)){
                    descriptionPosition = index
                    description = dataItem.defaultValue
                    if (dataItem.defaultValue != null) {
                        descriptionObtained(SCPUtil.getDefaultValueString(description))
                    } else {
                        // A null description renders a non-breaking space, so the WebView shows an
                        // empty body instead of nothing.
                        descriptionObtained("&nbsp;")
                    }
                }
            }

            requestTemplateAdapter.addRequestInputData(viewModel.requestTemplateResponse.request)

        }

        viewModel.addRequestResponse.observe(this){

            requestViewModel.setAddRequest(true)

            // This local shadows the field, so the mode check below must use this.requestId.
            val requestId = it.request.id

            if (this.requestId == "") {
                // Below build 14000, attachments are posted now and their response triggers the
                // list reload. From 14000 on they already went with the request, so the list is
                // reloaded directly.
                if (authManager.buildNumberValue < 14000L){
                    runAddAttachmentsTask(requestId)
                } else
                requestViewModel.getRequests(0, false)
            }else {
                hideProgress()
                AppticsEvents.addEvent(ZAEvents.CreateRequestForm.RequestEdited) //Flag Edited
                setResult(requestId)
            }
        }

        // Reached after the list reload. If the reloaded list contains the newly added request,
        // that request is saved to the local database. Then the success toast is shown and the
        // details screen opens.
        requestViewModel.getRequestList().observe(this) {
            for (item in it) {
                val id = item.id
                val addedRequestId = viewModel.currentAddedRequestResponse?.request?.id
                if (id == addedRequestId){
                    viewModel.addRequestToDb(viewModel.currentAddedRequestResponse?.request!!)
                }
            }

            hideProgress()

            showToast(getString(R.string.scp_mobile_request_add_add_request_success_message))
            setResult(viewModel.currentAddedRequestResponse?.request?.id!!)
        }

        viewModel.addRequestAttachmentResponse.observe(this) {

            requestViewModel.getRequests(0, false)
        }

        viewModel.uploadAttachmentResponse.observe(this) {
            // Only the first returned attachment is recorded. Its id joins
            // uploadedAttachmentIdList, which getAddRequestInputData sends with the request.
            val attachmentId = it.attachments[0].id
            if(attachmentId != null)
                viewModel.uploadedAttachmentIdList.add(attachmentId)
        }
    }

     /**
      * Switches between loading, error and form views for the template fetch. FAILED, EMPTY and
      * NO_NETWORK show the empty-message view with the state's icon, LOGOUT opens the logout
      * dialog, and a null state changes nothing.
      */
     fun handleRequestTemplateApiState(networkState: PaginationNetworkState?) {
         when (networkState?.status) {
             PaginationStatus.RUNNING -> {
                 binding.fabAddRequest.visibility = View.GONE
                 binding.addRequestLl.visibility = View.GONE
                 binding.addRequestLayLoading.root.visibility = View.VISIBLE
                 binding.addRequestLayEmptyMessage.root.visibility = View.GONE
             }

             PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                 binding.addRequestLl.visibility = View.GONE
                 binding.fabAddRequest.visibility = View.GONE
                 binding.addRequestLayLoading.root.visibility = View.GONE
                 binding.addRequestLayEmptyMessage.root.visibility = View.VISIBLE
                 binding.addRequestLayEmptyMessage.ivErrorIcon.setImageResource(networkState!!.imageRes)
             }
             PaginationStatus.LOGOUT -> {
                 binding.addRequestLl.visibility = View.GONE
                 binding.fabAddRequest.visibility = View.GONE
                 binding.addRequestLayLoading.root.visibility = View.GONE
                 binding.addRequestLayEmptyMessage.root.visibility = View.GONE
                 val message = networkState?.message
                     ?: getString(R.string.scp_mobile_settings_logout_confirmation)
                 logoutDialog(message)
             }
             PaginationStatus.SUCCESS -> {
                 binding.addRequestLl.visibility = View.VISIBLE
                 binding.fabAddRequest.visibility = View.VISIBLE
                 binding.addRequestLayLoading.root.visibility = View.GONE
                 binding.addRequestLayEmptyMessage.root.visibility = View.GONE
             }
             else -> {}
         }

     }

    /**
     * Hides the FAB while a submit runs so it cannot be sent twice, and shows it again on failure.
     * SUCCESS is not handled here; the addRequestResponse observer hides the progress instead. The
     * Any return type comes only from using when as an expression.
     */
    fun handleAddEditRequestApiState(networkState: PaginationNetworkState?): Any {
        return when (networkState?.status) {
            PaginationStatus.RUNNING -> {
                binding.fabAddRequest.visibility = View.GONE
                binding.addRequestLl.visibility = View.VISIBLE

                showProgress(getString(R.string.scp_mobile_general_please_wait))

                binding.addRequestLayEmptyMessage.root.visibility = View.GONE
            }
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                hideProgress()
                binding.fabAddRequest.visibility = View.VISIBLE
                showError(networkState?.message)
            }
            PaginationStatus.LOGOUT -> {
                hideProgress()
                val message = networkState?.message
                    ?: getString(R.string.scp_mobile_settings_logout_confirmation)
                logoutDialog(message)
            }
            else -> {}
        }
    }

    /**
     * Only FAILED shows an error toast. EMPTY and NO_NETWORK just dismiss the progress.
     */
    fun handleAddAttachmentsNetworkState(networkState: PaginationNetworkState?) {
        when (networkState?.status) {
            PaginationStatus.RUNNING -> {
                showToast(getString(R.string.scp_mobile_attachment_attachment_upload_message))
            }
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                hideProgress()
                if (networkState?.status == PaginationStatus.FAILED) {
                    val message = networkState.message
                        ?: getString(R.string.scp_mobile_time_entry_error)
                    showToast(message, Toast.LENGTH_LONG)
                }
            }
            PaginationStatus.LOGOUT -> {
                val message = networkState?.message
                    ?: getString(R.string.scp_mobile_settings_logout_confirmation)
                this.logoutDialog(message)
            }
            PaginationStatus.SUCCESS -> {
                showToast(getString(R.string.scp_mobile_attachment_success_message_attachments_added))
            }
            else -> {}
        }
    }

    /**
     * Keeps the FAB disabled while an upload runs, so a request cannot be submitted before the
     * pending attachment id arrives. On SUCCESS with build 14000 or above, the pending URI moves
     * into the visible attachment list and is cleared.
     */
    fun handleUploadNetworkState(networkState: PaginationNetworkState?): Any {
        return when (networkState?.status) {
            PaginationStatus.RUNNING -> {
                binding.fabAddRequest.isEnabled = false
                showProgress(getString(R.string.scp_mobile_attachment_attachment_upload_message))
            }
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                hideProgress()
                if (networkState?.status == PaginationStatus.FAILED) {
                    showToast(
                        networkState.message!!,
                        Toast.LENGTH_LONG
                    )
                }
                binding.fabAddRequest.isEnabled = true

            }
            PaginationStatus.LOGOUT -> {
                val message = networkState?.message
                    ?: getString(R.string.scp_mobile_settings_logout_confirmation)
                this.logoutDialog(message)
            }
            PaginationStatus.SUCCESS -> {
                hideProgress()
                if (authManager.buildNumberValue >= 14000L) {
                    viewModel.uploadedAttachmentUri?.let { uri ->
                        attachmentAdapter.add(uri)
                        viewModel.getAttachmentsUriList().add(uri)
                        viewModel.uploadedAttachmentUri = null
                    }
                }
                binding.fabAddRequest.isEnabled = true
            }
            else -> {}
        }
    }

    /**
     * With no attachments picked, it goes straight to the list reload. Otherwise it posts all
     * parts against the new request id, and addRequestAttachmentResponse then triggers the reload.
     */
    private fun runAddAttachmentsTask(id: String) {

        var multipartBodyArray = getAttachmentsMultipartBody()

        if (multipartBodyArray.isEmpty()) {
            requestViewModel.getRequests(0, false)
        } else {
            val getRequest = SCPUtil.constructGetV3Attachment(
                id,
                false,
                false
            )
            viewModel.addAttachmentsV1(getRequest, multipartBodyArray)
        }
    }

    /**
     * Each attachment URI becomes one "input_file" part. Its bytes are read whole into memory, its
     * media type comes from SCPUtil.getUriType, and its file name from SCPUtil.getImageName.
     */
    private fun getAttachmentsMultipartBody(): Array<MultipartBody.Part> {

        return (0 until attachmentAdapter.itemCount).map { index ->
            val attachmentUri = attachmentAdapter.getItem(index) as Uri
            val inputStream = contentResolver.openInputStream(attachmentUri)!!
            val bytes = inputStream.readBytes()
            val mediaType = SCPUtil.getUriType(attachmentUri, this)!!.toMediaTypeOrNull()
            val requestBody: RequestBody = bytes.toRequestBody(mediaType)
            val fileName = SCPUtil.getImageName(attachmentUri)
            MultipartBody.Part.createFormData(
                "input_file", fileName, requestBody
            )
        }.toTypedArray()

    }

    /**
     * Single-file form of the above, used by the upload-first path when a file is picked.
     */
    private fun getSingleMultipartBody(attachmentUri: Uri): MultipartBody.Part {
        val inputStream = contentResolver.openInputStream(attachmentUri)!!
        val bytes = inputStream.readBytes()
        val mediaType = SCPUtil.getUriType(attachmentUri, this)!!.toMediaTypeOrNull()
        val requestBody: RequestBody = bytes.toRequestBody(mediaType)
        val fileName = SCPUtil.getImageName(attachmentUri)
        return MultipartBody.Part.createFormData(
            "input_file", fileName, requestBody
        )
    }

    /**
     * "add_request" is true only when the argument is the empty string. The "request_id" extra
     * comes from currentAddedRequestResponse, not from the argument. FLAG_ACTIVITY_FORWARD_RESULT
     * sends the details screen's result back to this activity's caller, and this activity
     * finishes.
     */
    private fun setResult(requestId: String?) {
        requestViewModel.setAddRequest(false)
        val intent = Intent(this, RequestDetailsActivity::class.java)
        if (requestId == "")
            intent.putExtra("add_request", true)
        else
            intent.putExtra("add_request", false)
        intent.putExtra("request_id", viewModel.currentAddedRequestResponse?.request?.id)
        intent.putExtra("show_view_pager", false)
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        setResult(RESULT_OK, intent)
        startActivity(intent)
        finish()
    }

    private fun initLayout() {
        // Assigned first, because permission, network and attachment errors all anchor their
        // snackbars to it.
        snackBarAnchor = binding.addRequestTemplateConstraintLayout
        inflateAddRequestTemplateLayout()
        inflateAttachmentsLayout()
    }

    private fun inflateAddRequestTemplateLayout() {
        requestTemplateAdapter = RequestAddAdapter(this,templateId,requestId)
        binding.technicianLayoutRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.technicianLayoutRecyclerView.adapter = requestTemplateAdapter
        // This runs before inflateAttachmentsLayout. That order works because attachmentAdapter is
        // only read inside the attachment click listener.
        handleAccordionBehavior()
    }

    private fun setupAddDone() {

        binding.ibAttachment.setOnClickListener {
            checkPermissions()
        }

        binding.fabAddRequest.setOnClickListener {
            hideKeyboard(this)
            runAddRequestTask()
        }
    }

    private fun setupDescription(){
        binding.layAddRequestWebview.setOnClickListener {
            val intent = Intent(this,RichTextEditorActivity::class.java)
            intent.putExtra("input_string",SCPUtil.getDefaultValueString(description))
            intent.putExtra("is_editable",true)
            intent.putExtra("Title",getString(R.string.scp_mobile_general_description))
            richTextEditorActivityLauncher.launch(intent)
        }
        setupWebView()
    }

    /**
     * JavaScript is enabled for the rendered description. A link tap stores the URL and posts
     * message 1 to open it externally. Returning false leaves the WebView to handle the URL as
     * well.
     */
    private fun setupWebView(){
        binding.wvAddRequest.settings.javaScriptEnabled = true
        binding.wvAddRequest.settings.loadsImagesAutomatically = true;
        binding.wvAddRequest.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        binding.wvAddRequest.setOnTouchListener(this)
        binding.wvAddRequest.webViewClient = object : SCPWebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                hyperlinkUrl = request.url
                handler.sendEmptyMessage(1)
                return false
            }
        }
        binding.wvAddRequest.setBackgroundColor(Color.TRANSPARENT)
        binding.layAddRequestWebview.background.alpha = 97
    }

    /**
     * A tap is an ACTION_UP within 5 px of the ACTION_DOWN on both axes. Down at (10,10) and up at
     * (13,12) counts as a tap, while up at (10,30) is a drag. The 300 ms delay lets a link tap set
     * hyperlinkUrl before message 0 decides. Returning false keeps scrolling and links working.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v?.id == R.id.wv_add_request && event?.action == MotionEvent.ACTION_UP) {
            val deltaX = event.x - prevDx
            val deltaY = event.y - prevDy
            if (abs(deltaX) < 5 && abs(deltaY) < 5) {
                handler.sendEmptyMessageDelayed(0, 300)
            }
        }
        else if (v?.id == R.id.wv_add_request && event?.action == MotionEvent.ACTION_DOWN) {
            prevDx = event.x
            prevDy = event.y
        }
        return false
    }

    /**
     * Message 0 opens the editor for a plain tap, or clears hyperlinkUrl when the tap hit a link.
     * Message 1 opens hyperlinkUrl in another app. Other message codes are reported as unhandled.
     */
    override fun handleMessage(msg: Message): Boolean {
        return when (msg.what) {
            0 -> {
                if(hyperlinkUrl == null) {
                    val intent = Intent(this, RichTextEditorActivity::class.java)
                    intent.putExtra("input_string", SCPUtil.getDefaultValueString(description))
                    intent.putExtra("is_editable", true)
                    intent.putExtra("Title", getString(R.string.scp_mobile_general_description))
                    richTextEditorActivityLauncher.launch(intent)
                } else {
                    hyperlinkUrl = null
                }
                true
            }
            1 -> {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(hyperlinkUrl.toString())))
                true
            }
            else -> false
        }
    }

    /**
     * Wraps the HTML in the day or night CSS template string, with the account domain and the HTML
     * as format arguments. If the night mode is neither yes nor no, formattedHtml stays "" and a
     * blank page loads. The long-click listeners are set again on each call so the popup shows the
     * latest markup.
     */
    private fun descriptionObtained(htmlString: String?) {
        var formattedHtml = ""
        when(resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)){
            Configuration.UI_MODE_NIGHT_NO ->{
                val template = getString(R.string.day_mode_css)
                formattedHtml = String.format(
                    template,
                    AppDelegate.getAppDelegate().authenticationManager.domain,
                    htmlString
                )
            }
            Configuration.UI_MODE_NIGHT_YES ->{
                val template = getString(R.string.night_mode_css)
                formattedHtml = String.format(
                    template,
                    AppDelegate.getAppDelegate().authenticationManager.domain,
                    htmlString
                )
            }
        }
        binding.wvAddRequest.loadDataWithBaseURL(
            null,
            formattedHtml,
            "text/html",
            "UTF-8",
            null
        )
        binding.layAddRequestWebview.setOnLongClickListener {
            popup(formattedHtml)
            return@setOnLongClickListener true
        }
        binding.wvAddRequest.setOnLongClickListener{
            popup(formattedHtml)
            return@setOnLongClickListener true
        }
    }

    /**
     * Attachments kept by the view model, for example after recreation, open their section at
     * once. Each header click rotates its arrow between 0 and 180 degrees and toggles its section.
     * The attachment header does nothing while the adapter is empty.
     */
    private fun handleAccordionBehavior() {

        val size = viewModel.getAttachmentsUriList().size

        if (size > 0) {
            animateView(binding.ivAttachmentLayout, 0f, 180f)
            binding.attachmentLayoutRecyclerView.visibility = View.VISIBLE
            binding.ivAttachmentLayout.visibility = View.VISIBLE
        }

        binding.technicianLayout.setOnClickListener {
            val isVisible = binding.technicianLayoutRecyclerView.visibility == View.VISIBLE
            if (isVisible) {
                animateView(binding.ivTechnicianLayout, 180f, 0f)
            } else {
                animateView(binding.ivTechnicianLayout, 0f, 180f)
            }
            binding.technicianLayoutRecyclerView.visibility =
                if (isVisible) View.GONE else View.VISIBLE
        }

        binding.descriptionLayout.setOnClickListener {
            val isVisible = binding.layAddRequestWebview.visibility == View.VISIBLE
            if (isVisible) {
                animateView(binding.ivDescriptionLayout, 180f, 0f)
            } else {
                animateView(binding.ivDescriptionLayout, 0f, 180f)
            }
            binding.layAddRequestWebview.visibility =
                if (isVisible) View.GONE else View.VISIBLE
        }

        binding.attachmentLayout.setOnClickListener {
            if(!attachmentAdapter.isEmpty()) {
                val isVisible = binding.attachmentLayoutRecyclerView.visibility == View.VISIBLE
                if (isVisible) {
                    animateView(binding.ivAttachmentLayout, 180f, 0f)
                } else {
                    animateView(binding.ivAttachmentLayout, 0f, 180f)
                }
                binding.attachmentLayoutRecyclerView.visibility =
                    if (isVisible) View.GONE else View.VISIBLE
            }
        }
    }

    private fun animateView(imageView: ImageView, start: Float, end: Float) {
        val animator = ObjectAnimator.ofFloat(imageView, "rotation", start, end)
        animator.duration = 500
        animator.start()
    }

    /**
     * The adapter starts from the view model's URI list. uploadOrAddAttachment and
     * handleUploadNetworkState add new URIs to both.
     */
    private fun inflateAttachmentsLayout() {
        binding.attachmentLayoutRecyclerView.layoutManager = LinearLayoutManager(this)
        attachmentAdapter = getAttachmentAdapter(viewModel.getAttachmentsUriList())
        binding.attachmentLayoutRecyclerView.adapter = attachmentAdapter
    }

    private fun getAttachmentAdapter(uriList: ArrayList<Uri>): RecyclerViewAdapter<Uri> {
        return AttachmentAdapter(uriList,this)
    }

    fun getFileSizeInMB(uri: Uri): String {
        val size = SCPUtil.getImageSize(uri)
        return SCPUtil.humanReadableByteCountSI(size)
    }

    /**
     * The picker reports back only a string and a field number. So the data item and position are
     * stored here for onDateTimeSelected to apply.
     */
    override fun onDateTimePicker(
        defaultDateTime: String,
        dataItem: RequestTemplateDataSet,
        fieldToBeUpdated: Int
    ) {
        adapterDataItem = dataItem
        adapterItemPosition = fieldToBeUpdated
        val dateTimeFragment = DateTimePickerDialog()
        val bundle = Bundle().also {
            it.putString("default_time", defaultDateTime)
            it.putString("min_date", "")
            it.putString("max_date", "")
            it.putInt("filed_to_be_updated", fieldToBeUpdated)
        }

        dateTimeFragment.arguments = bundle
        dateTimeFragment.show(supportFragmentManager, tag)
    }

    /**
     * Waits 500 ms, then scrolls to and shakes the row at productPosition. That row must be laid
     * out by then.
     */
    override fun onProductRemoveScroll(productPosition: Int) {
        Handler().postDelayed({
            val holder =
                binding.technicianLayoutRecyclerView.findViewHolderForAdapterPosition(productPosition)!!
            binding.requestTemplateNestedScrollView.fling(0)
            binding.requestTemplateNestedScrollView.smoothScrollTo(0, holder.itemView.top)
            SCPUtil.shakeAnimation(this, holder.itemView)
        }, 500)
    }

    override fun onStatusChange(statusChanged: Boolean) {
        this.statusChange = statusChanged
    }

    /**
     * Callbacks are attached whenever the fragment attaches, including fragments restored after
     * recreation, so their results still reach this activity.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is DateTimePickerDialog) {
            fragment.setCallback(this)
        } else if (fragment is FileChooserBottomSheetFragment) {
            fragment.setNavigationListener {
                fileUploadDelegate.handleUpload(it)
            }
        }
    }

    override fun onDateTimeSelected(selectedDateTime: String, fieldToBeUpdated: Int) {
        // Parsed with the shared format. The stored adapterDataItem and adapterItemPosition decide
        // which row is updated, not fieldToBeUpdated.
        val date = Constants.Constant.dateTimeFormat.parse(selectedDateTime)!!
        requestTemplateAdapter.setDateTime(date,adapterDataItem,adapterItemPosition)
    }

    override fun onPause() {
        super.onPause()
        currentFocus?.clearFocus()
    }

    override fun onFilePicked(uri: Uri) {
        // Failures while reading or typing the picked file surface as a snackbar carrying the
        // exception message.
        try {
            uploadOrAddAttachment(uri)
        } catch (exception: Exception) {
            SCPUtil.showSnackbar(snackBarAnchor, exception.message)
        }
    }

    override fun validateImageAndUploadFile(cameraImageFilePath: String) {
        // The validation result arrives as LiveData. A success is turned into a content URI and
        // follows the same path as a picked file.
        requestViewModel.validateImageFile(cameraImageFilePath).observe(this@RequestAddActivity) { result ->
            if (result.isSuccess) {
                val path = result.getOrThrow()
                val file = File(path)
                val uri = file.getUri(this)
                fileSize += SCPUtil.currentFileSize
                uploadOrAddAttachment(uri)
            } else {
                val exception = result.exceptionOrNull()
                val message = exception?.message ?: "Unknown error occurred while validating the image."
                showToast(message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onDateTimeSelected(
        selectedDateTime: String,
        dateInMilliSeconds: Long,
        filedToBeUpdated: String
    ) {

    }

    /**
     * From build 14000, the file is uploaded now, and its URI is kept pending until
     * handleUploadNetworkState lists it on success. Below that, it is listed at once and sent
     * after the request is created. Either way the section expands, and post scrolls to the bottom
     * after layout.
     */
    private fun uploadOrAddAttachment(uri: Uri) {
        if (authManager.buildNumberValue >= 14000L) {
            viewModel.uploadRequestAttachment(getSingleMultipartBody(uri))
            viewModel.uploadedAttachmentUri = uri
        } else {
            attachmentAdapter.add(uri)
            viewModel.getAttachmentsUriList().add(uri)
        }
        if (binding.attachmentLayoutRecyclerView.visibility != View.VISIBLE) {
            binding.attachmentLayoutRecyclerView.visibility = View.VISIBLE
        }
        binding.requestTemplateNestedScrollView.post {
            binding.requestTemplateNestedScrollView.fullScroll(View.FOCUS_DOWN)
        }
    }
}
