/*
 * Debounces text input: each change cancels the pending job and starts a new one in the lifecycle
 * scope. The new job waits debouncePeriod milliseconds before passing the text to queryCallback,
 * so only a 200 ms pause after the last change triggers a query.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.LifecycleCoroutineScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebouncedTextWatcher(private val lifecycleCoroutineScope: LifecycleCoroutineScope, internal val queryCallback: (String?) -> Unit) :
    TextWatcher {


    internal val debouncePeriod: Long = 200
    private var searchJob: Job? = null


    override fun onTextChanged(newText: CharSequence?, start: Int, before: Int, count: Int) {
        searchJob?.cancel()

        // Jobs still pending are cancelled along with the lifecycle scope when its owner is
        // destroyed.
        searchJob = lifecycleCoroutineScope.launch {
            // The text is copied to a String before the delay, so later edits do not change it.
            // Null text cancels the earlier job and sends no query.
            newText?.toString()?.let {
                delay(debouncePeriod)
                queryCallback(it)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }


    override fun afterTextChanged(s: Editable?) {
    }
}
