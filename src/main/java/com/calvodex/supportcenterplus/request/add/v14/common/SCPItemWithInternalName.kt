package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.annotations.SerializedName

/**
 * Equality ignores internalName and depends only on id or name.
 */
data class SCPItemWithInternalName(

    @SerializedName("id")
    override var id: String? = null,

    @SerializedName("name")
    override var name: String? = null,

    @SerializedName("internal_name")
    var internalName: String? = null

) : SCPBaseItem {
    /**
     * Compares this SCPItemWithInternalName to another object for equality.
     * @param other The object to compare with.
     * @return True if equal, false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        // Items of any SCPBaseItem class may compare equal when their id or name matches.
        return if (other is SCPBaseItem) {
            // Ids are compared only when both are valid by isValidID. Otherwise the comparison
            // falls back to isNamesAreSame.
            if (isValidID() && other.isValidID()) {
                isSameID(other)
            } else {
                isNamesAreSame(other)
            }
        } else this === other
    }

    /**
     * Returns a constant, since equality may rest on either id or name and no field is shared by all equal items.
     * @return The hash code of this item.
     */
    override fun hashCode(): Int = 0


}
