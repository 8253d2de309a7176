/*
 * Shows request templates in a paged list with search and returns the picked template's id and
 * name to the caller as an activity result. The view model owns the paging offset, loading and
 * more-rows flags, and the template list. The activity observes that list and a pagination state,
 * and switches between the list, a loading layout and an empty or error layout. A ConcatAdapter
 * puts a footer after the templates, and the footer gets each new pagination state. onCreate wires
 * everything up before it starts the first load, and the adapter setup must run before the scroll
 * listener because that listener reads layoutManager.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewtemplate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityRequestAddTemplateBinding
import com.calvodex.supportcenterplus.request.add.v11.viewmodel.RequestAddTemplateViewModel
import com.calvodex.supportcenterplus.utils.PaginationScrollListener
import com.calvodex.supportcenterplus.utils.RecyclerViewFooterAdapter
import com.calvodex.supportcenterplus.utils.ZAEvents
import com.zoho.apptics.analytics.AppticsEvents

class RequestAddTemplateActivity : BaseActivity(), RequestTemplateAdapter.IOnRequestTemplateListClick {

    private lateinit var binding: ActivityRequestAddTemplateBinding
    private val viewModel: RequestAddTemplateViewModel by viewModels()
    /**
     * Set when a non-empty query is entered so an EMPTY result shows the search-empty icon, and
     * cleared again once a final EMPTY, NO_NETWORK, FAILED or default state is handled.
     */
    private var isSearch = false
    private lateinit var requestTemplateAdapter: RequestTemplateAdapter
    private lateinit var footAdapter: RecyclerViewFooterAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * One-shot flag: refresh and search set it, and the next non-empty list commit scrolls to the
     * top and clears it, so paging loads never jump the list.
     */
    private var scrollToTop = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRequestAddTemplateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupSwipeRefresh()
        setupRequestTemplateAdapter()
        setupScrollListener()
        setupSearchView()
        setupTemplateObserver()
        // The offset starts from the first page only when no state exists yet. Retained state
        // keeps its offset.
        if (viewModel.requestTemplateApiState.value == null) {
            viewModel.currentItemPosition = 0
        }
        // Loads the first page only when no state has been kept, for example on a fresh start; if
        // a state is already kept, the list and offset stay as they were.
        if (viewModel.requestTemplateApiState.value == null) {
            viewModel.getRequestTemplateList(viewModel.currentItemPosition, false)
        }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefreshTemplates.setOnRefreshListener {
            // Refresh restarts paging at offset 0; isRefresh keeps the RUNNING branch from hiding
            // the list while the swipe spinner is shown.
            viewModel.currentItemPosition = 0
            viewModel.getRequestTemplateList(viewModel.currentItemPosition, false)
            viewModel.isRefresh = true
            scrollToTop = true
        }
    }

    private fun setupToolbar() {
        binding.requestTemplateAddIbClose.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun setupTemplateObserver() {
        viewModel.requestTemplateApiState.observe(this){ res->
            handleRequestTemplateApiStatus(res)
        }
        viewModel.requestTemplateList.observe(this) { templates ->
            if (templates.isNotEmpty()) {
                requestTemplateAdapter.hasMoreRows = viewModel.hasMoreRows
                // Scrolling happens in the commit callback so it runs after the diff has been
                // applied to the adapter.
                requestTemplateAdapter.submitList(templates) {
                    if (scrollToTop) {
                        binding.rvAddRequestTemplate.scrollToPosition(0)
                        scrollToTop = false
                    }
                }
            }
        }
    }

    fun handleRequestTemplateApiStatus(paginationState: PaginationNetworkState?) {
        // The footer gets a one-item list holding the current state; a null state leaves the
        // footer as it was.
        paginationState?.let {
            footAdapter.submitList(listOf(it))
        }
        // A null state has a null status and so falls to the else branch, which shows the list.
        when (paginationState?.status) {
            PaginationStatus.RUNNING -> {
                // During a swipe refresh the list stays on screen and only first or search loads
                // switch to the full-screen loader.
                if (!viewModel.isRefresh) {
                    binding.apply {
                        rvAddRequestTemplate.visibility = View.GONE
                        requestTemplateLayLoading.root.visibility = View.VISIBLE
                        requestTemplateLayEmptyMessage.root.visibility = View.GONE
                        templateSearchView.isLoading = true
                    }
                }
            }

            PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK, PaginationStatus.FAILED -> {
                binding.apply {
                    swipeRefreshTemplates.isRefreshing = false
                    rvAddRequestTemplate.visibility = View.GONE
                    requestTemplateLayLoading.root.visibility = View.GONE
                    requestTemplateLayEmptyMessage.root.visibility = View.VISIBLE
                    // The search-empty icon is used only for an EMPTY result of a search; every
                    // other failure uses the icon carried by the state.
                    if (paginationState.status == PaginationStatus.EMPTY && isSearch) {
                        requestTemplateLayEmptyMessage.ivErrorIcon.setImageResource(R.drawable.ic_search_empty)
                    } else {
                        requestTemplateLayEmptyMessage.ivErrorIcon.setImageResource(paginationState.imageRes)
                    }
                    requestTemplateLayEmptyMessage.tvErrorMessage.setText(paginationState.message)
                    isSearch = false
                    templateSearchView.isLoading = false
                }
            }

            // Paging loads keep the list visible and leave the swipe spinner and search loader as
            // they are.
            PaginationStatus.LOADMORE -> {
                binding.apply {
                    rvAddRequestTemplate.visibility = View.VISIBLE
                    requestTemplateLayLoading.root.visibility = View.GONE
                    requestTemplateLayEmptyMessage.root.visibility = View.GONE

                }
            }

            PaginationStatus.LOGOUT -> {
                binding.apply {
                    rvAddRequestTemplate.visibility = View.GONE
                    requestTemplateLayLoading.root.visibility = View.GONE
                    requestTemplateLayEmptyMessage.root.visibility = View.GONE
                    // Falls back to the logout confirmation text when the state carries no
                    // message.
                    val message = paginationState.message
                        ?: getString(R.string.scp_mobile_settings_logout_confirmation)
                    logoutDialog(message)
                    templateSearchView.isLoading = false
                }
            }

            else -> {
                binding.apply {
                    swipeRefreshTemplates.isRefreshing = false
                    rvAddRequestTemplate.visibility = View.VISIBLE
                    requestTemplateLayLoading.root.visibility = View.GONE
                    requestTemplateLayEmptyMessage.root.visibility = View.GONE
                    isSearch = false
                    templateSearchView.isLoading = false
                }
            }
        }
    }

    private fun setupScrollListener() {
        binding.rvAddRequestTemplate.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun isLoading(): Boolean =
                viewModel.isLoading

            override fun hasMoreRows(): Boolean {
                return viewModel.hasMoreRows
            }

            override fun loadMoreItems() {
                // The itemCount check stops paging before the first page has arrived. Example:
                // offset 0 and fetchCount 10 give offset 10, and the request starts at 11, so
                // start indexes are the offset plus one.
                if (hasMoreRows() && requestTemplateAdapter.itemCount != 0) {
                    requestTemplateAdapter.hasMoreRows = true
                    viewModel.currentItemPosition =
                        viewModel.currentItemPosition + viewModel.fetchCount
                    requestTemplateAdapter.currentItemPosition = viewModel.currentItemPosition
                    // A non-blank query pages through search results, and otherwise the plain list
                    // is paged; both use the same offset.
                    if (binding.templateSearchView.query.toString().isNotBlank()) {
                        viewModel.getSearchTemplate(
                            viewModel.currentItemPosition + 1,
                            binding.templateSearchView.query.toString()
                        )
                    } else {
                        viewModel.getRequestTemplateList(viewModel.currentItemPosition + 1, true)
                    }
                } else {
                    requestTemplateAdapter.hasMoreRows = false
                }
            }

        })
    }

    private fun setupSearchView() {
        binding.templateSearchView.setBackgroundResource(R.drawable.custom_search_view_elliptical)
        binding.templateSearchView.searchIconDrawableResource = R.drawable.ic_search
        // A new query resets the offset on both the view model and the adapter, so results start
        // again from the first page.
        binding.templateSearchView.onQueryTextListener = { query ->
            AppticsEvents.addEvent(ZAEvents.CreateRequestForm.SearchTemplate)
            if (query != "") {
                isSearch = true
            }
            binding.swipeRefreshTemplates.isEnabled = query == ""
            requestTemplateAdapter.hasMoreRows = false
            viewModel.currentItemPosition = 0
            requestTemplateAdapter.currentItemPosition = 0
            viewModel.updateTemplateSearchQuery(query)
            scrollToTop = true
        }
    }

    private fun setupRequestTemplateAdapter() {
        // Assigned here because setupScrollListener passes this same instance to the pagination
        // listener.
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvAddRequestTemplate.layoutManager = layoutManager
        requestTemplateAdapter = RequestTemplateAdapter(this)
        // Listed second in the ConcatAdapter so the footer sits after all template rows.
        footAdapter = RecyclerViewFooterAdapter(true, true, null)
        val concatAdapter = ConcatAdapter(requestTemplateAdapter, footAdapter)
        binding.rvAddRequestTemplate.adapter = concatAdapter
    }

    private fun templateChangeAlert(templateId: String, templateName: String) {
        // The Change button returns the same result extras as a direct selection, then finishes;
        // Cancel only closes the dialog and leaves the current selection.
        val builder = MaterialAlertDialogBuilder(this, R.style.MyDialogTheme).setTitle(getString(R.string.scp_mobile_request_add_change_template))
            .setMessage(getString(R.string.scp_mobile_request_add_change_template_confirmation))
            .setPositiveButton(getString(R.string.scp_mobile_general_change)) { dialog, _ ->
                AppticsEvents.addEvent(ZAEvents.CreateRequestForm.ChangeTemplate)
                val intent = Intent()
                intent.putExtra("template_id", templateId)
                intent.putExtra("template_name", templateName)
                setResult(Activity.RESULT_OK, intent)
                finish()
                dialog.dismiss()
            }.setNegativeButton(getString(R.string.scp_mobile_general_cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        val dialog: AlertDialog = builder.create()
        dialog.setCancelable(true)
        dialog.show()
    }

    override fun onTemplateItemClicked(templateId: String, templateName: String) {
        // Switching away from an already selected template needs confirmation
        val selectedTemplateId = intent.getStringExtra("selectedTemplateId").orEmpty()
        if(selectedTemplateId.isNotEmpty() && selectedTemplateId != templateId) {
            templateChangeAlert(templateId, templateName)
        } else {
            val intent = Intent()
            intent.putExtra("template_id", templateId)
            intent.putExtra("template_name", templateName)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
