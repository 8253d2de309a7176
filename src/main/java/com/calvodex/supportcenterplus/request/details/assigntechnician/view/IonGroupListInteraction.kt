/*
 * Callback that a group row uses to report which group the user tapped.
 */
package com.calvodex.supportcenterplus.request.details.assigntechnician.view

import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse

interface IonGroupListInteraction {
    fun onGroupItemSelected(group: RequestListResponse.Request.Group)
}
