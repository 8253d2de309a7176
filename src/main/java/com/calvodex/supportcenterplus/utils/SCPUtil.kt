/*
 * Collects helpers used across the app's screens: connectivity and login checks, snackbar and
 * toast messages, empty-list views, attachment picking and camera capture, upload size checks,
 * byte formatting, downloads and HTML text. For attachments, onUpdateMenuHandle starts a file,
 * gallery or camera activity. startCameraCapture records the target file in cameraImageFile and
 * its URI in photoURI. When the result comes back, validateUploadFile reads either cameraImageFile
 * or the returned intent, sets currentFileSize and checks the 15 MB limit. Session values such as
 * build number, portal id, role and auth token come from AppDelegate's authentication manager, and
 * because this is an object its mutable fields are shared by all callers.
 */
package com.calvodex.supportcenterplus.utils

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.request.add.v14.common.DEFAULT_DATE_AND_TIME_FORMAT
import com.calvodex.supportcenterplus.request.add.v14.common.DateUtil
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.request.add.viewadd.RecyclerViewAdapter
import io.reactivex.Completable
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONObject

object SCPUtil {

    fun isESMCompatible(): Boolean{
        // Server builds numbered 11000 or higher count as compatible; anything lower returns
        // false.
        return buildNumber >= 11000
    }

    private val buildNumber: Int
    get() = AppDelegate.appDelegate.authenticationManager.buildNumber.toInt()

    fun isRequesterLogin(): Boolean =
        AppDelegate.appDelegate.authenticationManager.technicianType == "Requester" || AppDelegate.appDelegate.authenticationManager.technicianType == ""

    fun checkNetworkConnection(): Boolean {
        val cm = AppDelegate.appDelegate.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is active, which makes the result false.
        val netInfo = cm.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }

    fun getSDPObjectFromString(value: String): SCPObject {
        // Round-trips the map {"name": value} through Gson, so the resulting SCPObject carries
        // only the given text as its name.
        return Gson().fromJson(Gson().toJson(mapOf("name" to value)),SCPObject::class.java)
    }

    /**
     * Text of a stored field value: a string as it is, a number as text, a list of objects by name
     * joined with commas (objects named A and B give "A,B"). Anything else gives "".
     */
    fun getDefaultValueString(defaultValue: Any?): String {
        // Each list element is cast to SCPObject, so a list holding anything else throws
        // ClassCastException; an element with a null name adds an empty piece between commas.
        return when (defaultValue) {
            is String -> defaultValue
            is Number -> defaultValue.toString()
            is List<*> -> defaultValue.joinToString(",") { (it as SCPObject).name ?: "" }
            else -> ""
        }
    }

    fun getString(resId: Int): String {
        return AppDelegate.appDelegate.getString(resId)
    }

    fun showNetworkErrorSnackbar(snackbarAnchor: View?) {
        showSnackbar(snackbarAnchor, getString(R.string.scp_mobile_general_no_network_available),getString(R.string.scp_mobile_general_dismiss),View.OnClickListener {  })
    }

    fun showSnackbar(snackbarAnchor: View?, message: String?, actionTitle: String?, onClickListener: View.OnClickListener?) {
        // Both anchor and message are forced non-null here, so passing null for either throws
        // before anything is shown.
        val snackbar = Snackbar.make(snackbarAnchor!!, message!!, Snackbar.LENGTH_LONG)
        val snackbarView = snackbar.view
        val textView =
            snackbarView.findViewById<TextView>(R.id.snackbar_text)
        // Lets long messages wrap over up to five lines instead of being cut short.
        textView.maxLines = 5
        snackbar.setAction(actionTitle, onClickListener)
        snackbar.show()
    }

    fun showSnackbar(snackbarAnchor: View?, message: Int) {
        // Passes an empty listener, so the dismiss action only closes the snackbar.
        showSnackbar(snackbarAnchor, getString(message), getString(R.string.scp_mobile_general_dismiss),
            View.OnClickListener { })
    }

    fun showSnackbar(snackbarAnchor: View?, message: String?) {
        showSnackbar(snackbarAnchor, message, getString(R.string.scp_mobile_general_dismiss),
            View.OnClickListener { })
    }

