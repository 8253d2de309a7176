package com.calvodex.supportcenterplus.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.View

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import java.io.File

/**
 * Only the literal text "null" is swapped for check; a real null or blank passes through
 * unchanged. For example, "null".nullCheck() gives "abc".
 */
fun String?.nullCheck(check: String? = "abc"): String? = if (this == "null") check else this

/**
 * Blank counts as missing, so "  ".orElse("-") gives "-".
 */
fun String?.orElse(fallback: String): String {
    return if (this.isNullOrBlank()) fallback else this
}

fun Context.getColorFromAttribute(@AttrRes attr: Int) : Int{
    // Create a TypedValue instance
    val typedValue = TypedValue()
    // Resolve the color attribute using the theme's resources
    this.theme.resolveAttribute(attr, typedValue, true)
    // Retrieve the color from the styled attributes
    val typedArray = this.obtainStyledAttributes(typedValue.data, intArrayOf(attr))
    // White is returned when no colour resolves. The array must be recycled after reading.
    val color = typedArray.getColor(0, Color.WHITE)
    typedArray.recycle()
    return color
}

fun View.changeShapeDrawableBgColor(@ColorInt color: Int) {
    // This throws ClassCastException unless the background is a GradientDrawable. mutate() keeps
    // the colour change from reaching other views that share the drawable's state.
    val shapeDrawable = this.background as GradientDrawable
    shapeDrawable.mutate()
    shapeDrawable.setColor(color)
}

/**
 * To provide exposure for all the types of number in the project as an extension function
 * Exposes method for converting dp value into pixel
 * Returns pixel
 */

fun Number.dpInPx(context: Context?) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    toFloat(),
    context?.resources?.displayMetrics
).toInt()

/**
 * No rounding happens here, unlike dpInPx: 16dp at density 2.0 gives 32.0.
 */
fun Context.convertDpToPx(dp: Float): Float = dp * this.resources.displayMetrics.density


fun File.getUri(context: Context): Uri {
    val uri =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                this
            )
        } else {
            Uri.fromFile(this)
        }

    return uri
}

/**
 * Pads the view by the system bars so its content stays clear of them when the screen is drawn
 * edge to edge. A bottom sheet keeps its top padding and only moves clear of the navigation bar.
 */
fun View.applyInsetsForEdgeToEdge(activity: Activity, isBottomSheet: Boolean = false) {
    // The padding is captured once, so repeated inset dispatches add to the original values
    // instead of stacking.
    val top = paddingTop
    val bottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updatePadding(top = if (isBottomSheet) top else top + bars.top, bottom = bottom + bars.bottom)
        insets
    }
    // The activity's current insets are applied at once, since a dialog window may not pass them on.
    ViewCompat.getRootWindowInsets(activity.window.decorView)?.let {
        ViewCompat.dispatchApplyWindowInsets(this, it)
    }
}
