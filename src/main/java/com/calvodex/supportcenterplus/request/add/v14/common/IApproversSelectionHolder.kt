package com.calvodex.supportcenterplus.request.add.v14.common

import com.calvodex.supportcenterplus.request.add.v14.model.ServiceApprover

interface IApproversSelectionHolder {

    /**
     * Empty when no approver has been chosen yet.
     */
    fun getSelectedApproverItems(): ServiceApprover

    fun onApproverSelected(selectedItems: ServiceApprover)
}
