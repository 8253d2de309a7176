/*
 * Holds one attachment on the form, either as a local Uri with a multipart part waiting to be sent
 * or as the AttachmentModel received after upload. toAttachmentModel returns that uploaded model
 * when present, and otherwise builds one from the stored name and size, falling back to reading
 * them from the Uri.
 */
package com.calvodex.supportcenterplus.request.add.v14.common.attachments

import android.content.Context
import android.net.Uri

import com.calvodex.supportcenterplus.request.add.v14.common.FileCompat
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUDfItem
import com.calvodex.supportcenterplus.request.add.v14.common.isNotNullOrEmpty
import com.calvodex.supportcenterplus.request.add.v14.common.toFileSizeInMB

import okhttp3.MultipartBody

data class AttachmentUIObject(
    var uri: Uri? = null,
    var fileName: String?,
    var fileSize: String? = null,
    var part: MultipartBody.Part? = null,
    var dataAfterUploading: AttachmentModel? = null
) {
    // Falls back to a locally built model when no uploaded data is available.
    fun toAttachmentModel(context: Context): AttachmentModel {
        // Copying the var property into a local lets uri be smart-cast to non-null in the branches
        // below.
        val uri = uri
        val fileNameFinal = fileName
        val fileSizeFinal = fileSize

        if (dataAfterUploading.isNotNullOrEmpty()) {
            return dataAfterUploading!!
        }

        val finalFileName = when {
            fileNameFinal.isNullOrBlank().not() -> {
                fileNameFinal!!
            }

            uri != null -> {
                FileCompat.getFileName(uri, context) ?: ""
            }

            else -> ""
        }
        // For example, a blank fileSize and no Uri give "0".
        val finalSize = when {
            fileSizeFinal.isNullOrBlank().not() -> {
                fileSizeFinal!!
            }

            uri != null -> {
                FileCompat.getImageSize(uri, context).toString()
            }

            else -> "0"
        }
        // With a Uri path, that path serves as both id and content URL; otherwise the name does,
        // so no Uri and name "a.pdf" gives id "a.pdf".
        val id = uri?.path?: finalFileName
        val contentUrl = uri?.path?: finalFileName
        // The raw size string is kept as displayValue, while value holds its MB conversion.
        val size = SCPUDfItem(value = finalSize.toFileSizeInMB(), displayValue = finalSize)

        return AttachmentModel(
            id = id,
            name = finalFileName,
            size = size,
            contentUrl = contentUrl
        )
    }
}
