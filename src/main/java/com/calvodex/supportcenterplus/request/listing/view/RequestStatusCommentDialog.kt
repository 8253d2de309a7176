/*
 * Shows a non-cancelable dialog that asks for a comment when a request's status changes. When the
 * status is "Closed" and close comments are enabled, it also collects the closure details: FCR,
 * close without notification, contact acknowledgement, requester comment, closure code and close
 * comment. For the request ids "", "-1" and "-2", OK builds an input map and passes it with the
 * status to the callback from setAddEditRequestCallback. For any other id, OK sends an edit
 * through RequestViewModel, whose state drives the buttons and progress and whose result goes to
 * the listener from setCallback.
 */
package com.calvodex.supportcenterplus.request.listing.view

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseDialogFragment
import com.calvodex.supportcenterplus.databinding.FragmentStatusCommentBinding
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.utils.closeRequestCommentsAddRequestInputData
import com.calvodex.supportcenterplus.utils.closeRequestCommentsInputData
import com.calvodex.supportcenterplus.utils.statusCommentsAddRequestInputData
import com.calvodex.supportcenterplus.utils.statusCommentsInputData

class RequestStatusCommentDialog : BaseDialogFragment() {

    /**
     * Set in onCreate only when arguments exist. Used both for the title and to decide the closure
     * layout by comparing it with "Closed".
     */
    private lateinit var status: String
    /**
     * Acts as a mode switch. "-1" restores every closure field from arguments, and "-2" restores
     * only the comment. "", "-1" and "-2" all return data through the callback instead of calling
     * the server.
     */
    private lateinit var requestId: String
    /**
     * These fields hold the values passed in for the "-1" and "-2" modes. setupView copies them
     * back into the widgets.
     */
    var isFcr = false
    var closeWithoutNotifications = false
    var contactAckResolution = false
    var requesterAckComments = ""
    var closureCode = ""
    var closureComments = ""

    /**
     * Assigned in onCreateView and cleared in onDestroyView. The non-null getter below may only be
     * used between those two calls.
     */
    private var _fragmentStatusCommentBinding: FragmentStatusCommentBinding? = null
    private val fragmentStatusCommentBinding get() = _fragmentStatusCommentBinding!!

    /**
     * Scoped to this fragment and created on first access, which is in setupObservers.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this)[RequestViewModel::class.java]
    }

    /**
     * Must be set through setCallback before a server edit succeeds, because the
     * editRequestDetails observer reads it.
     */
    private lateinit var iStatusCommentChangeRequest: IStatusCommentChangeRequest

