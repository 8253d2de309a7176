/*
 * Request codes for storage, file picker, photo capture and camera permission requests, all with
 * distinct values.
 */
package com.calvodex.supportcenterplus.utils

object PermissionCodes {
    /*Request codes*/
    const val REQUEST_READ_STORAGE_PERMISSION_CODE = 4097
    const val FILE_PICKER_REQUEST = 4096
    const val REQUEST_TAKE_PHOTO = 8217
    const val REQUEST_CAMERA_PERMISSION_CODE = 8224
}
