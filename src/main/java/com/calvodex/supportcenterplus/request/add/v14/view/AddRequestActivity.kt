/*
 * Builds the screen for adding or editing a request. It asks AddRequestViewModel for form
 * properties and, on each successful load, inflates one input view per form field into either the
 * request container or the resource container. User changes go back into the view model through
 * updateValuesInForms. Views are found again by a tag made of
 * requestFormUiUtil.INPUT_LAYOUT_PREFIX plus the field key, which is how rule results from
 * fieldUpdateFlow hide, disable or redraw fields after they were built. Bottom sheets, the rich
 * text editor, the date picker and the file chooser report back through the interfaces this
 * activity implements. The submit button copies the visible update reason and resolution into the
 * form, and a successful save opens the request details screen.
 */
package com.calvodex.supportcenterplus.request.add.v14.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.chip.ChipGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityAddRequestBinding
import com.calvodex.supportcenterplus.databinding.FragmentStatusUpdateCommentBinding
import com.calvodex.supportcenterplus.databinding.LayoutDropdownTextviewBinding
import com.calvodex.supportcenterplus.databinding.LayoutEmptyMessageBinding
import com.calvodex.supportcenterplus.exception.ResponseFailureException
import com.calvodex.supportcenterplus.network.NetworkStatus
import com.calvodex.supportcenterplus.request.add.v11.viewtemplate.RequestAddTemplateActivity
import com.calvodex.supportcenterplus.request.add.v14.common.DateTimePickerDialog
import com.calvodex.supportcenterplus.request.add.v14.common.DebouncedTextWatcher
import com.calvodex.supportcenterplus.request.add.v14.common.FileChooserBottomSheetFragment
import com.calvodex.supportcenterplus.request.add.v14.common.FileCompat
import com.calvodex.supportcenterplus.request.add.v14.common.IApproversSelectionHolder
import com.calvodex.supportcenterplus.request.add.v14.common.IFormFieldInteractions
import com.calvodex.supportcenterplus.request.add.v14.common.IPickResourcesInteraction
import com.calvodex.supportcenterplus.request.add.v14.common.ISCPItemSelectionHolder
import com.calvodex.supportcenterplus.request.add.v14.common.ISCPStatusItemSelectionHolder
import com.calvodex.supportcenterplus.request.add.v14.common.ISCPUserItemSelectionHolder
import com.calvodex.supportcenterplus.request.add.v14.common.IUploadUtil
import com.calvodex.supportcenterplus.request.add.v14.common.PickListBottomSheet
import com.calvodex.supportcenterplus.request.add.v14.common.PickResourcesBottomSheet
import com.calvodex.supportcenterplus.request.add.v14.common.PickStatusBottomSheet
import com.calvodex.supportcenterplus.request.add.v14.common.PickUsersBottomSheet
import com.calvodex.supportcenterplus.request.add.v14.common.RequestFormUiUtil
import com.calvodex.supportcenterplus.request.add.v14.common.SCPBaseItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItemWithInternalName
import com.calvodex.supportcenterplus.request.add.v14.common.SCPResourceItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPResponseParserUtil
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUDfItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem
import com.calvodex.supportcenterplus.request.add.v14.common.UploadUtil
import com.calvodex.supportcenterplus.request.add.v14.common.ViewResourcesDetailsFragment
import com.calvodex.supportcenterplus.request.add.v14.common.convertDpToPx
import com.calvodex.supportcenterplus.request.add.v14.common.disableView
import com.calvodex.supportcenterplus.request.add.v14.common.isNotEmpty
import com.calvodex.supportcenterplus.request.add.v14.common.isNotNullOrEmpty
import com.calvodex.supportcenterplus.request.add.v14.common.isValidEmailId
import com.calvodex.supportcenterplus.request.add.v14.common.removeItem
import com.calvodex.supportcenterplus.request.add.v14.common.setMandatory
import com.calvodex.supportcenterplus.request.add.v14.common.setMaxLength
import com.calvodex.supportcenterplus.request.add.v14.common.shakeAnimation
import com.calvodex.supportcenterplus.request.add.v14.common.showConsentAlertDialog
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentModel
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentUIObject
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentsAdapter
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.FileActionViewModel
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.toAttachmentUIObject
import com.calvodex.supportcenterplus.request.add.v14.model.FafrRuleType
import com.calvodex.supportcenterplus.request.add.v14.model.FieldProperties
import com.calvodex.supportcenterplus.request.add.v14.model.RequestDetailsResponseModel
import com.calvodex.supportcenterplus.request.add.v14.model.RequestDetailsUIModel
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormData
import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject
import com.calvodex.supportcenterplus.request.add.v14.model.ServiceApprover
import com.calvodex.supportcenterplus.request.add.v14.viewmodel.AddRequestViewModel
import com.calvodex.supportcenterplus.request.details.view.RequestDetailsActivity
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.richtexteditor.RichTextEditorActivity
import com.calvodex.supportcenterplus.utils.SCPUtil
import kotlinx.coroutines.launch
import java.io.File
import java.net.HttpURLConnection
import java.util.TreeSet

/**
 * The activity is the single callback target for every picker sheet, the attachments adapter and
 * the upload helper. Sheets are not handed this reference when they are created;
 * addFragmentOnAttachListener wires it in whenever one attaches, including sheets the fragment
 * manager restores after recreation.
 */
