/*
 * Groups four field-name strings as compile-time constants in Fields' companion object.
 */
package com.calvodex.supportcenterplus.utils

class Fields {

    companion object {
        const val STATUS : String = "status"
        const val PRIORITY : String = "priority"
        const val DUE_BY_TIME : String = "due_by_time"
        const val TECHNICIAN : String = "technician"
    }


}
