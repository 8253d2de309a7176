/*
 * Shows a cancelable error message in a themed Dialog made once per instance; each showError
 * inflates the layout again, sets the text and reuses that dialog, which hide() hides without
 * dismissing.
 */
package com.calvodex.supportcenterplus.utils

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.calvodex.supportcenterplus.R

class CustomErrorDialog(val context: Context) {

    var dialog = Dialog(context, R.style.AppTheme_Dialog)

    fun showError(message: String?): Dialog {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val progressView = inflater.inflate(R.layout.error_progress_dialog_box, null)
        // A null message leaves the TextView empty.
        progressView.findViewById<TextView>(R.id.tv_error_message).text = message
        dialog.setCancelable(true)
        dialog.setContentView(progressView)
        dialog.show()
        return dialog
    }


    fun hide() {
        dialog.hide()
    }
}
