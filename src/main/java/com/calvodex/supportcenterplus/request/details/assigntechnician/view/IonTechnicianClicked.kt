/*
 * Listener contract through which a technician clicked in the technician list is passed to the
 * implementer.
 */
package com.calvodex.supportcenterplus.request.details.assigntechnician.view

import com.calvodex.supportcenterplus.worklog.model.TechnicianListResponse

interface IonTechnicianClicked {
    fun onTechnicianItemClicked(technician: TechnicianListResponse.Technician)
}
