/*
 * Callback contract telling a listener that the request with the given ID was assigned.
 */
package com.calvodex.supportcenterplus.request.details.assigntechnician.view

interface IonRequestAssigned {
    fun onRequestAssigned(requestId:String)
}
