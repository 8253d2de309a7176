/*
 * Names the sources an upload can come from, including gallery filters and the camera.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

enum class UploadFileFrom {
    FILE_PICKER,
    GALLERY,
    GALLERY_IMAGE_ONLY,
    GALLERY_VIDEO_ONLY,
    CAMERA_CAPTURE
}
