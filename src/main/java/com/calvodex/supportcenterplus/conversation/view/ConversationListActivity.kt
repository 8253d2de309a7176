/*
 * Shows the paged conversation list of one request, with every load, delete and detail fetch done
 * by ConversationViewModel and reported back through three LiveData streams that this activity
 * observes. onCreate wires the title, swipe refresh, filter sheet, list and observers, then loads
 * the first page from start index 1. Scrolling to the end asks for the next page, starting at list
 * size plus one. The filter bottom sheet and adapter call back into this class to reload, edit or
 * delete. The fields deletePosition and editPosition carry a pending delete or edit across these
 * async round trips, and the state handler reads them.
 */
package com.calvodex.supportcenterplus.conversation.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.PopupWindow
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ConversationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.conversation.model.SCPConversationModel
import com.calvodex.supportcenterplus.conversation.viewmodel.ConversationViewModel
import com.calvodex.supportcenterplus.databinding.ActivityConversationListBinding
import com.calvodex.supportcenterplus.request.details.model.NoteAddResponse
import com.calvodex.supportcenterplus.request.details.view.NotesAddActivity
import com.calvodex.supportcenterplus.utils.SCPWebViewClient
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents

/**
 * Implements the filter-sheet callbacks and the adapter's click callbacks, so both report back
 * here instead of to the view model directly.
 */
class ConversationListActivity : BaseActivity(), IOnConversationListFilter, ConversationListAdapter.IOnConversationClicked {
    private lateinit var conversationListBinding: ActivityConversationListBinding
    lateinit var conversationViewModel: ConversationViewModel
    lateinit var requestId: String
    /**
     * Built with this activity as its click listener; its requestId is only filled in once
     * onCreate has read the intent.
     */
    private val adapter = ConversationListAdapter(this)
    private lateinit var noteAddResponse: NoteAddResponse
    /**
     * Armed at start and on every swipe refresh; the next row update consumed by the
     * scpConversationState observer scrolls to the top and disarms it.
     */
    private var scrollToTop = true
    /**
     * Adapter index of the note being edited in NotesAddActivity, or -1 when none; changeContent
     * posts it as the row to rebind.
     */
    private var editPosition = -1
    private var deleteId = ""
    /**
     * A value other than -1 marks a delete as pending, and while it is pending
     * handleRequestConversationApiState treats state updates as the delete's outcome rather than a
     * list load.
     */
    private var deletePosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        conversationListBinding = ActivityConversationListBinding.inflate(layoutInflater)
        setContentView(conversationListBinding.root)
        conversationListBinding.ibClose.setOnClickListener { onBackPressed() }
        conversationViewModel =
            ViewModelProvider(this).get(ConversationViewModel::class.java)

