/*
 * Shows user feedback in Android screens: snackbars, centred toasts, keyboard hiding, input-error
 * clearing while typing, and HTML rendering in a WebView. The Int-message snackbar overload
 * resolves its string through the view's context and hands off to the String overload, which
 * builds, styles and shows the snackbar. The constructor context is used only by showToast and by
 * the colour filter in setEditTextListener. The other methods take their context from the view or
 * argument passed in.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R

class UiUtils(private val context: Context) {

    /**
     * Uses the dismiss label as the action title and passes no click listener.
     */
    fun showNetworkErrorSnackBar(parentView:View) {
        val noNetwork = parentView.context.getString(R.string.no_network_connectivity)
        showSnackBar(parentView, noNetwork,parentView.context.getString(R.string.scp_mobile_general_dismiss))
    }

    /**
     * Does nothing when parentView or its context is null, and always passes a null anchor to the
     * String overload.
     */
    fun showSnackBar(
        parentView: View?,
        message: Int,
        actionTitle: String? = parentView?.context?.getString(R.string.scp_mobile_general_dismiss),
        marginBottom: Int = 0,
        onClickListener: View.OnClickListener? = null
    ) {
        parentView?.context?.let {
            showSnackBar(parentView, it.getString(message), actionTitle, marginBottom, null, onClickListener)
        }
    }

    /**
     * parentView is dereferenced with !!, so a null view throws NullPointerException here, unlike
     * the Int overload, which skips.
     */
    fun showSnackBar(
        parentView: View?, message: String,
        actionTitle: String? = parentView?.context?.getString(R.string.scp_mobile_general_dismiss),
        marginBottom: Int = 0, snackBarAnchor: View? = null, onClickListener: View.OnClickListener? = null
    ) {
        // Every occurrence of the session-expired marker text is stripped before display, so a
        // message made only of that marker shows as empty.
        val snackbar = Snackbar.make(parentView!!, "$message".replace("ERROR_401_SESSION_EXPIRED",""), Snackbar.LENGTH_SHORT)
        // Without an anchor the snackbar keeps its default placement.
        if (snackBarAnchor != null) {
            snackbar.anchorView = snackBarAnchor
        }
        // Lets long messages wrap to up to five lines instead of being cut short.
        val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
        textView.maxLines = 5
        snackbar.setAction(actionTitle, onClickListener)
        snackbar.show()
    }

    fun showToast(message: String, duration: Int) {
        // The toast is created as short and then given the caller's duration, so the duration
        // argument wins.
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = duration
        toast.show()
    }

    fun hideKeyboard(aContext: Context) {
        val imm = aContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The focused view (or the decor view) of an activity supplies the window token; a fresh
        // View is used only when the context is not an activity.
        val view = (aContext as? Activity)?.let { it.currentFocus ?: it.window.decorView } ?: View(aContext)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Each call adds another watcher, so calling it twice on the same field stacks two listeners.
     */
    fun setEditTextListener(editText: EditText, textInputLayout: TextInputLayout?= null) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, cnt: Int) {
                // Runs both before and during every edit: it restores the colorSecondary tint and
                // clears any error on the layout.
                editText.background.colorFilter = context.createColorFilterCompat(R.color.colorSecondary)
                textInputLayout?.error = null
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, cnt: Int) {
                editText.background.colorFilter = context.createColorFilterCompat(R.color.colorSecondary)
                textInputLayout?.error = null
            }

            override fun afterTextChanged(s: Editable) {
                // Do nothing
            }
        })
    }

    fun setWebView(webView: WebView, description_html: String, progressBar: View?,imageToken: String?,appDelegate: AppDelegate) {
        with(webView.settings) {
            loadWithOverviewMode = true
            useWideViewPort = true
            supportZoom()
        }
        // The authentication domain is the base URL, so relative links and image paths in the HTML
        // resolve against that server.
        webView.loadDataWithBaseURL(AppDelegate.appDelegate.authenticationManager.domain, description_html, "text/html", "UTF-8", null)
    }

    fun setDisableErrorTextWatcher(editView: EditText, textInputLayout:TextInputLayout){
        editView.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Turns error display off once the text is non-empty; clearing the field again does
            // not turn it back on.
            override fun afterTextChanged(s: Editable) {
                if(s.isNotEmpty()) {
                    textInputLayout.isErrorEnabled = false
                }
            }
        })
    }


    fun showSslErrorDialog(activity: AppCompatActivity?, url:String?,isCheckedCallBack:(isChecked:Boolean)->Unit) {

    }



}
