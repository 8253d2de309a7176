package com.fensaza.views.richtext

/**
 * Listener for the camera/gallery buttons used for inline picture upload to the html body
 */
interface InlineImageUploader {
    /**
     * This is called when the user taps the camera button to capture a picture for the html body.
     */
    fun onUploadImageFromCameraCaptureClicked()
    fun onUploadImageFromGalleryClicked()
}
