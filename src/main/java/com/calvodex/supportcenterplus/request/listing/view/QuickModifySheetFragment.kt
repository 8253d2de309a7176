/*
 * Shows a bottom sheet where the user picks a new status or priority for one request, depending on
 * the "type" argument, and sends the choice through RequestViewModel. onViewCreated reads the
 * arguments, then builds the adapter, observers and search view, and fetches the options only when
 * the view model has no API state yet. Typing a search reloads the options and sets a flag so the
 * list jumps to the top when new data arrives. A finished edit dismisses the sheet and passes the
 * updated request to the IGetRequestItemName callback, which setupCallback must set before any
 * click or edit result arrives.
 */
package com.calvodex.supportcenterplus.request.listing.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.FragmentBottomSheetStatusBinding
import com.calvodex.supportcenterplus.request.details.model.RequestDetailsResponse
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel

class QuickModifySheetFragment : BaseBottomSheetDialogFragment(), QuickChangeAdapter.IonQuickChangeClicked {

    private var _fragmentBottomSheetStatusBinding: FragmentBottomSheetStatusBinding? = null
    private lateinit var quickChangeAdapter: QuickChangeAdapter
    private lateinit var iGetRequestItemName: IGetRequestItemName
    private var currentRequestValue: String = ""
    lateinit var viewModel: RequestViewModel
    lateinit var layoutManager: LinearLayoutManager
    var type = ""
    var requestId = ""
    var scrollToTop = false

    /**
     * Each status choice first checks the authentication manager's comment flags. When a comment
     * is needed, the choice goes to statusCommentChange and the sheet closes without editing.
     * Otherwise editRequest runs and the sheet stays open until editRequestDetails emits. For
     * example, with closeComment true and statusChangeComment false, "Closed" takes the comment
     * path, while any other status is edited directly.
     */
    override fun onQuickChangeClicked(requestItemName: String, type: String) {
        if (type == "status") {
            if (requestItemName == "Closed") {
                // Closing asks for a comment when either close or status-change comments are enabled
                if (AppDelegate.appDelegate.authenticationManager.closeComment || AppDelegate.appDelegate.authenticationManager.statusChangeComment) {
                    iGetRequestItemName.statusCommentChange(requestItemName, requestId)
                    dismiss()
                } else {
                    viewModel.editRequest("status", requestItemName, requestId)
                }
            } else {
                if (AppDelegate.appDelegate.authenticationManager.statusChangeComment) {
                    iGetRequestItemName.statusCommentChange(requestItemName, requestId)
                    dismiss()
                } else {
                    viewModel.editRequest("status", requestItemName, requestId)
                }
            }
        } else if (type == "priority") {
            // Choosing the "select" placeholder row clears the priority by sending null as the
            // value. A type other than "status" or "priority" does nothing here.
            if (requestItemName == getString(R.string.scp_mobile_request_add_select_message)) {
                viewModel.editRequest("priority", null, requestId)
            } else {
                viewModel.editRequest("priority", requestItemName, requestId)
            }
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because the backing field is null.
     */
    private val fragmentBottomSheetStatusBinding
        get() = _fragmentBottomSheetStatusBinding!!


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _fragmentBottomSheetStatusBinding =
            FragmentBottomSheetStatusBinding.inflate(inflater, container, false)
        return fragmentBottomSheetStatusBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundleData = arguments
        if (bundleData != null) {
            // The "type" and "request_id" arguments are required, and a missing one throws. The
            // current value is read from a key named after the type. Without an arguments bundle,
            // no adapter, observers or fetch are set up at all.
            type = bundleData.getString("type")!!
            requestId = bundleData.getString("request_id")!!
            if (type == "status") {
                currentRequestValue = bundleData.getString("status")!!
                fragmentBottomSheetStatusBinding.tvQuickTitle.text = getString(R.string.scp_mobile_request_status)
                fragmentBottomSheetStatusBinding.quickModifySearchView.queryHint = getString(R.string.scp_mobile_request_search)+" "+ getString(R.string.scp_mobile_request_status)
            } else if (type == "priority") {
                currentRequestValue = bundleData.getString("priority")!!
                fragmentBottomSheetStatusBinding.tvQuickTitle.text = getString(R.string.scp_mobile_request_priority)
                fragmentBottomSheetStatusBinding.quickModifySearchView.queryHint = getString(R.string.scp_mobile_request_search)+" "+ getString(R.string.scp_mobile_request_priority)
            }
            // The view model is scoped to this fragment. If it already holds an API state, as it
            // does after the view is recreated, the check below skips a second fetch and the
            // observers replay the stored data.
            viewModel = ViewModelProviders.of(this).get(RequestViewModel::class.java)
            setupAdapter()
            setupObservers()
            setupSearchView()
            if (viewModel.requestApiState.value == null && type == "status") {
                viewModel.getRequestStatus(requestId)
            } else if (viewModel.requestApiState.value == null && type == "priority") {
                viewModel.getRequestPriority(requestId)
            }
        }
    }

    private fun setupSearchView() {
        fragmentBottomSheetStatusBinding.apply {
            // Restores earlier search text with submitQuery switched off, so setting the query
            // does not fire the listener and start a new load.
            viewModel.quickModifySearchText?.let {
                quickModifySearchView.submitQuery = false
                quickModifySearchView.query = it
                quickModifySearchView.submitQuery = true
            }
            quickModifySearchView.searchIconDrawableResource = R.drawable.ic_search
            // Every query change reloads the options from the server and marks the list to scroll
            // to the top. Any type other than "status" falls through to the priority request.
            // isLoading is cleared only in handleRequestApiStatus, on the failure and final
            // branches.
            quickModifySearchView.onQueryTextListener = {
                quickModifySearchView.isLoading = true
                scrollToTop = true
                if (type == "status") {
                    viewModel.getRequestStatus(requestId, it)
                } else
                    viewModel.getRequestPriority(requestId, it)
            }
        }
    }

    private fun setupObservers() {
        viewModel.requestApiState.observe(viewLifecycleOwner, {
            handleRequestApiStatus(it)
        })
        viewModel.requestStatus.observe(viewLifecycleOwner, {
            if (it.isNotEmpty()) {
                // The scroll runs in the adapter's completion callback, after the new list is
                // applied. Resetting the flag keeps later page loads from jumping back to the top.
                quickChangeAdapter.setStatusDataList(it) {
                    if (scrollToTop) {
                        fragmentBottomSheetStatusBinding.rvStatus.scrollToPosition(0)
                        scrollToTop = false
                    }
                }
            }
        })
        viewModel.requestPriority.observe(viewLifecycleOwner, {
            if (it.isNotEmpty()) {
                quickChangeAdapter.setPriorityDataList(it) {
                    if (scrollToTop) {
                        fragmentBottomSheetStatusBinding.rvStatus.scrollToPosition(0)
                        scrollToTop = false
                    }
                }
            }
        })
        // Dismisses first, then hands the updated request and the current type to the caller.
        viewModel.editRequestDetails.observe(viewLifecycleOwner, {
            dismiss()
            iGetRequestItemName.getRequest(it.request, type)
        })
    }

    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState) {
        when (paginationNetworkState.status) {
            // RUNNING swaps the list for the loading layout. LOADMORE, below, keeps the list
            // visible with no loader. Neither of these branches clears the search view's loading
            // indicator.
            PaginationStatus.RUNNING -> {
                fragmentBottomSheetStatusBinding.rvStatus.visibility = View.GONE
                fragmentBottomSheetStatusBinding.requestStatusLayLoading.root.visibility =
                    View.VISIBLE
                fragmentBottomSheetStatusBinding.requestStatusLayEmptyMessage.root.visibility =
                    View.GONE
            }

            PaginationStatus.LOADMORE -> {
                fragmentBottomSheetStatusBinding.rvStatus.visibility = View.VISIBLE
                fragmentBottomSheetStatusBinding.requestStatusLayLoading.root.visibility = View.GONE
                fragmentBottomSheetStatusBinding.requestStatusLayEmptyMessage.root.visibility =
                    View.GONE
            }

            // Failure, empty and no-network states all show the same message layout, with the icon
            // and text supplied by the state.
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                fragmentBottomSheetStatusBinding.rvStatus.visibility = View.GONE
                fragmentBottomSheetStatusBinding.requestStatusLayLoading.root.visibility = View.GONE

                fragmentBottomSheetStatusBinding.requestStatusLayEmptyMessage.ivErrorIcon.setImageResource(
                    paginationNetworkState.imageRes
                )
                fragmentBottomSheetStatusBinding.requestStatusLayEmptyMessage.root.visibility =
                    View.VISIBLE
                fragmentBottomSheetStatusBinding.requestStatusLayEmptyMessage.tvErrorMessage.setText(
                    paginationNetworkState.message
                )

                // These two exact server messages also open the logout dialog, on top of the error
                // text already shown.
                if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate."
                    || paginationNetworkState.message == "Roles for the current user had changed. Login again."
                ) {
                    logoutDialog(paginationNetworkState.message)
                }
                fragmentBottomSheetStatusBinding.quickModifySearchView.isLoading = false
            }

