/*
 * Turns touches on a view into an onClick callback that fires only for a confirmed single tap,
 * using a GestureDetector built on the first touch.
 */
package com.calvodex.supportcenterplus.utils

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

abstract class CustomViewClickListener : View.OnTouchListener {

    private lateinit var mDetector: GestureDetector

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        initGestureDetector(view)
        // Returns the detector's result, so whether the touch is consumed follows the detector.
        return mDetector.onTouchEvent(motionEvent)
    }

    abstract fun onClick(view: View)

    private fun initGestureDetector(view: View) {
        // Built once, with the context and view of the first touch, and reused for later touches.
        if (!::mDetector.isInitialized)
            mDetector = GestureDetector(
                view.context,
                object : GestureDetector.SimpleOnGestureListener() {
                    // Confirmed only after the double-tap timeout passes with no second tap, so a
                    // double tap never calls onClick.
                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        onClick(view)
                        return super.onSingleTapConfirmed(e)
                    }
                })
    }
}
