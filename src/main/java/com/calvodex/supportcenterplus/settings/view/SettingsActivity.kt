/*
 * Hosts the settings screen: it places SettingsFragment in the frame layout on first creation and
 * receives its item clicks through the ISettingsInterface callback. A click is matched against
 * string resources to log out, push PrivacyPolicyFragment onto the back stack, or open the store's
 * rating page. onAttachFragment wires the callback into SettingsFragment and retitles the toolbar
 * for the privacy policy. onBackPressed restores the title when that page is popped and finishes
 * the activity from anywhere else.
 */
package com.calvodex.supportcenterplus.settings.view

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivitySettingsBinding

class SettingsActivity : BaseActivity(), SettingsFragment.ISettingsInterface {
    private lateinit var settingsBinding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        settingsBinding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(settingsBinding.root)

        setupToolbar()
        // After recreation, the fragment manager restores the existing fragment, so adding it
        // again would create a duplicate.
        if (savedInstanceState == null) {
            replaceFragment(SettingsFragment.newInstance())
        }
    }

    private fun setupToolbar() {
        settingsBinding.tvSettingsToolbarTitle.text =
            getString(R.string.scp_mobile_settings_Settings)
        settingsBinding.backArrow.setOnClickListener { onBackPressed() }

    }

    override fun onSettingClicked(setting: String) {
        // Matching is by label text, so the strings SettingsFragment passes must equal these
        // resources; any other label is ignored.
        if (setting == getString(R.string.scp_mobile_settings_logout)) {
            logoutUser()
        } else if (setting == getString(R.string.scp_mobile_settings_privacy_policy)) {
            replaceFragment(PrivacyPolicyFragment.newInstance())
        } else if (setting == getString(R.string.scp_mobile_settings_rate_us)) {
            rateTheApp()
        }
    }

    private fun rateTheApp() {
        val uri: Uri =
            Uri.parse(String.format(getString(R.string.scp_mobile_settings_rate_market_id), packageName))
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        val intentActivities: List<ResolveInfo> =
            packageManager.queryIntentActivities(
                goToMarket,
                PackageManager.MATCH_DEFAULT_ONLY
            )
        // An empty result means no installed activity handles the market URI, so the store's web
        // URL is opened instead.
        if (intentActivities.size > 0) {
            startActivity(goToMarket) // an app can handle the market link
        } else {                 // no app for the market link, open the store page instead
            val uri2: Uri =
                Uri.parse(String.format(getString(R.string.scp_mobile_settings_play_store_url_rate), packageName))
            startActivity(Intent(Intent.ACTION_VIEW, uri2))
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is SettingsFragment)
            // This also runs for fragments restored after recreation, so the callback is set again
            // each time.
            fragment.setCallback(this)
        else if (fragment is PrivacyPolicyFragment) {
            settingsBinding.tvSettingsToolbarTitle.text =
                getString(R.string.scp_mobile_settings_privacy_policy)
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.settings_frame_layout, fragment)
        // Every replacement, the first SettingsFragment included, goes on the back stack; a newly
        // created fragment has a null tag here.
        transaction.addToBackStack(fragment.tag)
        transaction.commit()
    }

    private fun getCurrentFragment(): Fragment? {
        val currentFragment: Fragment? =
            supportFragmentManager.findFragmentById(R.id.settings_frame_layout)
        return currentFragment

    }

    private fun closeFragment() {
        // Pops only when there is an entry to pop.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onBackPressed() {
        val currentFragment = getCurrentFragment()
        // Only the privacy policy page pops back to the list. On the settings list itself, back
        // finishes the activity rather than popping SettingsFragment off the stack.
        if (currentFragment is PrivacyPolicyFragment && currentFragment.onBackPressed()) {
            closeFragment()
            // Undoes the title change that onAttachFragment made for the privacy policy page.
            settingsBinding.tvSettingsToolbarTitle.text =
                getString(R.string.scp_mobile_settings_Settings)
        } else {
            finish()
        }
    }
}
