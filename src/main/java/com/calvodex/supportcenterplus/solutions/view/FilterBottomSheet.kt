/*
 * Shows filter names in a titled bottom sheet and reports the user's pick to a listener before
 * closing. The sheet builds a FilterAdapter with the current selection and registers itself as its
 * callback, so a tap flows from the adapter into onFilterItemSelected and then out through
 * IFilterSwitchInterface. The listener must be set with setFilterListener before the user taps; if
 * it is null, the sheet still closes but reports nothing.
 */
package com.calvodex.supportcenterplus.solutions.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.FragmentBottomSheetFilterlistBinding
import com.calvodex.supportcenterplus.utils.applyInsetsForEdgeToEdge

class FilterBottomSheet(
    private var selectedSolutionFilterName: String,
    private val filterList: Array<String>,
    private val bottomSheetTitle: String
) : BaseBottomSheetDialogFragment(),
    FilterAdapter.IFilterSelectionInterface {

    private var _binding: FragmentBottomSheetFilterlistBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView, because onDestroyView
     * clears _binding.
     */
    private val binding get() = _binding!!
    private lateinit var filterAdapter: FilterAdapter
    private var iFilterListener: IFilterSwitchInterface? = null

    interface IFilterSwitchInterface {
        fun onFilterSwitched(updateList: Boolean, filterName: String)
    }

    fun setFilterListener(listener: IFilterSwitchInterface) {
        this.iFilterListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBottomSheetFilterlistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyInsetsForEdgeToEdge(requireActivity(), true)
        setupTitle()
        setupAdapter()
    }

    private fun setupTitle() {
        binding.tvFilterDialogTitle.text = bottomSheetTitle
    }

    private fun setupAdapter() {
        filterAdapter = FilterAdapter(filterList, selectedSolutionFilterName, this)
        binding.rvFilterList.layoutManager = LinearLayoutManager(context)
        binding.rvFilterList.adapter = filterAdapter
    }

    override fun onFilterItemSelected(filter: String) {
        // A name different from the one the sheet opened with reports updateList true, so the
        // listener can reload; picking the same name again reports false. Either way the sheet is
        // dismissed.
        if (selectedSolutionFilterName != filter) {
            iFilterListener?.onFilterSwitched(true, filter)
        } else {
            selectedSolutionFilterName = filter
            iFilterListener?.onFilterSwitched(false, filter)
        }
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
