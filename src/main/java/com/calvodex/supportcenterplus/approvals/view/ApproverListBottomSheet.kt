/*
 * Shows a searchable list of approvers for one request in a bottom sheet and lets the user pick
 * several of them. Before showing the sheet, the caller passes in any existing selections and a
 * result callback through setMultiSelectDataFetchCallback. The request id comes from the
 * "request_id" argument. The ViewModel's approverList LiveData fills the adapter, and
 * approverApiState switches between the loading, message and list panels. Search text is debounced
 * by 500 ms and then re-requested. Tapping a row toggles it in multiSelectList, and Done passes
 * that list to the callback and closes the sheet.
 */
package com.calvodex.supportcenterplus.approvals.view

import android.content.DialogInterface
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.approvals.model.ApprovalListResponse
import com.calvodex.supportcenterplus.approvals.viewmodel.ApprovalsViewModel
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.LayoutApproverListBottomsheetBinding
import com.calvodex.supportcenterplus.request.add.v11.viewadd.RecyclerViewAdapter
import com.calvodex.supportcenterplus.utils.ColorGenerator
import com.calvodex.supportcenterplus.utils.TextDrawable
import com.calvodex.supportcenterplus.utils.applyInsetsForEdgeToEdge
import java.util.Locale

/**
 * Bottom sheet fragment that holds the approver selection; its state lives in multiSelectList and
 * approverList, and the fetch state lives in ApprovalsViewModel.
 */
class ApproverListBottomSheet : BaseBottomSheetDialogFragment() {
    private var _approverListDialogFragmentBinding:LayoutApproverListBottomsheetBinding? = null
    /**
     * Non-null view of the binding; it throws if read before onCreateView assigns the backing
     * field.
     */
    private val approverListDialogFragmentBinding get() = _approverListDialogFragmentBinding!!
    /**
     * Assigned in setAdapters, which onViewCreated calls before setupObservers, so the observer
     * never sees it uninitialised.
     */
    private lateinit var adapter: RecyclerViewAdapter<ApprovalListResponse.Approvals.Approver>
    private val addApprovalViewModel: ApprovalsViewModel by viewModels()
    /**
     * Overwritten by init() from the arguments, so a value set directly on this property before
     * the view is created is replaced, or becomes "" when the argument is absent.
     */
    var requestId: String = ""

    /**
     * The same list object is given to the adapter on every emission; it is refilled in place and
     * cleared on dismiss.
     */
    private val approverList = mutableListOf<ApprovalListResponse.Approvals.Approver>()

