/*
 * Provides the shared setup and state handling for bottom-sheet pick lists whose item loading,
 * selection and success handling come from subclasses. onViewCreated runs the subclass hooks in a
 * fixed order and then makes the first fetch. Later fetches come from scroll pagination, search
 * queries and closing the search box. The resulting network states go through onHandleResponse,
 * which switches between the loader, the empty view and the pagination footer. The loading flag is
 * set by showLoader and hideLoader and read back by the scroll listener, and field rules can be
 * replayed into a list of options to hide.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.FragmentPickListBottomsheetBinding
import com.calvodex.supportcenterplus.databinding.LayoutEmptyViewNewBinding
import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.network.NetworkStatus
import com.calvodex.supportcenterplus.request.add.v14.model.FafrAddOptionRemoveOption
import com.calvodex.supportcenterplus.request.add.v14.model.FieldProperties
import com.calvodex.supportcenterplus.utils.PaginationScrollListener
import com.calvodex.supportcenterplus.utils.RecyclerViewFooterAdapter
import com.calvodex.supportcenterplus.utils.applyInsetsForEdgeToEdge

abstract class BasePickListBottomSheet : BaseBottomSheet() {
    protected lateinit var binding: FragmentPickListBottomsheetBinding

    /**
     * Only the load-more states reach this adapter here, each as a one-item list holding the
     * response.
     */
    var footerAdapter: RecyclerViewFooterAdapter = RecyclerViewFooterAdapter(false, false, null)

    /**
     * Replaced as a whole by setValuesToAddOrRemove; its order matters because getFieldsToRemove
     * replays the rules in sequence.
     */
    private val valuesToAddOrRemove = ArrayList<FafrAddOptionRemoveOption>()

    abstract fun setObservers()

    /**
     * Called with no arguments for the first load and when search is closed, with isLoadMore true
     * from pagination, and with searchQuery from the search box.
     */
    abstract fun onGetResponse(isLoadMore: Boolean = false, searchQuery: String? = null)

    abstract fun getArgumentsValues()

    abstract fun initiateSelectedItems()

    abstract fun onSetRecyclerViewAdapter()

    abstract fun successResponseStatusHandler(response: NetWorkResponseResource)

    abstract fun isMultiSelect(): Boolean

    abstract fun getPickListTitle(): String

    abstract fun getIsLoading(): Boolean

    abstract fun setIsLoading(isLoading: Boolean)

    abstract fun hasMoreRows(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.AppTheme_BottomSheetDialog_Input
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPickListBottomsheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyInsetsForEdgeToEdge(requireActivity(), true)
        // initViews reads getPickListTitle and isMultiSelect, so whatever those depend on must be
        // set by the two preceding hooks; the first fetch runs last, after the list, search
        // listeners and observers exist.
        getArgumentsValues()
        initiateSelectedItems()
        initViews()
        setObservers()
        onGetResponse()
    }

    protected open fun initViews() {
        binding.tvTitle.text = getPickListTitle()
        if (isMultiSelect()) {
            binding.btnDone.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout for single-select
            // lists.
            binding.btnDone.visibility = View.INVISIBLE
        }
        setRecyclerView()
        setSearchView()
    }

    protected open fun setRecyclerView() {
        val linearLayoutManager = CustomLinearLayoutManager(context)
        binding.recyclerListView.layoutManager = linearLayoutManager
        // The listener takes hasMoreRows and the loading state from this sheet, and asks for the
        // next page through onGetResponse(true).
        binding.recyclerListView.addOnScrollListener(
            object : PaginationScrollListener(linearLayoutManager) {
                override fun hasMoreRows(): Boolean = this@BasePickListBottomSheet.hasMoreRows()

                override fun isLoading(): Boolean = this@BasePickListBottomSheet.getIsLoading()

                override fun loadMoreItems() {
                    onGetResponse(true)
                }
            }
        )
        // The adapter hook runs after the layout manager and scroll listener are attached.
        onSetRecyclerViewAdapter()
    }

    protected open fun setSearchView() {

        binding.searchView.onQueryTextListener = { query ->
            onGetResponse(searchQuery = query)
        }

        binding.searchView.onCloseClickListener = {
            onGetResponse()
        }
    }

    protected fun onHandleResponse(response: NetWorkResponseResource) {
        // LOADING hides the list, and hideLoader does not show it again, so after a success the
        // list stays hidden until hideEmptyView or a subclass makes it visible.
        when (response.state) {
            NetworkStatus.LOADING -> {
                showLoader()
            }

            NetworkStatus.SUCCESS -> {
                hideLoader()
                successResponseStatusHandler(response)
            }

            NetworkStatus.ERROR -> {
                hideLoader()
                showEmptyView(
                    response.exception?.message ?: getString(
                        R.string.requestDetails_error
                    ), response.imageRes
                )
            }

            NetworkStatus.EMPTY -> {
                hideLoader()
                showEmptyView(
                    String.format(
                        getString(R.string.items_not_available_text),
                        getPickListTitle()
                    ),
                    R.drawable.ic_search_empty_new
                )
            }

            NetworkStatus.LOADING_MORE -> {
                // Load-more states leave the main loader and list alone; only the footer shows
                // their progress or error.
                footerAdapter.submitListNew(listOf(response))
            }

            NetworkStatus.ERROR_LOAD_MORE -> {
                footerAdapter.submitListNew(listOf(response))
            }

            else -> {}
        }
    }

    fun setValuesToAddOrRemove(values: List<FafrAddOptionRemoveOption>) {
        valuesToAddOrRemove.clear()
        valuesToAddOrRemove.addAll(values)
    }

    // Options removed by the field rules, minus those that a later rule adds back.
    fun getFieldsToRemove(): ArrayList<SCPBaseItem> {
        // Example: rules remove [A, B], add [A], remove [A] give [A, B], then [B], then [B, A].
        // Operations other than "add" and "remove" are ignored, and empty options are skipped. No
        // option is added twice.
        val fieldsToSkip: ArrayList<SCPBaseItem> = arrayListOf()
        valuesToAddOrRemove.forEach {
            if (it.operation == "add") {
                it.options.forEach { option ->
                    if (option.isNotEmpty()) {
                        if (fieldsToSkip.containsItem(option)) {
                            fieldsToSkip.removeItem(option)
                        }
                    }
                }
            } else if (it.operation == "remove") {
                it.options.forEach { option ->
                    if (option.isNotEmpty()) {
                        if (!fieldsToSkip.containsItem(option)) {
                            fieldsToSkip.add(option)
                        }
                    }
                }
            }
        }
        return fieldsToSkip
    }

    companion object {

        fun getPickListBundle(
            fieldKey: String,
            fieldProperties: FieldProperties?,
            inputData: String?,
            isCostEnabled: Boolean = false
        ): Bundle {
            val bundle = Bundle()
            // When fieldProperties is null, only input_data and field_key are stored, so readers
            // must allow the other keys to be missing.
            bundle.putString("input_data", inputData)
            bundle.putString("field_key", fieldKey)
            fieldProperties?.let {
                bundle.putBoolean("is_pick_list", it.isPickList())
                bundle.putString("href_url", it.href)
                bundle.putString("title", it.displayName)
                bundle.putString("field_name", it.displayName)
                bundle.putBoolean("multi_select", it.isMultipleSelectableField())
                // Cost is enabled only when the field has cost and the caller also allows it.
                bundle.putBoolean("is_cost_enabled", it.hasCost && isCostEnabled)
                bundle.putBoolean("is_image_enabled", it.hasImage)
            }
            return bundle
        }
    }

    private fun showLoader() {
        binding.layLoading.root.visibility = VISIBLE
        binding.recyclerListView.visibility = GONE
        // Marks the sheet as loading so the pagination listener holds back while the full load is
        // in progress.
        setIsLoading(true)
        binding.layoutEmptyMessage.root.visibility = GONE
    }

    private fun hideLoader() {
        binding.layLoading.root.visibility = GONE
        // Also clears the search box's own loading indicator, which this class never sets.
        binding.searchView.isLoading = false
        setIsLoading(false)
    }

    protected fun showEmptyView(
        errorMessage: String? = null, @DrawableRes errorImage: Int? = R.drawable.ic_something_went_wrong
    ): LayoutEmptyViewNewBinding {
        binding.recyclerListView.visibility = GONE
        binding.layoutEmptyMessage.root.visibility = VISIBLE
        binding.layoutEmptyMessage.apply {
            // A null image or blank message leaves that view's visibility and content as they
            // were, so earlier values can remain.
            if (errorImage != null) {
                emptyImage.visibility = VISIBLE
                errorImage.let { emptyImage.setImageResource(it) }
            }
            if (!errorMessage.isNullOrBlank()) {
                tvErrorMessage.visibility = VISIBLE
                tvErrorMessage.text = errorMessage
            }
        }
        // The binding is returned so callers can adjust the empty view further.
        return binding.layoutEmptyMessage
    }

    protected fun hideEmptyView() {
        // This is the only method here that makes the list visible again.
        binding.recyclerListView.visibility = VISIBLE
        binding.layoutEmptyMessage.root.visibility = GONE
    }

    protected fun SCPBaseItem.isSelectItemValue(): Boolean {
        // Items with this id are compared by that id alone.
        return id == "select_item"
    }
}
