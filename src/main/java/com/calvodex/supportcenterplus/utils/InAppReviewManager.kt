package com.calvodex.supportcenterplus.utils

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

object InAppReviewManager {

    fun requestGooglePlayInAppRatingPopUp(activity: Activity){
        // The review request is only launched when fetching ReviewInfo succeeds; a failed request
        // is ignored silently.
        val reviewManager = ReviewManagerFactory.create(activity)
        // request a ReviewInfo object
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // We got the ReviewInfo object
                val flow = reviewManager.launchReviewFlow(activity, request.result)
                // The outcome is deliberately ignored, since the API reports nothing about whether
                // a review happened.
                flow.addOnCompleteListener { _ ->
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                }
            }
        }
    }
}
