/*
 * Shows a full-screen dialog for choosing a technician and assigning a request to them. The
 * fragment arguments fill the view model with the request id, group id and preselected technician,
 * and the group name goes to the group field. The technician list comes in pages from the view
 * model's LiveData: the first page loads when the view is created without earlier state, and
 * reaching the end of the list asks for the next page, by fetch or by search depending on the
 * query. Groups are picked in a child bottom sheet that shares this fragment's view model and
 * calls back onGroupSelected, which clears the search and reloads. The assign button calls
 * assignRequest, and when isAssigned turns true the callback from setCallback is told and the
 * dialog closes.
 */
package com.calvodex.supportcenterplus.request.details.assigntechnician.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseDialogFragment
import com.calvodex.supportcenterplus.databinding.FragmentAssignTechnicianBinding
import com.calvodex.supportcenterplus.request.details.assigntechnician.viewmodel.AssignTechnicianViewmodel
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.worklog.model.TechnicianListResponse
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents

/**
 * Implements IonTechnicianClicked for row taps from the adapter and IonGroupSelected for picks in
 * the group bottom sheet.
 */
class AssignTechnicianDialogFragment : BaseDialogFragment(), IonTechnicianClicked, GroupsBottomSheetFragment.IonGroupSelected {
    private var _fragmentAssignTechnicianBinding : FragmentAssignTechnicianBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because onDestroyView sets the backing
     * field to null and the !! then throws.
     */
    private val fragmentAssignTechnicianBinding : FragmentAssignTechnicianBinding get() = _fragmentAssignTechnicianBinding!!
    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it outlives view
     * recreation. onAttachFragment hands this same instance to the group bottom sheet.
     */
    private val assignTechnicianViewModel: AssignTechnicianViewmodel by lazy {
        ViewModelProvider(this)[AssignTechnicianViewmodel::class.java]
    }
    /**
     * Created with the fragment rather than the view, and given this fragment as its row click
     * listener.
     */
    private val technicianAdapter = AssignTechnicianListAdapter(this)
    private var currentGroupName : String = ""
    /**
     * Must be set through setCallback before isAssigned emits true, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ionRequestAssigned : IonRequestAssigned
    /**
     * Read by the submitList commit callback. Fresh loads (refresh, search, group change) set it
     * true so the new list shows from the top, and load-more sets it false so appended pages keep
     * the scroll position.
     */
    var scrollToTop = true
    /**
     * Gathers every list emission from the view model and is never cleared here. The assign button
     * only checks it to see whether the selected id was ever loaded.
     */
    private var technicianList = arrayListOf<TechnicianListResponse.Technician>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen style works together with the MATCH_PARENT window layout set in onStart.
        setStyle(STYLE_NORMAL,R.style.full_screen_dialog_fragment_style)
        if (arguments != null) {
            assignTechnicianViewModel.requestId = requireArguments().getString("request_id","")
            // The default "-1" is the same id onGroupSelected treats as all groups.
            assignTechnicianViewModel.currentGroupId = requireArguments().getString("group_id","-1")
            currentGroupName = requireArguments().getString("name","")
            assignTechnicianViewModel.selectedTechnicianId = requireArguments().getString("technician","")
        }
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is created, so the size is set here. The ?. chain
        // does nothing if the dialog or its window is null.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _fragmentAssignTechnicianBinding = FragmentAssignTechnicianBinding.inflate(inflater,container,false)
        return fragmentAssignTechnicianBinding.root
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // Runs whenever a child attaches, including a bottom sheet the fragment manager restores
        // after recreation, so a restored sheet also gets the shared view model and this callback.
        if (childFragment is GroupsBottomSheetFragment){
            childFragment.setViewModel(assignTechnicianViewModel)
            childFragment.setCallback(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitle()
        setupTechnicianRecyclerview()
        setObservers()
        setupFab()
        setupSearchView()
        setupSwipeRefresh()
        setupOnClickListeners()
        // Loads the first page only when the view model has never reported a network state and
        // nothing is being restored. After rotation the retained view model already holds the
        // list, so nothing is fetched again.
        if (assignTechnicianViewModel.technicianNetworkState.value == null && savedInstanceState == null){
            fragmentAssignTechnicianBinding.etGroup.setText(currentGroupName)
            fetchTechnicianList(assignTechnicianViewModel.currentGroupId,false,1)
        }
    }

    private fun setupOnClickListeners() {
        fragmentAssignTechnicianBinding.btnClose.setOnClickListener {
            dismiss()
        }
        fragmentAssignTechnicianBinding.etGroup.setOnClickListener {
            val assignTechnicianGroupBottomSheetFragment = childFragmentManager.findFragmentByTag("group_bottom_sheet")
            // Looking the sheet up by tag keeps repeated taps from stacking a second bottom sheet.
            if ((assignTechnicianGroupBottomSheetFragment != null && assignTechnicianGroupBottomSheetFragment.isAdded)){
                // fragment is already exist not required to instantiate again
            }else{
                // Instantiate the fragment as not already created
            val assignTechnicianGroupBottomSheetFragment = GroupsBottomSheetFragment()
            val bundle = Bundle()
            // Hands the current group id to the sheet as its argument.
            bundle.putString("group_id",assignTechnicianViewModel.currentGroupId)
            assignTechnicianGroupBottomSheetFragment.arguments = bundle
            assignTechnicianGroupBottomSheetFragment.show(childFragmentManager,"group_bottom_sheet")
            }
        }
    }

    private fun setupFab() {
        fragmentAssignTechnicianBinding.fabAssign.setOnClickListener {
            // A selection counts only if its id is non-empty and matches a technician in the
            // gathered list. For example, a preselected id from the arguments that is in no loaded
            // page leads to the toast.
            val getFilteredList = technicianList.filter { it.id == assignTechnicianViewModel.selectedTechnicianId }
            if (assignTechnicianViewModel.selectedTechnicianId == "" || getFilteredList.isEmpty()) {
                val message = getString(R.string.scp_mobile_request_details_assign_support_rep_select_group)
                showToast(message,Toast.LENGTH_LONG)
            }
            else{
                val message = getString(R.string.scp_mobile_general_please_wait)
                // The progress dialog shown here is hidden by the assignTechnicianNetworkState
                // observer.
                showProgress(message)
                assignTechnicianViewModel.assignRequest()
            }
        }
    }

    private fun setupSwipeRefresh() {
        fragmentAssignTechnicianBinding.swipeRefreshTechnicians.setOnRefreshListener {
            // A refresh always fetches from index 1 for the current group and does not use the
            // search query.
            fetchTechnicianList(assignTechnicianViewModel.currentGroupId,false,1)
            scrollToTop = true
        }
    }

    private fun setupTitle() {
        fragmentAssignTechnicianBinding.tvAssignTitle.text = requireContext().resources.getString(R.string.scp_mobile_request_details_assign_toolbar_details, assignTechnicianViewModel.requestId)
    }

    private fun setupSearchView() {
        fragmentAssignTechnicianBinding.assignTechnicianSearchView.searchIconDrawableResource = R.drawable.ic_search
        fragmentAssignTechnicianBinding.ibTechnicianSearch.setOnClickListener {
            // Pull-to-refresh is turned off while searching so a pull cannot bring back the
            // unfiltered list.
            fragmentAssignTechnicianBinding.swipeRefreshTechnicians.isEnabled = false
            fragmentAssignTechnicianBinding.assignTechnicianSearchView.visibility = View.VISIBLE
            fragmentAssignTechnicianBinding.tvTechnician.visibility = View.GONE
            fragmentAssignTechnicianBinding.ibTechnicianSearch.visibility = View.GONE
            fragmentAssignTechnicianBinding.assignTechnicianSearchView.showKeyBoard()
        }
        fragmentAssignTechnicianBinding.assignTechnicianSearchView.onCloseClickListener = {
            hideKeyboard()
            fragmentAssignTechnicianBinding.swipeRefreshTechnicians.isEnabled = true
            fragmentAssignTechnicianBinding.tvTechnician.visibility = View.VISIBLE
            fragmentAssignTechnicianBinding.ibTechnicianSearch.visibility = View.VISIBLE
            fragmentAssignTechnicianBinding.assignTechnicianSearchView.visibility = View.GONE
        }
        // Query changes are ignored while the search view is hidden. Each visible change starts a
        // new search from index 1 with the trimmed text and scrolls to the top.
        fragmentAssignTechnicianBinding.assignTechnicianSearchView.onQueryTextListener = {
            if (fragmentAssignTechnicianBinding.assignTechnicianSearchView.visibility == View.VISIBLE) {
                fragmentAssignTechnicianBinding.assignTechnicianSearchView.isLoading = true
                scrollToTop = true
                searchTechnicianList(assignTechnicianViewModel.currentGroupId,false,1,it.trim())
            }
        }
    }

    private fun setupTechnicianRecyclerview() {
        val manager = LinearLayoutManager(requireContext())
        fragmentAssignTechnicianBinding.rvTechnicianList.layoutManager = manager
        // The selected id goes to the adapter before the adapter is attached, so the preselected
        // row is marked from the first bind.
        technicianAdapter.updateDefaultTechnician(assignTechnicianViewModel.selectedTechnicianId)
        fragmentAssignTechnicianBinding.rvTechnicianList.adapter = technicianAdapter
        fragmentAssignTechnicianBinding.rvTechnicianList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = manager.childCount
                val totalItemCount = manager.itemCount
                val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                // Load the next page once the end of the list is reached
                if (!assignTechnicianViewModel.isTechnicianLoading
                    &&
                    !assignTechnicianViewModel.isTechnicianLastPage
                    &&
                    visibleItemCount + firstVisibleItemPosition >= totalItemCount
                    &&
                    firstVisibleItemPosition >= 0
                    &&
                    totalItemCount >= 10
                ) {
                    if(fragmentAssignTechnicianBinding.assignTechnicianSearchView.query == ""){
                        // The next start index is the current size of the view model's list, so
                        // with 10 loaded the request starts at 10. The !! depends on the list
                        // having emitted, which totalItemCount >= 10 implies.
                        fetchTechnicianList(assignTechnicianViewModel.currentGroupId,true,assignTechnicianViewModel.technicianList.value!!.size)
                    }else{
                        searchTechnicianList(assignTechnicianViewModel.currentGroupId,true,assignTechnicianViewModel.technicianList.value!!.size,fragmentAssignTechnicianBinding.assignTechnicianSearchView.query.toString().trim())
                    }
                    // Cleared so the appended page does not jump the list back to the top.
                    scrollToTop = false
                }
            }
        })
    }

    private fun setObservers() {
        assignTechnicianViewModel.technicianList.observe(viewLifecycleOwner) {
            // The gathered list gets every emission appended, while the adapter gets only the
            // emission itself.
            technicianList.addAll(it)
            // The commit callback runs after the diff is applied, so scrolling to 0 lands on the
            // new content and then uses up the flag.
            technicianAdapter.submitList(it) {
                if (scrollToTop) {
                    fragmentAssignTechnicianBinding.rvTechnicianList.scrollToPosition(0)
                    scrollToTop = false
                }
            }
        }
        assignTechnicianViewModel.technicianNetworkState.observe(viewLifecycleOwner) { paginationNetworkState ->
            handleTechnicianNetworkState(paginationNetworkState)
        }
        assignTechnicianViewModel.assignTechnicianNetworkState.observe(viewLifecycleOwner){
            // The progress dialog is hidden on every assign state, RUNNING included, before the
            // layouts are updated.
            hideProgress()
            handleAssignNetworkState(it)
        }
        // When true, logs the analytics event, tells the callback the request id and dismisses the
        // dialog. A false value does nothing.
        assignTechnicianViewModel.isAssigned.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(isAssigned: Boolean) {
                if (isAssigned){
                    ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.Assign)
                    ionRequestAssigned.onRequestAssigned(assignTechnicianViewModel.requestId)
                    this@AssignTechnicianDialogFragment.dismiss()
                }
            }
        })
    }

    /**
     * The assign request reuses the list's loading and empty layouts: RUNNING hides the list, and
     * the error states show the icon and message that the state carries.
     */
    private fun handleAssignNetworkState(paginationNetworkState: PaginationNetworkState) {
        when (paginationNetworkState.status) {
            PaginationStatus.RUNNING -> {
                fragmentAssignTechnicianBinding.layLoadingTechnician.root.visibility = View.VISIBLE
                fragmentAssignTechnicianBinding.rvTechnicianList.visibility = View.GONE
                fragmentAssignTechnicianBinding.layEmptyMessage.root.visibility = View.GONE
            }
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                fragmentAssignTechnicianBinding.layLoadingTechnician.root.visibility = View.GONE
                fragmentAssignTechnicianBinding.layEmptyMessage.root.visibility = View.VISIBLE
                fragmentAssignTechnicianBinding.layEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                fragmentAssignTechnicianBinding.layEmptyMessage.tvErrorMessage.text = paginationNetworkState.message
                fragmentAssignTechnicianBinding.rvTechnicianList.visibility = View.GONE
            }
            else -> {
                fragmentAssignTechnicianBinding.layLoadingTechnician.root.visibility = View.GONE
                fragmentAssignTechnicianBinding.rvTechnicianList.visibility = View.VISIBLE
                fragmentAssignTechnicianBinding.layEmptyMessage.root.visibility = View.GONE
            }
        }
    }

    fun fetchTechnicianList(groupId : String, isloadMore : Boolean, startIndex: Int){
        assignTechnicianViewModel.getTechnicianList(groupId = groupId,isloadMore,startIndex)
    }

    fun searchTechnicianList(groupId: String, isloadMore: Boolean, startIndex: Int,query : String){
        assignTechnicianViewModel.updateTechnicianSearchQuery(groupId,isloadMore,startIndex,query)
    }

    /**
     * For list loading, RUNNING shows the full loader only when pull-to-refresh did not start the
     * load, so during a refresh only the swipe spinner shows. Every other state stops that spinner
     * and the search view's loading indicator.
     */
    private fun handleTechnicianNetworkState(paginationNetworkState: PaginationNetworkState) {
        if (paginationNetworkState.status == PaginationStatus.RUNNING) {
            if (!fragmentAssignTechnicianBinding.swipeRefreshTechnicians.isRefreshing) {
                fragmentAssignTechnicianBinding.layLoadingTechnician.root.visibility = View.VISIBLE
                fragmentAssignTechnicianBinding.rvTechnicianList.visibility = View.GONE
                fragmentAssignTechnicianBinding.layEmptyMessage.root.visibility = View.GONE
            }
        }
        else if (paginationNetworkState.status == PaginationStatus.EMPTY) {
            fragmentAssignTechnicianBinding.swipeRefreshTechnicians.isRefreshing = false
            fragmentAssignTechnicianBinding.layLoadingTechnician.root.visibility = View.GONE
            fragmentAssignTechnicianBinding.layEmptyMessage.root.visibility = View.VISIBLE
            fragmentAssignTechnicianBinding.layEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
            fragmentAssignTechnicianBinding.layEmptyMessage.tvErrorMessage.text = paginationNetworkState.message
            fragmentAssignTechnicianBinding.rvTechnicianList.visibility = View.GONE
            fragmentAssignTechnicianBinding.assignTechnicianSearchView.isLoading = false
        }
        else if (paginationNetworkState.status == PaginationStatus.FAILED) {
            fragmentAssignTechnicianBinding.swipeRefreshTechnicians.isRefreshing = false
            fragmentAssignTechnicianBinding.layLoadingTechnician.root.visibility = View.GONE
            fragmentAssignTechnicianBinding.layEmptyMessage.root.visibility = View.VISIBLE
            fragmentAssignTechnicianBinding.layEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
            fragmentAssignTechnicianBinding.layEmptyMessage.tvErrorMessage.text = paginationNetworkState.message
            fragmentAssignTechnicianBinding.rvTechnicianList.visibility = View.GONE
            // These two exact server messages open the logout dialog on top of the error layout.
            // Any other failure only shows its message.
            if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || paginationNetworkState.message == "Roles for the current user had changed. Login again."){
                logoutDialog(paginationNetworkState.message!!)
            }
            fragmentAssignTechnicianBinding.assignTechnicianSearchView.isLoading = false
        }
        else if (paginationNetworkState.status == PaginationStatus.SUCCESS) {
            fragmentAssignTechnicianBinding.swipeRefreshTechnicians.isRefreshing = false
            fragmentAssignTechnicianBinding.layLoadingTechnician.root.visibility = View.GONE
            fragmentAssignTechnicianBinding.rvTechnicianList.visibility = View.VISIBLE
            fragmentAssignTechnicianBinding.layEmptyMessage.root.visibility = View.GONE
            fragmentAssignTechnicianBinding.assignTechnicianSearchView.isLoading = false
        }
    }

    override fun onTechnicianItemClicked(technician: TechnicianListResponse.Technician) {
        // Only stores and highlights the choice. The request is assigned when the assign button is
        // pressed.
        assignTechnicianViewModel.selectedTechnicianId = technician.id
        technicianAdapter.updateDefaultTechnician(assignTechnicianViewModel.selectedTechnicianId)
    }

    fun setCallback(ionRequestAssigned: IonRequestAssigned){
        this.ionRequestAssigned = ionRequestAssigned
    }

    override fun onDestroyView() {
        // For a retained instance, clearing the dismiss message keeps the view's destruction from
        // sending a dismiss that would remove the fragment.
        if (dialog != null && retainInstance) {
            dialog!!.setDismissMessage(null)
        }
        super.onDestroyView()
        // Set to null after super so the binding is not held past the view. The non-null accessor
        // throws from here on.
        _fragmentAssignTechnicianBinding = null
    }

    override fun onGroupSelected(group: RequestListResponse.Request.Group) {
        // The !! throws if the chosen group has no name.
        currentGroupName = group.name!!
        fragmentAssignTechnicianBinding.etGroup.setText(group.name)
        assignTechnicianViewModel.currentGroupId = group.id
        // The id "-1" means all groups, so the heading switches between the all-technicians and
        // in-group text.
        if (group.id == "-1")
        {
            fragmentAssignTechnicianBinding.tvTechnician.text = getString(R.string.scp_mobile_request_details_assign_support_rep_all)
        }
        else
        {
            fragmentAssignTechnicianBinding.tvTechnician.text = getString(R.string.scp_mobile_request_details_assign_support_rep_in_group)
        }
        // Clears the search text so the new group's list is not filtered by the old query. The
        // next call loads it from index 1, scrolled to the top.
        fragmentAssignTechnicianBinding.assignTechnicianSearchView.query = ""
        fetchTechnicianList(assignTechnicianViewModel.currentGroupId,false,1)
        scrollToTop = true
    }
}
