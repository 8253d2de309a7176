/*
 * Shows a bottom sheet where the user approves or rejects one approval, with an optional comment.
 * The request id, approvals id and approval level are read from the fragment arguments, and the
 * two buttons pass them with the comment text to ApprovalsViewModel. Each state the view model
 * emits on actionApiState switches the sheet between the form, a loading layout and an error
 * panel. On success the sheet dismisses itself, notifies a listener or its host, logs an analytics
 * event and shows a toast.
 */
package com.calvodex.supportcenterplus.approvals.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.approvals.viewmodel.ApprovalsViewModel
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.FragmentBottomSheetApprovalTakeActionBinding
import com.calvodex.supportcenterplus.utils.applyInsetsForEdgeToEdge
import com.calvodex.supportcenterplus.utils.ZAEvents
import com.zoho.apptics.analytics.AppticsEvents

class ApprovalTakeActionBottomSheetFragment: BaseBottomSheetDialogFragment() {

    private var _approveTakeActionBinding : FragmentBottomSheetApprovalTakeActionBinding? = null
    /**
     * Throws if used before onCreateView has set the backing field, so only touch it from
     * onCreateView onward.
     */
    private val approveTakeActionBinding : FragmentBottomSheetApprovalTakeActionBinding get() = _approveTakeActionBinding!!
    private val viewModel : ApprovalsViewModel by viewModels()
    private lateinit var requestId: String
    private lateinit var approvalsId: String
    private lateinit var approvalLevel: String
    private lateinit var listener: IonActionTakenListener
    fun setOnActionTakenListener(listener: IonActionTakenListener) {
        this.listener = listener
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _approveTakeActionBinding = FragmentBottomSheetApprovalTakeActionBinding.inflate(inflater, container, false)
        return approveTakeActionBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before the dialog is built, so the bottom-sheet input theme applies to
        // the dialog window.
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        approveTakeActionBinding.root.applyInsetsForEdgeToEdge(requireActivity(), true)
        // readIntent must run before the click listeners can fire, because they read the lateinit
        // ids. A missing key throws at the !! call. If there are no arguments at all, the fields
        // stay unset and the first tap throws instead.
        readIntent()
        setupOnClickListeners()
        setupObservers()
    }
    /**
     * Copies the three ids from the arguments bundle into lateinit fields so each click can reuse
     * them.
     */
    private fun readIntent(){
        arguments?.let { bundle ->
            this.requestId = bundle.getString("request_id")!!
            this.approvalsId = bundle.getString("approvals_id")!!
            this.approvalLevel = bundle.getString("approval_level")!!
        }
    }

    private fun setupOnClickListeners() {
        approveTakeActionBinding.tvApprove.setOnClickListener {
            hideKeyboard()
            // The comment is sent as typed, even when empty. The empty-comment message that can
            // come back is handled in handleActionApiStatus.
            viewModel.approveRequest(requestId, approvalLevel, approvalsId, approveTakeActionBinding.etComments.text.toString())
        }
        approveTakeActionBinding.tvReject.setOnClickListener {
            hideKeyboard()
            viewModel.rejectRequest(requestId, approvalLevel, approvalsId, approveTakeActionBinding.etComments.text.toString())
        }
    }
    private fun setupObservers() {
        // Every state emitted by the view model goes straight to handleActionApiStatus, which owns
        // all visibility changes.
        viewModel.actionApiState.observe(this) { state ->
            handleActionApiStatus(state)
        }
    }

