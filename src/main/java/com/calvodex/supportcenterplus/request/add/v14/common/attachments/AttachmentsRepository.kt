/*
 * Wraps the attachment REST calls (list, upload or associate, download, delete) in suspend
 * functions that switch to Dispatchers.IO. Each call turns its NetworkResult, or raw call
 * response, into a NetWorkResponseResource carrying a state, data or exception, an optional
 * placeholder image and an apiName tag. uploadAttachments runs uploadAttachment over every part
 * through parallelMap, then folds the per-part results into one UploadAttachmentsSummary.
 * downloadAttachment fetches the body and passes it to saveFileToCache, which writes it under the
 * app cache directory. The class holds no fields, so calls share no state and need no set order.
 */
package com.calvodex.supportcenterplus.request.add.v14.common.attachments

import com.google.gson.Gson
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.exception.ResponseFailureException
import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.network.NetworkProvider
import com.calvodex.supportcenterplus.network.NetworkResult
import com.calvodex.supportcenterplus.network.NetworkStatus
import com.calvodex.supportcenterplus.request.add.v14.common.InputDataUtils
import com.calvodex.supportcenterplus.request.add.v14.common.SCPResponseParserUtil
import com.calvodex.supportcenterplus.request.add.v14.common.parallelMap
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.ResponseBody

class AttachmentsRepository {

