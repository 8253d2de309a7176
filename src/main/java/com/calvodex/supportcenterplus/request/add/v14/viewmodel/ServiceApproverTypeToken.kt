/*
 * Gson type token for deserializing a JSON array into a List<SCPItem>.
 */
package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItem

internal class ServiceApproverTypeToken : TypeToken<List<SCPItem>>()
