/*
 * Shows one solution, looked up by the id passed in the launching intent. onCreate sets up the
 * views and observers, then asks the view model for details only if no request state exists yet.
 * Two LiveData streams drive the screen: the API state switches between the loading, content and
 * error panels, and the details response fills the text fields and renders the description as
 * styled HTML in a WebView. The description is kept in a field so the floating button can hand it
 * back to the caller, and long presses reopen the same HTML in a zoomable popup over a dimmed
 * screen.
 */
package com.calvodex.supportcenterplus.solutions.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.PopupWindow
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.attachment.view.AttachmentsActivity
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivitySolutionDetailsBinding
import com.calvodex.supportcenterplus.solutions.viewmodel.SolutionViewModel
import com.calvodex.supportcenterplus.utils.SCPWebViewClient
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents

class SolutionDetailsActivity : BaseActivity() {

    private lateinit var solutionDetailsBinding: ActivitySolutionDetailsBinding
    /**
     * Read once from the required "solution_id" extra and reused for the fetch, the toolbar title
     * and the attachments screen.
     */
    private lateinit var solutionId: String
    /**
     * Lazy, so the provider is queried on first use. ViewModelProviders.of scopes the instance to
     * this activity, so it outlives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(SolutionViewModel::class.java)
    }
    /**
     * Starts empty and is replaced on each details emission. A button press before the data
     * arrives returns an empty string.
     */
    private var solutionDescription:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        solutionDetailsBinding = ActivitySolutionDetailsBinding.inflate(layoutInflater)
        setContentView(solutionDetailsBinding.root)
        // The extra is a precondition: without it, !! throws before any view is configured.
        solutionId = intent.getStringExtra("solution_id")!!
        setupToolbar()
        setupWebView()
        setupAttachment()
        setupResolutionFab()
        // Observers are attached after the views are configured because their callbacks write into
        // those views.
        setupObservers()
        // A null state means this ViewModel has not requested anything yet. After a rotation the
        // retained state is non-null, so the observers replay stored values instead of refetching.
        if (viewModel.solutionApiState.value == null) {
            viewModel.getSolutionDetails(solutionId)
        }
    }

    private fun setupResolutionFab() {
        // Returns the current description under "description" with RESULT_OK and closes, so the
        // caller can use the solution as a resolution.
        solutionDetailsBinding.fabSolutionDetails.setOnClickListener {
            ZAnalyticsEvents.addEvent(ZAEvents.Resolution.MarkSolutionAsResolution)
            val resultIntent = Intent()
            resultIntent.putExtra("description", solutionDescription)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun setupWebView() {
        // JavaScript and images are enabled so the formatted description renders fully. The
        // transparent background lets the card colour show through the HTML.
        solutionDetailsBinding.wvSolutionDetails.settings.javaScriptEnabled = true
        solutionDetailsBinding.wvSolutionDetails.settings.loadsImagesAutomatically = true
        solutionDetailsBinding.wvSolutionDetails.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        solutionDetailsBinding.wvSolutionDetails.webViewClient = SCPWebViewClient()
        solutionDetailsBinding.wvSolutionDetails.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun setupAttachment() {
        solutionDetailsBinding.solutionAttachmentLayout.setOnClickListener {
            val intent = Intent(this, AttachmentsActivity::class.java)
            intent.putExtra("type", "solution_id")
            intent.putExtra("solution_id", solutionId)
            // Request code 1002 is the one matched in onActivityResult to refresh the attachment
            // count.
            startActivityForResult(
                intent,
                1002
            )
        }
    }

    private fun setupObservers() {
        viewModel.solutionApiState.observe(this, Observer { state ->
            handleRequestApiStatus(state)
        })

        // The button and attachment count update on every emission, even a null one. The detail
        // fields are filled only when the response is non-null.
        viewModel.getSolutionDetails().observe(this, Observer { solutionDetailsResponse ->
            solutionDetailsBinding.fabSolutionDetails.visibility = View.VISIBLE
            solutionDetailsBinding.tvSolutionAttachmentCount.text = viewModel.attachmentCount
            solutionDetailsResponse?.let {
                solutionDescription = it.solution.description ?: ""
                descriptionObtained(solutionDescription)
                solutionDetailsBinding.tvSolutionTopicName.text = it.solution.topic.name
                // A null comment falls back to the "no comments" placeholder string.
                it.solution.comment?.let {comment->
                    solutionDetailsBinding.tvSolutionDetailsComment.text = comment
                } ?: run { solutionDetailsBinding.tvSolutionDetailsComment.text = getString(R.string.scp_mobile_solution_no_comments_available) }
                solutionDetailsBinding.tvSolutionDetailsStatus.text = it.solution.approvalStatus.name
                solutionDetailsBinding.tvSolutionDetailsTechnician.text = it.solution.createdBy.name
                solutionDetailsBinding.tvSolutionDetailsViews.text = it.solution.viewCount
                solutionDetailsBinding.tvSolutionDetailsCreatedDate.text = it.solution.createdTime.displayValue
            }

        })
    }

    private fun descriptionObtained(description: String) {
        var dataToLoad = ""
        // Picks the day or night CSS template from the night-mode bits. Each template is formatted
        // with the account domain first and the description second. Any other night value, such as
        // undefined, leaves dataToLoad empty.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                dataToLoad = String.format(getString(R.string.day_mode_css),AppDelegate.getAppDelegate().authenticationManager.domain, description)
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                dataToLoad =  String.format(getString(R.string.night_mode_css),AppDelegate.getAppDelegate().authenticationManager.domain, description)
            }
        }

        // With a null base URL, the HTML is loaded as inline data rather than from a page address.
        solutionDetailsBinding.wvSolutionDetails.loadDataWithBaseURL(
            null,
            dataToLoad,
            "text/html",
            "UTF-8", null
        )

        // These listeners are registered again on each emission, so a long press always shows the
        // most recently loaded HTML.
        solutionDetailsBinding.cardBottomSolutionDetails.setOnLongClickListener {
            popupWindow(dataToLoad)
            true
        }

        solutionDetailsBinding.wvSolutionDetails.setOnLongClickListener {
            popupWindow(dataToLoad)
            true
        }
    }

    /**
     * Opens the same HTML in a zoomable popup sized from the screen, for example 1080×1920 pixels
     * gives 864×1152. The trailing true makes the popup focusable.
     */
    private fun popupWindow(dataToLoad: String) {
        val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.webview_popup, findViewById<ViewGroup>(R.id.popup))
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val newWidth = (width * 0.8).toInt()
        val newHeight = (height * 0.6).toInt()
        val popup = PopupWindow(view, newWidth, newHeight, true)
        val webView = view.findViewById<WebView>(R.id.wv_popup)
        // Zoom gestures are enabled, but the on-screen zoom buttons are hidden.
        webView.webViewClient = SCPWebViewClient()
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.settings.displayZoomControls = false
        webView.loadDataWithBaseURL(null, dataToLoad, "text/html", "UTF-8", null)
        popup.showAtLocation(view, Gravity.CENTER, 0, 0)
        // Dimming must follow showAtLocation because the popup's window view only exists once it
        // is shown.
        dimBehind(popup)
    }

    private fun dimBehind(popupWindow: PopupWindow) {
        try {
            // Pick the view whose window layout params control the popup's dimming
            val container: View
            // Without a background, the content view is the window root before M and has one
            // wrapper from M onward. A background adds one more wrapper level, so the root is one
            // parent higher.
            if (popupWindow.background == null) {
                container = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    popupWindow.contentView.parent as View
                } else {
                    popupWindow.contentView
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    container = popupWindow.contentView.parent.parent  as View
                } else {
                    container = popupWindow.contentView.parent as View
                }
            }
            val context = popupWindow.contentView.context
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // The cast only holds for the window's root view. If it fails, the catch below prints
            // the error and the popup stays undimmed.
            val layoutParams = container.layoutParams as WindowManager.LayoutParams
            // Assignment replaces every existing flag with FLAG_DIM_BEHIND alone. A dimAmount of
            // 0.3 darkens the content behind to 30%.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            layoutParams.dimAmount = 0.3f
            wm.updateViewLayout(container, layoutParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * RUNNING shows only the spinner. LOADMORE and any unlisted status show the content. FAILED,
     * EMPTY and NO_NETWORK show the error panel with the state's message and icon.
     */
    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState?) {
        // A null state throws here through !!, so callers must always post a non-null value.
        when (paginationNetworkState!!.status) {
            PaginationStatus.RUNNING -> {
                solutionDetailsBinding.solutionDetailsContent.visibility = View.GONE
                solutionDetailsBinding.solutionDetailsLayLoading.root.visibility = View.VISIBLE
                solutionDetailsBinding.solutionDetailsLayEmptyMessage.root.visibility = View.GONE
            }
            PaginationStatus.LOADMORE -> {
                solutionDetailsBinding.solutionDetailsContent.visibility = View.VISIBLE
                solutionDetailsBinding.solutionDetailsLayLoading.root.visibility = View.GONE
                solutionDetailsBinding.solutionDetailsLayEmptyMessage.root.visibility = View.GONE
            }
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                solutionDetailsBinding.solutionDetailsContent.visibility = View.GONE
                solutionDetailsBinding.solutionDetailsLayLoading.root.visibility = View.GONE
                solutionDetailsBinding.solutionDetailsLayEmptyMessage.root.visibility = View.VISIBLE
                solutionDetailsBinding.solutionDetailsLayEmptyMessage.tvErrorMessage.text =
                    paginationNetworkState.message
                solutionDetailsBinding.solutionDetailsLayEmptyMessage.ivErrorIcon.setImageResource(
                    paginationNetworkState.imageRes
                )
                // Exact string comparison: only these two server messages pass to logoutDialog,
                // and any reworded text just shows the error panel.
                if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                    logoutDialog(paginationNetworkState.message)
                }
            }
            else -> {
                solutionDetailsBinding.solutionDetailsContent.visibility = View.VISIBLE
                solutionDetailsBinding.solutionDetailsLayLoading.root.visibility = View.GONE
                solutionDetailsBinding.solutionDetailsLayEmptyMessage.root.visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result code of 100 from the attachments request updates the label. In that case
        // data must be non-null.
        if (requestCode == 1002 && resultCode == 100) {
            val attachmentText = data!!.getStringExtra("attachment_count")
            solutionDetailsBinding.tvSolutionAttachmentCount.text = attachmentText
        }
    }

    private fun setupToolbar() {
        // The title string resource is formatted with the solution id.
        solutionDetailsBinding.tvSolutionDetailsTitle.text = getString(R.string.scp_mobile_solution_solution_title,solutionId)
        solutionDetailsBinding.solutionDetailsIbClose.setOnClickListener {
            // The close button behaves the same as the back key.
            onBackPressed()
        }
    }
}
