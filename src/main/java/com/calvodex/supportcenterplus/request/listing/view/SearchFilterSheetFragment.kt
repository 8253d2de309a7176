/*
 * Shows a bottom sheet listing search filter names and hands the chosen name back to the host
 * through IonSearchFilterClicked before closing. When the sheet was given the solution filter set
 * and the status entry is tapped, it fills a second list from Constants.solutionStatusArray and
 * flips the ViewFlipper to that list. A status picked there comes back through the same adapter
 * callback with isStatus true and is then forwarded to the host. setSearchFilterPosition should be
 * called before the view is built, because setupAdapter reads filterName only once. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.calvodex.supportcenterplus.request.listing.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.FragmentSearchFilterBottomSheetBinding
import com.calvodex.supportcenterplus.utils.Constants

class SearchFilterSheetFragment(
    private val ionSearchFilterClicked: IonSearchFilterClicked,
    private val filterArray: Array<String>
) :
    BottomSheetDialogFragment(), SearchFilterAdapter.IonSearchFilterClickedPosition {

    private lateinit var filterAdapter: SearchFilterAdapter
    lateinit var layoutManager: LinearLayoutManager
    private var _fragmentSearchFilterBottomSheetBinding: FragmentSearchFilterBottomSheetBinding? =
        null
    /**
     * Non-null accessor that throws if it is used outside the view's lifetime.
     */
    private val fragmentSearchFilterBottomSheetBinding
        get() = _fragmentSearchFilterBottomSheetBinding!!
    /**
     * These hold the current filter and status names, used to mark the selected row in each list.
     */
    var filterName = ""
    var statusName = ""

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
        _fragmentSearchFilterBottomSheetBinding =
            FragmentSearchFilterBottomSheetBinding.inflate(inflater, container, false)
        return fragmentSearchFilterBottomSheetBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        fragmentSearchFilterBottomSheetBinding.ibClose.setOnClickListener {
            // The close button returns the flipper to its first child, the filter list, rather
            // than dismissing the sheet.
            fragmentSearchFilterBottomSheetBinding.solutionFilterViewflipper.displayedChild = 0
        }
    }

    private fun setupAdapter() {
        // filterName is read here only, so later changes to it are not shown until the view is
        // created again.
        filterAdapter = SearchFilterAdapter(this, filterArray, filterName)
        fragmentSearchFilterBottomSheetBinding.rvSearchFilter.layoutManager = LinearLayoutManager(
            context
        )
        fragmentSearchFilterBottomSheetBinding.rvSearchFilter.adapter = filterAdapter
    }

    override fun onSearchFilterClicked(selected: String, isStatus: Boolean) {
        // The pick is stored in statusName or filterName depending on which list it came from, so
        // reopening the status list marks it.
        if (!isStatus) filterName = selected else statusName = selected
        // The status sub-list opens only when the tapped entry is the status label and the sheet's
        // array equals solution_search_filters, compared element by element.
        if (selected == getString(R.string.scp_mobile_request_status) && filterArray.contentEquals(
                resources.getStringArray(R.array.solution_search_filters)
            )
        ) {
            val filterAdapter = SearchFilterAdapter(this, Constants.solutionStatusArray, statusName)
            layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            fragmentSearchFilterBottomSheetBinding.rvStatus.layoutManager = layoutManager
            fragmentSearchFilterBottomSheetBinding.rvStatus.adapter = filterAdapter
            fragmentSearchFilterBottomSheetBinding.solutionFilterViewflipper.displayedChild = 1
        } else {
            // Every other pick, including a status from the second list, reaches the host as a
            // name alone, without the isStatus flag.
            ionSearchFilterClicked.onSearchFilterClicked(selected)
            dismiss()
        }
    }

    fun setSearchFilterPosition(filterName: String, statusName: String = "") {
        this.filterName = filterName
        this.statusName = statusName
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _fragmentSearchFilterBottomSheetBinding = null
    }

    interface IonSearchFilterClicked {
        fun onSearchFilterClicked(filterName: String)
    }

}
