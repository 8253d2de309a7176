/*
 * Lists the portals available to the user, lets them switch the current portal, and moves to the
 * dashboard once the switch succeeds. onCreate sets up the buttons, adapter, observers and swipe
 * refresh before the first fetch, so every LiveData update reaches a view that is ready. Four
 * view-model streams drive the screen: the list loading state, the portal-switch progress, the
 * clear-filter result that triggers navigation, and the portal list itself. Three handlers compare
 * the status message with two fixed server messages about an invalid key or changed roles, and
 * open logoutDialog when either matches.
 */
package com.calvodex.supportcenterplus.portals.view

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.dashboard.view.DashboardActivity
import com.calvodex.supportcenterplus.databinding.ActivityPortalsBinding
import com.calvodex.supportcenterplus.portals.model.Portal
import com.calvodex.supportcenterplus.portals.viewmodel.PortalsViewModel
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents

class PortalsActivity : BaseActivity(), PortalViewHolder.IOnPortalListInteraction {

    private lateinit var portalsBinding: ActivityPortalsBinding

    private var dataBinding: ActivityPortalsBinding? = null

    var adapter: PortalListAdapter? = null

    private var portalsViewModel: PortalsViewModel? = null

    /**
     * Set to true before each full reload so the next list delivery jumps to the first row. It is
     * cleared after every delivery so later updates keep the user's scroll position.
     */
    private var scrollToTop = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        portalsBinding = ActivityPortalsBinding.inflate(layoutInflater)
        setContentView(portalsBinding.root)
        // The view model is scoped to this activity and survives configuration changes, which the
        // null check at the end of onCreate depends on.
        portalsViewModel = ViewModelProviders.of(this).get(PortalsViewModel::class.java)
        setupButton()
        setupAdapter()
        setupObservers()
        setupSwipeRefresh()
        // A null network state means no load has started for this view model. After a rotation the
        // retained view model already holds a state, so the list is not fetched a second time.
        if (portalsViewModel!!.networkState.value == null) portalsViewModel!!.getPortalsList()
    }

    private fun setupAdapter() {
        portalsBinding.rvPortalsList.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        adapter = PortalListAdapter(this, this)
        portalsBinding.rvPortalsList.setAdapter(adapter)
    }

    private fun setupSwipeRefresh() {
        portalsBinding.swipeRefreshPortals.setOnRefreshListener {
            // Each pull starts a fresh fetch. handleStatus clears the refreshing indicator once
            // the state becomes SUCCESS, FAILED, NO_NETWORK or EMPTY.
            portalsViewModel!!.getPortalsList()
            scrollToTop = true
        }
    }

    private fun setupObservers() {
        portalsViewModel!!.networkState.observe(this) { status -> handleStatus(status) }
        portalsViewModel!!.toggleDefaultApiState.observe(this) { status -> handleDefaultApiStatus(status) }
        portalsViewModel!!.clearFilterStatus.observe(this) { state ->
            redirectToDashboard(
                state
            )
        }
        // The list is replaced on every emission. It scrolls to the top only on the first delivery
        // after onCreate or after a swipe refresh.
        portalsViewModel!!.portalList.observe(this) { portalList ->
            adapter!!.setPortal(portalList)
            if (scrollToTop) portalsBinding.rvPortalsList.scrollToPosition(0)
            scrollToTop = false
        }
    }

    private fun setupButton() {
        portalsBinding.portalIbClose.setOnClickListener {
            finish()
        }
        portalsBinding.ibInfo.setOnClickListener {
            MaterialAlertDialogBuilder(this, R.style.MyDialogTheme)
                .setTitle(getString(R.string.scp_mobile_portal_info))
                .setMessage(getString(R.string.scp_mobile_portal_portal_info))
                .setPositiveButton(getString(R.string.scp_mobile_general_ok))
                { dialog, which -> dialog.dismiss() }.setCancelable(false)
                .create().show()
        }
    }

    /**
     * Drives the portal-switch progress overlay. RUNNING shows a blocking message and every other
     * status hides it. FAILED, EMPTY and NO_NETWORK also show the message in a snackbar when one
     * is present.
     */
    private fun handleDefaultApiStatus(status: PaginationNetworkState)
    {
        when (status.status) {
            PaginationStatus.RUNNING -> {
                showProgress(getString(R.string.scp_mobile_portal_portals_switching_message))
            }
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                hideProgress()
                if (status.message != null) {
                    showSnackBar(portalsBinding.parentLay, status.message)
                }
                if (status.message.equals("Support Rep key in the request is invalid. Unable to authenticate.") || status.message.equals("Roles for the current user had changed. Login again.")) {
                    logoutDialog(status.message)
                }
            }
            else -> {
                hideProgress()
            }
        }
    }

    /**
     * Logs an analytics event and then hands the switch to the view model. The outcome returns
     * through toggleDefaultApiState and clearFilterStatus.
     */
    override fun onCurrentPortalChanged(portal: Portal) {
        ZAnalyticsEvents.addEvent(ZAEvents.Portals.SelectInstance)
        portalsViewModel!!.setCurrentPortal(portal)
    }

    /**
     * Only SUCCESS and FAILED are acted on, and other states are ignored. NEW_TASK together with
     * CLEAR_TASK empties the back stack, so the dashboard becomes the task root and Back does not
     * return here.
     */
    private fun redirectToDashboard(state: PaginationNetworkState) {
        if (state.status == PaginationStatus.SUCCESS) {
            val intent = Intent(this, DashboardActivity::class.java)
            intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            startActivity(intent)
            finish()
        } else if (state.status === PaginationStatus.FAILED) {
            if (state.message.equals("Support Rep key in the request is invalid. Unable to authenticate.") || state.message.equals("Roles for the current user had changed. Login again.")) {
                logoutDialog(state.message)
            }
        }
    }

    /**
     * The status may be null, and every comparison uses a safe call. A null status hides the
     * message, error icon, progress bar and logout button, and leaves the list visible.
     */
    private fun handleStatus(status: PaginationNetworkState?)
    {
        portalsBinding.layoutNetworkState.errorMessageTextView.isVisible = status?.message != null
        portalsBinding.layoutNetworkState.ivErrorIcon.isVisible = false

        if (status?.message != null) {
            portalsBinding.layoutNetworkState.errorMessageTextView.text = status.message
        }

        // The full-screen loading animation plays only when the swipe indicator is not already
        // spinning, so one load never shows two spinners.
        if (status?.status === PaginationStatus.RUNNING && !portalsBinding.swipeRefreshPortals.isRefreshing) {
            portalsBinding.layoutNetworkState.loadingProgressBar.setAnimation("loading.json")
            portalsBinding.layoutNetworkState.loadingProgressBar.playAnimation()
        } else if (status?.status === PaginationStatus.FAILED || status?.status === PaginationStatus.NO_NETWORK || status?.status === PaginationStatus.EMPTY) {
            portalsBinding.swipeRefreshPortals.isRefreshing = false
            portalsBinding.layoutNetworkState.ivErrorIcon.isVisible = true
            portalsBinding.layoutNetworkState.ivErrorIcon.setImageResource(status.imageRes)
            portalsBinding.layoutNetworkState.loadingProgressBar.playAnimation()
            if (status.message.equals("Support Rep key in the request is invalid. Unable to authenticate.") || status.message.equals("Roles for the current user had changed. Login again.")) {
                logoutDialog(status.message)
            }
        } else if (status?.status == PaginationStatus.LOGOUT) {
            logoutUser()
        } else if (status?.status == PaginationStatus.SUCCESS) {
            portalsBinding.swipeRefreshPortals.isRefreshing = false
        }
        // The logout button appears for FAILED and EMPTY, but not for NO_NETWORK.
        portalsBinding.layoutNetworkState.portalLogout.isVisible = status?.status === PaginationStatus.FAILED || status?.status === PaginationStatus.EMPTY
        portalsBinding.layoutNetworkState.loadingProgressBar.isVisible = status?.status === PaginationStatus.RUNNING && !portalsBinding.swipeRefreshPortals.isRefreshing
        // The list is hidden only during a non-swipe load. For example, RUNNING with isRefreshing
        // true hides the progress bar and keeps the list visible.
        portalsBinding.rvPortalsList.isVisible = status?.status !== PaginationStatus.RUNNING || portalsBinding.swipeRefreshPortals.isRefreshing

        // This listener is set again on every status update, and each call replaces the previous
        // one.
        portalsBinding.layoutNetworkState.portalLogout.setOnClickListener {
            logoutUser()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For request code 0, an empty result array or a denied first permission shows a long
        // toast. All other request codes are ignored.
        when (requestCode) {
            0 -> if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(
                    this,
                    getString(R.string.scp_mobile_location_location_permission_not_granted),
                    Toast.LENGTH_LONG
                ).show()
            }
            else -> {
            }
        }
    }
}
