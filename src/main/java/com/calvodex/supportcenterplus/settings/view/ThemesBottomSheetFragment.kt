/*
 * Shows a bottom sheet with a navigation menu of three theme choices. When the view is created, it
 * loads the stored uiMode into selectedId and checks the matching menu item. A tap maps the item
 * to 1, 2 or 3, passes that id to the NavigationDrawerCallback set by the parent, and writes it
 * back to the authentication manager's uiMode, which SettingsFragment reads for its label.
 * setNavigationListener must be called before any tap.
 */
package com.calvodex.supportcenterplus.settings.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.databinding.FragmentThemesBottomSheetBinding

class ThemesBottomSheetFragment: BaseBottomSheetDialogFragment() {

    private var _fragmentThemesBottomSheetBinding: FragmentThemesBottomSheetBinding? = null
    private val fragmentThemesBottomSheetBinding get() = _fragmentThemesBottomSheetBinding!!
    /**
     * A tap before setNavigationListener throws UninitializedPropertyAccessException.
     */
    private lateinit var callback: NavigationDrawerCallback
    /**
     * Stays 0 only until setSelectedMenu copies the stored uiMode into it.
     */
    private var selectedId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style is set in onCreate, before the dialog is built, so it takes effect.
        setStyle(
            STYLE_NORMAL,
            R.style.AppTheme_BottomSheetDialog_Input
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _fragmentThemesBottomSheetBinding =
            FragmentThemesBottomSheetBinding.inflate(inflater, container, false)
        // The view is inflated with attachToParent set to false, since the dialog adds the
        // returned root itself.
        return fragmentThemesBottomSheetBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupNavigationView()
        // Must run before updateSelectedMenu, which reads selectedId to decide which item to
        // check.
        setSelectedMenu()
        updateSelectedMenu()
    }

    private fun setupNavigationView() {
        val radius = resources.getDimension(R.dimen.margin_16)
        // Rounds only the two top corners, using the margin_16 dimension as the radius. The cast
        // throws if the background is not a MaterialShapeDrawable.
        var shapeAppearanceModel = (fragmentThemesBottomSheetBinding.navigationViewThemes.background as MaterialShapeDrawable).shapeAppearanceModel
        shapeAppearanceModel = shapeAppearanceModel.toBuilder()
            .setTopRightCorner(CornerFamily.ROUNDED, radius)
            .setTopLeftCorner(CornerFamily.ROUNDED, radius)
            .build()
        (fragmentThemesBottomSheetBinding.navigationViewThemes.background as MaterialShapeDrawable).shapeAppearanceModel =
            shapeAppearanceModel
        // The title lives in header view 0 of the navigation view.
        fragmentThemesBottomSheetBinding.navigationViewThemes.getHeaderView(0)
            .findViewById<TextView>(
                R.id.tv_bottom_sheet_title
            ).text = getString(R.string.scp_mobile_settings_select_theme)
        fragmentThemesBottomSheetBinding.navigationViewThemes.setNavigationItemSelectedListener {
            // Dismissing first does not stop the rest of this listener from running.
            dismiss()
            // Theme ids: 1 = light, 2 = dark, 3 = follow system
            when (it.itemId) {
                R.id.light_theme -> {
                    selectedId = 1
                }
                R.id.dark_theme -> {
                    selectedId = 2
                }
                R.id.system_theme -> {
                    selectedId = 3
                }
            }
            // An item outside the three ids leaves selectedId at its loaded value, so the current
            // mode is re-sent and stored again.
            callback.onNavigationItemClicked(selectedId)
            AppDelegate.getAppDelegate().authenticationManager.uiMode = selectedId
            // Returning true marks the tapped item as selected.
            true
        }
    }

    /**
     * Assumes menu positions 0, 1 and 2 are light, dark and system. Any other stored value checks
     * position 0.
     */
    private fun updateSelectedMenu(){
        if(selectedId == 1){
            fragmentThemesBottomSheetBinding.navigationViewThemes.menu.getItem(0).isChecked = true
        } else if(selectedId == 2){
            fragmentThemesBottomSheetBinding.navigationViewThemes.menu.getItem(1).isChecked = true
        } else if(selectedId == 3) {
            fragmentThemesBottomSheetBinding.navigationViewThemes.menu.getItem(2).isChecked = true
        } else {
            fragmentThemesBottomSheetBinding.navigationViewThemes.menu.getItem(0).isChecked = true
        }
    }

    private fun setSelectedMenu(){
        selectedId = AppDelegate.getAppDelegate().authenticationManager.uiMode

    }

    fun setNavigationListener(callback: NavigationDrawerCallback){
        this.callback = callback
    }

    interface NavigationDrawerCallback{
        fun onNavigationItemClicked(id: Int)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the getter is not used after the view is gone.
        _fragmentThemesBottomSheetBinding = null
    }
}
