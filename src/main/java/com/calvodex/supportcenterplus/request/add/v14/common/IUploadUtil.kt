package com.calvodex.supportcenterplus.request.add.v14.common

import android.net.Uri

interface IUploadUtil {

    /**
     * Gets the picked files that passed the size check (possibly none); a cancelled pick calls
     * nothing.
     */
    fun onFilePicked(uris: ArrayList<Uri>)

    fun onImageCaptured(cameraImageFilePath: String)
}
