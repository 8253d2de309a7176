/*
 * Supplies the activity's default view model factory when invoked, reading the property at each
 * call rather than storing it.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** Returns [ComponentActivity.getDefaultViewModelProviderFactory]. */
private class ViewModelFactoryProducer(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
