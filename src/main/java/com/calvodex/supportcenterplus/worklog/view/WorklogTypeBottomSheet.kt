/*
 * Shows a bottom sheet that loads worklog types through WorklogViewmodel and lists them for the
 * user to pick one. onViewCreated creates the view model, wires the adapter and observers, and
 * only then requests the types. The API state observer switches between list, loading and error
 * layouts, and the list observer hands the adapter the current id and the types. The host must
 * call setCurrentItem and setCallback before use. A pick goes to that callback and closes the
 * sheet, and two specific error messages lead to a forced logout.
 */
package com.calvodex.supportcenterplus.worklog.view

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.databinding.WorklogTypeBottomSheetBinding
import com.calvodex.supportcenterplus.login.view.LoginActivity
import com.calvodex.supportcenterplus.worklog.viewmodel.WorklogViewmodel

class WorklogTypeBottomSheet : BottomSheetDialogFragment(),
    WorklogTypeAdapter.IonWorklogTypeClicked {

    private lateinit var viewModel: WorklogViewmodel
    private lateinit var worklogTypeAdapter: WorklogTypeAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Non-null only between onCreateView and onDestroyView. The getter below throws outside that
     * window.
     */
    private var _worklogTypeBottomSheetBinding: WorklogTypeBottomSheetBinding? = null
    private val worklogTypeBottomSheetBinding
        get() = _worklogTypeBottomSheetBinding!!

    /**
     * Id the adapter highlights as current. It stays empty until setCurrentItem is called.
     */
    private var currentWorklogTypeId = ""
    /**
     * Lateinit, so a click that arrives before setCallback throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ionWorklogTypeClickedDismiss: IonWorklogTypeClickedDismiss

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _worklogTypeBottomSheetBinding = WorklogTypeBottomSheetBinding.inflate(inflater, container, false)
        return worklogTypeBottomSheetBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because a DialogFragment style must be in place before its dialog is
        // created.
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the view model is not shared with the host screen.
        viewModel = ViewModelProviders.of(this).get(WorklogViewmodel::class.java)

        setupAdapter()
        setupObservers()

        // Called after the observers are attached, so the loading state and the result reach this
        // view.
        viewModel.getWorklogType()
    }

    private fun setupAdapter() {
        worklogTypeAdapter = WorklogTypeAdapter()
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        worklogTypeBottomSheetBinding.rvWorklogTypeList.layoutManager = layoutManager
        worklogTypeBottomSheetBinding.rvWorklogTypeList.adapter = worklogTypeAdapter

        worklogTypeAdapter.setCallback(this)
    }

    private fun setupObservers() {
        viewModel.worklogApiState.observe(viewLifecycleOwner, { state ->
            handleRequestApiStatus(state)
        })
        viewModel.worklogTypeListResponse.observe(viewLifecycleOwner, { worklogTypeList ->
            val operation = worklogTypeList.operation
            val worklogType = operation.worklogType
            // The current id is set before the new list, so the id is already known when the items
            // are handed over.
            worklogTypeAdapter.setCurrentItem(currentWorklogTypeId)
            worklogTypeAdapter.setWorklogTypeDataList(worklogType)
        })
    }

    private fun handleRequestApiStatus(apiState: PaginationNetworkState) {
        when (apiState.status) {
            PaginationStatus.RUNNING -> {
                worklogTypeBottomSheetBinding.rvWorklogTypeList.visibility = View.GONE
                worklogTypeBottomSheetBinding.worklogTypeLayLoading.root.visibility = View.VISIBLE
                worklogTypeBottomSheetBinding.worklogTypeLayError.root.visibility = View.GONE
            }
            // These three statuses share one error layout, and the state supplies both the icon
            // and the text.
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                worklogTypeBottomSheetBinding.rvWorklogTypeList.visibility = View.GONE
                worklogTypeBottomSheetBinding.worklogTypeLayLoading.root.visibility = View.GONE
                worklogTypeBottomSheetBinding.worklogTypeLayError.root.visibility = View.VISIBLE

                worklogTypeBottomSheetBinding.worklogTypeLayError.ivErrorIcon.setImageResource(apiState.imageRes)
                worklogTypeBottomSheetBinding.worklogTypeLayError.tvErrorMessage.text = apiState.message

                // Exact text match. Only these two messages open the logout dialog, and any other
                // error text is just shown.
                if (apiState.message == "Support Rep key in the request is invalid. Unable to authenticate." || apiState.message == "Roles for the current user had changed. Login again.") {
                    logoutDialog(apiState.message)
                }
            }
            else -> {
                // Any other status shows the list and hides both the loading and error layouts.
                worklogTypeBottomSheetBinding.rvWorklogTypeList.visibility = View.VISIBLE
                worklogTypeBottomSheetBinding.worklogTypeLayLoading.root.visibility = View.GONE
                worklogTypeBottomSheetBinding.worklogTypeLayError.root.visibility = View.GONE
            }
        }
    }

    /**
     * Read each time a list response arrives, so it has to be set before the request completes.
     */
    fun setCurrentItem(currentWorklogTypeId: String) {
        this.currentWorklogTypeId = currentWorklogTypeId
    }

    fun setCallback(ionWorklogTypeClickedDismiss: IonWorklogTypeClickedDismiss) {
        this.ionWorklogTypeClickedDismiss = ionWorklogTypeClickedDismiss
    }

    /**
     * The callback runs first, while the sheet is still attached, and only then is the sheet
     * dismissed.
     */
    override fun onWorklogTypeClicked(worklogType: Pair<String, String>) {
        ionWorklogTypeClickedDismiss.onWorklogTypeClickedDismiss(worklogType)
        dismiss()
    }

    private fun logoutDialog(s: String?) {
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.MyDialogTheme)
            .setTitle(getString(R.string.scp_mobile_settings_logout))
            .setMessage(s)
            .setPositiveButton(getString(R.string.scp_mobile_settings_logout)) { dialog, which ->
                logout()
            }
        val alertDialog: AlertDialog = builder.create()
        // Not cancelable, so the logout button is the only way to close it.
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    private fun logout() {
        // Clears the cached filters and requests. subscribe() starts the work without waiting for
        // it, and the safe calls skip the step if any part is null.
        DatabaseManager.getInstance(requireContext())?.filtersDao()?.clearFilters()?.subscribe()
        DatabaseManager.getInstance(requireContext())?.requestDao()?.clearData()?.subscribe()
        AppDelegate.getAppDelegate().authenticationManager.logoutUser()
        val intent = Intent(requireContext(), LoginActivity::class.java)
        // NEW_TASK with CLEAR_TASK empties the back stack, so the login screen becomes the only
        // activity.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        // NO_HISTORY keeps the login screen out of the stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        startActivity(intent)
        // This local shadows the fragment's dialog property and closes the bottom sheet itself.
        val dialog: Dialog? = dialog
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed views.
        _worklogTypeBottomSheetBinding = null
    }

    interface IonWorklogTypeClickedDismiss {
        fun onWorklogTypeClickedDismiss(worklogType: Pair<String, String>)
    }
}
