package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.add.v14.common.SCPBaseItem

data class SCPStatusObject(

    @SerializedName("in_progress")
    val inProgress: Boolean = false,

    @SerializedName("internal_name")
    val internalName: String? = null,

    @SerializedName("deleted")
    val deleted: Boolean = false,

    @SerializedName("color")
    val color: String? = null,

    @SerializedName("stop_timer")
    val stopTimer: Boolean = false,

    @SerializedName("name")
    override val name: String? = null,

    @SerializedName("id")
    override val id: String? = null

) : SCPBaseItem {

    /**
     * Two items with valid IDs are equal only if the IDs match; otherwise names are compared.
     * hashCode is constant, since equality may rest on either the ID or the name.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is SCPBaseItem) {
            if (isValidID() && other.isValidID()) {
                isSameID(other)
            } else {
                isNamesAreSame(other)
            }
        } else {
            // Non-SCPBaseItem arguments are equal only by reference, which is always false here.
            return this === other
        }
    }

    override fun hashCode(): Int = 0
}
