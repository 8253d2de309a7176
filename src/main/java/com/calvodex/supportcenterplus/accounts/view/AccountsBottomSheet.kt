/*
 * Bottom sheet showing one account: a header with the account name and an initial-letter avatar,
 * and a list of detail rows. onViewCreated reads the id, name and optional sub-account from the
 * fragment arguments, gets the AccountsViewModel, then wires the observers and the adapter and
 * asks for the details. The view model reports two things: a request state that switches between
 * the loading, error and details layouts, and a list of rows. Those rows are appended to
 * accountDetails after any sub-account row and pushed to AccountDetailsAdapter.
 */
package com.calvodex.supportcenterplus.accounts.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.accounts.viewmodel.AccountsViewModel
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.FragmentAccountsBottomSheetBinding
import com.calvodex.supportcenterplus.utils.ColorGenerator
import com.calvodex.supportcenterplus.utils.TextDrawable

class AccountsBottomSheet : BaseBottomSheetDialogFragment()
 {

    private lateinit var viewModel: AccountsViewModel
    private lateinit var accountDetailsAdapter: AccountDetailsAdapter

    /**
     * Rows shown in the sheet; an optional sub-account row goes in first, and each emission of the
     * view model's detail list is appended after it.
     */
    var accountDetails = ArrayList<Pair<String, String>>()

    private var _bottomSheetAccountBinding: FragmentAccountsBottomSheetBinding? = null

    /**
     * Non-null view of the binding; throws if read before onCreateView or after onDestroy clears
     * the field.
     */
    private val bottomSheetAccountsBinding
        get() = _bottomSheetAccountBinding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _bottomSheetAccountBinding = FragmentAccountsBottomSheetBinding.inflate(inflater, container, false)
        return bottomSheetAccountsBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments != null) {

            // The arguments are expected to hold "id" and "name": both are force-unwrapped below.
            val id = arguments?.getString("id")
            val name = arguments?.getString("name")

            val subAccount = arguments?.getString("sub_account")

            // A sub-account row is added only when the argument differs from the empty string, and
            // it comes before the API rows so it shows first.
            if (subAccount != "") {
                val title = requireContext().getString(R.string.scp_mobile_accounts_sub_account)
                val subAccounts = Pair(title, subAccount!!)
                accountDetails.add(subAccounts)
            }
            // ViewModelProviders ties the view model to this fragment, so it and its LiveData
            // outlive the view being rebuilt.
            viewModel = ViewModelProviders.of(this).get(AccountsViewModel::class.java)

            setupHeader(name!!)
            // Observers are set up before the adapter exists; LiveData delivers values only once
            // the view lifecycle is started, after this method returns, so accountDetailsAdapter
            // is ready by then.
            setupObservers()
            setupAdapter()

            // A non-null state means a request has already been made for this view model, for
            // example before the view was rebuilt, so the stored state and rows are reused instead
            // of fetching again.
            if (viewModel.accountApiState.value == null) {
                viewModel.getAccountDetail(id!!)
            }
        }
    }

    private fun setupHeader(name: String) {
        bottomSheetAccountsBinding.tvAccountName.text = name
        val generator: ColorGenerator = ColorGenerator.getMaterialColors()

        // The name must be non-empty: first() throws on an empty string.
        val trackingColor = generator.getColor(name.first().toString())
        var drawable = TextDrawable.builder().buildRound(
            name.first().toString().uppercase(),
            trackingColor
        ) as TextDrawable

        // The SRC_IN filter paints buttonColor over the drawable's visible pixels.
        drawable.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(this.requireContext(), R.color.buttonColor), PorterDuff.Mode.SRC_IN)
        bottomSheetAccountsBinding.ivUserIcon.setImageDrawable(drawable)
    }

    private fun setupAdapter() {
        accountDetailsAdapter = AccountDetailsAdapter()
        bottomSheetAccountsBinding.accountDetailsRecyclerView.layoutManager =
                LinearLayoutManager(context)

        bottomSheetAccountsBinding.accountDetailsRecyclerView.adapter = accountDetailsAdapter
    }

    private fun setupObservers() {
        viewModel.accountApiState.observe(viewLifecycleOwner) { paginationNetworkState ->
            handleRequestApiStatus(paginationNetworkState)
        }
        viewModel.accountDetailsList.observe(viewLifecycleOwner) { list ->
            accountDetails.addAll(list)
            accountDetailsAdapter.setData(accountDetails)
        }
    }

    /**
     * Exactly one of loading, error/empty message or details layout is visible after each state,
     * except FAILED_LOADMORE, which leaves the current layout unchanged.
     */
    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState?) {
        when (paginationNetworkState!!.status) {
            PaginationStatus.RUNNING -> {
                bottomSheetAccountsBinding.detailsLayout.visibility = View.GONE
                bottomSheetAccountsBinding.accountDetailsLayLoading.root.visibility =
                        View.VISIBLE
                bottomSheetAccountsBinding.accountDetailsLayEmptyMessage.root.visibility = View.GONE
            }
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                bottomSheetAccountsBinding.detailsLayout.visibility = View.GONE
                bottomSheetAccountsBinding.accountDetailsLayLoading.root.visibility = View.GONE
                bottomSheetAccountsBinding.accountDetailsLayEmptyMessage.root.visibility =
                        View.VISIBLE
                bottomSheetAccountsBinding.accountDetailsLayEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                bottomSheetAccountsBinding.accountDetailsLayEmptyMessage.tvErrorMessage.text =
                        paginationNetworkState.message
                // These two exact server messages lead to logoutDialog as well as the error
                // layout; any other failure text only shows the error layout.
                if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                    logoutDialog(paginationNetworkState.message)
                }
            }
            PaginationStatus.FAILED_LOADMORE -> {

            }
            else -> {
                bottomSheetAccountsBinding.detailsLayout.visibility = View.VISIBLE
                bottomSheetAccountsBinding.accountDetailsLayLoading.root.visibility = View.GONE
                bottomSheetAccountsBinding.accountDetailsLayEmptyMessage.root.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the binding reference the fragment holds.
        _bottomSheetAccountBinding = null
    }
}
