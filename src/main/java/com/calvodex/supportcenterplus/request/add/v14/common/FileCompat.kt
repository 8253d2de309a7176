package com.calvodex.supportcenterplus.request.add.v14.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object FileCompat {

    /**
     * Generates an [Uri] for a FileProvider-type ContentProvider based on the context and [File].
     *
     * @param context The Context from which the FileProvider is being accessed.
     * @param file    The File for which an [Uri] needs to be generated.
     *
     * @return [Uri] The [Uri] generated for the given [File].
     */
    fun getUri(context: Context, file: File): Uri {
        fun getAuthority(): String {
            // The authority must match the one declared for the FileProvider in the manifest, or
            // getUriForFile throws IllegalArgumentException.
            return context.packageName.plus(".fileprovider")
        }
        return FileProvider.getUriForFile(context, getAuthority(), file)
    }

    /**
     * Returns the path of the Downloads directory, which is either relative to the public Downloads
     * directory or inside the external storage directory, depending on the version of the Android operating system.
     *
     * @param appName The [String] appName, which will be directory name.
     *
     * @return [String] The path of the Downloads directory, or null if it is not available.
     */
    fun getDownloadDirectory(appName: String): String? {
        // From Q on this is a relative path under the public Downloads collection and no directory
        // is created here; callers must resolve it themselves.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val path = StringBuilder()
            path.append(Environment.DIRECTORY_DOWNLOADS).append("/").append(appName)
            path.toString()
        } else {
            if (isExternalStorageAvailable()) {
                val path = StringBuilder()
                path.append(Environment.getExternalStorageDirectory().path).append("/").append(appName)
                // Before Q the folder is created on demand; only one level is made, so a missing
                // parent makes this return null.
                if (isDirExists(path)) {
                    path.toString()
                } else {
                    null
                }
            } else {
                null
            }
        }
    }

    private fun isExternalStorageAvailable(): Boolean {
        val externalStorageState = Environment.getExternalStorageState()
        return Environment.MEDIA_MOUNTED == externalStorageState
    }

    private fun isDirExists(folderPath: StringBuilder): Boolean {
        val pathFolder = File(folderPath.toString())
        var created = pathFolder.exists()
        if (!created) {
            // mkdir returning false means creation failed, so the caller gets null instead of a
            // path that does not exist.
            created = pathFolder.mkdir()
        }
        return created
    }

    fun getMimeFromFileName(fileName: String): String? {
        return try {
            // The extension is taken URL-style, so names with spaces or other characters not valid
            // in a URL may yield an empty extension and a null MIME type.
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName))
        } catch (e: Exception) {
            null
        }
    }

    fun getMultiPartBody(context: Context, uri: Uri): MultipartBody {
        val (name, body) = getMultiPartPreRequisites(context, uri)
        // The part name "input_image" is what the server expects for this body; the file name may
        // be null if none could be resolved.
        return MultipartBody.Builder().addFormDataPart(
            "input_image",
            name,
            body // the request body we created above
        ).build()
    }

    fun getMultiPartBodyPart(context: Context, uri: Uri): MultipartBody.Part {
        val (name, body) = getMultiPartPreRequisites(context, uri)
        // Same contents as getMultiPartBody but under the part name "input_file".
        return MultipartBody.Part.createFormData("input_file", name, body)
    }

    private fun getMultiPartPreRequisites(context: Context, uri: Uri): Pair<String?, RequestBody> {
        val inStream = context.contentResolver.openInputStream(uri)
        // The whole file is read into memory; an unreadable URI gives an empty body rather than an
        // error.
        val bytes = inStream?.readBytes() ?: byteArrayOf()
        // Hyphens become underscores, so "my-photo.jpg" is sent as "my_photo.jpg".
        return Pair(getFileName(uri, context)?.replace("-", "_"), bytes.toRequestBody(
            getUriType(uri, context)?.toMediaTypeOrNull()
        )).apply { inStream?.close() }
    }

    private fun getUriType(uri: Uri, context: Context): String? {
        // Content URIs ask the resolver; anything else falls back to the extension, lowercased so
        // "IMG.JPG" still maps to image/jpeg.
        return if (uri.scheme != null && uri.scheme!!.startsWith("content")) {
            context.contentResolver.getType(uri)
        } else {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.path).lowercase(Locale.ROOT))
        }
    }

    /**
     * Retrieves the file name associated with the given [Uri] using the provided context.
     *
     * This method first attempts to retrieve the file name from the content resolver based on the URI scheme being "content".
     * If the file name cannot be retrieved from the content resolver, the method falls back to extracting the file name from the URI path.
     * If the file name cannot be retrieved in either case, the method returns null.
     *
     * @param uri The [Uri] of the file for which the file name is to be retrieved.
     * @param context The [Context] used to access the content resolver.
     * @return The file name associated with the given [Uri], or null if it cannot be retrieved.
     */
    fun getFileName(uri: Uri, context: Context): String? {
        var result: String? = null
        // Only content URIs have a DISPLAY_NAME column; for file URIs the path is used directly.
        if (uri.scheme == "content") {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    val displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // getColumnIndex returns -1 when the provider lacks the column, so the check
                    // avoids an exception from getString.
                    if (displayNameIndex > -1) {
                        result = cursor.getString(displayNameIndex)
                    }
                }
            } catch (e: Exception) {
                result = null
            } finally {
                cursor?.close()
            }
        }
        if (result == null) {
            result = uri.path
            // Keeps the last path segment, so "/storage/docs/a.pdf" gives "a.pdf"; a path with no
            // slash is returned whole.
            val cut = result?.lastIndexOf('/') ?: -1
            if (cut != -1) {
                result = result?.substring(cut + 1)
            }
        }
        return result
    }

    /**
     * Retrieves the size of the image file associated with the given [selectedImageUri].
     *
     * If [selectedImageUri] is null, this function returns 0L.
     * First, it attempts to query the image size using the ContentResolver.
     * If the query fails, it returns 0L.
     * If the query returns an invalid size (less than or equal to 0L),
     * it falls back to opening the input stream for the Uri and calculates
     * the image size by reading the number of bytes available in the stream.
     *
     * @param selectedImageUri The [Uri] of the selected image file.
     * @param context The application context used for querying the ContentResolver.
     * @return The size of the image file in bytes, or 0L if unable to determine the size.
     */
    fun getImageSize(selectedImageUri: Uri?, context: Context): Long {
        var fileSize = 0L
        if (selectedImageUri != null) {
            try {
                val cursor = context.contentResolver.query(selectedImageUri, arrayOf(MediaStore.MediaColumns.SIZE), null, null, null)
                cursor?.run {
                    val columnIndex = getColumnIndex(MediaStore.MediaColumns.SIZE)
                    // A cursor with no rows leaves the size at 0, which sends it to the stream
                    // fallback below.
                    fileSize = if (moveToFirst()) {
                        getLong(columnIndex)
                    } else {
                        0L
                    }
                    close()
                }
            } catch (e: Exception) {
                // A failing query returns 0 at once and skips the stream fallback.
                return 0L
            }
            if (fileSize <= 0L) {
                try {
                    val inputStream: InputStream? = context.contentResolver.openInputStream(selectedImageUri)
                    // available() is only an estimate of the bytes readable without blocking, so
                    // this may be lower than the real size.
                    fileSize = inputStream?.available()?.toLong() ?: 0L
                    inputStream?.close()
                } catch (e: Exception) {
                    return fileSize
                }
            }
        }
        return fileSize
    }

    /**
     * Validates the image file at the given [cameraImageFilePath].
     *
     * This function attempts to decode the image file, handle any EXIF orientation data, and then compress and save the file.
     * If successful, it returns Result.success with the [cameraImageFilePath]. Otherwise, it returns Result.failure with the encountered exception.
     * If the [cameraImageFilePath] is null or blank, it returns Result.failure with an exception indicating no image path received.
     *
     * @param cameraImageFilePath The file path of the camera image to be validated.
     * @return Result of type String representing the validated image file path on success, or an exception on failure.
     */
    suspend fun validateImageFile(cameraImageFilePath: String?): Result<String> = withContext(Dispatchers.IO) {
        if (cameraImageFilePath.isNullOrBlank()) {
            Result.failure(Exception("No Image path received."))
        } else {
            try {
                val bitmap = handleExifInterfaceOrientation(cameraImageFilePath)
                // Overwrites the original file in place with the rotated bitmap, which drops its
                // EXIF data including orientation.
                val out = FileOutputStream(cameraImageFilePath, false)
                // Quality 100 keeps detail but can make the rewritten file larger than the
                // camera's original.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.close()
                Result.success(cameraImageFilePath)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    private fun handleExifInterfaceOrientation(cameraImageFilePath: String): Bitmap {
        // decodeFile returns null for an unreadable or non-image file; the later bitmap use then
        // throws, which validateImageFile turns into a failure.
        val bitmap = BitmapFactory.decodeFile(cameraImageFilePath)
        return try {
            var angle = 0
            // A missing orientation tag defaults to 1 (normal), leaving angle 0 and the bitmap
            // untouched.
            when (ExifInterface(cameraImageFilePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    angle = 90
                }

                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    angle = 180
                }

                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    angle = 270
                }
            }
            // Flipped or transposed orientations also land here and are not corrected.
            if (angle == 0) {
                bitmap
            } else {
                val matrix = Matrix()
                matrix.setRotate(angle.toFloat(), bitmap.width.toFloat() / 2, bitmap.height.toFloat() / 2)
                // The rotated copy swaps width and height for 90 and 270 degrees; filtering
                // smooths the resampled pixels.
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
        } catch (e: IOException) {
            // An unreadable EXIF block is not fatal; the unrotated bitmap is used.
            e.printStackTrace()
            bitmap
        }
    }
}
