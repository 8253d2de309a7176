package com.calvodex.supportcenterplus.dashboard.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.accounts.view.AccountsFragment
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.contacts.view.ContactsFragment
import com.calvodex.supportcenterplus.dashboard.viewmodel.DashboardViewModel
import com.calvodex.supportcenterplus.databinding.ActivityDashboardBinding
import com.calvodex.supportcenterplus.databinding.LayoutMenuItemDashboardNotificationBinding
import com.calvodex.supportcenterplus.request.add.v14.view.AddRequestActivity
import com.calvodex.supportcenterplus.request.listing.view.RequestFragment
import com.calvodex.supportcenterplus.settings.view.PrivacyPolicyFragment
import com.calvodex.supportcenterplus.settings.view.SettingsFragment
import com.calvodex.supportcenterplus.task.view.TaskAddActivity
import com.calvodex.supportcenterplus.task.view.TaskFragment

/**
 * The home screen: requests, contacts, accounts, tasks or settings in framelayout, chosen from the
 * bottom app bar's drawer; the FAB adds a request (or a task on the tasks tab); the notification
 * item opens the notifications.
 */
class DashboardActivity : BaseActivity(), BottomNavigationDrawerFragment.NavigationDrawerCallback,
    SettingsFragment.ISettingsInterface {

    private lateinit var binding: ActivityDashboardBinding

    private lateinit var viewModel: DashboardViewModel

    /**
     * The shown tab and the FAB's target follow this value, and requests is the default.
     */
    private var selectedMenuId = R.id.nav_requests

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard)
        // The view model must exist before setupBottomAppBar, which observes notificationCount; a
        // lateinit read before assignment throws.
        viewModel = ViewModelProviders.of(this).get(DashboardViewModel::class.java)
        setupBottomAppBar()
        // On the tasks tab the FAB adds a task, otherwise a request. Both report back under
        // REQUEST_CODE_ADD.
        binding.fab.setOnClickListener {
            if (selectedMenuId == R.id.nav_tasks) {
                startActivityForResult(Intent(this, TaskAddActivity::class.java), REQUEST_CODE_ADD)
            } else {
                startActivityForResult(Intent(this, AddRequestActivity::class.java), REQUEST_CODE_ADD)
            }
        }
        // Retry repeats only the filters call, whose state drives handleStatus.
        binding.layoutErrorDashboard.tvRetry.setOnClickListener { viewModel.getFilters() }
        // The observers are registered before the calls below start loading.
        viewModel.dashboardApiState.observe(this) { handleStatus(it) }
        viewModel.mapsEnabledObserver.observe(this) { if (it) observeLocationPermissions() }
        viewModel.getFilters()
        viewModel.getPortalSettings()
        // A null isMapSupportAvailable counts as unavailable.
        if (AppDelegate.appDelegate.authenticationManager.isMapSupportAvailable == true) viewModel.getMapsEnabled()
        viewModel.getNotificationCount()
    }

    private fun setupBottomAppBar() {
        binding.bottomAppBar.setNavigationOnClickListener {
            // Each click builds a new drawer and passes it the current selection.
            val drawer = BottomNavigationDrawerFragment()
            drawer.setNavigationListener(this)
            drawer.setSelectedMenu(selectedMenuId)
            drawer.show(supportFragmentManager, drawer.tag)
        }
        binding.bottomAppBar.inflateMenu(R.menu.menu_dashboard)
        val notificationItem = binding.bottomAppBar.menu.findItem(R.id.notification)
        // menu_dashboard's notification item must have an action view, or the !! throws.
        val notification = LayoutMenuItemDashboardNotificationBinding.bind(notificationItem.actionView!!)
        notification.root.setOnClickListener {
            startActivityForResult(Intent(this, NotificationActivity::class.java), REQUEST_CODE_NOTIFICATION)
        }
        // The badge is hidden at zero.
        viewModel.notificationCount.observe(this) { count ->
            notification.notificationBadge.text = count.toString()
            notification.notificationBadge.isVisible = count > 0
        }
    }

    private fun handleStatus(state: PaginationNetworkState) {
        // The loader shows only while RUNNING. FAILED and NO_NETWORK both show the error layout
        // with the state's message and icon.
        binding.layoutLoadingDashboard.root.isVisible = state.status == PaginationStatus.RUNNING
        val failed = state.status == PaginationStatus.FAILED || state.status == PaginationStatus.NO_NETWORK
        binding.layoutErrorDashboard.root.isVisible = failed
        if (failed) {
            binding.layoutErrorDashboard.tvErrorMessage.text = state.message
            binding.layoutErrorDashboard.ivErrorIcon.setImageResource(state.imageRes)
        } else if (state.status == PaginationStatus.SUCCESS && supportFragmentManager.findFragmentById(R.id.framelayout) == null) {
            onNavigationItemClicked(selectedMenuId)
        }
    }

    override fun onNavigationItemClicked(id: Int) {
        val fragment: Fragment = when (id) {
            R.id.nav_contacts -> ContactsFragment.newInstance()
            R.id.nav_accounts -> AccountsFragment.newInstance()
            // The requests and tasks fragments control the FAB through showFab after this point.
            R.id.nav_tasks -> TaskFragment.newInstance().also { it.showFab.observe(this) { show -> binding.fab.isVisible = show } }
            R.id.nav_settings -> SettingsFragment.newInstance().also { it.setCallback(this) }
            else -> RequestFragment.newInstance().also { it.showFab.observe(this) { show -> binding.fab.isVisible = show } }
        }
        selectedMenuId = id
        // Only requests and tasks show the FAB.
        binding.fab.isVisible = id == R.id.nav_requests || id == R.id.nav_tasks
        // Tab switches are not put on the back stack.
        supportFragmentManager.beginTransaction().replace(R.id.framelayout, fragment).commit()
    }

    override fun onSettingClicked(setting: String) {
        // Settings are matched by their displayed text, so the callback must pass these exact
        // strings.
        if (setting == getString(R.string.scp_mobile_settings_logout)) {
            logoutUser()
        } else if (setting == getString(R.string.scp_mobile_settings_privacy_policy)) {
            // The privacy policy is put on the back stack so Back returns to settings.
            supportFragmentManager.beginTransaction().replace(R.id.framelayout, PrivacyPolicyFragment.newInstance())
                .addToBackStack(null).commit()
        } else if (setting == getString(R.string.scp_mobile_settings_rate_us)) {
            // The package name is formatted into the market URI. If nothing can open it, the web
            // URL is used instead.
            val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse(String.format(getString(R.string.scp_mobile_settings_rate_market_id), packageName)))
            if (goToMarket.resolveActivity(packageManager) != null) startActivity(goToMarket)
            else startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(String.format(getString(R.string.scp_mobile_settings_play_store_url_rate), packageName))))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The badge count is refreshed on every return from notifications, whatever the result.
        if (requestCode == REQUEST_CODE_NOTIFICATION) viewModel.getNotificationCount()
        // Any return from an add screen, or resultCode 100 from notifications, reloads the visible
        // list. This happens only if that fragment implements IDashboardActivity.
        if (requestCode == REQUEST_CODE_ADD || (requestCode == REQUEST_CODE_NOTIFICATION && resultCode == 100)) {
            (supportFragmentManager.findFragmentById(R.id.framelayout) as? IDashboardActivity)?.onResultValue(true)
        }
    }

    /**
     * A list shown on the dashboard reloads when a screen started from here comes back.
     */
    interface IDashboardActivity {
        /**
         * The dashboard always passes true.
         */
        fun onResultValue(scrollToTop: Boolean)
    }

    companion object {
        /**
         * The 100 compared as a resultCode in onActivityResult is a separate literal, not
         * REQUEST_CODE_NOTIFICATION.
         */
        private const val REQUEST_CODE_ADD = 1010
        private const val REQUEST_CODE_NOTIFICATION = 100
    }
}
