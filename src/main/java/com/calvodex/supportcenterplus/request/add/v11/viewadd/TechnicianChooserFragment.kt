/*
 * Shows a bottom sheet where the user picks one technician from a list that AddRequestViewModel
 * loads, with an optional search filter. onViewCreated reads the arguments and builds an empty
 * adapter and the search view in init, registers two observers, then asks for the first list. The
 * network-state observer switches between the list, the loading view and the empty/error view,
 * while the list observer fills the adapter. Tapping a row hands that item to the callback given
 * to setDataFetchCallback and closes the sheet. The isSearch flag links the search listener and
 * the state handler: it keeps the current list on screen during a search and picks the
 * search-empty icon.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.LayoutRequestTemplateMultiSelectBinding
import com.calvodex.supportcenterplus.request.add.v11.viewmodel.AddRequestViewModel
import com.calvodex.supportcenterplus.utils.SCPObject
import com.calvodex.supportcenterplus.utils.applyInsetsForEdgeToEdge
import com.calvodex.supportcenterplus.utils.searchInputData
import com.calvodex.supportcenterplus.utils.technicianSearchInputData

class TechnicianChooserFragment : BaseBottomSheetDialogFragment() {

    /**
     * Created in init; the list observer uses it, so init must run before setupObservers.
     */
    private lateinit var adapter: RecyclerViewAdapter<SCPObject>
    private var apiUrlString :String?= null
    private var isPickList : Boolean = false
    private var isSearchNeeded : Boolean = false
    /**
     * Both this and selectedItem come only from setDataFetchCallback; if the callback is null, a
     * tap just closes the sheet.
     */
    private var dataFetchCallback: ((SCPObject) -> Unit)? = null
    private var selectedItem : SCPObject? = null
    private var _binding: LayoutRequestTemplateMultiSelectBinding? = null
    /**
     * Throws if read while _binding is null, so it is only valid from onCreateView onward.
     */
    private val binding get() = _binding!!
    private val addRequestViewModel : AddRequestViewModel by viewModels()
    /**
     * Becomes true on each keystroke and goes back to false when the LOADMORE, failure/empty or
     * fallback status arrives.
     */
    private var isSearch : Boolean = false
    private var templateId : String ? = null
    private var siteName : String? = ""
    private var siteId : String? = ""
    /**
     * An empty string means no group filter; it also decides which search input builder is used.
     */
    private var groupId: String? = ""
    private val searchHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutRequestTemplateMultiSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyInsetsForEdgeToEdge(binding.root, requireActivity(), true)
        // Must come before setupObservers because the list observer calls adapter.setItems.
        init()
        setupObservers()
        binding.tvRequesterHeading.text = requireContext().resources.getString(R.string.scp_mobile_general_support_rep)
        binding.layoutEmptyView.emptyViewLayout.visibility = View.GONE
        binding.doneTextView.visibility = View.GONE
        runGetTechniciansTaskV3()
    }

    private fun setupObservers() {
        addRequestViewModel.getTechnicianListNetworkState().observe(viewLifecycleOwner,this::handleTechnicianApiStatus)
        addRequestViewModel.getTechnicianList().observe(viewLifecycleOwner){list->
            list?.let {
                // Pick lists get a leading "select" entry when no search is active
                if (isPickList && binding.addRequestSearchView.query == ""){
                    // Inserts into the emitted list itself, giving the placeholder the id "0";
                    // e.g. [A, B] with an empty query becomes [Select, A, B].
                    list.add(0,SCPObject("0", getString(R.string.scp_mobile_request_add_select_message)))
                }
                adapter.setItems(it)
                // The layout manager and adapter are attached again on every emission, not once at
                // setup.
                binding.layoutRecyclerView.recyclerListView.layoutManager = LinearLayoutManager(context)
                binding.layoutRecyclerView.recyclerListView.adapter = adapter
            }
        }
    }

    private fun handleTechnicianApiStatus(state: PaginationNetworkState?) {
        val binding = binding
        binding.apply {
            // A null state throws here at the !! operator.
            when (state!!.status) {
                PaginationStatus.RUNNING -> {
                    // During a search the current rows stay visible and only the search view's own
                    // loading indicator shows.
                    if (!isSearch){
                        binding.layoutRecyclerView.recyclerListView.visibility = View.GONE
                        multiSelectLayLoading.root.visibility = View.VISIBLE
                        multiSelectLayEmptyMessage.root.isVisible = false
                    }
                }

                PaginationStatus.LOADMORE -> {
                    binding.let {
                        it.layoutRecyclerView.recyclerListView.visibility = View.VISIBLE
                        it.multiSelectLayLoading.root.visibility = View.GONE
                        it.multiSelectLayEmptyMessage.root.isVisible = false
                        isSearch = false
                    }
                }

                // These three statuses share the empty/error view and the server message. An EMPTY
                // result while searching shows the search-empty icon; any other case uses the icon
                // carried by the state.
                PaginationStatus.FAILED,PaginationStatus.EMPTY,PaginationStatus.NO_NETWORK -> {
                    binding.let {
                        it.layoutRecyclerView.recyclerListView.visibility = View.GONE
                        it.multiSelectLayLoading.root.visibility = View.GONE
                        it.multiSelectLayEmptyMessage.root.isVisible = true
                        multiSelectLayEmptyMessage.tvErrorMessage.text = state.message
                        if (state.status == PaginationStatus.EMPTY && isSearch){
                            multiSelectLayEmptyMessage.ivErrorIcon.setImageResource(R.drawable.ic_search_empty)
                        }else{
                            multiSelectLayEmptyMessage.ivErrorIcon.setImageResource(state.imageRes)
                        }
                        isSearch = false
                        it.addRequestSearchView.setLoading(false)
                    }
                }

                PaginationStatus.LOGOUT -> {
                    // Falls back to the logout confirmation text when the state carries no
                    // message, and hides all three content views.
                    val displayMessage = state.message ?: getString(R.string.scp_mobile_settings_logout_confirmation)
                    logoutDialog(displayMessage)
                    binding.let {

                        it.layoutRecyclerView.recyclerListView.visibility = View.GONE
                        it.multiSelectLayLoading.root.visibility = View.GONE
                        it.multiSelectLayEmptyMessage.root.isVisible = false
                    }
                }

                else -> {
                    binding.let {
                        it.layoutRecyclerView.recyclerListView.visibility = View.VISIBLE
                        it.multiSelectLayLoading.root.visibility = View.GONE
                        it.multiSelectLayEmptyMessage.root.isVisible = false
                        isSearch = false
                        binding.addRequestSearchView.setLoading(false)
                    }
                }
            }
        }
    }

    private fun setupSearchView() {
        binding.addRequestSearchView.visibility = if (isSearchNeeded) View.VISIBLE else View.GONE
        binding.addRequestSearchView.setQueryHint(requireContext().resources.getString(R.string.scp_mobile_time_entry_search_support_rep))
        binding.addRequestSearchView.setSearchIconDrawableResource(R.drawable.ic_search)
        // Runs on every change to the query text, so the request is debounced below.
        binding.addRequestSearchView.setOnQueryTextListener { newText ->
            isSearch = true
            binding.addRequestSearchView.setLoading(true)
            // Debounce: only the last query typed within 500 ms triggers a search
            searchHandler.removeCallbacksAndMessages(null)
            searchHandler.postDelayed({
                // If a group is set, the group-aware builder is used with the group id. Both
                // branches pass the same 0, 100 and "name" arguments.
                var inputData = if(groupId != ""){
                    technicianSearchInputData(0,100, "name", newText ?: "",groupId?:"")
                }else {
                    searchInputData(0,100, "name", newText)
                }
                addRequestViewModel.getTechniciansList(groupId?:"",inputData, true)
            }, 500)
        }
    }

    private fun runGetTechniciansTaskV3(){
        // First, unfiltered load. It uses the group id, or an empty string when there is none.
        addRequestViewModel.getTechniciansList(groupId?:"")
    }

    private fun init(){
        // Missing arguments fall back to empty strings or false, so later code never sees a null
        // argument bundle.
        apiUrlString = arguments?.getString("api") ?: ""
        isPickList = arguments?.getBoolean("is_pick_list") ?: false
        templateId = arguments?.getString("template_id") ?: ""
        siteName = arguments?.getString("site", "") ?: ""
        siteId = arguments?.getString("siteID", "") ?: ""
        groupId = arguments?.getString("group_id", "") ?: ""
        isSearchNeeded = arguments?.getBoolean("is_search_needed") ?: false
        // Starts empty; rows arrive only through the list observer.
        adapter = getListAdapter(emptyList())
        setupSearchView()
    }
    /**
     * Builds the row adapter. Each row shows the name, and the row equal to selectedItem is
     * marked.
     */
    private fun getListAdapter(items: List<SCPObject>): RecyclerViewAdapter<SCPObject> {
        return object :
            RecyclerViewAdapter<SCPObject>(R.layout.list_item_chooser_layout, items) {
            override fun getViewHolder(
                view: View?,
                viewType: Int,
            ): RecyclerView.ViewHolder {
                return ViewHolder(view!!)
            }

            inner class ViewHolder(itemView: View) :
                RecyclerView.ViewHolder(itemView), RecyclerViewAdapter.Binder<SCPObject> {
                val textView: TextView = itemView.findViewById(R.id.list_item_text_view)
                val isSelectedView: ImageView = itemView.findViewById(R.id.selected_item_image_view)
                override fun onBind(item: SCPObject, position: Int) {
                    textView.text = item.name
                    // Uses SCPObject equality, not identity, to find the preselected row. A null
                    // selectedItem marks nothing.
                    if (selectedItem == item) {
                        isSelectedView.visibility = View.VISIBLE
                        textView.setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.colorSecondary
                            )
                        )
                    } else {
                        isSelectedView.visibility = View.GONE
                        textView.setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.highPriorityTextColor
                            )
                        )
                    }
                    // The listener is set again on every bind, so it always sends the item that is
                    // bound now. The callback runs before dismiss.
                    itemView.setOnClickListener {

                        this@TechnicianChooserFragment.dataFetchCallback?.invoke(item)
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Uses layoutEmptyView, which onViewCreated hides; the state handler uses a different view,
     * multiSelectLayEmptyMessage.
     */
    private fun setErrorMessage(errorMessage: String) {
        binding.layoutRecyclerView.recyclerListView.visibility = View.GONE
        binding.layoutEmptyView.emptyViewLayout.visibility = View.VISIBLE
        binding.layoutEmptyView.emptyImage.setImageResource(R.drawable.ic_no_approvals)
        binding.layoutEmptyView.noItems.text = errorMessage
    }

    /**
     * The host calls this to pass in the preselected item and the receiver for the chosen item;
     * the sheet keeps only the latest pair.
     */
    fun setDataFetchCallback(selectedItem:SCPObject?,callback: (SCPObject) -> Unit) {
        this.selectedItem = selectedItem
        this.dataFetchCallback = callback
    }
}
