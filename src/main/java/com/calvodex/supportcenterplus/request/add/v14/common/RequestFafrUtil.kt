package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.network.GsonUtil
import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject

/**
 * A null receiver gives an empty list; Gson reading a JSON null can still yield null despite the
 * declared type.
 */
fun JsonElement?.toStringArrayList(): ArrayList<String> {
    var arrayList: ArrayList<String> = ArrayList()
    this?.let {
        arrayList = GsonUtil.gson.fromJson(it, object : TypeToken<ArrayList<String>>() {}.type)
    }
    return arrayList
}

/**
 * Returns the first element of an array or the primitive's text; objects, nulls and empty arrays
 * all give "".
 */
fun JsonElement?.toStringItem(): String {
    var item = ""
    this?.let { json: JsonElement ->
        if (json.isJsonArray) {
            val jsonArray: ArrayList<String> = json.toStringArrayList()
            if (jsonArray.isNotEmpty()) {
                item = jsonArray[0]
            }
        } else if (json.isJsonPrimitive) {
            item = json.asString
        }
    }
    return item
}

/**
 * Items without a usable id are dropped, and any parse failure yields an empty list rather than
 * throwing.
 */
fun JsonElement?.toRequestFormItemArrayList(): ArrayList<SCPItem> {
    var arrayList: ArrayList<SCPItem> = ArrayList()
    this?.let {
        try {
            val type = object : TypeToken<ArrayList<SCPItem>>() {}.type
            val list: ArrayList<SCPItem> = GsonUtil.gson.fromJson(it, type)

            // isValidID rejects blank ids and the ID_NOT_AVAILABLE marker, so ["id":"5"] stays and
            // ["id":""] is skipped.
            list.forEach { item ->
                // we should add only those items which has valid id
                if (item?.isValidID() == true) {
                    arrayList.add(item)
                }
            }
        } catch (exception: Exception) {
            arrayList = ArrayList()
        }
    }
    return arrayList
}

/**
 * Unlike the item list, this parse is not guarded, so malformed JSON throws to the caller.
 */
fun JsonElement?.toUdfDataArrayList(): ArrayList<SCPUDfItem> {
    var arrayList: ArrayList<SCPUDfItem> = ArrayList()
    this?.let {
        val type = object : TypeToken<ArrayList<SCPUDfItem>>() {}.type
        arrayList = GsonUtil.gson.fromJson<ArrayList<SCPUDfItem>>(it, type) ?: ArrayList()
    }
    return arrayList
}

fun JsonElement?.toHashMap(): HashMap<String, JsonElement?> {
    var hashMap: HashMap<String, JsonElement?> = HashMap()
    this?.let {
        // A separate Gson with serializeNulls is built so keys whose value is JSON null are kept
        // in the map.
        val gson: Gson = GsonBuilder().serializeNulls().create()
        val type = object : TypeToken<HashMap<String, JsonElement>>() {}.type
        hashMap = gson.fromJson<HashMap<String, JsonElement?>>(it, type) ?: HashMap()
    }
    return hashMap
}

/**
 * An array yields its first valid-id item, or null when none qualifies; anything else is parsed as
 * one item.
 */
fun JsonElement?.toRequestFormItem(): SCPItem? {
    var scpItem: SCPItem? = null
    this?.let { fields ->
        if (fields.isJsonArray) {
            val scpItemArrayList: ArrayList<SCPItem> = fields.toRequestFormItemArrayList()
            if (scpItemArrayList.isNotEmpty()) {
                scpItem = scpItemArrayList[0]
            }
        } else {
            scpItem = GsonUtil.gson.fromJson(
                fields, object : TypeToken<SCPItem?>() {}.type
            )
        }
    }
    return scpItem
}

/**
 * Array input yields the first element without any id filtering, unlike toRequestFormItem.
 */
fun JsonElement?.toUdfData(): SCPUDfItem? {
    var scpUDfItem: SCPUDfItem? = null
    this?.let { fields ->
        if (fields.isJsonArray) {
            val scpUDfItemArrayList: ArrayList<SCPUDfItem> = fields.toUdfDataArrayList()
            if (scpUDfItemArrayList.isNotEmpty()) {
                scpUDfItem = scpUDfItemArrayList[0]
            }
        } else {
            scpUDfItem = GsonUtil.gson.fromJson(
                fields, object : TypeToken<SCPUDfItem?>() {}.type
            )
        }
    }
    return scpUDfItem
}

fun JsonElement?.toSCPUser(): SCPUserItem? {
    var scpUserItem: SCPUserItem? = null
    this?.let { scpUserItem = GsonUtil.gson.fromJson(it, object : TypeToken<SCPUserItem?>() {}.type) }
    return scpUserItem
}

/**
 * Array entries may be null, so the first element can itself be null.
 */
fun JsonElement?.toRequestStatusObject(): SCPStatusObject? {
    var scpStatusObject: SCPStatusObject? = null
    this?.let { fields ->
        if (fields.isJsonArray) {
            val scpStatusObjectArrayList: ArrayList<SCPStatusObject?> = GsonUtil.gson.fromJson(
                fields, object : TypeToken<ArrayList<SCPStatusObject?>?>() {}.type
            )
            if (scpStatusObjectArrayList.isNotEmpty()) {
                scpStatusObject = scpStatusObjectArrayList[0]
            }
        } else {
            scpStatusObject = GsonUtil.gson.fromJson(
                fields, object : TypeToken<SCPStatusObject?>() {}.type
            )
        }
    }
    return scpStatusObject

}
