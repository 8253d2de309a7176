/*
 * Lets an activity pick a document, a gallery image or video, or a camera photo, and passes the
 * result to a FileUploadDelegate. handleUpload selects the source, and each open path first checks
 * permissions through AppDelegate. The permission launcher it passes has a callback that reopens
 * the same source once access is granted, or shows a toast otherwise. All launchers are registered
 * during construction, so this object must be created before the activity is STARTED. For the
 * camera, the photo's path is stored in cameraImageFilePath before launch and read back in the
 * capture callback.
 */
package com.calvodex.supportcenterplus.utils

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileUploadDelegateImpl(private val activity: AppCompatActivity, private val delegate: FileUploadDelegate) {

    /**
     * Set by openCamera just before capture launches and read by the TakePicture callback, so each
     * new capture replaces the previous path.
     */
    private var cameraImageFilePath: String? = null
    /**
     * The gallery permission callback passes this to openGallery. handleUpload's parameter of the
     * same name shadows it, and nothing shown writes it.
     */
    private var uploadFileFrom: UploadFileFrom = UploadFileFrom.FILE_PICKER

    /**
     * PickVisualMedia yields a null Uri when the user backs out, and then the delegate is not
     * called.
     */
    private val imagePickerLauncher = activity.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { result ->
        result?.let { delegate.onFilePicked(it) }
    }

    /**
     * TakePicture writes into the Uri given at launch and reports only success or failure. On
     * true, the stored path, not a Uri, goes to validateImageAndUploadFile.
     */
    private val takePictureLauncher =
        activity.registerForActivityResult(ActivityResultContracts.TakePicture()) { result ->
            if (result) {
                cameraImageFilePath?.let {
                    delegate.validateImageAndUploadFile(it)
                }
            }
        }

    /**
     * Only RESULT_OK with a non-null data Uri reaches onFilePicked. A cancel or an empty intent is
     * dropped.
     */
    private val filePickerLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri -> delegate.onFilePicked(uri) }
        }
    }

    /**
     * If READ_EXTERNAL_STORAGE is granted, this reopens the gallery using the uploadFileFrom
     * field. Any other outcome shows the read-storage toast.
     */
    private val openGalleryPermissionRequestLauncher = activity.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionsMap ->
        if (permissionsMap[android.Manifest.permission.READ_EXTERNAL_STORAGE] == true) {
            openGallery(uploadFileFrom)
        } else {
            showToast(activity.getString(R.string.scp_mobile_permission_storage_permission_description_read_file))
        }
    }

    private val openFilePickerPermissionRequestLauncher = activity.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionsMap ->
        if (permissionsMap[android.Manifest.permission.READ_EXTERNAL_STORAGE] == true) {
            openFilePicker()
        } else {
            showToast(activity.getString(R.string.scp_mobile_permission_storage_permission_description_read_file))
        }
    }

    /**
     * This launcher is shared by the camera and write-storage checks. If the map holds a
     * WRITE_EXTERNAL_STORAGE entry, that entry alone decides, and a CAMERA entry is read only when
     * no write entry exists. A map with neither key does nothing. Either grant re-enters
     * openCamera, which checks both permissions again.
     */
    private val openCameraPermissionRequestLauncher = activity.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissionsMap ->
        when {
            permissionsMap.containsKey(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) -> {
                if (permissionsMap[android.Manifest.permission.WRITE_EXTERNAL_STORAGE] == true) {
                    openCamera()
                } else {
                    showToast(activity.getString(R.string.scp_mobile_permission_storage_permission_description_read_file))
                }
            }
            permissionsMap.containsKey(android.Manifest.permission.CAMERA) -> {
                if (permissionsMap[android.Manifest.permission.CAMERA] == true) {
                    openCamera()
                } else {
                    showToast(activity.getString(R.string.scp_mobile_permission_camera_permission_description))
                }
            }
        }
    }

    fun handleUpload( uploadFileFrom: UploadFileFrom ) {
        when(uploadFileFrom) {
            UploadFileFrom.FILE_PICKER -> openFilePicker()
            UploadFileFrom.CAMERA_CAPTURE -> openCamera()
            UploadFileFrom.GALLERY -> openGallery(uploadFileFrom)
            UploadFileFrom.GALLERY_IMAGE_ONLY -> openGallery(uploadFileFrom)
            UploadFileFrom.GALLERY_VIDEO_ONLY -> openGallery(uploadFileFrom)
        }
    }

    private fun openFilePicker(
        requestPermissionLauncher: ActivityResultLauncher<Array<String>> = openFilePickerPermissionRequestLauncher
    ) {
        if (checkReadStoragePermission(activity, requestPermissionLauncher)) {
            val chooseFile = Intent(Intent.ACTION_OPEN_DOCUMENT)
            chooseFile.type = "*/*"
            filePickerLauncher.launch(chooseFile)
        }
    }

    /**
     * The write check runs only after the camera check passes. An exception from creating the file
     * or launching is shown as a toast and leaves cameraImageFilePath unchanged.
     */
    private fun openCamera(
        requestPermissionLauncher: ActivityResultLauncher<Array<String>> = openCameraPermissionRequestLauncher
    ) {
        if(checkCameraPermission(activity, requestPermissionLauncher)) {
            if (checkWriteStoragePermission(activity, requestPermissionLauncher)) {
                try {
                    cameraImageFilePath = openCameraIntent(activity)
                } catch (exception: Exception) {
                    showToast(exception.message.toString())
                }
            }
        }
    }

    /**
     * The file is created first so its Uri can be handed to the camera app. Its absolute path is
     * returned for the capture callback.
     */
    private fun openCameraIntent(activity: Activity): String {
        val file = createImageFile(activity)
        val imageUri = file.getUri(activity)
        takePictureLauncher.launch(imageUri)

        return file.absolutePath
    }

    /**
     * The prefix carries a day_month_year_hour_minute_second stamp. createTempFile adds random
     * characters before .jpg, so two photos taken in the same second still get distinct names.
     */
    private fun createImageFile(activity: Activity): File {
        val imageStorageDir = getCacheDirectoryFile(activity)
        val timeStamp: String = SimpleDateFormat("dd_MM_yyyy_HH_mm_ss", Locale.ENGLISH).format(Date())
        return File.createTempFile("JPEG_${timeStamp}", ".jpg", imageStorageDir)
    }

    /**
     * Builds cacheDir/<app name string>/ and creates any missing parents. The result of mkdirs is
     * not checked.
     */
    private fun getCacheDirectoryFile(activity: Activity): File {
        val path = activity.cacheDir.toString() + File.separator + activity.getString(R.string.scp_mobile_general_app_name) + File.separator
        val localDirectory = File(path)
        // Ensure the directory exists
        if (!localDirectory.exists()) {
            localDirectory.mkdirs()
        }
        return localDirectory
    }


    /**
     * GALLERY, and any value other than the two only-variants, falls to ImageAndVideo.
     */
    private fun openGallery(
        uploadFileFrom: UploadFileFrom,
        requestPermissionLauncher: ActivityResultLauncher<Array<String>> = openGalleryPermissionRequestLauncher
    ) {
        if (checkReadStoragePermission(activity, requestPermissionLauncher)) {
            val mediaType: ActivityResultContracts.PickVisualMedia.VisualMediaType = when (uploadFileFrom) {
                UploadFileFrom.GALLERY_IMAGE_ONLY -> ActivityResultContracts.PickVisualMedia.ImageOnly
                UploadFileFrom.GALLERY_VIDEO_ONLY -> ActivityResultContracts.PickVisualMedia.VideoOnly
                else -> ActivityResultContracts.PickVisualMedia.ImageAndVideo
            }

            imagePickerLauncher.launch(
                PickVisualMediaRequest(mediaType)
            )
        }
    }

    private fun checkCameraPermission(
        activity: AppCompatActivity,
        requestPermissionLauncher: ActivityResultLauncher<Array<String>>
    ): Boolean {
        val title = activity.getString(R.string.scp_mobile_permission_need_camera_permission)
        val message = activity.getString(R.string.scp_mobile_permission_camera_permission_description)

        return AppDelegate.appDelegate.checkForPermission(activity, android.Manifest.permission.CAMERA, title, message, requestPermissionLauncher)
    }

    // Check for storage permission
    private fun checkReadStoragePermission(
        activity: AppCompatActivity,
        requestPermissionLauncher: ActivityResultLauncher<Array<String>>
    ): Boolean {
        // From API 33 (TIRAMISU) this returns true without any request, so both pickers open
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true
        }

        val title = activity.getString(R.string.scp_mobile_permission_need_storage_permission)
        val message = activity.getString(R.string.scp_mobile_permission_storage_permission_description_read_file)

        return AppDelegate.appDelegate.checkForPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE, title, message, requestPermissionLauncher)

    }

    fun checkWriteStoragePermission(
        activity: AppCompatActivity,
        requestPermissionLauncher: ActivityResultLauncher<Array<String>>
    ): Boolean {
        // From API 29 (Q) this always returns true, so on those versions only the camera
        // permission gates capture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true
        }

        val title = activity.getString(R.string.scp_mobile_permission_need_storage_permission)
        val message = activity.getString(R.string.scp_mobile_permission_storage_permission_description_read_file)
        return AppDelegate.appDelegate.checkForPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, title, message, requestPermissionLauncher)
    }

    private fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(activity, message, duration).show()
    }
}
