/*
 * Runs the screen for writing a reply to a request. The To and Cc addresses go into chip fields,
 * the subject is filled in ahead of time, and the description is edited in a separate rich text
 * editor activity and then shown as HTML in a WebView. onCreate reads the intent extras first,
 * because the title and subject are built from them; it then wires the observers, fields, WebView
 * and send button. Taps and link clicks in the WebView reach the editor or an external viewer
 * through one Handler and the shared hyperlinkUrl field. Sending goes through the view model, and
 * its actionsApiState updates drive the progress display, the error popups and the closing of the
 * screen.
 */
package com.calvodex.supportcenterplus.actions.view

import android.content.Context
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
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
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.actions.viewmodel.ActionsViewModel
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityActionsBinding
import com.calvodex.supportcenterplus.richtexteditor.RichTextEditorActivity
import com.calvodex.supportcenterplus.utils.ChipsView
import com.calvodex.supportcenterplus.utils.SCPWebViewClient
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents
import java.util.regex.Pattern
import kotlin.math.abs

/**
 * onCreate calls readIntent and setupFab in a fixed order, so a subclass that overrides them still
 * gets the rest of the setup around them.
 */
open class ActionsActivity : BaseActivity(), View.OnTouchListener, Handler.Callback {
    val VALID_EMAIL_ADDRESS_REGEX: Pattern =
        Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE)
    var requestId = ""
    var action = ""
    var subject = ""
    var requesterMailId = ""
    protected lateinit var actionsBinding: ActivityActionsBinding
    private lateinit var handler: Handler
    /**
     * The view model is created on first use and scoped to this activity, so the description it
     * holds survives recreation of the activity.
     */
    protected val viewModel by lazy {
        ViewModelProviders.of(this).get(ActionsViewModel::class.java)
    }
    private var motionMove : Boolean = false
    /**
     * These hold the press position from the last ACTION_DOWN on the WebView; onTouch compares the
     * release position against them.
     */
    private var prevDx: Float = 0F
    private var prevDy: Float = 0F
    /**
     * This is set by the WebView client when a link is clicked and read by handleMessage for both
     * message 0 and message 1.
     */
    private var hyperlinkUrl: Uri? = null
    /**
     * This holds the labels' normal colour, captured before any error colouring, so the error
     * colour can be undone once the fields are filled.
     */
    lateinit var oldTextColor: ColorStateList

    var etLengthTo = 0

    var overrideCommaTo = false

    var etLengthCc = 0

    var overrideCommaCc = false

    var toDeleteChip = false

    var ccDeleteChip = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        actionsBinding = ActivityActionsBinding.inflate(layoutInflater)
        setContentView(actionsBinding.root)

        action = getString(R.string.scp_mobile_request_details_reply)
        // readIntent has to run before setupTitle and setupSubject, because both format requestId
        // and subject into their text.
        readIntent()

        oldTextColor = actionsBinding.tvActionCc.textColors

        // The Handler is bound to this thread's looper, so the touch listener and the WebView
        // client both have their messages handled in handleMessage on the UI thread.
        handler = Handler(this)

        setupObservers()
        setupTitle(action,requestId)
        setupEditTextChipTo()
        setupEditTextChipCC()
        // Posting defers the prefill until the view's queue runs it, after the rest of onCreate
        // has finished.
        actionsBinding.etActionTo.post {
            this.setupRequesterMail()
        }
        setupSubject()
        setupDescription()
        setupWebView()
        setupFab()
    }
    protected open fun readIntent() {
        // The request id and subject are required, and a missing extra throws here. The mail extra
        // is optional and falls back to "", which stops setupRequesterMail from prefilling.
        requestId = intent.getStringExtra("request_id")!!
        subject = intent.getStringExtra("subject")!!
        requesterMailId = intent.getStringExtra("mail")?:""
    }

    protected open fun setupFab(){
        actionsBinding.tvActionTo.text = getString(R.string.scp_mobile_action_to_mandatory)
        actionsBinding.tvActionSubject.text = getString(R.string.scp_mobile_action_subject_mandatory)
        actionsBinding.fabAction.setOnClickListener{
            val etTo = actionsBinding.etActionTo.text
            val etSubject = actionsBinding.etActionSubject.text
            // isNotBlank already rules out empty text, so this only requires that both To and
            // Subject contain some non-whitespace text.
            if((etTo != null && etTo.isNotEmpty() && etTo.isNotBlank()) && etSubject.isNotEmpty() && etSubject.isNotBlank()){

                // Any To or Cc text left over that is not a chip blocks the send and shows the
                // invalid email popup instead.
                if (actionsBinding.etActionTo.getTextNotAddedAsChip() == null) {
                    if (actionsBinding.etActionCc.getTextNotAddedAsChip() == null) {
                        actionsBinding.tvActionTo.setTextColor(oldTextColor)
                        actionsBinding.tvActionSubject.setTextColor(oldTextColor)

                        // When no description was ever returned from the editor, an empty body is
                        // sent; the outcome comes back through the actionsApiState observer.
                        viewModel.addRequestReply(
                            requestId,
                            actionsBinding.etActionTo.text.toString(),
                            actionsBinding.etActionCc.text.toString(),
                            actionsBinding.etActionSubject.text.toString(),
                            viewModel.description ?: ""
                        )
                    } else {
                        val message = getString(R.string.scp_mobile_request_add_reply_invalid_email_message)

                        showMessagePopUp(String.format(message))
                    }
                } else {
                    val message = getString(R.string.scp_mobile_request_add_reply_invalid_email_message)

                    showMessagePopUp(String.format(message))
                }
            }else{
                // If To is filled, Subject must be the missing field, so only its label turns red.
                // Otherwise the To label turns red and the Subject label is reset, even when
                // Subject is empty too.
                var flag =false
                if (etTo != null && etTo.isNotEmpty() && etTo.isNotBlank()) {
                    actionsBinding.tvActionSubject.setTextColor(ContextCompat.getColor(this, R.color.errorColor))
                    actionsBinding.tvActionTo.setTextColor(oldTextColor)
                    flag = true
                }
                if(!flag){
                    actionsBinding.tvActionTo.setTextColor(ContextCompat.getColor(this, R.color.errorColor))
                    actionsBinding.tvActionSubject.setTextColor(oldTextColor)
                }
                showSnackBar(actionsBinding.layoutActionTo,getString(R.string.scp_mobile_general_fill_mandatory_fields))
            }
        }
    }

    override fun onBackPressed() {
        // A non-empty description, To or Cc triggers the leave confirmation. Subject is not
        // checked, because setupSubject always fills it.
        if ((viewModel.description != "" && viewModel.description != null)|| actionsBinding.etActionTo.text != null && actionsBinding.etActionTo.text.toString() != ""|| actionsBinding.etActionCc.text != null && actionsBinding.etActionCc.text.toString() != "") {
            leavePage()
        } else {
            super.onBackPressed()
        }
    }

    protected fun setupTitle(action: String, requestId: String) {
        actionsBinding.ibCloseAction.setOnClickListener { onBackPressed() }
        actionsBinding.tvActionTitle.text =  getString(R.string.scp_mobile_action_action_toolbar, requestId, action)
    }

    private fun setupSubject() {
        actionsBinding.etActionSubject.setText(getString(R.string.scp_mobile_action_reply_subject, requestId, subject))
    }

    private fun setupWebView() {
        // The description HTML is only displayed here, with scripts turned off; link clicks are
        // handled in the client below.
        actionsBinding.wvAction.settings.javaScriptEnabled = false
        actionsBinding.wvAction.settings.loadsImagesAutomatically = true
        actionsBinding.wvAction.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        actionsBinding.wvAction.setOnTouchListener(this)

        val actionsWebviewClient = object : SCPWebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // The URL is stored before message 1 is sent, because the handler reads it from
                // this field. Returning true keeps the web view from loading the URL itself.
                hyperlinkUrl = request.url
                handler.sendEmptyMessage(1)
                return true
            }
        }
        actionsBinding.wvAction.webViewClient = actionsWebviewClient
        actionsBinding.wvAction.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Returning false lets the WebView still receive every event for scrolling and long clicks.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A release close to the press position counts as a tap on the description
        if (v?.id == R.id.wv_action && event?.action == MotionEvent.ACTION_UP) {
            // Press at (100,200) and release at (103,198): both differences are under 5, so this
            // counts as a tap. A release at (110,200) differs by 10 in x and is ignored. The 300
            // ms delay gives a link click in the same tap time to set hyperlinkUrl before message
            // 0 is handled.
            if ((abs(event.x - prevDx) < 5F) && (abs(event.y - prevDy) < 5F))
                handler.sendEmptyMessageDelayed(0, 300L)
        } else if (v?.id == R.id.wv_action && event?.action == MotionEvent.ACTION_DOWN) {
            prevDx = event.x
            prevDy = event.y
        }
        return false
    }

    override fun handleMessage(msg: Message): Boolean {
        // 0: tap on the description, 1: link clicked inside the web view
        when (msg.what) {
            0 -> {
                // A null URL means the tap was not on a link, so the editor opens. Otherwise
                // message 1 has already opened the link, and the field is cleared so the next
                // plain tap opens the editor.
                if (hyperlinkUrl == null) {
                    val richTextEditorIntent = Intent(this,RichTextEditorActivity::class.java)
                    richTextEditorIntent.putExtra("input_string", viewModel.description)
                    richTextEditorIntent.putExtra("is_editable", true)
                    richTextEditorIntent.putExtra("Title", this.getString(R.string.scp_mobile_general_description))
                    startActivityForResult(richTextEditorIntent,26662)
                } else {
                    hyperlinkUrl = null
                }
                return true
            }
            1 -> {
                try {
                    // When no app can handle the URL, the exception is only printed and the user
                    // sees nothing.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(hyperlinkUrl.toString())))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                return true
            }

            else -> return false
        }
    }

    protected fun descriptionObtained(description: String) {
        var htmlStr = ""
        // Only the day and night modes have a branch. With an undefined night mode, htmlStr stays
        // "" and the WebView loads an empty page.
        when (resources.configuration.uiMode
                and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                htmlStr = String.format(this.getString(R.string.day_mode_css),AppDelegate.getAppDelegate().authenticationManager.domain, description)
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                htmlStr = String.format(this.getString(R.string.night_mode_css),AppDelegate.getAppDelegate().authenticationManager.domain, description)
            }
        }
        // The styled HTML is loaded with no base URL.
        actionsBinding.wvAction.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null)

        // Both the container and the WebView get the listener, and it is registered again on each
        // new description, so a long press always shows the latest HTML.
        actionsBinding.layActionsWebview.setOnLongClickListener {
            popupWindow(htmlStr)
            return@setOnLongClickListener true
        }
        actionsBinding.wvAction.setOnLongClickListener{
            popupWindow(htmlStr)
            return@setOnLongClickListener true
        }
    }


    private fun popupWindow(htmlStr: String) {
        val layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = layoutInflater.inflate(
            R.layout.webview_popup, findViewById(R.id.popup)
        )
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        // The popup takes 80% of the width and 60% of the height of the screen; on 1080x2340 that
        // is 864x1404. It is focusable, so it takes input until it is dismissed.
        val popupWindow = PopupWindow(layout,(width * 0.8).toInt(),(height * 0.6).toInt() ,  true)
        val webView = layout.findViewById<WebView>(R.id.wv_popup)
        webView.webViewClient = SCPWebViewClient()
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.settings.displayZoomControls = false
        webView.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null)
        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0)
        dimBehind(popupWindow)
    }

    private fun dimBehind(popupWindow: PopupWindow) {
        try {
            val container: View
            // The window root is reached by climbing the parent chain from the content view: one
            // level more when the popup has a background, and one more on API 23 and above.
            if (popupWindow.background == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    container = popupWindow.contentView.parent as View
                } else {
                    container = popupWindow.contentView
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    container = popupWindow.contentView.parent.parent as View
                } else {
                    container = popupWindow.contentView.parent as View
                }
            }
            val context = popupWindow.contentView.context
            val windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val p =
                container.layoutParams as WindowManager.LayoutParams
            // Dimming behind the popup at 0.3 needs the window's own layout params, which is why
            // the container is found first.
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            p.dimAmount = 0.3f
            windowManager.updateViewLayout(container, p)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupRequesterMail() {
        // The requester's address is added only when To is still empty. The trailing comma is the
        // same separator that the focus listener appends after typed text.
        if ((actionsBinding.etActionTo.text == null || actionsBinding.etActionTo.text?.isEmpty() == true) && requesterMailId != "") {
            actionsBinding.etActionTo.append("$requesterMailId,")
        }
    }

    private fun setupEditTextChipTo(){
        // An address that is already a chip gives a short toast; adding and removing chips has no
        // extra effect here.
        actionsBinding.etActionTo.mChipWatcher = (object : ChipsView.ChipsWatcher {
            override fun onChipAdded(addedChipString: String) {

            }

            override fun onChipAlreadyAdded(existingChipString: String) {
                this@ActionsActivity.showToast(getString(R.string.scp_mobile_action_mail_already_exists),Toast.LENGTH_SHORT)
            }
            override fun onChipRemoved(removedChipString: String) {
            }


        })

        val binding = actionsBinding

        actionsBinding.etActionTo.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->

            if (binding.etActionTo.length() > 0) {
                val lastChar = binding.etActionTo.text?.last() ?: ""

                if (!hasFocus && lastChar != ',' && lastChar != ' ') {
                    binding.etActionTo.append(",")
                }

            }
        }

    }
    private fun setupEditTextChipCC(){
        actionsBinding.etActionCc.mChipWatcher = (object : ChipsView.ChipsWatcher {
            override fun onChipAdded(addedChipString: String) {

            }

            override fun onChipAlreadyAdded(existingChipString: String) {
                this@ActionsActivity.showToast(getString(R.string.scp_mobile_action_mail_already_exists),Toast.LENGTH_SHORT)
            }
            override fun onChipRemoved(removedChipString: String) {

            }

        })

        val binding = actionsBinding


        // This works the same as the To field's focus listener, applied to Cc.
        actionsBinding.etActionCc.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->

            if (binding.etActionCc.length() > 0) {

                val lastChar = binding.etActionCc.text?.last() ?: ""

                if (!hasFocus && lastChar != ',' && lastChar != ' ') {

                    binding.etActionCc.append(",")

                }

            }

        }

    }

    private fun setupDescription() {

        // This builds the same editor intent as message 0 in handleMessage. Request code 26662 is
        // the one onActivityResult accepts.
        actionsBinding.layActionsWebview.setOnClickListener {
            val richTextEditorIntent = Intent(this,RichTextEditorActivity::class.java)
            richTextEditorIntent.putExtra("input_string", viewModel.description)
            richTextEditorIntent.putExtra("is_editable", true)
            richTextEditorIntent.putExtra("Title", this.getString(R.string.scp_mobile_general_description))
            startActivityForResult(richTextEditorIntent,26662)
        }
    }

    private fun setupObservers() {
        // The observer is tied to this activity's lifecycle, so updates stop once it is destroyed.
        viewModel.actionsApiState.observe(this,{
            handleRequestApiStatus(it)
        })
    }

    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState?) {
        // A null state throws here; each non-null status either shows progress or ends it.
        when (paginationNetworkState!!.status) {
            PaginationStatus.RUNNING -> {
                val message = getString(R.string.scp_mobile_action_sending_mail)
                showProgress(message)
            }

            PaginationStatus.EMPTY, PaginationStatus.FAILED, PaginationStatus.NO_NETWORK -> {
                hideProgress()

                // These two exact server messages lead to the logout dialog, and any other failure
                // message is shown as a popup. A null message throws.
                if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate."    ||
                    paginationNetworkState.message == "Roles for the current user had changed. Login again.") {
                     logoutDialog(paginationNetworkState.message)
                } else {
                    showMessagePopUp(paginationNetworkState.message!!)
                }
            }
            else -> {
                hideProgress()
                if(viewModel.actionsResponse.operation.result.status == "Success"){
                    ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.Reply)
                    finish()
                }else
                    showMessagePopUp(viewModel.actionsResponse.operation.result.message)

            }
        }
    }

    protected fun leavePage() {
        val builder = MaterialAlertDialogBuilder(this, R.style.MyDialogTheme)

        builder.setTitle(getString(R.string.scp_mobile_general_leave))
            .setMessage(getString(R.string.scp_mobile_general_leave_page_warning))
            .setPositiveButton(getString(R.string.scp_mobile_general_leave)) { view, _ ->
                view.dismiss()
                // This calls the superclass's onBackPressed, so leaving skips the unsaved-content
                // check and the dialog does not appear again.
                super.onBackPressed()
            }
            .setNegativeButton(getString(R.string.scp_mobile_general_stay)) { view, _ ->
                view.dismiss()
            }

        val dialog = builder.create()
        // Cancelling, for example with the back key, only closes the dialog and keeps the page
        // open, the same as Stay.
        dialog.setCancelable(true)
        dialog.show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the editor started with 26662 is used. data is assumed to
        // be non-null, and a missing extra leaves the description null, which renders as an empty
        // page.
        if (requestCode == 26662 && resultCode == RESULT_OK) {
            viewModel.description = data!!.getStringExtra("result_html_string")
            descriptionObtained(viewModel.description ?: "")
        }
    }



}
