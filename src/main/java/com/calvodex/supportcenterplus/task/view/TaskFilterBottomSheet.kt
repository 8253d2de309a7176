/*
 * Shows the available task filters in a bottom sheet and records which one the user picks. Callers
 * must call setFilterList and setFilterSwitchListener before the sheet is shown, because
 * onViewCreated hands filterList to TaskFilterAdapter and a selection calls the listener. When
 * TaskFilterAdapter reports a selection, the sheet dismisses itself and compares the chosen id
 * with authenticationManager.currentTaskFilterId. Only a different id is stored there, and the
 * listener learns whether the task list needs reloading. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package com.calvodex.supportcenterplus.task.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.FragmentBottomSheetFilterlistBinding
import com.calvodex.supportcenterplus.task.model.TaskFilterResponse

class TaskFilterBottomSheet : BaseBottomSheetDialogFragment(), TaskFilterAdapter.IFilterUpdateInterface {


    /**
     * Non-null only while the view exists; the binding getter throws if it is used after
     * onDestroyView has cleared this.
     */
    private var viewBinding: FragmentBottomSheetFilterlistBinding? = null
    private val binding get() = viewBinding!!
    /**
     * Must be set through setFilterList before onViewCreated runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var filterList: ArrayList<TaskFilterResponse.ShowAll>
    private lateinit var iFilterSwitchInterface: IFilterSwitchInterface

    interface IFilterSwitchInterface {
        fun onFilterSwitched(updateList: Boolean)
    }

    /**
     * Called by TaskFilterAdapter when a row is tapped. For example, if the stored id is "5" and
     * "7" is picked, "7" is stored and the listener gets true. Picking "5" writes nothing and the
     * listener gets false.
     */
    override fun onFilterItemSelected(filterItem: TaskFilterResponse.ShowAll) {
        dismiss()
        val filterNotEqual =
            !(AppDelegate.getAppDelegate().authenticationManager.currentTaskFilterId == filterItem.id)
        if (filterNotEqual) {
            AppDelegate.getAppDelegate().authenticationManager.currentTaskFilterId = filterItem.id
            iFilterSwitchInterface.onFilterSwitched(true)
        } else {
            iFilterSwitchInterface.onFilterSwitched(false)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setStyle(
            STYLE_NORMAL,
            com.calvodex.supportcenterplus.R.style.AppTheme_BottomSheetDialog_Input
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        viewBinding = FragmentBottomSheetFilterlistBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        val filterLayoutManager = LinearLayoutManager(context)

        binding.tvFilterDialogTitle.text =
            getString(com.calvodex.supportcenterplus.R.string.scp_mobile_request_task_filters)

        binding.rvFilterList.layoutManager = filterLayoutManager

        val filterAdapter = TaskFilterAdapter(requireContext(), filterList, this)

        binding.rvFilterList.adapter = filterAdapter
    }

    fun setFilterSwitchListener(iFilterSwitchInterface: IFilterSwitchInterface) {
        this.iFilterSwitchInterface = iFilterSwitchInterface
    }

    fun setFilterList(filterItem: ArrayList<TaskFilterResponse.ShowAll>) {
        this.filterList = filterItem
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        viewBinding = null
    }
}
