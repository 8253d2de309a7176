/*
 * Forwards editor state from the page's JavaScript to a UiHandler. Each method marked
 * @JavascriptInterface is called by the WebView on a background thread, so each one posts its work
 * to the given Handler, and the UiHandler callback runs on that Handler's looper thread. Font
 * family and colour values are normalised before they are passed on: the first family name is
 * kept, and CSS rgb()/rgba() is converted to a hex string. Because uiHandler is a nullable var,
 * setting it to null detaches the listener, and any update posted after that is dropped.
 */
package com.calvodex.supportcenterplus.richtexteditor

import android.graphics.Color
import android.os.Handler
import android.webkit.JavascriptInterface

class RichTextEditorJavaScriptInterface(var uiHandler: UiHandler?, private val handler: Handler) {

    @JavascriptInterface
    fun setSelectedItemsInToolBar(items: Array<String>?) {
        // Posting only while the looper's thread is still alive means nothing is queued once that
        // thread has ended. This same guard is repeated in every bridge method.
        if (handler.looper.thread.isAlive) {
            handler.post {
                // uiHandler is read when the posted block runs, not when it is posted, so clearing
                // it in the meantime drops this update.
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
                // For example, "\"Open Sans\", serif" loses its quotes and splits into "Open Sans"
                // and " serif", and only the first name is passed on.
                val fontList = fontFamily.replace("\"", "").split(",")
                val font = if (fontList.isNotEmpty()) {
                    fontList[0]
                } else ""
                uiHandler?.updateFontFamilySpinner(font)
            }
        }
    }

    @JavascriptInterface
    fun setFontColor(fontColor: String) {
        if (handler.looper.thread.isAlive) {
            handler.post {
                val rgbColor = getColorStringFromHtmlRGBFormat(fontColor)
                uiHandler?.setFontColor(rgbColor)
            }
        }
    }

    @JavascriptInterface
    fun setBackGroundColor(backgroundColor: String) {
        if (handler.looper.thread.isAlive) {
            handler.post {
                val rgbColor = getColorStringFromHtmlRGBFormat(backgroundColor)
                uiHandler?.setBackgroundColor(rgbColor)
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
                // A null page HTML is passed on as an empty string, because the callback takes a
                // non-null value.
                uiHandler?.onHtmlTextChange(newHtml ?: "")
            }
        }
    }

    /**
     * Converts rgba(100,100,100,1) to #hex
     * */
    private fun getColorStringFromHtmlRGBFormat(htmlColorString: String): String {
        // For example, "rgba(10, 20, 30, 0.5)" becomes ["10","20","30","0.5"]. Any part that is
        // not numeric makes toInt or toFloat throw NumberFormatException inside the posted block.
        val line = htmlColorString.replace("rgba(", "").replace("rgb(", "")
            .replace(")", "").split(",").map { it.trim() }
        val rgb = when (line.size) {
            3 -> Color.rgb(
                line[0].toInt(),
                line[1].toInt(),
                line[2].toInt()
            )

            4 -> {
                // A fully transparent colour is reported as opaque white.
                if (line[3].toFloat() == 0.0f) {
                    Color.rgb(255, 255, 255)
                } else {
                    // CSS alpha is 0..1, Color.argb expects 0..255
                    Color.argb(
                        (line[3].toFloat() * 255).toInt(),
                        line[0].toInt(),
                        line[1].toInt(),
                        line[2].toInt()
                    )
                }
            }

            else -> Color.rgb(0, 0, 0)
        }
        val hexColor = Integer.toHexString(rgb)
        // The value is 0 when alpha truncates to 0 and r, g and b are all 0, for example
        // "rgba(0,0,0,0.001)".
        if (hexColor == "0") return "#000000"
        return "#$hexColor"
    }

    /**
     * All of these callbacks are invoked on the Handler's thread, never directly on the JavaScript
     * bridge thread.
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
