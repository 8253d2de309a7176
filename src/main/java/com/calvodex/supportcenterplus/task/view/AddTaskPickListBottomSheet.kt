/*
 * Bottom-sheet picker that lets the user choose one value for a task field (priority, task type,
 * status, group, owner, email-before or account), named by a fragment argument. That field name
 * drives every step: it picks the current value from the activity-scoped AddTaskViewModel, decides
 * whether options come from allowed values already held there or from network calls on the sheet's
 * own view model, and decides how a "select" row is prepended. Lists and load states flow through
 * the sheet view model's listToShow and networkState LiveData into the adapter and the loading and
 * error layouts. A tapped row comes back through ITaskPickListInterface, which dismisses the sheet
 * and forwards to the callback set by setCallback.
 */
package com.calvodex.supportcenterplus.task.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.LayoutTaskPickListBottomsheetBinding
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.task.model.TaskAddAllowedValues
import com.calvodex.supportcenterplus.task.model.TaskDetailsResponse
import com.calvodex.supportcenterplus.task.viewmodel.AddTaskPicklistBottomsheetViewModel
import com.calvodex.supportcenterplus.task.viewmodel.AddTaskViewModel
import com.calvodex.supportcenterplus.utils.PaginationScrollListener
import com.calvodex.supportcenterplus.utils.RecyclerViewFooterAdapter
import com.calvodex.supportcenterplus.utils.SCPObject

class AddTaskPickListBottomSheet : BaseBottomSheetDialogFragment(), ITaskPickListInterface {
    private var _binding: LayoutTaskPickListBottomsheetBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment, so it holds the field name, title, selected value, list and paging
     * flags for this sheet only.
     */
    internal val mViewmodel: AddTaskPicklistBottomsheetViewModel by lazy {
        ViewModelProvider(this).get(AddTaskPicklistBottomsheetViewModel::class.java)
    }
    private lateinit var adapter: AddTaskPickListAdapter
    /**
     * The footer's callback requests from adapter.itemCount + 1, so with 21 rows it asks from 22;
     * only the account fetch actually uses that start index.
     */
    private val footerAdapter = RecyclerViewFooterAdapter(true, true) {
        // Invoke our method to fetch the next page
        fetchNetworkData(adapter.itemCount + 1, true)
    }
    private lateinit var mergeAdapter: ConcatAdapter
    /**
     * Must be set through setCallback before the user taps a row, or the selection handlers throw
     * on the uninitialized lateinit.
     */
    private lateinit var iTaskPickListInterface: ITaskPickListInterface
    /**
     * Activity-scoped, so it is the same instance the add-task screen uses; the sheet reads the
     * current selections, requestId, group and allowed values from it.
     */
    private val addTaskViewModel: AddTaskViewModel by lazy { ViewModelProvider(requireActivity()).get(
        AddTaskViewModel::class.java) }

    companion object {
        const val TAG = "add_task_bottomsheet"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is created, for the theme to apply.
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)
        arguments?.let {
            // Both arguments are required once a bundle exists; a missing key makes the !! throw.
            mViewmodel.fieldToBeUpdated = requireArguments().getString("filed_to_be_updated")!!
            mViewmodel.title = requireArguments().getString("Title")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutTaskPickListBottomsheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters: selectedValue must be set before setupRecyclerView passes it to the
        // adapter, and the observers are registered before populateData posts any values.
        super.onViewCreated(view, savedInstanceState)
        getSelectedValue()
        binding.tvBottomsheetTitle.text = mViewmodel.title
        setObserver()
        setupRecyclerView()
        populateData()
    }

