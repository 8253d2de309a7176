/*
 * Gson type token for deserializing a JSON array into a List<String>.
 */
package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import com.google.gson.reflect.TypeToken

internal class FieldListTypeToken : TypeToken<List<String>>()
