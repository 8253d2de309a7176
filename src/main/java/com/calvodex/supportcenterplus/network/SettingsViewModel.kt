/*
 * Runs the repository's test call in a coroutine on the main dispatcher, tied to a job that is
 * cancelled when the ViewModel is cleared.
 */
package com.calvodex.supportcenterplus.network

import androidx.lifecycle.ViewModel
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.repository.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SettingsViewModel : ViewModel() {

    private val viewModelJob = Job()

    private val viewModelScope = CoroutineScope(viewModelJob + Dispatchers.Main)

    private val repository: Repository = AppDelegate.getRepository()

    fun test() {
        viewModelScope.launch {
            repository.test()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the parent job stops any test call still running.
        viewModelJob.cancel()
    }
}
