/*
 * Holds internal string keys, each naming a header type; the values are plain identifiers, not
 * header text.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

internal object HeaderTypes {

    const val VND_ME_V3 = "vnd_me_v3"
    const val APPLICATION_VND_ME_V3 = "application_vnd_me_v3"
    const val LOGIN = "login_api"
    const val LOGOUT = "logout_api"
    const val MFA_API = "mfa_api"
    const val SERVER_PROPERTIES = "server_properties_api"
}
