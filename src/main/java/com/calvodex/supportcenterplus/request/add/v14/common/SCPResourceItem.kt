package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.add.v14.model.SCPImageItem

data class SCPResourceItem(

    @SerializedName("id")
    override var id: String? = null,

    @SerializedName("name")
    override var name: String? = null,


    @Expose()
    @SerializedName("images")
    val images: List<String>? = null,


    @Expose()
    @SerializedName("pictures")
    val pictures: List<SCPImageItem>? = null,

    @Expose()
    @SerializedName("cost")
    val cost: Double? = null,

    @Expose()
    @SerializedName("additional_attributes")
    val additionalAttributes: AdditionalAttributes? = null,

    @Expose()
    @SerializedName("description")
    var description: String? = null

) : SCPBaseItem {

    /**
     * These cost and description fields are separate from the top-level ones with the same names.
     * Gson fills each from its own JSON location.
     */
    data class AdditionalAttributes(

        @SerializedName("cost")
        val cost: Double? = null,

        @SerializedName("description")
        var description: String? = null
    )


    /**
     * Compares this SCPResourceItem to another object for equality.
     * @param other The object to compare with.
     * @return True if equal, false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        /**
         * Equality uses only id or name, so cost, images and the other fields are ignored. Items
         * of other SCPBaseItem classes may match.
         */
        return if (other is SCPBaseItem) {
            // Ids are compared only when both sides are valid by isValidID. Otherwise the
            // comparison falls back to isNamesAreSame.
            if (isValidID() && other.isValidID()) {
                isSameID(other)
            } else {
                isNamesAreSame(other)
            }
        } else this === other
    }

    /**
     * Equal items may match by id or by name alone, so no field can feed the hash;
     * every item shares one hash code to stay consistent with equals.
     */
    override fun hashCode(): Int = 0
}
