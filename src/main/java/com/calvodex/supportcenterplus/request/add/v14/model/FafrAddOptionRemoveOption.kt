/*
 * Pairs a field and an operation name with the SCPBaseItem options the operation uses.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.calvodex.supportcenterplus.request.add.v14.common.SCPBaseItem

data class FafrAddOptionRemoveOption(
    var field: String,
    var operation: String,
    var options: List<SCPBaseItem>
)
