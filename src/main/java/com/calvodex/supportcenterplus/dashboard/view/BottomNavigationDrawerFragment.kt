/*
 * Shows a bottom-sheet navigation menu whose header holds the technician's name, email, current
 * portal and a round initial badge read from the authentication manager. Menu taps dismiss the
 * sheet and go to the listener set through setNavigationListener, or else to the host activity if
 * it implements NavigationDrawerCallback. Tapping the portal label opens the portals screen
 * instead. The item to mark as checked comes from setSelectedMenu and is applied once, when the
 * view is created. The view binding exists only between onCreateView and onDestroyView.
 */
package com.calvodex.supportcenterplus.dashboard.view

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.internal.NavigationMenuView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.FragmentBottomNavigationDrawerBinding
import com.calvodex.supportcenterplus.portals.view.PortalsActivity
import com.calvodex.supportcenterplus.utils.TextDrawable

/**
 * Call setNavigationListener before the sheet is shown; a sheet recreated without that call
 * hands menu taps to its activity.
 */
class BottomNavigationDrawerFragment : BottomSheetDialogFragment() {

    /**
     * Left unset on a sheet recreated by the system, which is why the tap handler checks
     * isInitialized before using it.
     */
    private lateinit var callback: NavigationDrawerCallback

    /**
     * Zero matches no branch in updateSelectedMenu, so no item is checked unless setSelectedMenu
     * ran first; the value is not saved in the bundle and resets on recreation.
     */
    private var selectedId : Int = 0

    private var _fragmentBottomNavigationDrawerBinding: FragmentBottomNavigationDrawerBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, when the backing field is null.
     */
    private val fragmentBottomNavigationDrawerBinding get() = _fragmentBottomNavigationDrawerBinding!!

    fun setNavigationListener(callback : NavigationDrawerCallback)
    {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _fragmentBottomNavigationDrawerBinding =
            FragmentBottomNavigationDrawerBinding.inflate(inflater, container, false)

        return fragmentBottomNavigationDrawerBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All four views come from the first (index 0) header view of the navigation view.
        val nameText = fragmentBottomNavigationDrawerBinding.navigationView.getHeaderView(0).findViewById<TextView>(R.id.textView)
        val emailText = fragmentBottomNavigationDrawerBinding.navigationView.getHeaderView(0).findViewById<TextView>(R.id.textView2)
        val portalText = fragmentBottomNavigationDrawerBinding.navigationView.getHeaderView(0).findViewById<TextView>(R.id.textView3)
        val imageView = fragmentBottomNavigationDrawerBinding.navigationView.getHeaderView(0).findViewById<ImageView>(R.id.imageView)

        nameText.text = AppDelegate.appDelegate.authenticationManager.technicianName
        emailText.text = AppDelegate.appDelegate.authenticationManager.technicianEmail
        portalText.text = AppDelegate.appDelegate.authenticationManager.currentPortalName

        // Both calls need the binding, so they run here rather than in onCreateView.
        setImage(imageView)
        updateSelectedMenu()

        // Returning true tells NavigationView the item counts as selected; the sheet is dismissed
        // before the tap is passed on.
        fragmentBottomNavigationDrawerBinding.navigationView.setNavigationItemSelectedListener {item ->
            dismiss()
            if (::callback.isInitialized) {
                callback.onNavigationItemClicked(item.itemId)
            } else {
                (activity as? NavigationDrawerCallback)?.onNavigationItemClicked(item.itemId)
            }
            true
        }

        portalText.setOnClickListener { redirectToPortals() }

        disableNavigationViewScrollbars(fragmentBottomNavigationDrawerBinding.navigationView)
    }

    private fun setupNavigationView() {
        val dimension = resources.getDimension(R.dimen.margin_16)
        val background = fragmentBottomNavigationDrawerBinding.navigationView.background as MaterialShapeDrawable
        background.shapeAppearanceModel = background.shapeAppearanceModel
            .toBuilder()
            .setTopRightCorner(CornerFamily.ROUNDED, dimension)
            .setTopLeftCorner(CornerFamily.ROUNDED, dimension)
            .build()
    }


    /**
     * colorSecondary is resolved with references followed, and typedValue.data is taken as the
     * color int.
     */
    private fun setImage(image: ImageView)
    {
        val typedValue = TypedValue()
        val theme = requireActivity().theme
        theme.resolveAttribute(R.attr.colorSecondary, typedValue, true)
        @ColorInt var color = typedValue.data

        // Only the first character of the technician name is used, upper-cased, so a name starting
        // with "j" shows "J"; first() requires the name to be non-empty.
        val drawable = TextDrawable.builder()
            .buildRound(Character.toUpperCase(AppDelegate.appDelegate.authenticationManager.technicianName.first()).toString(), color)

        // SRC_IN paints buttonColor over every non-transparent pixel that the drawable draws.
        drawable.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(requireContext(),R.color.buttonColor), PorterDuff.Mode.SRC_IN)

        image.setImageDrawable(drawable)
    }

    private fun redirectToPortals()
    {
        // The sheet is dismissed only after the portals activity has been started.
        val intent = Intent(activity,PortalsActivity::class.java)
        requireActivity().startActivity(intent)
        dismiss()
    }

    private fun updateSelectedMenu()
    {
        // The menu positions 0 to 4 must follow the menu resource's order of requests, contacts,
        // accounts, tasks and settings; an id not listed leaves every item unchecked.
        when(selectedId)
        {
            R.id.nav_requests ->fragmentBottomNavigationDrawerBinding.navigationView.menu.getItem(0).isChecked = true

            R.id.nav_contacts ->fragmentBottomNavigationDrawerBinding.navigationView.menu.getItem(1).isChecked = true

            R.id.nav_accounts ->fragmentBottomNavigationDrawerBinding.navigationView.menu.getItem(2).isChecked = true

            R.id.nav_tasks ->fragmentBottomNavigationDrawerBinding.navigationView.menu.getItem(3).isChecked = true

            R.id.nav_settings ->fragmentBottomNavigationDrawerBinding.navigationView.menu.getItem(4).isChecked = true
        }
    }

    private fun disableNavigationViewScrollbars(navigationView: NavigationView?) {
        val child = navigationView?.getChildAt(0)
        // Relies on the navigation view's first child being its NavigationMenuView, which owns the
        // scrollbar.
        val menuView = child as NavigationMenuView
        menuView.isVerticalScrollBarEnabled = false
    }

    /**
     * Takes effect only if called before the view is created, since updateSelectedMenu runs only
     * in onViewCreated.
     */
    fun setSelectedMenu(selectedMenuId : Int)
    {
        selectedId = selectedMenuId
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding on to the destroyed view
        // hierarchy.
        _fragmentBottomNavigationDrawerBinding = null
    }

    /**
     * The host activity or the listener passed to setNavigationListener implements this to receive
     * the tapped menu item's id.
     */
    interface NavigationDrawerCallback{
        fun onNavigationItemClicked(id : Int)
    }
}
