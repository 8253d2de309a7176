package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.annotations.SerializedName

/**
 * site is not part of equality. Only id or name decide whether two items match.
 */
data class SCPItemWithSite(

    @SerializedName("id")
    override var id: String? = null,

    @SerializedName("name")
    override var name: String? = null,

    @SerializedName("site")
    var site: SCPItem? = null

) : SCPBaseItem {

    /**
     * Compares this SCPItemWithSite to another object for equality.
     * @param other The object to compare with.
     * @return True if equal, false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        // The comparison works across SCPBaseItem classes, so a plain item with the same id equals
        // this one.
        return if (other is SCPBaseItem) {
            // Requires valid ids on both sides before comparing ids. Otherwise the names are
            // compared.
            if (isValidID() && other.isValidID()) {
                isSameID(other)
            } else {
                isNamesAreSame(other)
            }
        } else this === other
    }

    /**
     * Returns a hash code consistent with [equals].
     * Equality may match on id or on name, so no single field can feed the hash.
     * @return The hash code.
     */
    override fun hashCode(): Int {
        return 0
    }

}
