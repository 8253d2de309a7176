// Stand-in for com.zoho.apptics.feedback.data.AppticsFeedbackAttachment (Apptics feedback, not in
// the repo): an image attached on the given AppticsFeedbackActivity: the URI of its copy, its name,
// its size as shown, its thumbnail and the URI it was picked from.
package com.zoho.apptics.feedback.data

import android.graphics.Bitmap
import android.net.Uri

class AppticsFeedbackAttachment(
    val uri: Uri,
    val name: String,
    var size: String,
    var thumbnail: Bitmap,
    val originalUri: Uri
)
