/*
 * Feeds every touch on its view to a GestureDetector. The detector reports single taps and
 * horizontal flings through the three open hooks, which do nothing unless a subclass overrides
 * them. Alongside it sits an extension that hides the soft keyboard for a view's window.
 */
package com.calvodex.supportcenterplus.solutions.view

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import kotlin.math.abs

/**
 * Distance in pixels, as MotionEvent coordinates are.
 */
private const val SWIPE_DISTANCE = 100
/**
 * Velocity in pixels per second, as GestureDetector reports it.
 */
private const val SWIPE_VELOCITY = 100

/**
 * Touch listener that reports horizontal swipes and single taps on the view it is set on.
 */
abstract class SwipeListener(context: Context) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event keeps the rest of the gesture coming; without it, no tap or
        // fling would be seen.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onTap()
            return false
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // The start event can be null, and then no swipe is reported.
            if (e1 == null) return false
            val dx = e2.x - e1.x
            val dy = e2.y - e1.y
            // Horizontal only: dx 150, dy 40 and velocityX 300 count as a right swipe; dx −150
            // counts as a left one; a larger dy is ignored.
            if (abs(dx) > abs(dy) && abs(dx) > SWIPE_DISTANCE && abs(velocityX) > SWIPE_VELOCITY) {
                if (dx > 0) onSwipeRight() else onSwipeLeft()
                return true
            }
            return false
        }
    })

    /**
     * The detector's result becomes the touch result, so the view consumes the gesture whenever
     * onDown claims it.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    open fun onSwipeRight() {}

    open fun onSwipeLeft() {}

    open fun onTap() {}
}

/**
 * Hides the soft keyboard shown for this view's window.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}
