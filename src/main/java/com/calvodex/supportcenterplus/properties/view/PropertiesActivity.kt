/*
 * Shows the detail fields of one request, fetched through PropertiesViewModel using the request
 * and template ids passed in the launching intent. onCreate builds the screen, registers observers
 * and then asks the view model for the template. The view model's data LiveData feeds
 * PropertiesAdapter, and its network-state LiveData switches between the loading, error and list
 * layouts. The floating button hands the same two ids on to RequestAddActivity.
 */
package com.calvodex.supportcenterplus.properties.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityPropertiesBinding
import com.calvodex.supportcenterplus.properties.viewmodel.PropertiesViewModel
import com.calvodex.supportcenterplus.request.add.viewadd.RequestAddActivity

class PropertiesActivity : BaseActivity() {
    private lateinit var propertiesBinding: ActivityPropertiesBinding
    private lateinit var viewModel: PropertiesViewModel
    private lateinit var propertiesAdapter: PropertiesAdapter
    /**
     * Read from the authentication manager on each onCreate; only the exact value "Technician"
     * sets isTechnician, which the template fetch receives.
     */
    private lateinit var technicianType : String
    private lateinit var templateId : String
    private lateinit var requestId : String
    private var isTechnician: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        propertiesBinding = ActivityPropertiesBinding.inflate(layoutInflater)
        setContentView(propertiesBinding.root)
        viewModel = ViewModelProviders.of(this).get(PropertiesViewModel::class.java)
        technicianType = AppDelegate.getAppDelegate().authenticationManager.technicianType
        isTechnician = technicianType == "Technician"
        // Both extras are required: a missing "request_id" or "template_id" throws at launch
        // because of the non-null assertion.
        requestId = intent.getStringExtra("request_id")!!
        templateId = intent.getStringExtra("template_id")!!
        // Observers are registered before the fetch is started, so the first state the view model
        // posts is handled.
        setupActionBar()
        setupFab()
        setupAdapter()
        setupObservers()
        // The view model outlives configuration changes, so a non-null state means a fetch already
        // ran; skipping it avoids a second request after rotation.
        if(viewModel.propertiesApiState.value == null) {
            viewModel.getRequestTemplate(templateId, isTechnician, requestId)
        }

    }

    private fun setupAdapter() {
        propertiesAdapter = PropertiesAdapter()
        propertiesBinding.propertiesRecyclerView.layoutManager = LinearLayoutManager(this)
        propertiesBinding.propertiesRecyclerView.adapter = propertiesAdapter
    }

    private fun setupObservers() {
        // Each new map is passed along with the view model's current field and key lists, which
        // the adapter reads by matching position.
        viewModel.propertiesData.observe(this) {
            propertiesAdapter.setData(it,viewModel.fieldsList,viewModel.fieldKeyList)
        }
        viewModel.propertiesApiState.observe(this) {
            handleRequestApiStatus(it)
        }
    }

    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState?) {
        // The state is asserted non-null, so the observer must never receive a null value.
        when (paginationNetworkState!!.status) {
            PaginationStatus.RUNNING -> {
                with(propertiesBinding) {
                    propertiesRecyclerView.visibility = View.GONE
                    propertiesLayLoading.root.visibility = View.VISIBLE
                    propertiesLayEmptyMessage.root.visibility = View.GONE
                }
            }
            // All three outcomes share one error layout, with the icon and text taken from the
            // state itself.
            PaginationStatus.NO_NETWORK, PaginationStatus.EMPTY, PaginationStatus.FAILED -> {
                with(propertiesBinding) {
                    propertiesLayout.visibility = View.VISIBLE
                    propertiesRecyclerView.visibility = View.GONE
                    propertiesLayLoading.root.visibility = View.GONE
                    propertiesLayEmptyMessage.root.visibility = View.VISIBLE
                    propertiesLayEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                    propertiesLayEmptyMessage.tvErrorMessage.text = paginationNetworkState.message
                    // Only these two exact server messages open the logout dialog; any other
                    // failure just shows its message.
                    if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                        logoutDialog(paginationNetworkState.message)
                    }
                }
            }
            else -> { with(propertiesBinding){
                propertiesLayout.visibility = View.VISIBLE
                propertiesFab.visibility = View.VISIBLE
                propertiesRecyclerView.visibility = View.VISIBLE
                propertiesLayLoading.root.visibility = View.GONE
                propertiesLayEmptyMessage.root.visibility = View.GONE
            }
            }
        }
    }

    private fun setupFab() {
        propertiesBinding.propertiesFab.setOnClickListener {
            val intent = Intent(this, RequestAddActivity::class.java)
            intent.putExtra("template_id",templateId)
            intent.putExtra("request_id",requestId)
            startActivity(intent)
            // Finishing here means that pressing back from the add screen does not return to this
            // screen.
            finish()
        }
    }

    private fun setupActionBar() {
        // The request id is formatted into the toolbar title string.
        propertiesBinding.tvPropertiesToolbarTitle.text = getString(R.string.scp_mobile_properties_properties_details_toolbar,requestId)
        propertiesBinding.propertiesBackArrow.setOnClickListener { onBackPressed() }
    }

}
