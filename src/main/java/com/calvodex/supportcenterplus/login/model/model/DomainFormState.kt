package com.calvodex.supportcenterplus.login.model.model

/**
 * Data validation state of the domain form.
 */
data class DomainFormState(
    val domainError: Int? = null,
    val portError : Int ? = null,
    val isDataValid: Boolean = false
)
