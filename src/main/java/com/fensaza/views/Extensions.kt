package com.fensaza.views

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.widget.TimePicker
import androidx.annotation.AttrRes

/**
 * Returns the accent color defined in the context's theme
 */
internal val Context.colorAccent: Int
    get() = with(obtainStyledAttributes(TypedValue().data, intArrayOf(com.google.android.material.R.attr.colorAccent))) {
        // The TypedArray is recycled only after the color is read, and 0 is returned when the
        // attribute holds no color.
        getColor(0, 0).also {
            recycle()
        }
    }

/**
 * Calculates upcoming multiple of 5 minutes value for the given milliseconds timestamp
 * e.g. current: 19:17:19 -> upcoming 19:20:00, current: 19:20:00 -> upcoming 19:25:00
 * current: 19:22:30 -> upcoming 19:25:00, current: 19:24:50 -> upcoming 19:25:00
 */
internal val Long.nextFifthMinMillis: Long
    get() = (this / 300000L + 1) * 300000L

/**
 * Returns the value of [hour] field containing the hour-of-day (0-23)
 */
internal var TimePicker.compatHour: Int
    get() = hour
    set(value) {
        hour = value
    }

/**
 * Returns the value of [minute] field containing the minute-within-hour (0-59)
 */
internal var TimePicker.compatMinute: Int
    get() = minute
    set(value) {
        minute = value
    }

/**
 * Resolves the given theme attribute to a color, falling back to white
 */
internal fun Context.getColorFromAttribute(
    @AttrRes attrId: Int
): Int{
    val typedValue = TypedValue()
    // Passing true resolves references, so typedValue.data holds the final value rather than
    // another attribute reference.
    theme.resolveAttribute(attrId, typedValue, true)
    val arr = obtainStyledAttributes(typedValue.data, intArrayOf(attrId))
    // White is returned when index 0 of the styled attributes holds no color.
    val color = arr.getColor(0, Color.WHITE)
    arr.recycle()
    return color
}