            else -> {
                fragmentBottomSheetStatusBinding.rvStatus.visibility = View.VISIBLE
                fragmentBottomSheetStatusBinding.requestStatusLayLoading.root.visibility = View.GONE
                fragmentBottomSheetStatusBinding.requestStatusLayEmptyMessage.root.visibility =
                    View.GONE
                fragmentBottomSheetStatusBinding.quickModifySearchView.isLoading = false
            }
        }
    }

    /**
     * Must be called before the sheet is used, because the click and edit paths call the lateinit
     * callback and would throw if it were unset.
     */
    fun setupCallback(iGetRequestItemName: IGetRequestItemName) {
        this.iGetRequestItemName = iGetRequestItemName
    }

    private fun setupAdapter() {
        // The adapter receives this fragment as its click listener, so row taps come back to
        // onQuickChangeClicked. It also gets the current value and the type read from the
        // arguments, so setupAdapter must run after those fields are set.
        quickChangeAdapter = QuickChangeAdapter(this, currentRequestValue, type)
        layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
        fragmentBottomSheetStatusBinding.rvStatus.layoutManager = layoutManager
        fragmentBottomSheetStatusBinding.rvStatus.adapter = quickChangeAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding the destroyed view hierarchy. Any
        // later read through the accessor fails.
        _fragmentBottomSheetStatusBinding = null
    }


    /**
     * Implemented by the caller. getRequest receives the edited request. statusCommentChange is
     * called instead of editing when a status change needs a comment.
     */
    interface IGetRequestItemName {
        fun getRequest(request: RequestListResponse.Request, type: String)

        fun statusCommentChange(requestItemName: String, requestId: String)
    }
}
