package com.calvodex.supportcenterplus.request.add.v14.common

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SCPItem(
    @SerializedName("id")
    override var id: String? = null,
    @SerializedName("name")
    override var name: String? = null
) : SCPBaseItem {

    /**
     * Two valid ids compare by id, otherwise names decide. hashCode is constant, since equal items
     * may share only an id or only a name.
     */
    override fun equals(other: Any?): Boolean {
        if (other is SCPBaseItem) {
            if (isValidID() && other.isValidID()) {
                return isSameID(other)
            } else {
                return isNamesAreSame(other)
            }
        }
        return this === other
    }

    override fun hashCode(): Int = 0
}