    private fun setObserver() {
        // The observer touches adapter, which setupRecyclerView creates later in onViewCreated;
        // this works because LiveData delivers to viewLifecycleOwner only once the view is
        // started.
        mViewmodel.listToShow.observe(viewLifecycleOwner) { list ->
            if (mViewmodel.fieldToBeUpdated == "email_before" ) {
                adapter.submitList(list)
            }
            else {
                // Prepend a "select" placeholder entry
                val listWithDefaultItem = mutableListOf<Any>()
                listWithDefaultItem.addAll(list)

                // Account entries get the placeholder as a plain String, while the other fields
                // get an SCPObject with id "0", matching the item type each list holds.
                if(mViewmodel.fieldToBeUpdated != "account") {
                    val scpObject = SCPObject("0", getString(R.string.scp_mobile_request_add_select_message))
                    listWithDefaultItem.add(0,scpObject)
                }
                else {
                    listWithDefaultItem.add(0, getString(R.string.scp_mobile_request_add_select_message))
                }
                adapter.submitList(listWithDefaultItem)
            }

            // Posted after every list arrives, whether it came from local allowed values or the
            // network, so the state observer is told the list has loaded.
            mViewmodel.networkState.postValue(PaginationNetworkState.LOADED)
        }
        mViewmodel.networkState.observe(
            viewLifecycleOwner
        ) { handleNetworkState(it) }
    }

    /**
     * Copies the field's current choice from the shared view model so the adapter can mark it; an
     * unrecognised field name leaves selectedValue as it was.
     */
    private fun getSelectedValue() {
        when {
            mViewmodel.fieldToBeUpdated == "priority" -> {
                mViewmodel.selectedValue = addTaskViewModel.priority
            }
            mViewmodel.fieldToBeUpdated == "task_type" -> {
                mViewmodel.selectedValue = addTaskViewModel.taskType
            }
            mViewmodel.fieldToBeUpdated == "status" -> {
                mViewmodel.selectedValue = addTaskViewModel.status
            }
            mViewmodel.fieldToBeUpdated == "group" -> {
                mViewmodel.selectedValue = addTaskViewModel.group
            }
            mViewmodel.fieldToBeUpdated == "owner" -> {
                mViewmodel.selectedValue = addTaskViewModel.owner
            }
            mViewmodel.fieldToBeUpdated == "email_before" -> {
                mViewmodel.selectedValue = addTaskViewModel.emailBefore
            }
            mViewmodel.fieldToBeUpdated == "account" -> {
                mViewmodel.selectedValue = addTaskViewModel.account
            }
        }
    }

    /**
     * Priority, task type and status are sorted by lowercased name; sortedBy puts null names
     * first, so names "low", "High" and null end up as null, "High", "low".
     */
    private fun populateData() {
        when {
            mViewmodel.fieldToBeUpdated == "priority" -> {
                val list = addTaskViewModel.taskAllowedValues?.allowedValues?.priority?.sortedBy { it.name?.lowercase() }
                showAllowedValuesData(list)
            }
            mViewmodel.fieldToBeUpdated == "task_type" -> {
                val list = addTaskViewModel.taskAllowedValues?.allowedValues?.taskType?.sortedBy { it.name?.lowercase() }
                showAllowedValuesData(list)
            }
            mViewmodel.fieldToBeUpdated == "status" -> {
                val list = addTaskViewModel.taskAllowedValues?.allowedValues?.status?.sortedBy { it.name?.lowercase()}
                showAllowedValuesData(list)
            }
            mViewmodel.fieldToBeUpdated == "email_before" -> {
                showAllowedValuesData(TaskAddAllowedValues.EMAIL_BEFORE)
            }
            mViewmodel.fieldToBeUpdated == "group" -> {
                // Groups always come from the network, which needs a non-null requestId in the
                // shared view model.
                fetchNetworkData(1)
            }
            mViewmodel.fieldToBeUpdated == "owner" -> {
                // With both a request and a group, owners are the technicians of that group
                // fetched remotely; otherwise the owner allowed values are used.
                if(addTaskViewModel.requestId != null && addTaskViewModel.group != null) {
                    fetchNetworkData(1)

                }
                else {
                    val list = addTaskViewModel.taskAllowedValues?.allowedValues?.owner?.sortedBy { it.name?.lowercase() }
                    showAllowedValuesData(list)

                }
            }
            mViewmodel.fieldToBeUpdated == "account" -> {
                fetchNetworkData(1)
            }
        }
    }


