/*
 * Supplies the activity's default view model factory each time it is invoked, reading the factory
 * at call time rather than caching it.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** Returns [ComponentActivity.getDefaultViewModelProviderFactory] for the second view model delegate. */
private class ViewModelFactoryFallbackProducer(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
