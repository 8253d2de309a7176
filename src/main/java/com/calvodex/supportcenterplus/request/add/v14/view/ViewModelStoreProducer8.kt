/*
 * Fits anywhere a () -> ViewModelStore is expected. It reads the activity's store on each call
 * instead of storing it.
 */
package com.calvodex.supportcenterplus.request.add.v14.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the activity's view model store.
 */
class ViewModelStoreProducer8(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