    /**
     * Null or empty input shows the empty-state message instead of a list; postValue hands the
     * value to the main thread, so observers see it later, not during this call.
     */
    private fun showAllowedValuesData(list: List<Any>?) {
        if(list.isNullOrEmpty()) {
            mViewmodel.networkState.postValue(PaginationNetworkState.empty(getString(R.string.scp_mobile_general_no_data_under_selected_view)))
        }
        else {
            mViewmodel.listToShow.postValue(list)
            // Local lists are complete, so clearing hasMoreRows stops the scroll listener from
            // asking for more pages.
            mViewmodel.hasMoreRows = false
        }
    }


    /**
     * Only account fetching uses from; group and owner calls pass just isLoadMore along with the
     * request and group ids.
     */
    private fun fetchNetworkData(from: Int, isLoadMore: Boolean = false) {
        when {
            mViewmodel.fieldToBeUpdated == "group" -> {
                // requestId!! throws if no request is set in the shared view model.
                mViewmodel.getTaskGroupList(addTaskViewModel.requestId!!, isLoadMore)
            }
            mViewmodel.fieldToBeUpdated == "owner" -> {
                mViewmodel.getTechnicianListForGroup(addTaskViewModel.requestId!!,addTaskViewModel.group?.id, isLoadMore)
            }
            mViewmodel.fieldToBeUpdated == "account" -> {
                mViewmodel.getAccounts(from, isLoadMore)
            }
        }
    }



    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        binding.rvPickList.layoutManager = layoutManager
        // The listener reads hasMoreRows and isLoading from the sheet view model, so paging state
        // lives there, not in the fragment.
        binding.rvPickList.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
        override fun hasMoreRows(): Boolean {
            return mViewmodel.hasMoreRows
            }

            override fun isLoading(): Boolean {
                return mViewmodel.isLoading
            }

