package com.calvodex.supportcenterplus.worklog.view

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityWorklogAddBinding
import com.calvodex.supportcenterplus.utils.IDateTimePickerInterface

class WorklogAddActivity : BaseActivity(), IDateTimePickerInterface, TechnicianBottomSheetDismiss.IonTechnicianItemClicked,
    WorklogTypeBottomSheet.IonWorklogTypeClickedDismiss {
    private lateinit var worklogAddBinding: ActivityWorklogAddBinding
    private lateinit var requestId: String
    /**
     * An empty string means add mode, which selects the title, progress text and result extra.
     */
    private var worklogId: String? = ""

    /**
     * The isAddEditWorklog flag decides whether a state belongs to a submit (progress dialog) or
     * to loading the form (layout swap). A null state throws.
     */
    private fun handleApiStatus(paginationNetworkState: PaginationNetworkState?) {
        val status = paginationNetworkState!!.status
        when (status) {
            PaginationStatus.RUNNING -> {
                if (viewModel.isAddEditWorklog) {
                    // Any open dialog is hidden first so only one progress dialog shows.
                    hideProgress()
                    if (worklogId == "") {
                        showProgress(getString(R.string.scp_mobile_time_entry_adding_time_entry))

                    } else {
                        showProgress(getString(R.string.scp_mobile_time_entry_updating_time_entry))
                    }
                } else {

                    worklogAddBinding.layoutAddWorklog.visibility = View.GONE
                    worklogAddBinding.worklogAddLayLoading.root.visibility = View.VISIBLE
                    worklogAddBinding.worklogAddLayEmptyMessage.root.visibility = View.GONE
                }
            }

            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                if (viewModel.isAddEditWorklog) {
                    // Cleared on failure so the next RUNNING or success state is treated as a
                    // load, not a submit.
                    viewModel.isAddEditWorklog = false
                    hideProgress()
                    // Logout is chosen by exact match on these two server messages, so any other
                    // wording falls through to the generic error.
                    if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                        logoutDialog(paginationNetworkState.message)
                    } else {
                        showError(paginationNetworkState.message, false, paginationNetworkState.imageRes)
                    }
                } else {
                    worklogAddBinding.layoutAddWorklog.visibility = View.GONE
                    worklogAddBinding.worklogAddLayLoading.root.visibility = View.GONE
                    worklogAddBinding.worklogAddLayEmptyMessage.root.visibility = View.VISIBLE
                    worklogAddBinding.worklogAddLayEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                    worklogAddBinding.worklogAddLayEmptyMessage.tvErrorMessage.text = paginationNetworkState.message
                    if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                        logoutDialog(paginationNetworkState.message)
                    }

                }

            }


            else -> {
                if (viewModel.isAddEditWorklog) {
                    addEditWorklog()

                } else {
                    worklogAddBinding.layoutAddWorklog.visibility = View.VISIBLE
                    worklogAddBinding.fabDone.visibility = View.VISIBLE
                    worklogAddBinding.worklogAddLayLoading.root.visibility = View.GONE
                    worklogAddBinding.worklogAddLayEmptyMessage.root.visibility = View.GONE
                }
            }
        }
    }

    private fun addEditWorklog() {
        hideProgress()
        // The flag is cleared before the result is read, so later status updates are handled as a
        // plain load rather than a second submit.
        viewModel.isAddEditWorklog = false
        if (viewModel.worklogAddResponse.operation.result.status == "Success") {
            val intent = Intent()
            if (worklogId == "") {
                intent.putExtra("worklog_added", true)
                showToast(getString(R.string.scp_mobile_time_entry_added_success), Toast.LENGTH_LONG)
            } else {
                intent.putExtra("worklog_edited", true)
                showToast(getString(R.string.scp_mobile_time_entry_updated_success), Toast.LENGTH_LONG)
            }

            // Result code 100 is returned with either "worklog_added" or "worklog_edited" set to
            // true, depending on the mode.
            setResult(100, intent)
            finish()
        } else {
            // On a non-"Success" status the server message is shown and the screen stays open for
            // another try.
            showToast(viewModel.worklogAddResponse.operation.result.message, Toast.LENGTH_LONG)
        }

    }

    private fun setupActionBar() {
        val isAdd = worklogId == ""
        if (isAdd) {
            worklogAddBinding.run { tvWorklogAddTitle.text = getString(R.string.scp_mobile_time_entry_add_details_toolbar, requestId) }
        } else {
            worklogAddBinding.run { tvWorklogAddTitle.text = getString(R.string.scp_mobile_time_entry_edit_details_toolbar, requestId) }
        }

        worklogAddBinding.worklogAddIbClose.setOnClickListener { onBackPressed() }
    }

    private fun setupFab() {
        worklogAddBinding.fabDone.setOnClickListener {
            if (connectivityManager.isNetworkAvailable) {
                // When offline the flag is left unset and only a toast is shown.
                viewModel.isAddEditWorklog = true
            } else showToast(getString(R.string.scp_mobile_no_internet_error_msg), Toast.LENGTH_SHORT)
        }
    }


}
