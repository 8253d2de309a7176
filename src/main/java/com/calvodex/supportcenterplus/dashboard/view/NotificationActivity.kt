/*
 * Shows the user's notifications, lets them pull to refresh, mark all as read, and open the
 * request or task a notification points to. On creation it cancels the app's posted system
 * notifications and loads the list only if the view model holds no network state yet, so a
 * recreated activity reuses data already fetched. View model LiveData drive the screen: list load
 * states switch between list, loading and empty layouts, and mark-as-read states show or hide a
 * progress dialog. A notification from a portal other than the current one first opens a
 * change-portal dialog, whose callback then marks it read and redirects.
 */
package com.calvodex.supportcenterplus.dashboard.view

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.dashboard.model.NotificationListResponse
import com.calvodex.supportcenterplus.dashboard.viewmodel.NotificationViewModel
import com.calvodex.supportcenterplus.databinding.ActivityNotificationBinding
import com.calvodex.supportcenterplus.portals.model.Portal
import com.calvodex.supportcenterplus.request.details.view.RequestDetailsActivity
import com.calvodex.supportcenterplus.task.view.TaskDetailsActivity

class NotificationActivity : BaseActivity(),
    SwipeRefreshLayout.OnRefreshListener, ChangePortalDialogFragment.IonPortalChangedListener {


    private lateinit var binding: ActivityNotificationBinding

    /**
     * Scoped to the activity's view model store, so it outlives configuration changes; a non-null
     * notificationsNetworkState means a load has already been started.
     */
    private val mViewModel by viewModels<NotificationViewModel>()

    /**
     * Row taps go to onNotificationClicked.
     */
    private val notificationsListAdapter = NotificationsListAdapter(this::onNotificationClicked)

    /**
     * Set only by onPortalChanged; onBackPressed reads it to report the switch to the caller.
     */
    private var isPortalChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initLayout()
        clearNotifications()
        // Observers are attached before the load so the first RUNNING state is rendered.
        setObservers()
        if (mViewModel.notificationsNetworkState.value == null) {
            mViewModel.getNotificationsList()
        }

    }

    private fun clearNotifications(){
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    override fun onRefresh() {
        // A swipe reload keeps the list on screen, because handleNetworkState checks isRefreshing
        // to pick the swipe spinner over the full-screen loading layout.
        mViewModel.getNotificationsList()
    }

    override fun onBackPressed() {
        if (isPortalChanged) {
            // Result code 100 with an empty intent is set only after a portal switch; otherwise
            // the default result is left.
            setResult(100, Intent())
        }
        super.onBackPressed()
    }

    private fun initLayout() {
        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        binding.srlNotifications.setOnRefreshListener(this)

        binding.rvNotifications.adapter = notificationsListAdapter

        binding.markAsReadButton.setOnClickListener {
            mViewModel.markAllNotificationsAsRead()
        }
    }

    private fun setObservers() {
        mViewModel.notificationsNetworkState.observe(this) {
            handleNetworkState(it)
        }

        mViewModel.notificationsListLiveData.observe(this) {
            notificationsListAdapter.submitList(it)
        }

        mViewModel.markAsReadApiNetworkState.observe(this) {
            handleMarkAsReadNetworkState(it)
        }

        mViewModel.showToastLiveEvent.observe(this) {
            showToast(it, Toast.LENGTH_SHORT)
        }

        // Redraws just the row at the posted position instead of resubmitting the whole list.
        mViewModel.updateNotificationListItemPositionLiveEvent.observe(this){
            notificationsListAdapter.notifyItemChanged(it)
        }

    }

    /**
     * Called by ChangePortalDialogFragment; false changes nothing. On true it finishes the tap
     * stored in currentNotification by onNotificationClicked: marks it read if unread, then
     * redirects, showing a snackbar for modules without a details screen.
     */
    override fun onPortalChanged(isPortalChanged: Boolean) {
        if (isPortalChanged) {
            this.isPortalChanged = isPortalChanged
            mViewModel.currentNotification?.let {
                if (!it.isRead) it.id?.let { id ->
                    mViewModel.markNotificationAsRead(id)
                }
                handleRedirection(it){
                    val message = getString(R.string.scp_mobile_general_notification_redirection_not_available_message).format(it)
                    showSnackBar(binding.rootLayout,message)
                }
            }

        }
    }




    /**
     * A null state or any status not listed falls to the empty else branch and leaves the views as
     * they are.
     */
    private fun handleNetworkState(networkState: PaginationNetworkState?) {
        when (networkState?.status) {
            PaginationStatus.RUNNING -> {
                binding.markAsReadButton.visibility = View.GONE
                // When the swipe gesture started the load its own spinner shows progress, so the
                // list stays visible; otherwise, as on first load, the loading layout replaces the
                // list.
                if (binding.srlNotifications.isRefreshing) {
                    binding.rvNotifications.visibility = View.VISIBLE
                    binding.layoutEmptyMessage.root.visibility = View.GONE
                    binding.layoutLoading.root.visibility = View.GONE
                } else {
                    binding.rvNotifications.visibility = View.GONE
                    binding.layoutEmptyMessage.root.visibility = View.GONE
                    binding.layoutLoading.root.visibility = View.VISIBLE
                }
            }
            PaginationStatus.SUCCESS -> {
                updateMarkAsReadButtonVisibility()
                binding.srlNotifications.isRefreshing = false
                binding.rvNotifications.visibility = View.VISIBLE
                binding.layoutEmptyMessage.root.visibility = View.GONE
                binding.layoutLoading.root.visibility = View.GONE
            }
            // Every non-success outcome shares the empty layout, filled with the state's message
            // and image; LOGOUT also logs the user out with that message.
            PaginationStatus.EMPTY, PaginationStatus.FAILED, PaginationStatus.NO_NETWORK, PaginationStatus.LOGOUT -> {
                updateMarkAsReadButtonVisibility()
                binding.srlNotifications.isRefreshing = false
                binding.rvNotifications.visibility = View.GONE
                binding.layoutEmptyMessage.root.visibility = View.VISIBLE
                binding.layoutLoading.root.visibility = View.GONE
                binding.layoutEmptyMessage.tvErrorMessage.text = networkState.message
                binding.layoutEmptyMessage.ivErrorIcon.setImageResource(networkState.imageRes)
                if (networkState.status == PaginationStatus.LOGOUT)
                    logout(networkState.message)
            }
            else -> {}
        }

    }

    /**
     * Renders the mark-all-as-read call: a blocking progress dialog while running, then the
     * button's visibility is recomputed from the current list.
     */
    private fun handleMarkAsReadNetworkState(networkState: PaginationNetworkState?) {
        when (networkState?.status) {
            PaginationStatus.RUNNING -> {
                binding.markAsReadButton.visibility = View.GONE
                showProgress(getString(R.string.scp_mobile_general_please_wait))
            }
            PaginationStatus.SUCCESS -> {
                updateMarkAsReadButtonVisibility()
                hideProgress()
            }
            PaginationStatus.EMPTY, PaginationStatus.FAILED, PaginationStatus.NO_NETWORK, PaginationStatus.LOGOUT -> {
                updateMarkAsReadButtonVisibility()
                hideProgress()
                if(networkState.status == PaginationStatus.LOGOUT)
                    logout(networkState.message)
                else
                    showToast(networkState.message.toString(), Toast.LENGTH_SHORT)
            }
            else -> {}
        }
    }

    private fun updateMarkAsReadButtonVisibility() {
        // orEmpty treats a missing list as having no unread items. Example: three notifications
        // with one unread gives true, so the button shows; all three read hides it.
        val isAnyUnreadNotification = mViewModel.notificationsListLiveData.value.orEmpty().any { !it.isRead }
        binding.markAsReadButton.visibility = if (isAnyUnreadNotification) View.VISIBLE else View.GONE
    }

    private fun onNotificationClicked(notification: NotificationListResponse.Notification){
        // Notifications of another portal are opened only after switching to that portal
        if (notification.portalId != null
            && (AppDelegate.appDelegate.authenticationManager.currentPortalId == notification.portalId?.toInt())) {
            if (!notification.isRead) {
                notification.id?.let { id ->
                    mViewModel.markNotificationAsRead(id)
                }
            }
            handleRedirection(notification){
                val message = getString(R.string.scp_mobile_general_notification_redirection_not_available_message).format(it)
                showSnackBar(binding.rootLayout,message)
            }
        } else {
            val changePortalFragment =
                supportFragmentManager.findFragmentByTag("change_portal_dialog")
            // The tag lookup keeps a second tap from stacking another dialog while one is already
            // added.
            if (changePortalFragment?.isAdded != true) {
                val portal = Portal(name = notification.portalName, id = notification.portalId?.toInt())
                val fragment = ChangePortalDialogFragment.newInstance(portal,notification.moduleId!!)
                // Kept in the view model so onPortalChanged can complete this tap after the dialog
                // reports back.
                mViewModel.currentNotification = notification
                fragment.setOnPortalChangedListener(this)
                fragment.show(
                    supportFragmentManager, "change_portal_dialog"
                )
            }
        }
    }

    /**
     * Picks the screen by the module string: "Request" and "Task" open their details activities
     * with moduleId as the id; any other module name goes to onNoRedirectionService, which both
     * callers use to show a formatted snackbar.
     */
    private fun handleRedirection(notification: NotificationListResponse.Notification, onNoRedirectionService: (module: String) -> Unit) {
        when (notification.module) {
            "Request" -> {
                val intent = Intent(this, RequestDetailsActivity::class.java)
                intent.putExtra("request_id", notification.moduleId)
                // Flags tell RequestDetailsActivity it was opened from a notification and should
                // not show its view pager.
                intent.putExtra("notification", true)
                intent.putExtra("show_view_pager", false)
                startActivity(intent)
            }
            "Task" -> {
                val intent = Intent(this, TaskDetailsActivity::class.java)
                // The task screen also receives the notification's baseUrl along with the task id.
                intent.putExtra("base_url",notification.baseUrl)
                intent.putExtra("task_id", notification.moduleId)
                startActivity(intent)
            }
            else -> {
                onNoRedirectionService.invoke(notification.module!!)
            }
        }
    }
}
