/*
 * String markers; SCPBaseItem treats ID_NOT_AVAILABLE as an invalid id.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object ResponseKeys {
    const val NOT_IN_DB = "not_in_db"
    const val ID_NOT_AVAILABLE = "id_not_available"
}
