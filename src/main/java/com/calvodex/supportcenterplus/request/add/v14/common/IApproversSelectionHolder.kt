package com.calvodex.supportcenterplus.request.add.v14.common

import com.calvodex.supportcenterplus.request.add.v14.model.ServiceApprover

interface IApproversSelectionHolder {

    /**
     * Null means no approver has been chosen yet.
     */
    val selectedApproverItems: ServiceApprover?

    fun onApproverSelected(selectedItems: ServiceApprover?)
}
