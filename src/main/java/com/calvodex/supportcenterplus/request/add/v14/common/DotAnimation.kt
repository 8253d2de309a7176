/*
 * A frame layout that inflates a MotionLayout of dots and keeps it bouncing between its start and
 * end states. The constructors inflate the layout and install a transition listener. When a
 * transition completes, the listener reverses direction, but only while the last reported
 * visibility is VISIBLE. Visibility changes reset the animation: becoming visible snaps it to
 * start and then launches the slow run to end, which begins the loop, while GONE snaps it back to
 * start.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.motion.widget.MotionLayout

import com.calvodex.supportcenterplus.R

class DotAnimation : FrameLayout {
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initial()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        initial()
    }

    constructor(context: Context) : super(context) {
        initial()
    }

    private lateinit var dotMotionLayout: MotionLayout
    private var hasStarted = false
    /**
     * Holds the visibility value from the most recent onVisibilityChanged call, which may come
     * from this view or from an ancestor, and gates whether a completed transition starts another.
     */
    private var visibleToUser = 0

    private fun initial() {
        inflate(context, R.layout.layout_dot_animation, this)
        dotMotionLayout = findViewById(R.id.motionlayout_custom_view)
        animationLoop()
    }

    private fun animationLoop() {
        dotMotionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(p0: MotionLayout?, p1: Int, p2: Int) {}

            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                dotMotionLayout.apply {
                    // Restores the slow duration after the 1 ms snaps used in onVisibilityChanged,
                    // so every bounce in the loop runs at 1850 ms.
                    setTransitionDuration(1850)
                    // Keep bouncing between start and end while the view is visible
                    if (visibleToUser == VISIBLE) {
                        // Alternates direction: ending at start goes to end, and ending at any
                        // other state goes back to start.
                        if (motionLayout?.currentState == R.id.start) motionLayout.transitionToEnd()
                        else motionLayout?.transitionToStart()
                    }
                }
            }

            override fun onTransitionTrigger(
                p0: MotionLayout?,
                p1: Int,
                p2: Boolean,
                p3: Float
            ) {
            }

        })
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Stored before the branches below, so a completion that fires after this call already
        // sees the new value.
        visibleToUser = visibility
        when (visibility) {
            VISIBLE -> {
                hasStarted = !hasStarted
                // A 1 ms transition makes the jump to start effectively instant, so each
                // appearance begins from the same frame.
                dotMotionLayout.setTransitionDuration(1)
                dotMotionLayout.transitionToStart()
                // The 5 ms delay lets the snap to start be issued before the 1850 ms run to end;
                // that run's completion then drives the loop.
                Handler(Looper.getMainLooper()).postDelayed({
                    dotMotionLayout.setTransitionDuration(1850)
                    dotMotionLayout.transitionToEnd()
                }, 5)
            }
            // Only GONE rewinds the dots; INVISIBLE falls through, and the loop stops at the next
            // completion because visibleToUser is no longer VISIBLE.
            GONE -> {
                dotMotionLayout.setTransitionDuration(1)
                dotMotionLayout.transitionToStart()
            }
        }
    }
}
