/*
 * Shows a searchable, paginated list of technicians in a bottom sheet and reassigns the request's
 * technician when one is picked. WorklogViewmodel supplies the technician pages. The first page
 * loads when the view is created, and a fresh first page loads on each search query. Later pages
 * load as the list scrolls. Its list LiveData fills the adapter, and its state LiveData drives the
 * footer and the loading, error and list panels. A tap calls RequestViewModel.editRequest. When
 * editRequestDetails emits, the sheet dismisses itself and passes the updated request to the
 * callback given through setCallback, which must be set before then.
 */
package com.calvodex.supportcenterplus.request.details.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.WorklogBottomSheetBinding
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.utils.PaginationScrollListener
import com.calvodex.supportcenterplus.utils.RecyclerViewFooterAdapter
import com.calvodex.supportcenterplus.worklog.model.TechnicianListResponse
import com.calvodex.supportcenterplus.worklog.view.TechnicianListAdapter
import com.calvodex.supportcenterplus.worklog.viewmodel.WorklogViewmodel

class RequestTechnicianBottomSheetDismiss :
	BaseBottomSheetDialogFragment(),
	TechnicianListAdapter.IonTechnicianItemClickedDismiss {
	
	private lateinit var viewModel: WorklogViewmodel
	
	/**
	 * Scoped to this fragment, so the editRequestDetails emissions observed below come from this
	 * fragment's own RequestViewModel instance.
	 */
	private val requestViewModel: RequestViewModel by lazy {
		ViewModelProviders.of(
			this,
		).get(RequestViewModel::class.java)
	}
	
	private var _worklogBottomSheetBinding: WorklogBottomSheetBinding? = null
	/**
	 * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
	 */
	private val worklogBottomSheetBinding get() = _worklogBottomSheetBinding!!
	
	private lateinit var technicianListAdapter: TechnicianListAdapter
	private var currentTechnicianId: String = ""
	private lateinit var footAdapter: RecyclerViewFooterAdapter
	private lateinit var layoutManager: LinearLayoutManager
	/**
	 * Start offset of the last page requested. It is reset to 0 by each search and advanced by
	 * fetchCount for each extra page.
	 */
	private var currentItemPosition = 0
	private var requestId: String = ""
	
	private lateinit var ionTechnicianItemClicked: IonTechnicianItemClicked
	
	/**
	 * Set when a non-empty query is sent, so an EMPTY result shows the search-empty icon. It is
	 * cleared after every load that ends in any status other than RUNNING.
	 */
	private var isSearch = false
	/**
	 * Set by a search so that the next non-empty list update scrolls back to the first row.
	 */
	private var scrollToTop = false
	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		_worklogBottomSheetBinding =
			WorklogBottomSheetBinding.inflate(inflater, container, false)
		return worklogBottomSheetBinding.root
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(
			DialogFragment.STYLE_NORMAL,
			R.style.AppTheme_BottomSheetDialog_Input,
		)
	}
	
	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?,
	) {
		super.onViewCreated(view, savedInstanceState)
		viewModel = ViewModelProviders.of(this).get(WorklogViewmodel::class.java)
		
		if (arguments != null) {
			// When arguments exist, both keys must be present, because a missing one throws here.
			requestId = requireArguments().getString("request_id")!!
			currentTechnicianId = requireArguments().getString("technician")!!
		}
		
		// Order matters here. setupScrollListener needs the layoutManager created in setupAdapter,
		// and the first fetch runs last so the observers are already attached.
		setupAdapter()
		setupObservers()
		setupSearchView()
		setupScrollListener()
		viewModel.getWorklogTechniciansList(0, false)
	}
	
	private fun setupSearchView() {
		worklogBottomSheetBinding.run {
			timeEntrySearchView
				.searchIconDrawableResource = R.drawable.ic_search
			// Every query change, including clearing the box, restarts paging from offset 0. It
			// also marks the search view as loading until handleRequestApiStatus clears it.
			timeEntrySearchView.onQueryTextListener = {
				if (it != "") {
					isSearch = true
				}
				currentItemPosition = 0
				technicianListAdapter.currentItemPosition = 0
				technicianListAdapter.hasMoreRows = false
				timeEntrySearchView.isLoading = true
				viewModel.getWorklogTechniciansList(0, false, true, it)
				scrollToTop = true
			}
		}
	}
	
	private fun setupAdapter() {
		technicianListAdapter =
			TechnicianListAdapter(
				this,
				currentTechnicianId,
			)
		layoutManager = LinearLayoutManager(context)
		worklogBottomSheetBinding.rvTechnicianList.layoutManager = layoutManager
		
		// Placed after the technician rows in the ConcatAdapter, so the pagination state shows as
		// a footer row.
		footAdapter =
			RecyclerViewFooterAdapter(
				true,
				true,
				null,
			)
		worklogBottomSheetBinding.rvTechnicianList.adapter =
			ConcatAdapter(technicianListAdapter, footAdapter)
	}
	
	private fun setupScrollListener() {
		worklogBottomSheetBinding.rvTechnicianList
			.addOnScrollListener(
				object : PaginationScrollListener(layoutManager) {
					override fun hasMoreRows(): Boolean = viewModel.hasMoreRows
					
					override fun isLoading(): Boolean = viewModel.isLoading
					
					override fun loadMoreItems() {
						if (hasMoreRows()) {
							technicianListAdapter.hasMoreRows = true
							// With a fetchCount of 10, the first extra page sets the offset to 10
							// and requests from 11. The next one sets it to 20 and requests from
							// 21, using the current search text.
							currentItemPosition += viewModel.fetchCount
							technicianListAdapter.currentItemPosition = currentItemPosition
							viewModel.getWorklogTechniciansList(
								currentItemPosition + 1,
								true,
								searchValue = worklogBottomSheetBinding.timeEntrySearchView.query.toString(),
							)
						} else {
							// Once no rows remain, no request is sent and the adapter is told to
							// stop expecting more.
							technicianListAdapter.hasMoreRows = false
						}
					}
				},
			)
	}

	private fun setupObservers() {
		viewModel.worklogApiState
			.observe(viewLifecycleOwner) {
				handleRequestApiStatus(it)
			}
		
		viewModel.worklogTechnicianList
			.observe(viewLifecycleOwner) { list ->
				if (list.isNotEmpty()) {
					technicianListAdapter.hasMoreRows = viewModel.hasMoreRows
					technicianListAdapter.submitList(list)
					if (scrollToTop) {
						worklogBottomSheetBinding.rvTechnicianList.scrollToPosition(0)
						scrollToTop = false
					}
				}
			}
		
		requestViewModel.editRequestDetails.observe(
			viewLifecycleOwner,
		) {
			// The sheet closes first, and then the updated request goes to the host callback. This
			// throws if setCallback was never called.
			dismiss()
			ionTechnicianItemClicked.onTechnicianItemClicked(
				it.request,
			)
		}
	}

	private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState?) {
		if (paginationNetworkState != null) {
			// Every state, including RUNNING, goes to the footer as a single-item list.
			footAdapter.submitList(listOf(paginationNetworkState))
		}
		when (paginationNetworkState!!.status) {
			// While loading, only the full-size loading layout is visible.
			PaginationStatus.RUNNING -> {
				worklogBottomSheetBinding.worklogTechnicianLayLoading.root.visibility =
					View.VISIBLE
				worklogBottomSheetBinding.worklogTechnicianLayError.root.visibility =
					View.GONE
				worklogBottomSheetBinding.rvTechnicianList.visibility = View.GONE
			}
			
			PaginationStatus.FAILED,
			PaginationStatus.EMPTY,
			PaginationStatus.NO_NETWORK,
			-> {
				worklogBottomSheetBinding.worklogTechnicianLayLoading.root.visibility =
					View.GONE
				worklogBottomSheetBinding.worklogTechnicianLayError.root.visibility =
					View.VISIBLE
				worklogBottomSheetBinding.worklogTechnicianLayError.tvErrorMessage.text =
					paginationNetworkState.message
				
				// The search-specific empty icon is used only when EMPTY follows a non-empty
				// query. Other cases use the image carried by the state.
				if (paginationNetworkState.status == PaginationStatus.EMPTY && isSearch) {
					worklogBottomSheetBinding.worklogTechnicianLayError.ivErrorIcon.setImageResource(
						R.drawable.ic_search_empty,
					)
				} else {
					worklogBottomSheetBinding.worklogTechnicianLayError.ivErrorIcon.setImageResource(
						paginationNetworkState.imageRes,
					)
				}
				worklogBottomSheetBinding.rvTechnicianList.visibility = View.GONE
				isSearch = false
				// The session is no longer valid, so the user has to log in again.
				if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." ||
					paginationNetworkState.message == "Roles for the current user had changed. Login again."
				) {
					logoutDialog(paginationNetworkState.message)
				}
				// Stops the spinner that the search listener started.
				worklogBottomSheetBinding.timeEntrySearchView.isLoading = false
			}
			
			else -> {
				// Any other status hides the loading and error panels and shows the list.
				worklogBottomSheetBinding.worklogTechnicianLayLoading.root.visibility =
					View.GONE
				worklogBottomSheetBinding.worklogTechnicianLayError.root.visibility =
					View.GONE
				worklogBottomSheetBinding.rvTechnicianList.visibility = View.VISIBLE
				isSearch = false
				worklogBottomSheetBinding.timeEntrySearchView.isLoading = false
			}
		}
	}
	
	fun setCallback(ionTechnicianItemClicked: IonTechnicianItemClicked) {
		this.ionTechnicianItemClicked = ionTechnicianItemClicked
	}
	
	/**
	 * Tapping does not dismiss the sheet directly. It submits an edit of the "technician" field
	 * with the chosen name for requestId, and dismissal waits for editRequestDetails to emit.
	 */
	override fun onTechnicianItemClickedDismiss(worklogTechnician: TechnicianListResponse.Technician) {
		requestViewModel.editRequest("technician", worklogTechnician.name, requestId)
	}
	
	/**
	 * Implemented by the host to receive the request returned by the edit.
	 */
	interface IonTechnicianItemClicked {
		fun onTechnicianItemClicked(request: RequestListResponse.Request)
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		// Drops the binding so that the destroyed view hierarchy is not held by the fragment.
		_worklogBottomSheetBinding = null
	}
}
