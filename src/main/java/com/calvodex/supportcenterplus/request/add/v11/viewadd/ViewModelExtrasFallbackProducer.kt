package com.calvodex.supportcenterplus.request.add.v11.viewadd

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/** Returns the [extrasProducer] result, or the activity's default creation extras when there is none; for the second view model delegate. */
private class ViewModelExtrasFallbackProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * With no extras producer, or one that returns null, it falls back to the activity's default
     * extras, as for the first delegate.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
