/*
 * Fits anywhere a () -> ViewModelProvider.Factory is expected. It reads the activity's factory on
 * each call instead of storing it.
 */
package com.calvodex.supportcenterplus.request.add.v14.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the activity's default view model factory.
 */
class ViewModelFactoryProducer7(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
