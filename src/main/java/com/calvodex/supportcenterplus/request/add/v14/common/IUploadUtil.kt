package com.calvodex.supportcenterplus.request.add.v14.common

import android.net.Uri

interface IUploadUtil {

    /**
     * The list and its entries may be null when picking was cancelled or a URI failed.
     */
    fun onFilePicked(uris: ArrayList<Uri>)

    fun onImageCaptured(cameraImageFilePath: String)
}
