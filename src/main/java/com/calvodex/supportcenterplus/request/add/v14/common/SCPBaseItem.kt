package com.calvodex.supportcenterplus.request.add.v14.common

import com.calvodex.supportcenterplus.request.add.v14.common.ResponseKeys.ID_NOT_AVAILABLE

interface SCPBaseItem {
    val id: String?
    val name: String?

    fun isEmpty(): Boolean {
        // True only when both name and id are null or blank; the ID_NOT_AVAILABLE check never
        // changes the result, since that marker is not blank.
        return name.isNullOrBlank() && id.isNullOrBlank() && id != ID_NOT_AVAILABLE
    }

    fun isNotEmpty(): Boolean = !isEmpty()

    /**
     * IDs match only when both are non-blank and neither is the ID_NOT_AVAILABLE marker; otherwise
     * false, even if equal.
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
     * Two blank or null names never count as the same.
     */
    fun isNamesAreSame(item: SCPBaseItem?): Boolean {
        return if (name.isNullOrBlank()
                .not() && item?.name.isNullOrBlank()
                .not()
        ) name == item?.name else false
    }

    companion object {
        fun of(id: String?, name: String?): SCPBaseItem {
            return object : SCPBaseItem {
                override val name: String? = name
                override val id: String? = id

                /**
                 * Identity equality: two of() instances with the same id and name are not equal;
                 * compare with isSameID.
                 */
                override fun equals(other: Any?): Boolean = this === other
            }
        }
    }
}
