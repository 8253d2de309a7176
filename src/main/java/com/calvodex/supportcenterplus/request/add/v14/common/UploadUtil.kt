/*
 * Lets an activity attach files to a request by opening the photo picker, a system file chooser or
 * the camera. It checks the needed permission first and screens every picked file against the
 * upload size limit. All activity-result launchers are registered as properties when the object is
 * built, so it must be created before the activity is started, as registerForActivityResult
 * requires. Results reach the caller only through IUploadUtil: onFilePicked gets the URIs that
 * passed the size check, and onImageCaptured gets the path of a captured photo. When the user
 * grants a permission, the matching open method runs again, and cameraImageFilePath carries the
 * photo path from the camera launch to its result.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.TakePicture
import androidx.appcompat.app.AppCompatActivity
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.utils.SCPUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UploadUtil(private val activity: AppCompatActivity, private var iUploadUtil: IUploadUtil) {

    /**
     * Passed to openGallery when the gallery permission callback reopens the picker; openGallery
     * maps FILE_PICKER to ImageAndVideo.
     */
    private var uploadFileFrom: UploadFileFrom = UploadFileFrom.FILE_PICKER;
    /**
     * Set by openCamera as soon as the camera is launched, so the capture callback can report
     * which file was written. It stays null until the first launch.
     */
    private var cameraImageFilePath: String? = null

    /**
     * The picker lets the user choose at most 3 items. A cancel gives an empty list, so
     * onFilePicked is still called, with no URIs. It also gets an empty list when every item is
     * over the size limit.
     */
    private val imagePickerLauncher = activity.registerForActivityResult(PickMultipleVisualMedia(3)) { uris: List<Uri> ->
        val imageUris = arrayListOf<Uri>()
        for (uri in uris)  {
            validateFileSize(uri)?.let {
                imageUris.add(it)
            }
        }
        iUploadUtil.onFilePicked(imageUris)
    }

    /**
     * TakePicture reports true only when the camera saved the image to the URI it was given. On
     * false nothing is reported, and the cached file is left in place.
     */
    private val takePictureLauncher = activity.registerForActivityResult(TakePicture()) { isUploaded ->
        if (isUploaded && !cameraImageFilePath.isNullOrBlank()) {
            iUploadUtil.onImageCaptured(cameraImageFilePath!!)
        }
    }

    /**
     * Results other than RESULT_OK never reach IUploadUtil. A multi-select comes back as clipData,
     * and a single file comes back as data.
     */
    private val filePickerLauncher =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == AppCompatActivity.RESULT_OK) {
                val pickedFileUris = arrayListOf<Uri>()
                result.data?.clipData?.let {
                    val fileCount = it.itemCount
                    // With more than 3 files, none are kept and a toast is shown, but onFilePicked
                    // below still runs with an empty list.
                    if (fileCount <= 3) {
                        for (i in 0 until fileCount) {
                            it.getItemAt(i)?.uri?.let { uri ->
                                validateFileSize(uri)?.let { uri1 ->
                                    pickedFileUris.add(uri1)
                                }
                            }
                        }
                    }
                    else {
                        showToast(activity.getString(R.string.file_count_exceeded_message))
                    }
                }
                // The single-file path is used only when there is no clipData, so one file is
                // never added twice.
                if(result.data?.clipData == null && !result?.data?.dataString.isNullOrBlank()) {
                    result?.data?.data?.let {
                        validateFileSize(it)?.let { uri1 ->
                            pickedFileUris.add(uri1)
                        }
                    }
                }
                iUploadUtil.onFilePicked(pickedFileUris)
            }
        }

    /**
     * Only READ_EXTERNAL_STORAGE is read from the result. A denial shows the storage description
     * toast and opens nothing.
     */
    private val openGalleryPermissionRequestLauncher =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionsMap ->
            if (permissionsMap[Manifest.permission.READ_EXTERNAL_STORAGE] == true) {
                openGallery(uploadFileFrom)
            }else{
                showToast(activity.getString(R.string.scp_mobile_permission_storage_permission_description_read_file))
            }
        }

    private val openFilePickerPermissionLauncher =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionsMap ->
            if (permissionsMap[Manifest.permission.READ_EXTERNAL_STORAGE] == true) {
                openFilePicker()
            }else{
                showToast(activity.getString(R.string.scp_mobile_permission_storage_permission_description_read_file))
            }
        }

    /**
     * The map holds whichever permission was just requested through this launcher.
     * WRITE_EXTERNAL_STORAGE is tested before CAMERA. A grant calls openCamera again, so any check
     * still outstanding runs on the next pass.
     */
    private val openCameraPermissionRequestLauncher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionsMap ->
        if (permissionsMap.containsKey(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (permissionsMap[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true) {
                openCamera()
            } else {
                showToast(activity.getString(R.string.scp_mobile_permission_storage_permission_description_read_file))
            }
        }
        else if (permissionsMap.containsKey(Manifest.permission.CAMERA)){
            if (permissionsMap[Manifest.permission.CAMERA] == true) {
                openCamera()
            } else {
                showToast(activity.getString(R.string.camera_permission_description))
            }
        }
    }

    // Returns null and shows a toast when the file is over the upload size limit.
    private fun validateFileSize(uri: Uri): Uri? {
        val fileSize = FileCompat.getImageSize(uri, activity)
        // The URI is accepted only when the measured size is within the limit SCPUtil applies.
        if(SCPUtil.isFileSizeNotExceedLimit(fileSize)) {
            return uri
        }
        else {
            val fileName = FileCompat.getFileName(uri,activity)
            // This value is used only in the message text. The actual limit (15 MB) is enforced by
            // isFileSizeNotExceedLimit.
            val maxFileSize = "15"
            val message = activity.getString(R.string.maximum_upload_file_size_exceeds_error).format(fileName, maxFileSize)
            showToast(message)
            return null
        }
    }


    /**
     * The default launcher sends a grant back to this method; callers may pass a different
     * launcher to handle the permission result themselves.
     */
    private fun openFilePicker(requestPermissionLauncher: ActivityResultLauncher<Array<String>> = openFilePickerPermissionLauncher) {
        if(checkReadStoragePermission(activity,requestPermissionLauncher)) {
            try {
                val chooseFile = Intent()
                chooseFile.addCategory(Intent.CATEGORY_OPENABLE)
                chooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                chooseFile.setType("*/*")
                chooseFile.setAction(Intent.ACTION_GET_CONTENT)
                filePickerLauncher.launch(chooseFile)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, "No activity present to handle the intent.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun openCamera(requestPermissionLauncher: ActivityResultLauncher<Array<String>> = openCameraPermissionRequestLauncher) {
        // The && short-circuits, so storage is checked only after camera access is granted. Both
        // checks share one launcher, and that launcher's callback tells them apart by permission
        // key.
        if (checkCameraPermission(activity, requestPermissionLauncher) && checkWriteStoragePermission(activity, requestPermissionLauncher)) {
            try {
                // The file is created and the camera is launched synchronously. The path is stored
                // before the capture result arrives, and a failure to create the file or its URI
                // shows the exception message as a toast.
                cameraImageFilePath = openCameraIntent()
            } catch (e : Exception){
                showToast(e.message.toString())
            }
        }
    }
    fun checkWriteStoragePermission(activity: AppCompatActivity, requestPermissionLauncher: ActivityResultLauncher<Array<String>>) : Boolean {
        // From Android 10 (Q) on, write access is not requested here and the check passes at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true
        }
        return AppDelegate.appDelegate.checkForPermission(
            activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            activity.getString(R.string.scp_mobile_permission_need_storage_permission),
            activity.getString(R.string.scp_mobile_permission_storage_permission_description_read_file),
            requestPermissionLauncher
        )
    }

    private fun checkCameraPermission(activity: AppCompatActivity, requestPermissionLauncher: ActivityResultLauncher<Array<String>>): Boolean {
        return AppDelegate.appDelegate.checkForPermission(
            activity,
            Manifest.permission.CAMERA,
            activity.getString(R.string.scp_mobile_permission_need_camera_permission),
            activity.getString(R.string.camera_permission_description),
            requestPermissionLauncher
        )
    }

    /**
     * All three gallery choices come through here. Only the two *_ONLY values narrow the media
     * type; anything else allows both images and videos.
     */
    fun openGallery(uploadFileFrom: UploadFileFrom, requestPermissionLauncher: ActivityResultLauncher<Array<String>> = openGalleryPermissionRequestLauncher) {
        if(checkReadStoragePermission(activity,requestPermissionLauncher)) {
            val mediaType = when (uploadFileFrom) {
                UploadFileFrom.GALLERY_IMAGE_ONLY -> PickVisualMedia.ImageOnly
                UploadFileFrom.GALLERY_VIDEO_ONLY -> PickVisualMedia.VideoOnly
                else -> PickVisualMedia.ImageAndVideo
            }

            val imagePickerRequest = PickVisualMediaRequest(mediaType)

            imagePickerLauncher.launch(imagePickerRequest)
        }
    }

    private fun checkReadStoragePermission(activity: AppCompatActivity, requestPermissionLauncher: ActivityResultLauncher<Array<String>>) : Boolean {
        // From Android 13 (TIRAMISU) on, no read permission is requested and the check passes at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true
        }
        return AppDelegate.appDelegate.checkForPermission(
            activity,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            activity.getString(R.string.scp_mobile_permission_need_storage_permission),
            activity.getString(R.string.scp_mobile_permission_storage_permission_description_read_file),
            requestPermissionLauncher
        )
    }

    /**
     * The order matters: the empty file must exist so the camera can write into its URI. The path
     * is returned right after launch, before the photo exists.
     */
    private fun openCameraIntent(): String {
        val photoFile = createImageFile()
        val photoUri: Uri = FileCompat.getUri(activity, photoFile)
        takePictureLauncher.launch(photoUri)
        return photoFile.absolutePath
    }

    /**
     * Turns a path reported by onImageCaptured into a URI and applies the same size rule as
     * validateFileSize. It returns null and shows a toast when the photo is too large.
     */
    fun getFileUriToBeUploaded(filePath: String) : Uri? {
        val photoFile = File(filePath)
        val photoUri: Uri = FileCompat.getUri(activity, photoFile)
        val fileSize = FileCompat.getImageSize(photoUri, activity)
        if(SCPUtil.isFileSizeNotExceedLimit(fileSize)) {
            return photoUri
        }
        else {
            val fileName = FileCompat.getFileName(photoUri,activity)
            // Same figure as in validateFileSize, used only in the message text.
            val maxFileSize = "15"
            val message = activity.getString(R.string.maximum_upload_file_size_exceeds_error).format(fileName, maxFileSize)
            showToast(message)
            return null
        }
    }

    private fun createImageFile(): File {
        // Photos go in a subfolder of the cache directory, named by the app-name string, and
        // mkdirs creates it on first use.
        val parentPath = activity.cacheDir.toString() + File.separator + activity.getString(R.string.scp_mobile_general_app_name) + File.separator
        val parent = File(parentPath)
        if (!parent.exists()) {
            parent.mkdirs()
        }
        val timeStamp = SimpleDateFormat("dd_MM_yyyy_HH_mm_ss", Locale.ENGLISH).format(Date())
        val imageFileName = "IMG_" + timeStamp
        // createTempFile adds its own random part between the prefix and ".jpg", so two captures
        // within the same second still get distinct files.
        return File.createTempFile(imageFileName, ".jpg", parent)
    }

    /**
     * Routes the chosen source to its opener. Each opener checks its permission first, so a call
     * may only show a permission prompt, and the picker then opens from the permission callback.
     */
    fun handleUpload(uploadFileFrom: UploadFileFrom) {
        when (uploadFileFrom) {
            UploadFileFrom.GALLERY_IMAGE_ONLY -> {
                openGallery(uploadFileFrom)
            }
            UploadFileFrom.GALLERY_VIDEO_ONLY -> {
                openGallery(uploadFileFrom)
            }
            UploadFileFrom.FILE_PICKER -> {
                openFilePicker()
            }
            UploadFileFrom.CAMERA_CAPTURE -> {
                openCamera()
            }
            UploadFileFrom.GALLERY -> {
                openGallery(uploadFileFrom)
            }
        }
    }

    /**
     * Short duration by default; every user-facing error in this class is shown through it, except
     * the missing file chooser message.
     */
    private fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT ) {
        Toast.makeText(activity, message, duration).show()
    }


}
