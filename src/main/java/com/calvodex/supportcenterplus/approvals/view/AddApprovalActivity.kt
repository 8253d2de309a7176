/*
 * Runs the screen that sends an approval notification for one request, using the id read from the
 * launching intent. On first creation it loads a notification template that fills the subject and
 * description. Approvers are picked in a bottom sheet and shown as removable chips. Pressing the
 * action button checks the subject and recipients, then submits. LiveData state from the shared
 * view model drives the loading, error, progress and finish steps. The selected approvers live in
 * the view model's multiSelectItems, and the description lives on the parent's viewModel, so both
 * survive the chips being rebuilt.
 */
package com.calvodex.supportcenterplus.approvals.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.chip.Chip
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.actions.view.ActionsActivity
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.approvals.model.ApprovalListResponse.Approvals.Approver
import com.calvodex.supportcenterplus.approvals.model.ApprovalTemplateResponse
import com.calvodex.supportcenterplus.approvals.viewmodel.ApprovalsViewModel
import com.calvodex.supportcenterplus.utils.ZAEvents
import com.zoho.apptics.analytics.AppticsEvents

class AddApprovalActivity : ActionsActivity() {

    /**
     * Scoped to the activity through viewModels(), so its LiveData and selected approvers outlive
     * a configuration change while the activity itself is recreated.
     */
    private val addApprovalViewModel: ApprovalsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTitle(getString(R.string.scp_mobile_general_send_notification), requestId)
        initLayout()
        setupObservers()
        // The template is requested only while no load state exists yet; a recreated activity
        // re-observes the held state instead of fetching again and calling setText on the subject
        // a second time.
        if(addApprovalViewModel.approvalApiState.value == null) {
            addApprovalViewModel.getApprovalTemplate(requestId)
        }
    }

    override fun readIntent() {
        // The !! throws if the launcher omits "request_id", so every caller must supply it.
        requestId = intent.getStringExtra("request_id")!!
    }

    private fun setupObservers(){
        addApprovalViewModel.apply {
            approvalTemplate.observe(this@AddApprovalActivity) {
                // The shared description is stored before the views are filled, so onBackPressed
                // and the submit path read the template text even if the user never edits it.
                viewModel.description = it.notification.description
                setContentDescription(it)
            }
            addApprovalApiState.observe(this@AddApprovalActivity) {
                handleAddApprovalApiState(it)
            }
            approvalApiState.observe(this@AddApprovalActivity) {
                handleTemplateApiState(it)
            }
            multiSelectItemsLiveData.observe(this@AddApprovalActivity) {
                // Every emission replaces all chips with the emitted list.
                inflateViews(it)
            }
        }
    }

    /**
     * RUNNING shows only the loader, and the four failure statuses show only the error view. Any
     * other status shows the details, the chip group and the action button. The CC row, its
     * divider and the To text field stay hidden in every branch.
     */
    private fun handleTemplateApiState(state: PaginationNetworkState) {
        when (state.status) {
            PaginationStatus.RUNNING -> {
                actionsBinding.apply {
                    layActionDetails.visibility = View.GONE
                    layoutActionCc.visibility = View.GONE
                    dividerActionCc.visibility = View.GONE
                    etActionTo.visibility = View.GONE
                    cgLayout.visibility = View.GONE
                    fabAction.visibility = View.GONE
                    layLoadingContent.root.visibility = View.VISIBLE
                    layEmptyMessageContent.root.visibility = View.GONE
                }
            }

            PaginationStatus.FAILED, PaginationStatus.EMPTY,
            PaginationStatus.LOGOUT, PaginationStatus.NO_NETWORK -> {
                actionsBinding.apply {
                    layActionDetails.visibility = View.GONE
                    layoutActionCc.visibility = View.GONE
                    dividerActionCc.visibility = View.GONE
                    etActionTo.visibility = View.GONE
                    cgLayout.visibility = View.GONE
                    fabAction.visibility = View.GONE
                    layLoadingContent.root.visibility = View.GONE
                    layEmptyMessageContent.root.visibility = View.VISIBLE
                    // Authentication failures end the session instead of showing the error view
                    if (state.message == "Support Rep key in the request is invalid. Unable to authenticate." ||
                        state.message == "The authtoken provided in the request is invalid. Please log in again." ||
                        state.message == "Session expired due to inactivity. Please log in again." ||
                        state.message == "Roles for the current user had changed. Login again."
                    ) {
                        logoutDialog(state.message)
                    } else {
                        // Non-session errors reuse the state's own icon and message in the
                        // empty-message layout.
                        layEmptyMessageContent.ivErrorIcon.setImageResource(state.imageRes)
                        layEmptyMessageContent.tvErrorMessage.text = state.message
                    }
                }
            }

            else -> {
                actionsBinding.apply {
                    layActionDetails.visibility = View.VISIBLE
                    layoutActionCc.visibility = View.GONE
                    dividerActionCc.visibility = View.GONE
                    etActionTo.visibility = View.GONE
                    cgLayout.visibility = View.VISIBLE
                    fabAction.visibility = View.VISIBLE
                    layLoadingContent.root.visibility = View.GONE
                    layEmptyMessageContent.root.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Reacts to the submission request: RUNNING shows a blocking progress message, while failures
     * and success both hide it first.
     */
    private fun handleAddApprovalApiState(state: PaginationNetworkState) {
        when (state.status) {
            PaginationStatus.RUNNING -> {
                showProgress(getString(R.string.scp_mobile_action_sending_mail))
            }

            PaginationStatus.FAILED, PaginationStatus.EMPTY,
            PaginationStatus.LOGOUT, PaginationStatus.NO_NETWORK -> {
                hideProgress()
                if (state.message == "Support Rep key in the request is invalid. Unable to authenticate." ||
                    state.message == "The authtoken provided in the request is invalid. Please log in again." ||
                    state.message == "Session expired due to inactivity. Please log in again." ||
                    state.message == "Roles for the current user had changed. Login again."
                ) {
                    logoutDialog(state.message)
                } else {
                    // The !! assumes every failure status carries a message; a null message here
                    // throws.
                    showMessagePopUp(state.message!!)
                }
            }

            else -> {
                hideProgress()
                showToast(getString(R.string.scp_mobile_approvals_email_sent_successfully), Toast.LENGTH_SHORT)
                AppticsEvents.addEvent(ZAEvents.Approvals.Add)
                // Result code 100 with an empty intent is what the launching screen receives
                // before this screen closes.
                setResult(100, Intent())
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // The back press leaves directly only when there is no description (null or "") and no
        // approver chips. For example, an empty description with zero chips exits, while any chip
        // routes through leavePage. Text typed in the subject is not part of this check.
        if ((viewModel.description == "" || viewModel.description == null)
            && actionsBinding.cgActionTo.childCount == 0
        ) {
            super.onBackPressed()
        } else {
            leavePage()
        }
    }

    private fun initLayout() {
        actionsBinding.apply {
            layoutActionTo.setOnClickListener {
                openApproversListFragment()
            }
        }
    }

    /**
     * The tag lookup keeps a second sheet from being shown while one with the same tag is already
     * added.
     */
    private fun openApproversListFragment() {
        val multiSelectListFragment =
            supportFragmentManager.findFragmentByTag("approver_list_fragment")
        if (multiSelectListFragment == null || !multiSelectListFragment.isAdded) {
            val multiSelectBottomSheet = ApproverListBottomSheet()
            val receivedBundle = Bundle()
            receivedBundle.putString("request_id", requestId)
            multiSelectBottomSheet.arguments = receivedBundle
            multiSelectBottomSheet.show(
                supportFragmentManager,
                "approver_list_fragment"
            )
        }
    }

    /**
     * Wiring the callback on attach also covers a sheet that the fragment manager restores after
     * recreation. The sheet gets the current selection. An empty result is stored as null for
     * submission, but the empty list is still posted so the chips clear.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is ApproverListBottomSheet) {
            fragment.setMultiSelectDataFetchCallback(addApprovalViewModel.multiSelectItems) {
                addApprovalViewModel.multiSelectItems = if (it.isNotEmpty()) it else null
                addApprovalViewModel.multiSelectItemsLiveData.value = it
            }
        }
    }

    /**
     * Clearing first keeps the chip group an exact mirror of the list, with no duplicates from
     * earlier emissions.
     */
    private fun inflateViews(listItems: ArrayList<Approver>) {
        actionsBinding.apply {
            cgActionTo.removeAllViews()
        }
        for (item in listItems) {
            inflateChipView(item)
        }
    }

    private fun inflateChipView(item: Approver) {
        // Inflated with no parent, so layout params are set by hand; the margin of 4 is in pixels,
        // not dp.
        val chipView = LayoutInflater.from(this)
            .inflate(R.layout.list_item_chip, null)
        val itemChip = chipView.findViewById<Chip>(R.id.chip)
        itemChip.text = item.emailId
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.marginStart = 4
        chipView.layoutParams = layoutParams
        actionsBinding.cgActionTo.addView(chipView)
        // Removing a chip also drops the approver from the list that submission sends, and the
        // lower chip count feeds the empty-recipient check.
        itemChip.setOnCloseIconClickListener {
            addApprovalViewModel.multiSelectItems?.remove(item)
            actionsBinding.cgActionTo.removeView(chipView)
        }
    }

    /**
     * Marks To and Subject as mandatory and installs the validation run by the action button.
     */
    override fun setupFab() {
        actionsBinding.apply {
            tvActionTo.text = getString(R.string.scp_mobile_action_to_mandatory)
            tvActionSubject.text = getString(R.string.scp_mobile_action_subject_mandatory)
            fabAction.setOnClickListener {
                when {
                    // The check fails on an empty or whitespace-only subject or on zero chips.
                    etActionSubject.text.isNullOrEmpty() ||
                            etActionSubject.text?.isBlank() == true ||
                            cgActionTo.childCount == 0 -> {

                        // Only one label turns red at a time, and no chips takes priority. With no
                        // chips and a blank subject, only To is red. With a subject of "  " and
                        // one chip, Subject is red and To is restored.
                        if (cgActionTo.childCount == 0) {
                            tvActionTo.setTextColor(
                                ContextCompat.getColor(
                                    this@AddApprovalActivity,
                                    R.color.errorColor
                                )
                            )
                            tvActionSubject.setTextColor(oldTextColor)
                        } else {
                            tvActionSubject.setTextColor(
                                ContextCompat.getColor(
                                    this@AddApprovalActivity,
                                    R.color.errorColor
                                )
                            )
                            tvActionTo.setTextColor(oldTextColor)
                        }
                        showSnackBar(
                            layoutActionTo,
                            getString(R.string.scp_mobile_general_fill_mandatory_fields)
                        )
                    }

                    else -> {
                        // Both labels are reset to the saved colour before submitting, clearing
                        // any earlier error highlight.
                        tvActionTo.setTextColor(oldTextColor)
                        tvActionSubject.setTextColor(oldTextColor)
                        val multiSelectData = addApprovalViewModel.multiSelectItems
                        addApprovalViewModel.submitForApproval(
                            requestId, multiSelectData,
                            etActionSubject.text.toString(), viewModel.description ?: ""
                        )
                    }
                }
            }
        }
    }

    /**
     * Puts the template title into the subject field and hands the description, or "" when absent,
     * to descriptionObtained.
     */
    private fun setContentDescription(approvalTemplate: ApprovalTemplateResponse) {
        actionsBinding.apply {
            etActionSubject.setText(approvalTemplate.notification.title)
        }
        descriptionObtained(approvalTemplate.notification.description ?: "")
    }
}
