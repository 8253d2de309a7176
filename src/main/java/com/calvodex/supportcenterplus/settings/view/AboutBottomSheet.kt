/*
 * Inflates the about layout and fills it from the app's own package. The icon and version name
 * come from the package manager, and the titles from string resources. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.calvodex.supportcenterplus.settings.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.FragmentBottomSheetAboutBinding

/**
 * Bottom sheet about the app, opened from the settings' About and version rows: the app's icon,
 * name and version.
 */
class AboutBottomSheet : BaseBottomSheetDialogFragment() {

    private var _fragmentBottomSheetAboutBinding: FragmentBottomSheetAboutBinding? = null
    /**
     * Throws if read outside the view's lifetime, so only view callbacks may use it.
     */
    private val fragmentBottomSheetAboutBinding get() = _fragmentBottomSheetAboutBinding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _fragmentBottomSheetAboutBinding = FragmentBottomSheetAboutBinding.inflate(inflater, container, false)
        return fragmentBottomSheetAboutBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both values describe this app's own package, so the lookups below query the installed
        // app itself.
        val packageManager = requireContext().packageManager
        val packageName = requireContext().packageName
        fragmentBottomSheetAboutBinding.apply {
            ivScpLogo.setImageDrawable(packageManager.getApplicationIcon(packageName))
            tvAbout.text = getString(R.string.scp_mobile_settings_about)
            tvScpText.text = getString(R.string.scp_mobile_general_app_name)
            // The package's versionName fills the version string's format argument.
            tvAboutText.text = getString(R.string.scp_mobile_settings_ver, packageManager.getPackageInfo(packageName, 0).versionName)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the sheet from holding views it no longer shows.
        _fragmentBottomSheetAboutBinding = null
    }
}
