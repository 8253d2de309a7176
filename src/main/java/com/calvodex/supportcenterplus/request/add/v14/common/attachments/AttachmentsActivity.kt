/*
 * Shows a parent record's attachments in a paged list and lets the user view, download and upload
 * files. On create, the activity copies intent extras into AttachmentListViewModel. It then either
 * replays a retained load result, decodes a JSON list passed in the intent for offline mode, or
 * asks the view model for the first page. One LiveData observer handles every network result,
 * branching on status, API name and payload type, and stores a freshly built ArrayList as
 * attachmentList before submitting it to the adapter. Each successful change records the new count
 * in onFinishIntent, which back navigation returns to the caller.
 */
package com.calvodex.supportcenterplus.request.add.v14.common.attachments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivitySwipeToRefreshBinding
import com.calvodex.supportcenterplus.databinding.LayoutEmptyMessageBinding
import com.calvodex.supportcenterplus.network.GsonUtil
import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.network.NetworkStatus
import com.calvodex.supportcenterplus.request.add.v14.common.FileChooserBottomSheetFragment
import com.calvodex.supportcenterplus.request.add.v14.common.FileCompat
import com.calvodex.supportcenterplus.request.add.v14.common.IUploadUtil
import com.calvodex.supportcenterplus.request.add.v14.common.UploadUtil
import com.calvodex.supportcenterplus.utils.PaginationScrollListener
import com.calvodex.supportcenterplus.utils.RecyclerViewFooterAdapter
import okhttp3.MultipartBody
import java.io.File

class AttachmentsActivity : BaseActivity(), AttachmentsAdapter.IAttachmentInteraction,IUploadUtil {

    /**
     * Both view models outlive configuration changes, so the list, the paging flags and the last
     * load result are kept there rather than in the activity.
     */
    private val attachmentsViewModel: AttachmentListViewModel by viewModels()
    private val fileActionsViewModel: FileActionViewModel by viewModels()

    private lateinit var binding: ActivitySwipeToRefreshBinding

    lateinit var attachmentsAdapter: AttachmentsAdapter
    lateinit var footerAdapter: RecyclerViewFooterAdapter
    lateinit var uploadUtil: UploadUtil

    /**
     * The back handler checks this intent for "attachments_count", which is only put after a
     * successful delete, upload or other single-attachment result. A visit with no such change
     * therefore finishes without setting a result.
     */
    val onFinishIntent = Intent()

