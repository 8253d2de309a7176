/*
 * Hosts a WebView-based rich text editor that loads a bundled HTML page and drives it through
 * JavaScript calls built by callJavaScript. The starting HTML comes from the launching Intent or
 * from saved state. It is pushed into the page only after the WebView client reports the page
 * loaded, and page callbacks keep the description field in step with edits. Toolbar buttons,
 * spinners, input dialogs and colour pickers each turn into one richeditor call. The done button
 * reads the page's HTML back, reverses the inline-image domain rewrite and returns it as the
 * activity result, and back press asks for confirmation when the content has changed.
 */
package com.calvodex.supportcenterplus.richtexteditor

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Patterns
import android.view.View
import android.webkit.WebSettings
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.TooltipCompat
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.calvodex.supportcenterplus.utils.IntentKeys
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.NetworkState
import com.calvodex.supportcenterplus.apiservice.Status
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivityRichTextBinding
import com.calvodex.supportcenterplus.utils.SCPUtil
import com.calvodex.supportcenterplus.utils.getColorFromAttribute
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Acts as the WebView client's loading listener, as the UI handler for callbacks from the page's
 * JavaScript bridge, and as the single click listener for every formatting button.
 */
class RichTextEditorActivity : BaseActivity(), RichTextEditorWebViewClient.WebViewLoadingStateHandler,
    RichTextEditorJavaScriptInterface.UiHandler, View.OnClickListener {

    /**
     * Initialised in onCreate before any other method touches views, so every later access assumes
     * onCreate has run.
     */
    private lateinit var richTextBinding: ActivityRichTextBinding
    /**
     * Holds the file-validation subscription started in onActivityResult.
     */
    private var compositeDisposable = CompositeDisposable()

    companion object {
        // Read from the launching Intent; defaults to false, which opens the editor read-only with
        // the toolbar hidden.
        const val IS_CONTENT_EDITABLE = "is_editable"
        // Extra carrying the starting HTML; onBackPressed rereads it to tell whether anything
        // changed.
        const val INPUT_STRING = "input_string"
        // Bundle key for the current HTML across recreation, so edits survive a rotation instead
        // of being reset from the Intent.
        private const val HTML_STRING = "html_string_while_save_state"
        // Extra under which the done button returns the edited HTML, alongside a copy of every
        // original extra.
        const val RESULT_HTML_STRING = "result_html_string"

        const val REQUEST_CODE = 26662

        // Extra that turns on the alpha slider in both colour pickers and eight-digit hex for
        // background colours.
        const val SHOW_ALPHA_SLIDER = "show_alpha_slider"

        // Input types tell the shared input dialog's completion listener in onAttachFragment which
        // action to take with the text.
        private const val INPUT_TYPE_HYPER_LINK = "hyper_link"
        const val INPUT_TYPE_IMAGE_FROM_URL = "image_link"
        private const val INPUT_TYPE_MAIL_TO = "mail_to"
    }

    /**
     * Copied from the Intent in onCreate; decides the toolbar layout and is sent to the page once
     * it has loaded.
     */
    private var isEditable = false
    private var showAlphaSliderInColorPicker = false
    /**
     * Running total of sizes reported by SCPUtil after each validated pick or capture.
     */
    private var fileSize = 0L

    /**
     * Current HTML of the editor: seeded from the Intent or saved state, replaced on each
     * onHtmlTextChange, saved in onSaveInstanceState and compared against the input in
     * onBackPressed.
     */
    private var description = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before inflation, so the inflated views pick up LightTheme attributes.
        setTheme(R.style.LightTheme)
        richTextBinding = ActivityRichTextBinding.inflate(layoutInflater)
        setContentView(richTextBinding.root)
        // Light status bar icons exist from API 23 on; together with the white bar colour they
        // keep the status bar readable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.WHITE
        }

        isEditable = intent.getBooleanExtra(IS_CONTENT_EDITABLE, false)
        showAlphaSliderInColorPicker = intent.getBooleanExtra(SHOW_ALPHA_SLIDER, false)

        // Only a fresh start reads the Intent; after recreation the saved HTML wins, since it may
        // already contain edits.
        if (savedInstanceState == null) {
            readDescriptionFromIntent()
        } else {
            description = savedInstanceState.getString(HTML_STRING) ?: ""
        }

        richTextBinding.toolBarTitleView.text = intent.getStringExtra("Title")
        richTextBinding.backButton.setOnClickListener {
            onBackPressed()
        }

        // Must run before setUpRichTextEditor, because initLayout registers the observers and
        // listeners that page callbacks rely on.
        initLayout(isEditable)

        setUpRichTextEditor()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(HTML_STRING, description)
    }

    /**
     * A recreated dialog fragment comes back without its lambdas, so the listeners are attached
     * each time a RichTextEditorInputDialogFragment attaches rather than where it is shown.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is RichTextEditorInputDialogFragment) {
            fragment.setOnCompletionListener { inputType, inputText, title ->
                when (inputType) {
                    INPUT_TYPE_MAIL_TO -> {
                        callJavaScript("richeditor.insertHyperlink", "mailto:$inputText", title)
                    }
                    INPUT_TYPE_HYPER_LINK -> {
                        val url = if (!inputText.startsWith("http://") && !inputText.startsWith("https://")) {
                            "http://$inputText"
                        } else {
                            inputText
                        }
                        callJavaScript("richeditor.insertHyperlink", url, title)
                    }
                    INPUT_TYPE_IMAGE_FROM_URL -> {
                        val url = if (!inputText.startsWith("http://") && !inputText.startsWith("https://")) {
                            "http://$inputText"
                        } else {
                            inputText
                        }
                        setImageFromUrl(url)
                    }
                }
            }
            // Counts arrive as numbers and are sent as quoted strings, since callJavaScript writes
            // only String arguments.
            fragment.setOnTableRowColumnPickerListener { rowCount, columnCount ->
                callJavaScript("richeditor.insertTable", rowCount.toString(), columnCount.toString())
            }
        }
    }

    override fun onBackPressed() {
        // Rebuilds the input exactly as readDescriptionFromIntent does, so an untouched document
        // compares equal to description and closes without a prompt.
        val initialString = intent.getStringExtra(INPUT_STRING) ?: ""
        var codeStrippedString = initialString.replace("\\", "")
        codeStrippedString =
            codeStrippedString.replace(
                "/inlineimages",
                "${(application as AppDelegate).authenticationManager.domain}/inlineimages"
            )

        // Any difference, including whitespace the page itself may add, triggers the discard
        // confirmation; choosing yes finishes without setting a result.
        if (codeStrippedString != description) {
            MaterialAlertDialogBuilder(this, R.style.MyDialogThemeDay)
                .setTitle(R.string.scp_mobile_rte_alert)
                .setMessage(R.string.scp_mobile_rte_rich_text_editor_close_confirmation_message)
                .setPositiveButton(R.string.scp_mobile_rte_yes) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                .setNegativeButton(R.string.scp_mobile_general_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Removes every backslash from the input, then prefixes each "/inlineimages" path with the
     * signed-in domain so the WebView can load the images; the done button undoes the prefixing.
     */
    private fun readDescriptionFromIntent() {
        description = intent.getStringExtra(INPUT_STRING) ?: ""
        description = description.replace("\\", "")
        description = description.replace(
            "/inlineimages",
            "${(application as AppDelegate).authenticationManager.domain}/inlineimages"
        )
    }

    /**
     * Registered only in editable mode. The result is read asynchronously from the page, so the
     * activity finishes inside the callback, after the HTML has arrived.
     */
    private fun setActionDoneListener() {
        richTextBinding.actionDoneButton.setOnClickListener {
            richTextBinding.richTextEditorWebView.evaluateJavascript(
                "javascript:richeditor.getResultHtml()"
            ) { resultHtmlString ->
                val intent = Intent().apply {
                    // Copies all of the launching extras into the result, so the caller gets its
                    // own keys back next to RESULT_HTML_STRING.
                    putExtras(this@RichTextEditorActivity.intent)
                    // Absolute inline-image URLs are turned back into the relative "/inlineimages"
                    // form before returning.
                    putExtra(
                        RESULT_HTML_STRING,
                        getCleanedHtmlString(resultHtmlString).replace(
                            "${(application as AppDelegate).authenticationManager.domain}/inlineimages",
                            "/inlineimages"
                        )
                    )
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * evaluateJavascript hands back the result as a JSON value. This turns a JSON string back into
     * plain HTML: it decodes the escapes and drops the surrounding quotes. A blank result is
     * returned as it is.
     */
    private fun getCleanedHtmlString(impureHtml: String): String {
        if (impureHtml.isBlank()) {
            return impureHtml
        }

        var result = impureHtml.replace("\\u003C", "<")
        // the other JSON escapes are decoded, not dropped: \n is a line break, \\ a backslash
        result = Regex("""\\(u[0-9a-fA-F]{4}|.)""").replace(result) {
            val escape = it.groupValues[1]
            if (escape.length == 5) escape.substring(1).toInt(16).toChar().toString()
            else mapOf("n" to "\n", "r" to "\r", "t" to "\t", "b" to "\b", "f" to "\u000C")[escape] ?: escape
        }

        // The input is non-blank here, so result[0] exists. For example, the text "<p>hi</p>"
        // wrapped in quotes comes out as <p>hi</p>.
        val end = result.length - 1
        if (result[0] == '"' && end >= 0 && result[end] == '"') {
            result = result.substring(1, end) // deleting additional quotes
        }

        return result
    }

    /**
     * Observers are bound to this activity's lifecycle. An uploaded file's URL goes straight into
     * the page as an image, and upload state drives the progress and error UI.
     */
    private fun setObservers() {
        mViewModel.uploadedFileUrlLiveData.observe(this, { url ->
            setImageFromUrl(url)
        })
        mViewModel.uploadFileNetworkState.observe(this, { networkState ->
            handleNetworkState(networkState)
        })
    }

    private fun setImageFromUrl(url: String) {
        callJavaScript("richeditor.insertImage", url)
    }

    /**
     * A null state or status falls into the empty else branch and changes nothing. EMPTY, FAILED
     * and NO_NETWORK all close the progress and show the message; LOGOUT hands the message to
     * logout.
     */
    private fun handleNetworkState(networkState: NetworkState?) {
        when (networkState?.status) {
            Status.RUNNING -> {
                val message = getString(R.string.scp_mobile_attachment_attachment_upload_message)
                showProgress(message)
            }
            Status.SUCCESS -> {
                hideProgress()
            }
            Status.EMPTY, Status.FAILED, Status.NO_NETWORK -> {
                hideProgress()
                showMessagePopUp(networkState.message.toString())
            }
            Status.LOGOUT -> {
                hideProgress()
                logout(networkState.message)
            }
            else -> {
            }
        }
    }

    /**
     * Read-only mode hides the controls and skips every listener and observer, so no formatting,
     * upload or done action can start.
     */
    private fun initLayout(isEditable: Boolean) {
        if (isEditable) {
            richTextBinding.richTextEditorOptionsToolBar.visibility = View.VISIBLE
            richTextBinding.actionDoneButton.visibility = View.VISIBLE
            setClickListeners()
            setToolTip()
            setActionDoneListener()
            setObservers()
        } else {
            richTextBinding.richTextEditorOptionsToolBar.visibility = View.GONE
            richTextBinding.actionDoneButton.visibility = View.GONE
        }
    }

    /**
     * JavaScript must be on because every editor action runs as a JavaScript call. The bridge is
     * registered as "Android", the name the generated catch blocks call back into.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpRichTextEditor() {
        richTextBinding.richTextEditorWebView.apply {
            setBackgroundColor(Color.WHITE)
            settings.javaScriptEnabled = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            webViewClient = richTextEditorWebViewClient
            addJavascriptInterface(mJavaScriptInterface, "Android")
            // Loading is asynchronous; the client's onWebViewLoaded callback does the rest of the
            // setup once the richeditor functions exist.
            loadUrl("file:///android_asset/richtext/RichTextEditor.html")
        }
    }

    /**
     * Called only from onWebViewLoaded, because before that richeditor.setHtml is not defined and
     * the call would only reach onError.
     */
    private fun setHtmlStringToEditor() {
        callJavaScript("richeditor.setHtml", description)
    }

    private fun setEditorEditable(isEditable: Boolean) {
        // Uses the editor object rather than richeditor; the flag is sent as the string "true" or
        // "false".
        callJavaScript("editor.setEditable", isEditable.toString())
    }

    /**
     * Every button shares the activity as its listener; onClick tells them apart by view id.
     */
    private fun setClickListeners() {
        richTextBinding.ibActionBold.setOnClickListener(this)
        richTextBinding.ibActionItalic.setOnClickListener(this)
        richTextBinding.ibActionUnderLine.setOnClickListener(this)
        richTextBinding.ibActionStrikeThrough.setOnClickListener(this)
        richTextBinding.ibActionNumberedList.setOnClickListener(this)
        richTextBinding.ibActionBulletedList.setOnClickListener(this)
        richTextBinding.ibActionAlignLeft.setOnClickListener(this)
        richTextBinding.ibActionAlignRight.setOnClickListener(this)
        richTextBinding.ibActionAlignCenter.setOnClickListener(this)
        richTextBinding.ibActionAlignJustify.setOnClickListener(this)
        richTextBinding.ibActionIndent.setOnClickListener(this)
        richTextBinding.ibActionOutdent.setOnClickListener(this)
        richTextBinding.ibActionInsertHorizontalRule.setOnClickListener(this)
        richTextBinding.ibActionInsertImage.setOnClickListener(this)
        richTextBinding.ibActionInsertHyperLink.setOnClickListener(this)
        richTextBinding.ibActionInsertMailToLink.setOnClickListener(this)
        richTextBinding.ibActionBlockQuote.setOnClickListener(this)
        richTextBinding.ibActionInsertTable.setOnClickListener(this)
        richTextBinding.ibFontColor.setOnClickListener(this)
        richTextBinding.ibFontBackgroundColor.setOnClickListener(this)
        richTextBinding.ibActionLeftToRight.setOnClickListener(this)
        richTextBinding.ibActionRightToLeft.setOnClickListener(this)
        richTextBinding.ibRemoveFormatting.setOnClickListener(this)
    }

    /**
     * Most buttons map to a richeditor command with no arguments. Image, link, mail-to and table
     * open input dialogs, and the two colour buttons open the colour picker. Clicks on any other
     * id are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ib_action_bold -> {
                callJavaScript("richeditor.bold")
            }
            R.id.ib_action_italic -> {
                callJavaScript("richeditor.italic")
            }
            R.id.ib_action_under_line -> {
                callJavaScript("richeditor.underline")
            }
            R.id.ib_action_strike_through -> {
                callJavaScript("richeditor.strikeThrough")
            }
            R.id.ib_action_numbered_list -> {
                callJavaScript("richeditor.orderedList")
            }
            R.id.ib_action_bulleted_list -> {
                callJavaScript("richeditor.unorderedList")
            }
            R.id.ib_action_align_left -> {
                callJavaScript("richeditor.justifyLeft")
            }
            R.id.ib_action_align_right -> {
                callJavaScript("richeditor.justifyRight")
            }
            R.id.ib_action_align_center -> {
                callJavaScript("richeditor.justifyCenter")
            }
            R.id.ib_action_align_justify -> {
                callJavaScript("richeditor.justifyFull")
            }
            R.id.ib_action_indent -> {
                callJavaScript("richeditor.indent")
            }
            R.id.ib_action_outdent -> {
                callJavaScript("richeditor.outdent")
            }
            R.id.ib_action_insert_horizontal_rule -> {
                callJavaScript("richeditor.insertHorizontalRule")
            }
            // The image button goes straight to the URL dialog, not to the source chooser in
            // showInsertImageFromDialog.
            R.id.ib_action_insert_image -> {
                performInsertImageFromLink()
            }
            R.id.ib_action_insert_hyper_link -> {
                insertHyperLink()
            }
            R.id.ib_action_insert_mail_to_link -> {
                insertMailToLink()
            }
            R.id.ib_action_block_quote -> {
                callJavaScript("richeditor.blockquote")
            }
            R.id.ib_action_insert_table -> {
                openTableRowColumnInputDialog()
            }
            R.id.ib_font_color -> {
                openFontColorChooser()
            }
            R.id.ib_font_background_color -> {
                openFontBackgroundColorChooser()
            }
            R.id.ib_action_left_to_right -> {
                callJavaScript("richeditor.leftToRight")
            }
            R.id.ib_action_right_to_left -> {
                callJavaScript("richeditor.rightToLeft")
            }
            R.id.ib_remove_formatting -> {
                callJavaScript("richeditor.removeFormating")
            }
        }
    }

    private fun setToolTip() {
        TooltipCompat.setTooltipText(richTextBinding.ibActionBold, "Bold")
        TooltipCompat.setTooltipText(richTextBinding.ibActionItalic, "Italic")
        TooltipCompat.setTooltipText(richTextBinding.ibActionUnderLine, "Underline")
        TooltipCompat.setTooltipText(richTextBinding.ibActionStrikeThrough, "Strike Through")
        TooltipCompat.setTooltipText(richTextBinding.ibActionNumberedList, "Numbered List")
        TooltipCompat.setTooltipText(richTextBinding.ibActionBulletedList, "Bulleted List")
        TooltipCompat.setTooltipText(richTextBinding.ibActionAlignLeft, "Align Left")
        TooltipCompat.setTooltipText(richTextBinding.ibActionAlignRight, "Align Right")
        TooltipCompat.setTooltipText(richTextBinding.ibActionAlignCenter, "Align Center")
        TooltipCompat.setTooltipText(richTextBinding.ibActionAlignJustify, "Align Justify")
        TooltipCompat.setTooltipText(richTextBinding.ibActionIndent, "Indent")
        TooltipCompat.setTooltipText(richTextBinding.ibActionOutdent, "Outdent")
        TooltipCompat.setTooltipText(richTextBinding.ibActionInsertHorizontalRule, "Insert Horizontal Rule")
        TooltipCompat.setTooltipText(richTextBinding.ibActionInsertImage, "Insert Image")
        TooltipCompat.setTooltipText(richTextBinding.ibActionInsertHyperLink, "Insert HyperLink")
        TooltipCompat.setTooltipText(richTextBinding.ibActionInsertMailToLink, "Insert Mail To")
        TooltipCompat.setTooltipText(richTextBinding.ibActionBlockQuote, "Insert Block Quote")
        TooltipCompat.setTooltipText(richTextBinding.ibActionInsertTable, "Insert Table")
        TooltipCompat.setTooltipText(richTextBinding.ibFontColor, "Font Color")
        TooltipCompat.setTooltipText(richTextBinding.ibFontBackgroundColor, "Background Color")
        TooltipCompat.setTooltipText(richTextBinding.ibActionLeftToRight, "Direction Left to Right")
        TooltipCompat.setTooltipText(richTextBinding.ibActionRightToLeft, "Direction Right to Left")
        TooltipCompat.setTooltipText(richTextBinding.ibRemoveFormatting, "Remove Formatting")
        TooltipCompat.setTooltipText(richTextBinding.spinnerFontSize, "Font Size")
        TooltipCompat.setTooltipText(richTextBinding.spinnerFontFamily, "Font")
    }

    /**
     * Builds "javascript:try{name('a','b')}catch(error){Android.onError(error.message);}" and runs
     * it. For example, ("richeditor.insertTable", "2", "3") produces
     * richeditor.insertTable('2','3') inside the try. Errors thrown in the page come back through
     * the bridge's onError instead of failing silently.
     */
    private fun callJavaScript(methodName: String, vararg params: Any) {
        val builder = StringBuilder()
        builder.append("javascript:try{")
            .append(methodName)
            .append("(")
        var i = 0
        for (parm in params) {
            // Only String arguments are written. Any other type leaves an empty slot, so commas
            // still separate the positions.
            if (parm is String) {
                // escape backslashes first so the quote escaping cannot be undone; line breaks
                // would end the quoted literal
                builder.append("'")
                    .append(parm.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r"))
                    .append("'")
            }
            // A comma goes between arguments but not after the last one; with no arguments the
            // call is name().
            if (i < params.size - 1) {
                builder.append(",")
            }
            i++
        }
        // evaluateJavascript is given no callback because these commands return nothing this class
        // needs.
        builder.append(")}catch(error){Android.onError(error.message);}")

        richTextBinding.richTextEditorWebView.evaluateJavascript(builder.toString(), null)
    }

    /**
     * The item order must match the rich_text_editor_insert_image_from_options array: index 0 is
     * the gallery, 1 the camera, and 2 a URL.
     */
    private fun showInsertImageFromDialog() {
        MaterialAlertDialogBuilder(this, R.style.MyDialogTheme)
            .setTitle(getString(R.string.scp_mobile_rte_rich_text_editor_insert_image_from_message))
            .setItems(R.array.rich_text_editor_insert_image_from_options) { dialog, which ->
                dialog.dismiss()
                when (which) {
                    0 -> {
                        openFilePicker()
                    }
                    1 -> {
                        performCameraCapture()
                    }
                    2 -> {
                        performInsertImageFromLink()
                    }
                }
            }.show()
    }

    /**
     * The dialog validates input against Patterns.WEB_URL, whose regex is passed as a string, and
     * sends the text back through the completion listener set in onAttachFragment.
     */
    private fun insertHyperLink() {
        val message = getString(R.string.scp_mobile_rte_rich_text_editor_insert_hyper_link_message)
        val hint = getString(R.string.scp_mobile_rte_url_string)
        RichTextEditorInputDialogFragment.newInstance(
            INPUT_TYPE_HYPER_LINK,
            message,
            hint,
            Patterns.WEB_URL.toString(),
            getString(R.string.scp_mobile_rte_invalid_url_error_message),
            getString(R.string.scp_mobile_rte_url_helper_text)
        ).show(supportFragmentManager, null)
    }

    /**
     * Same flow as insertHyperLink, but without helper text; the result is inserted as an image
     * through setImageFromUrl.
     */
    private fun performInsertImageFromLink() {
        val message = getString(R.string.scp_mobile_rte_rich_text_editor_insert_image_url_message)
        val hint = getString(R.string.scp_mobile_rte_url_string)
        RichTextEditorInputDialogFragment.newInstance(
            INPUT_TYPE_IMAGE_FROM_URL,
            message,
            hint,
            Patterns.WEB_URL.toString(),
            getString(R.string.scp_mobile_rte_invalid_url_error_message)
        ).show(supportFragmentManager, null)
    }

    /**
     * Validates against Patterns.EMAIL_ADDRESS; the listener adds "mailto:" before the address
     * when it builds the link.
     */
    private fun insertMailToLink() {
        val message = getString(R.string.scp_mobile_rte_rich_text_editor_insert_mail_to_message)
        val hint = getString(R.string.scp_mobile_contact_email)
        RichTextEditorInputDialogFragment.newInstance(
            INPUT_TYPE_MAIL_TO,
            message,
            hint,
            Patterns.EMAIL_ADDRESS.toString(),
            getString(R.string.scp_mobile_rte_invalid_email_address_error_message)
        ).show(supportFragmentManager, null)
    }

    /**
     * Row and column counts come back through the table listener attached in onAttachFragment.
     */
    private fun openTableRowColumnInputDialog() {
        val message = getString(R.string.scp_mobile_rte_rich_text_editor_insert_table_properties_message)

        RichTextEditorInputDialogFragment.createTableRowColumnDialog(message)
            .show(supportFragmentManager, null)
    }

    /**
     * The display array fills the spinner and fontSizeValuesArray supplies the value sent to the
     * page. Both arrays must list entries in the same order, because position indexes them both.
     */
    private fun setFontSizeSpinner() {
        val layoutArrayAdapter = ArrayAdapter.createFromResource(
            this, R.array.rich_text_editor_display_font_size,
            android.R.layout.simple_spinner_item
        )
        layoutArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        richTextBinding.spinnerFontSize.adapter = layoutArrayAdapter
        richTextBinding.spinnerFontSize.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Android spinners also report their first selection once the adapter is attached, so
            // the first size is sent to the page right after it loads.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val fontSizeValue = fontSizeValuesArray[position]
                callJavaScript("richeditor.setFontSize", fontSizeValue)
                richTextBinding.spinnerFontSize.setSelection(position, true)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Same pairing as setFontSizeSpinner: the display array and fontFamilyValuesArray must line up
     * by position.
     */
    private fun setFontFamilySpinner() {
        val layoutArrayAdapter = ArrayAdapter.createFromResource(
            this, R.array.rich_text_editor_display_font_family,
            android.R.layout.simple_spinner_item
        )
        layoutArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        richTextBinding.spinnerFontFamily.adapter = layoutArrayAdapter
        richTextBinding.spinnerFontFamily.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val fontNameValue = fontFamilyValuesArray[position]
                callJavaScript("richeditor.setFontFamily", fontNameValue)
                richTextBinding.spinnerFontFamily.setSelection(position, true)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Request code 4096 is the one onActivityResult receives for this pick; 4097 marks the
     * permission request, and onRequestPermissionsResult retries the picker when that permission
     * is granted.
     */
    private fun openFilePicker() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            val mime = arrayOf("image/jpeg", "image/png")
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mime)
            startActivityForResult(intent, 4096)
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                4097
            )
        }
    }

    /**
     * Without the camera permission, it asks with code 8224, and onRequestPermissionsResult starts
     * the capture once the permission is granted.
     */
    private fun performCameraCapture() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            openCameraToCaptureImage()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                8224
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 4097) {
            // An empty result array, which happens when the request is interrupted, counts as a
            // denial and shows the explanation toast.
            if (!grantResults.isEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFilePicker()
            } else {
                showToast(getString(R.string.scp_mobile_rte_need_storage_permission), Toast.LENGTH_LONG)
            }
        } else if (requestCode == 8224) {
            if (!grantResults.isEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCameraToCaptureImage()
            } else {
                showToast(getString(R.string.scp_mobile_rte_need_camera_permission), Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * Any exception from starting the capture is turned into a long toast, so a failure does not
     * crash the editor.
     */
    private fun openCameraToCaptureImage() {
        try {
            SCPUtil.startCameraCapture(this)
        } catch (e: Exception) {
            showToast(e.message.toString(), Toast.LENGTH_LONG)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == IntentKeys.REQ_GALLERY_CODE || requestCode == IntentKeys.REQ_CAMERA_CODE || requestCode == IntentKeys.REQ_FILE_CODE && resultCode == Activity.RESULT_OK) {
            // Validation runs on the io scheduler and reports on the main thread. The subscription
            // sits in compositeDisposable.
            compositeDisposable.add(
                SCPUtil.validateUploadFile(this, requestCode, resultCode, intent)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableCompletableObserver() {
                        override fun onComplete() {
                            // SCPUtil's current size is read only after validation has completed.
                            fileSize += SCPUtil.currentFileSize

                            // A camera result comes from SCPUtil.photoURI, which is set when the
                            // capture starts; other sources read the Uri from intent.data.
                            val imageURI =
                                if (requestCode == IntentKeys.REQ_CAMERA_CODE) {
                                    SCPUtil.photoURI
                                } else {
                                    intent?.data
                                }

                            if (imageURI != null) {
                                // A non-null part only leads to the upload toast here; the
                                // inserted image itself arrives later through
                                // uploadedFileUrlLiveData.
                                val multiPartBody = getAttachmentsMultipartBody(imageURI)
                                if (multiPartBody != null) {
                                    Toast.makeText(
                                        this@RichTextEditorActivity,
                                        R.string.scp_mobile_attachment_attachment_upload_message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }

                        // Validation failures are shown as a long toast; a null message shows as
                        // an empty toast.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            showToast(e.message ?: "", Toast.LENGTH_LONG)
                        }
                    })
            )
        }
    }

    /**
     * Reads the whole stream into memory. A null stream or a null MIME type from SCPUtil throws at
     * the !! operators. The file goes under the form field "file".
     */
    private fun getAttachmentsMultipartBody(
        sourceUri: Uri,
    ): MultipartBody.Part? {
        val stream = contentResolver.openInputStream(sourceUri)
        val bytes = stream!!.readBytes()
        val uriType = SCPUtil.getUriType(sourceUri, this)

        val fileData = bytes.toRequestBody(uriType!!.toMediaTypeOrNull())
        val fileName = SCPUtil.getImageName(sourceUri)

        return MultipartBody.Part.createFormData("file", fileName, fileData)
    }

    /**
     * Called by the WebView client when the page starts loading; the progress stays until
     * onWebViewLoaded or onWebViewErrorOccurred hides it.
     */
    override fun onWebViewLoading() {
        val message = getString(R.string.scp_mobile_rte_rich_text_editor_loading_message)
        showProgress(message)
    }


    /**
     * The order matters: spinners are wired first, then the HTML is injected, then editability is
     * set, so the loaded content gets the right state. Every call here needs the page's functions,
     * which exist only after load.
     */
    override fun onWebViewLoaded() {
        hideProgress()
        setFontSizeSpinner()
        setFontFamilySpinner()
        setHtmlStringToEditor()
        setEditorEditable(isEditable)
    }

    override fun onWebViewErrorOccurred(message: String) {
        hideProgress()
        showToast(message, Toast.LENGTH_LONG)
    }

    /**
     * The page reports the names of active formats. Buttons named in selectableItemNameAndIdsMap
     * are tinted colorSecondary when active and iconcolor otherwise. A null array resets every
     * mapped button.
     */
    override fun updateSelectedItemsInToolBar(items: Array<String>?) {
        val selectedItemsHashSet = items?.toHashSet() ?: hashSetOf()
        selectableItemNameAndIdsMap.forEach {
            if (selectedItemsHashSet.contains(it.key)) {
                findViewById<AppCompatImageButton>(it.value).imageTintList =
                    ColorStateList.valueOf(getColorFromAttribute(R.attr.colorSecondary))
            } else {
                findViewById<AppCompatImageButton>(it.value).imageTintList =
                    ColorStateList.valueOf(getColorFromAttribute(R.attr.iconcolor))
            }
        }
    }

    /**
     * An exact match is required. If the size is unknown, the spinner keeps its current position.
     * setSelection can fire onItemSelected, which sends the size back to the page.
     */
    override fun updateFontSizeSpinner(fontSize: String) {
        val index = fontSizeValuesArray.toList().indexOf(fontSize)
        if (index >= 0) {
            richTextBinding.spinnerFontSize.setSelection(index, true)
            richTextBinding.spinnerFontSize.invalidate()
        }
    }

    /**
     * Matches by prefix, so a stored value made of the reported name plus fallback families still
     * selects its entry; the first matching entry wins.
     */
    override fun updateFontFamilySpinner(fontFamily: String) {
        val index = fontFamilyValuesArray.toList().indexOfFirst {
            it.startsWith(fontFamily)
        }
        if (index >= 0) {
            richTextBinding.spinnerFontFamily.setSelection(index, true)
            richTextBinding.spinnerFontFamily.postInvalidate()
        }
    }

    /**
     * Latest colours reported by the page; they are used only as the starting colour of the next
     * picker and stay null until the page reports one.
     */
    private var currentFontColor: String? = null
    private var currentBackgroundColor: String? = null

    override fun setFontColor(fontColor: String) {
        currentFontColor = fontColor
    }

    override fun setBackgroundColor(backgroundColor: String) {
        currentBackgroundColor = backgroundColor
    }

    override fun onJsError(error: String?) {
        hideProgress()
        showToast(error.toString(), Toast.LENGTH_LONG)
    }

    /**
     * Keeps description in step with the page, so saved state and the back-press comparison see
     * the edited HTML.
     */
    override fun onHtmlTextChange(newHtml: String) {
        description = newHtml
    }

    /**
     * Created on first use and kept across configuration changes by ViewModelProvider, so an
     * upload's results still reach the recreated activity.
     */
    private val mViewModel: RichTextEditorViewModel by lazy {
        ViewModelProvider(this)[RichTextEditorViewModel::class.java]
    }

    private val fontSizeValuesArray: Array<out String> by lazy {
        resources.getStringArray(R.array.rich_text_editor_values_font_size)
    }

    private val fontFamilyValuesArray: Array<out String> by lazy {
        resources.getStringArray(R.array.rich_text_editor_values_font_names)
    }

    /**
     * Font colours use the picker's own hex string. For example, an opaque pick of 0xFF00FF00
     * becomes "#ff00ff00" and then "rgba(0, 255, 0, 1.0)".
     */
    private fun openFontColorChooser() {
        openColorPicker(getColorInt(currentFontColor)) { colorString, _ ->
            val htmlColorString = getHtmlColorString(colorString)
            callJavaScript("richeditor.setFontColor", htmlColorString)
        }
    }

    /**
     * Background colours are rebuilt from the int by getHexString, so the alpha byte is dropped
     * unless the alpha slider is on.
     */
    private fun openFontBackgroundColorChooser() {
        openColorPicker(getColorInt(currentBackgroundColor)) { _, colorInt ->
            val colorString = getHexString(colorInt, showAlphaSliderInColorPicker)
            val htmlColorString = getHtmlColorString(colorString)
            callJavaScript("richeditor.setFontBackgroundColor", htmlColorString)
        }
    }

    /**
     * Masks off the alpha byte when it is not wanted. For example, 0x80FF0000 gives "#FF0000"
     * without alpha and "#80FF0000" with alpha.
     */
    private fun getHexString(color: Int, withAlpha: Boolean): String {
        val alphaMask = if (withAlpha) {
            0xFFFFFFFF.toInt() // included alpha in hex string
        } else {
            0x00FFFFFF // excluded alpha in hex string
        }

        val formatString = if (withAlpha) {
            "#%08X"
        } else {
            "#%06X"
        }

        val masked = color and alphaMask
        val colorHex = String.format(formatString, masked)
        return colorHex.uppercase(Locale.ROOT)
    }

    /**
     * The picker starts at the given colour. OK maps a zero (fully transparent black) result to
     * "#000000"; any other colour becomes "#" plus Integer.toHexString of the int. Cancel does
     * nothing.
     */
    private fun openColorPicker(initialColorHex: Int, onSelected: (String, Int) -> Unit) {
        ColorPickerDialogBuilder.with(this, R.style.AppTheme_Dialog)
            .setTitle(getString(R.string.scp_mobile_general_choose_color))
            .initialColor(initialColorHex)
            .showAlphaSlider(showAlphaSliderInColorPicker)
            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
            .density(12)
            .setPositiveButton(R.string.scp_mobile_general_ok) { _, selectedColor, _ ->
                val colorString = if (selectedColor == 0) "#000000" else "#" + Integer.toHexString(selectedColor)
                onSelected(colorString, selectedColor)
            }
            .setNegativeButton(R.string.scp_mobile_general_cancel) { _, _ ->

            }.build()
            .show()
    }

    /**
     * Six digits give rgb(); eight digits are read as alpha first. For example, "#80FF0000" gives
     * a = 128, and 128/255 ≈ 0.50 prints as "rgba(255, 0, 0, 0.5)". Any other length falls back to
     * white.
     */
    private fun getHtmlColorString(hexString: String): String {
        val hexBody = hexString.replace("#", "")
        return when (hexBody.length) {
            6 -> {
                val r = hexBody.substring(0, 2).toInt(16)
                val g = hexBody.substring(2, 4).toInt(16)
                val b = hexBody.substring(4, 6).toInt(16)
                String.format(Locale.ROOT, "rgb(%d, %d, %d)", r, g, b)
            }
            8 -> {
                val a = hexBody.substring(0, 2).toInt(16)
                val r = hexBody.substring(2, 4).toInt(16)
                val g = hexBody.substring(4, 6).toInt(16)
                val b = hexBody.substring(6, 8).toInt(16)
                String.format(Locale.ROOT, "rgba(%d, %d, %d, %.1f)", r, g, b, (a / 255.0))
            }
            else -> {
                "rgb(255, 255, 255)"
            }
        }
    }

    /**
     * Strips the '#' and parses hex through Long, so eight-digit values above Int.MAX_VALUE still
     * fit; "#FF0000" becomes 0x00FF0000. Null yields 0. Text that is not hex throws
     * NumberFormatException.
     */
    private fun getColorInt(hexString: String?): Int {
        return hexString?.replace("#", "")?.toLong(16)?.toInt() ?: 0x00
    }

    /**
     * The no-argument Handler binds to the thread building the activity, which is the main thread,
     * so bridge callbacks can be posted to the UI.
     */
    @SuppressLint("JavascriptInterface")
    private val mJavaScriptInterface: RichTextEditorJavaScriptInterface =
        RichTextEditorJavaScriptInterface(this, Handler())

    /**
     * Lazy, but it is first touched in setUpRichTextEditor during onCreate, and onDestroy relies
     * on it again.
     */
    private val richTextEditorWebViewClient: RichTextEditorWebViewClient by lazy {
        RichTextEditorWebViewClient(this)
    }

    /**
     * Removing the bridge and clearing both handlers stops late page or loading callbacks from
     * reaching a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        richTextBinding.richTextEditorWebView.removeJavascriptInterface("Android")

        mJavaScriptInterface.uiHandler = null
        richTextEditorWebViewClient.webViewLoadingStateHandler = null
    }

    /**
     * Loading is stopped on every finish path, including the done button and the confirmed back
     * press. The exit plays slide_down with no enter animation.
     */
    override fun finish() {
        super.finish()
        richTextBinding.richTextEditorWebView.stopLoading()
        overridePendingTransition(0, R.anim.slide_down)
    }

    /**
     * Built once, on the first toolbar state update from the page.
     */
    private val selectableItemNameAndIdsMap: Map<String, Int> by lazy {
        createSelectableItemNameAndIdsMap()
    }

    /**
     * Toolbar buttons that show a state, keyed by the names the editor page reports as selected.
     */
    private fun createSelectableItemNameAndIdsMap(): Map<String, Int> = mapOf(
        "bold" to R.id.ib_action_bold,
        "italic" to R.id.ib_action_italic,
        "underline" to R.id.ib_action_under_line,
        "strikeThrough" to R.id.ib_action_strike_through,
        "orderedList" to R.id.ib_action_numbered_list,
        "unorderedList" to R.id.ib_action_bulleted_list,
        "justifyCenter" to R.id.ib_action_align_center,
        "justifyFull" to R.id.ib_action_align_justify,
        "justifyLeft" to R.id.ib_action_align_left,
        "justifyRight" to R.id.ib_action_align_right
    )
}