            override fun loadMoreItems() {
                // itemCount includes the placeholder row, so for a list of 20 accounts plus the
                // placeholder, the next fetch starts at 21.
                fetchNetworkData(adapter.itemCount, true)
            }
        })


        // The adapter receives this fragment as its selection callback plus the field and current
        // value, which is why getSelectedValue must run first.
        adapter = AddTaskPickListAdapter(this,
            mViewmodel.fieldToBeUpdated, mViewmodel.selectedValue, AddTaskPickListAdapter.DIFF_CALLBACK)

        mergeAdapter = ConcatAdapter(adapter, footerAdapter)
        binding.rvPickList.adapter = adapter
    }



    /**
     * Call this before showing the sheet; every selection handler forwards through the stored
     * interface.
     */
    fun setCallback(iPickListInterface: ITaskPickListInterface) {
        this.iTaskPickListInterface = iPickListInterface
    }

    private fun handleNetworkState(it: PaginationNetworkState) {
        // Each branch sets loader, error layout and list visibility together, so exactly one of
        // them is visible after RUNNING, EMPTY, FAILED, NO_NETWORK or SUCCESS.
        when (it.status) {
            PaginationStatus.RUNNING -> {
                binding.layLoading.root.visibility = View.VISIBLE
                binding.layError.root.visibility = View.GONE
                binding.rvPickList.visibility = View.GONE
            }
            PaginationStatus.EMPTY -> {
                binding.layLoading.root.visibility = View.GONE
                binding.layError.tvErrorMessage.text = it.message
                // The no-support-rep message gets a search-style icon; other empty messages either
                // trigger logoutDialog for the two session messages or get the generic error icon.
                if(it.message == getString(R.string.scp_mobile_general_time_entry_no_support_rep_under_selected_view)) {
                    binding.layError.ivErrorIcon.setImageResource(R.drawable.ic_search_empty)
                } else {
                    if (it.message == "Support Rep key in the request is invalid. Unable to authenticate."
                        || it.message == "Roles for the current user had changed. Login again."
                    )
                        logoutDialog(it.message)
                    else
                        binding.layError.ivErrorIcon.setImageResource(R.drawable.ic_something_went_wrong)
                }
                binding.layError.root.visibility = View.VISIBLE
                binding.rvPickList.visibility = View.GONE
            }
            PaginationStatus.FAILED -> {
                binding.layLoading.root.visibility = View.GONE
                binding.layError.tvErrorMessage.text = it.message
                binding.layError.root.visibility = View.VISIBLE
                binding.layError.ivErrorIcon.setImageResource(R.drawable.ic_something_went_wrong)
                binding.rvPickList.visibility = View.GONE
                // These two fixed server messages mean the session is no longer usable, so besides
                // showing the error the sheet calls logoutDialog.
                if (it.message == "Support Rep key in the request is invalid. Unable to authenticate."
                    || it.message == "Roles for the current user had changed. Login again."
                )
                    logoutDialog(it.message)
            }
            PaginationStatus.NO_NETWORK -> {
                binding.layLoading.root.visibility = View.GONE
                binding.layError.tvErrorMessage.text = it.message
                binding.layError.root.visibility = View.VISIBLE
                binding.layError.ivErrorIcon.setImageResource(R.drawable.ic_no_internet_connection)
                binding.rvPickList.visibility = View.GONE
                if (it.message == "Support Rep key in the request is invalid. Unable to authenticate."
                    || it.message == "Roles for the current user had changed. Login again."
                )
                    logoutDialog(it.message)
            }
            PaginationStatus.SUCCESS -> {
                binding.layLoading.root.visibility = View.GONE
                binding.layError.root.visibility = View.GONE
                binding.rvPickList.visibility = View.VISIBLE
                // The state is handed to the footer adapter, which renders it as the trailing
                // paging row.
                footerAdapter.submitList(listOf(it))
            }
            // Load-more states keep the existing list visible and report progress or failure only
            // through the footer.
            PaginationStatus.LOADMORE, PaginationStatus.FAILED_LOADMORE -> {
                binding.layLoading.root.visibility = View.GONE
                binding.layError.root.visibility = View.GONE
                binding.rvPickList.visibility = View.VISIBLE
                footerAdapter.submitList(listOf(it))
            }
            else -> {
            }
        }
    }

    override fun onPrioritySelected(selectedDataItem: TaskDetailsResponse.Task.Priority) {
        // Each handler dismisses first, then passes the chosen item to the callback set by
        // setCallback.
        dismiss()
        iTaskPickListInterface.onPrioritySelected(selectedDataItem)
    }

    override fun onStatusSelected(selectedDataItem: TaskDetailsResponse.Task.Status) {
        dismiss()
        iTaskPickListInterface.onStatusSelected(selectedDataItem)
    }

    override fun onGroupSelected(selectedDataItem: RequestListResponse.Request.Group) {
        dismiss()
        iTaskPickListInterface.onGroupSelected(selectedDataItem)
    }

    override fun onOwnerSelected(selectedDataItem: TaskDetailsResponse.Task.Owner) {
        dismiss()
        iTaskPickListInterface.onOwnerSelected(selectedDataItem)
    }

    override fun onTaskTypeSelected(selectedDataItem: TaskDetailsResponse.Task.TaskType) {
        dismiss()
        iTaskPickListInterface.onTaskTypeSelected(selectedDataItem)
    }

    override fun onEmailBeforeSelected(selectedDataItem: Long) {
        dismiss()
        iTaskPickListInterface.onEmailBeforeSelected(selectedDataItem)
    }

    override fun onAccountSelected(selectedDataItem: String) {
        dismiss()
        iTaskPickListInterface.onAccountSelected(selectedDataItem)
    }

    override fun onUdfValueSelected(udfSelection: String?, udfKey: String) {
    }
}
