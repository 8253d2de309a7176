/*
 * Callbacks that receive a picked file's Uri or a captured photo's file path.
 */
package com.calvodex.supportcenterplus.utils

import android.net.Uri

interface FileUploadDelegate {
        fun onFilePicked(uri: Uri)
        fun validateImageAndUploadFile(cameraImageFilePath: String)
}
