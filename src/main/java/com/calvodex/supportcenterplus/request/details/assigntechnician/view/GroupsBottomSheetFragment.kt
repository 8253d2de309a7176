/*
 * Shows a bottom sheet of groups that are loaded page by page through an AssignTechnicianViewmodel
 * supplied by the host. The search box restarts the list from offset 0. The host must call
 * setViewModel and setCallback first, since both fields are lateinit: the view model before the
 * view is created, the callback before a group is tapped. Network state from the view model
 * decides which of the loader, the error panel and the list is visible, and two specific error
 * messages force a logout. Tapping a group hands it to the callback and dismisses the sheet.
 */
package com.calvodex.supportcenterplus.request.details.assigntechnician.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.databinding.LayoutGroupsBottomsheetBinding
import com.calvodex.supportcenterplus.login.view.LoginActivity
import com.calvodex.supportcenterplus.request.details.assigntechnician.viewmodel.AssignTechnicianViewmodel
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse

class GroupsBottomSheetFragment : BottomSheetDialogFragment(), GroupListAdapter.IonGroupListInteraction {

    private lateinit var ionGroupSelected: IonGroupSelected
    private var _layoutGroupsBottomsheetBinding: LayoutGroupsBottomsheetBinding? = null
    /**
     * Non-null access to the binding, valid only between onCreateView and onDestroyView; outside
     * that window the !! throws.
     */
    private val layoutGroupsBottomsheetBinding get() = _layoutGroupsBottomsheetBinding!!
    lateinit var adapter: GroupListAdapter
    lateinit var assignTechnicianViewmodel: AssignTechnicianViewmodel
    /**
     * Falls back to "-1" when there are no arguments or the "group_id" key is absent; it is passed
     * to the adapter in setupRecyclerview.
     */
    private var defaultGroupId = "-1"

