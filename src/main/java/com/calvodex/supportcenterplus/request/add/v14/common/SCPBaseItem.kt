/*
 * Defines the id-and-name contract for form items and the helpers that compare, remove and convert
 * them. Matching prefers ids: two items compare by id only when both ids are valid, meaning
 * non-blank and not ID_NOT_AVAILABLE, and otherwise fall back to non-blank names. The converters
 * go through GsonUtil.gson, so any object can be turned into JSON and read back as an SCPItem.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import com.calvodex.supportcenterplus.request.add.v14.common.ResponseKeys.ID_NOT_AVAILABLE
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.network.GsonUtil
import com.calvodex.supportcenterplus.request.add.v14.model.SCPStatusObject

interface SCPBaseItem {
    val id: String?
    val name: String?

    fun isEmpty(): Boolean {
        return name.isNullOrBlank() && id.isNullOrBlank() && id != ID_NOT_AVAILABLE
    }

    fun isNotEmpty(): Boolean = !isEmpty()

    /**
     * Gives false when either side lacks a valid id, so two items without ids never match here.
     */
    fun isSameID(item: SCPBaseItem?): Boolean {
        return if (id.isNullOrBlank()
                .not() && item?.id.isNullOrBlank()
                .not() && id != ID_NOT_AVAILABLE && item?.id != ID_NOT_AVAILABLE
        ) {
            id == item?.id
        } else {
            false
        }
    }

    fun isValidID(): Boolean {
        return id.isNullOrBlank()
            .not() && (id != ID_NOT_AVAILABLE)
    }

    /**
     * The comparison is case-sensitive, and it gives false unless both names are non-blank.
     */
    fun isNamesAreSame(item: SCPBaseItem?): Boolean {
        return if (name.isNullOrBlank()
                .not() && item?.name.isNullOrBlank()
                .not()
        ) name == item?.name else false
    }

    companion object {
        /**
         * equals is overridden with identity, so an item made here equals only itself; compare
         * such items with isSameID or containsItem instead.
         */
        fun of(id: String?, name: String?): SCPBaseItem {
            return object : SCPBaseItem {
                override val name: String? = name
                override val id: String? = id

                override fun equals(other: Any?): Boolean = this === other
            }
        }
    }
}

fun SCPBaseItem.toSCPItem(): SCPItem {
    return SCPItem(id, name)
}

fun SCPBaseItem.toRequestStatusObject(): SCPStatusObject {
    return SCPStatusObject(name = name, id = id)
}

fun SCPBaseItem.toSCPUserItem(): SCPUserItem {
    return SCPUserItem(id, name)
}

fun SCPBaseItem?.isEmpty(): Boolean {
    return this?.isEmpty() ?: true
}

fun SCPBaseItem?.isNotEmpty(): Boolean {
    return !isEmpty()
}

fun SCPBaseItem?.isNullOrEmpty(): Boolean {
    return this == null || isEmpty()
}

/**
 * Removes every matching element and reports whether any were removed. It matches by id when both
 * ids are valid and otherwise by exact name, so an item with neither id nor name removes elements
 * whose name is also null.
 */
fun <T : SCPBaseItem> java.util.ArrayList<T>.removeItem(requestFormItem: SCPBaseItem): Boolean {
    return removeIf {
        if ((requestFormItem.isValidID() && it.isValidID()).not()) {
            it.name == requestFormItem.name
        } else {
            it.id == requestFormItem.id
        }
    }
}

/**
 * Other objects are first converted to an SCPItem through JSON; a null or empty result removes
 * nothing.
 */
fun <T : SCPBaseItem> java.util.ArrayList<T>.removeItem(item: Any?) {
    val scpItem = if (item is SCPBaseItem) {
        item
    } else {
        item?.toJsonElement()?.toSCPItem()
    }
    if (scpItem.isNotEmpty()) {
        removeItem(scpItem!!)
    }
}

fun <T : SCPBaseItem, V : List<T>> V?.containsItem(otherItem: SCPBaseItem?): Boolean {
    if (otherItem != null && this != null) {
        for (item in this) {
            if (item.isValidID() && otherItem.isValidID()) {
                if (item.isSameID(otherItem)) return true
            } else {
                if (item.isNamesAreSame(otherItem)) return true
            }
        }
    }
    return false
}

/**
 * Uses List.containsAll, so matching depends on the items' equals rather than on containsItem's
 * id/name rules; a null receiver gives false.
 */
fun <T : SCPBaseItem, V : List<T>> V?.containsAllItem(requestFormItem: V): Boolean {
    return this?.containsAll(requestFormItem) ?: false
}

fun SCPBaseItem?.isNotNullOrEmpty(): Boolean {
    return this?.isNotEmpty() ?: false
}

fun Any.toJsonElement(): JsonElement {
    return JsonParser().parse(toJsonObjectString())
}

fun Any.toJsonObjectString(): String {
    return GsonUtil.gson.toJson(this)
}

fun JsonElement?.toSCPItem(): SCPItem? {
    if (this == null) {
        return null
    }
    if (isJsonArray) {
        val list = this.toSCPItemArrayList()
        if (list.isNotEmpty()) {
            return list[0]
        }
    } else {
        return GsonUtil.gson.fromJson<SCPItem>(this, object : TypeToken<SCPItem>() {}.type)
    }
    return null
}

fun JsonElement?.toSCPItemArrayList(): ArrayList<SCPItem> {
    if (this == null) {
        return arrayListOf()
    }
    return GsonUtil.gson
        .fromJson<ArrayList<SCPItem>>(this, object : TypeToken<ArrayList<SCPItem?>?>() {}.type) ?: arrayListOf()
}