    // Shared handler so a new search query cancels the pending one
    private val searchHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _approverListDialogFragmentBinding = LayoutApproverListBottomsheetBinding
            .inflate(inflater, container, false)
        return approverListDialogFragmentBinding.root
    }


    /** To set the multi select data fetch callback
     * @param selectedItems - ArrayList of Approver objects
     * @param callback - Callback to get the selected approvers
     */
    fun setMultiSelectDataFetchCallback(selectedItems: ArrayList<ApprovalListResponse.Approvals.Approver>? = null, callback: (ArrayList<ApprovalListResponse.Approvals.Approver>) -> Unit) {
        selectedItems?.let { multiSelectList.addAll(it) }
        this.multiSelectDataFetchCallback = callback
    }
    private var multiSelectDataFetchCallback: ((ArrayList<ApprovalListResponse.Approvals.Approver>) ->Unit)? = null
    /**
     * Shared by onBind, the row click listeners and the Done button; this same instance is passed
     * to the callback.
     */
    val multiSelectList = ArrayList<ApprovalListResponse.Approvals.Approver>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        approverListDialogFragmentBinding.root.applyInsetsForEdgeToEdge(requireActivity(), true)

        // Order matters: the adapter must exist before observers deliver data, and requestId must
        // be read before the first fetch.
        init()
        setAdapters()
        setupOnClickListeners()
        setupObservers()

        // A null state means no fetch has started for this ViewModel. When the ViewModel is
        // retained, its state is already set, so nothing is fetched again.
        if(addApprovalViewModel.approverApiState.value == null){
            addApprovalViewModel.getApproverList(requestId)
        }
    }

    private fun init(){
        requestId = arguments?.getString("request_id") ?: ""
    }

    private fun setAdapters(){
        // Starts empty; rows arrive only through the approverList observer.
        adapter = getListAdapter(emptyList())
        approverListDialogFragmentBinding.layoutRecyclerView.recyclerListView.layoutManager = LinearLayoutManager(context)
        approverListDialogFragmentBinding.layoutRecyclerView.recyclerListView.adapter = adapter
    }

    private fun setupOnClickListeners(){
        approverListDialogFragmentBinding.doneTextView.setOnClickListener {
            // With no callback set, Done just dismisses the sheet.
            multiSelectDataFetchCallback?.invoke(multiSelectList)
            dismiss()
        }
        // Each query change shows the spinner, drops any pending search and schedules a new one.
        // For example, typing "a" then "ab" 100 ms apart sends only "ab", 500 ms after the second
        // keystroke.
        approverListDialogFragmentBinding.addApproverSearchView.onQueryTextListener = {
            approverListDialogFragmentBinding.addApproverSearchView.isLoading = true
            searchHandler.removeCallbacksAndMessages(null)
            searchHandler.postDelayed({
               addApprovalViewModel.getApproverList(requestId = requestId, searchValue = it)
            },500)
        }

    }

    private fun setupObservers(){
        // Copies each emitted list into approverList, then hands that list to the adapter.
        addApprovalViewModel.approverList.observe(this) { dataList ->

            approverList.clear()
            approverList.addAll(dataList)
            adapter.setItems(approverList)
        }
        addApprovalViewModel.approverApiState.observe(this){
            handleApproverListApiState(it)

        }
    }

    /**
     * Decides which single panel is visible (loading, message, or list) from the pagination
     * status.
     */
    private fun handleApproverListApiState(it: PaginationNetworkState) {
        when(it.status){
            PaginationStatus.RUNNING -> {
                approverListDialogFragmentBinding.approverListLayLoading.root.visibility = View.VISIBLE
                approverListDialogFragmentBinding.approverListLayEmptyMessage.root.visibility = View.GONE
                approverListDialogFragmentBinding.layoutRecyclerView.root.visibility = View.GONE
            }
            // Every failure-type status shows the icon and message carried by the state and hides
            // the list.
            PaginationStatus.FAILED,PaginationStatus.NO_NETWORK,PaginationStatus.EMPTY,PaginationStatus.LOGOUT-> {
                approverListDialogFragmentBinding.approverListLayLoading.root.visibility = View.GONE
                approverListDialogFragmentBinding.approverListLayEmptyMessage.root.visibility = View.VISIBLE
                approverListDialogFragmentBinding.approverListLayEmptyMessage.ivErrorIcon.setImageResource(it.imageRes)
                approverListDialogFragmentBinding.approverListLayEmptyMessage.tvErrorMessage.text = it.message
                approverListDialogFragmentBinding.layoutRecyclerView.root.visibility = View.GONE

                // Exact string matches on these session and authentication messages open the
                // logout dialog; any other failure only shows its message.
                if (it.message == "Support Rep key in the request is invalid. Unable to authenticate." ||
                    it.message == "The authtoken provided in the request is invalid. Please log in again." ||
                    it.message == "Session expired due to inactivity. Please log in again." ||
                    it.message == "Roles for the current user had changed. Login again."
                ) {
                    logoutDialog(it.message)
                }
                // Clears the search spinner that the query listener turned on.
                approverListDialogFragmentBinding.addApproverSearchView.isLoading = false
            }

            else -> {
                approverListDialogFragmentBinding.addApproverSearchView.isLoading = false
                approverListDialogFragmentBinding.approverListLayLoading.root.visibility = View.GONE
                approverListDialogFragmentBinding.approverListLayEmptyMessage.root.visibility = View.GONE
                approverListDialogFragmentBinding.layoutRecyclerView.root.visibility = View.VISIBLE
                approverListDialogFragmentBinding.doneTextView.visibility = View.VISIBLE
                approverListDialogFragmentBinding.addApproverSearchView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * An anonymous adapter subclass whose inner ViewHolder can read and change the fragment's
     * multiSelectList directly.
     */
    private fun getListAdapter(itemList: List<ApprovalListResponse.Approvals.Approver>) = object :
        RecyclerViewAdapter<ApprovalListResponse.Approvals.Approver>(R.layout.list_item_approver, itemList) {
        override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
            return ViewHolder(view!!)
        }



        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            RecyclerViewAdapter.Binder<ApprovalListResponse.Approvals.Approver> {
            val ivApproverProfile: ImageView = itemView.findViewById(R.id.iv_approver_profile)
            val approverName: TextView = itemView.findViewById(R.id.tv_approver_name)
            val approverEmail: TextView = itemView.findViewById(R.id.tv_approver_email)
            val isSelectedView: ImageView = itemView.findViewById(R.id.iv_approver_selected)
            override fun onBind(item: ApprovalListResponse.Approvals.Approver, position: Int) {
                approverName.text = item.name
                approverEmail.text = item.emailId
                // Selection is tested with contains, so it depends on how Approver defines
                // equality.
                if (multiSelectList.contains(item)){
                    isSelectedView.visibility = View.VISIBLE
                    approverName.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorSecondary))
                    approverEmail.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorSecondary))
                }else{
                    isSelectedView.visibility = View.GONE
                    approverName.setTextColor(ContextCompat.getColor(itemView.context, R.color.highPriorityTextColor))
                    approverEmail.setTextColor(ContextCompat.getColor(itemView.context, R.color.highPriorityTextColor))
                }

                // The avatar shows the capitalised first letter of the name on a colour chosen
                // from that letter; the SRC_IN filter then tints the drawable with buttonColor.
                val colorGenerator = ColorGenerator.getMaterialColors()
                val drawable =
                    TextDrawable.builder().buildRound(item.name.first().toString().capitalized(), colorGenerator.getColor(item.name.first().toString()))
                ivApproverProfile.setImageDrawable(drawable)
                drawable.setColorFilter(
                    PorterDuffColorFilter(
                        ContextCompat.getColor(itemView.context!!, R.color.buttonColor),
                        PorterDuff.Mode.SRC_IN
                    )
                )


                // Toggles membership and restyles only this row in place, without notifying the
                // adapter; onBind restores the same look from multiSelectList when the row is
                // rebound.
                itemView.setOnClickListener {
                    if(multiSelectList.contains(item)){
                        multiSelectList.remove(item)
                        approverName.setTextColor(ContextCompat.getColor(itemView.context, R.color.highPriorityTextColor))
                        approverEmail.setTextColor(ContextCompat.getColor(itemView.context, R.color.highPriorityTextColor))
                        isSelectedView.visibility = View.GONE

                    }else{
                        multiSelectList.add(item)
                        isSelectedView.visibility = View.VISIBLE
                        approverName.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorSecondary))
                        approverEmail.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorSecondary))
                    }
                }


            }
        }
    }

    /**
     * Only the displayed list is cleared here; multiSelectList keeps its entries, so a later call
     * to setMultiSelectDataFetchCallback on the same instance adds to them.
     */
    override fun onDismiss(dialog: DialogInterface) {
        approverList.clear()
        super.onDismiss(dialog)
    }
}