class AddRequestActivity : BaseActivity(), ISCPItemSelectionHolder, ISCPUserItemSelectionHolder, ISCPStatusItemSelectionHolder, IPickResourcesInteraction, IApproversSelectionHolder, AttachmentsAdapter.IAttachmentInteraction, IUploadUtil,
    IFormFieldInteractions {

    /**
     * Set in onCreate before any other step runs; every container and view lookup below goes
     * through it.
     */
    private lateinit var binding: ActivityAddRequestBinding
    /**
     * Built in onCreate from this activity's layoutInflater. It creates every field view and gives
     * it the tag that getViewByApiId searches for.
     */
    lateinit var requestFormUiUtil: RequestFormUiUtil
    /**
     * Inflated in initToolbar, and only when a support action bar exists. The template result
     * callback writes tvTemplate, so that callback relies on initToolbar having run.
     */
    private lateinit var requestTemplateBinding: LayoutDropdownTextviewBinding
    /**
     * Kept across calls so showStatusCommentAlertDialog can tell whether a comment dialog is
     * already on screen and avoid opening a second one.
     */
    private var statusChangeCommentDialog: AlertDialog? = null
    /**
     * Created as the last step of onCreate. The file chooser's option callback reads it only when
     * the user picks an option, and by then it is set.
     */
    lateinit var uploadUtil: UploadUtil

    /**
     * All three view models are activity-scoped by viewModels(), so they outlive configuration
     * changes. This is why onCreate can check for an earlier form load before fetching again.
     */
    private val viewModel: AddRequestViewModel by viewModels()
    private val requestViewModel: RequestViewModel by viewModels()
    private val attachmentViewModel: FileActionViewModel by viewModels()
    /**
     * Created on first use, which is the first setAttachmentView call. It receives this activity
     * as IAttachmentInteraction, so delete taps come back to onDeleteAttachment.
     */
    val attachmentsAdapter: AttachmentsAdapter by lazy { AttachmentsAdapter(this) }

    /**
     * Registered from a property initializer, so it exists before the activity reaches STARTED, as
     * the Activity Result API requires. It handles the result of the template picker opened from
     * the toolbar.
     */
    private val selectTemplateLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            result.data?.let { data ->
                val templateId = data.getStringExtra("template_id").orEmpty()
                // A blank id, or the id already in use, changes nothing. For example, with the
                // current id 5, a result of 5 is ignored. A result of 7 stores the new id, name
                // and service flag, shows the name in the toolbar and refetches form properties;
                // the SUCCESS branch of the form load observer then rebuilds all views.
                if (templateId.isNotBlank() && templateId != viewModel.templateId) {
                    viewModel.templateId = templateId
                    viewModel.templateName = data.getStringExtra("template_name").orEmpty()
                    viewModel.isServiceTemplate = data.getBooleanExtra("is_service_request", false)
                    requestTemplateBinding.tvTemplate.text = viewModel.templateName
                    viewModel.getFormProperties()
                }
            }
        }
    }

    /**
     * Assigned in the init block below rather than inline, so it must never be read before
     * construction ends.
     */
    private lateinit var richTextEditorLauncher: ActivityResultLauncher<Intent>

    /**
     * Init blocks run during construction, before onCreate, which meets the rule that result
     * launchers be registered before the activity is started.
     */
    init {
        richTextEditorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), object : ActivityResultCallback<ActivityResult> {
            override fun onActivityResult(result: ActivityResult) {
                if (result.resultCode == RESULT_OK) {
                    if (result.data != null) {
                        // field_key is the extra that openRichTextEditorView put into the editor's
                        // intent and the editor sends back, so the edited HTML lands in the field
                        // that opened the editor.
                        val fieldKey = result.data!!.getStringExtra("field_key")
                        if (fieldKey != null) {
                            // A missing extra gives an empty string, which clears the field.
                            val valueString = result.data!!.getStringExtra(RichTextEditorActivity.RESULT_HTML_STRING)
                            // The third argument, true, is passed as onFieldChange, unlike typed
                            // text in createEditTextField, which passes false.
                            updateValuesInForm(fieldKey, RequestFormData(string = valueString.orEmpty()), true)
                        }
                    }
                }
            }
        })
    }

    /**
     * Request code 101 is used only when the details screen is opened after a new request is
     * saved. When that screen returns, its data is forwarded with result code 111 and this form
     * closes instead of reappearing with the saved values.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            setResult(111, data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate because super.onCreate restores fragments after
        // recreation. Those restored sheets and dialogs then get their callbacks and option
        // filters again.
        addFragmentOnAttachListener()
        super.onCreate(savedInstanceState)
        binding = ActivityAddRequestBinding.inflate(layoutInflater)
        // Built before any field views are created; setObservers can trigger populateRequestViews,
        // which depends on it.
        requestFormUiUtil = RequestFormUiUtil(layoutInflater, this)
        setContentView(binding.root)
        // Observers are attached before the fetch below. A LiveData value already held by the view
        // model is delivered again once the activity starts.
        setObservers()
        setupAddDone()
        // readIntent must run before initToolbar. The toolbar title and template text read
        // viewModel.requestId and viewModel.templateName, which readIntent fills.
        readIntent()
        initToolbar()
        setupDb()
        // Fetches only when the view model has no load result yet. After rotation the held result
        // is redelivered to the observer, and the views are rebuilt without a new network request.
        if (viewModel.getFormLoadLiveData().value == null) {
            viewModel.getFormProperties()
        }
        uploadUtil = UploadUtil(this, this)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // Keep the typed update reason and resolution in the form before the state is saved
        if (binding.layUpdateReason.isShown) {
            viewModel.updateValuesInForms(
                "update_reason",
                RequestFormData(string = binding.etUpdateReason.text?.toString().orEmpty())
            )
        }
        // Text is copied only from layouts that are shown, so a hidden update reason or resolution
        // never overwrites what the form already holds.
        if (binding.layResolution.isShown) {
            viewModel.updateValuesInForms(
                "resolution",
                RequestFormData(string = binding.etResolution.text?.toString().orEmpty())
            )
        }
    }


    /**
     * The database setup is left entirely to the view model; it runs once per onCreate, after the
     * toolbar is ready and before the form fetch.
     */
    private fun setupDb() {
        viewModel.setupDb()
    }

    /**
     * The floating button is the only submit path shown here. It flushes values that are not
     * pushed on each keystroke, then hands validation and submission to the view model.
     */
    private fun setupAddDone() {
        binding.fabAddRequest.setOnClickListener {
            // Hiding the keyboard first keeps it from covering any error snackbar or progress
            // shown when the save finishes.
            hideKeyboard(this)
            if (binding.layUpdateReason.isShown) {
                viewModel.updateValuesInForms(
                    "update_reason",
                    RequestFormData(string = binding.etUpdateReason.text?.toString().orEmpty())
                )
            }
            if (binding.layResolution.isShown) {
                viewModel.updateValuesInForms(
                    "resolution",
                    RequestFormData(string = binding.etResolution.text?.toString().orEmpty())
                )
            }
            // The outcome comes back through formUpdateLiveData. If a status comment is needed
            // first, the view model can emit show_status_comment_popup_on_form_submit, and the
            // dialog's save button then calls submitForm.
            viewModel.validateAndSubmitForm()
        }
    }

    /**
     * Each picker fragment is configured when it attaches rather than when it is created. This
     * covers sheets opened below and sheets recreated by the system, which never pass through the
     * creating code.
     */
    private fun addFragmentOnAttachListener() {
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            when (fragment) {
                is PickListBottomSheet -> {
                    fragment.iSCPItemSelectionHolder = this
                    // Every sheet is shown with its field key as tag, so this filter passes each
                    // sheet only the optionsToAddOrRemove entries for its own field.
                    fragment.setValuesToAddOrRemove(viewModel.optionsToAddOrRemove.filter { it.field == fragment.tag })
                }

                is PickStatusBottomSheet -> {
                    fragment.iSCPItemSelectionHolder = this
                    fragment.setValuesToAddOrRemove(viewModel.optionsToAddOrRemove.filter { it.field == fragment.tag })
                }

                is ViewResourcesDetailsFragment -> {
                    // The resource details view gets the selection callback but no option filter,
                    // unlike the pick sheets.
                    fragment.iSCPItemSelectionHolder = this
                }

                is PickResourcesBottomSheet -> {
                    fragment.iSCPItemSelectionHolder = this
                    fragment.setValuesToAddOrRemove(viewModel.optionsToAddOrRemove.filter { it.field == fragment.tag })
                }

                is PickUsersBottomSheet -> {
                    fragment.iSCPItemSelectionHolder = this
                    fragment.setValuesToAddOrRemove(viewModel.optionsToAddOrRemove.filter { it.field == fragment.tag })
                }

                is DateTimePickerDialog -> {
                    // The picker reports milliseconds, despite the local name. The same number is
                    // stored as the value string and a formatted date as the display value.
                    fragment.setDateTimeCallback { propertyKey, seconds ->
                        val epochTimeInMilliseconds = "$seconds"
                        // The millisecond count is turned into a display string. The raw number
                        // stays in value, which createDateTimeView later parses to seed the
                        // picker.
                        val formattedDateString = SCPUtil.getDateString(epochTimeInMilliseconds)
                        updateValuesInForm(
                            propertyKey,
                            RequestFormData(
                                udfDataItem = SCPUDfItem(
                                    displayValue = formattedDateString,
                                    value = epochTimeInMilliseconds
                                )
                            ),
                            true
                        )
                    }
                }

                is FileChooserBottomSheetFragment -> {
                    // The chooser is shown without a tag in setAttachmentView. Whatever option is
                    // picked goes to uploadUtil, which reports files back through onFilePicked or
                    // onImageCaptured.
                    fragment.setOnOptionPickListener { optionPicked ->
                        uploadUtil.handleUpload(optionPicked)
                    }
                }
            }
        }
    }


    /**
     * Sets three observers on the view model and one flow collector. Form load drives the whole
     * layout, form update drives submission, email suggestions feed the address box, and rule
     * results change single fields.
     */
    private fun setObservers() {

        viewModel.getFormLoadLiveData().observe(this) { networkResponseResource ->
            when (networkResponseResource.state) {

                // Views are rebuilt first so the on-load rules have field views to hide, disable
                // or fill.
                NetworkStatus.SUCCESS -> {
                    populateRequestViews()
                    viewModel.executeFormRules(FafrRuleType.ON_FORM_LOAD)
                }

                NetworkStatus.ERROR -> {
                    // Falls back to a generic string when the exception or its message is missing.
                    val errorMessage = networkResponseResource.exception?.message ?: getString(R.string.requestDetails_error)
                    // For 401 and 403 the user is logged out with the message. Execution then
                    // still falls through to showEmptyView, as it does for every other error code.
                    when (networkResponseResource.exception?.responseStatusCode) {
                        HttpURLConnection.HTTP_UNAUTHORIZED -> {
                            logout(errorMessage)
                        }

                        HttpURLConnection.HTTP_FORBIDDEN -> {
                            logout(errorMessage)
                        }

                        else -> {
                            //Ignore other error codes
                        }
                    }
                    showEmptyView(errorMessage, networkResponseResource.imageRes)
                }

                NetworkStatus.LOADING -> {
                    // The loader hides every form section, so a reload after a template change
                    // briefly replaces the whole form.
                    showLoader()
                }

                else -> {
                }
            }
        }

        viewModel.formUpdateLiveData.observe(this) {
            when (it.state) {

                // A SUCCESS state does not guarantee a usable result. Missing data, a different
                // response type or a missing id are all sent to onSubmitFormError with the
                // exception carried on the same state.
                NetworkStatus.SUCCESS -> {
                    hideProgress()
                    val responseData = it.data
                    if (responseData != null && responseData is RequestDetailsResponseModel) {
                        val requestData = (responseData).request
                        requestViewModel.isAddRequest = false
                        // The id must exist and be a JSON primitive. An object or array there
                        // counts as a failed submission.
                        if (requestData.has("id") && requestData.get("id").isJsonPrimitive) {
                            val requestId = requestData.get("id").asString
                            // An empty id marks this activity's own intent with add_request true,
                            // and any other id marks it false. The details screen is opened either
                            // way.
                            if (requestId.isEmpty()) {
                                intent.putExtra("add_request", true)
                            } else {
                                intent.putExtra("add_request", false)
                            }
                            val requestDetailsIntent = Intent(this, RequestDetailsActivity::class.java)
                            requestDetailsIntent.putExtra("request_id", requestId)
                            requestDetailsIntent.putExtra("show_view_pager", false)
                            if (requestData.has("is_service_request") && requestData.get("is_service_request").isJsonPrimitive) {
                                requestDetailsIntent.putExtra("is_service_request", requestData.get("is_service_request").asBoolean)
                            }
                            requestDetailsIntent.putExtra("is_from_add_request", true)
                            // In edit mode or when opened from asset details, the details intent
                            // is also set as this activity's RESULT_OK data and the details screen
                            // is started, but this activity is not finished here. Otherwise the
                            // details screen runs without history under request code 101, and
                            // onActivityResult closes this form when it returns.
                            if (viewModel.isEdit() || viewModel.isFromAssetDetails) {
                                setResult(RESULT_OK, requestDetailsIntent)
                                startActivity(requestDetailsIntent)
                            } else {
                                requestDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                                startActivityForResult(requestDetailsIntent, 101)
                            }
                        } else {
                            onSubmitFormError(it.exception)
                        }
                    } else {
                        onSubmitFormError(it.exception)
                    }
                }

                NetworkStatus.LOADING -> {
                    // The progress indicator stays up until one of the SUCCESS or ERROR branches,
                    // or onSubmitFormError, hides it.
                    showProgress(getString(R.string.scp_mobile_general_please_wait))
                }

                NetworkStatus.ERROR -> {
                    onSubmitFormError(it.exception)
                }

                else -> {
                }
            }
        }


        // Each emission pairs a field key with the suggested addresses for it;
        // onEmailSuggestionFetched finds that field's view by key.
        viewModel.emailSuggestionsLiveData.observe(this) { pair ->
            onEmailSuggestionFetched(pair.first, pair.second)
        }

        // Rule results are collected only while the activity is at least STARTED. The status
        // comment events open the comment dialog; action strings other than these and hide, show,
        // enable or disable mean the field's value changed and must be redrawn from the view model.
        lifecycleScope.launchWhenStarted {
            // Each emission is a field key and an action string, destructured here. The action
            // decides whether the field is hidden, disabled, given a status comment dialog or
            // redrawn.
            viewModel.fieldUpdateFlow.collect { (fieldKey, action) ->
                when (action) {
                    "hide_action", "show_action" -> {
                        updateVisibilityStatus(fieldKey, action)
                    }

                    "enable_action", "disable_action" -> {
                        updateEnabledStatus(fieldKey, action)
                    }

                    "show_status_comment_popup" -> showStatusCommentAlertDialog(fieldKey)
                    "show_status_comment_popup_on_form_submit" -> showStatusCommentAlertDialog(fieldKey, onFormSubmit = true)
                    "show_status_comment_popup_on_field_update" -> showStatusCommentAlertDialog(fieldKey, onFieldUpdate = true)

                    else -> {
                        // Unknown actions redraw the field from the view model's current value, so
                        // the view model can refresh any field by emitting an action outside the
                        // listed ones.
                        populateDataInForm(fieldKey)
                    }
                }
            }
        }
    }

    private fun showFillRequesterAccountConsentAlert() {
        this.showConsentAlertDialog(R.string.scp_mobile_request_add_change_contact_confirmation) {
            viewModel.setRequesterAccount()
        }
    }

    /**
     * Builds one message for a failed save and shows it. Server-named fields are added by their
     * form display names when the form knows them.
     */
    private fun onSubmitFormError(exception: ResponseFailureException?) {
        hideProgress()
        val defaultErrorMessage = exception?.message
        val scpResponseParserUtil = SCPResponseParserUtil()
        val defaultError = getString(R.string.requestDetails_error)
        // The parser returns a code, a message that falls back to defaultError, and the keys of
        // the fields the server rejected; the code is not used here.
        val (code, errorMessage , fieldsWithError) = scpResponseParserUtil.getErrorMsgWithFields(exception, defaultError)
        // For example, a message "Invalid value" with fields [subject] whose display name is
        // Subject shows "Invalid value" and "[ Field: Subject ]" on a second line. With no fields,
        // the raw exception message is shown instead of the parsed one, and a null message ends up
        // as an empty error.
        val errorLabel: String? = if (fieldsWithError.isNotEmpty()) {
            val displayName = getDisplayNameOfFields(fieldsWithError)
            if (displayName.isNotBlank()) {
                "$errorMessage\n[ Field: $displayName ]"
            } else {
                errorMessage
            }
        } else {
            defaultErrorMessage
        }
        showError(errorLabel.orEmpty(), true)
    }

    /**
     * Joins the display names of the given field keys with ", ". Keys unknown to the form, or
     * whose display name is null or blank, are left out.
     */
    private fun getDisplayNameOfFields(fields: ArrayList<String>): String {
        var fieldsString = ""
        fields.forEach {
            val fieldProperties = viewModel.getFieldProperties(it) ?: return@forEach
            fieldProperties.displayName?.let { field ->
                if (field.isNotBlank()) {
                    fieldsString = if (fieldsString.isNotBlank()) {
                        "$fieldsString, $field"
                    } else {
                        field
                    }
                }
            }
        }
        if (fieldsString.isBlank()) {
            // If no key yields a display name, the raw keys are shown instead. For example,
            // [udf_a, udf_b] with no properties gives "udf_a, udf_b".
            fieldsString = fields.joinToString(", ")
        }
        return fieldsString
    }

    /**
     * Copies launch extras into the view model. The template values are filled only when the view
     * model has none, so a template picked later is not replaced by the launch values after
     * recreation.
     */
    private fun readIntent() {
        intent.getStringExtra("request_id").let {
            // request_id is overwritten on every call; when the extra is missing it becomes an
            // empty string.
            viewModel.requestId = it.orEmpty()
        }
        // The intent still carries the template it was launched with. Reading it only while the
        // view model is empty keeps a template chosen through selectTemplateLauncher.
        if (viewModel.templateName.isNullOrEmpty()) {
            intent.getStringExtra("template_name").let {
                viewModel.templateName = it.orEmpty()
            }
        }
        if (viewModel.templateId.isNullOrEmpty()) {
            intent.getStringExtra("template_id").let {
                viewModel.templateId = it.orEmpty()

            }
            // Like the template id, this flag is read from the intent only when the view model has
            // no template, so a picked template keeps its own flag on recreation.
            viewModel.isServiceTemplate = intent.getBooleanExtra("is_service_request", false)
        }
    }

    /**
     * Replaces the action bar title with a custom view. The view shows "add" or "edit" and either
     * the request number or a clickable template name.
     */
    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let { actionBar ->
            requestTemplateBinding = LayoutDropdownTextviewBinding.inflate(layoutInflater, null, false)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow))
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.customView = requestTemplateBinding.root
            requestTemplateBinding.toolBarTitleView.text = if (viewModel.isEdit()) {
                getString(R.string.scp_mobile_request_add_edit_request)
            } else {
                getString(R.string.scp_mobile_request_add_add_request)
            }

            val textView = requestTemplateBinding.tvTemplate
            if (viewModel.isEdit()) {
                // For request id 42 this shows the request_tab string followed by " - #42".
                val requestId= getString(R.string.request_tab)+" - #"+viewModel.requestId
                textView.text = requestId
                // Removing the compound drawable matches the edit case having no click listener,
                // so the template cannot be changed while editing.
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                textView.text = viewModel.templateName

                // Passes the current template id to the picker; the chosen template comes back
                // through selectTemplateLauncher.
                textView.setOnClickListener {
                    val fIntent = Intent(this, RequestAddTemplateActivity::class.java)
                    fIntent.putExtra("is_from_add_request", true)
                    fIntent.putExtra("selectedTemplateId", viewModel.templateId)
                    selectTemplateLauncher.launch(fIntent)
                }
            }
        }
        // The toolbar arrow goes through the back dispatcher, so it behaves like the system back
        // action.
        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Rebuilds the whole form from viewModel.requestFormData. It runs on every successful form
     * load, including reloads after a template change and redelivery after recreation.
     */
    private fun populateRequestViews() {
        // Both containers are cleared first; without this, each reload would append a second copy
        // of every field.
        binding.layRequestDetails.removeAllViews()
        binding.layResourceDetails.removeAllViews()
        showRequestView()

        // Non-resource fields are laid out first, then resource fields, each keeping its order in
        // requestFormData.
        val formDataOfRequest = viewModel.requestFormData.filter { !it.isResource }
        formDataOfRequest.forEach {
            if (it.isHeaderItem) {
                // The third argument is true for every header except one at index 0 of its own
                // list. indexOf finds the first equal element.
                inflateSectionView(it, it.isResource, formDataOfRequest.indexOf(it) > 0)
            } else {
                inflateInputViews(it)
            }
        }
        val formDataOfResources = viewModel.requestFormData.filter { it.isResource }

        // The resource pass runs only when at least one field is flagged as a resource.
        if (formDataOfResources.isNotEmpty()) {
            showResourceView()
            formDataOfResources.forEach {
                if (it.isHeaderItem) {
                    inflateSectionView(it, it.isResource, formDataOfResources.indexOf(it) > 0)
                } else {
                    inflateInputViews(it)
                }
            }
        }
        // The update reason box exists only in edit mode, and only when the form defines an
        // update_reason field; its header and initial text come from that field's properties.
        if (viewModel.isEdit()) {
            viewModel.getFieldProperties("update_reason")?.let {
                showUpdateReasonLayout()
                binding.tvUpdateReasonHeader.text = it.displayName
                val textView = binding.etUpdateReason
                textView.setText(it.defaultValue?.getStringValue().orEmpty())

                it.constraints?.let { constraints ->
                    val maxLength = constraints.maxLength ?: constraints.exactLength
                    maxLength?.let { length ->
                        textView.setMaxLength(length.toInt())
                    }
                }
                // Caps the visible height at five lines.
                textView.maxLines = 5
                updateMandatoryStateInUi("update_reason")
            }
        }
        setResolutionView()

        //set visibility to hidden or enabled to disabled if there are any configured rules
        viewModel.hiddenFieldsByRule.forEach {
            // The hidden and disabled sets live in the view model and survive the rebuild.
            // Replaying them applies earlier rule results to the newly created views.
            updateVisibilityStatus(it, "hide_action")
        }
        viewModel.disabledFieldsByRule.forEach {
            updateEnabledStatus(it, "disable_action")
        }
    }

    /**
     * Switches from the loading or empty state to the form and reveals the optional sections:
     * resolution, resource header and attachments.
     */
    private fun showRequestView() {
        binding.layoutEmptyMessage.root.visibility = View.GONE
        binding.layoutLoading.root.visibility = View.GONE
        binding.layRequestDetails.visibility = View.VISIBLE
        showResolutionLayout()
        showResourceView()
        setAttachmentView()
    }

    /**
     * Shows and wires the attachment section only when the view model allows attachments;
     * otherwise the section keeps whatever visibility it had.
     */
    private fun setAttachmentView() {
        if (viewModel.canAddAttachment) {
            // 16dp is converted to pixels for this screen's density and used as side padding.
            val padding = this.convertDpToPx(16.0f).toInt()
            binding.incAttachmentSection.root.run {
                visibility = View.VISIBLE
                setBackgroundResource(R.color.colorSurface)
                setPadding(padding, 0, padding, 0)
            }
            binding.incAttachmentSection.btnAddAttachments.setOnClickListener {
                // A new chooser is created on every tap; its option callback is set by
                // addFragmentOnAttachListener when it attaches.
                val fileChooser = FileChooserBottomSheetFragment()
                fileChooser.show(supportFragmentManager, null)
            }

            binding.incAttachmentSection.rvAttachments.apply {
                // Attachments are laid out in a two-column grid.
                layoutManager = GridLayoutManager(this@AddRequestActivity, 2)
                adapter = attachmentsAdapter
            }
            // Fills the grid, or the no-attachments placeholder, from the current attachment list.
            updateAttachmentsInForm()
        }
    }

    /**
     * Sets up the resolution box when the user may update resolution: a header from the field
     * properties, a length limit and rendered HTML. Tapping the box opens the rich text editor.
     */
    private fun setResolutionView() {
        if (viewModel.canUpdateResolution()) {
            val fieldProperties = viewModel.getFieldProperties("resolution")
            val resolutionString = viewModel.getInitialValueInForm("resolution")?.string.orEmpty()
            // The stored value is HTML; the box shows the rendered text, while the raw HTML stays
            // in the form for the editor.
            val resolutionHtmlString = HtmlCompat.fromHtml(resolutionString, HtmlCompat.FROM_HTML_MODE_LEGACY)

            binding.tvResolutionHeader.let {
                // The header keeps its layout text unless the form gives a non-blank display name.
                if (!fieldProperties?.displayName.isNullOrBlank()) {
                    it.text = fieldProperties?.displayName
                }
            }
            val etResolution = binding.etResolution
            fieldProperties?.constraints?.let { constraints ->
                val maxLength = constraints.maxLength ?: constraints.exactLength
                maxLength?.let { length ->
                    etResolution.setMaxLength(length.toInt())
                }
            }
            etResolution.maxLines = 5
            etResolution.setText(resolutionHtmlString)
            // Edits happen only in the rich text editor. Its result is written back under the
            // "resolution" key by the richTextEditorLauncher callback.
            etResolution.setOnClickListener {
                val openRichTextEditor = {
                    openRichTextEditorView("resolution", fieldProperties?.displayName ?: getString(R.string.scp_mobile_request_details_module_resolution))
                }
                openRichTextEditor()
            }
        }
    }

    /**
     * Adds a section header. The container comes from propertyData.isResource, and the third
     * argument is passed straight to requestFormUiUtil.
     */
    private fun inflateSectionView(propertyData: RequestDetailsUIModel, isResource: Boolean = false, hideSeparatorView: Boolean) {
        val sectionView = requestFormUiUtil.getSectionHeaderView(propertyData.propertyKey, propertyData.displayName.orEmpty(), hideSeparatorView)
        if (propertyData.isResource) {
            binding.layResourceDetails.addView(sectionView)
        } else {
            binding.layRequestDetails.addView(sectionView)
        }
    }

    /**
     * Chooses a view builder by property key. Keys not listed go to the date view when they are in
     * scpDateArray, and to the metadata-based builder otherwise.
     */
    private fun inflateInputViews(field: RequestDetailsUIModel, resourceKey: String? = null) {
        // A field without fieldMetaInfo gets no view, but the mandatory step below still runs; its
        // lookups then find nothing.
        field.fieldMetaInfo?.let {
            when (field.propertyKey) {
                "description" -> {
                    createRichTextView(field)
                }

                "subject", "resolution.content", "impact_details" -> {
                    createEditTextField(field)
                }

                "service_approvers" -> {
                    createMultiSelectView(field)
                }

                "on_behalf_of" -> {
                    // Read-only when a requester is adding a new request; technicians, and anyone
                    // editing, can change it.
                    val isReadOnly = viewModel.isEdit().not() && SCPUtil.isRequesterLogin()
                    createPickList(field, isReadOnly)
                }

                "email_ids_to_notify" -> {
                    createEmailField(field)
                }

                "editor", "category", "subcategory", "status",
                "impact", "mode", "urgency", "group",
                "technician", "item", "request_type", "service_category", "level" -> {
                    createPickList(field)
                }

                "assets" -> {
                    // Opened from asset details, the assets field is shown but cannot be changed.
                    createMultiSelectView(field, isReadOnly = viewModel.isFromAssetDetails)
                }

                "site" -> {
                    // Site is read-only both for requester logins and when opened from asset
                    // details.
                    val isReadOnly = viewModel.isFromAssetDetails || SCPUtil.isRequesterLogin()
                    createPickList(field, isReadOnly)
                }

                "requester" -> {
                    createPickList(field, isReadOnly = SCPUtil.isRequesterLogin())
                }

                "priority" -> {
                    // The second argument is the read-only flag, so priority can be picked only
                    // while isRequestPriorityEditedByUser is true.
                    val isPriorityUpdated = viewModel.isRequestPriorityEditedByUser
                    createPickList(field, isPriorityUpdated.not())
                }

                else -> {
                    if (viewModel.scpDateArray.contains(field.propertyKey)) {
                        createDateTimeView(field)
                    } else {
                        populateDynamicView(field)
                    }
                }
            }
        }
        // populate views with mandatory fields marked in the UI
        if (viewModel.updatedMandatoryStateOfFields.containsKey(field.propertyKey)) {
            updateMandatoryStateInUi(field.propertyKey)
        }
    }

    /**
     * A field is editable unless it is in nonEditableFields, marked read-only, requester or site
     * under a requester login, or assets or site when opened from asset details. For example, a
     * requester login with "site" gives false, and "subject" with no other flags gives true.
     */
    private fun canUpdateValues(fieldKey: String, isReadOnly: Boolean = false): Boolean =
        !viewModel.nonEditableFields.contains(fieldKey) && isReadOnly.not()
            && ((fieldKey != "requester" && fieldKey != "site") || !SCPUtil.isRequesterLogin())
            && (!viewModel.isFromAssetDetails || (fieldKey != "assets" && fieldKey != "site"))

    /**
     * The description is shown as rendered HTML. Tapping it opens the rich text editor, whose
     * result returns through richTextEditorLauncher under this field's key.
     */
    private fun createRichTextView(fieldData: RequestDetailsUIModel) {
        val value = viewModel.getInitialValueInForm(fieldData.propertyKey)
        val valueString = value?.string.orEmpty()
        val valueHtmlString = HtmlCompat.fromHtml(valueString, HtmlCompat.FROM_HTML_MODE_LEGACY)
        val editTextView = requestFormUiUtil.getEditText(fieldData, valueHtmlString)
        editTextView?.let {
            if (canUpdateValues(fieldData.propertyKey)) {
                it.root.editText?.setOnClickListener { _ ->
                    val openRichTextView = { openRichTextEditorView(fieldData.propertyKey, fieldData.displayName ?: getString(R.string.scp_mobile_general_description)) }
                    openRichTextView()
                }
            } else {
                // disableView is applied to the root layout, which holds both the label and the
                // edit box.
                it.root.disableView()
            }

            if (fieldData.isResource) {
                binding.layResourceDetails.addView(it.root)
            } else {
                binding.layRequestDetails.addView(it.root)
            }
        }
    }

    /**
     * Plain text fields write their value after a debounce. They pass onFieldChange false and
     * isEditText true, unlike the picker callbacks, which pass onFieldChange true.
     */
    private fun createEditTextField(fieldData: RequestDetailsUIModel) {
        val propertyKey = fieldData.propertyKey
        val value = viewModel.getInitialValueInForm(propertyKey)
        val valueInUi = value?.string.orEmpty()
        val editText = requestFormUiUtil.getEditText(fieldData, valueInUi)
        editText?.let {
            if (canUpdateValues(propertyKey)) {
                lifecycleScope.launch {
                    // Writes happen only once typing pauses, as the debounced watcher decides, not
                    // on each character.
                    it.root.editText?.addTextChangedListener(DebouncedTextWatcher(lifecycleScope) { text ->
                        updateValuesInForm(propertyKey, RequestFormData(string = text), false, isEditText = true)
                    })
                }
            } else {
                it.root.disableView()
            }
            // Resource fields and request fields go to separate containers, and getViewByApiId
            // looks in the matching one.
            if (fieldData.isResource) {
                binding.layResourceDetails.addView(it.root)
            } else {
                binding.layRequestDetails.addView(it.root)
            }
        }
    }

    private fun getEditTextAlert(fieldKey: String, hint: CharSequence?, text: CharSequence?, fieldMetaInfo: FieldProperties?): String? {
        var errorMessageString: String? = null
        if (fieldMetaInfo != null) {
            if (viewModel.getMandatoryStateForField(fieldKey)) {
                if (text.isNullOrBlank() && !hint.isNullOrBlank()) {
                    val placeHolder: String = getString(R.string.field_cannot_be_empty)
                    return String.format(placeHolder, hint.toString().validateHintText())
                }
            }
            if (fieldMetaInfo.isNumericField() && fieldMetaInfo.constraints?.exactLength != null && text?.length != fieldMetaInfo.constraints?.exactLength) {
                val placeHolder: String = getString(R.string.edittext_exact_value_helper_text)
                errorMessageString = String.format(placeHolder, fieldMetaInfo.constraints?.exactLength)
            }
        }
        return errorMessageString
    }

    /**
     * Builds a field that opens a picker on tap. The text shown comes from the view model's
     * selected objects for editor, status and requester, and from the stored form value for other
     * keys.
     */
    private fun createPickList(field: RequestDetailsUIModel, isReadOnly: Boolean = false) {
        val fieldKey = field.propertyKey
        val requestFormInUI = when (fieldKey) {
            "editor" -> viewModel.selectedEditor?.name
            "status" -> viewModel.requestStatus?.name
            "requester" -> viewModel.selectedRequester?.name
            else -> {
                val valueInForm = viewModel.getInitialValueInForm(field.propertyKey)
                when {
                    // Sources are tried in order: object item name, then UDF display value, then a
                    // plain string for udf_ keys. Anything else shows null, and requestFormUiUtil
                    // receives null.
                    valueInForm?.addRequestObjectItem.isNotNullOrEmpty() -> valueInForm?.addRequestObjectItem?.name

                    valueInForm?.udfDataItem.isNotNullOrEmpty() -> valueInForm?.udfDataItem?.displayValue

                    fieldKey.startsWith("udf_") -> {
                        if (valueInForm?.string.isNullOrBlank().not()) {
                            valueInForm?.string
                        } else {
                            null
                        }
                    }

                    else -> {
                        null
                    }
                }
            }
        }
        val editText = requestFormUiUtil.getEditText(field, requestFormInUI)
        editText?.let {
            if (canUpdateValues(fieldKey, isReadOnly)) {
                it.root.editText?.setOnClickListener {
                    // Clearing focus first takes it away from other inputs; the email box, for
                    // instance, clears its typed text when it loses focus.
                    currentFocus?.clearFocus()
                    openPickListBottomSheet(field)
                }
            } else {
                it.root.disableView()
            }
            if (field.isResource) {
                binding.layResourceDetails.addView(it.root)
            } else {
                binding.layRequestDetails.addView(it.root)
            }
        }
    }

    /**
     * Builds the chip box for notification emails. Addresses can be typed and confirmed, or picked
     * from server suggestions. Each added or removed address reruns field-change rules through
     * addEmailIdChipView.
     */
    private fun createEmailField(field: RequestDetailsUIModel, isReadOnly: Boolean = false) {
        val fieldKey = field.propertyKey
        val emailsInputBinding = requestFormUiUtil.getEmailsInputLayout(field)

        emailsInputBinding?.let {
            // Called before the chips are built, because the chips below come from
            // viewModel.emailIdsToNotify.
            viewModel.getInitialEmailIdsToNotify()
            populateSCPItemListValueInForm(fieldKey, it.cgItemList)
            val canUpdateEmail = canUpdateValues(fieldKey, isReadOnly)
            if (canUpdateEmail) {

                it.atvEnterEmail.addTextChangedListener(DebouncedTextWatcher(lifecycleScope) { text ->
                    if (!text.isNullOrBlank()) {
                        it.pbLoadEmail.show()
                        // Get the email suggestions from view-model
                        viewModel.getEmailSuggestion(fieldKey, text)
                    }
                })

                it.atvEnterEmail.setOnEditorActionListener { _, actionId, event ->
                    val typedText = it.atvEnterEmail.text?.toString()
                    // Handles both the keyboard Done action and a hardware Enter key-down; other
                    // key events are not consumed.
                    if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                        // Only a valid, not yet listed address becomes a chip. An invalid or
                        // duplicate one stays in the box, and the event is still consumed.
                        if (typedText.isValidEmailId() && !viewModel.emailIdsToNotify.contains(typedText)) {
                            addEmailIdChipView(it.cgItemList, typedText!!)
                            it.atvEnterEmail.setText("")
                        }
                        true
                    } else {
                        false
                    }
                }
                it.atvEnterEmail.setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) {
                        it.atvEnterEmail.setText("")
                    }
                }
            } else {
                // Make the email field non-editable
                it.root.disableView()
                requestFormUiUtil.enableOrDisableEmailsView(it.cgItemList, false)
            }
            // Unlike the other builders, this one always adds to the request container, never the
            // resource container.
            binding.layRequestDetails.addView(it.root)
        }
    }

    /**
     * Picks a builder from the field's metadata type. A null metadata result never equals true, so
     * it skips every branch; the first matching branch wins; types not listed get no view.
     */
    private fun populateDynamicView(field: RequestDetailsUIModel) {
        when (true) {
            field.fieldMetaInfo?.isPickList() -> {
                createPickList(field)
            }

            field.fieldMetaInfo?.isRadioButton() -> {
                createPickList(field)
            }

            field.fieldMetaInfo?.isDecisionBox() -> {
                createPickList(field)
            }

            field.fieldMetaInfo?.isCheckBox() -> {
                createMultiSelectView(field)
            }

            field.fieldMetaInfo?.isMultiSelect() -> {
                createMultiSelectView(field)
            }

            field.fieldMetaInfo?.isStringField() -> {
                createEditTextField(field)
            }

            field.fieldMetaInfo?.isDateField() -> {
                createDateTimeView(field)
            }

            else -> {
            }
        }

    }

    /**
     * Builds a chip group with an add chip. Existing values are shown as chips, and tapping the
     * add chip opens the same picker routing as single pick lists.
     */
    private fun createMultiSelectView(field: RequestDetailsUIModel, isReadOnly: Boolean = false) {
        val fieldKey = field.propertyKey
        val multiSelectViewBinding = requestFormUiUtil.getMultiSelectView(field)
        multiSelectViewBinding?.let {
            // Service approvers come from viewModel.selectedServiceApprover, not from the form
            // value, so they are checked separately.
            if (fieldKey == "service_approvers") {
                if (!viewModel.selectedServiceApprover.isEmpty()) {
                    populateSCPItemListValueInForm(fieldKey, it.cgItemList)
                }
            } else {
                if (viewModel.getInitialValueInForm(fieldKey) != null) {
                    populateSCPItemListValueInForm(fieldKey, it.cgItemList)
                }
            }
            // The add chip is shown only when editable; otherwise existing chips are also disabled
            // through requestFormUiUtil.
            val canUpdate = canUpdateValues(fieldKey, isReadOnly)
            if (canUpdate) {
                it.cpSelectItem.visibility = View.VISIBLE
                it.cpSelectItem.setOnClickListener {
                    currentFocus?.clearFocus()
                    openPickListBottomSheet(field)
                }
            } else {
                it.root.disableView()
                it.cpSelectItem.visibility = View.GONE
                requestFormUiUtil.enableOrDisableChipGroupItems(it.cgItemList, false)
            }
            if (field.isResource) {
                binding.layResourceDetails.addView(it.root)
            } else {
                binding.layRequestDetails.addView(it.root)
            }
        }
    }

    /**
     * Shows a stored date's display text. A tap opens DateTimePickerDialog seeded with the stored
     * epoch value, and the attach listener routes the picked value back.
     */
    private fun createDateTimeView(field: RequestDetailsUIModel, isReadOnly: Boolean = false) {
        val fieldKey = field.propertyKey
        var dateInUi: String? = null
        viewModel.getInitialValueInForm(fieldKey)?.let {
            // Only a non-empty value with a non-blank display value is shown; otherwise null is
            // passed and requestFormUiUtil decides the text.
            if (it.isNotEmpty && !it.udfDataItem?.displayValue.isNullOrBlank()) {
                dateInUi = it.udfDataItem?.displayValue
            }
        }
        val editText = requestFormUiUtil.getEditText(field, dateInUi)
        editText?.let {
            if (canUpdateValues(fieldKey, isReadOnly)) {
                it.root.editText?.setOnClickListener { _ ->
                    val dateValue = viewModel.getValueInFormsForField(fieldKey)
                    val epochTimeInString: String? = when (dateValue) {
                        is RequestFormData -> {
                            dateValue.udfDataItem?.value
                        }

                        else -> {
                            null
                        }
                    }
                    // The epoch string is parsed as a Long. A missing or non-numeric value, such
                    // as "abc", seeds the picker with 0.
                    val initCalendarDate: Long = epochTimeInString?.toLongOrNull() ?: 0
                    DateTimePickerDialog.newInstance(fieldKey, initCalendarDate).show(supportFragmentManager, DateTimePickerDialog.TAG)
                }

            } else {
                it.root.disableView()
            }
            if (field.isResource) {
                binding.layResourceDetails.addView(it.root)
            } else {
                binding.layRequestDetails.addView(it.root)
            }
        }
    }

    /**
     * Opens the right picker sheet for a field, with the field key as the fragment tag. Item is
     * blocked until a subcategory is set, and subcategory until a category is set.
     */
    private fun openPickListBottomSheet(field: RequestDetailsUIModel) {

        when {
            field.propertyKey == "item" && !viewModel.isSubCategoryFilled() -> {
                // The snackbar names the required field by its form display name; a blank name is
                // replaced by a fixed string.
                showSnackBar(binding.parentLay, 
                    String.format(
                        getString(R.string.please_fill_the_field_message), viewModel.getFieldProperties("subcategory")?.displayName?.ifBlank { getString(R.string.scp_approvals_change_subcategory) })
                )
            }

            field.propertyKey == "subcategory" && !viewModel.isCategoryFilled() -> {
                showSnackBar(binding.parentLay, 
                    String.format(
                        getString(R.string.please_fill_the_field_message), viewModel.getFieldProperties("category")?.displayName?.ifBlank { getString(R.string.scp_approvals_change_category) })
                )
            }

            else -> {
                val fieldKey = field.propertyKey
                // Built once and passed to the user, resource and list sheets. The status sheet
                // does not receive it.
                val pickListInputData = viewModel.getPickListInputData(fieldKey)
                when (field.propertyKey) {
                    "status" -> {
                        // The key is fixed to "status" here; the tag is still the field key, for
                        // the option filtering in addFragmentOnAttachListener.
                        PickStatusBottomSheet.newInstance("status", field.fieldMetaInfo).show(supportFragmentManager, fieldKey)
                    }

                    "requester", "editor" -> PickUsersBottomSheet.newInstance(fieldKey, field.fieldMetaInfo!!, pickListInputData).show(
                        supportFragmentManager, fieldKey
                    )

                    else -> {
                        // Resource fields get a sheet that also receives isCostEnabled; all other
                        // fields get the generic pick list.
                        if (viewModel.isResourceField(fieldKey, field)) {
                            val isCostEnabled = viewModel.isCostEnabled
                            PickResourcesBottomSheet.newInstance(fieldKey, field.fieldMetaInfo!!, pickListInputData, isCostEnabled).show(supportFragmentManager, fieldKey)
                        } else {
                            PickListBottomSheet.newInstance(fieldKey, field.fieldMetaInfo!!, pickListInputData).show(supportFragmentManager, fieldKey)
                        }
                    }
                }
            }
        }
    }


    /**
     * Called with server suggestions for an email field. It stops the spinner, drops addresses
     * already chosen, and attaches a fresh dropdown adapter whose picks become chips.
     */
    private fun onEmailSuggestionFetched(fieldKey: String, values: TreeSet<String>) {
        val parentLayView = getParentLayoutViewByApiId(fieldKey)
        parentLayView?.let {
            it.findViewById<ContentLoadingProgressBar>(R.id.pb_load_email)?.hide()
            val atvEnterEmail: AutoCompleteTextView = it.findViewById(R.id.atv_enter_email)
            // Removes chosen addresses from the set passed in, so the same set object is changed
            // for the caller as well.
            viewModel.emailIdsToNotify.forEach {
                values.remove(it)
            }

            // A new adapter replaces the previous one on each result, so stale suggestions are not
            // merged in.
            val emailAddressAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, values.toMutableList())
            atvEnterEmail.setOnItemClickListener { _, _, position, _ ->
                val newEmail = emailAddressAdapter.getItem(position)
                if (newEmail.isValidEmailId() && !viewModel.emailIdsToNotify.contains(newEmail)) {
                    val chipGroup = it.findViewById<ChipGroup>(R.id.cg_item_list)
                    chipGroup?.let { chipGroup ->
                        addEmailIdChipView(chipGroup, newEmail!!)
                    }
                }
                // The typed text is cleared after any pick, including an invalid or duplicate one
                // that added no chip.
                atvEnterEmail.setText("")
            }
            atvEnterEmail.setAdapter(emailAddressAdapter)
        }
    }

    /**
     * Adds an email chip and records the address. Adding and removing both rerun the
     * ON_FIELD_CHANGE rules for email_ids_to_notify, so rules see each change.
     */
    private fun addEmailIdChipView(chipGroup: ChipGroup, selectedEmail: String) {
        val chip = requestFormUiUtil.createChipView(selectedEmail)
        chip.isCloseIconVisible = true
        chip.setOnCloseIconClickListener {
            chipGroup.removeView(chip)
            viewModel.emailIdsToNotify.remove(selectedEmail)
            viewModel.executeFormRules(FafrRuleType.ON_FIELD_CHANGE, "email_ids_to_notify")
        }
        chipGroup.addView(chip)
        viewModel.emailIdsToNotify.add(selectedEmail)
        viewModel.executeFormRules(FafrRuleType.ON_FIELD_CHANGE, "email_ids_to_notify")
    }

    /**
     * Refreshes the attachment grid from viewModel.attachmentsList. It does nothing when
     * attachments are not allowed, and shows the placeholder when the list is empty.
     */
    private fun updateAttachmentsInForm() {
        with(binding.incAttachmentSection) {
            if (viewModel.canAddAttachment) {
                if (viewModel.attachmentsList.isNotEmpty()) {
                    ivNoAttachments.visibility = View.GONE
                    tvNoAttachments.visibility = View.GONE
                    // An entry is kept if it has a local uri or non-empty uploaded data. For
                    // example, an entry with no uri and empty upload data is dropped from the grid
                    // but stays in the view model list.
                    attachmentsAdapter.submitList(viewModel.attachmentsList.filter {
                        !(it.uri == null && !it.dataAfterUploading.isNotEmpty())
                    }.map { it.toAttachmentModel(this@AddRequestActivity) })
                    rvAttachments.visibility = View.VISIBLE
                } else {
                    rvAttachments.visibility = View.GONE
                    ivNoAttachments.visibility = View.VISIBLE
                    tvNoAttachments.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Opens the rich text editor on the field's current form value, marked editable and titled
     * with the display name. field_key is sent so the result can be matched to this field.
     */
    private fun openRichTextEditorView(propertyKey: String, displayName: String) {
        val htmlString = viewModel.getStringValueInFormsForField(propertyKey)
        richTextEditorLauncher.launch(
            Intent(this, RichTextEditorActivity::class.java).apply {
                putExtra(RichTextEditorActivity.INPUT_STRING, htmlString)
                putExtra(RichTextEditorActivity.IS_CONTENT_EDITABLE, true)
                putExtra("Title", displayName)
                putExtra("field_key", propertyKey)
            }
        )
    }

    /**
     * A null data argument is replaced by an empty RequestFormData, so the view model never
     * receives null through this helper.
     */
    private fun updateValuesInForm(fieldKey: String, data: RequestFormData? = null, onFieldChange: Boolean = false, isEditText: Boolean = false) {
        viewModel.updateValuesInForms(fieldKey, data ?: RequestFormData(), onFieldChange, isEditText = isEditText)
    }

    /**
     * Applies a hide or show rule to a field's layout. Every key except update_reason is also
     * recorded in, or removed from, hiddenFieldsByRule so populateRequestViews can replay it.
     */
    private fun updateVisibilityStatus(fieldKey: String, action: String) {
        when (action) {
            "hide_action" -> {
                when (fieldKey) {
                    "update_reason" -> {
                        // The update reason uses its own fixed layout and is not recorded in
                        // hiddenFieldsByRule.
                        hideUpdateReasonLayout()
                    }

                    else -> {
                        val parentLayoutView = getParentLayoutViewByApiId(fieldKey)
                        // If the field's view is not found, only the set is updated.
                        parentLayoutView?.visibility = View.GONE
                        viewModel.hiddenFieldsByRule.add(fieldKey)
                    }
                }
            }

            "show_action" -> {
                when (fieldKey) {
                    "update_reason" -> {
                        showUpdateReasonLayout()
                    }

                    else -> {
                        val parentLayoutView = getParentLayoutViewByApiId(fieldKey)
                        parentLayoutView?.visibility = View.VISIBLE
                        viewModel.hiddenFieldsByRule.remove(fieldKey)
                    }
                }
            }
        }
    }

    private fun updateVisibilityStatusOfResource(sectionKey: String, action: String) {
        when (action) {
            "hide_action" -> {
                getViewByApiId(sectionKey)?.visibility = View.GONE
                viewModel.hiddenFieldsByRule.add(sectionKey)
            }

            "show_action" -> {
                getViewByApiId(sectionKey)?.visibility = View.VISIBLE
                viewModel.hiddenFieldsByRule.remove(sectionKey)
            }
        }
        viewModel.requestFormData.filter { it.sectionHeaderKey == sectionKey }.forEach { field ->
            updateVisibilityStatus(field.propertyKey, action)
        }
    }

    /**
     * Applies an enable or disable rule and keeps disabledFieldsByRule in step, so
     * populateRequestViews can replay it after a rebuild.
     */
    private fun updateEnabledStatus(fieldKey: String, action: String) {
        when (action) {
            "enable_action" -> {
                // These are the same limits as canUpdateValues, without the per-call read-only
                // flag, so a rule cannot unlock a field the form or login keeps locked.
                val canEnableField = !viewModel.nonEditableFields.contains(fieldKey)
                    && ((fieldKey != "requester" && fieldKey != "site") || !SCPUtil.isRequesterLogin())
                    && (!viewModel.isFromAssetDetails || (fieldKey != "assets" && fieldKey != "site"))
                if (canEnableField) {
                    enableOrDisableView(fieldKey, true)
                }
                // The key leaves the set even when the checks above kept the field disabled. For
                // example, enabling "requester" under a requester login leaves it disabled but
                // unrecorded.
                viewModel.disabledFieldsByRule.remove(fieldKey)
            }

            "disable_action" -> {
                enableOrDisableView(fieldKey, false)
                viewModel.disabledFieldsByRule.add(fieldKey)
            }
        }
    }

    /**
     * Chooses the enable or disable helper by field kind: the email chip box, multi-select chip
     * groups, or a single text input layout.
     */
    private fun enableOrDisableView(fieldKey: String, isEnabled: Boolean) {
        val fieldMetaInfo = viewModel.getFieldProperties(fieldKey)

        if (fieldKey == "email_ids_to_notify") {
            requestFormUiUtil.enableOrDisableEmailsView(getParentLayoutViewByApiId(fieldKey), isEnabled)
        } else if (fieldMetaInfo?.isMultipleSelectableField() == true) {
            requestFormUiUtil.enableOrDisableMultiSelectView(getParentLayoutViewByApiId(fieldKey), isEnabled)
        } else {
            requestFormUiUtil.enableOrDisableEditTextView(getTextInputLayoutViewByApiId(fieldKey), isEnabled)
        }
    }

    /**
     * Shows or clears the mandatory mark from updatedMandatoryStateOfFields; a key missing from
     * the map counts as not mandatory.
     */
    private fun updateMandatoryStateInUi(fieldKey: String) {
        val isMandatory = viewModel.updatedMandatoryStateOfFields[fieldKey] ?: false
        when (fieldKey) {
            "attachment", "attachments" -> {
                binding.incAttachmentSection.tvTitle.setMandatory(isMandatory)
            }

            "description" -> {
                getTextInputLayoutViewByApiId(fieldKey)?.setMandatory(isMandatory)
            }

            "update_reason" -> {
                binding.tvUpdateReasonHeader.setMandatory(isMandatory)
            }

            "resolution" -> {
                binding.tvResolutionHeader.setMandatory(isMandatory)
            }

            else -> {
                val fieldProperties = viewModel.getFieldProperties(fieldKey)

                when {
                    // Fields without properties are left as they are.
                    fieldProperties == null -> {}
                    // Single-value fields mark their input layout; multi-select fields mark the
                    // header text inside their parent layout.
                    fieldProperties.isSelectableField() || fieldProperties.isStringField() || fieldProperties.isDateField() -> {
                        getInputLayout(fieldKey)?.setMandatory(isMandatory)
                    }

                    fieldProperties.isMultipleSelectableField() -> {
                        getMultiSelectHeader(fieldKey)?.setMandatory(isMandatory)
                    }
                }
            }
        }
    }

    /**
     * Shown only when the user may update resolution. Hiding it has no such check, so the loading
     * and empty states can always hide it.
     */
    private fun showResolutionLayout() {
        if (viewModel.canUpdateResolution()) {
            binding.tvResolutionHeader.visibility = View.VISIBLE
            binding.layResolution.visibility = View.VISIBLE
        }
    }

    private fun hideResolutionLayout() {
        binding.tvResolutionHeader.visibility = View.GONE
        binding.layResolution.visibility = View.GONE
    }

    private fun showUpdateReasonLayout() {
        binding.tvUpdateReasonHeader.visibility = View.VISIBLE
        binding.layUpdateReason.visibility = View.VISIBLE
    }

    private fun hideUpdateReasonLayout() {
        binding.tvUpdateReasonHeader.visibility = View.GONE
        binding.layUpdateReason.visibility = View.GONE
    }

    override fun addItem(fieldKey: String, itemNameToBeAdded: String?) {
    }

    /**
     * The adapter offers delete but not download for attachments on this screen.
     */
    override fun canDeleteAttachments(): Boolean {
        return true
    }

    override fun canDownloadAttachments(): Boolean {
        return false
    }


    /**
     * Redraws one field from the view model's current value, used after rule results. Fixed keys
     * are handled first, then request-item and date keys, then the field's metadata type.
     */
    private fun populateDataInForm(fieldKey: String) {
        when (fieldKey) {
            "status" -> {
                getTextInputLayoutViewByApiId(fieldKey)?.let {
                    requestFormUiUtil.fillPickListValues(fieldKey, it, viewModel.requestStatus?.name)
                }
            }

            "requester" -> {
                getTextInputLayoutViewByApiId(fieldKey)?.let {
                    requestFormUiUtil.fillPickListValues(fieldKey, it, viewModel.selectedRequester?.name)
                }
            }

            "editor" -> {
                getTextInputLayoutViewByApiId(fieldKey)?.let {
                    requestFormUiUtil.fillPickListValues(fieldKey, it, viewModel.selectedEditor?.name)
                }
            }

            "email_ids_to_notify", "service_approvers" -> {
                populateSCPItemListValueInForm(fieldKey)
            }

            "resolution", "description", "update_reason" -> {
                // These three hold HTML, so the box shows rendered text; a missing or
                // non-RequestFormData value clears it.
                val value = viewModel.getValueInFormsForField(fieldKey)
                var valueInUi = ""
                if (value != null) {
                    if (value is RequestFormData) {
                        valueInUi = value.string.orEmpty()
                    }
                }
                val inputEditText = getInputEditText(fieldKey)
                inputEditText?.setText(HtmlCompat.fromHtml(valueInUi, HtmlCompat.FROM_HTML_MODE_LEGACY))
            }

            else -> {
                // scpRequestItemArray is checked before scpDateArray, so a key in both is drawn as
                // an item.
                if (viewModel.scpRequestItemArray.contains(fieldKey)) {
                    populateSCPItemValueInForm(fieldKey)
                } else if (viewModel.scpDateArray.contains(fieldKey)) {
                    populateDateValueInForm(fieldKey)
                } else {
                    viewModel.getFieldProperties(fieldKey)?.let {
                        when (true) {
                            it.isDateField() -> {
                                populateDateValueInForm(fieldKey)
                            }

                            it.isSelectableField() -> {
                                populateSCPItemValueInForm(fieldKey)
                            }

                            it.isMultipleSelectableField() -> {
                                populateSCPItemListValueInForm(fieldKey)
                            }

                            // Plain string fields are set as raw text, without HTML rendering.
                            it.isStringField() -> {
                                val value = viewModel.getValueInFormsForField(fieldKey)
                                var valueInUi = ""
                                if (value != null) {
                                    if (value is RequestFormData) {
                                        valueInUi = value.string.orEmpty()
                                    }
                                }
                                val inputEditText = getInputEditText(fieldKey)
                                inputEditText?.setText(valueInUi)
                            }

                            // Reference fields show the name of the referenced entity, or empty
                            // text when it is absent.
                            it.isReferenceEntity() -> {
                                val value = viewModel.getValueInFormsForField(fieldKey)
                                var valueInUi = ""
                                if (value != null) {
                                    if (value is RequestFormData) {
                                        valueInUi = value.requestUdfReferenceEntity?.name.orEmpty()
                                    }
                                }
                                val inputEditText = getInputEditText(fieldKey)
                                inputEditText?.setText(valueInUi)
                            }

                            else -> {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds a chip group from scratch. Each chip's close icon removes the value whose key sits
     * in the chip's tag from the view model and the chip from the group.
     */
    private fun populateSCPItemListValueInForm(fieldKey: String, chipGroup: ChipGroup? = null) {
        (chipGroup ?: getMultiSelectChipGroup(fieldKey))?.let {
            it.removeAllViews()
            if (fieldKey == "email_ids_to_notify") {
                viewModel.emailIdsToNotify.forEach { emailID ->
                    val chip = requestFormUiUtil.createChipView(emailID)
                    chip.setOnCloseIconClickListener { x ->
                        viewModel.emailIdsToNotify.remove(x.tag as String)
                        it.removeView(x)
                        // Removing an email reruns field-change rules, as adding one does in
                        // addEmailIdChipView.
                        viewModel.executeFormRules(FafrRuleType.ON_FIELD_CHANGE, fieldKey)
                    }
                    it.addView(chip)
                }
            } else if (fieldKey == "service_approvers") {
                viewModel.selectedServiceApprover.users.forEach { user ->
                    val chip = requestFormUiUtil.createFormChipView(user)
                    chip.setOnCloseIconClickListener { x ->
                        viewModel.selectedServiceApprover.removeItem(x.tag as SCPBaseItem, true)
                        it.removeView(x)
                    }
                    it.addView(chip)
                }

                viewModel.selectedServiceApprover.orgRoles.forEach { role ->
                    val chip = requestFormUiUtil.createFormChipView(role)
                    chip.setOnCloseIconClickListener { x ->
                        viewModel.selectedServiceApprover.removeItem(x.tag as SCPBaseItem)
                        it.removeView(x)
                    }
                    it.addView(chip)
                }

            } else {
                val data = viewModel.getValueInFormsForField(fieldKey)
                if (data != null) {
                    when (data) {
                        is RequestFormData -> {
                            if (data.isNotEmpty) {
                                if (!data.addRequestListItem.isNullOrEmpty()) {
                                    data.addRequestListItem?.forEach { resourceItem ->
                                        val chip = requestFormUiUtil.createFormChipView(resourceItem)
                                        chip.setOnCloseIconClickListener { x ->
                                            data.addRequestListItem?.removeItem(x.tag as SCPItem)
                                            it.removeView(x)
                                        }
                                        it.addView(chip)
                                    }
                                    // Re-applies the parent layout's enabled state to the new
                                    // chips; if the layout cannot be found, they are disabled.
                                    enableOrDisableView(fieldKey, getParentLayoutViewByApiId(fieldKey)?.isEnabled ?: false)
                                }
                                if (!data.listOfStrings.isNullOrEmpty()) {
                                    data.listOfStrings?.forEach { text ->
                                        val chip = requestFormUiUtil.createChipView(text)
                                        chip.setOnCloseIconClickListener { x ->
                                            data.listOfStrings?.remove(x.tag as String)
                                            it.removeView(x)
                                        }
                                        it.addView(chip)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the details view of one resource. The current selections are saved into the form
     * first, and the fragment is tagged with the field key.
     */
    override fun viewResourceDetails(
        fieldKey: String,
        fieldName: String,
        apiUrl: String,
        viewedResourceItem: SCPResourceItem,
        selectedItems: ArrayList<SCPItemWithInternalName>,
        isMultiSelect: Boolean,
    ) {
        if (viewedResourceItem.isNotEmpty()) {
            viewModel.updateValuesInForms(fieldKey, selectedItems, true)
            val pickListInputData = viewModel.getPickListInputData(fieldKey)
            // Reached only when the item is not empty, and the id is still forced non-null here.
            ViewResourcesDetailsFragment.newInstance(
                fieldKey,
                fieldName,
                apiUrl,
                viewedResourceItem.id!!,
                isMultiSelect,
                pickListInputData
            ).show(supportFragmentManager, fieldKey)
        }
    }

    /**
     * Stores null for the field with onFieldChange true, so clearing acts as a field change.
     */
    override fun onSelectedItemCleared(fieldKey: String) {
        viewModel.updateValuesInForms(fieldKey, null, true)
    }

    override fun onSCPItemSelected(fieldKey: String, selectedItems: ArrayList<SCPItemWithInternalName>) {
        viewModel.updateValuesInForms(fieldKey, selectedItems, onFieldChange = true)
    }

    override fun onSCPUserItemSelected(fieldKey: String, selectedItems: ArrayList<SCPUserItem>) {
        viewModel.updateValuesInForms(fieldKey, selectedItems, onFieldChange = true)
    }

    /**
     * Ignores reselecting the current status. Otherwise it saves the previous status, stores a
     * copy of the new one, and writes it straight to the form only when no comment is required.
     */
    override fun onSCPStatusItemSelected(fieldKey: String, selectedItem: SCPStatusObject) {
        if (viewModel.requestStatus != selectedItem) {
            viewModel.setPreviouslySelectedStatus()
            viewModel.requestStatus = selectedItem.copy()
            // When a comment is required, the form value is not written here. The comment dialog's
            // save writes viewModel.requestStatus, and its cancel restores
            // previouslySelectedRequestStatus.
            val askForStatusComment = viewModel.askForStatusComment(onFieldUpdate = true)
            if (!askForStatusComment)
                viewModel.updateValuesInForms(fieldKey, selectedItem, onFieldChange = true, ignoreAlreadyPresentCheck = true)
        }
    }

    /**
     * Converts the field's current value into items for a picker to pre-select. An SCPBaseItem is
     * wrapped as is; anything that is neither an SCPBaseItem nor a RequestFormData gives an empty
     * list.
     */
    override fun getSelectedItems(fieldKey: String): ArrayList<SCPBaseItem> {
        val initValue = viewModel.getValueInFormsForField(fieldKey)
        val result: ArrayList<SCPBaseItem>
        if (initValue is SCPBaseItem) {
            result = arrayListOf(initValue)
        } else if (initValue is RequestFormData) {
            val data = initValue
            // Sources are tried in order: string, object item, UDF item, list of strings, list of
            // items. For example, a string value "High" gives one item with id and name both
            // "High".
            if (data.string.isNullOrBlank().not()) {
                result = arrayListOf(SCPBaseItem.of(data.string, data.string))
            } else if (data.addRequestObjectItem.isNotNullOrEmpty() && data.addRequestObjectItem!!.name.isNullOrBlank().not()) {
                val item = data.addRequestObjectItem!!
                result = arrayListOf(SCPBaseItem.of(item.id, data.addRequestObjectItem!!.name))
            } else if (data.udfDataItem != null && data.udfDataItem!!.displayValue.isNullOrBlank().not()) {
                val item = data.udfDataItem
                // A UDF item supplies its value as id and its display value as name.
                result = arrayListOf(SCPBaseItem.of(item!!.value, data.udfDataItem!!.displayValue))
            } else if (data.listOfStrings.isNullOrEmpty().not()) {
                val newData = arrayListOf<SCPBaseItem>()
                data.listOfStrings!!.forEach {
                    newData.add(SCPBaseItem.of(it, it))
                }
                result = newData
            } else if (data.addRequestListItem.isNullOrEmpty().not()) {
                val newData = arrayListOf<SCPBaseItem>()
                data.addRequestListItem!!.forEach {
                    newData.add(SCPBaseItem.of(it.id, it.name))
                }
                result = newData
            } else {
                result = arrayListOf()
            }
        } else {
            result = arrayListOf()
        }

        return result
    }

    /**
     * Approver picks are stored under the fixed key service_approvers.
     */
    override fun onApproverSelected(selectedItems: ServiceApprover) {
        viewModel.updateValuesInForms("service_approvers", selectedItems)
    }

    override fun getSelectedApproverItems(): ServiceApprover {
        return viewModel.selectedServiceApprover
    }

    /**
     * Redraws a single-choice field. A missing value leaves the view untouched, while an empty
     * name shows the "select" prompt.
     */
    private fun populateSCPItemValueInForm(fieldKey: String) {
        val value = viewModel.getValueInFormsForField(fieldKey)
        var valueInUi: String? = null
        if (value != null) {
            when (value) {
                is RequestFormData -> {
                    valueInUi = value.addRequestObjectItem?.name
                }

                else -> {
                    // An SCPBaseItem shows its name; any other type shows empty text, which
                    // becomes the prompt below.
                    valueInUi = if (value is SCPBaseItem) value.name else ""
                }

            }
            getInputEditText(fieldKey)?.setText(valueInUi.validatePickListValue())
        }
    }

    /**
     * Redraws a date field from its UDF display value, or the "select date" prompt when blank;
     * values that are not RequestFormData are ignored.
     */
    private fun populateDateValueInForm(fieldKey: String) {
        val value = viewModel.getValueInFormsForField(fieldKey)
        if (value != null && value is RequestFormData) {
            getInputEditText(fieldKey)?.setText(value.udfDataItem?.displayValue.validateDateValue())
        }
    }

    /**
     * Null or blank becomes the localized "select" prompt, so a cleared pick list never shows
     * empty.
     */
    private fun String?.validatePickListValue(): String {
        var pickListValue = this
        if (pickListValue.isNullOrBlank()) {
            pickListValue = getString(R.string.scp_mobile_request_add_select_message)
        }
        return pickListValue
    }

    /**
     * Null or blank becomes the localized "select date" prompt.
     */
    private fun String?.validateDateValue(): String {
        var pickListValue = this
        if (pickListValue.isNullOrBlank()) {
            pickListValue = getString(R.string.select_date)
        }
        return pickListValue
    }


    /**
     * The attachment to delete is identified only by its file name, then the grid is refreshed.
     */
    override fun onDeleteAttachment(item: AttachmentModel) {
        viewModel.deleteFromAttachmentList(AttachmentUIObject(fileName = item.name))
        updateAttachmentsInForm()
    }

    override fun onDownLoadAttachment(item: AttachmentModel) {
    }

    override fun onViewAttachments(item: AttachmentModel) {
    }


    override fun onFilePicked(uris: ArrayList<Uri>) {
        addAttachmentsToList(uris)
    }

    /**
     * The captured file is validated first. On success it is turned into a content uri and added
     * like a picked file; on failure its message, or a fixed text, is shown as a toast.
     */
    override fun onImageCaptured(cameraImageFilePath: String) {
        attachmentViewModel.validateImageFile(cameraImageFilePath).observe(this) { result ->
            result
                .onSuccess {
                    // FileCompat turns the validated path into a uri so it can go through the same
                    // path as picked files.
                    addAttachmentsToList(arrayListOf(FileCompat.getUri(this, File(it))))
                }
                .onFailure { throwable ->
                    this.showToast(throwable.message ?: "Unknown error occurred while validating the image.", Toast.LENGTH_SHORT)
                }
        }
    }

    /**
     * Each uri becomes an attachment entry in the view model, and the grid is redrawn once after
     * all are added.
     */
    private fun addAttachmentsToList(uris: ArrayList<Uri>) {
        uris.forEach {
            viewModel.addToAttachmentList(it.toAttachmentUIObject(this))
        }
        updateAttachmentsInForm()
    }

    // view utils
    private fun getViewByApiId(apiId: String, isResource: Boolean = viewModel.isResourceField(apiId)): View? {
        // The resource container is searched if either the key is a resource field or the caller
        // says so. The default argument is computed from the key at call time.
        val view: View?
        view = if (viewModel.isResourceField(apiId) || isResource) {
            binding.layResourceDetails.findViewWithTag(apiId)
        } else {
            binding.layRequestDetails.findViewWithTag(apiId)
        }
        return view
    }

    /**
     * Field layouts carry the tag INPUT_LAYOUT_PREFIX plus the field key, which is the tag
     * searched for here.
     */
    private fun getParentLayoutViewByApiId(fieldKey: String): View? {
        return getViewByApiId(requestFormUiUtil.INPUT_LAYOUT_PREFIX + fieldKey, viewModel.isResourceField(fieldKey))
    }

    /**
     * Update reason and resolution are fixed layouts outside the containers; any other key is
     * looked up by tag. Here the resource flag comes from isResourceQuestion in the field
     * properties.
     */
    private fun getTextInputLayoutViewByApiId(apiId: String, isResource: Boolean = viewModel.getFieldProperties(apiId)?.isResourceQuestion ?: false): TextInputLayout? {
        return when (apiId) {
            "update_reason" -> binding.layUpdateReason
            "resolution" -> binding.layResolution
            else -> getViewByApiId(requestFormUiUtil.INPUT_LAYOUT_PREFIX + apiId, isResource) as TextInputLayout?
        }
    }

    /**
     * Looks up through getTextInputLayoutViewByApiId, so update_reason and resolution resolve to
     * their fixed layouts.
     */
    private fun getInputLayout(fieldKey: String): TextInputLayout? {
        return getTextInputLayoutViewByApiId(fieldKey)
    }

    private fun getInputEditText(fieldKey: String): EditText? {
        return getTextInputLayoutViewByApiId(fieldKey)?.editText
    }

    private fun getMultiSelectHeader(fieldKey: String): TextView? {
        return getParentLayoutViewByApiId(fieldKey)?.findViewById(R.id.tv_title)
    }

    /**
     * Finds the chip group inside a multi-select or email layout by view id; it is null when the
     * field's layout is not found.
     */
    private fun getMultiSelectChipGroup(fieldKey: String): ChipGroup? {
        return getParentLayoutViewByApiId(fieldKey)?.findViewById(R.id.cg_item_list)
    }

    /**
     * Hides every form section and the empty message and shows only the loading view; the
     * attachment section is hidden twice with the same call.
     */
    private fun showLoader() {
        binding.layRequestDetails.visibility = View.GONE
        binding.incAttachmentSection.root.visibility = View.GONE
        binding.tvResourceProperties.visibility = View.GONE
        binding.layResourceDetails.visibility = View.GONE
        binding.layoutEmptyMessage.root.visibility = View.GONE
        binding.incAttachmentSection.root.visibility = View.GONE
        hideResolutionLayout()
        binding.layoutLoading.root.visibility = View.VISIBLE
        binding.layoutLoading.loadingView.visibility = View.VISIBLE
    }


    /**
     * Only ever shows the resource header and container. It needs at least one resource field and
     * never hides them; showLoader and showEmptyView do that.
     */
    private fun showResourceView() {
        val requestData = viewModel.requestFormData
        if (requestData.isNotEmpty()) {
            val hasResources = requestData.any { it.isResource }
            if (hasResources) {
                binding.tvResourceProperties.visibility = View.VISIBLE
                binding.layResourceDetails.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows the error state and returns its binding. The image is replaced only when given, and
     * the message only when non-blank, so otherwise the layout's own content stays.
     */
    private fun showEmptyView(errorMessage: String? = null, errorImage: Int? = null): LayoutEmptyMessageBinding {
        with(binding) {
            layoutLoading.loadingView.visibility = View.GONE
            layRequestDetails.visibility = View.GONE
            tvResourceProperties.visibility = View.GONE
            layResourceDetails.visibility = View.GONE
            incAttachmentSection.root.visibility = View.GONE
            hideResolutionLayout()
            layoutEmptyMessage.root.visibility = View.VISIBLE
            errorImage?.let { image -> layoutEmptyMessage.ivErrorIcon.setImageResource(image) }
            if (!errorMessage.isNullOrBlank()) {
                layoutEmptyMessage.tvErrorMessage.text = errorMessage
            }
            return layoutEmptyMessage
        }
    }

    /**
     * Asks for a status change comment. Saving writes the new status and the comment, and may
     * finish a pending submit. Cancelling restores the previous status.
     */
    private fun showStatusCommentAlertDialog(statusCommentKey: String, onFieldUpdate: Boolean = false, onFormSubmit: Boolean = false) {
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // repeated events do not stack dialogs.
        if (statusChangeCommentDialog == null || statusChangeCommentDialog?.isShowing == false) {
            // Not cancelable, so the user must choose save or cancel, and the status always ends
            // up written or restored.
            statusChangeCommentDialog = MaterialAlertDialogBuilder(this).setCancelable(false).create()
            val dialogCommentBinding = FragmentStatusUpdateCommentBinding.inflate(layoutInflater, null, false)
            // A comment is required only in edit mode and when the authentication manager's
            // statusChangeComment flag is set; otherwise an empty comment may be saved.
            val isMandatoryComment =
                AppDelegate.getAppDelegate().authenticationManager.statusChangeComment && viewModel.isEdit()
            dialogCommentBinding.layStatusComment.setMandatory(isMandatoryComment)
            dialogCommentBinding.tvTitle.text = getString(R.string.scp_change_status_comments)
            dialogCommentBinding.btSave.setOnClickListener {
                if (!dialogCommentBinding.etStatusComment.text.isNullOrBlank() || !isMandatoryComment) {
                    // The status is written with ignoreAlreadyPresentCheck true, because
                    // onSCPStatusItemSelected already stored this object as
                    // viewModel.requestStatus.
                    viewModel.updateValuesInForms("status", viewModel.requestStatus, onFieldUpdate, ignoreAlreadyPresentCheck = true)

                    val value = RequestFormData(string = dialogCommentBinding.etStatusComment.text.toString())
                    // Only one of the two comment kinds is kept: saving a status comment clears
                    // the closure comment, and the other way round.
                    if (statusCommentKey == "status_change_comments") {
                        viewModel.clearValueForField("closure_comments")
                    } else if (statusCommentKey == "closure_comments") {
                        viewModel.clearValueForField("status_change_comments")
                    }
                    viewModel.updateValuesInForms(statusCommentKey, value)
                    viewModel.previouslySelectedRequestStatus = null
                    // When the dialog was raised during submission, saving the comment resumes it
                    // through submitForm.
                    if (onFormSubmit) {
                        viewModel.submitForm()
                    }
                    statusChangeCommentDialog?.dismiss()
                } else {
                    dialogCommentBinding.etStatusComment.error = getString(R.string.scp_approvals_comment_validation)
                }
            }
            dialogCommentBinding.btCancel.setOnClickListener {
                // Cancel writes back the status saved before the change and forgets it, so the
                // form returns to its earlier status.
                viewModel.updateValuesInForms("status", viewModel.previouslySelectedRequestStatus)
                viewModel.previouslySelectedRequestStatus = null
                statusChangeCommentDialog?.dismiss()
            }
            // The custom view is attached just before showing, after all listeners are set.
            statusChangeCommentDialog?.setView(dialogCommentBinding.root)
            statusChangeCommentDialog?.show()
        }
    }

    private fun getSubmitFormErrorMessage(exception: ResponseFailureException?): String {
        if (exception != null) {
            val jsonString = exception.responseJsonString
            if (jsonString != null) {
                val listOfSCPResponseStatus = SCPResponseParserUtil().getResponseStatus(jsonString)
                if (!listOfSCPResponseStatus.isNullOrEmpty()) {
                    val scpResponseStatus = listOfSCPResponseStatus[0]
                    if (!scpResponseStatus.messages.isNullOrEmpty()) {
                        var apiErrorMessage = scpResponseStatus.messages[0].message
                        apiErrorMessage = if (apiErrorMessage == "Unable to parse the given data") {
                            getString(R.string.enter_valid_input)
                        } else {
                            apiErrorMessage
                        }
                        scpResponseStatus.messages[0].fields?.let { fields ->
                            var fieldErrorMessage = ""
                            fields.forEach {
                                setErrorForFields(it, apiErrorMessage)
                                val fieldInfo = viewModel.getFieldProperties(it)
                                val fieldName = fieldInfo?.displayName ?: if (it.length > 0) {
                                    it[0].titlecase() + it.substring(1)
                                } else {
                                    it
                                }
                                fieldErrorMessage = if (fieldErrorMessage.isBlank()) {
                                    fieldName
                                } else {
                                    "$fieldErrorMessage, $fieldName"
                                }
                            }
                            val fieldsWithErrorMessage = getString(R.string.field_in_error_message)
                            val fieldsWithErrorMessageText = String.format(fieldsWithErrorMessage, fieldErrorMessage)
                            apiErrorMessage = "$apiErrorMessage\n$fieldsWithErrorMessageText"
                        }
                        var conflictingField = scpResponseStatus.messages[0].field
                        if (conflictingField != null) {
                            conflictingField = viewModel.getFieldProperties(conflictingField)?.displayName ?: if (conflictingField.length > 0) {
                                conflictingField[0].titlecase() + conflictingField.substring(1)
                            } else {
                                conflictingField
                            }
                            val conflictingFieldMessage = String.format(getString(R.string.field_in_error_message), conflictingField)
                            apiErrorMessage = "$apiErrorMessage\n$conflictingFieldMessage"
                        }
                        if (!apiErrorMessage.isNullOrBlank()) {
                            return apiErrorMessage
                        }
                    }
                }
            }
        }
        if (!exception?.message.isNullOrBlank()) {
            return exception?.message.toString()
        }
        return getString(R.string.requestDetails_error)
    }

    private fun scrollAndDisplayError(fieldKey: String, message: Int) {
        showSnackBar(binding.parentLay, getString(message))
        scrollToPositionAndAnimate(fieldKey, viewModel.isResourceField(fieldKey))
    }

    private fun scrollToPositionAndAnimate(fieldKey: String, isResourcesLayout: Boolean) {
        when (fieldKey) {
            "update_reason" -> {
                binding.svRequestForm.fling(0)
                binding.svRequestForm.smoothScrollTo(0, binding.layUpdateReason.y.toInt())
                binding.layUpdateReason.shakeAnimation(this)
            }

            "resolution" -> {
                binding.svRequestForm.fling(0)
                binding.svRequestForm.smoothScrollTo(0, binding.layResolution.y.toInt())
                binding.layResolution.shakeAnimation(this)
            }

            "attachments" -> {
                binding.svRequestForm.fling(0)
                binding.svRequestForm.smoothScrollTo(0, binding.incAttachmentSection.root.y.toInt())
                binding.incAttachmentSection.root.shakeAnimation(this)
            }

            else -> {
                getParentLayoutViewByApiId(fieldKey)?.let {
                    val top = it.top
                    it.visibility = View.VISIBLE
                    if (isResourcesLayout) {
                        binding.svRequestForm.fling(0)
                        binding.svRequestForm.smoothScrollTo(0, ((binding.layResourceDetails.y + it.bottom).toInt()))
                    } else {
                        binding.svRequestForm.fling(0)
                        binding.svRequestForm.smoothScrollTo(0, top)
                    }
                    it.shakeAnimation(this)
                }
            }
        }
    }


    private fun String.validateHintText(): String {
        return this.replaceFirst("* ", "")
    }

    private fun setErrorForFields(fieldKey: String, errorMessage: String?) {
    }
}
