/*
 * Shows a full-screen dialog that loads a list of resources through PickResourcesViewModel and
 * pages through them, one ResourceDetailFragment per item, in a ViewPager2. readArguments copies
 * the launch arguments into the view model and the fragment. The network LiveData observer then
 * builds the pager once the load succeeds, or shows an error view if it fails. Picking an item
 * from a page updates the view model's selection. In single-select mode the dialog reports that
 * pick at once and closes; in multi-select mode it waits for the Done button.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.LayoutResourceDetailsViewBinding
import com.calvodex.supportcenterplus.network.NetworkStatus

class ViewResourcesDetailsFragment : DialogFragment() {

    /**
     * Must be set before the first page is selected, since the page callback calls it unguarded.
     * A fragment shown without it makes its own in onViewCreated.
     */
    lateinit var uiUtils: UiUtils
    /**
     * Receives the final selection through onSCPItemSelected(fieldKey, selectedItems) and seeds
     * the initial selection through getSelectedItems; when it is null, nothing is seeded or
     * reported.
     */
    var iSCPItemSelectionHolder: IPickResourcesInteraction? = null

    private lateinit var binding: LayoutResourceDetailsViewBinding
    private val viewModel by lazy {
        ViewModelProvider(this).get(PickResourcesViewModel::class.java)
    }

    private var resourceDetailsPageAdapter: ResourceDetailsViewAdapter? = null
    /**
     * Id of the item whose page opens first; it is an empty string when the argument is missing.
     */
    private lateinit var checkedItemId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog and its window are created.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutResourceDetailsViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::uiUtils.isInitialized) uiUtils = UiUtils(requireContext())

        // This must run before the selection is seeded below, because getSelectedItems is keyed by
        // viewModel.fieldKey, which is filled here.
        readArguments()

        iSCPItemSelectionHolder?.apply {
            viewModel.initiateSelectedItems(getSelectedItems(viewModel.fieldKey))
        }

        binding.emptyViewLayoutInclude.emptyViewLayout.visibility = View.GONE

        // In multi-select mode the title bar shows the current selection; in single-select mode it
        // only takes the primary color.
        if (viewModel.isMultiSelect)
            setSelection()
        else
            binding.layTitle.setBackgroundColor(requireContext().getColorFromAttribute(R.attr.colorPrimary))

        if (viewModel.isMultiSelect)
            binding.btnDone.visibility = View.VISIBLE
        else
            binding.btnDone.visibility = View.GONE

        // The button is shown only in multi-select mode; it hands back the whole selection and
        // closes the dialog.
        binding.btnDone.setOnClickListener {
            iSCPItemSelectionHolder?.onSCPItemSelected(viewModel.fieldKey, viewModel.selectedItems)
            dismiss()
        }

        // The observer is bound to the view lifecycle, so it stops once the view is destroyed; an
        // error without a message falls back to a generic string.
        viewModel.netWorkStateLiveData.observe(viewLifecycleOwner) {
            when (it.state) {
                NetworkStatus.LOADING -> {
                    binding.progressBar.visibility = View.VISIBLE
                }

                NetworkStatus.SUCCESS -> {
                    binding.progressBar.visibility = View.GONE
                    handleResponseWithImages()
                }

                NetworkStatus.ERROR -> {
                    binding.progressBar.visibility = View.GONE
                    it.exception?.message?.apply {
                        setErrorMessage(this)
                    } ?: run {
                        setErrorMessage(getString(R.string.problem_try_again))
                    }
                }

                else -> {}
            }
        }

        // The load starts only after the observer above is attached.
        viewModel.runGetResponseTask()
    }


    /**
     * Each missing argument falls back to an empty string, or to false for the multi-select flag.
     */
    private fun readArguments() {
        checkedItemId = arguments?.getString("checked_item") ?: ""
        viewModel.apiUrlString = arguments?.getString("api") ?: ""
        viewModel.inputData = arguments?.getString("input_data") ?: ""
        viewModel.fieldName = arguments?.getString("field_name") ?: ""
        viewModel.fieldKey = arguments?.getString("field_key") ?: ""
        viewModel.isMultiSelect = arguments?.getBoolean("is_multi_select")?:false
    }

    /**
     * Runs on each SUCCESS state and builds a fresh adapter that reads the view model's current
     * itemList.
     */
    private fun handleResponseWithImages() {

        binding.vpResources.apply {
            visibility = View.VISIBLE
            resourceDetailsPageAdapter = ResourceDetailsViewAdapter(this@ViewResourcesDetailsFragment)
            adapter = resourceDetailsPageAdapter
            clipToPadding = false
            val pageMarginPx = requireContext().convertDpToPx(16f).toInt()
            setPageTransformer(MarginPageTransformer(pageMarginPx))
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Positions are 0-based, so the first of 5 pages shows "1 of 5".
                    uiUtils.showSnackBar(binding.layTitle, "${position + 1} of ${viewModel.itemList.size}")
                }
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {}

                override fun onPageScrollStateChanged(state: Int) {}
            })
            // ViewPager2 rejects an offscreen limit of 0, which an empty list would give
            offscreenPageLimit = viewModel.itemList.size.coerceAtLeast(1)
            // Opens on the page of checkedItemId if it is found, otherwise on the first page, with
            // a smooth scroll.
            setCurrentItem(if(getCurrentPosition() != -1) getCurrentPosition() else 0,true)
        }
    }


    private fun setErrorMessage(errorMessage: String) {
        // An error can arrive before onCreateView has inflated the binding, so the update is
        // skipped in that case.
        if (::binding.isInitialized) {
            binding.emptyViewLayoutInclude.apply {
                emptyViewLayout.visibility = View.VISIBLE
                emptyImage.setImageResource(R.drawable.ic_something_went_wrong)
                noItems.text = errorMessage
            }
        }
    }

    /**
     * Linear search that returns the first index whose id matches, or -1; for example, ids [a, b,
     * c] with "b" checked give 1.
     */
    private fun getCurrentPosition(): Int {
        viewModel.itemList.forEachIndexed { index, item ->
            if(item.id == checkedItemId)
                return index
        }
        return -1
    }

    /**
     * getItemCount reads itemList on every call, so the page count follows the view model's list.
     */
    inner class ResourceDetailsViewAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int {
            return viewModel.itemList.size
        }

        /**
         * id and name must be non-null. Each page also gets its position, so its callbacks can
         * refer back to the right entry in itemList.
         */
        override fun createFragment(position: Int): Fragment {
            val item = viewModel.itemList[position]
            val fragment = if (viewModel.isMultiSelect) {
                ResourceDetailFragment.newInstance(
                    item.id!!,
                    item.name!!,
                    item.images as ArrayList<String>,
                    item.description,
                    position,
                    viewModel.apiUrlString,
                    viewModel.inputData,
                    viewModel.selectedItems.containsItem(item)
                )
            } else {
                ResourceDetailFragment.newInstance(
                    item.id!!,
                    item.name!!,
                    item.images as ArrayList<String>,
                    item.description,
                    position,
                    viewModel.apiUrlString,
                    viewModel.inputData,
                    viewModel.selectedItems.containsItem(item)
                )
            }
            // Writes the new description into the shared list and refreshes every page.
            fragment.setDescriptionCallBack { itemPosition, description ->
                viewModel.itemList[itemPosition].description = description
                notifyDataSetChanged()
            }
            // Adds the item to the view model's selection. Multi-select only refreshes the title,
            // while single-select returns at once.
            fragment.setOnItemSelectedCallBack { id, name ->
                viewModel.updateSelectedItem(SCPItemWithInternalName(id, name))
                if (viewModel.isMultiSelect){
                    setSelection()
                }
                else {
                    iSCPItemSelectionHolder?.onSCPItemSelected(viewModel.fieldKey, viewModel.selectedItems)
                    dismiss()
                }
            }
            return fragment
        }
    }

    /**
     * An empty selection restores the primary color and the detail title; otherwise the bar turns
     * white and shows the count, for example "3 Selected" for three items.
     */
    private fun setSelection() {
        if(viewModel.selectedItems.isEmpty()) {
            binding.layTitle.setBackgroundColor(requireContext().getColorFromAttribute(R.attr.colorPrimary))
            binding.tvTitle.text = getString(R.string.req_asset_detail_title)
        }else{
            binding.layTitle.setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.white))
            binding.tvTitle.text = "${viewModel.selectedItems.size} Selected"
        }
    }

    companion object {
        /**
         * Stores the arguments under the same keys readArguments reads; a null inputData comes
         * back as an empty string.
         */
        fun newInstance(
            fieldKey: String,
            fieldName: String,
            apiUrl: String,
            checkedItemId: String,
            isMultiSelect: Boolean,
            inputData: String?
        ): ViewResourcesDetailsFragment {
            val fragment = ViewResourcesDetailsFragment()
            val args = Bundle()
            args.putString("field_key", fieldKey)
            args.putString("field_name", fieldName)
            args.putString("api", apiUrl)
            args.putString("checked_item",checkedItemId)
            args.putBoolean("is_multi_select",isMultiSelect)
            args.putString("input_data",inputData)
            fragment.arguments = args
            return fragment
        }
    }
}
