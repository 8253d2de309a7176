// Stand-in for com.zoho.apptics.feedback.ui.AppticsImageAnnotationActivity (Apptics feedback, not in
// the repo), which the given AppticsFeedbackActivity (for result 501, extras attachmentPosition and
// fileName) and AppticsFeedback.openBugReporter (a screenshot, attachmentPosition -1) start with
// the image URI as data. It shows the image, lets the user scribble on it, and on Done writes the
// marked image to the cache and hands it back with attachmentPosition, fileName and fileSize: as
// the activity's result, or, when opened for a bug report, to a new AppticsFeedbackActivity.
package com.zoho.apptics.feedback.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.zoho.apptics.core.AppticsModule
import java.io.File

internal class AppticsImageAnnotationActivity : AppCompatActivity() {

    private lateinit var image: Bitmap
    private var marked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        if (AppticsModule.themeRes != 0) setTheme(AppticsModule.themeRes)
        super.onCreate(savedInstanceState)
        val uri = intent.data
        val picture = uri?.let { contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }
        if (picture == null) {
            finish()
            return
        }
        image = picture.copy(Bitmap.Config.ARGB_8888, true)
        val done = Button(this).apply {
            text = "Done"
            setOnClickListener { handBack(uri) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(ScribbleView(this@AppticsImageAnnotationActivity), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(done, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        })
    }

    private fun handBack(original: Uri) {
        val fileName = intent.getStringExtra("fileName") ?: "${System.currentTimeMillis()}-apptics-attachment.png"
        var uri = original
        if (marked) {
            val file = File(cacheDir, "annotated-$fileName")
            file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
            uri = Uri.fromFile(file)
        }
        val fileSize = if (uri.scheme == "file") File(uri.path!!).length()
        else contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
            ?.use { if (it.moveToFirst()) it.getLong(0) else -1L } ?: -1L
        val result = Intent().apply {
            data = uri
            putExtra("attachmentPosition", intent.getIntExtra("attachmentPosition", -1))
            putExtra("fileName", fileName)
            putExtra("fileSize", fileSize)
        }
        if (callingActivity != null) {
            setResult(RESULT_OK, result)
        } else {
            startActivity(result.setClass(this, AppticsFeedbackActivity::class.java).apply {
                putExtra("previousScreenName", intent.getStringExtra("previousScreenName"))
                putExtra("orientation", intent.getIntExtra("orientation", 0).toString())
                putExtra("source", intent.getIntExtra("source", 1).toString())
                putExtra("type", intent.getIntExtra("type", 0).toString())
            })
        }
        finish()
    }

    /** Draws the image scaled to fit; a finger's strokes are painted onto the image in red. */
    private inner class ScribbleView(context: Context) : View(context) {
        private val toScreen = Matrix()
        private val toImage = Matrix()
        private val pen = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.RED
            strokeWidth = 8f * resources.displayMetrics.density
            strokeCap = Paint.Cap.ROUND
        }
        private var lastX = 0f
        private var lastY = 0f

        override fun onDraw(canvas: Canvas) {
            val scale = minOf(width.toFloat() / image.width, height.toFloat() / image.height)
            toScreen.setScale(scale, scale)
            toScreen.postTranslate((width - image.width * scale) / 2, (height - image.height * scale) / 2)
            toScreen.invert(toImage)
            canvas.drawBitmap(image, toScreen, null)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val point = floatArrayOf(event.x, event.y)
            toImage.mapPoints(point)
            if (event.action != MotionEvent.ACTION_DOWN) {
                Canvas(image).drawLine(lastX, lastY, point[0], point[1], pen)
                marked = true
                invalidate()
            }
            lastX = point[0]
            lastY = point[1]
            return true
        }
    }
}
