/*
 * Receives the result of a camera capture or file pick as the completion of a Completable and
 * turns it into a new attachment on the task form. onComplete picks the URI by request code and
 * appends it to both the adapter and the view model's attachmentsList in that order, matching the
 * index-based delete. It also reveals the list if it was hidden. onError shows the error message
 * in a snackbar.
 */
package com.calvodex.supportcenterplus.task.view

import android.content.Intent
import android.net.Uri
import android.view.View

import com.calvodex.supportcenterplus.utils.IntentKeys
import io.reactivex.observers.DisposableCompletableObserver

import com.calvodex.supportcenterplus.utils.SCPUtil

class TaskAddActivityResultObserver(
    private val requestCode: Int,
    private val intent: Intent?,
    private val activity: TaskAddActivity
) : DisposableCompletableObserver() {

    override fun onComplete() {
        // Camera captures are read from the stored photo URI, picked files from the result intent
        val photoUri: Uri? = if (requestCode == IntentKeys.REQ_CAMERA_CODE) {
            SCPUtil.getPhotoURI()
        } else {
            intent?.data
        }

        // No URI, for example a null intent or an intent without data, leaves the form unchanged.
        if (photoUri != null) {
            activity.attachmentAdapter.add(photoUri)
            activity.viewModel.attachmentsList.add(photoUri)
            // The list is only hidden while it is empty, so this switch happens when the first
            // attachment arrives.
            if (activity.binding.rvTaskAttachments.visibility == View.GONE) {
                activity.binding.rvTaskAttachments.visibility = View.VISIBLE
                activity.binding.layNoAttachmentsAvailable.visibility = View.GONE
            }
        }
    }

    override fun onError(e: Throwable) {
        SCPUtil.showSnackbar(activity.snackBarAnchor, e.message)
    }
}
