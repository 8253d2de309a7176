/*
 * Gson type token that keeps the generic ArrayList<AttachmentModel> type, which erasure would
 * otherwise lose.
 */
package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentModel

internal class AttachmentListTypeToken : TypeToken<ArrayList<AttachmentModel>>()
