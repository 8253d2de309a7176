/*
 * Callbacks a host implements to open a chosen module of a request, given its id or a contact
 * name.
 */
package com.calvodex.supportcenterplus.request.details.view

interface IOnModuleInterface {

    fun onWorklogClicked(id:String)
    fun onPropertiesClicked(id:String)
    fun onConversationClicked(id:String)
    fun onResolutionClicked(id:String)
    fun onHistoryClicked(id:String)
    fun onTaskClicked(id:String)
    fun onContactClicked(name:String)


}
