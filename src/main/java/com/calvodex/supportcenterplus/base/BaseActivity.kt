/*
 * Abstract base activity that gives its subclasses shared dialogs, keyboard and message helpers,
 * logout, an HTML popup and the flow that starts location tracking. onCreate applies the theme
 * chosen in AppDelegate and builds one progress dialog and one error dialog, which showProgress
 * and showError refill and reuse. Location tracking goes through observeLocationPermissions: it
 * checks the permission, then the location providers, and either starts and binds LocationService
 * at once or gets there later through onRequestPermissionsResult or onActivityResult. Once bound,
 * the connection observes the service's destroyed signal and restarts tracking unless logoutUser
 * set stopService first.
 */
package com.calvodex.supportcenterplus.base

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.widget.PopupWindow
import android.webkit.WebView
import android.view.WindowManager
import android.view.LayoutInflater
import android.view.Gravity
import android.util.DisplayMetrics
import android.os.Build
import android.graphics.Color
import android.os.IBinder
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.BaseTransientBottomBar.ANIMATION_MODE_FADE
import com.google.android.material.snackbar.BaseTransientBottomBar.ANIMATION_MODE_SLIDE
import com.google.android.material.snackbar.Snackbar
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.utils.SCPWebViewClient
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.databinding.ErrorProgressDialogBoxBinding
import com.calvodex.supportcenterplus.databinding.LoadingProgressDialogBoxBinding
import com.calvodex.supportcenterplus.location.LocationService
import com.calvodex.supportcenterplus.login.view.LoginActivity

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Kept so showSnackBar can tell whether its previous snackbar is still on screen.
     */
    private var snackbar: Snackbar? = null

    /**
     * Read once, when the activity object is built, and matched against layout ids in setAppTheme.
     */
    private var currentTheme = AppDelegate.getAppDelegate().currentTheme

    private var alertDialogBuilder: MaterialAlertDialogBuilder? = null

    /**
     * Created in setupDialogs during onCreate, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressDialog: Dialog

    lateinit var errorDialog: Dialog

    var count = 0

    /**
     * Assigned only in onServiceConnected, and setupObservers reads it only from there.
     */
    private lateinit var mService: LocationService

    private lateinit var progressDialogBoxBinding: LoadingProgressDialogBoxBinding

    private lateinit var errorProgressDialogBoxBinding: ErrorProgressDialogBoxBinding

    /**
     * Set by logoutUser just before it stops the service, so the next destroyed signal does not
     * restart tracking; the observer then clears it.
     */
    var stopService = false

    var firstConnect = true

    /**
     * Built on first use, and the same Intent is used for starting, binding and stopping
     * LocationService.
     */
    private val serviceIntent: Intent by lazy {
        Intent(this, LocationService::class.java)
    }

    /**
     * One connection object serves every bindService call in this class.
     */
    private val connection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast requires the binder to be LocationService.LocalBinder; any other binder
            // throws ClassCastException.
            mService = (service as LocationService.LocalBinder).getService()
            // Each connection adds an observer tied to this activity's lifecycle.
            setupObservers()
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
        }
    }

    /**
     * Returns false when there is no active network (null) and true only when the active one
     * reports connected.
     */
    fun isNetworkAvailable(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo

        return activeNetwork != null && activeNetwork.isConnected
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default secondary theme is set first and stays if setAppTheme matches no id. Themes
        // must be set before views are inflated, which is why setupDialogs runs after them.
        setTheme(R.style.colorSecondaryAppTheme)
        setAppTheme(currentTheme)
        setupDialogs()
    }

    private fun setupObservers() {
        // Three cases: destroyed while not stopping restarts tracking, if map support is both
        // available and enabled; stopService set only resets the flag; destroyed false with no
        // stop does nothing.
        mService.getServiceDestroyed().observe(this, {
            if (it && !stopService) {
                if (AppDelegate.getAppDelegate().authenticationManager.isMapSupportAvailable &&
                    AppDelegate.getAppDelegate().authenticationManager.isMapEnabled) {
                    observeLocationPermissions()
                }
            } else if (stopService) {
                stopService = false
            }
        })
    }

    /**
     * Maps a chosen layout id to its secondary style; null or an unknown id leaves the current
     * theme unchanged.
     */
    private fun setAppTheme(currentTheme: Int?) {
        if (currentTheme == R.id.primary_layout) {
            setTheme(R.style.colorSecondaryAppTheme)
        } else if (currentTheme == R.id.primary_dark_orange_layout) {
            setTheme(R.style.colorSecondaryDarkOrangeAppTheme)
        } else if (currentTheme == R.id.primary_cerulean_blue_layout) {
            setTheme(R.style.colorSecondaryCeruleanBlueAppTheme)
        } else if (currentTheme == R.id.primary_pink_layout) {
            setTheme(R.style.colorSecondaryPinkAppTheme)
        } else if (currentTheme == R.id.primary_orange_layout) {
            setTheme(R.style.colorSecondaryOrangeAppTheme)
        } else if (currentTheme == R.id.primary_violet_layout) {
            setTheme(R.style.colorSecondaryVioletAppTheme)
        } else if (currentTheme == R.id.primary_indigo_layout) {
            setTheme(R.style.colorSecondaryIndigoAppTheme)
        } else if (currentTheme == R.id.primary_turquoise_layout) {
            setTheme(R.style.colorSecondaryTurquoiseAppTheme)
        } else if (currentTheme == R.id.primary_green_layout) {
            setTheme(R.style.colorSecondaryGreenAppTheme)
        } else if (currentTheme == R.id.primary_purple_layout) {
            setTheme(R.style.colorSecondaryPurpleAppTheme)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun setupDialogs() {
        progressDialog = Dialog(this, R.style.AppTheme_Dialog)
        errorDialog = Dialog(this, R.style.AppTheme_Dialog)
        // The bindings are inflated once per activity, so every show call rewrites the same views.
        progressDialogBoxBinding = LoadingProgressDialogBoxBinding.inflate(layoutInflater)
        errorProgressDialogBoxBinding = ErrorProgressDialogBoxBinding.inflate(layoutInflater)
    }

    /**
     * Not cancelable, so the caller must call hideProgress; the same Dialog instance comes back on
     * every call.
     */
    fun showProgress(message: String): Dialog {
        progressDialogBoxBinding.tvLoadingProgressTitle.text = message
        progressDialog.setCancelable(false)
        progressDialog.setContentView(progressDialogBoxBinding.root)
        val window = progressDialog.window!!
        window.setBackgroundDrawableResource(R.drawable.bg_color_surface)
        progressDialog.show()
        return progressDialog
    }

    fun hideProgress() {
        // hide keeps the dialog alive for reuse instead of dismissing it.
        progressDialog.hide()
    }

    fun showError(message: String?, showOkButton: Boolean, imageRes: Int = R.drawable.ic_something_went_wrong) : Dialog {
        errorProgressDialogBoxBinding.errorLayout.tvErrorMessage.text = message
        errorProgressDialogBoxBinding.errorLayout.ivErrorIcon.setImageResource(imageRes)
        // The OK button is made visible and given a listener only when showOkButton is true; when
        // false, its visibility is left as the layout or an earlier call set it.
        if (showOkButton) {
            errorProgressDialogBoxBinding.btnOk.visibility = View.VISIBLE
            errorProgressDialogBoxBinding.btnOk.setOnClickListener {
                hideError()
            }
        }
        // Cancelable, so back or an outside tap also closes the error.
        errorDialog.setCancelable(true)
        errorDialog.setContentView(errorProgressDialogBoxBinding.root)
        errorDialog.show()
        return errorDialog
    }

    private fun hideError() {
        errorDialog.hide()
    }

    /**
     * Returns true only when start and bind ran without throwing; every other branch returns
     * false, including those that later start the service from a callback.
     */
    fun observeLocationPermissions(): Boolean {
        // Check if location is allowed in the android app
        if (isAccessFineLocationGranted()) {
            // Check if location is enabled
            if (isLocationEnabled()) {
                return try {
                    startService(serviceIntent)
                    bindService(serviceIntent, connection, BIND_AUTO_CREATE)
                    true
                } catch (e: Exception) {
                    showToast(getString(R.string.scp_mobile_general_server_connection_failed), Toast.LENGTH_SHORT)
                    false
                }
            } else {
                showGPSNotEnabledDialog()
            }
        } else {
            // The answer arrives in onRequestPermissionsResult under this request code.
            requestAccessFineLocationPermission(this, PERMISSION_ACCESS_FINE_LOCATION)
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not used; provider state is read again to decide whether to start
        // tracking.
        if (requestCode == REQ_ENABLE_LOCATION) {
            if (isLocationEnabled()) {
                startService(serviceIntent)
                bindService(serviceIntent, connection, BIND_AUTO_CREATE)
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.scp_mobile_location_location_permission_not_granted),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_ACCESS_FINE_LOCATION) {
            // An empty result array counts as denial; index 0 is checked because only one
            // permission is requested.
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if (isLocationEnabled()) {
                    startService(serviceIntent)
                    bindService(serviceIntent, connection, BIND_AUTO_CREATE)
                } else {
                    showGPSNotEnabledDialog()
                }
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.scp_mobile_location_location_permission_not_granted),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Works on the activity passed in, which need not be this one.
     */
    fun hideKeyboard(activity: Activity) {
        val imm: InputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard() {
        val imm: InputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Toggling hides the keyboard if it is already showing.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    fun showSnackBar(parentView: View, message: String) {
        // While a snackbar is visible, new messages are dropped, not queued.
        if (snackbar != null && snackbar!!.isShown) {
            return
        }
        snackbar = Snackbar.make(parentView, message, Snackbar.LENGTH_SHORT)
        // Anchored to a floating action button, the snackbar appears above it and slides in; other
        // parents get a fade.
        if (parentView is FloatingActionButton) {
            snackbar!!.anchorView = parentView
            snackbar!!.animationMode = ANIMATION_MODE_SLIDE
        } else {
            snackbar!!.animationMode = ANIMATION_MODE_FADE
        }
        snackbar!!.show()
    }

    fun showToast(message: String, length: Int) {
        Toast.makeText(this, message, length).show()
    }

    /**
     * The dialog cannot be cancelled, so OK, which calls logoutUser, is the only way out.
     */
    internal fun logout(message: String?) {
        alertDialogBuilder = MaterialAlertDialogBuilder(this, R.style.MyDialogTheme)
            .setTitle(R.string.scp_mobile_settings_logout)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> // Dismiss the dialog and log the user out
                dialog.dismiss()
                logoutUser()
            }
        val alertDialog = alertDialogBuilder!!.create()
        alertDialog.show()
    }

    fun showMessagePopUp(message: String) {
        alertDialogBuilder = MaterialAlertDialogBuilder(this, R.style.MyDialogTheme)
            .setTitle(getString(R.string.scp_mobile_time_entry_error))
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
        val alertDialog = alertDialogBuilder!!.create()
        alertDialog.setCancelable(true)
        alertDialog.show()
    }

    fun logoutDialog(message: String?) {
        // Like logout, but the button is labelled with the logout string and the cancel flag is
        // set on the created dialog.
        val alertDialog = MaterialAlertDialogBuilder(this, R.style.MyDialogTheme)
            .setTitle(getString(R.string.scp_mobile_settings_logout))
            .setMessage(message)
            .setPositiveButton(getString(R.string.scp_mobile_settings_logout)) { _, _ ->
                logoutUser()
            }.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Steps in order: clear local tables, log out in AuthenticationManager, mark the stop, stop
     * LocationService, then open LoginActivity in a fresh task so back cannot return here.
     */
    fun logoutUser() {
        // If getInstance returns null nothing is cleared; subscribe starts the clear without
        // waiting for it to finish.
        DatabaseManager.getInstance(this)?.filtersDao()?.clearFilters()?.subscribe()
        DatabaseManager.getInstance(this)?.requestDao()?.clearData()?.subscribe()
        AppDelegate.getAppDelegate().authenticationManager.logoutUser()
        // Must be set before stopService so the destroyed observer sees it and does not restart
        // tracking.
        stopService = true
        stopService(serviceIntent)
        val intent = Intent(this, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        startActivity(intent)
        finish()
    }

    /**
     * Explains the need before the system prompt; only the positive button triggers
     * requestPermissions.
     */
    private fun requestAccessFineLocationPermission(activity: AppCompatActivity, requestId: Int) {
        val alertDialogBuilder = MaterialAlertDialogBuilder(this, R.style.MyDialogTheme)
            .setTitle(getString(R.string.scp_mobile_location_allow_location_permission))
            .setMessage(getString(R.string.scp_mobile_location_allow_message))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.scp_mobile_location_allow)) { _, _ ->
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION), requestId
                )
            }
            .setNegativeButton(getString(R.string.scp_mobile_general_deny)) { dialog, _ -> // User cancelled the dialog
                dialog.dismiss()
                Toast.makeText(
                    this,
                    getString(R.string.scp_mobile_location_location_permission_not_granted),
                    Toast.LENGTH_LONG
                ).show()
            }
        val alertDialog = alertDialogBuilder.create()
        // Set on the created dialog, this overrides the builder's setCancelable(false), so back
        // closes it without the denial toast.
        alertDialog.setCancelable(true)
        alertDialog.show()
    }

    private fun isAccessFineLocationGranted(): Boolean {
        // Only fine location is checked; coarse alone counts as not granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun isLocationEnabled(): Boolean {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // Either the GPS or the network provider being on counts as enabled.
        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
    }

    /**
     * The positive button opens the system location settings, whose return is handled in
     * onActivityResult under REQ_ENABLE_LOCATION.
     */
    private fun showGPSNotEnabledDialog() {
        val alertDialogBuilder = MaterialAlertDialogBuilder(this, R.style.MyDialogTheme)
            .setTitle(getString(R.string.scp_mobile_location_enable_gps))
            .setMessage(getString(R.string.scp_mobile_location_required_to_fetch_location))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.scp_mobile_location_enable)) { _, _ ->
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    REQ_ENABLE_LOCATION
                )
            }
            .setNegativeButton(getString(R.string.scp_mobile_general_cancel)) { dialog, _ -> // User cancelled the dialog
                dialog.dismiss()
                Toast.makeText(
                    this,
                    getString(R.string.scp_mobile_location_location_permission_not_granted),
                    Toast.LENGTH_LONG
                ).show()
            }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.setCancelable(true)
        alertDialog.show()
    }

    companion object {
        /**
         * The two request codes differ, so the permission and settings callbacks can each
         * recognise their own request.
         */
        private const val PERMISSION_ACCESS_FINE_LOCATION = 0
        private const val REQ_ENABLE_LOCATION = 1003
    }

    /**
     * Loads the description to the expanded popup.
     */
    fun popup(finalData: String) {
        val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // If no view with id popup exists here, the root is null and the inflated layout itself is
        // returned.
        val customView = layoutInflater.inflate(
                R.layout.webview_popup,
                findViewById(R.id.popup)
        )
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        // Sized to 80% by 60% of the display; for example 1080 by 2400 pixels gives 864 by 1440.
        // Passing true makes it focusable, so it takes touches and back closes it.
        val mPopupWindow = PopupWindow(
                customView,
                (width * 0.8).toInt(),
                (height * 0.6).toInt(),
                true
        )
        val webView = customView.findViewById<WebView>(R.id.wv_popup)
        webView.webViewClient = SCPWebViewClient()
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        // Alpha is zero, so the WebView draws no background of its own.
        webView.setBackgroundColor(Color.parseColor("#00000000"))
        webView.settings.displayZoomControls = false
        // With a null base URL, the HTML string is loaded as given, with no page address to
        // resolve relative links against.
        webView.loadDataWithBaseURL(null, finalData, "text/html", "UTF-8", null)
        mPopupWindow.showAtLocation(
                customView,
                Gravity.CENTER,
                0,
                0
        )
        // Runs after showAtLocation because the container's window layout params only exist once
        // the popup is attached.
        dimBehind(mPopupWindow)
    }

    /**
     * Dims the background of the expanded window
     */
    private fun dimBehind(popupWindow: PopupWindow) {
        try {
            // The container is one or two parents above the content view, depending on whether the
            // popup has a background and on the API level; it is the view whose params are window
            // layout params.
            val container = if (popupWindow.background == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    popupWindow.contentView.parent as View
                } else {
                    popupWindow.contentView
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    popupWindow.contentView.parent.parent as View
                } else {
                    popupWindow.contentView.parent as View
                }
            }
            val windowManager =
                    popupWindow.contentView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val layoutParams = container.layoutParams as WindowManager.LayoutParams
            // Replaces the window's flags with FLAG_DIM_BEHIND alone; 0.3 dims the activity behind
            // it lightly.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            layoutParams.dimAmount = 0.3f
            windowManager.updateViewLayout(container, layoutParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
