// Stand-in for com.zoho.apptics.feedback.ui.currentUser (Apptics feedback, not in the repo), which
// the given AppticsFeedbackActivity calls for the mail of the signed-in Apptics user.
package com.zoho.apptics.feedback.ui

import com.zoho.apptics.common.AppticsUser

internal fun currentUser(): String? = AppticsUser.getCurrentUser()
