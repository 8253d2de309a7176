/*
 * Presents the filter list in a bottom sheet and changes the app-wide current filter when the user
 * taps one. Callers must call setFilterList before the view is created, because onViewCreated
 * hands filterList to a FilterSelectionAdapter. They must also call setFilterSwitchListener before
 * any tap; both fields are lateinit and throw if read while unset. A tap comes back from the
 * adapter, dismisses the sheet, writes the new id only when it differs, and tells the listener
 * whether the list needs refreshing.
 */
package com.calvodex.supportcenterplus.filter.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.FragmentBottomSheetFilterlistBinding
import com.calvodex.supportcenterplus.filter.model.FilterItem

class FilterSwitchBottomSheet :
    BottomSheetDialogFragment(),
    FilterSelectionAdapter.IFilterUpdateInterface {

    private var _fragmentBottomSheetFilterlistBinding: FragmentBottomSheetFilterlistBinding? = null
    /**
     * Non-null access to the binding, usable only between onCreateView and onDestroyView; outside
     * that span the !! throws.
     */
    private val fragmentBottomSheetFilterlistBinding get() = _fragmentBottomSheetFilterlistBinding!!
    private lateinit var iFilterSwitchInterface: IFilterSwitchInterface
    private lateinit var filterList: ArrayList<FilterItem>

    /**
     * The sheet is dismissed before the listener is notified. Picking the filter that is already
     * current passes false and leaves currentFilterId as it was.
     */
    override fun onFilterItemSelected(filterItem: FilterItem) {
        dismiss()
        if (AppDelegate.getAppDelegate().authenticationManager.currentFilterId != filterItem.viewId) {
            AppDelegate.getAppDelegate().authenticationManager.currentFilterId = filterItem.viewId
            iFilterSwitchInterface.onFilterSwitched(true)
        } else {
            iFilterSwitchInterface.onFilterSwitched(false)
        }
    }

    interface IFilterSwitchInterface {
        fun onFilterSwitched(updateList: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _fragmentBottomSheetFilterlistBinding = FragmentBottomSheetFilterlistBinding.inflate(inflater, container, false)
        return fragmentBottomSheetFilterlistBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manager = LinearLayoutManager(context)
        fragmentBottomSheetFilterlistBinding.tvFilterDialogTitle.text =
            getString(R.string.scp_mobile_request_request_filters)
        fragmentBottomSheetFilterlistBinding.rvFilterList.layoutManager = manager
        val adapter = FilterSelectionAdapter(requireContext(), filterList, this)
        fragmentBottomSheetFilterlistBinding.rvFilterList.adapter = adapter
    }
    
    fun setFilterSwitchListener(iFilterSwitchInterface: IFilterSwitchInterface) {
        this.iFilterSwitchInterface = iFilterSwitchInterface
    }

    fun setFilterList(filterItem: ArrayList<FilterItem>) {
        filterList = filterItem
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here stops the fragment from keeping a reference to the destroyed
        // view hierarchy.
        _fragmentBottomSheetFilterlistBinding = null
    }
}
