/*
 * Holds state for the settings screen; logoutFormSettingScreen launches a coroutine that calls
 * postLoading on settingsLiveData with the logout endpoint path.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.network.postLoading
import com.calvodex.supportcenterplus.repository.Repository

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SettingViewModel(
    val appDelegate: AppDelegate,
    private val context: Application,
    private val generalRepository: Repository
) : ViewModel() {


    /**
     * It is public and mutable, so callers can both observe it and post to it.
     */
    val settingsLiveData = MutableLiveData<NetWorkResponseResource>()

    /**
     * Runs in viewModelScope, so clearing the ViewModel cancels it; the returned Job lets a caller
     * join or cancel it.
     */
    fun logoutFormSettingScreen(): Job = viewModelScope.launch {
        settingsLiveData.postLoading("api/v3/app_resources/logout")
    }


}
