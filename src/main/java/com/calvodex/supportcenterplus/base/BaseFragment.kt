/*
 * Base for the app's fragments: once the view exists it creates a progress dialog and an error
 * dialog together with the bindings for their layouts, and reuses them for every show call. Other
 * helpers check connectivity, hide or toggle the soft keyboard, and show snackbars and toasts. A
 * snackbar is not replaced while one is still visible. logoutDialog asks for confirmation, then
 * clears stored filters and request data, logs the user out, starts the login screen in a new task
 * and pops the given activity's fragment back stack. onDestroyView releases the bindings, and they
 * are rebuilt the next time the view is created.
 */
package com.calvodex.supportcenterplus.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.databinding.ErrorProgressDialogBoxBinding
import com.calvodex.supportcenterplus.databinding.LoadingProgressDialogBoxBinding
import com.calvodex.supportcenterplus.login.view.LoginActivity

open class BaseFragment : Fragment {

    private var _loadingProgressDialogBoxBinding: LoadingProgressDialogBoxBinding? = null
    private val loadingProgressDialogBoxBinding get() = _loadingProgressDialogBoxBinding!!

    private var _errorProgressDialogBoxBinding: ErrorProgressDialogBoxBinding? = null
    private val errorProgressDialogBoxBinding get() = _errorProgressDialogBoxBinding!!

    /**
     * Created in onViewCreated, so calling showProgress or showError before the view exists throws
     * because these are still uninitialized.
     */
    lateinit var progressDialog: Dialog
    lateinit var errorDialog: Dialog

    /**
     * Kept so that showSnackBar can check whether the previous snackbar is still on screen.
     */
    private var snackbar: Snackbar? = null

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDialogs()
    }

    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // True only when there is an active network and it reports being connected; a null active
        // network gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    private fun setupDialogs() {
        progressDialog = Dialog(requireContext(), R.style.AppTheme_Dialog)
        errorDialog = Dialog(requireContext(), R.style.AppTheme_Dialog)
        // Each binding is inflated once per view and reused, so repeated showProgress or showError
        // calls only update the text and re-attach the same root.
        _loadingProgressDialogBoxBinding = LoadingProgressDialogBoxBinding.inflate(layoutInflater)
        _errorProgressDialogBoxBinding = ErrorProgressDialogBoxBinding.inflate(layoutInflater)
    }

    fun showProgress(message: String): Dialog {
        loadingProgressDialogBoxBinding.tvLoadingProgressTitle.text = message
        progressDialog.setCancelable(false)
        progressDialog.setContentView(loadingProgressDialogBoxBinding.root)
        val window = progressDialog.window
        window!!.setBackgroundDrawableResource(R.drawable.bg_color_surface)
        progressDialog.show()
        return progressDialog
    }

    fun hideProgress() {
        progressDialog.hide()
    }

    /**
     * The OK button is shown and wired to hideError only when needOkButton is true. The dialog is
     * cancelable either way, so back or an outside tap also closes it. A null message shows as
     * empty text.
     */
    fun showError(message: String?, needOkButton: Boolean): Dialog {
        errorProgressDialogBoxBinding.errorLayout.tvErrorMessage.text = message
        if (needOkButton) {
            errorProgressDialogBoxBinding.btnOk.visibility = View.VISIBLE
            errorProgressDialogBoxBinding.btnOk.setOnClickListener({ hideError() })
        }
        errorDialog.setCancelable(true)
        errorDialog.setContentView(errorProgressDialogBoxBinding.root)
        errorDialog.show()
        return errorDialog
    }

    private fun hideError() {
        errorDialog.hide()
    }

    fun hideKeyboard(activity: Activity) {
        val inputManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // If no view has focus, a new View created for the activity is used to obtain the token.
        val currentFocusedView = activity.currentFocus
        inputManager.hideSoftInputFromWindow(
            (currentFocusedView ?: View(activity)).windowToken,
            0
        )
    }

    fun showKeyboard() {
        val inputManager =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the keyboard's current state, so a call made while the keyboard is
        // already showing hides it.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    fun showSnackBar(parentView: View, message: String) {
        // A second message that arrives while a snackbar is visible is dropped, not queued; two
        // calls within LENGTH_SHORT show only the first message.
        if (snackbar?.isShown == true) {
            return
        }
        snackbar = Snackbar.make(parentView, message, Snackbar.LENGTH_SHORT)
        snackbar?.show()
    }

    fun showToast(message: String, duration: Int = Toast.LENGTH_LONG) {
        Toast.makeText(requireContext(), message, duration).show()
    }

    fun logoutDialog(message: String, activity: FragmentActivity) {
        val dialogBuilder = MaterialAlertDialogBuilder(requireContext(), R.style.MyDialogTheme)
            .setTitle(getString(R.string.scp_mobile_settings_logout))
            .setMessage(message)
            .setPositiveButton(
                getString(R.string.scp_mobile_settings_logout),
                { dialog, which -> logout(activity) })
        val logoutDialog = dialogBuilder.create()
        logoutDialog.setCancelable(false)
        logoutDialog.show()
    }

    /**
     * Unlike the dialog bases, this version has no dialog of its own to dismiss, so after starting
     * the login screen it pops the passed activity's fragment back stack.
     */
    private fun logout(requireActivity: FragmentActivity) {
        DatabaseManager.getInstance(requireContext())?.filtersDao()?.clearFilters()?.subscribe()
        DatabaseManager.getInstance(requireContext())?.requestDao()?.clearData()?.subscribe()
        AppDelegate.getAppDelegate().authenticationManager.logoutUser()
        val requestIntent = Intent(requireContext(), LoginActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        }
        startActivity(requestIntent)
        requireActivity.supportFragmentManager.popBackStack()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases both bindings with the view; setupDialogs inflates new ones on the next
        // onViewCreated.
        _loadingProgressDialogBoxBinding = null
        _errorProgressDialogBoxBinding = null
    }

    open fun onBackPressed() = false
}
