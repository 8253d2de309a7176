// Stand-in for com.zoho.apptics.common.AppticsSettings and AppticsTrackingState (Apptics, not in
// the repo), with what the given AppticsFeedback calls: getTrackingStatus and the three states
// that carry the user's identity. The app changes no tracking setting, so it stays at usage and
// crash tracking with the user's identity.
package com.zoho.apptics.common

enum class AppticsTrackingState {
    USAGE_AND_CRASH_TRACKING_WITH_PII,
    ONLY_USAGE_TRACKING_WITH_PII,
    ONLY_CRASH_TRACKING_WITH_PII
}

object AppticsSettings {
    @JvmStatic
    fun getTrackingStatus(): AppticsTrackingState = AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITH_PII
}
