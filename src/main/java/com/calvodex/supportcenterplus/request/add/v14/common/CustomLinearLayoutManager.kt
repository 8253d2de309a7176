/*
 * Gives a vertical, non-reversed linear layout that reports no support for predictive item
 * animations, so RecyclerView skips the pre-layout pass those animations need.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class CustomLinearLayoutManager(context: Context?) :
    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
