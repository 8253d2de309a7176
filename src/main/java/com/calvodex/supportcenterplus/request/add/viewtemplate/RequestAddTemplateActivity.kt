/*
 * Shows a paged, searchable list of request templates and hands the chosen template back to the
 * screen that opened it. onCreate builds a RecyclerView that shows the template adapter followed
 * by a footer adapter for the pagination state. It then connects swipe-to-refresh, scroll paging
 * and search to the shared RequestViewModel. Two LiveData streams drive the screen:
 * requestApiState switches between the list, loading and empty/error views, and
 * requestTemplateList fills the adapter. The paging offset lives in viewModel.currentItemPosition,
 * and both refresh and every new search query reset it to 0. Tapping a template asks for
 * confirmation, then finishes with result code 100 and the template id and name.
 */
package com.calvodex.supportcenterplus.request.add.viewtemplate

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityRequestAddTemplateBinding
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.utils.PaginationScrollListener
import com.calvodex.supportcenterplus.utils.RecyclerViewFooterAdapter
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents

class RequestAddTemplateActivity : BaseActivity(),
    RequestTemplateAdapter.IOnRequestTemplateListClick {
    /**
     * The view model is obtained through ViewModelProviders, so it outlives activity recreation,
     * and the null check at the end of onCreate relies on that.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(RequestViewModel::class.java) }
    private lateinit var requestTemplateAdapter: RequestTemplateAdapter
    private lateinit var footAdapter: RecyclerViewFooterAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var requestAddTemplateBinding: ActivityRequestAddTemplateBinding
    /**
     * Set only when a non-empty query is typed, and cleared after any finished or failed load. It
     * only decides which icon an EMPTY result shows.
     */
    private var isSearch = false
    /**
     * One-shot flag: after a refresh or a new query, the next list submission jumps to the top and
     * clears it, so appended pages keep the user's scroll position.
     */
    private var scrollToTop = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestAddTemplateBinding =
            ActivityRequestAddTemplateBinding.inflate(layoutInflater)
        setContentView(requestAddTemplateBinding.root)
        setupToolbar()
        setupSwipeRefresh()
        // Must run before setupScrollListener and setupTemplateObserver, because those read the
        // lateinit layoutManager and adapters; reading them earlier throws
        // UninitializedPropertyAccessException.
        setupRequestTemplateAdapter()
        setupScrollListener()
        setupSearchView()
        setupTemplateObserver()
        // Paging restarts from zero only when the screen is created without a list kept from
        // before.
        // The fetch runs only when the view model holds no state yet, so a recreated activity
        // reuses the loaded list instead of requesting it again.
        if (viewModel.requestApiState.value == null) {
            viewModel.currentItemPosition = 0
            viewModel.getRequestTemplateList(viewModel.currentItemPosition, false)
        }

    }

    private fun setupSwipeRefresh() {
        requestAddTemplateBinding.swipeRefreshTemplates.setOnRefreshListener {
            viewModel.currentItemPosition = 0
            viewModel.getRequestTemplateList(viewModel.currentItemPosition, false)
            // isRefresh keeps the RUNNING branch from swapping the list for the full loading
            // layout while the swipe spinner is already showing.
            viewModel.isRefresh = true
            scrollToTop = true
        }
    }

    private fun setupToolbar() {
        requestAddTemplateBinding.requestTemplateAddIbClose.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupTemplateObserver() {
        viewModel.requestApiState.observe(this) {
            handleRequestApiStatus(it)
        }
        viewModel.requestTemplateList.observe(this) {
            // An empty list is ignored, so the adapter keeps its old rows; the empty state is
            // shown through requestApiState instead.
            if (it.isEmpty()) return@observe
            requestTemplateAdapter.hasMoreRows = viewModel.hasMoreRows
            // The scroll runs in the commit callback, so it happens after the diffed list is
            // applied rather than against the old rows.
            requestTemplateAdapter.submitList(it) {
                if (scrollToTop) {
                    requestAddTemplateBinding.rvAddRequestTemplate.scrollToPosition(0)
                    scrollToTop = false
                }
            }
        }
    }

    private fun handleRequestApiStatus(status: PaginationNetworkState?) {
        // Each state is also sent to the footer as a one-item list, so the footer row below the
        // templates can show progress or errors.
        status?.let { footAdapter.submitList(listOf(it)) }
        when (status!!.status) {
            PaginationStatus.RUNNING -> {
                if (!viewModel.isRefresh) {
                    requestAddTemplateBinding.rvAddRequestTemplate.visibility = View.GONE
                    requestAddTemplateBinding.requestTemplateLayLoading.root.visibility =
                        View.VISIBLE
                    requestAddTemplateBinding.requestTemplateLayEmptyMessage.root.visibility =
                        View.GONE
                }
            }
            // Nothing changes here: the list stays visible and only the footer, updated above,
            // shows the failed page.
            PaginationStatus.FAILED_LOADMORE -> {

            }
            PaginationStatus.LOADMORE -> {
                requestAddTemplateBinding.rvAddRequestTemplate.visibility = View.VISIBLE
                requestAddTemplateBinding.requestTemplateLayLoading.root.visibility = View.GONE
                requestAddTemplateBinding.requestTemplateLayEmptyMessage.root.visibility = View.GONE

            }
            // All three outcomes share the empty-message layout; the state itself supplies the
            // icon and text, and both spinners are stopped.
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                requestAddTemplateBinding.swipeRefreshTemplates.isRefreshing = false
                requestAddTemplateBinding.rvAddRequestTemplate.visibility = View.GONE
                requestAddTemplateBinding.requestTemplateLayLoading.root.visibility = View.GONE
                requestAddTemplateBinding.requestTemplateLayEmptyMessage.root.visibility =
                    View.VISIBLE
                // For example, a search for a word with no matches gives EMPTY while isSearch is
                // true, so the search-empty icon replaces status.imageRes.
                if (status.status == PaginationStatus.EMPTY && isSearch)
                    requestAddTemplateBinding.requestTemplateLayEmptyMessage.ivErrorIcon.setImageResource(
                        R.drawable.ic_search_empty
                    )
                else requestAddTemplateBinding.requestTemplateLayEmptyMessage.ivErrorIcon.setImageResource(
                    status.imageRes
                )
                requestAddTemplateBinding.requestTemplateLayEmptyMessage.tvErrorMessage.setText(
                    status.message
                )
                isSearch = false
                // These server messages mean the session is no longer valid
                if (status.message == "Support Rep key in the request is invalid. Unable to authenticate." || status.message == "Roles for the current user had changed. Login again."
                ) logoutDialog(status.message)
                requestAddTemplateBinding.templateSearchView.isLoading = false
            }
            else -> {
                requestAddTemplateBinding.swipeRefreshTemplates.isRefreshing = false
                requestAddTemplateBinding.rvAddRequestTemplate.visibility = View.VISIBLE
                requestAddTemplateBinding.requestTemplateLayLoading.root.visibility = View.GONE
                requestAddTemplateBinding.requestTemplateLayEmptyMessage.root.visibility = View.GONE
                isSearch = false
                requestAddTemplateBinding.templateSearchView.isLoading = false
            }
        }
    }

    private fun setupScrollListener() {
        requestAddTemplateBinding.rvAddRequestTemplate.addOnScrollListener(object :
            PaginationScrollListener(layoutManager) {

            override fun hasMoreRows(): Boolean = viewModel.hasMoreRows

            override fun isLoading(): Boolean = viewModel.isLoading

            override fun loadMoreItems() {
                // Paging only continues when the view model reports more rows and the list already
                // has items; otherwise the adapter is told there are no more rows.
                if (hasMoreRows() && requestTemplateAdapter.itemCount != 0) {
                    requestTemplateAdapter.hasMoreRows = true
                    // Worked example: with currentItemPosition 0 and a fetchCount of 10, the
                    // offset becomes 10 and the request asks for rows starting at 11.
                    viewModel.currentItemPosition += viewModel.fetchCount
                    requestTemplateAdapter.currentItemPosition = viewModel.currentItemPosition
                    // A blank query pages the full template list; any other query pages the search
                    // results for that same query.
                    val query = requestAddTemplateBinding.templateSearchView.query.toString()
                    if (query.isBlank()) viewModel.getRequestTemplateList(
                        viewModel.currentItemPosition + 1,
                        true
                    )
                    else viewModel.getSearchTemplate(viewModel.currentItemPosition + 1, query)
                } else requestTemplateAdapter.hasMoreRows = false
            }

        })
    }

    private fun setupSearchView() {
        requestAddTemplateBinding.templateSearchView.setBackgroundResource(R.drawable.custom_search_view_elliptical)
        requestAddTemplateBinding.templateSearchView.searchIconDrawableResource = R.drawable.ic_search
        // Every query change restarts paging at 0 in both the view model and the adapter and turns
        // on the search loading indicator. Swipe-to-refresh is only allowed while the query is
        // empty; the view model then runs the search.
        requestAddTemplateBinding.templateSearchView.onQueryTextListener = {
            ZAnalyticsEvents.addEvent(ZAEvents.CreateRequestForm.SearchTemplate)
            if (it != "")
                isSearch = true
            requestAddTemplateBinding.swipeRefreshTemplates.isEnabled = it == ""
            requestTemplateAdapter.hasMoreRows = false
            viewModel.currentItemPosition = 0
            requestTemplateAdapter.currentItemPosition = 0
            requestAddTemplateBinding.templateSearchView.isLoading = true
            viewModel.updateTemplateSearchQuery(it)
            scrollToTop = true
        }
    }

    private fun setupRequestTemplateAdapter() {
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        requestAddTemplateBinding.rvAddRequestTemplate.layoutManager = layoutManager
        requestTemplateAdapter = RequestTemplateAdapter(this)
        footAdapter = RecyclerViewFooterAdapter(true, true, null)
        // ConcatAdapter shows all template rows first and the single footer row last.
        val concatAdapter = ConcatAdapter(requestTemplateAdapter, footAdapter)
        requestAddTemplateBinding.rvAddRequestTemplate.adapter = concatAdapter
    }

    private fun templateChangeAlert(templateId: String, templateName: String) {
        MaterialAlertDialogBuilder(this, R.style.MyDialogTheme)
            .setTitle(getString(R.string.scp_mobile_request_add_change_template))
            .setMessage(getString(R.string.scp_mobile_request_add_change_template_confirmation))
            .setPositiveButton(getString(R.string.scp_mobile_general_change)) { dialog, _ ->
                ZAnalyticsEvents.addEvent(ZAEvents.CreateRequestForm.ChangeTemplate)
                // The chosen id and name go back under the keys "template_id" and "template_name"
                // with result code 100, for the activity that started this one for a result.
                val intent = Intent()
                intent.putExtra("template_id", templateId)
                intent.putExtra("template_name", templateName)
                setResult(100, intent)
                // The activity is finished before the dialog is dismissed, so the result is
                // already set when the screen closes.
                finish()
                dialog!!.dismiss()
            }
            .setNegativeButton(getString(R.string.scp_mobile_general_cancel)) { dialog, _ ->
                dialog!!.dismiss()
            }.create().apply {
                setCancelable(true)
            }.show()
    }

    /**
     * A tap returns nothing by itself; the result is only set if the user confirms in the dialog.
     */
    override fun onTemplateItemClicked(templateId: String, templateName: String) =
        templateChangeAlert(templateId, templateName)
}
