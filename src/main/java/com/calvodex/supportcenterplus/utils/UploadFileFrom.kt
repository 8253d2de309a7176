/*
 * Lists the sources a file upload can come from, including filtered gallery picks.
 */
package com.calvodex.supportcenterplus.utils

enum class UploadFileFrom {
    FILE_PICKER,
    GALLERY,
    GALLERY_IMAGE_ONLY,
    GALLERY_VIDEO_ONLY,
    CAMERA_CAPTURE
}
