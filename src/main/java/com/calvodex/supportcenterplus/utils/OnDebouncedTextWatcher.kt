/*
 * Debounces text edits: every change cancels the pending job and launches a new one in the
 * lifecycle's coroutine scope, so the callback fires 300 ms after the last change, and not after
 * the lifecycle is destroyed.
 */
package com.calvodex.supportcenterplus.utils

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class OnDebouncedTextWatcher(
    lifeCycle: Lifecycle,
    private val queryCallback: (String) -> Unit
) : TextWatcher {

    private var searchJob: Job? = null
    private val coroutineScope: LifecycleCoroutineScope = lifeCycle.coroutineScope
    private val debouncePeriod: Long = 300

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onSearch(s?.toString())
    }

    private fun onSearch(newText: String?) {
        // Cancelling first means typing "a", "ab", "abc" quickly delivers only "abc".
        searchJob?.cancel()
        searchJob = coroutineScope.launch {
            // Null text still cancels the earlier job.
            newText?.let {
                delay(debouncePeriod)
                queryCallback(it)
            }
        }
    }
}
