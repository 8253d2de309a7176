/*
 * Shows the attachments of a request, solution or task, and lets the user upload, download, delete
 * and preview them. onCreate reads the "type" extra and the matching id, then asks
 * RequestViewModel for the list. Several LiveData observers keep a local mirror list, the adapter
 * and the count label in sync as results arrive. The normalLoading flag decides whether a RUNNING
 * or failed state is shown as a full-screen load or as a progress dialog over the list. Permission
 * requests share one request code, so the chosen upload option or pending download is stored first
 * and replayed in onRequestPermissionsResult.
 */
package com.calvodex.supportcenterplus.attachment.view

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.supportcenterplus.utils.IntentKeys
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.attachment.model.AttachmentListResponse
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityAttachmentsBinding
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.utils.FileChooserBottomSheetFragment
import com.calvodex.supportcenterplus.utils.SCPUtil
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class AttachmentsActivity : BaseActivity(), AttachmentsAdapter.IOnAttachmentsClicked, FileChooserBottomSheetFragment.UploadOptionItemCallback {

    /**
     * Fetched from ViewModelProviders, so the same instance and its LiveData values survive
     * recreation of the activity.
     */
    private val requestViewModel: RequestViewModel by lazy {
        ViewModelProviders.of(this).get(RequestViewModel::class.java)
    }
    private lateinit var attachmentsBinding: ActivityAttachmentsBinding
    private lateinit var snackBarAnchor: ConstraintLayout
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var attachmentsAdapter: AttachmentsAdapter
    /**
     * One of "request_id", "solution_id" or "task_id". It picks which id field is used and which
     * ViewModel load and upload URL apply.
     */
    var type: String = ""
    var requestId: String = ""
    var solutionId: String = ""
    var taskId: String = ""
    /**
     * Id returned by SCPUtil.startDownload. The receiver ignores completion broadcasts for any
     * other id.
     */
    private var downloadID: Long = 0
    private lateinit var broadcastReceiver: BroadcastReceiver
    /**
     * When true, loads and failures use the full-screen loading and empty layouts. When false, as
     * during upload or delete, RUNNING shows a progress dialog over the list instead.
     */
    private var normalLoading: Boolean = false
    /**
     * Holds the upload-validation subscription started in onActivityResult.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Running total of SCPUtil.currentFileSize over each validated upload. It is never reset here.
     */
    private var fileSize: Long = 0
    /**
     * Local mirror of every attachment shown. Count, append and delete work on this list, not on
     * the adapter.
     */
    private val currentAttachmentList = ArrayList<AttachmentListResponse.Attachment>()
    /**
     * Set when a delete is confirmed, so the deleteAttachment observer can find the row to remove.
     */
    private var deleteAttachmentId = ""
    /**
     * Shared by the camera and storage permission requests, for both uploads and downloads.
     */
    private val FAB_BUTTON_REQUEST_CODE = 400
    /**
     * Empty until a count is known. While empty, closing returns no result.
     */
    private var attachmentCount = ""
    /**
     * Makes the first list delivered after a load or swipe refresh scroll to position 0. It is
     * then cleared.
     */
    private var scrollToTop = true
    /**
     * Upload option waiting for a permission grant. It is empty when nothing is pending.
     */
    private var uploadOptionChosen = ""
    private var downloadFileName: String = ""
    private var downloadContentUrl: String = ""

    /**
     * Observers are attached before the load starts, so the first state change is handled. The
     * load runs only when requestApiState has no value yet. After recreation, the retained
     * ViewModel replays its last state instead of fetching again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachmentsBinding = ActivityAttachmentsBinding.inflate(layoutInflater)
        setContentView(attachmentsBinding.root)
        // The !! throws if the "type" extra is missing. An unknown type loads nothing and leaves
        // every id empty.
        type = intent.getStringExtra("type")!!
        snackBarAnchor = attachmentsBinding.attachmentConstraintLayout

        setupTitleBar()
        setupAdapter()
        setupSwipeRefresh()
        setupFab()
        setupBroadcastReceiver()
        setupObservers()

        if(type == "request_id") {
            requestId = intent.getStringExtra("request_id")!!
            if (requestViewModel.requestApiState.value == null) {
                normalLoading = true
                requestViewModel.getAttachments(requestId)
            }
        } else if(type == "solution_id") {
            solutionId = intent.getStringExtra("solution_id")!!
            if (requestViewModel.requestApiState.value == null) {
                normalLoading = true
                requestViewModel.getSolutionAttachments(solutionId)
            }
        } else if(type == "task_id") {
            taskId = intent.getStringExtra("task_id")!!
            if(requestViewModel.requestApiState.value == null) {
                normalLoading = true
                requestViewModel.getTaskAttachments(taskId)
            }
        }

    }

    /**
     * The mirror list is cleared before reloading because the attachmentList observer appends to
     * it. Without the clear, a refresh would double the count.
     */
    private fun setupSwipeRefresh(){
        attachmentsBinding.swipeRefreshAttachments.setOnRefreshListener {
            normalLoading = true
            currentAttachmentList.clear()
            when {
                type == "request_id" -> {
                    requestViewModel.getAttachments(requestId)
                }
                type == "solution_id" -> {
                    requestViewModel.getSolutionAttachments(solutionId)
                }
                type == "task_id" -> {
                    requestViewModel.getTaskAttachments(taskId)
                }
            }
            scrollToTop = true
        }
    }

    /**
     * Listens for every DownloadManager completion, not just this screen's, and reacts only to the
     * stored downloadID. Registered here and unregistered in onDestroy.
     */
    private fun setupBroadcastReceiver() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // A missing extra yields -1, which never matches an id from startDownload.
                val id: Long? = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (id != null && downloadID == id) {
                    ZAnalyticsEvents.addEvent(ZAEvents.Attachments.Download)
                    checkDownloadStatus(id)
                    // Clearing the pending download stops a later permission grant in
                    // onRequestPermissionsResult from starting the same download again.
                    downloadFileName = ""
                    downloadContentUrl = ""
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        registerReceiver(broadcastReceiver, intentFilter)
    }

    /**
     * Reads the status row for the finished download. Only STATUS_SUCCESSFUL gives feedback, as a
     * toast. The failure branches do nothing.
     */
    private fun checkDownloadStatus(downloadId: Long){
        val downloadManager =
                ContextCompat.getSystemService(this, DownloadManager::class.java)!!
        val cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
        // moveToNext is false when no row matches the id, for example after the download was
        // removed. Both columns are then skipped.
        if (cursor != null && cursor.moveToNext()) {
            val status: Int = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            val reason: Int = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))
            when(status) {
                DownloadManager.STATUS_FAILED -> {
                    when(reason) {
                        DownloadManager.ERROR_CANNOT_RESUME -> {
                        }
                        else -> {
                        }
                    }
                }
                DownloadManager.STATUS_SUCCESSFUL -> {
                    val message = getString(R.string.scp_mobile_attachment_download_completed)
                    showToast(message, Toast.LENGTH_LONG)
                }
            }
            cursor.close()
        }
    }

    /**
     * Like onBackPressed, it returns the latest count with result code 100 only once
     * attachmentCount has been set. Otherwise the caller gets the default result.
     */
    private fun setupTitleBar() {
        attachmentsBinding.ibCloseAttachment.setOnClickListener {
            if (attachmentCount != "") {
                val resultIntent = Intent()
                resultIntent.putExtra("attachment_count", attachmentCount)
                setResult(100, resultIntent)
            }
            finish()
        }
    }

    override fun onBackPressed() {
        if (attachmentCount != "") {
            val resultIntent = Intent()
            resultIntent.putExtra("attachment_count", attachmentCount)
            setResult(100, resultIntent)
        }
        finish()
    }

    private fun setupFab() {
        attachmentsBinding.fabAttachment.setOnClickListener {
            // A task opened with isFromRequest needs the addRequestTasks permission from the
            // authentication manager before the chooser opens. Every other case goes straight to
            // checkPermissions.
            if (type == "task_id" && intent.getBooleanExtra("isFromRequest", false) && !AppDelegate.appDelegate.authenticationManager.addRequestTasks) {
                val message = getString(R.string.scp_mobile_permission_permission_denied)
                showToast(message, Toast.LENGTH_LONG)
            } else {
                checkPermissions()
            }
        }
    }

    /**
     * Despite its name, it checks only the network, then shows the file chooser sheet. The tag
     * lookup stops a second sheet when the FAB is tapped again while one is showing.
     */
    private fun checkPermissions() {
        if (!SCPUtil.checkNetworkConnection()) {
            SCPUtil.showNetworkErrorSnackbar(snackBarAnchor)
        } else {
            val fragment =
                supportFragmentManager.findFragmentByTag("file_chooser_bottom_sheet")
            if (!(fragment?.isAdded ?: false)) {
                val bottomsheet = FileChooserBottomSheetFragment()
                bottomsheet.show(supportFragmentManager, "file_chooser_bottom_sheet")
            }
        }
    }

    /**
     * Camera and storage requests share FAB_BUTTON_REQUEST_CODE, so on a grant both pending
     * actions are tried: a stored upload option is opened, and a stored download is started. Only
     * the first grant result is checked.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode ==  FAB_BUTTON_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (uploadOptionChosen != ""){
                    SCPUtil.onUpdateMenuHandle(uploadOptionChosen, this, snackBarAnchor)
                    // Cleared after the replay so a later grant made for a download does not
                    // reopen the upload picker.
                    uploadOptionChosen = ""
                }
                if (downloadContentUrl != "" && downloadFileName != ""){
                    val message = getString(R.string.scp_mobile_attachment_downloading)
                    showToast(message, Toast.LENGTH_LONG)
                    downloadID =
                        SCPUtil.startDownload(downloadFileName, downloadContentUrl, this)
                }
            } else {
                val message = getString(R.string.scp_mobile_general_permissions_denied_message)
                showToast(message, Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * The adapter is created with this activity as its IOnAttachmentsClicked callback, which
     * routes download, delete and image taps back here.
     */
    private fun setupAdapter() {
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        attachmentsBinding.rvAttachments.layoutManager = layoutManager
        attachmentsAdapter = AttachmentsAdapter(this, false)
        attachmentsBinding.rvAttachments.adapter = attachmentsAdapter
    }

    private fun setupObservers() {
        requestViewModel.requestApiState.observe(this, { state ->
            handleRequestApiStatus(state)
        })

        // The delivered list is appended to the mirror, but the adapter gets the delivered list
        // itself. The count is taken from the mirror, so an empty delivery still refreshes the
        // label. Example: a reload returning 3 items after a cleared mirror gives a count of 3.
        requestViewModel.attachmentList.observe(this, { attachments ->
            if (attachments.isNotEmpty()) {
                currentAttachmentList.addAll(attachments)
                attachmentsAdapter.submitList(attachments)
                if (scrollToTop) {
                    attachmentsBinding.rvAttachments.scrollToPosition(0)
                    scrollToTop = false
                }
            }
            attachmentCount = currentAttachmentList.size.toString()
            attachmentsBinding.tvAttachmentCount.text = getString(R.string.scp_mobile_attachment_count, attachmentCount)
        })

        // A single uploaded attachment is appended to the mirror. The adapter gets a new ArrayList
        // copy, so it receives a list instance distinct from the one mutated here.
        requestViewModel.addRequestDetailsAttachmentResponse.observe(this, { attachmentAddedResponse ->
            ZAnalyticsEvents.addEvent(ZAEvents.Attachments.Upload)
            currentAttachmentList.add(attachmentAddedResponse.attachment)
            attachmentsAdapter.submitList(ArrayList(currentAttachmentList))
            attachmentCount = currentAttachmentList.size.toString()
            attachmentsBinding.tvAttachmentCount.text = getString(R.string.scp_mobile_attachment_count, attachmentCount)
            Toast.makeText(this, R.string.scp_mobile_attachment_success_message_attachments_added, Toast.LENGTH_SHORT).show()
        })

        // On success, it removes the last mirror entry whose id matches deleteAttachmentId. An id
        // not found changes nothing but still hides the progress. The count label is recomputed
        // from the mirror.
        requestViewModel.deleteAttachment.observe(this, { hasDeleted ->
            if (hasDeleted) {
                ZAnalyticsEvents.addEvent(ZAEvents.Attachments.Delete)
                val index = currentAttachmentList.indexOfLast { it.id == deleteAttachmentId }
                if (index != -1) {
                    currentAttachmentList.removeAt(index)
                    attachmentsAdapter.submitList(ArrayList(currentAttachmentList))
                    attachmentCount = currentAttachmentList.size.toString()
                    attachmentsBinding.tvAttachmentCount.text = getString(R.string.scp_mobile_attachment_count, attachmentCount)
                    Toast.makeText(this, R.string.scp_mobile_attachment_success_message_attachments_deleted, Toast.LENGTH_SHORT).show()
                    // When the last attachment is gone, an EMPTY state with a no-attachments
                    // message is posted. handleRequestApiStatus then handles it like a
                    // server-reported empty list.
                    if (currentAttachmentList.size == 0) {
                        requestViewModel.requestApiState.postValue(PaginationNetworkState.empty(getString(R.string.scp_mobile_attachment_no_attachments_under_selected_view)))
                    }
                }
                hideProgress()
            } else {
                hideProgress()
                Toast.makeText(this, getString(R.string.scp_mobile_attachment_deleting_attachment_problem), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Maps each PaginationStatus to visibility of the list, FAB, loading layout, empty-message
     * layout and progress dialog. Branches depend on normalLoading and on the ViewModel's
     * showApiResponseMessage flag.
     */
    private fun handleRequestApiStatus(it: PaginationNetworkState) {
        when (it.status) {
            PaginationStatus.RUNNING -> {
                // During a swipe refresh the refresh spinner is the only indicator, so neither the
                // loading layout nor the dialog is shown.
                if (!attachmentsBinding.swipeRefreshAttachments.isRefreshing) {
                    if (normalLoading) {
                        attachmentsBinding.attachmentsLayLoading.root.visibility = View.VISIBLE
                        attachmentsBinding.rvAttachments.visibility = View.GONE
                    } else {
                        attachmentsBinding.rvAttachments.visibility = View.VISIBLE
                        showProgress(resources.getString(R.string.scp_mobile_attachment_attachment_upload_message))
                    }
                    attachmentsBinding.attachmentsLayEmptyMessage.root.visibility = View.GONE
                }
            }
            // With normalLoading, the empty layout replaces the list and shows the state's image
            // and message. The FAB hides for FAILED and NO_NETWORK but stays for EMPTY, so the
            // user can still upload to an empty list.
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                hideProgress()
                if (normalLoading) {
                    attachmentsBinding.swipeRefreshAttachments.isRefreshing = false
                    attachmentsBinding.rvAttachments.visibility = View.GONE
                    if (it.status != PaginationStatus.EMPTY) {
                        attachmentsBinding.fabAttachment.visibility = View.GONE
                    } else {
                        attachmentCount = "0"
                        attachmentsBinding.tvAttachmentCount.text =
                            getString(R.string.scp_mobile_attachment_count, attachmentCount)
                    }
                    attachmentsBinding.attachmentsLayLoading.root.visibility = View.GONE
                    attachmentsBinding.attachmentsLayEmptyMessage.ivErrorIcon.setImageResource(
                        it.imageRes
                    )
                    attachmentsBinding.attachmentsLayEmptyMessage.root.visibility = View.VISIBLE
                    attachmentsBinding.attachmentsLayEmptyMessage.tvErrorMessage.text = it.message
                    // These two exact server messages open the logout dialog. Any other message
                    // stays in the empty layout.
                    if (it.message == "Support Rep key in the request is invalid. Unable to authenticate." || it.message == "Roles for the current user had changed. Login again.") {
                        logoutDialog(it.message)
                    }
                } else {
                    // showApiResponseMessage is consumed once: the message shows as an error, or
                    // as the logout dialog, and the flag is reset. Later states fall through to
                    // restoring the list.
                    if (requestViewModel.showApiResponseMessage) {
                        if (it.message == "Support Rep key in the request is invalid. Unable to authenticate." || it.message == "Roles for the current user had changed. Login again.") {
                            logoutDialog(it.message)
                        } else {
                            showError(it.message, true, it.imageRes)
                        }
                        requestViewModel.showApiResponseMessage = false
                    } else {
                        attachmentsBinding.rvAttachments.visibility = View.VISIBLE
                        attachmentsBinding.fabAttachment.visibility = View.VISIBLE
                        attachmentsBinding.attachmentsLayLoading.root.visibility = View.GONE
                        hideProgress()
                        attachmentsBinding.attachmentsLayEmptyMessage.root.visibility = View.GONE
                    }
                }
            }
            // Failures of a load-more page change nothing on screen.
            PaginationStatus.FAILED_LOADMORE -> {
            }
            else -> {
                // Any other status, such as success, restores the list and FAB and hides every
                // loading indicator. It also resets normalLoading to true, so the next load uses
                // the full-screen layout unless an upload or delete clears it again.
                attachmentsBinding.swipeRefreshAttachments.isRefreshing = false
                attachmentsBinding.rvAttachments.visibility = View.VISIBLE
                attachmentsBinding.fabAttachment.visibility = View.VISIBLE
                attachmentsBinding.attachmentsLayLoading.root.visibility = View.GONE
                hideProgress()
                attachmentsBinding.attachmentsLayEmptyMessage.root.visibility = View.GONE
                normalLoading = true
            }
        }
    }

    /**
     * Sets the upload callback on every attach of the chooser sheet, including one restored by the
     * fragment manager after recreation.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is FileChooserBottomSheetFragment) {
            fragment.setNavigationListener(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1014-1016 are the upload picker request codes; 1015 is the camera capture
        if ((requestCode == IntentKeys.REQ_GALLERY_CODE || requestCode == IntentKeys.REQ_CAMERA_CODE || requestCode == IntentKeys.REQ_FILE_CODE) && resultCode == Activity.RESULT_OK) {
            // Validation runs on the io scheduler. Its completion runs on the main thread, so it
            // can touch views and the ViewModel. Errors show the exception message in a snackbar.
            compositeDisposable.add(
                SCPUtil.validateUploadFile(this, requestCode, resultCode, data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableCompletableObserver() {
                        override fun onComplete() {
                            fileSize += SCPUtil.currentFileSize
                            // A camera capture returns no data URI, so the file is taken from
                            // SCPUtil.photoURI. Gallery and file picks use the URI in the result
                            // intent.
                            val uri: Uri? = if ((requestCode == IntentKeys.REQ_CAMERA_CODE)) SCPUtil.photoURI else data?.data
                            var attachmentsMultipartBody: MultipartBody.Part? = null
                            if (uri != null) {
                                attachmentsMultipartBody = getAttachmentsMultipartBody(uri)
                            }
                            if (attachmentsMultipartBody != null) {
                                var requestConstruct: String? = ""
                                // The target URL is built from the id that matches type. An
                                // unknown type leaves it as "", so the !! below does not throw.
                                when (type) {
                                    "request_id" -> {
                                        requestConstruct = SCPUtil.constructGetV3Attachment(requestId, isSolution = false, isTask = false)
                                    }
                                    "solution_id" -> {
                                        requestConstruct = SCPUtil.constructGetV3Attachment(solutionId, isSolution = true, isTask = false)
                                    }
                                    "task_id" -> {
                                        requestConstruct = SCPUtil.constructGetV3Attachment(taskId, isSolution = false, isTask = true)
                                    }
                                }
                                // Setting normalLoading to false makes the upload's RUNNING state
                                // show the upload progress dialog over the list.
                                normalLoading = false
                                requestViewModel.addSingleAttachment(requestConstruct!!, attachmentsMultipartBody)
                            }
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            SCPUtil.showSnackbar(snackBarAnchor, e.message)
                        }
                    })
            )
        } else {
            val message = getString(R.string.scp_mobile_general_upload_cancelled)
            SCPUtil.showSnackbar(snackBarAnchor, message)
        }
    }

    /**
     * Reads the whole file into memory and wraps it as a multipart part named "file". The media
     * type comes from SCPUtil.getUriType and the file name from SCPUtil.getImageName. Any
     * exception, including a null stream or type, is shown as a toast and returns null, so the
     * caller skips the upload.
     */
    private fun getAttachmentsMultipartBody(uri: Uri): MultipartBody.Part? {
        return try {
            val inputStream = contentResolver.openInputStream(uri)!!
            val ba1 = inputStream.readBytes()
            val uriContentType: String = SCPUtil.getUriType(uri, this)!!
            val requestBody: RequestBody =
                ba1.toRequestBody(uriContentType.toMediaTypeOrNull())
            val name: String? = SCPUtil.getImageName(uri)
            MultipartBody.Part.createFormData("file", name, requestBody)
        } catch (e: Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
            null
        }

    }

    /**
     * The URL and file name are stored before the permission check. A storage grant in
     * onRequestPermissionsResult can then start the same download without another tap.
     */
    override fun onDownloadClicked(contentUrl: String, fileName: String) {
        downloadFileName = fileName
        downloadContentUrl = contentUrl
        if (SCPUtil.isStoragePermissionGranted(this)) {
            val message = getString(R.string.scp_mobile_attachment_downloading)
            showToast(message, Toast.LENGTH_LONG)
            downloadID =
                SCPUtil.startDownload(fileName, contentUrl, this)
        } else {
            SCPUtil.requestStoragePermission(this, FAB_BUTTON_REQUEST_CODE)
        }
    }

    /**
     * Nothing is deleted until the positive button is pressed. It records the id for the
     * deleteAttachment observer and clears normalLoading before calling the ViewModel. The
     * progress dialog is then dismissed by that observer.
     */
    override fun onDeleteClicked(attachmentId: String) {
        val builder = MaterialAlertDialogBuilder(this, R.style.MyDialogTheme)
            .setTitle(getString(R.string.scp_mobile_attachment_delete_attachment))
            .setMessage(getString(R.string.scp_mobile_general_delete_confirmation))
            .setPositiveButton(
                getString(R.string.scp_mobile_general_delete)
            ) { dialog, _ ->
                deleteAttachmentId = attachmentId
                normalLoading = false
                requestViewModel.deleteAttachment(attachmentId)
                showProgress(
                    resources.getString(R.string.scp_mobile_attachment_deleting_attachment_message)
                )
                dialog.dismiss()
            }
            .setNegativeButton(
                getString(R.string.scp_mobile_general_cancel)
            ) { dialog, _ ->
                dialog.dismiss()
            }
        val alertDialog: AlertDialog = builder.create()
        alertDialog.setCancelable(true)
        alertDialog.show()
    }

    /**
     * The attachment URL is relative, so the authentication manager's domain is prefixed before it
     * is passed, with the file name, to the preview dialog.
     */
    override fun openImage(imageView: ImageView, url: String, fileName: String) {
        val completeUrl = AppDelegate.appDelegate.authenticationManager.domain + url
        AttachmentImageViewFragment().apply {
            arguments = Bundle().apply {
                putString("image_url", completeUrl)
                putString("name", fileName)
            }
        }.show(supportFragmentManager.beginTransaction(), "imageDialog")
    }

    override fun onDestroy() {
        unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    /**
     * Maps the tapped option, compared against localized labels, to its permission check. Camera
     * needs the camera permission, while gallery and any other id, treated as a file pick, need
     * storage. When permission is missing, the id is stored and the picker opens after a grant.
     */
    override fun onUploadOptionItemClicked(id: String) {
        if(id == getString(R.string.scp_mobile_general_upload_option_camera)) {
            if(SCPUtil.isCameraPermissionGranted(this)) {
                SCPUtil.onUpdateMenuHandle(getString(R.string.scp_mobile_general_upload_option_camera), this, snackBarAnchor)
            }
            else {
                uploadOptionChosen = id
                SCPUtil.requestCameraPermission(this, FAB_BUTTON_REQUEST_CODE)
            }
        }
        else if(id == getString(R.string.scp_mobile_general_upload_option_gallery)) {
            if(SCPUtil.isStoragePermissionGranted(this)) {
                SCPUtil.onUpdateMenuHandle(getString(R.string.scp_mobile_general_upload_option_gallery), this, snackBarAnchor)
            }
            else {
                uploadOptionChosen = id
                SCPUtil.requestStoragePermission(this, FAB_BUTTON_REQUEST_CODE)
            }
        }
        else {
            if(SCPUtil.isStoragePermissionGranted(this)) {
                SCPUtil.onUpdateMenuHandle(getString(R.string.scp_mobile_general_upload_option_file), this, snackBarAnchor)
            }
            else {
                uploadOptionChosen = id
                SCPUtil.requestStoragePermission(this, FAB_BUTTON_REQUEST_CODE)
            }
        }

    }

}
