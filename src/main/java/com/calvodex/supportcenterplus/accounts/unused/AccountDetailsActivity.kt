/*
 * Shows details for one account. It reads the account id and name from the launching intent, puts
 * the name in the toolbar title, and asks AccountsViewModel for the account's details. Two
 * LiveData streams drive the screen: accountApiState switches between the loading, error/empty and
 * content views, while accountDetailsList feeds rows into AccountDetailsAdapter. The adapter must
 * exist before the observers are registered, and the fetch starts only once per ViewModel.
 */
package com.calvodex.supportcenterplus.accounts.unused

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.supportcenterplus.accounts.view.AccountDetailsAdapter
import com.calvodex.supportcenterplus.accounts.viewmodel.AccountsViewModel
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.databinding.ActivityAccountDetailsBinding

class AccountDetailsActivity : AppCompatActivity() {

    var accountId: String = ""
    var accountName: String = ""
    private lateinit var viewModel: AccountsViewModel
    private lateinit var accountDetailsBinding: ActivityAccountDetailsBinding
    private lateinit var accountDetailsAdapter: AccountDetailsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountDetailsBinding = ActivityAccountDetailsBinding.inflate(layoutInflater)
        setContentView(accountDetailsBinding.root)
        // Both extras are required: if "id" or "name" is missing, getStringExtra returns null and
        // the !! throws.
        accountId = intent.getStringExtra("id")!!
        accountName = intent.getStringExtra("name")!!
        // The ViewModel is scoped to this activity and outlives recreation such as rotation, so
        // any state already loaded is kept.
        viewModel = ViewModelProviders.of(this).get(AccountsViewModel::class.java)
        setupToolbar()
        // The adapter must be created before the observers are attached, because the list observer
        // writes into the lateinit adapter.
        setupAdapter()
        setupObservers()
        // A non-null state means a request already ran for this ViewModel. After recreation the
        // observers replay the last state instead of fetching again.
        if (viewModel.accountApiState.value == null) {
            viewModel.getAccountDetail(accountId)
        }
    }

    private fun setupObservers() {
        viewModel.accountApiState.observe(this) {
            handleRequestApiStatus(it)
        }
        viewModel.accountDetailsList.observe(this) {
            accountDetailsAdapter.setData(it)
        }
    }

    /**
     * For each status, exactly one of the loading panel, the message panel or the list is visible.
     * Any status not named below is treated as loaded content.
     */
    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState?) {
        when (paginationNetworkState!!.status) {
            PaginationStatus.RUNNING -> {
                accountDetailsBinding.apply {
                    accountDetailsRecyclerView.visibility = View.GONE
                    accountDetailsLayLoading.root.visibility = View.VISIBLE
                    accountDetailsLayEmptyMessage.root.visibility = View.GONE
                }
            }
            // Empty, failed and offline results share the message panel, which takes its icon and
            // text from the state itself.
            PaginationStatus.EMPTY, PaginationStatus.FAILED, PaginationStatus.NO_NETWORK -> {
                accountDetailsBinding.apply {
                    accountDetailsLayout.visibility = View.VISIBLE
                    accountDetailsRecyclerView.visibility = View.GONE
                    accountDetailsLayLoading.root.visibility = View.GONE
                    accountDetailsLayEmptyMessage.root.visibility = View.VISIBLE
                    accountDetailsLayEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                    accountDetailsLayEmptyMessage.tvErrorMessage.text = paginationNetworkState.message
                }

            }
            else -> {
                accountDetailsBinding.apply {
                    accountDetailsLayout.visibility = View.VISIBLE
                    accountDetailsRecyclerView.visibility = View.VISIBLE
                    accountDetailsLayLoading.root.visibility = View.GONE
                    accountDetailsLayEmptyMessage.root.visibility = View.GONE
                }
            }
        }
    }

    private fun setupAdapter() {
        accountDetailsAdapter = AccountDetailsAdapter()
        accountDetailsBinding.accountDetailsRecyclerView.layoutManager = LinearLayoutManager(this)
        accountDetailsBinding.accountDetailsRecyclerView.adapter = accountDetailsAdapter
    }

    private fun setupToolbar() {
        accountDetailsBinding.tvAccountDetailsToolbarTitle.text = accountName
        accountDetailsBinding.accountDetailsBackArrow.setOnClickListener { onBackPressed() }
    }
}
