/*
 * A themed dialog fragment base whose Material alert dialog wraps the fragment's own view. It also
 * provides a loading dialog and a toast helper.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.app.Dialog
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ProgressBarBinding

open class BaseDialogFragment: DialogFragment() {

    var progressAlertDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Dialog)
    }

    /**
     * The view comes from onCreateView with a null container. The dialog is shown inside apply,
     * before it is returned. Touching outside does not close it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireActivity())
            .setView(onCreateView(layoutInflater, null, savedInstanceState))
            .create().apply {
                setCanceledOnTouchOutside(false)
                show()
            }
    }

    /**
     * Only message is written to the loading view. The dialog is kept in progressAlertDialog so
     * dismissAlertProgressDialog can close it.
     */
    internal fun showAlertProgressDialog(title: String, message: String) {
        val progressBarLayout = ProgressBarBinding.inflate(layoutInflater)
        progressAlertDialog = DialogUtil.getDialog(requireContext())

        progressAlertDialog?.setCanceledOnTouchOutside(false)
        progressAlertDialog?.setContentView(progressBarLayout.root)
        progressBarLayout.tvLoadingProgressTitle.text = message

        progressAlertDialog?.show()
    }

    internal fun dismissAlertProgressDialog() {
        // Does nothing if no progress dialog has been created yet.
        progressAlertDialog?.dismiss()
    }

    fun showToast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
        message?.let {
            Toast.makeText(context, it, duration).show()
        }
    }

}
