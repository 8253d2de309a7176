// Stand-in for com.zoho.apptics.feedback.ui.AppticsFeedbackViewModel (Apptics feedback, not in the
// repo): the state the given AppticsFeedbackActivity keeps across configuration changes.
package com.zoho.apptics.feedback.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zoho.apptics.feedback.data.AppticsFeedbackAttachment

internal class AppticsFeedbackViewModel : ViewModel() {
    val accountsList = ArrayList<String>()
    var currentSelectedAccountPosition = -1
    val attachments = ArrayList<AppticsFeedbackAttachment>()
    val guestMamsList = ArrayList<String>()
    val attachmentsCount = MutableLiveData<Int>()
}
