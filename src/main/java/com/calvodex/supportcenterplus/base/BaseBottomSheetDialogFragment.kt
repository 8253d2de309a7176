/*
 * Base for the app's bottom sheets: it applies a shared input theme and tracks in isCancelled
 * whether the sheet has closed since it last resumed. It also offers helpers to hide the keyboard,
 * show toasts and force a logout. logoutDialog shows a confirmation whose button runs logout,
 * which clears stored filters and request data, logs the user out, opens the login screen in a new
 * task and dismisses the sheet.
 */
package com.calvodex.supportcenterplus.base

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.login.view.LoginActivity

open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set to false on every resume and to true after dismiss or cancel, so a subclass can tell
     * whether the sheet was closed since it last came to the foreground.
     */
    var isCancelled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)
    }

    override fun onResume() {
        super.onResume()
        isCancelled = false
    }

    override fun dismiss() {
        super.dismiss()
        isCancelled = true
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        isCancelled = true
    }

    fun hideKeyboard() {
        val inputManager =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(
            requireView().windowToken,
            0
        )
    }

    fun showToast(message: String, duration: Int = Toast.LENGTH_LONG) {
        Toast.makeText(requireContext(), message, duration).show()
    }

    fun logoutDialog(message: String) {
        val dialogBuilder = MaterialAlertDialogBuilder(requireContext(), R.style.MyDialogTheme)
            .setTitle(getString(R.string.scp_mobile_settings_logout))
            .setMessage(message)
            .setPositiveButton(
                getString(R.string.scp_mobile_settings_logout),
                { dialog, which -> logout() })
        val logoutDialog = dialogBuilder.create()
        // Not cancelable, so back or an outside tap cannot close it; the only way out is the
        // logout button.
        logoutDialog.setCancelable(false)
        logoutDialog.show()
    }

    private fun logout() {
        // Each chain stops with no error if the database instance or DAO is null; subscribe() with
        // no arguments starts the clear without waiting for its result.
        DatabaseManager.getInstance(requireContext())?.filtersDao()?.clearFilters()?.subscribe()
        DatabaseManager.getInstance(requireContext())?.requestDao()?.clearData()?.subscribe()
        AppDelegate.getAppDelegate().authenticationManager.logoutUser()
        val requestIntent = Intent(requireContext(), LoginActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK drops the existing activities, so back cannot return to
            // logged-in screens; NO_HISTORY keeps the login activity off the back stack once the
            // user leaves it.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        }
        startActivity(requestIntent)
        dialog?.dismiss()
    }
}
