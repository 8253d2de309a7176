/*
 * Runs image-file validation through FileCompat in the view model's coroutine scope and returns a
 * LiveData that receives the Result when the check finishes.
 */
package com.calvodex.supportcenterplus.request.add.v14.common.attachments

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.supportcenterplus.request.add.v14.common.FileCompat
import kotlinx.coroutines.launch

class FileActionViewModel(application: Application) : AndroidViewModel(application) {

    // validate the image file and post the result
    fun validateImageFile(cameraImageFilePath: String): LiveData<Result<String>> {
        val liveData = MutableLiveData<Result<String>>()
        viewModelScope.launch {
            liveData.postValue(FileCompat.validateImageFile(cameraImageFilePath))
        }
        // The LiveData comes back empty, and observers see the Result only after the launched
        // coroutine posts it; clearing the view model cancels that coroutine.
        return liveData
    }
}
