/*
 * Builds dialogs and AlertDialog builders that all use the app's dialog theme. getAlertDialog adds
 * a title and message and returns the builder unshown, so the caller must still show it.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.app.Dialog
import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.calvodex.supportcenterplus.R

object DialogUtil {

    /**
     * This private overload applies the theme, and the public builders all start from it.
     */
    private fun getBuilder(context: Context): AlertDialog.Builder {
        return AlertDialog.Builder(context, R.style.AppTheme_Dialog)
    }

    fun getBuilder(context: Context, title: Int): AlertDialog.Builder {
        return getBuilder(context).setTitle(title)
    }

    fun getDialog(context: Context): Dialog {
        return Dialog(context, R.style.AppTheme_Dialog)
    }

    fun getAlertDialog(context: Context, title: Int, message: String): AlertDialog.Builder {
        return getBuilder(context, title).setMessage(
            if (message.equals("INVALID_TICKET", true)) {
                context.getString(R.string.INVALID_TICKET)
            } else {
                message
            }
        )
    }

}