    fun isStoragePermissionGranted(activity: Activity): Boolean {
        // Below API 23, permissions are granted at install time, so no runtime check is needed and
        // the result is true.
        return if (Build.VERSION.SDK_INT >= 23) {
            activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        } else true
    }

    fun isCameraPermissionGranted(activity: Activity): Boolean {
        return if (Build.VERSION.SDK_INT >= 23) {
            activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        } else true
    }


    fun <T> setUpEmptyView(
        emptyView: LinearLayout,
        recyclerView: RecyclerView,
        adapter: RecyclerViewAdapter<T>,
        @StringRes emptyViewText: Int = R.string.scp_mobile_request_add_no_data,
        @DrawableRes
        emptyViewDrawable: Int = R.drawable.ic_no_approvals
    ) {
        // When the list is empty, the empty view replaces the list. When offline, the no-network
        // text and image override whatever text and drawable the caller supplied.
        if (adapter.isEmpty()) {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            val emptyText = emptyView.findViewById<TextView>(R.id.no_items)
            val emptyImage = emptyView.findViewById<ImageView>(R.id.empty_image)
            if (checkNetworkConnection()) {
                emptyText.text = getString(emptyViewText)
                emptyImage.setImageResource(emptyViewDrawable)
            } else {
                emptyText.text = getString(R.string.scp_mobile_general_no_network_available)
                emptyImage.setImageResource(R.drawable.ic_no_internet_connection)
            }
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
    }

    fun getImageName(selectedImageUri: Uri?): String {
        var currentFileName: String?
        if (selectedImageUri != null) {
            val scheme = selectedImageUri.scheme
            // file: URIs take the name from the last path segment, content: URIs ask the resolver
            // for DISPLAY_NAME, and any other scheme or a null URI uses the "title" placeholder,
            // which the private overload swaps for a generated name.
            if (scheme.equals(ContentResolver.SCHEME_FILE, ignoreCase = true)) {
                currentFileName = selectedImageUri.lastPathSegment
            } else if (scheme.equals(ContentResolver.SCHEME_CONTENT, ignoreCase = true)) {
                val cursor = getCursor(selectedImageUri, arrayOf(OpenableColumns.DISPLAY_NAME))
                val nameIndex = cursor?.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                cursor?.moveToFirst()
                // If the query returns no cursor, the name stays null and the !! below throws.
                currentFileName = cursor?.getString(nameIndex!!)
            } else {
                currentFileName = "title"
            }
        } else {
            currentFileName = "title"
        }
        return getImageName(currentFileName!!)
    }

    private fun getCursor(selectedImageUri: Uri, proj: Array<String>): Cursor? {
        return AppDelegate.appDelegate.contentResolver.query(selectedImageUri, proj, null, null, null)
    }

    private fun getImageName(imageName: String): String {
        var name = imageName
        // Only the "title" placeholder (in any case) is replaced. Calendar fields are joined with
        // no zero padding, so generated names vary in length.
        if (name.equals("title", ignoreCase = true)) {
            val calendar = Calendar.getInstance()
            name = "IMG_" + calendar[Calendar.YEAR] + calendar[Calendar.MONTH] + calendar[Calendar.DAY_OF_MONTH] + "_" + calendar[Calendar.HOUR] + calendar[Calendar.MINUTE] + calendar[Calendar.SECOND] + ".jpg"
        }
        return name
    }

    fun getImageSize(selectedImageUri: Uri?): Long {
        if (selectedImageUri != null) {
            val cursor = getCursor(selectedImageUri, arrayOf(OpenableColumns.SIZE))
            if (cursor != null) {
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                // A cursor with no row reports size 0.
                return if (cursor.moveToFirst()) cursor.getLong(sizeIndex) else 0L
            } else {
                // With no cursor, falls back to the length of the file at the URI path;
                // File.length gives 0 for a missing file.
                try {
                    val file = File(selectedImageUri.path)
                    return file.length()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return 0
    }

    fun getDocumentIcon(fileName: String?): Int {
        val extension = getExtension(fileName)
        if (extension != null) {
            // Matching ignores case, so "Report.PDF" gets the pdf icon. Extensions not listed here
            // fall through to the doc icon below.
            if (extension.equals("ppt", ignoreCase = true)) return R.drawable.ic_ppt else if (extension.equals("xls", ignoreCase = true) || extension.equals("sxc", ignoreCase = true)) return R.drawable.ic_sheet else if (extension.equals("jpg", ignoreCase = true) || extension.equals("jpeg", ignoreCase = true) || extension.equals("gif", ignoreCase = true) || extension.equals("png", ignoreCase = true)) return R.drawable.ic_png else if (extension.equals("docx", ignoreCase = true) || extension.equals("html", ignoreCase = true)) return R.drawable.ic_doc else if (extension.equals("pdf", ignoreCase = true)) return R.drawable.ic_pdf else if (extension.equals("zip", ignoreCase = true)) return R.drawable.ic_zip else if (extension.equals("mp3", ignoreCase = true) || extension.equals("wav", ignoreCase = true) || extension.equals("m4a", ignoreCase = true) || extension.equals("mp4", ignoreCase = true) || extension.equals("mpeg", ignoreCase = true) || extension.equals("mpv", ignoreCase = true) || extension.equals("wmv", ignoreCase = true) || extension.equals("flv", ignoreCase = true) || extension.equals("mov", ignoreCase = true)) return R.drawable.ic_video
        }
        return R.drawable.ic_doc
    }

    fun getExtension(fileName: String?): String? {
        // Takes everything after the last dot, so "a.tar.gz" gives "gz". A name with no dot comes
        // back whole, because lastIndexOf returns -1 and the substring starts at 0.
        if (fileName != null) return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length)
        return null
    }

    fun shakeAnimation(context: Context?, view: View) {
        val shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_shake)
        view.startAnimation(shakeAnimation)
    }


    fun constructGetV3Attachment(
        id: String?,
        isSolution: Boolean,
        isTask: Boolean,
        isFromChangeApproval: Boolean = false
    ): String {
        val jsonObject = JSONObject()
        val attachmentObject = JSONObject()
        val idObject = JSONObject()
        idObject.put("id", id)
        // Precedence is solution, then task, then change, then request. For example, id "5" with
        // isTask gives {"attachment":{"task":{"id":"5"}}}. A null id removes the "id" key, because
        // JSONObject.put drops a mapping whose value is null.
        if (isSolution) attachmentObject.put("solution", idObject) else if (isTask) attachmentObject.put(
            "task",
            idObject
        ) else if (isFromChangeApproval) attachmentObject.put(
            "change",
            idObject
        ) else attachmentObject.put("request", idObject)
        jsonObject.put("attachment", attachmentObject)
        return jsonObject.toString()
    }

    fun getUriType(uri: Uri, activity: Activity): String? {
        val mime = MimeTypeMap.getSingleton()
        val uriScheme = uri.scheme
        // content: URIs get their type from the content resolver. Other URIs have the extension
        // taken from the path, lowercased, and looked up in MimeTypeMap.
        return if (uriScheme != null && uriScheme.startsWith(ContentResolver.SCHEME_CONTENT)) {
            val cr = activity.contentResolver
            cr.getType(uri)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.path)
            mime.getMimeTypeFromExtension(fileExtension.lowercase())
        }
    }

    /**
     * Set by getImageFileUri each time a camera capture is prepared; only this object can change
     * it.
     */
    var photoURI: Uri? = null
        private set
    /**
     * The file the camera writes into. validateUploadFile reads it when the camera result arrives,
     * so startCameraCapture must run first.
     */
    var cameraImageFile: File? = null
    /**
     * option is compared with localized menu strings, so the caller must pass the exact text of
     * one of those resources; any other text does nothing.
     */
    fun onUpdateMenuHandle(option: String, activity: Activity, snackbarAnchor: View?) {
        var intent: Intent
        if (option == activity.getString(R.string.scp_mobile_general_upload_option_file)) {
            intent = generalIntentChooser
            // The file picker is started without a catch, unlike the gallery path, which goes
            // through startIntent.
            activity.startActivityForResult(intent, IntentKeys.REQ_FILE_CODE)
        } else if (option == activity.getString(R.string.scp_mobile_general_upload_option_camera)) {
            // Without camera permission, the user gets a toast pointing to settings and no capture
            // starts.
            if (ActivityCompat.checkSelfPermission(
                    activity.applicationContext,
                    Manifest.permission.CAMERA
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                displayMessage(R.string.scp_mobile_general_permission_denied_enable_in_the_settings)
                return
            }
            startCameraCapture(activity)
        } else if (option == activity.getString(R.string.scp_mobile_general_upload_option_gallery)) {
            intent =
                if (isSamSungMobile()) getIntentChoosers(activity) else photoIntentChooser
            // snackbarAnchor is forced non-null only on this gallery path.
            startIntent(intent, activity, snackbarAnchor!!)
        }
    }

    private fun startIntent(intent: Intent, activity: Activity, snackAnchor: View) {
        try {
            // If no app can handle the intent, the user sees a snackbar instead of a crash.
            activity.startActivityForResult(intent, IntentKeys.REQ_GALLERY_CODE)
        } catch (anf: ActivityNotFoundException) {
            showSnackbar(
                snackAnchor,
                R.string.scp_mobile_general_upload_no_activity_error
            )
        }
    }

    private val generalIntentChooser: Intent
        /**
         * Each access builds a new intent that accepts any openable content type.
         */
        private get() {
            val generalIntent = Intent()
            generalIntent.addCategory(Intent.CATEGORY_OPENABLE)
            generalIntent.type = "*/*"
            generalIntent.action = Intent.ACTION_GET_CONTENT
            return generalIntent
        }
    private val photoIntentChooser: Intent
        /**
         * Each access builds a new intent limited to openable images.
         */
        private get() {
            val photoIntent = Intent()
            photoIntent.addCategory(Intent.CATEGORY_OPENABLE)
            photoIntent.type = "image/*"
            photoIntent.action = Intent.ACTION_GET_CONTENT
            return photoIntent
        }

    // Builds an image chooser from every exported picker plus the Samsung file explorer
    private fun getIntentChoosers(activity: Activity): Intent {
        val prev =
            ArrayList<Intent>()
        val generalIntent = Intent()
        generalIntent.addCategory(Intent.CATEGORY_OPENABLE)
        generalIntent.type = "image/*"
        generalIntent.action = Intent.ACTION_GET_CONTENT

        val pm = activity.packageManager
        // Asks for every activity that can get image content, skipping unexported ones because
        // they cannot be launched from here, and makes one intent per package.
        val resInfo = pm.queryIntentActivities(generalIntent, 0)
        for (ri in resInfo) {
            val packageName = ri.activityInfo.packageName
            if (!ri.activityInfo.exported) continue
            val photoIntent =
                Intent()
            photoIntent.addCategory(Intent.CATEGORY_OPENABLE)
            photoIntent.type = "image/*"
            photoIntent.action = Intent.ACTION_GET_CONTENT
            photoIntent.setPackage(packageName)
            prev.add(photoIntent)
        }
        val mySamsungExplorer = Intent()
        mySamsungExplorer.action = "com.sec.android.app.myfiles.PICK_DATA"
        // This intent is always appended, so the list has at least one element and removeAt(0)
        // always has something to take.
        prev.add(mySamsungExplorer)
        // The first intent becomes the chooser's main target, and the rest are offered as extra
        // initial choices.
        val intentChooser = Intent.createChooser(prev.removeAt(0)!!, activity.getString(R.string.scp_mobile_general_choose_file_using))
        intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, prev.toTypedArray())
        return intentChooser
    }

    private fun isSamSungMobile(): Boolean {
        val manufacturer = Build.MANUFACTURER
        return manufacturer != null && manufacturer.equals("Samsung", ignoreCase = true)
    }

    fun startCameraCapture(activity: Activity) {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If the file or its URI cannot be made, the error is only printed and the camera still
        // starts, with no EXTRA_OUTPUT set.
        try {
            cameraImageFile =
                createImageFile(
                    activity
                )
            getImageFileUri(activity, cameraImageFile!!, cameraIntent, false)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        activity.startActivityForResult(cameraIntent, IntentKeys.REQ_CAMERA_CODE)
    }

    private fun getImageFileUri(
        activity: Activity,
        file: File,
        intent: Intent,
        crop: Boolean
    ): Intent {
        // Below API 24, a plain file: URI is used. From API 24 on, handing a file: URI to another
        // app throws FileUriExposedException, so a FileProvider URI is used instead, under the
        // authority packageName + ".fileProvider". The crop flag only matters on the older path.
        if (Build.VERSION.SDK_INT < 24) {
            photoURI = Uri.fromFile(file)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            if (crop) {
                intent.setDataAndType(photoURI, "image/*")
            }
        } else {
            photoURI = FileProvider.getUriForFile(
                activity,
                activity.packageName + ".fileProvider", file
            )
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        }
        return intent
    }

    @Throws(IOException::class)
    fun createImageFile(activity: Activity): File {
        // Gives names like "IMG_yyyyMMdd_HHmmss_.png" in the attachments cache folder. Only the
        // File object is made here; the camera writes the content through EXTRA_OUTPUT.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "IMG_" + timeStamp + "_" + ".png"
        val imagePath = getCacheDirectory(activity) + File.separator + imageFileName
        return File(imagePath)
    }

    private var folderPath: String? = null
    private fun getCacheDirectory(activity: Activity): String? {
        // The path is worked out, and the folder made, only on the first call; later calls return
        // the cached path.
        if (folderPath == null) {
            folderPath = activity.cacheDir.toString() + File.separator + "attachments"
            val folder = File(folderPath)
            if (!folder.exists()) {
                folder.mkdirs()
            }
        }
        return folderPath
    }

    fun deleteCache(activity: Activity): Boolean {
        // Points at the same attachments folder that getCacheDirectory uses for camera files.
        val dir = activity.cacheDir.toString() + File.separator + "attachments" + File.separator
        return deleteDirectory(File(dir))
    }

    private fun deleteDirectory(directory: File): Boolean {
        // Deletes depth first, since a directory must be empty before delete succeeds. It stops
        // and returns false at the first child that cannot be removed. A path that does not exist
        // also returns false.
        return if (directory.isDirectory) {
            val files = directory.list()
            if (files != null) {
                for (i in files.indices) {
                    val success = deleteDirectory(File(directory, files[i]))
                    if (!success) {
                        return false
                    }
                }
            }
            directory.delete()
        } else if (directory.isFile) {
            directory.delete()
        } else {
            false
        }
    }

    fun getLocalBitmapUri(bmp: Bitmap, context: Context): Uri {
        try {
            val file =
                File(context.cacheDir, "images")
            file.mkdirs()
            // Each call overwrites the single image.png in cache/images.
            val out = FileOutputStream(file.toString() + "/image.png")
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val file =
            File(context.cacheDir, "images")
        // Returns a URI for image.png even when writing failed above. The FileProvider authority
        // here is a fixed string, not built from the package name.
        return FileProvider.getUriForFile(
            context,
            "com.calvodex.supportcenterplus.fileProvider",
            File(file, "image.png")
        )
    }

    fun displayMessage(id: Int) {
        showMessage(getString(id), Toast.LENGTH_LONG)
    }

    fun displayMessage(message: String) {
        showMessage(message, Toast.LENGTH_LONG)
    }

    private var toast: Toast? = null
    private fun showMessage(message: String, duration: Int) {
        // A single Toast is reused, so a new message replaces the one on screen instead of
        // queueing behind it.
        if (toast == null) {
            toast =
                Toast.makeText(AppDelegate.appDelegate, message, Toast.LENGTH_SHORT)
            toast!!.setGravity(Gravity.CENTER, 0, 0)
        } else {
            try {
                toast!!.setText(message)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // The duration passed in overrides the short duration the toast was created with.
        toast!!.duration = duration
        toast!!.show()
    }

    fun requestStoragePermission(activity: Activity, requestCode: Int) {
        val permission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ActivityCompat.requestPermissions(activity, permission, requestCode)
    }

    fun requestCameraPermission(activity: Activity, requestCode: Int) {
        val permission = arrayOf(Manifest.permission.CAMERA)
        ActivityCompat.requestPermissions(activity, permission, requestCode)
    }

    /**
     * Set by validateUploadFile. On the gallery or file path, a result whose dataString is null
     * leaves the previous value in place.
     */
    var currentFileSize: Long = 0
        private set

    private val values: ContentValues? = null

    fun validateUploadFile(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ): Completable {
        // Camera results are checked by the rewritten file's size. Other results need a non-null
        // intent, otherwise the upload counts as cancelled. Every failure is reported through
        // onError with a localized message.
        return Completable.create { emitter ->
            if (requestCode == IntentKeys.REQ_CAMERA_CODE && resultCode == Activity.RESULT_OK && SCPUtil.cameraImageFile != null) {
                // Rewrite the captured photo with its EXIF rotation applied
                val photoPath = SCPUtil.cameraImageFile!!.absolutePath
                // Rotates the pixels to match the EXIF orientation before the file is overwritten.
                val bitmap = handleExifInterfaceOrientation(photoPath)
                var fileOutputStream: FileOutputStream? = null
                try {
                    // false means the original file is truncated and replaced, not appended to.
                    fileOutputStream = FileOutputStream(photoPath, false)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                    // Measured after compress so the limit applies to the re-encoded file.
                    currentFileSize = getImageSize(Uri.fromFile(File(photoPath)))
                } catch (e: Exception) {
                    e.printStackTrace()
                    emitter.onError(
                        Exception(
                            activity.getString(
                                R.string.scp_mobile_general_upload_common_failure
                            )
                        )
                    )
                    return@create
                } finally {
                    try {
                        if (fileOutputStream != null) fileOutputStream.close()
                    } catch (e: IOException) {
                        handleException(e)
                    }
                }
                if (!isFileSizeNotExceedLimit(currentFileSize)) {
                    emitter.onError(
                        Exception(
                            activity.getString(
                                R.string.scp_mobile_general_upload_failure_limit_exceeds
                            )
                        )
                    )
                }
            } else {
                if (intent == null) {
                    emitter.onError(
                        Exception(
                            activity.getString(
                                R.string.scp_mobile_general_upload_cancelled
                            )
                        )
                    )
                } else {
                    if (intent.dataString != null) {
                        currentFileSize = getImageSize(intent.data)
                    }
                    if (!isFileSizeNotExceedLimit(currentFileSize)) {
                        emitter.onError(
                            Exception(
                                activity.getString(
                                    R.string.scp_mobile_general_upload_failure_limit_exceeds
                                )
                            )
                        )
                        return@create
                    }
                }
            }
            emitter.onComplete()
        }
    }

    private fun handleExifInterfaceOrientation(cameraImageFilePath: String): Bitmap {
        // decodeFile returns null for an image it cannot read, and the !! below then throws.
        val bitmapImage = BitmapFactory.decodeFile(cameraImageFilePath)
        try {
            val ei = ExifInterface(cameraImageFilePath)
            val orientation =
                ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            val angle: Int = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
            // Normal or unrecognized orientations return the decoded bitmap unchanged.
            if (angle == 0) return bitmapImage!!
            val matrix = Matrix()
            // Rotates about the image center. createBitmap with filter true then produces a new
            // bitmap; for 90 and 270 its width and height are swapped.
            matrix.setRotate(
                angle.toFloat(),
                bitmapImage!!.width.toFloat() / 2,
                bitmapImage.height.toFloat() / 2
            )
            val rotatedImage = Bitmap.createBitmap(
                bitmapImage, 0, 0, bitmapImage.width, bitmapImage.height, matrix, true
            )
            return rotatedImage
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmapImage!!
    }

    fun handleException(e: Exception) {
        e.printStackTrace()
    }

    fun humanReadableByteCountSI(bytes: Long): String {
        // The sign is kept apart and the magnitude formatted. Long.MIN_VALUE is mapped to
        // MAX_VALUE because Math.abs would overflow on it.
        val s = if (bytes < 0) "-" else ""
        val b = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else Math.abs(bytes)
        // Uses decimal units. 500 gives "500 Bytes", -500 gives "-500 Bytes" and 1536 gives "1.5
        // KB". The 999950 thresholds send values that would round to "1000.0" to the next unit:
        // 999950 gives 999950/1000 = 999, and 999/1e3 prints as "1.0 MB".
        return if (b < 1000L) bytes.toString() + " Bytes" else if (b < 999950L) String.format(
            "%s%.1f KB",
            s,
            b / 1e3
        ) else if (b /
            1000 <
            999950
        ) String.format(
            "%s%.1f MB",
            s,
            b / 1000 /
                    1e3
        ) else if (b /
            1000 /
            1000 <
            999950
        )
            String.format(
                "%s%.1f GB",
                s,
                b / 1000 / 1000 /
                        1e3
            ) else if (b / 1000 /
            1000 /
            1000 <
            999950
        )
            String.format(
                "%s%.1f TB",
                s,
                b / 1000 / 1000 / 1000 /
                        1e3
            ) else if (b / 1000 /
            1000 /
            1000 /
            1000 <
            999950
        )
            String.format(
                "%s%.1f PB",
                s,
                b / 1000 / 1000 / 1000 / 1000 /
                        1e3
            ) else String.format("%s%.1f EB", s, b / 1000 / 1000 / 1000 / 1000 / 1000 /
            1e6)
    }

    fun startDownload(fileName: String, contentUrl: String, activity: Activity): Long {
        val domain = AppDelegate.appDelegate.authenticationManager.domain
        val uri = Uri.parse(if(!isUnderDomain(contentUrl, domain)) domain.plus(contentUrl) else contentUrl)
        val request = DownloadManager.Request(uri)
        // Session headers go with the request, because DownloadManager fetches the file itself,
        // outside the app's own HTTP client.
        request.addRequestHeader("requestFrom","sdpmobilenative")
        request.addRequestHeader("PORTALID",AppDelegate.appDelegate.authenticationManager.currentPortalId.toString())
        request.addRequestHeader("roleCode",AppDelegate.appDelegate.authenticationManager.userRoleCode)
        request.addRequestHeader("AUTHTOKEN",AppDelegate.appDelegate.authenticationManager.userAuthToken)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or
                DownloadManager.Request.NETWORK_WIFI)
        request.setTitle(fileName)
        request.setDescription("Downloading")
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The file is saved under its given name in the public Downloads folder. The returned id
        // is the DownloadManager id for this download.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        val downloadManager: DownloadManager =
            activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return downloadManager.enqueue(request)
    }

    private val downloadManager: DownloadManager? = null

    private fun isUnderDomain(url: String, domain: String): Boolean {
        if (!url.startsWith(domain, ignoreCase = true)) return false
        if (url.length == domain.length || domain.endsWith("/")) return true
        return url[domain.length] in "/?#"
    }

    private fun getMimeFromFileName(fileName: String): String? {
        // Takes the extension from the name as a URL-style path and maps it to a MIME type; it
        // returns null when none is known.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(
            MimeTypeMap.getFileExtensionFromUrl(
                fileName
            )
        )
    }

    @Throws(IOException::class)
    fun downloadFromUri(fileName: String, uri: Uri, activity: Activity){
        // Only uri.path is read, so the URI must point at a readable file path. The target in
        // public Downloads is overwritten.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName)
        val path = uri.path
        // The streams are opened before the try, so a missing source or target throws IOException
        // to the caller; read and write errors after that are only printed.
        val buf = BufferedInputStream(object : FileInputStream(path){})
        val buf1 = BufferedOutputStream(object : FileOutputStream(file,false){})
        // Copies in 1 KB chunks until read returns -1.
        val byteArray = ByteArray(1024)
        try{
            var len = buf.read(byteArray)
            while (len != -1) {
                buf1.write(byteArray, 0, len)
                len = buf.read(byteArray)
            }
            buf.close()
            buf1.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun getSpannable(htmlString: String): Spanned{
        // From Android N on, the flags overload is required; older versions only have the
        // single-argument form.
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Html.fromHtml(htmlString,Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(htmlString)
        }
    }

    // Display text of a date field's millisecond value, in the request form's date and time format.
    fun getDateString(millis: String?): String =
        DateUtil.millisToDate(millis?.toLongOrNull(), DEFAULT_DATE_AND_TIME_FORMAT)

    // Upload limit is 15 MB
    fun isFileSizeNotExceedLimit(fileSize: Long): Boolean {
        // Uses binary megabytes: 15 × 1024 × 1024 = 15,728,640 bytes passes, and one byte more
        // fails.
        val fileSizeInMB = fileSize.toDouble() / (1024 * 1024)
        return fileSizeInMB <= 15
    }

    fun getSelectedColor(position: Int): Int {
        // Positions 0, 1 and 2 map to black, red and blue; every other position, negatives
        // included, gives green.
        return when {
            position == 0 -> R.color.black
            position == 1 -> R.color.red
            position == 2 -> R.color.blue
            else -> R.color.green
        }
    }
}
