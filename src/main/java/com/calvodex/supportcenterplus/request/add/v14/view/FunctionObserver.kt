/*
 * Adapts a plain lambda into a lifecycle Observer whose equality follows the wrapped lambda rather
 * than the wrapper instance.
 */
package com.calvodex.supportcenterplus.request.add.v14.view

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<in T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {

    override fun onChanged(t: T) = function(t)

    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            // Two wrappers built from the same lambda are equal, and hashCode agrees.
            functionDelegate == other.functionDelegate
        } else {
            false
        }

    override fun hashCode(): Int = functionDelegate.hashCode()

    override val functionDelegate: Function<*> = function
}
