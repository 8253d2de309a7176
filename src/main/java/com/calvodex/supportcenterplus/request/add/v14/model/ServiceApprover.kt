/*
 * Holds a service's approvers as two Gson-mapped lists, org roles and users, and edits them in
 * place. Every method except clearItems and isEmpty takes an isUser flag, false by default, that
 * picks users or orgRoles. containsItem and removeItem pass the item to the list extensions.
 * addItem copies the item's id and name into a new list entry.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.add.v14.common.SCPBaseItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPItem
import com.calvodex.supportcenterplus.request.add.v14.common.SCPUserItem
import com.calvodex.supportcenterplus.request.add.v14.common.containsItem
import com.calvodex.supportcenterplus.request.add.v14.common.removeItem

data class ServiceApprover(

    @SerializedName("org_roles")
    val orgRoles : ArrayList<SCPItem> = arrayListOf(),

    @SerializedName("users")
    val users : ArrayList<SCPUserItem> = arrayListOf()
) {

    fun containsItem(item : SCPBaseItem,isUser : Boolean = false) : Boolean = if (isUser) {
        users.containsItem(item)
    }
    else {
        orgRoles.containsItem(item)
    }

    /**
     * Items with a null or blank id are skipped without notice. Nothing checks for duplicates, so
     * adding the same item twice stores two entries; call containsItem first to avoid that.
     */
    fun addItem(item : SCPBaseItem,isUser: Boolean = false) {
        if(isUser) {
            if (item.id.isNullOrBlank().not()) {
                users.add(SCPUserItem(item.id!!, item.name))
            }
        } else {
            if (item.id.isNullOrBlank().not()) {
                orgRoles.add(SCPItem(item.id!!, item.name))
            }
        }
    }

    fun removeItem(item: SCPBaseItem,isUser: Boolean = false) {
        if(isUser) {
            users.removeItem(item)
        } else {
            orgRoles.removeItem(item)
        }
    }

    fun clearItems() {
        orgRoles.clear()
        users.clear()
    }

    fun isEmpty() : Boolean {
        return orgRoles.isEmpty() && users.isEmpty()
    }
}