    /**
     * Set when a new search starts, so the next committed list scrolls to position 0 once; it is
     * then cleared so that appended pages do not jump back to the top.
     */
    var scrollToTop = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)
        if (arguments != null) {
            defaultGroupId = requireArguments().getString("group_id", "-1")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _layoutGroupsBottomsheetBinding = LayoutGroupsBottomsheetBinding.inflate(inflater, container, false)
        return layoutGroupsBottomsheetBinding.root
    }

    private fun setupRecyclerview(){
        val manager = LinearLayoutManager(requireContext())
        layoutGroupsBottomsheetBinding.rvGroupList.layoutManager = manager
        adapter = GroupListAdapter(this,defaultGroupId)
        layoutGroupsBottomsheetBinding.rvGroupList.adapter = adapter
        // Loads the next page of groups once the list is scrolled to its end
        layoutGroupsBottomsheetBinding.rvGroupList.addOnScrollListener(object:
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount: Int = manager.childCount
                val totalItemCount: Int = manager.itemCount
                val firstVisibleItemPosition: Int = manager.findFirstVisibleItemPosition()
                if (!assignTechnicianViewmodel.isGroupLoading) {
                    if (!assignTechnicianViewmodel.isGroupLastPage) {
                        // Example: with 50 items, the first visible at 42 and 8 visible, 8 + 42 >=
                        // 50, so the next page is requested at offset 50. Lists under 50 items
                        // never page, and the loading and last-page flags hold back repeat or
                        // surplus requests.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount>=50) {
                            // An empty query pages the plain group list; otherwise the current
                            // search text is sent again with append set and the same offset.
                            if (layoutGroupsBottomsheetBinding.groupSearchView.query.toString() == "") {
                                assignTechnicianViewmodel.getGroupList(true,adapter.itemCount)
                            } else {
                                val query = layoutGroupsBottomsheetBinding.groupSearchView.query.toString()
                                assignTechnicianViewmodel.updateGroupSearchQuery(query,true,adapter.itemCount)
                            }
                        }
                    }
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        assignTechnicianViewmodel.accountsApiNetworkState.observe(viewLifecycleOwner) {
            handleNetworkState(it)
        }
        setupRecyclerview()
        setupSearchView()
        setupObservers()
        // Fetches only when the view model has no state yet; a recreated view reuses what the view
        // model already holds.
        if(assignTechnicianViewmodel.accountsApiNetworkState.value==null) {
            assignTechnicianViewmodel.getGroupList(false, 0)
        }
    }

    private fun setupObservers(){
        assignTechnicianViewmodel.groupListLiveData.observe(this){
            // The scroll runs in submitList's commit callback, after the adapter has applied the
            // new list.
            adapter.submitList(it){
              if(scrollToTop){
                  layoutGroupsBottomsheetBinding.rvGroupList.scrollToPosition(0)
                  scrollToTop = false
              }
            }
        }
    }

    private fun setupSearchView() {
        val groupSearchView = layoutGroupsBottomsheetBinding
        // Restores the saved search text into the box when it is non-empty, with submitQuery
        // switched off only around that assignment.
        if (assignTechnicianViewmodel.groupSearchText != "") {
            groupSearchView.groupSearchView.submitQuery = false
            groupSearchView.groupSearchView.query = assignTechnicianViewmodel.groupSearchText
            groupSearchView.groupSearchView.submitQuery = true
        }
        groupSearchView.groupSearchView.searchIconDrawableResource = R.drawable.ic_search
        // Each query change shows the search spinner, arms scrollToTop and requests the first page
        // for that query (offset 0, no append).
        groupSearchView.groupSearchView.onQueryTextListener = { query ->
            groupSearchView.groupSearchView.isLoading = true;
            scrollToTop = true
            assignTechnicianViewmodel.updateGroupSearchQuery(query,false,0)
        }
    }

    private fun handleNetworkState(state: PaginationNetworkState?) {
        // Assumes a non-null state; a null value throws here.
        when (state!!.status) {
            // A fresh load hides the list, while LOADMORE keeps the existing items visible
            // alongside the loader.
            PaginationStatus.RUNNING -> {
                layoutGroupsBottomsheetBinding.layLoading.root.visibility = View.VISIBLE
                layoutGroupsBottomsheetBinding.layEmptyMessage.root.visibility = View.GONE
                layoutGroupsBottomsheetBinding.rvGroupList.visibility = View.GONE
            }
            PaginationStatus.LOADMORE -> {
                layoutGroupsBottomsheetBinding.layLoading.root.visibility = View.VISIBLE
                layoutGroupsBottomsheetBinding.layEmptyMessage.root.visibility = View.GONE
                layoutGroupsBottomsheetBinding.rvGroupList.visibility = View.VISIBLE
            }
            PaginationStatus.FAILED,
            PaginationStatus.EMPTY,
            PaginationStatus.NO_NETWORK -> {
                layoutGroupsBottomsheetBinding.layLoading.root.visibility = View.GONE
                layoutGroupsBottomsheetBinding.layEmptyMessage.root.visibility = View.VISIBLE
                layoutGroupsBottomsheetBinding.layEmptyMessage.ivErrorIcon.setImageResource(state.imageRes)
                layoutGroupsBottomsheetBinding.layEmptyMessage.tvErrorMessage.text = state.message
                layoutGroupsBottomsheetBinding.rvGroupList.visibility = View.GONE
                // Only these two exact messages open the logout dialog; any other failure just
                // shows the error panel.
                if(state.message=="Support Rep key in the request is invalid. Unable to authenticate."||
                    state.message=="Roles for the current user had changed. Login again."){
                    logoutDialog(state.message)
                }
                // The search spinner is cleared only in these end states, not while RUNNING or
                // LOADMORE.
                layoutGroupsBottomsheetBinding.groupSearchView.isLoading = false;
            }
            else -> {
                layoutGroupsBottomsheetBinding.layLoading.root.visibility = View.GONE
                layoutGroupsBottomsheetBinding.layEmptyMessage.root.visibility = View.GONE
                layoutGroupsBottomsheetBinding.rvGroupList.visibility = View.VISIBLE
                layoutGroupsBottomsheetBinding.groupSearchView.isLoading = false;
            }
        }
    }

    fun setCallback(ionGroupSelected: IonGroupSelected) {
        this.ionGroupSelected = ionGroupSelected
    }

    /**
     * The callback runs before dismiss, so the host receives the group while the sheet is still
     * showing.
     */
    override fun onGroupItemSelected(group: RequestListResponse.Request.Group) {
        ionGroupSelected.onGroupSelected(group)
        dismiss()
    }

    fun setViewModel(assignTechnicianViewmodel: AssignTechnicianViewmodel) {
        this.assignTechnicianViewmodel = assignTechnicianViewmodel
    }

    /**
     * The dialog cannot be cancelled, so its only button, which logs out, is the one way to close
     * it.
     */
    private fun logoutDialog(message:String?){
        val builder =
            MaterialAlertDialogBuilder(requireContext(), R.style.MyDialogTheme)
                .setTitle(getString(R.string.scp_mobile_settings_logout))
                .setMessage(message)
                .setPositiveButton(getString(R.string.scp_mobile_settings_logout)) { dialog, id ->
                    logout()
                }
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.show()
    }
    /**
     * Clears the stored filters and request data, logs the user out and starts LoginActivity in a
     * cleared task. The final dismiss refers to this fragment's own bottom sheet dialog, not to
     * the alert dialog.
     */
    private fun logout() {
        // The subscribe() calls start the clears without waiting for them to finish.
        DatabaseManager.getInstance(requireContext())?.filtersDao()?.clearFilters()?.subscribe()
        DatabaseManager.getInstance(requireContext())?.requestDao()?.clearData()?.subscribe()
        AppDelegate.getAppDelegate().authenticationManager.logoutUser()
        val intent = Intent(requireContext(), LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        startActivity(intent)
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so that the destroyed view is not held.
        _layoutGroupsBottomsheetBinding = null
    }

    /**
     * Implemented by the host and passed in through setCallback; it receives the group tapped in
     * the list.
     */
    interface IonGroupSelected {
        fun onGroupSelected(group: RequestListResponse.Request.Group)
    }
}
