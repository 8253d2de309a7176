/*
 * Holds HTTP header names, and fixed values for two of them, as internal constants for building
 * requests.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

internal object HeaderConstants {

    const val PORTAL_ID = "PORTALID"
    const val ACCEPT = "Accept"
    const val API_CLIENT = "apiclient"
    const val AUTH_TOKEN_KEY = "AUTHTOKEN"
    const val CONTENT_TYPE = "Content-Type"
    /**
     * Value for CONTENT_TYPE: it marks a request body as URL-encoded form fields.
     */
    const val CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded"
    const val REQUEST_FORM_KEY = "requestFrom"
    const val REQUEST_FORM_VALUE = "scpmobilenative"
    const val USER_AGENT = "User-Agent"
    const val ACCEPT_LANGUAGE = "Accept-Language"
    const val MOBILE_APP_VERSION_HEADER = "mobile-app-version"
    const val DEVICE_UID = "device-uid"
    const val ENCRYPTED_PWD = "encryptedPwd"
    const val ROLE_CODE_KEY = "roleCode"
}
