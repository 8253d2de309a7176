/*
 * Part of the stand-in help-desk server (see HelpDeskServer.kt): starts it and prints its address,
 * which is what the user enters on the app's server-settings screen.
 */
package com.calvodex.supportcenterplus.server

fun main() {
    val server = HelpDeskServer()
    server.start()
    println("Help-desk stand-in listening at ${server.address} (user ${server.data.loginName}, password ${server.data.password})")
}
