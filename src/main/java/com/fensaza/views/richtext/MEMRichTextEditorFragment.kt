/*
 * Hosts a rich text editor built on a WebView: it loads a bundled HTML page, then drives it with
 * JavaScript calls built from toolbar clicks, input dialogs, spinners and color pickers. The page
 * reports back through a JavaScript interface registered as Android and through a WebView client,
 * which update the toolbar tint, spinners, stored colors and the current HTML. Content and
 * editability come from the arguments on first creation and from saved state afterwards. Because
 * the page must finish loading first, content, editability, spinners and the initial font size are
 * pushed only in onWebViewLoaded.
 */
package com.fensaza.views.richtext

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fensaza.views.R
import com.fensaza.views.databinding.MemFragmentRichTextBinding
import com.fensaza.views.databinding.MemRichTextEditorProgressBarBinding
import com.fensaza.views.getColorFromAttribute
import java.util.Locale
import kotlin.collections.toHashSet

/**
 * Acts as the click listener for every toolbar button, the load-state handler for its own WebView
 * client, and the UI handler for the JavaScript interface.
 */
class MEMRichTextEditorFragment :
        Fragment(R.layout.mem_fragment_rich_text),
        View.OnClickListener, MEMRichTextEditorWebViewClient.WebViewLoadingStateHandler,
        MEMRichTextEditorJavaScriptInterface.UiHandler {

    private var _binding: MemFragmentRichTextBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, so callbacks that arrive outside
     * the view's lifetime must not reach it.
     */
    private val binding get() = _binding!!
    /**
     * Filled by setFontColor from the page and parsed by getColorInt to seed the font color
     * picker; while it is null the picker starts at 0.
     */
    private var currentFontColor: String? = null
    private var currentBackgroundColor: String? = null
    /**
     * Holds at most one loading dialog, because showAlertProgressDialog dismisses the previous one
     * before replacing it.
     */
    private var progressAlertDialog: Dialog? = null
    private var showAlphaSliderInColorPicker: Boolean = false
    /**
     * Decides whether the toolbar is shown and what editor.setEditable receives; saved in
     * onSaveInstanceState so it survives recreation.
     */
    private var isEditable: Boolean = false
    private var isNeedToRestrictCopyPasteOption: Boolean = false
    private var isNeedToRestrictScreenCaptureOption: Boolean = false
    /**
     * Receives the gallery and camera choices from the image dialog; while it is null those
     * choices do nothing.
     */
    var inlineImageUploader: InlineImageUploader? = null
    private var inlineImageUploadSupported: Boolean = false
    /**
     * Starts as the input HTML and is replaced by every onHtmlTextChange, so it always holds the
     * latest editor content for saving and reloading.
     */
    private var description = ""

    /**
     * Keys are the format names the page reports to updateSelectedItemsInToolBar; each maps to the
     * toolbar button that gets tinted while that format is active.
     */
    private val selectableItemNameAndIdsMap: Map<String, Int> by lazy {
        mapOf(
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

    /**
     * Asks the page for its HTML asynchronously and hands the cleaned string to valueCallback on
     * the WebView's callback, not before this method returns.
     */
    fun getHtmlString(valueCallback: (String) -> Unit) {
        binding.richTextEditorWebView.evaluateJavascript("javascript:richeditor.getResultHtml()") { impureHtmlString ->
            valueCallback(getCleanedHtmlString(impureHtmlString))
        }
    }

    private fun getCleanedHtmlString(impureHtml: String): String {
        // Blank input is returned unchanged, and that early return also keeps the index 0 read
        // below from running on an empty string.
        if (impureHtml.isBlank()) return impureHtml
        // the other JSON escapes are decoded, not dropped: \n is a line break, \\ a backslash
        var finalHtml = Regex("""\\(u[0-9a-fA-F]{4}|.)""").replace(impureHtml.replace("\\u003C", "<")) {
            // Group 1 is either the five characters uXXXX or one escaped character.
            val escape = it.groupValues[1]
            if (escape.length == 5) escape.substring(1).toInt(16).toChar().toString()
            else mapOf("n" to "\n", "r" to "\r", "t" to "\t", "b" to "\b", "f" to "\u000C")[escape] ?: escape
        }
        val lastIndex = finalHtml.length - 1
        // The surrounding quotes of a JSON string are stripped only when both the first and last
        // characters are quotes.
        if (finalHtml[0] == '"' && lastIndex >= 0 && finalHtml[lastIndex] == '"') {
            finalHtml = finalHtml.substring(1, lastIndex)
        }
        return finalHtml
    }

    fun setImageFromUrl(url: String) {
        // The URL goes to the page as one quoted and escaped argument by way of callJavaScript.
        callJavaScript("richeditor.insertImage", url)
    }

    /**
     * Refreshes both the native toolbar and the page. initLayout only hides the toolbar when
     * switching to read-only, and the listeners set earlier stay attached.
     */
    fun updateEditableState(isEditable: Boolean) {
        this.isEditable = isEditable
        initLayout()
        setEditorEditableJs(this.isEditable)
    }

    /**
     * Its setter always points the client's load-state callbacks at this fragment.
     * setUpRichTextEditor copies this property into the WebView, so a client assigned after the
     * view is created is not installed on it.
     */
    var richTextEditorWebViewClient = MEMRichTextEditorWebViewClient().also { it.webViewLoadingStateHandler = this }
        set(value) {
            value.webViewLoadingStateHandler = this
            field = value
        }

    /**
     * Gets this fragment as its UiHandler and a Handler on the main looper. onDestroyView clears
     * uiHandler so no callback reaches a destroyed view.
     */
    private val mJavaScriptInterface = MEMRichTextEditorJavaScriptInterface(
            this, Handler(Looper.getMainLooper())
    )

    /**
     * The attach listener is registered before super.onCreate restores child fragments, so input
     * dialogs recreated from saved state get their completion listeners again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setFragmentOnAttachListener()
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = MemFragmentRichTextBinding.bind(view)

        // The option flags are read from the arguments on every view creation, while content and
        // editability below prefer saved state.
        showAlphaSliderInColorPicker = requireArguments().getBoolean("show_alpha_slider", false)
        inlineImageUploadSupported = requireArguments().getBoolean("inline_image_upload_supported", false)
        isNeedToRestrictCopyPasteOption = requireArguments().getBoolean("is_need_to_restrict_copy_paste_option", false)
        isNeedToRestrictScreenCaptureOption = requireArguments().getBoolean("is_need_to_restrict_screen_restriction_option", false)
        binding.richTextEditorWebView.restrictCopyPasteFeature(isNeedToRestrictCopyPasteOption)
        // On first creation the HTML and editable flag come from getInstance's arguments; after
        // recreation they come from what onSaveInstanceState stored, which includes the user's
        // edits.
        if (savedInstanceState == null) {
            description = requireArguments().getString("input_string") ?: ""
            isEditable = requireArguments().getBoolean("is_editable", false)
        } else {
            description = savedInstanceState.getString("html_string_from_save_state") ?: ""
            isEditable = savedInstanceState.getBoolean("is_editable", false)
        }
        // initLayout sets up the toolbar; setUpRichTextEditor starts the page load, which later
        // calls onWebViewLoaded to push content.
        initLayout()
        setUpRichTextEditor()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // description is kept current by onHtmlTextChange, so the saved HTML is what the user last
        // typed, not the original input.
        outState.putString("html_string_from_save_state", description)
        outState.putBoolean("is_editable", isEditable)
    }

    private fun setFragmentOnAttachListener() {
        // Runs on every child attach, so each input dialog shown through childFragmentManager, new
        // or recreated, gets its callbacks wired; other child fragments are ignored.
        childFragmentManager.addFragmentOnAttachListener { _, reConnectedFragment ->
            if (reConnectedFragment is MEMRichTextEditorInputDialogFragment) {
                // The tag passed to newInstance selects the action here, so each tag string must
                // match the one used when the dialog was created.
                reConnectedFragment.setOnCompletionListener { tag, url, altText ->
                    when (tag) {
                        "hyper_link" -> {
                            val formattedLink =
                                    if (!url.startsWith("http://") && !url.startsWith("https://")) "http://$url" else url
                            callJavaScript("richeditor.insertHyperlink", formattedLink, altText)
                        }
                        "image_link" -> {
                            val formattedImageLink: String =
                                    if (!url.startsWith("http://") && !url.startsWith("https://")) "http://$url" else url
                            setImageFromUrl(formattedImageLink)
                        }
                        "mail_to" -> callJavaScript("richeditor.insertHyperlink", "mailto:$url", altText)
                    }
                }
                // Rows and columns are sent as strings because callJavaScript only writes String
                // parameters.
                reConnectedFragment.setOnTableRowColumnPickerListener { rows, cols ->
                    callJavaScript("richeditor.insertTable", rows.toString(), cols.toString())
                }
            }
        }
    }

    /**
     * Called from onViewCreated and updateEditableState; setting the listeners and tooltips again
     * replaces the earlier ones.
     */
    private fun initLayout() {
        if (isEditable) {
            binding.richTextEditorOptionsToolBar.visibility = View.VISIBLE
            setClickListeners()
            setToolTip()
        } else binding.richTextEditorOptionsToolBar.visibility = View.GONE
    }

    /**
     * The JavaScript interface is registered before loadUrl so the page can call Android from its
     * first script; the WebView client reports load progress to onWebViewLoading and
     * onWebViewLoaded.
     */
    private fun setUpRichTextEditor() {
        binding.richTextEditorWebView.apply {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            settings.loadsImagesAutomatically = true
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            setBackgroundColor(Color.TRANSPARENT)
            settings.javaScriptEnabled = true
            webViewClient = richTextEditorWebViewClient
            addJavascriptInterface(mJavaScriptInterface, "Android")
            loadUrl("file:///android_asset/RichTextEditor.html")
        }
    }

    /**
     * Writes the converted text back into description, so a\nb becomes a<br />b, and every
     * backslash is deleted before the HTML goes to the page.
     */
    private fun setHtmlStringToEditor() {
        description = description.replace("\n", "<br />").replace("\\", "")
        callJavaScript("richeditor.setHtml", description)
    }

    private fun setEditorEditableJs(isEditable: Boolean) {
        // The flag is sent as the string 'true' or 'false', since callJavaScript quotes its String
        // parameters.
        callJavaScript("editor.setEditable", isEditable.toString())
    }

    private fun setClickListeners() {
        binding.apply {
            ibActionBold.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionItalic.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionUnderLine.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionStrikeThrough.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionNumberedList.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionBulletedList.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionAlignLeft.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionAlignRight.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionAlignCenter.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionAlignJustify.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionIndent.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionOutdent.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionInsertHorizontalRule.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionInsertImage.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionInsertHyperLink.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionInsertMailToLink.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionBlockQuote.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionInsertTable.setOnClickListener(this@MEMRichTextEditorFragment)
            ibFontColor.setOnClickListener(this@MEMRichTextEditorFragment)
            ibFontBackgroundColor.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionLeftToRight.setOnClickListener(this@MEMRichTextEditorFragment)
            ibActionRightToLeft.setOnClickListener(this@MEMRichTextEditorFragment)
            ibRemoveFormatting.setOnClickListener(this@MEMRichTextEditorFragment)
        }
    }

    override fun onClick(view: View?) {
        // A null view or an id not listed here does nothing; the insert and color entries open
        // dialogs instead of calling the page directly.
        when (view?.id) {
            R.id.ib_action_bold -> callJavaScript("richeditor.bold")
            R.id.ib_action_italic -> callJavaScript("richeditor.italic")
            R.id.ib_action_under_line -> callJavaScript("richeditor.underline")
            R.id.ib_action_strike_through -> callJavaScript("richeditor.strikeThrough")
            R.id.ib_action_numbered_list -> callJavaScript("richeditor.orderedList")
            R.id.ib_action_bulleted_list -> callJavaScript("richeditor.unorderedList")
            R.id.ib_action_align_left -> callJavaScript("richeditor.justifyLeft")
            R.id.ib_action_align_right -> callJavaScript("richeditor.justifyRight")
            R.id.ib_action_align_center -> callJavaScript("richeditor.justifyCenter")
            R.id.ib_action_align_justify -> callJavaScript("richeditor.justifyFull")
            R.id.ib_action_indent -> callJavaScript("richeditor.indent")
            R.id.ib_action_outdent -> callJavaScript("richeditor.outdent")
            R.id.ib_action_insert_horizontal_rule -> callJavaScript("richeditor.insertHorizontalRule")
            R.id.ib_action_insert_image -> handleInsertImageCall()
            R.id.ib_action_insert_hyper_link -> insertHyperLink()
            R.id.ib_action_block_quote -> callJavaScript("richeditor.blockquote")
            R.id.ib_action_insert_mail_to_link -> insertMailToLink()
            R.id.ib_action_insert_table -> openTableRowColumnInputDialog()
            R.id.ib_font_color -> openFontColorChooser()
            R.id.ib_font_background_color -> openFontBackgroundColorChooser()
            R.id.ib_action_left_to_right -> callJavaScript("richeditor.leftToRight")
            R.id.ib_action_right_to_left -> callJavaScript("richeditor.rightToLeft")
            R.id.ib_remove_formatting -> callJavaScript("richeditor.removeFormating")
        }
    }

    private fun setToolTip() {
        binding.apply {
            TooltipCompat.setTooltipText(ibActionBold, "Bold")
            TooltipCompat.setTooltipText(ibActionItalic, "Italic")
            TooltipCompat.setTooltipText(ibActionUnderLine, "Underline")
            TooltipCompat.setTooltipText(ibActionStrikeThrough, "Strike Through")
            TooltipCompat.setTooltipText(ibActionNumberedList, "Numbered List")
            TooltipCompat.setTooltipText(ibActionBulletedList, "Bulleted List")
            TooltipCompat.setTooltipText(ibActionAlignLeft, "Align Left")
            TooltipCompat.setTooltipText(ibActionAlignRight, "Align Right")
            TooltipCompat.setTooltipText(ibActionAlignCenter, "Align Center")
            TooltipCompat.setTooltipText(ibActionAlignJustify, "Align Justify")
            TooltipCompat.setTooltipText(ibActionIndent, "Indent")
            TooltipCompat.setTooltipText(ibActionOutdent, "Outdent")
            TooltipCompat.setTooltipText(ibActionInsertHorizontalRule, "Insert Horizontal Rule")
            TooltipCompat.setTooltipText(ibActionInsertImage, "Insert Image")
            TooltipCompat.setTooltipText(ibActionInsertHyperLink, "Insert HyperLink")
            TooltipCompat.setTooltipText(ibActionInsertMailToLink, "Insert Mail To")
            TooltipCompat.setTooltipText(ibActionBlockQuote, "Insert Block Quote")
            TooltipCompat.setTooltipText(ibActionInsertTable, "Insert Table")
            TooltipCompat.setTooltipText(ibFontColor, "Font Color")
            TooltipCompat.setTooltipText(ibFontBackgroundColor, "Background Color")
            TooltipCompat.setTooltipText(ibActionLeftToRight, "Direction Left to Right")
            TooltipCompat.setTooltipText(ibActionRightToLeft, "Direction Right to Left")
            TooltipCompat.setTooltipText(ibRemoveFormatting, "Remove Formatting")
            TooltipCompat.setTooltipText(spinnerFontSize, "Font Size")
            TooltipCompat.setTooltipText(spinnerFontFamily, "Font")
        }
    }

    private fun showKeyBoard() {
        callJavaScript("richeditor.showKeyBoard")
    }

    /**
     * Builds a single guarded call such as
     * try{richeditor.insertTable('2','3')}catch(error){Android.onError(error.message);}, so an
     * error thrown by the page is reported back through the Android interface. It runs without
     * waiting for a result.
     */
    internal fun callJavaScript(methodName: String, vararg params: Any) {
        val js = StringBuilder("javascript:try{")
        js.append(methodName)
        js.append("(")
        params.forEachIndexed { i, param ->
            if (param is String) {
                // Backslashes are escaped before quotes so the added escapes are not doubled. For
                // example, it's becomes 'it\'s', and newlines and carriage returns become \n and
                // \r inside the literal.
                js.append("'").append(param.toString().replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r")).append("'")
            }
            // A comma follows every parameter except the last.
            if (i < params.size - 1) js.append(",")
        }
        js.append(")}catch(error){Android.onError(error.message);}")
        binding.richTextEditorWebView.evaluateJavascript(js.toString(), null)
    }

    /**
     * When inline upload is off, the link dialog opens directly without the source chooser.
     */
    private fun handleInsertImageCall() {
        if (inlineImageUploadSupported) {
            showInsertImageFromDialog()
        } else {
            performInsertImageFromLink()
        }
    }

    private fun showInsertImageFromDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.FensaZaViews_Dialog)
                .setTitle(getString(R.string.rich_text_editor_insert_image_from_message))
                .setItems(R.array.rich_text_editor_insert_image_from_options) { dialog, which ->
                    dialog.dismiss()
                    // which is the position in the rich_text_editor_insert_image_from_options
                    // array, so indexes 0, 1 and 2 must stay in the same order as that array.
                    when (which) {
                        0 -> inlineImageUploader?.onUploadImageFromGalleryClicked()
                        1 -> inlineImageUploader?.onUploadImageFromCameraCaptureClicked()
                        2 -> {
                            performInsertImageFromLink()
                        }
                    }
                }.create().also { dialog ->
                    if (isNeedToRestrictScreenCaptureOption) {
                        // FLAG_SECURE keeps this dialog's window out of screenshots and screen
                        // recordings when the screen-capture restriction is on.
                        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
                    }
                }.show()
    }

    private fun insertHyperLink() {
        val title = getString(R.string.rich_text_editor_insert_hyper_link_message)
        val hint = getString(R.string.url_string)
        // The tag "hyper_link" routes the result to the hyperlink branch of the attach listener,
        // and the dialog validates input against the WEB_URL pattern string.
        MEMRichTextEditorInputDialogFragment.newInstance(
                "hyper_link", title, hint, Patterns.WEB_URL.toString(),
                getString(R.string.invalid_url_error_message),
                getString(R.string.url_helper_text),
                isNeedToRestrictCopyPasteOption,
                isNeedToRestrictScreenCaptureOption
        ).show(childFragmentManager, null)
    }

    private fun performInsertImageFromLink() {
        val title = getString(R.string.rich_text_editor_insert_image_url_message)
        val hint = getString(R.string.url_string)
        MEMRichTextEditorInputDialogFragment.newInstance(
                "image_link", title, hint, Patterns.WEB_URL.toString(),
                getString(R.string.invalid_url_error_message),
                null,
                isNeedToRestrictCopyPasteOption,
                isNeedToRestrictScreenCaptureOption
        ).show(childFragmentManager, null)
    }

    private fun insertMailToLink() {
        val title = getString(R.string.rich_text_editor_insert_mail_to_message)
        val hint = getString(R.string.email)
        // Validates input against the EMAIL_ADDRESS pattern; the "mail_to" tag makes the listener
        // prepend mailto:.
        MEMRichTextEditorInputDialogFragment.newInstance(
                "mail_to", title, hint, Patterns.EMAIL_ADDRESS.toString(),
                getString(R.string.invalid_email_address_error_message),
                null,
                isNeedToRestrictCopyPasteOption,
                isNeedToRestrictScreenCaptureOption
        ).show(childFragmentManager, null)
    }

    private fun openTableRowColumnInputDialog() {
        val title = getString(R.string.rich_text_editor_insert_table_properties_message)
        // The table dialog reports through setOnTableRowColumnPickerListener rather than the
        // completion listener.
        MEMRichTextEditorInputDialogFragment.createTableRowColumnDialog(
                title,
                isNeedToRestrictCopyPasteOption,
                isNeedToRestrictScreenCaptureOption
        ).show(childFragmentManager, null)
    }

    /**
     * Lazy, so it is read from resources only on first use, after the fragment has a context.
     */
    private val fontSizeValuesArray: Array<String> by lazy {
        resources.getStringArray(R.array.rich_text_editor_values_font_size)
    }

    /**
     * The display array fills the spinner and the value array supplies what is sent to the page,
     * so both arrays must have the same length and order.
     */
    private fun setFontSizeSpinner() {
        binding.spinnerFontSize.apply {
            ArrayAdapter.createFromResource(requireContext(),
                    R.array.rich_text_editor_display_font_size,
                    android.R.layout.simple_spinner_item
            ).also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                this.adapter = adapter
            }
            this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Sends the value at the chosen position to the page.
                    callJavaScript("richeditor.setFontSize", fontSizeValuesArray[position])
                    binding.spinnerFontSize.setSelection(position, true)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }

    private val fontFamilyValuesArray: Array<String> by lazy {
        resources.getStringArray(R.array.rich_text_editor_values_font_names)
    }

    /**
     * Built the same way as the font size spinner, so the display and value arrays for font names
     * must also line up one to one.
     */
    private fun setFontFamilySpinner() {
        binding.spinnerFontFamily.apply {
            ArrayAdapter.createFromResource(requireContext(),
                    R.array.rich_text_editor_display_font_family,
                    android.R.layout.simple_spinner_item
            ).also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                this.adapter = adapter
            }
            this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    callJavaScript("richeditor.setFontFamily", fontFamilyValuesArray[position])
                    binding.spinnerFontFamily.setSelection(position, true)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }

    private fun openFontColorChooser() {
        // The picker starts from the last font color the page reported. The chosen int is turned
        // into hex and then into a CSS rgb or rgba string before it is sent.
        openColorPicker(getColorInt(currentFontColor)) { _, selectedColor ->
            callJavaScript("richeditor.setFontColor", getHtmlColorString(getHexString(selectedColor, showAlphaSliderInColorPicker)))
        }
    }

    private fun openFontBackgroundColorChooser() {
        openColorPicker(
                getColorInt(currentBackgroundColor)
        ) { _, selectedColor ->
            callJavaScript("richeditor.setFontBackgroundColor", getHtmlColorString(getHexString(selectedColor, showAlphaSliderInColorPicker)))
        }
    }

    /**
     * Without alpha the top byte is masked off. For example, 0xFF112233 gives #112233; with alpha
     * the full value gives #FF112233.
     */
    private fun getHexString(colorValue: Int, hasAlphaValue: Boolean): String {
        val mask = if (hasAlphaValue) 0xFFFFFFFF.toInt() else 0x00FFFFFF
        val format = if (hasAlphaValue) "#%08X" else "#%06X"
        return String.format(format, colorValue and mask).uppercase(Locale.ROOT)
    }

    /**
     * Callers get both a hex string and the raw int; the two color choosers here use only the int.
     */
    private fun openColorPicker(initialColor: Int, onColorSelected: (String, Int) -> Unit) {
        ColorPickerDialogBuilder
                .with(requireContext(), R.style.FensaZaViews_Dialog)
                .setTitle(getString(R.string.rich_text_editor_choose_color))
                .initialColor(initialColor)
                .showAlphaSlider(showAlphaSliderInColorPicker)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(R.string.ok) { _, colorValue, _ ->
                    val hexColor =
                            if (colorValue == 0) "#000000" else "#" + Integer.toHexString(colorValue)
                    onColorSelected(hexColor, colorValue)
                }
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .build()
                .show()
    }

    /**
     * Turns a hex color into a CSS color string. For example, #112233 becomes rgb(17, 34, 51), and
     * #80112233 becomes rgba(17, 34, 51, 0.5), since 128 / 255 ≈ 0.502 rounds to 0.5. Any other
     * length gives white.
     */
    private fun getHtmlColorString(hexString: String): String {
        val hex = hexString.replace("#", "")
        return when (hex.length) {
            6 -> {
                // RGB format (Opaque)
                val r = hex.substring(0, 2).toInt(16)
                val g = hex.substring(2, 4).toInt(16)
                val b = hex.substring(4, 6).toInt(16)
                String.format(Locale.ROOT, "rgb(%d, %d, %d)", r, g, b)
            }
            8 -> {
                // ARGB input, RGBA output (with alpha)
                val alpha = hex.substring(0, 2).toInt(16) / 255.0
                val r = hex.substring(2, 4).toInt(16)
                val g = hex.substring(4, 6).toInt(16)
                val b = hex.substring(6, 8).toInt(16)
                // The ROOT locale keeps the decimal separator a dot, which CSS needs.
                String.format(Locale.ROOT, "rgba(%d, %d, %d, %.1f)", r, g, b, alpha)
            }
            else -> {
                "rgb(255, 255, 255)" // Default fallback (White)
            }
        }
    }

    /**
     * Parses through Long so that eight hex digits with a high alpha byte fit before being
     * narrowed. For example, FF112233 becomes the negative int 0xFF112233. A null input gives 0.
     */
    private fun getColorInt(hexString: String?): Int {
        return if (hexString != null) {
            hexString.replace("#", "").toLong(16).toInt()
        } else 0
    }

    /**
     * The binding is still set after super.onDestroyView, so the WebView can be cleaned up before
     * _binding is cleared. Clearing both handler references stops the interface and client from
     * calling back into this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.richTextEditorWebView.removeJavascriptInterface("Android")
        binding.richTextEditorWebView.stopLoading()
        mJavaScriptInterface.uiHandler = null
        richTextEditorWebViewClient.webViewLoadingStateHandler = null
        _binding = null
    }

    override fun onWebViewLoading() {
        // The visibility check keeps repeated loading events from stacking dialogs.
        if (!isAlertProgressDialogVisible()) {
            showAlertProgressDialog(getString(R.string.rich_text_editor_loading_message))
        }
    }

    /**
     * Runs once the page can accept calls: it sets up the spinners, pushes the saved HTML and
     * editability, then selects font size position 2, the third entry. The keyboard is requested
     * only when editing is allowed.
     */
    override fun onWebViewLoaded() {
        dismissAlertProgressDialog()
        setFontSizeSpinner()
        setFontFamilySpinner()
        setHtmlStringToEditor()
        setEditorEditableJs(isEditable)
        binding.spinnerFontSize.setSelection(2, true)
        if (isEditable) {
            showKeyBoard()
        }
    }

    /**
     * Closes the loading dialog so a failed load does not leave the non-cancelable dialog blocking
     * the screen.
     */
    override fun onWebViewErrorOccurred(message: String) {
        dismissAlertProgressDialog()
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun updateSelectedItemsInToolBar(items: Array<String>?) {
        // A null array clears every highlight, because all buttons then get the default icon tint.
        val hashSet = items?.toHashSet() ?: hashSetOf<String>()
        selectableItemNameAndIdsMap.forEach { (name, id) ->
            if (hashSet.contains(name)) {
                // Active formats take the theme's colorSecondary; the rest go back to
                // mem_icon_color.
                requireView().findViewById<AppCompatImageButton>(id).imageTintList = ColorStateList.valueOf(requireContext().getColorFromAttribute(com.google.android.material.R.attr.colorSecondary))
            } else {
                requireView().findViewById<AppCompatImageButton>(id).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.mem_icon_color))
            }
        }
    }

    override fun updateFontSizeSpinner(fontSize: String) {
        // Only an exact match with a value string moves the spinner; an unknown size leaves it
        // unchanged.
        val index = fontSizeValuesArray.toList().indexOf(fontSize)
        if (index >= 0) {
            binding.spinnerFontSize.setSelection(index, true)
            binding.spinnerFontSize.invalidate()
        }
    }

    override fun updateFontFamilySpinner(fontFamily: String) {
        // Matches by prefix, so the first value that starts with the reported family is selected;
        // no match leaves the spinner unchanged.
        val index = fontFamilyValuesArray.toList().indexOfFirst { name -> name.startsWith(fontFamily) }
        if (index >= 0) {
            binding.spinnerFontFamily.setSelection(index, true)
            binding.spinnerFontFamily.postInvalidate()
        }
    }

    override fun setFontColor(fontColor: String) {
        // Only stored here; it seeds the font color picker the next time it opens.
        currentFontColor = fontColor
    }

    override fun setBackgroundColor(backgroundColor: String) {
        currentBackgroundColor = backgroundColor
    }

    override fun onJsError(error: String?) {
        dismissAlertProgressDialog()
        // error may be null, in which case the toast shows the text null.
        Toast.makeText(requireContext(), error.toString(), Toast.LENGTH_SHORT).show()
    }

    override fun onHtmlTextChange(newHtml: String) {
        // Keeps description in step with the page so onSaveInstanceState and later reloads use the
        // latest content.
        description = newHtml
    }

    /**
     * Any existing dialog is dismissed first. The new one cannot be cancelled by back or by
     * touching outside, so only dismissAlertProgressDialog closes it.
     */
    private fun showAlertProgressDialog(title: String) {
        dismissAlertProgressDialog()
        val alertDialogBinding = MemRichTextEditorProgressBarBinding.inflate(layoutInflater)
        alertDialogBinding.tvLoadingProgressTitle.text = title
        val builder = Dialog(requireContext(), R.style.FensaZaViews_AlertProgressDialog)
        builder.setCanceledOnTouchOutside(false)
        builder.setCancelable(false)
        builder.setContentView(alertDialogBinding.root)
        progressAlertDialog = builder
        progressAlertDialog?.show()
    }

    private fun dismissAlertProgressDialog() {
        progressAlertDialog?.dismiss()
    }

    /**
     * False when no dialog has been created yet.
     */
    private fun isAlertProgressDialogVisible(): Boolean = progressAlertDialog?.isShowing == true

    companion object {

        /**
         * Packs the options into arguments under the same keys onViewCreated reads, so the values
         * survive recreation; a null inputHtml is read back as an empty string.
         */
        fun getInstance(
                inputHtml: String?,
                isContentEditable: Boolean,
                inlineImageUploadSupported: Boolean,
                showAlphaSlider: Boolean = false,
                isNeedRestrictCopyPasteOption: Boolean = false,
                isNeedToRestrictScreenCaptureOption: Boolean = false,
        ): MEMRichTextEditorFragment {
            return MEMRichTextEditorFragment().apply {
                arguments = Bundle().apply {
                    putString("input_string", inputHtml)
                    putBoolean("is_editable", isContentEditable)
                    putBoolean("inline_image_upload_supported", inlineImageUploadSupported)
                    putBoolean("show_alpha_slider", showAlphaSlider)
                    putBoolean("is_need_to_restrict_copy_paste_option", isNeedRestrictCopyPasteOption)
                    putBoolean("is_need_to_restrict_screen_restriction_option", isNeedToRestrictScreenCaptureOption)
                }
            }
        }

    }
}
