// Stand-in for com.zoho.apptics.feedback.di.AppticsFeedbackGraph (Apptics feedback, not in the
// repo), with what the given AppticsFeedback uses: the one ShakeFeedbackManager and the
// FeedbackAppLifeCycle built on it.
package com.zoho.apptics.feedback.di

import com.zoho.apptics.feedback.AppticsFeedback
import com.zoho.apptics.feedback.FeedbackAppLifeCycle
import com.zoho.apptics.feedback.ShakeFeedbackManager

internal object AppticsFeedbackGraph {
    val shakeFeedbackManager by lazy { ShakeFeedbackManager(AppticsFeedback.context) }
    val feedbackLifeCycle by lazy { FeedbackAppLifeCycle(shakeFeedbackManager) }
}
