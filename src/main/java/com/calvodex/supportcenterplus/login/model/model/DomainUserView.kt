package com.calvodex.supportcenterplus.login.model.model

/**
 * Server domain details that are exposed to the UI
 */
data class DomainUserView(
    val domain: String,
    val port: String,
    val isHttps : Boolean = false,
    val isAdEnabled : Boolean = false
)
