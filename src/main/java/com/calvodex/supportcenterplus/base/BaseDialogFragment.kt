/*
 * Base for the app's dialog fragments: it creates a reusable progress dialog and error dialog in
 * onCreate and provides toast, keyboard-hiding and logout helpers. showProgress fills a freshly
 * inflated loading layout with a message and shows it in the shared progressDialog, and
 * hideProgress hides that same instance so it can be shown again. The logout flow matches the
 * bottom-sheet base: a non-cancelable confirmation clears stored filters and request data, logs
 * the user out, starts the login screen in a new task and dismisses this fragment's dialog.
 */
package com.calvodex.supportcenterplus.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.databinding.LoadingProgressDialogBoxBinding
import com.calvodex.supportcenterplus.login.view.LoginActivity

open class BaseDialogFragment : DialogFragment() {

    /**
     * Holds the loading layout, which is re-inflated on each showProgress call and cleared in
     * onDestroyView; the non-null getter throws if it is read while the field is null.
     */
    private var _loadingProgressDialogBoxBinding: LoadingProgressDialogBoxBinding? = null
    private val loadingProgressDialogBoxBinding get() = _loadingProgressDialogBoxBinding!!

    /**
     * Both are created in onCreate, so they exist before any helper that uses them runs; reading
     * either before onCreate throws because they are lateinit.
     */
    lateinit var progressDialog: Dialog
    lateinit var errorDialog: Dialog

    var progressAlertDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupDialogs()
    }

    private fun setupDialogs() {
        progressDialog = Dialog(requireContext(), R.style.AppTheme_Dialog)
        errorDialog = Dialog(requireContext(), R.style.AppTheme_Dialog)
    }

    fun showToast(message: String, duration: Int) {
        Toast.makeText(requireContext(), message, duration).show()
    }

    fun hideKeyboard() {
        val inputManager =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(
            requireView().windowToken,
            0
        )
    }

    /**
     * Each call inflates a new loading layout, writes the message into its title and sets it as
     * the content of the one shared progressDialog, which the user cannot cancel. The same Dialog
     * instance is returned, so a caller can also close it directly.
     */
    fun showProgress(message: String): Dialog {
        val layoutInflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        _loadingProgressDialogBoxBinding =
            LoadingProgressDialogBoxBinding.inflate(this.layoutInflater)
        loadingProgressDialogBoxBinding.tvLoadingProgressTitle.text = message
        progressDialog.setCancelable(false)
        progressDialog.setContentView(loadingProgressDialogBoxBinding.root)
        val window = progressDialog.window
        window!!.setBackgroundDrawableResource(R.drawable.bg_color_surface)
        progressDialog.show()
        return progressDialog
    }

    fun hideProgress() {
        // hide() keeps the dialog object alive, so the next showProgress reuses it without
        // creating a new Dialog.
        progressDialog.hide()
    }

    fun logoutDialog(message: String) {
        val dialogBuilder = MaterialAlertDialogBuilder(requireContext(), R.style.MyDialogTheme)
            .setTitle(getString(R.string.scp_mobile_settings_logout))
            .setMessage(message)
            .setPositiveButton(
                getString(R.string.scp_mobile_settings_logout),
                { dialog, which -> logout() })
        val logoutDialog = dialogBuilder.create()
        logoutDialog.setCancelable(false)
        logoutDialog.show()
    }

    private fun logout() {
        DatabaseManager.getInstance(requireContext())?.filtersDao()?.clearFilters()?.subscribe()
        DatabaseManager.getInstance(requireContext())?.requestDao()?.clearData()?.subscribe()
        AppDelegate.getAppDelegate().authenticationManager.logoutUser()
        val requestIntent = Intent(requireContext(), LoginActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        }
        startActivity(requestIntent)
        // Closes this fragment's own dialog after the login screen has been started.
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept; the next showProgress call inflates
        // a new one.
        _loadingProgressDialogBoxBinding = null
    }
}
