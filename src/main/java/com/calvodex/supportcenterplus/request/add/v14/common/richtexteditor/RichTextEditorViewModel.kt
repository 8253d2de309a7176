/*
 * Uploads an inline image for the rich text editor, picks the endpoint from entityName, and
 * reports loading and the repository response through formLoadLiveData. A caller sets entityName
 * before calling uploadInlineImage. The endpoint is built and the upload runs on the IO
 * dispatcher, and the result is posted back to the UI side.
 */
package com.calvodex.supportcenterplus.request.add.v14.common.richtexteditor

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.network.postLoading
import com.calvodex.supportcenterplus.request.add.v14.common.SCPBaseViewModel
import com.calvodex.supportcenterplus.utils.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

class RichTextEditorViewModel(application: Application) : SCPBaseViewModel(application) {

    override val formLoadLiveData = SingleLiveEvent<NetWorkResponseResource>()
    var entityId: String? = ""
    var entityName: String? = ""
    var description: String = ""

    fun uploadInlineImage(url: String, filePart: MultipartBody) {
        // With no network the method returns at once and posts nothing, so observers get neither a
        // loading state nor a result.
        if (isNetworkAvailable()) {
            formLoadLiveData.postLoading()
            viewModelScope.launch(Dispatchers.IO) {
                // Example: entityName "reply_module" with url "42" gives
                // "requests/42/notifications". The request and task modules, a null name and any
                // unknown name all pass url through unchanged.
                val finalUrl = when (entityName) {
                    "request_module" -> {
                        url
                    }
                    "reply_module" -> {
                        "requests/${url}/notifications"
                    }
                    "conversation_module" -> {
                        "requests/${url}/notes"
                    }
                    "task_comment_module" -> {
                        "${url}/comments"
                    }
                    "resolution_module" -> {
                        "requests/${url}/images"
                    }
                    "task_module" -> {
                        url
                    }
                    else -> url
                }
                val responseResource = repository.uploadInlineImage(finalUrl, filePart)
                // postValue is needed because this runs on an IO thread rather than the main
                // thread.
                formLoadLiveData.postValue(responseResource)
            }
        }
    }
}
