package com.calvodex.supportcenterplus.request.add.v14.common

import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.request.add.v14.model.SCPImageItem

data class SCPUserItem(
    @SerializedName("id")
    override var id: String? = null,
    @SerializedName("name")
    override var name: String? = null,
    @SerializedName("is_technician")
    var isTechnician: Boolean = false,
    @SerializedName("mobile")
    var mobile: String? = null,
    @SerializedName("phone")
    var telephoneNumber: String? = null,
    @SerializedName("is_vip_user")
    var isVipUser: Boolean = false,
    @SerializedName("email_id")
    var emailId: String? = null,
    @SerializedName("department")
    var department: SCPItemWithSite? = null,
    @SerializedName("jobtitle")
    var jobTitle: String? = null,
    @SerializedName("profile_pic")
    var profilePic: SCPImageItem? = null,
    @SerializedName("account")
    var account: SCPItem? = null
) : SCPBaseItem {
    /**
     * Equality is by id when both sides carry a valid id, otherwise by name, so any SCPBaseItem
     * can match a user. hashCode is constant, since two equal items may share only an id or only a name.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is SCPBaseItem) {
            if (this.isValidID() && other.isValidID()) {
                this.isSameID(other)
            } else {
                this.isNamesAreSame(other)
            }
        } else {
            // Objects that are not SCPBaseItem are equal only to this same instance.
            this === other
        }
    }

    override fun hashCode(): Int = 0
}
