package com.calvodex.supportcenterplus.request.listing.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.FragmentBottomsheetSortBinding
import com.calvodex.supportcenterplus.request.add.viewadd.SortByAdapter

/**
 * Lets the user choose a request sort field and direction, then passes the choice to an
 * ISortByInterface listener and to the authentication manager as the current request sort.
 * getInstance packs the starting field and direction into arguments. onCreate reads them, or the
 * saved state after recreation, before any view exists. The lazily built SortByAdapter then picks
 * up selectedSortBy on first use. The listener lives only in a field and is not restored with the
 * fragment.
 */
class SortBottomSheet : BaseBottomSheetDialogFragment() {

    private var _binding: FragmentBottomsheetSortBinding? = null
    private val binding: FragmentBottomsheetSortBinding
        get() = _binding!!
    private var iSortByListener: ISortByInterface? = null

    fun setSortByListener(listener: ISortByInterface) {
        iSortByListener = listener
    }

    /**
     * Built on first access in setUpRecyclerView, after onCreate has set selectedSortBy, so the
     * adapter starts with that field selected.
     */
    private val sortByAdapter: SortByAdapter by lazy {
        SortByAdapter(
            arrayOf(
                "id",
                "status.name",
                "subject",
                "requester.name",
                "priority.name",
            ), selectedSortBy
        )
    }

    private var selectedSortBy: String? = null
    /**
     * false means descending; onCreate overwrites this before the buttons are set.
     */
    private var sortAscending: Boolean = false

    companion object {

        private const val SELECTED_SORT_BY = "selected_sort_by"
        private const val SORT_ASCENDING = "sort_ascending"

        /**
         * A null selectedSortBy starts the sheet with no field passed to the adapter.
         */
        fun getInstance(selectedSortBy: String?, sortAscending: Boolean): SortBottomSheet {
            return SortBottomSheet().apply {
                arguments = bundleOf(
                    SELECTED_SORT_BY to selectedSortBy,
                    SORT_ASCENDING to sortAscending
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)
        // After recreation the saved state takes precedence over the arguments, so changes made in
        // the sheet before a rotation are kept.
        if (savedInstanceState != null) {
            selectedSortBy = savedInstanceState.getString(SELECTED_SORT_BY)
            sortAscending = savedInstanceState.getBoolean(SORT_ASCENDING)
        } else {
            // Missing arguments give false, so the sheet starts with descending checked.
            sortAscending = arguments?.getBoolean(SORT_ASCENDING) ?: false
            selectedSortBy = arguments?.getString(SELECTED_SORT_BY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBottomsheetSortBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecyclerView()
        setCheckedButtonState()
        setClickListeners()
    }

    private fun setUpRecyclerView() {
        with(binding.rvSortBy) {
            ViewCompat.setNestedScrollingEnabled(this, false)
            adapter = sortByAdapter
        }
    }

    private fun setCheckedButtonState() {
        binding.btnSortByAscending.isChecked = sortAscending
        // Exactly one of the two buttons starts checked.
        binding.btnSortByDescending.isChecked = !sortAscending
    }

    private fun setClickListeners() {
        // Each button unchecks the other by hand, which keeps the pair mutually exclusive.
        binding.btnSortByAscending.setOnClickListener {
            binding.btnSortByAscending.isChecked = true
            binding.btnSortByDescending.isChecked = false
        }
        binding.btnSortByDescending.setOnClickListener {
            binding.btnSortByAscending.isChecked = false
            binding.btnSortByDescending.isChecked = true
        }
        binding.btnDone.setOnClickListener {
            // With no selection in the adapter, the field falls back to "id".
            selectedSortBy = sortByAdapter.getSelectedItem() ?: "id"
            if (selectedSortBy == null) {
                showToast(getString(R.string.scp_mobile_request_select_sort))
                return@setOnClickListener
            }
            // The direction is read from the button when Done is tapped; the field only holds the
            // starting value.
            val sortAscending = binding.btnSortByAscending.isChecked
            // The listener is notified first if one is set, then the sort is stored; this handler
            // does not dismiss the sheet itself.
            iSortByListener?.onSortByUpdated(selectedSortBy!!, sortAscending)
            AppDelegate.appDelegate.authenticationManager.setCurrentRequestSort(
                selectedSortBy!!,
                sortAscending
            )
        }
    }

    fun delaySelection() {
        showToast(getString(R.string.scp_mobile_general_please_wait), Toast.LENGTH_SHORT)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the live adapter selection and button state, which onCreate reads back when the
        // fragment is recreated.
        outState.putString(SELECTED_SORT_BY, sortByAdapter.getSelectedItem())
        outState.putBoolean(SORT_ASCENDING, binding.btnSortByAscending.isChecked)
    }

    interface ISortByInterface {
        fun onSortByUpdated(sortBy: String, sortAscending: Boolean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here makes later binding access throw instead of holding on to
        // views that have been destroyed.
        _binding = null
    }

}
