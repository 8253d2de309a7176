/*
 * Keeps observable color-position state and a recent color code for observers.
 */
package com.calvodex.supportcenterplus.request.details.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SignViewModel : ViewModel(){

    val selectedColorPosition = MutableLiveData<Int>()
    var recentColorCode = -1

    init {
        // postValue sets position 0 asynchronously, so observers see it later.
        selectedColorPosition.postValue(0)
    }

}
