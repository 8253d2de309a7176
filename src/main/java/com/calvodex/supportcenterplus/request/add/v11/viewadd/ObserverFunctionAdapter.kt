package com.calvodex.supportcenterplus.request.add.v11.viewadd

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Adapts a lambda so it implements [Observer] and supports structural equality via [functionDelegate]. */
private class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    /**
     * Every value is passed straight to the wrapped lambda.
     */
    override fun onChanged(value: Any?) { function(value) }

    override val functionDelegate: Function<*> get() = function

    /**
     * Two adapters are equal when they wrap the same lambda, so an observer can be matched and
     * removed by its lambda.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
