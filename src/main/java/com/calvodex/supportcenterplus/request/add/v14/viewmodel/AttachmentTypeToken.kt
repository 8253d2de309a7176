/*
 * Captures the AttachmentModel type so Gson can deserialize JSON into it.
 */
package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentModel

internal class AttachmentTypeToken : TypeToken<AttachmentModel>()