    /**
     * When this is null, OK skips the invoke but still dismisses the dialog.
     */
    private var dataFetchCallback: ((Map<String, Any>, String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The string templates turn a missing argument into the text "null" rather than a null
            // value.
            status = "${requireArguments().getString("status")}"
            requestId = "${requireArguments().getString("request_id")}"
            if (requestId == "-1") {
                isFcr = requireArguments().getBoolean("fcr")
                closeWithoutNotifications = requireArguments().getBoolean("cwn")
                contactAckResolution = requireArguments().getBoolean("car")
                requesterAckComments = "${requireArguments().getString("Comments")}"
                closureCode = "${requireArguments().getString("closure_code")}"
                closureComments = "${requireArguments().getString("status_change")}"
            } else if (requestId == "-2") {
                closureComments = "${requireArguments().getString("status_change")}"
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        isCancelable = false
        _fragmentStatusCommentBinding =
            FragmentStatusCommentBinding.inflate(inflater, container, false)
        return fragmentStatusCommentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupCancel()
        setupDone()
        setupObservers()
    }

    private fun setupView() {
        fragmentStatusCommentBinding.tvStatusCommentTitle.text = getString(
            R.string.scp_mobile_request_status_comment_title, status
        )
        // The closure layout appears only when both conditions hold. The statusChangeComment flag
        // only chooses whether the hint marks the close comment as mandatory.
        if (status == "Closed" && AppDelegate.appDelegate.authenticationManager.closeComment) {
            if (AppDelegate.appDelegate.authenticationManager.statusChangeComment) {
                fragmentStatusCommentBinding.closeComment.hint =
                    requireContext().getString(R.string.scp_mobile_request_status_change_comment_mandatory)
            } else {
                fragmentStatusCommentBinding.closeComment.hint =
                    requireContext().getString(R.string.scp_mobile_request_status_change_comment)
            }
            fragmentStatusCommentBinding.statusComment.visibility = View.GONE
            // TYPE_NULL and a hidden cursor stop typing in this field, so a code can only be
            // picked from the dropdown list.
            fragmentStatusCommentBinding.acTvRequestClosureCode.inputType = InputType.TYPE_NULL
            fragmentStatusCommentBinding.acTvRequestClosureCode.isCursorVisible = false
            fragmentStatusCommentBinding.acTvRequestClosureCode.setOnClickListener {
                hideKeyboard()
            }
            val closeRequestAutoComplete = ArrayAdapter.createFromResource(
                requireContext(),
                R.array.request_closure_code,
                android.R.layout.simple_list_item_1
            )
            fragmentStatusCommentBinding.acTvRequestClosureCode.setAdapter(
                closeRequestAutoComplete
            )
            // Puts back the closure choices made earlier when the dialog is reopened in "-1" mode.
            if (requestId == "-1") {
                fragmentStatusCommentBinding.cbFcr.isChecked = isFcr
                fragmentStatusCommentBinding.cbCloseWithoutNotification.isChecked =
                    closeWithoutNotifications
                fragmentStatusCommentBinding.cbContactAcknowledgeResolution.isChecked =
                    contactAckResolution
                fragmentStatusCommentBinding.etComments.setText(requesterAckComments)
                fragmentStatusCommentBinding.acTvRequestClosureCode.setText(closureCode)
                fragmentStatusCommentBinding.etCloseComments.setText(closureComments)
            }
        } else {
            fragmentStatusCommentBinding.cbFcr.visibility = View.GONE
            fragmentStatusCommentBinding.cbCloseWithoutNotification.visibility = View.GONE
            fragmentStatusCommentBinding.cbContactAcknowledgeResolution.visibility = View.GONE
            fragmentStatusCommentBinding.comments.visibility = View.GONE
            fragmentStatusCommentBinding.requestClosureCode.visibility = View.GONE
            fragmentStatusCommentBinding.closeComment.visibility = View.GONE
            // Puts back the comment passed in for "-2" mode.
            if (requestId == "-2") {
                fragmentStatusCommentBinding.etStatusComments.setText(closureComments)
            }
        }
    }

    private fun setupCancel() {
        fragmentStatusCommentBinding.btnCancel.setOnClickListener {
            // Closes without sending anything or calling either callback.
            dialog?.dismiss()
        }
    }

    private fun setupDone() {
        fragmentStatusCommentBinding.btnOk.setOnClickListener {
            hideKeyboard()
            // The check passes if the close comment is filled, or the status comment is filled, or
            // the close comment is empty while closeComment is on and statusChangeComment is off.
            // For example, with both flags on and both fields empty, the toast below appears. The
            // third case does not test status, so it also lets an empty status comment through.
            if ((fragmentStatusCommentBinding.etCloseComments.text.toString() != "") || (fragmentStatusCommentBinding.etStatusComments.text.toString() != "" || (fragmentStatusCommentBinding.etCloseComments.text.toString() == "" && AppDelegate.appDelegate.authenticationManager.closeComment && !AppDelegate.appDelegate.authenticationManager.statusChangeComment))) {
                if (status == "Closed" && AppDelegate.appDelegate.authenticationManager.closeComment) {
                    //Close comment
                    var isFcrValue = fragmentStatusCommentBinding.cbFcr.isChecked
                    var isCwNValue = fragmentStatusCommentBinding.cbCloseWithoutNotification.isChecked
                    var isCaRValue =
                        fragmentStatusCommentBinding.cbContactAcknowledgeResolution.isChecked
                    var requesterComment = "${fragmentStatusCommentBinding.etComments.text}"
                    // Turns the shown label into a fixed English code. The placeholder text gives
                    // "". A label equal to scp_mobile_request_moved gives "Moved". Any unmatched
                    // text gives "".
                    var selectedClosureCode =
                        if (fragmentStatusCommentBinding.acTvRequestClosureCode.text.toString() == requireContext().getString(
                                R.string.scp_mobile_request_add_select_message
                            )
                        ) {
                            ""
                        } else {
                            if (fragmentStatusCommentBinding.acTvRequestClosureCode.text.toString() == getString(
                                    R.string.scp_mobile_request_canceled
                                )
                            ) "Canceled" else if (fragmentStatusCommentBinding.acTvRequestClosureCode.text.toString() == getString(
                                    R.string.scp_mobile_request_moved
                                )
                            ) "Moved" else if (fragmentStatusCommentBinding.acTvRequestClosureCode.text.toString() == getString(
                                    R.string.scp_mobile_request_postponed
                                )
                            ) "Postponed" else if (fragmentStatusCommentBinding.acTvRequestClosureCode.text.toString() == getString(
                                    R.string.scp_mobile_request_success
                                )
                            ) "Success" else ""
                        }
                    var closeComment = "${fragmentStatusCommentBinding.etCloseComments.text}"
                    // No server call is made here. The map and status go back to the caller, and
                    // the dialog closes at once.
                    if (requestId == "" || requestId == "-1" || requestId == "-2") {
                        val data: Map<String, Any> = closeRequestCommentsAddRequestInputData(
                            isCaRValue,
                            requesterComment,
                            selectedClosureCode,
                            closeComment,
                            isFcrValue,
                            isCwNValue
                        )
                        dataFetchCallback?.invoke(data, status)
                        dialog?.dismiss()
                    } else {
                        // The closure details go with the new status whenever the close comment is
                        // asked for, whether or not the status-change comment is mandatory.
                        val inputData = closeRequestCommentsInputData(
                            status,
                            isCaRValue,
                            requesterComment,
                            selectedClosureCode,
                            closeComment,
                            isFcrValue,
                            isCwNValue
                        )
                        // The dialog stays open. The requestApiState and editRequestDetails
                        // observers update the UI and close it.
                        viewModel.editStatusComment(requestId, inputData)
                    }
                } else {
                    //status Comment
                    val comment = "${fragmentStatusCommentBinding.etStatusComments.text}"
                    // Same split as the close path: the placeholder ids return the map through the
                    // callback, and real ids go to the server.
                    if (requestId == "" || requestId == "-1" || requestId == "-2") {
                        val data = statusCommentsAddRequestInputData(comment)
                        dataFetchCallback?.invoke(data, status)
                        dialog?.dismiss()
                    } else {
                        val inputData = statusCommentsInputData(status, comment)
                        viewModel.editStatusComment(requestId, inputData)
                    }
                }
            } else {
                // Shown when the check above fails. The dialog stays open so the user can enter a
                // comment.
                Toast.makeText(
                    requireContext(),
                    requireContext().getString(R.string.scp_mobile_request_status_comment_empty),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun setupObservers() {
        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed and the
        // binding is cleared.
        viewModel.requestApiState.observe(viewLifecycleOwner) { paginationNetworkState ->
            handleRequestApiStatus(paginationNetworkState)
        }
        // On a successful edit, the dialog closes and the updated request from the response goes
        // to the listener.
        viewModel.editRequestDetails.observe(viewLifecycleOwner) { editRequestResponse ->
            dialog?.dismiss()
            iStatusCommentChangeRequest.getStatusCommentChangeRequest(editRequestResponse.request)
        }
    }

    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState) {
        when (paginationNetworkState.status) {
            // Hides OK and Cancel while the edit runs, so a second request cannot be submitted.
            PaginationStatus.RUNNING -> {
                fragmentStatusCommentBinding.btnOk.visibility = View.GONE
                fragmentStatusCommentBinding.btnCancel.visibility = View.GONE
                fragmentStatusCommentBinding.loadingProgressAnimation.visibility = View.VISIBLE
            }
            // Brings the buttons back so the user can retry or cancel.
            PaginationStatus.FAILED, PaginationStatus.NO_NETWORK -> {
                fragmentStatusCommentBinding.btnOk.visibility = View.VISIBLE
                fragmentStatusCommentBinding.btnCancel.visibility = View.VISIBLE
                fragmentStatusCommentBinding.loadingProgressAnimation.visibility = View.GONE
                val errorMessage = paginationNetworkState.message
                // These two exact server messages open the logout dialog instead of a toast.
                if (errorMessage == "Support Rep key in the request is invalid. Unable to authenticate." || errorMessage == "Roles for the current user had changed. Login again.") {
                    logoutDialog(errorMessage)
                } else {
                    // The message is assumed to be non-null for every other failure.
                    showToast(paginationNetworkState.message!!, Toast.LENGTH_LONG)
                }
            }
            else -> {
                // Every status other than running, failed and no-network shows the success toast.
                showToast(
                    requireContext().getString(R.string.scp_mobile_request_details_request_update_success),
                    Toast.LENGTH_LONG
                )
            }
        }
    }

    /**
     * Must be called before an edit reaches the server, or the lateinit listener is read before it
     * is set.
     */
    fun setCallback(iStatusCommentChangeRequest: IStatusCommentChangeRequest) {
        this.iStatusCommentChangeRequest = iStatusCommentChangeRequest
    }

    /**
     * Receives the input map and status for the "", "-1" and "-2" request ids.
     */
    fun setAddEditRequestCallback(callback: (Map<String, Any>, String) -> Unit) {
        this.dataFetchCallback = callback
    }

    /**
     * Implemented by the host to receive the request returned after a status edit on the server.
     */
    interface IStatusCommentChangeRequest {
        fun getStatusCommentChangeRequest(requestDetail: RequestListResponse.Request)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the view can be released. The binding getter fails if used after
        // this point.
        _fragmentStatusCommentBinding = null
    }
}
