/*
 * Runs attachment listing, deletion, upload and download for a parent entity, each as a coroutine
 * in viewModelScope that calls AttachmentsRepository. With no network, every operation returns
 * without posting anything. Otherwise it posts a loading state, waits for the repository, then
 * posts the repository's NetWorkResponseResource. Exceptions go to the base class's form-load
 * exception handler. Set parentEntityName and parentEntityId before listing or uploading, because
 * those two calls build the base href link from them.
 */
package com.calvodex.supportcenterplus.request.add.v14.common.attachments

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.network.postLoading
import com.calvodex.supportcenterplus.request.add.v14.common.SCPBaseViewModel
import com.calvodex.supportcenterplus.utils.SingleLiveEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

class AttachmentListViewModel(application: Application) :
    SCPBaseViewModel(application) {

    var isLoading = false

    var isOfflineAttachmentList = false

    /**
     * Built on first access, so a view model that never reaches the network creates no repository.
     */
    val attachmentsRepository: AttachmentsRepository by lazy {
        AttachmentsRepository()
    }

    var attachmentList = arrayListOf<AttachmentModel>()

    var isLastPage = true

    /**
     * All four operations post to this one event, so the observer must tell list, delete, upload
     * and download results apart.
     */
    private val formLoadLiveData = SingleLiveEvent<NetWorkResponseResource>()
    override fun getFormLoadLiveData(): SingleLiveEvent<NetWorkResponseResource> {
        return formLoadLiveData
    }

    var parentEntityId: String? = ""

    var parentEntityName: String? = ""

    /**
     * Returns the launched Job, and nothing is posted when the built link is blank or the network
     * is down.
     */
    fun getAttachmentList(startIndex: Int = 0) = viewModelScope.launch(getFormLoadExceptionHandler()) {
        val baseHrefLink = createBaseHrefLink(
            parentEntityName,
            parentEntityId,
            baseHrefUrl
        )
        if (!baseHrefLink.isNullOrBlank() && isNetworkAvailable()) {
            // The third argument is true for any startIndex other than 0, so 0 gives false and 20
            // gives true.
            postLoading(formLoadLiveData, "api/v3/attachments/", startIndex != 0)
            val r = attachmentsRepository.getAttachmentResponse(baseHrefLink, startIndex, approvalKey)
            formLoadLiveData.postValue(r)
        }
    }

    fun deleteAttachment(attachment: AttachmentModel) =
        viewModelScope.launch(getFormLoadExceptionHandler()) {
            if (isNetworkAvailable()) {
                postLoading(formLoadLiveData)
                val r = attachmentsRepository.deleteAttachment(attachment)
                formLoadLiveData.postValue(r)
            }
        }


    fun uploadAttachments(attachmentParts: ArrayList<MultipartBody.Part>) =
        viewModelScope.launch(getFormLoadExceptionHandler()) {
            if (isNetworkAvailable()) {
                postLoading(formLoadLiveData)
                val baseHrefLink = createBaseHrefLink(
                    parentEntityName,
                    parentEntityId,
                    baseHrefUrl
                )
                val r = attachmentsRepository.uploadAttachments(baseHrefLink, attachmentParts)
                formLoadLiveData.postValue(r)
            }
        }

    fun downloadAttachment(attachmentModel: AttachmentModel) =
        viewModelScope.launch(getFormLoadExceptionHandler()) {
            if (isNetworkAvailable()) {
                postLoading(formLoadLiveData)
                val r = attachmentsRepository.downloadAttachment(attachmentModel)
                formLoadLiveData.postValue(r)
            }
        }
}
