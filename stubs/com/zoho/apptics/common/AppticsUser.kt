// Stand-in for com.zoho.apptics.common.AppticsUser (Apptics, not in the repo), with what the given
// AppticsFeedback calls: getCurrentUser. The app signs no user in to Apptics, so there is none.
package com.zoho.apptics.common

object AppticsUser {
    @JvmStatic
    fun getCurrentUser(): String? = null
}