    /**
     * Maps each status to one visible layout: the form (approve, reject, comments), the loading
     * layout, or the error panel.
     */
    private fun handleActionApiStatus(paginationNetworkState: PaginationNetworkState) {
        when (paginationNetworkState.status) {
            PaginationStatus.SUCCESS -> {
                // The sheet is dismissed first, and the listener, analytics event and toast follow
                // in the same callback.
                dismiss()
                // listener is lateinit and only set through setOnActionTakenListener; a sheet
                // recreated without that call notifies its host screen instead.
                if (::listener.isInitialized) {
                    listener.onActionTaken()
                } else {
                    (parentFragment as? IonActionTakenListener
                        ?: activity as? IonActionTakenListener)?.onActionTaken()
                }
                AppticsEvents.addEvent(ZAEvents.Approvals.TakeAction)
                Toast.makeText(context,getString(R.string.scp_mobile_approvals_approval_updated_message),Toast.LENGTH_LONG).show()
            }

            PaginationStatus.RUNNING -> {
                // Hiding both buttons while the call runs means no second approve or reject can be
                // tapped until a new state arrives.
                approveTakeActionBinding.tvApprove.visibility = View.GONE
                approveTakeActionBinding.tvReject.visibility = View.GONE
                approveTakeActionBinding.tvComments.visibility = View.GONE
                approveTakeActionBinding.takeActionLayoutLoading.root.visibility = View.VISIBLE
                approveTakeActionBinding.takeActionEmptyMessage.root.visibility = View.GONE
            }
            // LOADMORE restores the form exactly as the else branch does.
            PaginationStatus.LOADMORE -> {
                approveTakeActionBinding.tvApprove.visibility = View.VISIBLE
                approveTakeActionBinding.tvReject.visibility = View.VISIBLE
                approveTakeActionBinding.tvComments.visibility = View.VISIBLE
                approveTakeActionBinding.takeActionLayoutLoading.root.visibility = View.GONE
                approveTakeActionBinding.takeActionEmptyMessage.root.visibility = View.GONE
            }
            PaginationStatus.FAILED,
            PaginationStatus.EMPTY,
            PaginationStatus.NO_NETWORK -> {
                // This exact text keeps the form visible and shows it as a toast, so the user can
                // add a comment and tap again. Any other message, for example a network failure,
                // hides the form and shows the error panel with the state's image and message
                // instead.
                if(paginationNetworkState.message == "Please enter comments. Comments cannot be empty."){
                    approveTakeActionBinding.tvApprove.visibility = View.VISIBLE
                    approveTakeActionBinding.tvReject.visibility = View.VISIBLE
                    approveTakeActionBinding.tvComments.visibility = View.VISIBLE
                    approveTakeActionBinding.takeActionLayoutLoading.root.visibility = View.GONE
                    approveTakeActionBinding.takeActionEmptyMessage.root.visibility = View.GONE
                    showToast(paginationNetworkState.message)
                }else{
                    approveTakeActionBinding.tvApprove.visibility = View.GONE
                    approveTakeActionBinding.tvReject.visibility = View.GONE
                    approveTakeActionBinding.tvComments.visibility = View.GONE
                    approveTakeActionBinding.takeActionLayoutLoading.root.visibility = View.GONE
                    approveTakeActionBinding.takeActionEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                    approveTakeActionBinding.takeActionEmptyMessage.root.visibility = View.VISIBLE
                    approveTakeActionBinding.takeActionEmptyMessage.tvErrorMessage.text = paginationNetworkState.message

                }

                // Authentication and session errors force the user to log in again
                when(paginationNetworkState.message) {
                    "Support Rep key in the request is invalid. Unable to authenticate.",
                    "The authtoken provided in the request is invalid. Please log in again.",
                    "Session expired due to inactivity. Please log in again.",
                    "Roles for the current user had changed. Login again." -> {
                        // This check runs after either branch above, so a matching message shows
                        // the error or toast and also opens the logout dialog.
                        logoutDialog(paginationNetworkState.message)
                    }
                }
            }
            else -> {
                // Any other status returns the sheet to its idle form.
                approveTakeActionBinding.tvApprove.visibility = View.VISIBLE
                approveTakeActionBinding.tvReject.visibility = View.VISIBLE
                approveTakeActionBinding.tvComments.visibility = View.VISIBLE
                approveTakeActionBinding.takeActionLayoutLoading.root.visibility = View.GONE
                approveTakeActionBinding.takeActionEmptyMessage.root.visibility = View.GONE
            }
        }
    }
    /**
     * Implemented by whoever opens the sheet, either passed through setOnActionTakenListener or,
     * when it was not set, found as the parent fragment or the activity.
     */
    interface IonActionTakenListener {
        fun onActionTaken()
    }
}
