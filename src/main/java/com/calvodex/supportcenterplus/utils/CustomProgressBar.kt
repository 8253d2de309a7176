/*
 * Shows a loading dialog with a caption; the Dialog is made once per instance, and each
 * showProgress inflates a new layout into it.
 */
package com.calvodex.supportcenterplus.utils

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.calvodex.supportcenterplus.R

class CustomProgressBar(val context: Context) {

    var dialog = Dialog(context,R.style.AppTheme_Dialog)

    fun showProgress(message: String): Dialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val progressView = inflater.inflate(R.layout.loading_progress_dialog_box, null)
        progressView.findViewById<TextView>(R.id.tv_loading_progress_title).text = message
        // Back press and outside taps cannot close it, so the caller must call hide() when the
        // work ends.
        dialog.setCancelable(false)
        dialog.setContentView(progressView)
        dialog.show()
        return dialog
    }
    fun hide(){
        dialog.hide()
    }
}