        // The caller must supply the "request_id" extra; without it the !! throws and the activity
        // fails to start.
        requestId = intent.getStringExtra("request_id")!!
        adapter.requestId = requestId
        setupTitle()
        setupSwipeRefresh()
        setupFilter()
        setupRecyclerView()
        setObserver()
        // A null state means no load has run yet, so page 1 is fetched; after a configuration
        // change the view model keeps its list and state, so the adapter is refilled from memory
        // without a network call.
        if (conversationViewModel.requestConversationApiState.value == null) conversationViewModel.getRequestConversations(requestId,conversationViewModel.showAutoNotification,conversationViewModel.showNotes,1)
        else adapter.addData(conversationViewModel.scpConversationList)

    }

    private fun setupSwipeRefresh() {
        conversationListBinding.swipeRefreshConversations.setOnRefreshListener {
            // A refresh always restarts from index 1 with the current filter flags and re-arms the
            // scroll to the top.
            conversationViewModel.getRequestConversations(requestId,conversationViewModel.showAutoNotification,conversationViewModel.showNotes,1)
            scrollToTop = true
        }
    }

    private fun setupTitle() {
        conversationListBinding.tvConversationTitle.text =
            getString(R.string.scp_mobile_conversation_conversation_title, requestId)
    }

    private fun setupFilter() {
        conversationListBinding.btnFilter.setOnClickListener {
            val sheetFragment = this.supportFragmentManager.findFragmentByTag("filter_bottom_sheet")

            // Looking up the tag first keeps repeated taps from stacking a second sheet on top of
            // one that is already showing.
            if (sheetFragment == null || !sheetFragment.isAdded) {
                val sheet = ConversationFilterBottomSheet()
                val bundle = Bundle()
                // The sheet gets the current filter values so its toggles open in the state the
                // list is actually using.
                bundle.putBoolean("show_notes", conversationViewModel.showNotes)
                bundle.putBoolean("show_notification", conversationViewModel.showAutoNotification)
                sheet.arguments = bundle
                sheet.show(supportFragmentManager, "filter_bottom_sheet")
            }
        }
    }

    private fun setObserver() {
        conversationViewModel.requestConversationApiState.observe(this){ requestConversationApiState ->
            handleRequestConversationApiState(requestConversationApiState)
        }
        // Each emission is the adapter index of a single row whose details changed, from a detail
        // load or a finished edit, so only that row is rebound.
        conversationViewModel.scpConversationState.observe(this) { index ->
            adapter.notifyItemChanged(index)
            if (scrollToTop) {
                conversationListBinding.rvConversationList.scrollToPosition(0)
                scrollToTop = false
            }
            editPosition = -1
        }
        conversationViewModel.deleteNote.observe(this) {
            // Acts only while a delete is pending: it drops the entry whose conversation id equals
            // deleteId from the view model list, then passes the updated list and the stored
            // position to the adapter.
            if (it && deletePosition != -1) {
                conversationViewModel.scpConversationList.remove(conversationViewModel.scpConversationList.filter { scpConversationModel -> scpConversationModel.conversation.id == deleteId }[0])
                adapter.deleteData(conversationViewModel.scpConversationList, deletePosition)
                showToast(getString(R.string.scp_mobile_conversation_note_deleted_successfully), Toast.LENGTH_LONG)
            }
        }
    }



    /**
     * Maps the paging status onto the screen in one of two modes. With a delete pending, it only
     * drives a progress dialog and popups. Otherwise, it swaps between the loading, list and error
     * layouts.
     */
    private fun handleRequestConversationApiState(requestConversationApiState: PaginationNetworkState) {
        when (requestConversationApiState.status) {
            PaginationStatus.RUNNING -> {
                // While the swipe spinner is showing it already serves as the busy indicator, so
                // neither the dialog nor the loading layout is shown.
                if (!conversationListBinding.swipeRefreshConversations.isRefreshing) {
                    if (deletePosition != -1) {
                        showProgress(getString(R.string.scp_mobile_notes_deleting_note))
                    } else {
                        conversationListBinding.layLoadingConversation.root.visibility = View.VISIBLE
                        conversationListBinding.loadmoreProgress.visibility = View.GONE
                        conversationListBinding.layConvoError.root.visibility = View.GONE
                        conversationListBinding.rvConversationList.visibility = View.GONE
                    }
                }
            }
            PaginationStatus.SUCCESS -> {
                conversationListBinding.swipeRefreshConversations.isRefreshing = false
                if (deletePosition != -1) {
                    hideProgress()
                    // The delete is finished, so the pending marker is cleared. If that left the
                    // list empty, posting EMPTY runs this handler again in list mode and shows the
                    // error layout with the "no conversation" message.
                    deletePosition = -1
                    if (conversationViewModel.scpConversationList.size == 0) {
                        conversationViewModel.requestConversationApiState.postValue(
                            PaginationNetworkState.empty(
                                getString(R.string.scp_mobile_conversation_no_conversation_available)
                            )
                        )
                    }
                } else {
                    conversationListBinding.layLoadingConversation.root.visibility = View.GONE
                    conversationListBinding.loadmoreProgress.visibility = View.GONE
                    conversationListBinding.layConvoError.root.visibility = View.GONE
                    conversationListBinding.rvConversationList.visibility = View.VISIBLE
                    // The adapter is given the whole view model list each time, including pages
                    // fetched earlier.
                    adapter.addData(conversationViewModel.scpConversationList)
                }
            }
            PaginationStatus.FAILED,PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                conversationListBinding.swipeRefreshConversations.isRefreshing = false
                if(deletePosition!=-1){
                    hideProgress()
                    // Only these two exact server messages bring up the logout dialog; any other
                    // failure text is shown in a popup, and a change in the server's wording would
                    // no longer match.
                    if (requestConversationApiState.message == "Support Rep key in the request is invalid. Unable to authenticate." || requestConversationApiState.message == "Roles for the current user had changed. Login again.") {
                        logoutDialog(requestConversationApiState.message)
                    } else {
                        showMessagePopUp(requestConversationApiState.message!!)
                    }
                    deletePosition = -1
                }else {
                    // In list mode a failure or empty result replaces the list with the error
                    // layout, using the icon and message the state carries.
                    conversationListBinding.rvConversationList.visibility = View.GONE
                    conversationListBinding.loadmoreProgress.visibility = View.GONE
                    conversationListBinding.layLoadingConversation.root.visibility = View.GONE
                    conversationListBinding.layConvoError.root.visibility = View.VISIBLE
                    conversationListBinding.layConvoError.ivErrorIcon.setImageResource(requestConversationApiState.imageRes)
                    conversationListBinding.layConvoError.tvErrorMessage.text = requestConversationApiState.message
                    if (requestConversationApiState.message == "Support Rep key in the request is invalid. Unable to authenticate." || requestConversationApiState.message == "Roles for the current user had changed. Login again.") {
                        logoutDialog(requestConversationApiState.message)
                    }
                }

            }
            PaginationStatus.LOADMORE -> {
                // The bottom spinner stays up until a later SUCCESS or failure state hides it.
                conversationListBinding.loadmoreProgress.visibility = View.VISIBLE
            }
            PaginationStatus.FAILED_LOADMORE -> {

            }
            else -> {}
        }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        conversationListBinding.rvConversationList.apply {
            layoutManager = linearLayoutManager
            adapter = this@ConversationListActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val visibleItemCount = linearLayoutManager.childCount
                    val totalItemCount = linearLayoutManager.itemCount
                    val firstVisibleItemPosition =
                        linearLayoutManager.findFirstVisibleItemPosition()
                    // Paging is skipped while the view model reports a fetch in flight or the last
                    // page already loaded, so scroll events during a fetch do not queue repeated
                    // requests.
                    if (!conversationViewModel.isLoading) {
                        if (!conversationViewModel.isLastPage) {
                            // Example: 30 items, 6 visible and the first visible at 24 gives 30 >=
                            // 30, so the next request starts at 31. Lists under 30 items never
                            // page, and firstVisibleItemPosition >= 0 excludes the -1 returned
                            // when nothing is laid out.
                            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= 30) {
                                conversationViewModel.getRequestConversations(
                                    requestId,
                                    conversationViewModel.showAutoNotification,
                                    conversationViewModel.showNotes,
                                    conversationViewModel.scpConversationList.size + 1
                                )
                            }
                        }
                    }
                }
            })
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // This runs on every attach, including a sheet restored after recreation, so callbacks
        // always reach the current activity instance.
        if (fragment is ConversationFilterBottomSheet) fragment.setListener(this)
    }

    /**
     * Changing a filter throws away the shown rows and their expanded state, because the list is
     * refetched from index 1 with the new flags.
     */
    override fun onNotesUpdated(showNotes: Boolean) {
        conversationViewModel.showNotes = showNotes
        adapter.clearData()
        adapter.clearExpandedData()
        conversationViewModel.getRequestConversations(
            requestId,
            conversationViewModel.showAutoNotification,
            conversationViewModel.showNotes,
            1
        )
    }

    override fun onAutoNotificationUpdated(showNotification: Boolean) {
        conversationViewModel.showAutoNotification = showNotification
        adapter.clearData()
        adapter.clearExpandedData()
        conversationViewModel.getRequestConversations(
            requestId,
            conversationViewModel.showAutoNotification,
            conversationViewModel.showNotes,
            1
        )
    }

    override fun onNotesItemClicked(position: Int, scpConversationModel: SCPConversationModel) {
        ZAnalyticsEvents.addEvent(ZAEvents.Conversations.LoadDetails)
        // The view model loads the note's details and later emits this position on
        // scpConversationState to rebind the row.
        conversationViewModel.getRequestNotesDetails(scpConversationModel, position)
    }

    override fun onNoteEditClicked(noteId: String, position: Int) {
        // The position is saved so changeContent can refresh this row when the edit returns;
        // request code 1006 must match the check in onActivityResult.
        editPosition = position
        val intent = Intent(this, NotesAddActivity::class.java)
        intent.putExtra("request_id", requestId)
        intent.putExtra("id", noteId)
        startActivityForResult(intent, 1006)
    }

    override fun onNoteDeleteClicked(noteId: String, position: Int) {
        deleteId = noteId
        // The id and position are stored before confirmation because the delete result arrives
        // asynchronously. Cancel resets the position so later states are handled in list mode
        // again.
        deletePosition = position
        MaterialAlertDialogBuilder(this, R.style.MyDialogTheme)
            .setTitle(getString(R.string.scp_mobile_general_delete))
            .setMessage(getString(R.string.scp_mobile_conversation_delete_note_confirmation))
            .setPositiveButton(getString(R.string.scp_mobile_general_delete)) { dialog, _ ->
                ZAnalyticsEvents.addEvent(ZAEvents.Conversations.NoteDelete)
                conversationViewModel.deleteNote(requestId, noteId)
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.scp_mobile_general_cancel)) { dialog, _ ->
                deletePosition = -1
                dialog.dismiss()
            }.create().apply {
                // A non-cancelable dialog can only be closed by its two buttons, so deletePosition
                // is always either used by a delete or reset.
                setCancelable(false)
            }.show()

    }

    override fun onConversationItemClicked(
        position: Int,
        model: SCPConversationModel,
        requestId: String
    ) {
        ZAnalyticsEvents.addEvent(ZAEvents.Conversations.LoadDetails)
        conversationViewModel.getRequestConversationDetails(
            model,
            position,
            requestId
        )
    }

    /**
     * Shows the HTML of a long-pressed item in a focusable, zoomable popup centred on screen and
     * sized to 80% of the display width by 60% of its height.
     */
    override fun onWebViewLongClicked(webViewData: String) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout: View = inflater.inflate(
            R.layout.webview_popup, findViewById<ViewGroup>(
                R.id.popup
            )
        )

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels

        // Example: a 1080×2340 display gives a 864×1404 popup.
        val dimmedWidth = (width * 0.8).toInt()
        val dimmedHeight = (height * 0.6).toInt()
        val mPopupWindow =
            PopupWindow(layout, dimmedWidth, dimmedHeight, true)
        val mWebViewNotes =
            layout.findViewById<WebView>(R.id.wv_popup)
        mWebViewNotes.webViewClient = SCPWebViewClient()
        mWebViewNotes.settings.setSupportZoom(true)
        mWebViewNotes.settings.builtInZoomControls = true
        mWebViewNotes.setBackgroundColor(0)
        mWebViewNotes.settings.displayZoomControls = false
        // A null base URL means the HTML carries no origin, and relative links in it do not
        // resolve.
        mWebViewNotes.loadDataWithBaseURL(null, webViewData, "text/html", "UTF-8", null)
        mPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0)
        dimBehind(mPopupWindow)

    }

    /**
     * Dims the activity behind the popup by changing the popup window's own layout params. The
     * view holding those params sits one level higher when the popup has a background, and one
     * more level higher from API 23 on. Any failure is only printed, leaving the popup undimmed.
     */
    private fun dimBehind(popupWindow: PopupWindow) {
        try {
            val container: View = if (popupWindow.background == null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    popupWindow.contentView.parent as View
                } else {
                    popupWindow.contentView
                }
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    popupWindow.contentView.parent.parent as View
                } else {
                    popupWindow.contentView.parent as View
                }
            }
            val context: Context = popupWindow.contentView.context
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val p = container.layoutParams as WindowManager.LayoutParams
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            // 0 would mean no dimming and 1 a fully dark background, so 0.3 darkens it lightly.
            p.dimAmount = 0.3f
            // The new params take effect only once they are pushed back through the window
            // manager.
            windowManager.updateViewLayout(container, p)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Copies the edited note returned by NotesAddActivity into the list entry with the same id,
     * taking over its details and requester visibility and marking it LOADED. It then posts
     * editPosition so the observer rebinds that row.
     */
    private fun changeContent() {
        conversationViewModel.scpConversationList.filter { it.conversation.id == noteAddResponse.requestNote.id }[0].notesDetail =
            noteAddResponse.requestNote
        conversationViewModel.scpConversationList.filter { it.conversation.id == noteAddResponse.requestNote.id }[0].conversation.showToRequester =
            noteAddResponse.requestNote.showToRequester
        conversationViewModel.scpConversationList.filter { it.conversation.id == noteAddResponse.requestNote.id }[0].networkStatus =
            ConversationNetworkState.LOADED
        // postValue delivers on the main thread later, and the observer resets editPosition after
        // using it.
        conversationViewModel.scpConversationState.postValue(editPosition)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with request code 1006 and result code 100 is handled, and it must carry a
        // serialized NoteAddResponse under "notes".
        if (requestCode == 1006 && resultCode == 100) {
            noteAddResponse = data!!.extras!!.getSerializable("notes") as NoteAddResponse
            changeContent()
        }
    }

    override fun onAttachmentsClicked(conversationId: String) {
    }

}
