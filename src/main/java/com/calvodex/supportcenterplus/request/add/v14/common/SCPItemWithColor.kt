package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.annotations.SerializedName

/**
 * Equality is decided by id or name only, so color never takes part in it.
 */
data class SCPItemWithColor(

    @SerializedName("id")
    override var id: String? = null,

    @SerializedName("name")
    override var name: String? = null,

    @SerializedName("color")
    var color: String? = null

) : SCPBaseItem {
    /**
     * Compares this SCPItemWithColor to another object for equality.
     * @param other The object to compare with.
     * @return True if equal, false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        // Any SCPBaseItem can compare equal here, including items of other classes that share the
        // same id or name.
        return if (other is SCPBaseItem) {
            // The id comparison is used only when both sides pass isValidID. Otherwise the items
            // are matched by isNamesAreSame.
            if (isValidID() && other.isValidID()) {
                isSameID(other)
            } else {
                isNamesAreSame(other)
            }
        } else this === other
    }

    /**
     * Returns a hash code consistent with equals, which may match items by id or by name.
     * @return The same value for every instance.
     */
    override fun hashCode(): Int = 0
}
