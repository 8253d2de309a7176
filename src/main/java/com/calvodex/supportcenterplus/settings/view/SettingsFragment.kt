/*
 * Builds the settings screen: once the view is bound, each row gets a click or change listener,
 * and the text rows are filled from the app's authentication manager. The theme choice happens in
 * ThemesBottomSheetFragment, which calls back into onNavigationItemClicked to apply the night mode
 * and relabel the theme row. That sheet receives this fragment as its listener through
 * onAttachFragment when it joins the child fragment manager. Rate us, privacy policy and logout
 * are passed to the host as their localized label through ISettingsInterface, so setCallback must
 * run before those rows are tapped. The binding exists only between onViewCreated and
 * onDestroyView.
 */
package com.calvodex.supportcenterplus.settings.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.base.BaseFragment
import com.calvodex.supportcenterplus.databinding.FragmentSettingsBinding
import com.calvodex.supportcenterplus.utils.SCPUtil
import com.zoho.zanalytics.ShakeForFeedback
import com.zoho.zanalytics.SupportStatus
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalytics
import com.zoho.zanalytics.ZAnalyticsEvents

/**
 * Implements the theme sheet's callback so the sheet can report the chosen id straight back to
 * this screen.
 */
class SettingsFragment : BaseFragment(R.layout.fragment_settings),
    ThemesBottomSheetFragment.NavigationDrawerCallback {

    private var _fragmentSettingsBinding: FragmentSettingsBinding? = null
    /**
     * Throws a NullPointerException when read before onViewCreated or after onDestroyView, so code
     * that can run outside that span reads the nullable field instead.
     */
    private val fragmentSettingsBinding get() = _fragmentSettingsBinding!!

    /**
     * Nothing in this class saves or restores this field, so a host must call setCallback on every
     * instance it uses, including a recreated one, or a tap throws
     * UninitializedPropertyAccessException.
     */
    lateinit var iSettingsInterface: ISettingsInterface

    /**
     * The ids 1, 2 and 3 are the same values the theme sheet stores as uiMode. Any other id falls
     * back to light mode and the light label.
     */
    override fun onNavigationItemClicked(id: Int) {
        fragmentSettingsBinding.tvNightModeValue.text = ""
        when (id) {
            1 -> {
                ZAnalyticsEvents.addEvent(ZAEvents.Settings.Theme_Light)
                fragmentSettingsBinding.tvNightModeValue.text = getString(R.string.scp_mobile_settings_light)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            2 -> {
                ZAnalyticsEvents.addEvent(ZAEvents.Settings.Theme_Dark)
                fragmentSettingsBinding.tvNightModeValue.text = getString(R.string.scp_mobile_settings_dark)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            3 -> {
                ZAnalyticsEvents.addEvent(ZAEvents.Settings.Theme_Auto)
                fragmentSettingsBinding.tvNightModeValue.text = getString(R.string.scp_mobile_settings_system)
                // Below API 28 the automatic choice uses the battery-saver-driven mode. From API
                // 28 up it follows the system setting.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                }
            }
            else -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                fragmentSettingsBinding.tvNightModeValue.text = getString(R.string.scp_mobile_settings_light)
            }
        }

    }


    companion object {
        /**
         * Takes no arguments and returns a plain instance, the same as calling the constructor.
         */
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the view that already exists instead of inflating a new one. It must run before
        // the setup calls below, because they all go through the non-null getter.
        _fragmentSettingsBinding = FragmentSettingsBinding.bind(view)
        // The label comes from the stored uiMode, not from the delegate's current night mode.
        setupModeText()
        fragmentSettingsBinding.about.setOnClickListener {
            val fragment =
                childFragmentManager.findFragmentByTag("about_bottom_sheet")
            // The tag lookup stops a quick double tap from stacking a second sheet. An instance
            // that has the tag but is no longer added does not block a new one.
            if (fragment == null || fragment.isAdded.not()) {
                AboutBottomSheet().show(
                    childFragmentManager,
                    "about_bottom_sheet"
                )
            }
        }
        // The version text opens the same about sheet, with the same duplicate guard, as the about
        // row.
        fragmentSettingsBinding.tvAboutVersion.setOnClickListener {
            val fragment =
                childFragmentManager.findFragmentByTag("about_bottom_sheet")
            if (fragment == null || fragment.isAdded.not()) {
                AboutBottomSheet().show(
                    childFragmentManager,
                    "about_bottom_sheet"
                )
            }
        }
        setupLogout()
        setupSwitch()
        setupClearCache()
        setupPrivacyPolicy()
        setupRateUs()
        setShareApp()
        setOpenSourceLicense()
        setFeedback()
        setupDarkMode()
        setupText()

    }

    private fun setShareApp() {
        fragmentSettingsBinding.shareApp.setOnClickListener {
            ZAnalyticsEvents.addEvent(ZAEvents.Settings.ShareApp)
            // The app's package name is formatted into the share string resource, so the shared
            // link points at this build's package.
            var shareBody = resources.getString(R.string.scp_mobile_settings_play_store_url_share,requireActivity().applicationContext.packageName)
            ShareCompat.IntentBuilder.from(requireActivity())
                .setType("text/plain")
                .setChooserTitle(R.string.scp_mobile_settings_share_app)
                .setText(shareBody)
                .startChooser()
        }
    }

    private fun setOpenSourceLicense() {
        fragmentSettingsBinding.acknowledgement.setOnClickListener {
            // The title is set on the licenses activity class before launch, so it applies to the
            // activity opened next.
            OssLicensesMenuActivity.setActivityTitle(getString(R.string.scp_mobile_settings_acknowledgement))
            startActivity(Intent(requireContext(), OssLicensesMenuActivity::class.java))
        }
    }

    private fun setFeedback() {

        fragmentSettingsBinding.feedback.setOnClickListener {
            // Both callbacks can arrive after the view is destroyed. In that case no snackbar
            // is shown.
            ShakeForFeedback.openFeedback(object : SupportStatus() {
                override fun onSuccess() {
                    // The event is logged before the binding check, so it is recorded even if the
                    // view is already gone.
                    ZAnalyticsEvents.addEvent(ZAEvents.Settings.SendFeedback)
                    val binding = _fragmentSettingsBinding ?: return
                    Snackbar.make(
                        binding.feedback,
                        binding.feedback.context.getString(R.string.scp_mobile_settings_feedback_send_success),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }

                override fun onFailure() {
                    val binding = _fragmentSettingsBinding ?: return
                    Snackbar.make(
                        binding.feedback,
                        binding.feedback.context.getString(R.string.scp_mobile_settings_feedback_send_failed),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }

                // These two callbacks are required by SupportStatus but do nothing here.
                override fun onExternalAppOpen() {}

                override fun onThemeChanged(theme: Int) {}

            })
        }

    }

    private fun setupRateUs() {
        fragmentSettingsBinding.rateUs.setOnClickListener {
            ZAnalyticsEvents.addEvent(ZAEvents.Settings.RateUs)
            val settingName = getString(R.string.scp_mobile_settings_rate_us)
            // The host tells actions apart only by this localized string, so it must compare
            // against the same resource in the same locale.
            iSettingsInterface.onSettingClicked(settingName)
        }
    }

    private fun setupPrivacyPolicy() {
        fragmentSettingsBinding.privacyPolicy.setOnClickListener {
            ZAnalyticsEvents.addEvent(ZAEvents.Settings.PrivacyPolicy)
            val settingName = getString(R.string.scp_mobile_settings_privacy_policy)
            iSettingsInterface.onSettingClicked(settingName)
        }
    }

    private fun setupClearCache() {
        fragmentSettingsBinding.clearCache.setOnClickListener {
            // deleteCache's boolean picks the message. On true the event is logged and a success
            // toast is shown. On false only the "no cache left" toast is shown.
            if (SCPUtil.deleteCache(requireActivity())) {
                ZAnalyticsEvents.addEvent(ZAEvents.Settings.ClearCache)
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.scp_mobile_settings_clear_cached_successfully),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.scp_mobile_settings_no_cache_left),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun setupSwitch() {
        // The initial state is set before the listener is attached, so restoring the switch does
        // not call enable or disable.
        fragmentSettingsBinding.statisticsSwitch.isChecked =  ZAnalytics.isEnabled()
        fragmentSettingsBinding.statisticsSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Passes the application-level delegate, not the activity, to the analytics
                // toggle.
                ZAnalytics.enable(AppDelegate.getAppDelegate())
            } else {
                ZAnalytics.disable(AppDelegate.getAppDelegate())
            }
        }
        // As with the statistics switch, the state is loaded before the listener so that setting
        // it does not change the crash-reporting choice.
        fragmentSettingsBinding.crashSwitch.isChecked =
            ZAnalytics.getCrashReportingStatusForCurrentUser()
        fragmentSettingsBinding.crashSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ZAnalytics.reportCrashForCurrentUser()
            } else {
                ZAnalytics.dontReportCrashForCurrentUser()
            }
        }
    }

    private fun setupLogout() {
        fragmentSettingsBinding.logout.setOnClickListener {
            // Logout is forwarded only from the positive button. Cancel does nothing except
            // dismiss the dialog.
            val alertBuilder = MaterialAlertDialogBuilder(requireActivity(),
                R.style.MyDialogTheme)
               .setTitle(requireContext().getString(R.string.scp_mobile_settings_logout))
               .setMessage(requireContext().getString(R.string.scp_mobile_settings_logout_confirmation))
               .setPositiveButton(requireContext().getString(R.string.scp_mobile_settings_logout)) { dialog, _ ->
                    ZAnalyticsEvents.addEvent(ZAEvents.Settings.Logout)
                    val settingName = getString(R.string.scp_mobile_settings_logout)
                    // The dialog is dismissed after the host handles the logout label.
                    iSettingsInterface.onSettingClicked(settingName)
                    dialog.dismiss()

               }.setNegativeButton(requireContext().getString(R.string.scp_mobile_general_cancel)) { dialog, _ ->
               dialog.dismiss()
           }
           val alertDialog = alertBuilder.create()
           // With cancelable set, back or a tap outside closes the dialog without logging out.
           alertDialog.setCancelable(true)
           alertDialog.show()
        }
    }

    private fun setupText() {
        // The login details are read again each time the view is created, so they reflect the
        // manager's current values.
        val authenticationManager = AppDelegate.getAppDelegate().authenticationManager

        // The version argument is formatted into the string resource rather than read from the
        // package.
        fragmentSettingsBinding.tvAboutVersion.text = getString(R.string.scp_mobile_settings_ver, "1.1")
        fragmentSettingsBinding.tvLoginName.text = authenticationManager.technicianName
        fragmentSettingsBinding.tvLoginServer.text = authenticationManager.domain
        fragmentSettingsBinding.tvLoginPortal.text = authenticationManager.currentPortalDisplayName
        fragmentSettingsBinding.tvLoginServerVersion.text = authenticationManager.buildNumber
    }

    /**
     * Maps the stored uiMode to a label: 1 is light, 2 is dark, and 3 or any other value,
     * including one never set, shows system.
     */
    private fun setupModeText() {
        val uiMode = AppDelegate.getAppDelegate().authenticationManager.uiMode
        when (uiMode) {
            1 -> {
                fragmentSettingsBinding.tvNightModeValue.text = requireContext().getString(R.string.scp_mobile_settings_light)
            }
            2 -> {
                fragmentSettingsBinding.tvNightModeValue.text = requireContext().getString(R.string.scp_mobile_settings_dark)
            }
            3 -> {
                fragmentSettingsBinding.tvNightModeValue.text = requireContext().getString(R.string.scp_mobile_settings_system)
            }
            else -> {
                fragmentSettingsBinding.tvNightModeValue.text = requireContext().getString(R.string.scp_mobile_settings_system)
            }
        }
    }

    private fun setupDarkMode() {
        // Uses the same tag guard as the about sheet, so a repeated tap opens only one theme
        // sheet.
        fragmentSettingsBinding.darkModeLayout.setOnClickListener {
            val fragment =
                childFragmentManager.findFragmentByTag("themes_bottom_sheet")
            if (fragment == null || fragment.isAdded.not()) {
                ThemesBottomSheetFragment().show(
                    childFragmentManager,
                    "themes_bottom_sheet"
                )
            }
        }
    }

    interface ISettingsInterface {
        /**
         * Receives the localized label of the tapped row, not an id.
         */
        fun onSettingClicked(setting: String)
    }

    fun setCallback(callback: ISettingsInterface) {
        iSettingsInterface = callback
    }

    /**
     * Runs for each child attached to this fragment's child manager, including sheets the manager
     * recreates. This hooks the theme sheet to this fragment without the show call doing it.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is ThemesBottomSheetFragment) {
            fragment.setNavigationListener(this)
        }
    }

    private fun setupToolbar() {
        // Relies on requireView, so it throws if called while no view exists.
        requireView().findViewById<TextView>(R.id.tv_settings_toolbar_title).apply {
            text = getString(
                R.string.scp_mobile_settings_Settings
            )
        }

        requireView().findViewById<AppCompatImageButton>(R.id.back_arrow).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets the destroyed view be collected and makes later callbacks
        // see null.
        _fragmentSettingsBinding = null
    }
}