    /**
     * Sends a list_info block for the page that begins at startIndex, serialized to JSON, along
     * with the optional approvalKey.
     */
    suspend fun getAttachmentResponse(endPoint: String, startIndex: Int = 1, approvalKey: String? = null): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val input = HashMap<String, Any?>()
            input["list_info"] = InputDataUtils().getDefaultListInfo(startIndex)
            val gson = Gson()
            when (val result = NetworkProvider.getScpRestService().getAttachmentsNew(endPoint, gson.toJson(input), approvalKey)) {
                is NetworkResult.Success -> {
                    // An empty list means EMPTY only on the first page; a later page with nothing
                    // in it still gives SUCCESS. For example, startIndex 1 with no attachments
                    // gives EMPTY with the placeholder image, while startIndex 101 with none gives
                    // SUCCESS.
                    if (!result.data.attachments.isNullOrEmpty() || startIndex > 1) {
                        return@withContext NetWorkResponseResource(state = NetworkStatus.SUCCESS, data = result.data, apiName = "api/v3/attachments/")
                    } else {
                        return@withContext NetWorkResponseResource(state = NetworkStatus.EMPTY, imageRes = R.drawable.ic_nothing_in_here_currently, apiName = "api/v3/attachments/")
                    }
                }
                is NetworkResult.Error -> {
                    return@withContext NetWorkResponseResource(state = NetworkStatus.ERROR, exception = result.exception, imageRes = R.drawable.ic_something_went_wrong, apiName = "api/v3/attachments/")
                }
            }
        }
    }

    /**
     * Every part is sent with isPut true, so each goes through associateAttachments, not the plain
     * upload endpoint.
     */
    suspend fun uploadAttachments(url: String, attachmentParts: ArrayList<MultipartBody.Part>): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val deffered = attachmentParts.parallelMap { uploadAttachment(url, it, true) }
            val validAttachment = arrayListOf<AttachmentModel>()
            val errorSummary = arrayListOf<ErrorSummary>()
            deffered.forEach { response ->
                if (response.state == NetworkStatus.SUCCESS) {
                    // A SUCCESS whose data is not an AttachmentResponse, or has a null attachment,
                    // adds nothing to either list.
                    val data = response.data as? AttachmentResponse
                    data?.attachment?.let { validAttachment.add(it) }
                } else {
                    // Failure messages come from the parsed body when uploadAttachment kept one.
                    // Otherwise they come from the exception's raw JSON. Messages with both field
                    // and text blank are dropped, and a null field becomes an empty string.
                    val data = response.data as? AttachmentResponse
                    if (data != null) {
                        data.responseStatuses?.messages?.forEach { message ->
                            if (!message.field.isNullOrBlank() || !message.message.isNullOrBlank()) {
                                errorSummary.add(ErrorSummary(message.field ?: "", message.message))
                            }
                        }
                    } else if (!response.exception?.responseJsonString.isNullOrBlank()) {
                        SCPResponseParserUtil().getResponseStatus(response.exception?.responseJsonString)?.forEach { responseStatus ->
                            responseStatus.messages?.forEach { message ->
                                if (!message.field.isNullOrBlank() || !message.message.isNullOrBlank()) {
                                    errorSummary.add(ErrorSummary(message.field ?: "", message.message))
                                }
                            }
                        }
                    }
                }
            }
            // The state is SUCCESS even if every part failed, so callers must check errorSummary
            // to find failed parts.
            NetWorkResponseResource(state = NetworkStatus.SUCCESS, data = UploadAttachmentsSummary(errorSummary = errorSummary, addedAttachments = validAttachment), apiName = "api/v3/attachments/upload")
        }
    }

    /**
     * With isPut false the part goes to uploadAttachments; with true it goes to
     * associateAttachments. Either way it is wrapped in a one-element array.
     */
    suspend fun uploadAttachment(url: String, attachmentPart: MultipartBody.Part, isPut: Boolean = false): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val result = if (!isPut) NetworkProvider.getScpRestService().uploadAttachments(url, arrayOf(attachmentPart)) else NetworkProvider.getScpRestService().associateAttachments(url, arrayOf(attachmentPart))
            return@withContext when (result) {
                is NetworkResult.Success -> {
                    // A Success reply counts as a failure only when it has no attachment and its
                    // status is not "success". For example, attachment null, status "failed" and
                    // messages [m1, m2] give ERROR. The exception is built from m1's text, and the
                    // data is kept so that uploadAttachments can read every message.
                    if (result.data.attachment == null && !(result.data.responseStatuses?.status == "success")) {
                        if (!result.data.responseStatuses?.messages.isNullOrEmpty()) {
                            return@withContext NetWorkResponseResource(state = NetworkStatus.ERROR, data = result.data, apiName = "api/v3/attachments/upload", exception = ResponseFailureException(result.data.responseStatuses?.messages?.get(0)?.message))
                        } else {
                            return@withContext NetWorkResponseResource(state = NetworkStatus.ERROR, data = result.data, apiName = "api/v3/attachments/upload")
                        }
                    } else {
                        return@withContext NetWorkResponseResource(state = NetworkStatus.SUCCESS, data = result.data, apiName = "api/v3/attachments/upload")
                    }
                }
                is NetworkResult.Error -> {
                    // A transport-level error keeps no data, so uploadAttachments falls back to
                    // the exception's responseJsonString for messages.
                    NetWorkResponseResource(state = NetworkStatus.ERROR, exception = result.exception, imageRes = R.drawable.ic_something_went_wrong, apiName = "api/v3/attachments/upload")
                }
            }
        }
    }

    suspend fun downloadAttachment(attachmentModel: AttachmentModel): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            // The full URL is the signed-in domain joined directly to the model's contentUrl, with
            // no separator added.
            val endPoint = "${AppDelegate.getAppDelegate().authenticationManager.domain}${attachmentModel.contentUrl}"
            // execute() blocks, which is why the call runs inside the IO dispatcher.
            val executeCall = NetworkProvider.getScpRestService().downloadAttachment(endPoint).execute()
            val body = executeCall.body()
            if (executeCall.isSuccessful && body != null) {
                // name!! throws a NullPointerException when the model has no name. A null file
                // means the write failed or the name resolved outside the cache, and it is
                // reported as ERROR with no exception.
                val file = saveFileToCache(body, attachmentModel.name!!)
                if (file != null) {
                    return@withContext NetWorkResponseResource(state = NetworkStatus.SUCCESS, data = file, apiName = "api/v3/attachments/download")
                } else {
                    return@withContext NetWorkResponseResource(state = NetworkStatus.ERROR, apiName = "api/v3/attachments/download")
                }
            } else {
                // A non-successful status or a missing body gives a status code and message parsed
                // from the response, and both are wrapped in ResponseFailureException.
                val statusCodeAndErrorMessage = SCPResponseParserUtil().getStatusCodeAndErrorMessage(executeCall)
                val responseFailureException = ResponseFailureException(statusCodeAndErrorMessage.first, statusCodeAndErrorMessage.second)
                return@withContext NetWorkResponseResource(
                    state = NetworkStatus.ERROR,
                    exception = responseFailureException,
                    apiName = "api/v3/attachments/download"
                )
            }
        }
    }

    /**
     * Returns null for a null body, for a name that resolves outside the cache directory, or when
     * writing throws.
     */
    private fun saveFileToCache(body: ResponseBody?, fileName: String): File? {
        try {
            return if (body != null) {
                val cacheDir = AppDelegate.getAppDelegate().cacheDir
                val destFile = File(cacheDir.absolutePath, fileName)
                // Comparing canonical paths rejects names such as "../x" that escape cacheDir. The
                // trailing separator also rejects sibling folders such as "cache2", whose path
                // begins with the cache path.
                if (!destFile.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) {
                    return null
                }
                body.byteStream().use { inputStream ->
                    FileOutputStream(destFile).use { outputStream ->
                        val buffer = ByteArray(5 * 1024)
                        var read: Int
                        while (inputStream.read(buffer).also { read = it } != -1) {
                            outputStream.write(buffer, 0, read)
                        }
                        outputStream.flush()
                    }
                }
                destFile
            } else {
                null
            }
        } catch (e: Exception) {
            // Any exception during the copy is swallowed, and the caller sees only null.
            return null
        }
    }

    suspend fun deleteAttachment(attachment: AttachmentModel): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            // The delete target is contentUrl without its trailing "/download"; for example
            // "a/b/download" becomes "a/b", and a URL without that suffix is used unchanged.
            val result = NetworkProvider.getScpRestService().deleteAttachmentNew(attachment.contentUrl.removeSuffix("/download"))
            return@withContext when (result) {
                is NetworkResult.Success -> {
                    // Missing responseStatuses gives ERROR with the generic image. Status
                    // "success" gives SUCCESS, with the passed attachment set on the response data
                    // so the caller knows which one was removed. Any other status with messages
                    // gives ERROR carrying the first message, and otherwise ERROR with no
                    // exception.
                    val resource = if (result.data.responseStatuses != null) if (result.data.responseStatuses?.status == "success") NetWorkResponseResource(state = NetworkStatus.SUCCESS, data = result.data.apply {
                            this.attachment = attachment
                        }, apiName = "api/v3/attachments/delete") else if (!result.data.responseStatuses?.messages.isNullOrEmpty()) NetWorkResponseResource(state = NetworkStatus.ERROR, exception = ResponseFailureException(result.data.responseStatuses?.messages?.get(0)?.message), apiName = "api/v3/attachments/delete") else NetWorkResponseResource(state = NetworkStatus.ERROR, apiName = "api/v3/attachments/delete") else NetWorkResponseResource(state = NetworkStatus.ERROR, imageRes = R.drawable.ic_something_went_wrong, apiName = "api/v3/attachments/delete")
                    resource
                }
                is NetworkResult.Error -> {
                    // A network-level failure passes the exception through unchanged, with the
                    // generic error image.
                    NetWorkResponseResource(state = NetworkStatus.ERROR, exception = result.exception, imageRes = R.drawable.ic_something_went_wrong, apiName = "api/v3/attachments/delete")
                }
            }
        }
    }
}
