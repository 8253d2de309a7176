/*
 * Relays callbacks from the rich text editor's JavaScript to the Android UI. Each
 * @JavascriptInterface method runs on a WebView background thread, checks that the looper thread
 * behind the handler is still alive, and posts its work to that handler, so every UiHandler
 * callback runs on the handler's thread. Font family and colour values are normalised before they
 * are passed on. uiHandler is mutable and nullable, and posted work reads it only when it runs.
 */
package com.fensaza.views.richtext

import android.graphics.Color
import android.os.Handler
import android.webkit.JavascriptInterface

class MEMRichTextEditorJavaScriptInterface(
    var uiHandler: UiHandler?,
    private val handler: Handler
) {

    @JavascriptInterface
    fun setSelectedItemsInToolBar(items: Array<String>?) {
        // Posting is skipped once the looper thread has ended, so nothing is queued for a thread
        // that no longer processes messages.
        if (handler.looper.thread.isAlive) {
            handler.post {
                // uiHandler is read when the posted block runs, not when it was posted, so
                // clearing it in between silently drops the update.
                uiHandler?.updateSelectedItemsInToolBar(items)
            }
        }
    }

    @JavascriptInterface
    fun setFontSize(fontSize: String) {
        if (handler.looper.thread.isAlive) {
            handler.post {
                uiHandler?.updateFontSizeSpinner(fontSize)
            }
        }
    }

    @JavascriptInterface
    fun setFontFamily(fontFamily: String) {
        if (handler.looper.thread.isAlive) {
            handler.post {
                // CSS reports a font-family list such as "\"Open Sans\", Arial"; quotes are
                // removed, the list is split on commas and only the first entry, "Open Sans",
                // reaches the spinner.
                val splitValues  = fontFamily.replace("\"", "").split(",")
                val fontFamilyName = if (splitValues.isNotEmpty()) {
                    splitValues[0]
                } else {
                    ""
                }
                uiHandler?.updateFontFamilySpinner(fontFamilyName)
            }
        }
    }

    @JavascriptInterface
    fun setFontColor(fontColor: String) {
        if (handler.looper.thread.isAlive) {
            handler.post {
                // The shadowing local replaces the CSS rgb text with the "#"-prefixed hex string
                // produced below.
                val fontColor = getColorStringFromHtmlRGBFormat(fontColor)
                uiHandler?.setFontColor(fontColor)
            }
        }
    }

    @JavascriptInterface
    fun setBackGroundColor(backgroundColor: String) {
        if (handler.looper.thread.isAlive) {
            handler.post {
                val backgroundColor = getColorStringFromHtmlRGBFormat(backgroundColor)
                uiHandler?.setBackgroundColor(backgroundColor)
            }
        }
    }

    @JavascriptInterface
    fun onError(error: String?) {
        if (handler.looper.thread.isAlive) {
            handler.post {
                uiHandler?.onJsError(error)
            }
        }
    }

    @JavascriptInterface
    fun onHtmlTextChange(newHtml: String?) {
        if (handler.looper.thread.isAlive) {
            handler.post {
                // A null document from JavaScript is passed on as an empty string because
                // UiHandler.onHtmlTextChange takes a non-null value.
                uiHandler?.onHtmlTextChange(newHtml ?: "")
            }
        }
    }

    /**
     *
     * Since the returned css color style values from the JS  will be in this
     * format rgb(r, g, b), this method is to convert that into Android color.
     *
     * @param htmlColorString
     * @return HexColor
     */
    private fun getColorStringFromHtmlRGBFormat(htmlColorString: String): String {
        // For example "rgb(255, 0, 0)" becomes "255, 0, 0" and then ["255", "0", "0"]. A component
        // that is not a number makes toInt or toFloat throw.
        val rgbString = htmlColorString.replace("rgba(", "").replace("rgb(", "")
            .replace(")", "")
        val rgbValues = rgbString.split(",").map {
            it.trim()
        }
        // Three components give an opaque colour, four give one with alpha, and any other count
        // falls back to opaque black.
        val colorInt: Int = when {
            rgbValues.size == 3 -> Color.rgb(
                rgbValues[0].toInt(),
                rgbValues[1].toInt(),
                rgbValues[2].toInt()
            )
            // A fully transparent value such as "rgba(0, 0, 0, 0)" is reported as opaque white
            // rather than keeping its channels.
            rgbValues.size == 4 -> if (rgbValues[3].toFloat() == 0f) {
                Color.rgb(
                    255,
                    255,
                    255
                )
            } else {
                // The CSS alpha is a fraction from 0 to 1, scaled to the 0-255 range of an ARGB
                // alpha, so 0.5 gives 128 and 1 gives 255.
                Color.argb(
                    Math.round(rgbValues[3].toFloat() * 255),
                    rgbValues[0].toInt(),
                    rgbValues[1].toInt(),
                    rgbValues[2].toInt()
                )
            }
            else -> Color.rgb(0, 0, 0)
        }
        // The hex string is the full ARGB int without leading zeros, so Color.rgb(255, 0, 0) gives
        // "#ffff0000". Only a zero int prints as "0", which is mapped to "#000000" below.
        val hex: String = Integer.toHexString(colorInt)
        return if (hex == "0") {
            "#000000"
        } else {
            "#$hex"
        }
    }

    /**
     * Receives the normalised editor state. All methods are invoked on the handler's thread.
     */
    interface UiHandler {
        fun updateSelectedItemsInToolBar(items: Array<String>?)
        fun updateFontSizeSpinner(fontSize: String)
        fun updateFontFamilySpinner(fontFamily: String)
        fun setFontColor(fontColor: String)
        fun setBackgroundColor(backgroundColor: String)
        fun onJsError(error: String?)
        fun onHtmlTextChange(newHtml: String)
    }

}
