// Stand-in for com.zoho.apptics.core.getCurrentTime (Apptics core, not in the repo), which the
// given AppticsFeedback and AppticsFeedbackActivity call: the time now, in milliseconds.
package com.zoho.apptics.core

fun getCurrentTime(): Long = System.currentTimeMillis()
