package com.calvodex.supportcenterplus.login.model.model

/**
 * Data validation state of the login form.
 */
data class LoginFormState(
    val usernameError: Int? = null,
    val passwordError: Int? = null,
    val domainError: Int? = null,
    val isDataValid: Boolean = false
)
