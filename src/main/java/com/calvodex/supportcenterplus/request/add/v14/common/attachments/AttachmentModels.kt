/*
 * Builds an AttachmentUIObject from a picked Uri, reading its name, size and multipart body part
 * through FileCompat, with no uploaded data set yet.
 */
package com.calvodex.supportcenterplus.request.add.v14.common.attachments

import android.content.Context
import android.net.Uri

import com.calvodex.supportcenterplus.request.add.v14.common.FileCompat

fun Uri.toAttachmentUIObject(context: Context) : AttachmentUIObject {

    val uri = this
    return AttachmentUIObject(
        uri = uri,
        fileName = FileCompat.getFileName(uri, context),
        fileSize = FileCompat.getImageSize(uri, context).toString(),
        part = FileCompat.getMultiPartBodyPart(context, uri)
    )
}
