/*
 * Captures the ActionPropertiesModel type so Gson can deserialize JSON into it.
 */
package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.request.add.v14.model.ActionPropertiesModel

internal class ActionModelTypeToken : TypeToken<ActionPropertiesModel>()
