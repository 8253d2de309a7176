/*
 * Carries a domain outcome: server details in success, a message in error; both default to null.
 */
package com.calvodex.supportcenterplus.login.model.model

data class DomainResult (
     val success: DomainUserView? = null,
     val error : String? = null
)
