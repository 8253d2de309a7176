/*
 * Supplies the activity's view model store when invoked, reading it at each call rather than
 * capturing it at construction.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** Returns [ComponentActivity.getViewModelStore]. */
private class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