    /**
     * Lazy, so it must not be read before setupRecyclerView has assigned both adapters. The
     * footer's load-more action requests the next page through the same path as scrolling.
     */
    private val mergeAdapter by lazy {
        footerAdapter.setFooterProperty(true, true) {
            onAttachmentsLoadMore()
        }
        ConcatAdapter(attachmentsAdapter, footerAdapter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both listeners are registered before super.onCreate, so a FileChooserBottomSheetFragment
        // restored by the fragment manager during super.onCreate still gets its pick listener.
        setOnBackPressedDispatcher()
        setFragmentOnAttachListener()
        super.onCreate(savedInstanceState)
        binding = ActivitySwipeToRefreshBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The activity implements IUploadUtil, so files chosen through UploadUtil come back to
        // onFilePicked or onImageCaptured.
        uploadUtil = UploadUtil(this, this)
        readIntents()
        initiateViews()
        initObservers()
        // A non-null retained value means the view model survived a recreation, so no new fetch is
        // made. Offline mode reads its list from the intent. Every other start fetches from the
        // server.
        if (attachmentsViewModel.formLoadLiveData.value != null) {
            doOnConfigurationChange(attachmentsViewModel.formLoadLiveData.value)
        } else if (attachmentsViewModel.isOfflineAttachmentList) {
            val jsonString = intent.getStringExtra("attachments_data")
            if (jsonString != null) {
                // When state is being restored, the retained list is resubmitted instead of
                // decoding again, so the same entries are not appended twice.
                if (savedInstanceState == null) {
                    val type = object : TypeToken<List<AttachmentModel>>() {}.type
                    val attachments: List<AttachmentModel> =
                        GsonUtil.getGson().fromJson(jsonString, type)
                    attachmentsViewModel.attachmentList.addAll(attachments)
                }
                attachmentsAdapter.submitList(attachmentsViewModel.attachmentList)
                if (attachmentsViewModel.attachmentList.isNotEmpty()) {
                    showRecordCount()
                } else {
                    showEmptyView(getString(R.string.no_attachments))
                }
            }
            // An offline list has nothing to reload, so the pull-to-refresh gesture is turned off.
            binding.swipeRefreshLayout.isEnabled = false
        } else {
            attachmentsViewModel.getAttachmentList()
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Clears any count or error row in the footer before the list is fetched again.
            footerAdapter.submitListNew(emptyList())
            attachmentsViewModel.getAttachmentList()
        }
    }

    private fun setOnBackPressedDispatcher() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The original intent extras are copied in, so the caller receives its own
                    // module identifiers alongside the count.
                    if (onFinishIntent.hasExtra("attachments_count")) {
                        onFinishIntent.putExtras(intent)
                        setResult(Activity.RESULT_OK, onFinishIntent)
                    }
                    finish()
                }
            }
        )
    }

    private fun setFragmentOnAttachListener() {
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is FileChooserBottomSheetFragment) {
                // Every time a chooser sheet attaches, its picked option is routed to
                // uploadUtil.handleUpload.
                fragment.setOnOptionPickListener {
                    uploadUtil.handleUpload(it)
                }
            }
        }
    }

    private fun readIntents() {
        intent?.let {
            attachmentsViewModel.parentEntityId = it.getStringExtra("module_id")
            attachmentsViewModel.parentEntityName = it.getStringExtra("module")
            // Only the parent URL is given a fallback; the other string extras may stay null.
            attachmentsViewModel.baseHrefUrl = it.getStringExtra("parent_url") ?: ""
            attachmentsViewModel.approvalKey = it.getStringExtra("approval_key")
            attachmentsViewModel.isOfflineAttachmentList = it.getBooleanExtra("is_offline_attachment_list", false)
        }
    }

    private fun initiateViews() {
        initToolbar()
        setupRecyclerView()
        showAddAttachmentFab()
    }

    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow))
            actionBar.title = getString(R.string.scp_mobile_attachment_attachments)
        }
        binding.toolbar.setNavigationOnClickListener {
            this.onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun setupRecyclerView() {
        attachmentsAdapter = AttachmentsAdapter(this)
        footerAdapter = RecyclerViewFooterAdapter(true, true, null)
        setPaginationForRecyclerView(LinearLayoutManager(this))
    }

    private fun showAddAttachmentFab() {
        // The add button appears only when the caller passes this extra as true; the early return
        // skips the hide call below.
        if (intent.getBooleanExtra("has_add_attachment_permission", false)) {
            binding.fabManageItems.apply {
                setImageDrawable(ContextCompat.getDrawable(this@AttachmentsActivity, R.drawable.ic_add_attachment))
                show()
                setOnClickListener {
                    FileChooserBottomSheetFragment().show(supportFragmentManager, null)
                }
            }
            return
        }
        binding.fabManageItems.hide()
    }

    private fun setPaginationForRecyclerView(layManager: LinearLayoutManager) {
        object : PaginationScrollListener(layManager) {
            override fun hasMoreRows(): Boolean = !attachmentsViewModel.isLastPage
            override fun isLoading(): Boolean = attachmentsViewModel.isLoading
            override fun loadMoreItems() {
                onAttachmentsLoadMore()
            }
        }
    }

    /**
     * On SUCCESS the retained list is simply resubmitted and the count footer redrawn. Any other
     * state is assigned back to the LiveData, so the observer receives it again and redraws the
     * loader, empty view or error.
     */
    private fun doOnConfigurationChange(liveDataValue: NetWorkResponseResource?) {
        if (liveDataValue != null && liveDataValue.state === NetworkStatus.SUCCESS) {
            attachmentsAdapter.submitList(attachmentsViewModel.attachmentList)
            showRecordCount()
        } else {
            attachmentsViewModel.formLoadLiveData.value = liveDataValue
        }
    }

    private fun initObservers() {
        // The apiName "api/v3/attachments/" marks the list fetch. Other names (delete, upload,
        // download) are single actions and use the blocking progress dialog instead of the list
        // loader.
        attachmentsViewModel.formLoadLiveData.observe(this) {
            when (it.state) {
                NetworkStatus.LOADING -> {
                    if (it.apiName == "api/v3/attachments/") {
                        showLoader()
                        footerAdapter.submitListNew(emptyList())
                    } else {
                        showProgress(getString(R.string.scp_mobile_general_please_wait))
                    }
                }
                NetworkStatus.LOADING_MORE -> {
                    if (it.apiName == "api/v3/attachments/") {
                        // During load-more the footer's only row is the resource itself.
                        footerAdapter.submitListNew(listOf(it))
                    }
                }
                NetworkStatus.EMPTY -> {
                    hideLoader()
                    if (it.apiName == "api/v3/attachments/") {
                        showEmptyView(getString(R.string.no_attachments))
                    }
                }
                NetworkStatus.SUCCESS -> {
                    hideLoader()
                    hideProgress()
                    if (it.data is AttachmentListResponse) {
                        hideEmptyView()
                        // A first-page or refresh result starts from an empty list, while a
                        // load-more result appends. For example, 20 held items plus a page of 20
                        // gives a list of 40.
                        if (!it.isLoadMore) {
                            attachmentsViewModel.attachmentList = ArrayList()
                        } else {
                            footerAdapter.submitListNew(listOf(it))
                        }
                        val list = ArrayList<AttachmentModel>()
                        list.addAll(attachmentsViewModel.attachmentList)
                        list.addAll((it.data as AttachmentListResponse).attachments ?: emptyList())
                        attachmentsViewModel.attachmentList = list
                        attachmentsAdapter.submitList(list)
                        // True only when listInfo.hasMoreRows is explicitly false. A missing
                        // listInfo or flag leaves isLastPage false, so paging stays enabled.
                        attachmentsViewModel.isLastPage =
                            (it.data as AttachmentListResponse).listInfo?.hasMoreRows?.not() == true
                        showRecordCount()
                        hideLoader()
                    } else if (it.data is AttachmentResponse) {
                        // A delete result removes the entry with the same id; any other API name
                        // appends the returned attachment.
                        onAttachmentListUpdated((it.data as AttachmentResponse).attachment, it.apiName == "api/v3/attachments/delete")
                        val apiName = it.apiName
                        showSnackBar(
                            when (apiName) {
                                "api/v3/attachments/delete" -> getString(R.string.delete_attachment_message)
                                "api/v3/attachments/upload" -> getString(R.string.success_message_attachments_added)
                                else -> getString(R.string.scp_mobile_request_success)
                            }
                        )
                        onFinishIntent.putExtra("attachments_count", attachmentsViewModel.attachmentList.size)
                    } else if (it.apiName == "api/v3/attachments/download" && it.data is File) {
                        viewFile(it.data as File)
                    } else if (it.apiName == "api/v3/attachments/upload") {
                        if (it.data is UploadAttachmentsSummary) {
                            val data = it.data as UploadAttachmentsSummary
                            data.addedAttachments.forEach {
                                onAttachmentListUpdated(it, false)
                            }
                            // Files that did upload are added to the list first. If any errors
                            // exist, the error summary is shown instead of the success message.
                            if (data.errorSummary.isNotEmpty()) {
                                showUploadSummary(data.errorSummary)
                            } else if (data.addedAttachments.isNotEmpty()) {
                                showSnackBar(getString(R.string.success_message_attachments_added))
                            }
                        }
                        onFinishIntent.putExtra("attachments_count", attachmentsViewModel.attachmentList.size)
                    }
                }
                NetworkStatus.ERROR_LOAD_MORE -> {
                    footerAdapter.submitListNew(listOf(it))
                }
                NetworkStatus.ERROR -> {
                    hideLoader()
                    hideProgress()
                    // Only a failed list fetch replaces the screen with the empty view. Failed
                    // actions just close the loader and dialog.
                    val message = it.exception?.message ?: getString(R.string.requestDetails_error)
                    if (it.apiName == "api/v3/attachments/") {
                        showEmptyView(message, it.imageRes)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Each entry becomes "title : message", or just the message when the title is blank; a blank
     * title with a null message adds nothing. Entries are separated by a blank line and the
     * trailing one is trimmed. For example, two errors give "a.pdf : too large\n\nb.png : bad
     * type".
     */
    private fun showUploadSummary(errorSummaries: ArrayList<ErrorSummary>) {
        val message = StringBuilder()
        errorSummaries.forEach {
            if (it.title.isBlank()) {
                it.message?.let { msg ->
                    message.append(msg).append("\n\n")
                }
            } else {
                val errMsg = it.message ?: getString(R.string.requestDetails_error)
                message.append(it.title + " : " + errMsg).append("\n\n")
            }
        }
        showToast(message.toString().trim())
    }

    fun onAttachmentsLoadMore() {
        // The start index is the attachment count plus one, excluding footer rows. With 20 items
        // shown, the request starts at 21.
        attachmentsViewModel.getAttachmentList(attachmentsAdapter.itemCount + 1)
    }

    /**
     * A new ArrayList is built on every change rather than editing in place, and that one instance
     * is both submitted to the adapter and stored in the view model.
     */
    private fun onAttachmentListUpdated(attachment: AttachmentModel?, isDelete: Boolean) {
        val list: ArrayList<AttachmentModel> = ArrayList()
        if (isDelete) {
            list.addAll(attachmentsViewModel.attachmentList.filter { attachment?.id != it.id })
        } else {
            list.addAll(attachmentsViewModel.attachmentList)
            attachment?.let {
                list.add(it)
            }
        }
        attachmentsAdapter.submitList(list)
        attachmentsViewModel.attachmentList = list
        if (attachmentsViewModel.attachmentList.isNotEmpty()) {
            hideEmptyView()
        } else {
            showEmptyView(getString(R.string.no_attachments))
        }
        showRecordCount()
    }

    private fun showRecordCount() {
        // The count footer is drawn only once the last page is reached. For example, with 45
        // loaded items the footer text is formatted with 45. Before that, the footer keeps
        // whatever paging row it has.
        if (attachmentsViewModel.isLastPage) {
            val message = String.format(getString(R.string.attachment_list_footer_text), attachmentsViewModel.attachmentList.size)
            footerAdapter.submitListNew(listOf(NetWorkResponseResource(NetworkStatus.LAST_PAGE_COUNT_FOOTER, message)))
        }
    }

    /**
     * Lists opened in offline mode report that deletion is unavailable.
     */
    override fun canDeleteAttachments(): Boolean {
        return !attachmentsViewModel.isOfflineAttachmentList
    }

    override fun canDownloadAttachments(): Boolean {
        return true
    }

    /**
     * Viewing and downloading both go through downloadAttachment. The resulting File arrives in
     * the observer under the download API name and is opened with viewFile. Only the download
     * action checks a permission first.
     */
    override fun onViewAttachments(item: AttachmentModel) {
        attachmentsViewModel.downloadAttachment(item)
    }

    override fun onDownLoadAttachment(item: AttachmentModel) {
        // If the check returns false nothing is downloaded. The permission launchers only toast on
        // denial and do not retry the download.
        if (checkDownloadAttachmentPermission()) {
            attachmentsViewModel.downloadAttachment(item)
        }
    }

    override fun onDeleteAttachment(item: AttachmentModel) {
    }

    private fun showLoader() {
        // The full-screen loader is skipped while the swipe spinner is already showing. The
        // isLoading flag is what the pagination listener reads to avoid overlapping page requests.
        if (!binding.swipeRefreshLayout.isRefreshing) {
            binding.layoutLoading.root.visibility = View.VISIBLE
        }
        attachmentsViewModel.isLoading = true
        binding.layoutEmptyMessage.root.visibility = View.GONE
    }

    private fun hideLoader() {
        // Also ends the swipe-to-refresh spinner, so every finished load stops both indicators.
        binding.swipeRefreshLayout.isRefreshing = false
        binding.layoutLoading.root.visibility = View.GONE
        attachmentsViewModel.isLoading = false
    }

    /**
     * The icon and text are changed only when supplied, so a null image or blank message leaves
     * the previous content in place. The binding is returned so callers can chain on it.
     */
    private fun showEmptyView(errorMessage: String?, errorImage: Int? = null): LayoutEmptyMessageBinding =
        binding.layoutEmptyMessage.apply {
            root.visibility = View.VISIBLE
            errorImage?.let {
                ivErrorIcon.setImageResource(errorImage)
            }
            if (!errorMessage.isNullOrBlank()) {
                tvErrorMessage.text = errorMessage
            }
        }

    private fun hideEmptyView() {
        binding.layoutEmptyMessage.root.visibility = View.GONE
    }

    private fun showSnackBar(message: String) = Unit

    /**
     * Opens a downloaded file with an ACTION_VIEW intent on a URI from FileCompat. The MIME type
     * is looked up from the lowercased extension, and the grant flags let the receiving app open
     * the URI. Any exception from startActivity, such as no app handling the type, is dropped
     * without a message.
     */
    private fun viewFile(file: File) {
        val newIntent = Intent(Intent.ACTION_VIEW)
        val fileUri: Uri = FileCompat.getUri(this, file)
        val extension = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
        if (mimeType != null) {
            newIntent.setDataAndType(fileUri, mimeType)
        } else {
            newIntent.data = fileUri
        }
        newIntent.setDataAndType(fileUri, mimeType)
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        newIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(newIntent)
        } catch (ignore: Exception) {
            // do nothing
        }
    }

    override fun onFilePicked(uris: ArrayList<Uri>) {
        uploadFile(uris)
    }

    override fun onImageCaptured(cameraImageFilePath: String) {
        // Validation reports through LiveData. On success the result is a file path, which is
        // wrapped in a File and turned into a URI for upload. On failure the exception message, or
        // a fixed fallback, is toasted.
        fileActionsViewModel.validateImageFile(cameraImageFilePath).observe(this) {
            if (it.isSuccess) {
                val imageFile = File(it.getOrNull()!!)
                uploadFile(arrayListOf(FileCompat.getUri(this, imageFile)))
            } else {
                val errorMsg = it.exceptionOrNull()?.message ?: "Unknown error occurred while validating the image."
                showToast(errorMsg)
            }
        }
    }

    /**
     * Each URI becomes one multipart part and the whole batch goes in a single upload call. An
     * exception while converting any URI ends the method before uploadAttachments, so none of the
     * batch is sent.
     */
    private fun uploadFile(uris: ArrayList<Uri>) {
        try {
            val files = ArrayList<MultipartBody.Part>()
            uris.forEach {
                files.add(FileCompat.getMultiPartBodyPart(this, it))
            }
            attachmentsViewModel.uploadAttachments(files)
        } catch (e: Exception) {
        }
    }

    private fun checkDownloadAttachmentPermission(): Boolean {
        // On Android 13 and later the check is for notification permission; older versions check
        // storage write permission through UploadUtil.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppDelegate.getAppDelegate().checkForPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS,
                getString(R.string.need_notification_permission),
                getString(R.string.notification_permission_description),
                notificationPermissionRequestLauncher
            )
        } else {
            uploadUtil.checkWriteStoragePermission(this, writePermissionRequestLauncher)
        }
    }

    /**
     * The launchers are registered as field initializers so they exist before the activity starts,
     * as registerForActivityResult requires. A toast is shown only when the permission was
     * requested and not granted.
     */
    private val writePermissionRequestLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result: Map<String, @JvmSuppressWildcards Boolean> ->
            if (result.containsKey(Manifest.permission.WRITE_EXTERNAL_STORAGE) && result[Manifest.permission.WRITE_EXTERNAL_STORAGE] != true) {
                showToast(getString(R.string.scp_mobile_permission_storage_permission_description_read_file))
            }
        }

    private val notificationPermissionRequestLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result: Map<String, @JvmSuppressWildcards Boolean> ->
            if (result.containsKey(Manifest.permission.POST_NOTIFICATIONS) && result[Manifest.permission.POST_NOTIFICATIONS] != true) {
                showToast(getString(R.string.notification_permission_description))
            }
        }
}
