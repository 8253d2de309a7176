/*
 * Lets the user write a new note on a request or edit an existing one, showing the note's HTML in
 * a read-only web view and handing the editing itself to RichTextEditorActivity. onCreate reads
 * the request and note ids, wires the observers and, when editing with no earlier API state, asks
 * RequestViewModel for the note. The view model's addNote LiveData both delivers the loaded note
 * and signals a finished save, and the addNotes flag tells the two apart. The text lives in
 * viewModel.description, so it survives recreation, and each change to it is rendered again
 * through descriptionObtained. Taps on the web view and clicks on its links go through a Handler
 * as messages 0 and 1.
 */
package com.calvodex.supportcenterplus.request.details.view

import android.app.Activity
import android.content.Context
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityNotesAddBinding
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.richtexteditor.RichTextEditorActivity
import com.calvodex.supportcenterplus.utils.SCPWebViewClient
import com.calvodex.supportcenterplus.utils.addNoteInputData
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents
import kotlin.math.abs

class NotesAddActivity : BaseActivity(), View.OnTouchListener, Handler.Callback {

    private lateinit var notesAddBinding: ActivityNotesAddBinding
    private lateinit var viewModel: RequestViewModel
    private lateinit var handler: Handler
    /**
     * Set when a link in the web view is clicked; a pending message 0 that finds it set clears it
     * instead of opening the editor, so tapping a link does not also open the editor.
     */
    private var hyperlinkUrl: Uri? = null
    /**
     * Position of the last ACTION_DOWN on the web view, compared with the ACTION_UP position to
     * detect a tap.
     */
    private var prevDx: Float = 0f
    private var prevDy: Float = 0f
    private var requestId: String = ""
    /**
     * An empty string means add mode; any other value is the id of the note being edited, and it
     * chooses the toolbar text, which controls are visible, and whether addNote or editNote is
     * called.
     */
    private var noteId: String = ""
    /**
     * True only from pressing Done until the save succeeds or fails, so the observers can tell
     * save results apart from loading the note.
     */
    private var addNotes: Boolean = false
    /**
     * Snapshot of the addNote value before observing; it is compared by identity so that replaying
     * this same value does not overwrite the description.
     */
    private var staleNote: Any? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        notesAddBinding = ActivityNotesAddBinding.inflate(layoutInflater)
        setContentView(notesAddBinding.root)
        // Both extras must be present or the non-null assertion throws; "id" may be an empty
        // string for add mode.
        requestId = intent.getStringExtra("request_id")!!
        noteId = intent.getStringExtra("id")!!
        handler = Handler(this)
        viewModel = ViewModelProviders.of(this).get(RequestViewModel::class.java)
        setupToolbar()
        setupObservers()
        setupDescription()
        setupWebView()
        setupUI()
        setupDone()
        // Fetches only when editing and the view model has no API state yet, so a recreated
        // activity reuses the note it already loaded instead of fetching again.
        if (viewModel.requestApiState.value == null && noteId != "")
            viewModel.getNote(requestId, noteId)
        // Renders whatever description the view model already holds, so text edited before a
        // rotation is shown again.
        descriptionObtained(viewModel.description ?: "")
    }

    private fun setupUI() {
        // In edit mode the checkboxes and note area stay hidden until the note loads;
        // handleRequestApiStatus shows them again when the request finishes without failure.
        if (noteId != "") {
            notesAddBinding.run {
                cbMailTechnician.visibility = View.GONE
                cbShowToRequester.visibility = View.GONE
                layAddNotesWebview.visibility = View.GONE
            }
        } else {
            notesAddBinding.run {
                cbMailTechnician.visibility = View.VISIBLE
                cbShowToRequester.visibility = View.VISIBLE
                layAddNotesWebview.visibility = View.VISIBLE
            }
        }
    }

    private fun setupDone() {
        notesAddBinding.tvAddNotesDone.setOnClickListener {
            // Null and empty descriptions are both rejected with a snackbar; in both add and edit
            // mode the two checkbox states are sent along with the description.
            if (viewModel.description != "" && viewModel.description != null) {
                // Set before the call so that the RUNNING state it triggers shows a progress
                // dialog instead of the full-screen loading layout.
                addNotes = true
                if (noteId == "") {
                    viewModel.addNote(requestId, addNoteInputData(viewModel.description!!, notesAddBinding.cbShowToRequester.isChecked, notesAddBinding.cbMailTechnician.isChecked))
                } else {
                    viewModel.editNote(requestId, noteId, addNoteInputData(viewModel.description!!, notesAddBinding.cbShowToRequester.isChecked, notesAddBinding.cbMailTechnician.isChecked))
                }
            } else {
                showSnackBar(notesAddBinding.layAddNotesWebview, getString(R.string.scp_mobile_notes_add_notes_message))
            }
        }
    }

    private fun setupToolbar() {
        if (noteId == "") {
            notesAddBinding.tvAddNotesToolbar.text =
                getString(R.string.scp_mobile_notes_add_note_toolbar, requestId)
        } else {
            notesAddBinding.tvAddNotesToolbar.text =
                getString(R.string.scp_mobile_notes_edit_note_toolbar, requestId)
        }
        notesAddBinding.addNotesIbClose.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupObservers() {
        // A note already held from before a recreation is replayed on observe; it must not
        // overwrite the description again.
        staleNote = viewModel.addNote.value
        viewModel.requestApiState.observe(this, { requestApiStatus ->
            handleRequestApiStatus(requestApiStatus)
        })
        viewModel.addNote.observe(this, { response ->
            if (addNotes) {
                addNotes = false
                if (noteId == "") {
                    showToast(getString(R.string.scp_mobile_notes_note_added_message), 1)
                    setResult(RESULT_OK)
                    finish()
                } else {
                    ZAnalyticsEvents.addEvent(ZAEvents.Conversations.NoteEdit)
                    showToast(getString(R.string.scp_mobile_notes_note_updated_message), 1)
                    val intent = Intent()
                    intent.putExtra("notes", response)
                    setResult(100, intent)
                    finish()
                }
            } else if (response !== staleNote) {
                notesAddBinding.cbShowToRequester.isChecked = response.requestNote.showToRequester
                viewModel.description = response.requestNote.description
                descriptionObtained(viewModel.description ?: "")
            }
        })
    }

    /**
     * Maps the API state onto two UIs: while saving, a progress dialog and a message popup;
     * otherwise the full-screen loading, error and content layouts.
     */
    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState) {
        when (paginationNetworkState.status) {
            PaginationStatus.RUNNING -> {
                if (addNotes) {
                    if (noteId == "")
                        showProgress(getString(R.string.scp_mobile_notes_adding_note))
                    else
                        showProgress(getString(R.string.scp_mobile_notes_updating_note))
                } else {
                    notesAddBinding.run {
                        cbMailTechnician.visibility = View.GONE
                        cbShowToRequester.visibility = View.GONE
                        layAddNotesWebview.visibility = View.GONE
                        addNotesLayLoading.root.visibility = View.VISIBLE
                        addNotesLayEmptyMessage.root.visibility = View.GONE
                    }
                }
            }
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                if (addNotes) {
                    hideProgress()
                    // These two exact server messages open the logout dialog instead of the popup;
                    // for any other failure the message must be non-null or the assertion throws.
                    if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                        logoutDialog(paginationNetworkState.message)
                    }else {
                        showMessagePopUp(paginationNetworkState.message!!)
                    }
                    // Reset so the next Done press starts fresh and later emissions are not
                    // treated as save results.
                    addNotes = false
                } else {
                    // A failed load hides the editing controls and shows the error layout with the
                    // state's icon and message.
                    notesAddBinding.run {
                        cbMailTechnician.visibility = View.GONE
                        cbShowToRequester.visibility = View.GONE
                        layAddNotesWebview.visibility = View.GONE
                        addNotesLayLoading.root.visibility = View.GONE
                        addNotesLayEmptyMessage.root.visibility = View.VISIBLE
                        addNotesLayEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                        addNotesLayEmptyMessage.tvErrorMessage.text =
                            paginationNetworkState.message
                        if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                            logoutDialog(paginationNetworkState.message)
                        }
                    }
                }
            }
            else -> {
                // Any other status, such as success, only hides the progress dialog while saving;
                // when loading, it reveals the checkboxes and the note area.
                if (addNotes) {
                    hideProgress()
                } else {
                    notesAddBinding.run {
                        cbMailTechnician.visibility = View.VISIBLE
                        cbShowToRequester.visibility = View.VISIBLE
                        layAddNotesWebview.visibility = View.VISIBLE
                        addNotesLayLoading.root.visibility = View.GONE
                        addNotesLayEmptyMessage.root.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun setupDescription() {
        // Tapping the container opens the editor with the current description; its result returns
        // to onActivityResult under request code 26662.
        notesAddBinding.layAddNotesWebview.setOnClickListener {
            val intent = Intent(this, RichTextEditorActivity::class.java)
            intent.putExtra("input_string", viewModel.description)
            intent.putExtra("is_editable", true)
            intent.putExtra("Title", getString(R.string.scp_mobile_notes_notes_title))
            startActivityForResult(intent, 26662)
        }
    }

    private fun setupWebView() {
        // JavaScript is off because the view only displays the note; editing happens in the editor
        // activity.
        notesAddBinding.wvAddNotes.settings.javaScriptEnabled = false
        notesAddBinding.wvAddNotes.settings.loadsImagesAutomatically = true
        notesAddBinding.wvAddNotes.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        notesAddBinding.wvAddNotes.setOnTouchListener(this)
        notesAddBinding.wvAddNotes.webViewClient = object : SCPWebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView, request: WebResourceRequest
            ): Boolean {
                // Each link click is captured here; storing the URL also makes a pending message 0
                // from the same tap skip opening the editor.
                hyperlinkUrl = request.url
                handler.sendEmptyMessage(1)
                // Returning true keeps the web view from loading the link; message 1 opens it
                // externally.
                return true
            }
        }
        notesAddBinding.wvAddNotes.setBackgroundColor(ContextCompat.getColor(this,android.R.color.transparent))
    }

    // A tap (down and up at nearly the same spot) on the web view opens the editor after a short delay
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Down and up within 5 px on both axes count as a tap. For example, down at (100,200) and
        // up at (103,198) differ by 3 and 2, so message 0 is posted; the 300 ms delay gives a link
        // click time to set hyperlinkUrl, which message 0 checks.
        if (v != null && v.id == R.id.wv_add_notes && event != null && event.action == MotionEvent.ACTION_UP) {
            if (abs(event.x - prevDx) < 5f && abs(event.y - prevDy) < 5f) {
                handler.sendEmptyMessageDelayed(0, 300)
            }
        }
        else if (v != null && v.id == R.id.wv_add_notes && event != null && event.action == MotionEvent.ACTION_DOWN) {
            prevDx = event.x
            prevDy = event.y
        }
        // Returning false leaves the event to the web view, so links and scrolling still work.
        return false
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            0 -> if (hyperlinkUrl == null) {
                val intent = Intent(this, RichTextEditorActivity::class.java)
                intent.putExtra("input_string", viewModel.description)
                intent.putExtra("is_editable", true)
                intent.putExtra("Title", getString(R.string.scp_mobile_notes_notes_title))
                startActivityForResult(intent, 26662)
            } else {
                // The link was already handled by message 1; clearing the URL lets the next plain
                // tap open the editor.
                hyperlinkUrl = null
            }
            1 -> {
                try {
                    // hyperlinkUrl is not cleared here; the delayed message 0 from the same tap
                    // clears it. If no app can open the link, the error is only logged.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(hyperlinkUrl.toString())))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * Fills the day or night CSS template, chosen from the current night-mode setting, with the
     * account domain as the first argument and the note HTML as the second, then loads the result
     * into the web view.
     */
    private fun descriptionObtained(description: String) {
        var dataToLoad = ""
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                dataToLoad = String.format(
                    getString(R.string.day_mode_css),
                    AppDelegate.appDelegate.authenticationManager.domain, description
                )
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                dataToLoad = String.format(
                    getString(R.string.night_mode_css),
                    AppDelegate.appDelegate.authenticationManager.domain, description
                )
            }
        }

        notesAddBinding.wvAddNotes.loadDataWithBaseURL(
            null,
            dataToLoad,
            "text/html", "UTF-8", null
        )
        // The long-click listeners are set again on each call, so the popup always shows the most
        // recently rendered HTML.
        notesAddBinding.layAddNotesWebview.setOnLongClickListener {
            popupWindow(dataToLoad)
            true
        }
        notesAddBinding.wvAddNotes.setOnLongClickListener {
            popupWindow(dataToLoad)
            true
        }
    }

    /**
     * Shows the same HTML in a focusable popup sized to 80% of the screen width and 60% of its
     * height; a 1080x2340 display gives 864x1404. It allows pinch zoom but shows no on-screen zoom
     * buttons.
     */
    private fun popupWindow(dataToLoad: String) {
        val popupWindow: PopupWindow
        val inflater: LayoutInflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView: View = inflater.inflate(R.layout.webview_popup, findViewById(R.id.popup))
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val focusable = true
        popupWindow = PopupWindow(popupView, (width * 0.8).toInt(), (height * 0.6).toInt(), focusable)
        val webView: WebView = popupView.findViewById(R.id.wv_popup)
        webView.webViewClient = SCPWebViewClient()
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.setBackgroundColor(ContextCompat.getColor(this,android.R.color.transparent))
        webView.settings.setDisplayZoomControls(false)
        webView.loadDataWithBaseURL(
            null,
            dataToLoad,
            "text/html", "UTF-8", null
        )
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0)
        popupWindow.dimBehind()
    }

    /**
     * Dims the activity behind the popup by updating the popup window's layout params with
     * FLAG_DIM_BEHIND at 0.3; any failure, such as a cast that does not match, is only logged.
     */
    private fun PopupWindow.dimBehind() {
        try {
            // The view holding the window layout params sits at a different depth depending on background and API level
            val container: View = (
                    if (background == null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) (contentView.parent as View)
                        else contentView
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) (contentView.parent.parent as View)
                        else (contentView.parent as View)
                    }
                    )
            val context = contentView.context
            val wm = context.getSystemService(WINDOW_SERVICE) as WindowManager
            val p = container.layoutParams as WindowManager.LayoutParams
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            p.dimAmount = (0.3f)
            wm.updateViewLayout(container, p)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the editor replaces the description; that result must carry data,
        // or the assertion throws.
        if (requestCode == 26662 && resultCode == Activity.RESULT_OK) {
            viewModel.description = data!!.getStringExtra("result_html_string")
            descriptionObtained(viewModel.description ?: "")
        }
    }
}
