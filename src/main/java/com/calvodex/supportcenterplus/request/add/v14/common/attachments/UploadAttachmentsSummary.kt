/*
 * Groups a list of ErrorSummary entries with a list of added AttachmentModel items.
 */
package com.calvodex.supportcenterplus.request.add.v14.common.attachments

data class UploadAttachmentsSummary(val errorSummary: ArrayList<ErrorSummary>, val addedAttachments: ArrayList<AttachmentModel>)
