/*
 * Shows a bottom sheet that lists technicians from WorklogViewmodel, with paged loading and
 * search, and returns the tapped technician to a host callback. onViewCreated builds the adapter,
 * then the observers, the search box and the scroll listener, and then asks for the first page.
 * Each search change and each scroll load goes through the same view model request. The view
 * model's status LiveData switches between the loading, error and list views, and two server
 * messages force a logout. The host must call setSelectedId before the view is created and
 * setCallback before any item is tapped.
 */
package com.calvodex.supportcenterplus.worklog.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.databinding.WorklogBottomSheetBinding
import com.calvodex.supportcenterplus.login.view.LoginActivity
import com.calvodex.supportcenterplus.utils.PaginationScrollListener
import com.calvodex.supportcenterplus.worklog.model.TechnicianListResponse
import com.calvodex.supportcenterplus.worklog.viewmodel.WorklogViewmodel

class TechnicianBottomSheetDismiss : BottomSheetDialogFragment(),
    TechnicianListAdapter.IonTechnicianItemClickedDismiss {

    /**
     * Set only by setCallback; tapping a technician before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ionTechnicianItemClicked: IonTechnicianItemClicked

    private var currentItemPosition: Int = 0
    /**
     * Set only when a non-empty query is typed and cleared after each finished request, so only
     * search results that come back empty get the search-empty icon.
     */
    private var isSearch: Boolean = false
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Raised by each search so that the next list to arrive is shown from its first row; it is
     * cleared once that scroll is done.
     */
    var scrollToTop = false
    private var _binding: WorklogBottomSheetBinding? = null
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var technicianListAdapter: TechnicianListAdapter
    private lateinit var viewModel: WorklogViewmodel
    /**
     * Read only in setupAdapter, so a value given to setSelectedId after onViewCreated never
     * reaches the adapter.
     */
    private var currentTechnicianId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = WorklogBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so its paging and list state belong to this
        // sheet.
        viewModel = ViewModelProviders.of(this).get(WorklogViewmodel::class.java)
        // The adapter and layout manager must exist before the observers and the scroll listener,
        // which both use them.
        setupAdapter()
        setupObservers()
        setupSearchView()
        setupScrollListener()
        // Loads the first page from offset 0 with no search text, after the observers are
        // attached.
        viewModel.getWorklogTechniciansList(0, false)
    }

    private fun setupSearchView() {
        binding.timeEntrySearchView.searchIconDrawableResource = R.drawable.ic_search
        // Every change to the query restarts paging: both positions go back to 0, the adapter
        // stops expecting more rows, and a new request from 0 carries the search text.
        binding.timeEntrySearchView.onQueryTextListener = { newText ->
            if (newText != "") {
                isSearch = true
            }
            currentItemPosition = 0
            technicianListAdapter.currentItemPosition = 0
            technicianListAdapter.hasMoreRows = false
            binding.timeEntrySearchView.isLoading = true
            viewModel.getWorklogTechniciansList(0, false, true, newText)
            scrollToTop = true
        }
    }

    private fun setupAdapter() {
        technicianListAdapter = TechnicianListAdapter(this, currentTechnicianId)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvTechnicianList.layoutManager = layoutManager
        binding.rvTechnicianList.adapter = technicianListAdapter
    }


    private fun setupScrollListener() {
        binding.rvTechnicianList.addOnScrollListener(object :
            PaginationScrollListener(layoutManager) {

            // Paging state is owned by the view model, so the listener uses the same flags the
            // request code updates.
            override fun hasMoreRows(): Boolean {
                return viewModel.hasMoreRows
            }

            override fun isLoading(): Boolean {
                return viewModel.isLoading
            }

            override fun loadMoreItems() {
                if (hasMoreRows()) {
                    technicianListAdapter.hasMoreRows = true
                    // The offset grows by one page per load; with fetchCount 20, the first load
                    // asks from 21, then 41. A new search resets the adapter's position and
                    // this field.
                    currentItemPosition += viewModel.fetchCount
                    technicianListAdapter.currentItemPosition = currentItemPosition
                    viewModel.getWorklogTechniciansList(
                        currentItemPosition + 1,
                        true,
                        searchValue = binding.timeEntrySearchView.query!!.toString()
                    )
                } else {
                    technicianListAdapter.hasMoreRows = false
                }
            }

        })
    }

    private fun setupObservers() {
        viewModel.worklogApiState.observe(viewLifecycleOwner) { paginationNetworkState ->
            handleRequestApiStatus(paginationNetworkState)
        }

        viewModel.worklogTechnicianList.observe(viewLifecycleOwner) { worklogTechnicianList ->
            if (worklogTechnicianList.isNotEmpty()) {
                technicianListAdapter.hasMoreRows = viewModel.hasMoreRows
                // The commit callback runs after the new list is applied, so the scroll goes to
                // row 0 of the new content.
                technicianListAdapter.submitList(worklogTechnicianList) {
                    if (scrollToTop) {
                        binding.rvTechnicianList.scrollToPosition(0)
                        scrollToTop = false
                    }
                }
            }
        }
    }

    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState?) {
        // A null state throws here, because every status must be handled.
        when (paginationNetworkState!!.status) {
            PaginationStatus.RUNNING -> {
                binding.worklogTechnicianLayLoading.root.visibility = View.VISIBLE
                binding.worklogTechnicianLayError.root.visibility = View.GONE
                binding.rvTechnicianList.visibility = View.GONE
            }

            // These three statuses share one error layout and show the message that comes with the
            // state.
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                binding.worklogTechnicianLayLoading.root.visibility = View.GONE
                binding.worklogTechnicianLayError.root.visibility = View.VISIBLE
                binding.worklogTechnicianLayError.tvErrorMessage.text =
                    paginationNetworkState.message
                // An EMPTY result during a search shows the search-empty icon; a FAILED result
                // during a search, or an EMPTY result on plain paging, uses the state's own
                // imageRes.
                if (paginationNetworkState.status == PaginationStatus.EMPTY && isSearch) {
                    binding.worklogTechnicianLayError.ivErrorIcon.setImageResource(R.drawable.ic_search_empty)
                } else {
                    binding.worklogTechnicianLayError.ivErrorIcon.setImageResource(
                        paginationNetworkState.imageRes
                    )
                }
                binding.rvTechnicianList.visibility = View.GONE
                isSearch = false
                // Only these two exact message strings start the forced logout; any other error
                // text only shows the error layout.
                if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                    logoutDialog(paginationNetworkState.message)
                }
                binding.timeEntrySearchView.isLoading = false
            }

            else -> {
                binding.worklogTechnicianLayLoading.root.visibility = View.GONE
                binding.worklogTechnicianLayError.root.visibility = View.GONE
                binding.rvTechnicianList.visibility = View.VISIBLE
                isSearch = false
                binding.timeEntrySearchView.isLoading = false
            }
        }
    }

    fun setCallback(ionTechnicianItemClicked: IonTechnicianItemClicked) {
        this.ionTechnicianItemClicked = ionTechnicianItemClicked
    }

    /**
     * The sheet is dismissed first, and then the chosen technician is passed to the host callback.
     */
    override fun onTechnicianItemClickedDismiss(worklogTechnician: TechnicianListResponse.Technician) {
        dismiss()
        ionTechnicianItemClicked.onTechnicianItemClicked(worklogTechnician)
    }

    fun setSelectedId(currentTechnicianId: String) {
        this.currentTechnicianId = currentTechnicianId
    }

    /**
     * The dialog cannot be cancelled, and its only button logs the user out.
     */
    private fun logoutDialog(message: String?) {
        val logoutAlertDialog =
            MaterialAlertDialogBuilder(requireContext(), R.style.MyDialogTheme).setTitle(
                getString(
                    R.string.scp_mobile_settings_logout
                )
            ).setMessage(message).setPositiveButton(
                getString(
                    R.string.scp_mobile_settings_logout
                )
            ) { _, _ ->
                logout()
            }
        val alertDialog: AlertDialog = logoutAlertDialog.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Clears the stored filters and request data, logs out the user and opens LoginActivity in a
     * new cleared task, so Back cannot return to this screen.
     */
    private fun logout() {
        // The clear jobs are subscribed without waiting for them, so the logout continues while
        // they run.
        DatabaseManager.getInstance(requireContext())?.filtersDao()?.clearFilters()?.subscribe()
        DatabaseManager.getInstance(requireContext())?.requestDao()?.clearData()?.subscribe()
        AppDelegate.getAppDelegate().authenticationManager.logoutUser()
        val intent = Intent(requireContext(), LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        startActivity(intent)
        // Closes this bottom sheet's own dialog after the login screen is started.
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding views after they are destroyed.
        _binding = null
    }

    /**
     * Implemented by the host and given to setCallback to receive the technician the user chose.
     */
    interface IonTechnicianItemClicked {
        fun onTechnicianItemClicked(
            technician: TechnicianListResponse.Technician
        )
    }
}
