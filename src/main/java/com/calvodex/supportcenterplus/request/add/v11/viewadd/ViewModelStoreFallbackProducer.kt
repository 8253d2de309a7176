package com.calvodex.supportcenterplus.request.add.v11.viewadd

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** Returns [ComponentActivity.getViewModelStore] for the second view model delegate. */
private class ViewModelStoreFallbackProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    /**
     * Shares the activity's store, so both delegates are scoped to the same activity.
     */
    override fun invoke() = activity.viewModelStore
}
