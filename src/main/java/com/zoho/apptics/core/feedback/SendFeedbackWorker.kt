/*
 * A WorkManager coroutine worker that uploads one stored feedback record and then its attachments.
 * doWork reads the row id from the input data and loads the entity. It gives up once three syncs
 * have failed. If the record has no server id yet, it posts the feedback and saves the returned
 * id. It then hands off to syncAttachments, which uploads each attachment as a multipart part.
 * Failure counters are saved in the database, so they carry over between runs; Result.retry makes
 * WorkManager run the whole flow again later.
 */
package com.zoho.apptics.core.feedback

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zoho.apptics.core.AppticsDB
import com.zoho.apptics.core.di.AppticsCoreGraph
import com.zoho.apptics.core.network.AppticsNetwork
import com.zoho.apptics.core.network.AppticsResponse
import com.zoho.apptics.core.network.AppticsService
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.net.URI

class SendFeedbackWorker(context: Context, private val workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    private val context = context

    val appticsDB: AppticsDB = AppticsCoreGraph.appticsDB
    val appticsNetwork: AppticsNetwork = AppticsCoreGraph.appticsNetwork

    override suspend fun doWork(): Result {
        // A -1 default marks missing input. With no row to sync, the work fails outright instead
        // of retrying.
        val feedbackRowId = workerParams.inputData.getInt("feedbackRowId", -1)
        if (feedbackRowId == -1) {
            return Result.failure()
        }
        // The row can already be gone if an earlier run finished and deleted it.
        val feedbackEntity = appticsDB.getFeedbackDao().getFeedback(feedbackRowId) ?: run {
            return Result.failure()
        }

        // The counter only grows at the failed post below. After three failed runs it is 3, so the
        // fourth run drops the feedback and stops.
        if (feedbackEntity.syncFailedCounter >= 3) {
            appticsDB.getFeedbackDao().delete(feedbackEntity)
            appticsDB.getAttachmentDao().deleteAttachmentsWithFailureThreshold(feedbackEntity.rowId)
            return Result.failure()
        }

        // A stored server id means an earlier run already posted the feedback. Only attachments
        // remain, so the post is not repeated.
        if (feedbackEntity.feedbackId != -1L) { // feedback exists -> sync attachments
            return syncAttachments(feedbackEntity)
        }

        val appticsResponse = appticsNetwork.makeNetworkRequestWithAuth(
            feedbackEntity.deviceRowId, feedbackEntity.userRowId,
            sendFeedbackResponse(feedbackEntity, this)
        )
        // A failed response and a reply without "feedid" both give 0 here, so both count as a
        // failed post.
        val feedbackId =
            if (appticsResponse.isSuccess()) appticsResponse.dataJson.optLong("feedid") else 0L

        if (feedbackId == 0L) {
            // The counter is saved before retrying so the threshold check above sees it on the
            // next run.
            feedbackEntity.syncFailedCounter += 1
            appticsDB.getFeedbackDao().update(feedbackEntity)
            return Result.retry()
        }

        // The id is saved before uploading so that a retry skips the post and goes straight to
        // attachments.
        feedbackEntity.feedbackId = feedbackId
        appticsDB.getFeedbackDao().update(feedbackEntity)

        return syncAttachments(feedbackEntity)
    }


    /**
     * Uploads every pending attachment once per run. Each one that succeeds is deleted. The
     * feedback row is removed only when no attachments are left.
     */
    private suspend fun syncAttachments(feedbackEntity: FeedbackEntity): Result {
        appticsDB.getAttachmentDao().deleteAttachmentsWithFailureThreshold(feedbackEntity.rowId)
        val attachmentEntities = appticsDB.getAttachmentDao().getAttachments(feedbackEntity.rowId)
        // With nothing to upload, the feedback is complete, so its row is deleted and the work
        // succeeds.
        if (attachmentEntities.isEmpty()) {
            appticsDB.getFeedbackDao().delete(feedbackEntity)
            return Result.success()
        }
        for (attachmentEntity in attachmentEntities) {
            if (attachmentEntity.isImageFile()) {
                // Image paths are stored as URI strings, while the other attachment types below
                // are opened as plain paths.
                val file = File(URI(attachmentEntity.fileUri))
                val imageBody = asRequestBody(file, "image/*")
                val part = MultipartBody.Part.createFormData("attachment", file.name, imageBody)
                // runCatching turns any exception from the call or from reading the body into a
                // failure response. One bad upload therefore does not abort the loop.
                val response = appticsNetwork.makeNetworkRequestWithAuth(
                    feedbackEntity.deviceRowId,
                    feedbackEntity.userRowId
                ) { retrofit, oauthToken, deviceInfo, _ ->
                    runCatching {
                        val service = retrofit.create(AppticsService::class.java)
                        val response = service.addAttachment(
                            "Bearer $oauthToken", deviceInfo.appticsMapId,
                            deviceInfo.appticsApid, feedbackEntity.feedbackId, part
                        ).execute()

                        val responseStr = if (response.isSuccessful) response.body()?.string()
                        else response.errorBody()?.string()

                        AppticsResponse(responseStr)
                    }.getOrNull() ?: AppticsResponse.apiFailureResponse()

                }
                // Deleting on success keeps a retry from resending the same file. On failure the
                // raised counter is saved for the threshold cleanup run at the start of this
                // method.
                if (response.isSuccess()) {
                    appticsDB.getAttachmentDao().delete(attachmentEntity)
                } else {
                    attachmentEntity.syncFailedCounter += 1
                    appticsDB.getAttachmentDao().update(attachmentEntity)
                }
            } else {
                // Log files and all other non-image attachments go under different form field
                // names with fixed file names.
                val part = when {
                    attachmentEntity.isLogFile() -> MultipartBody.Part.createFormData(
                        "logfile_compressed", "logfile.txt",
                        asRequestBody(File(attachmentEntity.fileUri), "text/*")
                    )

                    else -> MultipartBody.Part.createFormData(
                        "dyninfo_compressed", "dyninfo.txt",
                        asRequestBody(File(attachmentEntity.fileUri), "text/*")
                    )
                }
                val response = appticsNetwork.makeNetworkRequestWithAuth(
                    feedbackEntity.deviceRowId,
                    feedbackEntity.userRowId
                ) { retrofit, oauthToken, deviceInfo, _ ->
                    runCatching {
                        val service = retrofit.create(AppticsService::class.java)
                        val response = service.addAttachment(
                            "Bearer $oauthToken", deviceInfo.appticsMapId,
                            deviceInfo.appticsApid, feedbackEntity.feedbackId, part,
                        ).execute()

                        val responseStr = if (response.isSuccessful) response.body()?.string()
                        else response.errorBody()?.string()

                        AppticsResponse(responseStr)
                    }.getOrNull() ?: AppticsResponse.apiFailureResponse()

                }

                if (response.isSuccess()) {
                    appticsDB.getAttachmentDao().delete(attachmentEntity)
                } else {
                    attachmentEntity.syncFailedCounter += 1
                    appticsDB.getAttachmentDao().update(attachmentEntity)
                }
            }
        }

        // The list is read again because failed attachments stay stored. If any remain, the work
        // retries, and the next run comes back here through the stored feedback id.
        val attachmentEntities2 = appticsDB.getAttachmentDao().getAttachments(feedbackEntity.rowId)
        if (attachmentEntities2.isEmpty()) {
            appticsDB.getFeedbackDao().delete(feedbackEntity)
            return Result.success()
        }

        return Result.retry()
    }

    private fun asRequestBody(file: File, mediaType: String): RequestBody {
        // The body reads the file when OkHttp writes the request, not when it is created here.
        return RequestBody.create(MediaType.parse(mediaType), file)
    }
}
