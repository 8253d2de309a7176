/*
 * Hosts a landscape signature pad for signing off a request. The user draws with a chosen pen
 * colour and stroke width, then saves. Saving crops the drawing to its inked area, encodes it as a
 * PNG multipart part, asks for a comment and uploads it as an attachment. The attachment response
 * triggers the sign-off call with the returned attachment id and the comment. The sign-off
 * response shows the server message, sets a result and finishes. Pen colour flows through
 * signViewModel.selectedColorPosition: click listeners post positions 0–3 and one observer applies
 * the colour and moves the tick icon.
 */
package com.calvodex.supportcenterplus.request.details.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivitySignBinding
import com.calvodex.supportcenterplus.request.details.viewmodel.SignViewModel
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.utils.SCPUtil
import com.calvodex.supportcenterplus.utils.changeShapeDrawableBgColor
import com.calvodex.supportcenterplus.utils.dpInPx
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents
import java.io.ByteArrayOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class SignOffActivity : BaseActivity() {

    /**
     * Created on first access, in setupObservers; it carries the upload call, the sign-off call
     * and the shared requestApiState that drives the progress and error UI.
     */
    private val requestViewModel by lazy {
        ViewModelProviders.of(this).get(RequestViewModel::class.java)
    }

    /**
     * Holds recentColorCode and selectedColorPosition, which the colour picker, the colour circles
     * and the drawing view all read.
     */
    private lateinit var signViewModel: SignViewModel
    /**
     * Becomes true only when the attachment upload response arrives; until then, non-failure
     * statuses leave the progress indicator showing.
     */
    private var signOffResponse = false
    private var requestId = ""
    private var requesterId = ""
    /**
     * Filled from the upload response and passed straight to signOffRequest; comments is filled
     * from the comment dialog's OK button.
     */
    private var attachmentId = ""
    private var comments = ""

    private lateinit var signBinding: ActivitySignBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        signBinding = ActivitySignBinding.inflate(layoutInflater)

        setContentView(signBinding.root)
        setupBack()

        // The `!!` throws if the launching intent lacks "request_id" or "id", so callers must
        // always supply both extras.
        requestId = intent.getStringExtra("request_id")!!
        requesterId = intent.getStringExtra("id")!!

        signViewModel = ViewModelProvider(this).get(SignViewModel::class.java)
        // Must run before initView, because setCircleColor paints the recent-colour circle from
        // this value; each onCreate resets it to green.
        signViewModel.recentColorCode = ResourcesCompat.getColor(resources, R.color.green, null)
        initView()
        setupObservers()

        // Locks the screen to either landscape direction, following the sensor.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun onPause() {
        // On API 27 and later, the same landscape lock is re-applied here and in onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        super.onPause()
    }

    override fun onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        super.onResume()
    }

    /**
     * Back never finishes directly; it always goes through the leave-confirmation dialog.
     */
    override fun onBackPressed() {
        leavePage()
    }

    private fun setupBack() {
        signBinding.drawSignatureBackArrow.setOnClickListener {
            leavePage()
        }
    }

    /**
     * Only the positive button finishes the activity. Stay, or cancelling the dialog, just
     * dismisses it and keeps the drawing.
     */
    private fun leavePage() {
        val alertDialog = MaterialAlertDialogBuilder(this, R.style.MyDialogTheme)
            .setTitle(getString(R.string.scp_mobile_general_leave))
            .setMessage(getString(R.string.scp_mobile_general_leave_page_warning))
            .setPositiveButton(getString(R.string.scp_mobile_general_leave)) { dialog, _ ->
                dialog.dismiss()
                finish()
            }.setNegativeButton(getString(R.string.scp_mobile_general_stay)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
        alertDialog.setCancelable(true)
        alertDialog.show()
    }


    private fun initView() {
        initSeekBarListener()
        setCircleColor()

        signBinding.drawSignatureSaveBtn.setOnClickListener {
            saveDrawing()
        }
        // Erases every stroke; after this, isDrawn() decides whether a save is allowed.
        signBinding.drawingItem.clear.setOnClickListener {
            signBinding.drawingView.clearAll()
        }

        signBinding.drawingViewContainer.visibility = VISIBLE
        signBinding.drawingView.visibility = VISIBLE
        signBinding.drawingView.setCanDraw(true)

        // Replaces the listener set in setupBack; both paths end in leavePage.
        signBinding.drawSignatureBackArrow.setOnClickListener {
            onBackPressed()
        }

        signBinding.drawingItem.addColor.setOnClickListener {
            selectColor()
        }
        // The colour observer is registered before the click listeners that post positions to it.
        initObserver()
        initColorChangeListener()
    }

    private fun setupObservers() {
        // Second step of the save flow: once the signature attachment exists, its id is sent with
        // the comment to sign off the request.
        requestViewModel.addRequestDetailsAttachmentResponse.observe(this) {
            attachmentId = it.attachment.id
            signOffResponse = true
            requestViewModel.signOffRequest(requestId, requesterId, comments, attachmentId)

        }

        requestViewModel.signOffResponse.observe(this) {
            ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.SignOff)
            Toast.makeText(this, it.operation.result.message, Toast.LENGTH_LONG).show()

            Intent().apply {
                putExtra("filed_to_be_updated", true)
                putExtra("id", requestId)
                // Result code 100 with "filed_to_be_updated" = true and the request id, for the
                // calling screen to read.
                setResult(100, this)
            }

            finish()
        }

        requestViewModel.requestApiState.observe(this) {
            handleRequestApiStatus(it)
        }
    }

    /**
     * Maps the shared API state to UI: RUNNING shows the "please wait" progress, failures hide it
     * and report, and FAILED_LOADMORE is ignored.
     */
    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState) {
        when (paginationNetworkState.status) {
            PaginationStatus.RUNNING -> {
                showProgress(getString(R.string.scp_mobile_general_please_wait))
            }

            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                hideProgress()
                // These two exact server messages open the logout dialog; any other failure
                // message is shown as an error with the state's image.
                if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate."
                    || paginationNetworkState.message == "Roles for the current user had changed. Login again."
                ) {
                    logoutDialog(paginationNetworkState.message)
                } else {
                    showError(paginationNetworkState.message, true, paginationNetworkState.imageRes)
                }
            }

            PaginationStatus.FAILED_LOADMORE -> {

            }
            else -> {
                // Covers every other status, such as success. Progress is hidden only after the
                // attachment response has set signOffResponse, so the indicator stays up between
                // the upload and the sign-off reply.
                if (signOffResponse) {
                    hideProgress()
                }
            }
        }
    }


    /**
     * Opens a flower-wheel picker with density 12, starting at the recent colour; OK stores the
     * pick in the recent slot, and Cancel changes nothing.
     */
    private fun selectColor() {
        ColorPickerDialogBuilder.with(this)
            .setTitle(getString(R.string.scp_mobile_general_choose_color))
            .initialColor(signViewModel.recentColorCode)
            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
            .density(12)
            .setPositiveButton(getString(R.string.scp_mobile_general_ok)) { _, i, _ ->
                changeRecentBackgroundColor(i)
            }
            .setNegativeButton(getString(R.string.scp_mobile_general_cancel)) { _, _ -> }
            .build()
            .show()
    }

    /**
     * Paints the three fixed circles from colour resources and the fourth from recentColorCode.
     */
    private fun setCircleColor() {
        signBinding.drawingItem.redColor.colorCircle.changeShapeDrawableBgColor(
            ResourcesCompat.getColor(resources, R.color.red, null)
        )
        signBinding.drawingItem.blackColor.colorCircle.changeShapeDrawableBgColor(
            ResourcesCompat.getColor(resources, R.color.black, null)
        )
        signBinding.drawingItem.blueColor.colorCircle.changeShapeDrawableBgColor(
            ResourcesCompat.getColor(resources, R.color.blue, null)
        )
        signBinding.drawingItem.recentColor.colorCircle.changeShapeDrawableBgColor(
            signViewModel.recentColorCode
        )
    }

    private fun changeRecentBackgroundColor(color: Int) {
        // Stored before position 3 is set, so the observer reads the new colour when it applies it
        // to the pen.
        signViewModel.recentColorCode = color
        signBinding.drawingItem.recentColor.colorCircle.changeShapeDrawableBgColor(color)
        // Uses value, not postValue, so an active observer runs at once; this selects the recent
        // slot even if it was already selected.
        signViewModel.selectedColorPosition.value = 3
    }


    private fun saveDrawing() {
        // An empty pad only shows a toast and sends nothing.
        if (signBinding.drawingView.isDrawn()) {
            // Passing 0 × 0 skips re-measuring, so the bitmap has the view's current measured
            // size. trimBitmap invokes this block synchronously.
            trimBitmap(createBitmapFromView(signBinding.drawingView, 0, 0)) {
                val requestBodyPart = createMultiPartBody(it)
                val constructedURL = SCPUtil.constructGetV3Attachment(requestId, false, false, false)
                val view = layoutInflater.inflate(R.layout.layout_sign_off_comment, null)
                val alertDialog = MaterialAlertDialogBuilder(this, R.style.MyDialogTheme)
                    .setTitle(getString(R.string.scp_mobile_request_comments))
                    .setView(view)
                    .setPositiveButton(getString(R.string.scp_mobile_general_ok)) { dialog, _ ->
                        comments = ""
                        // The comment is read when OK is pressed, and the upload starts only then;
                        // Cancel drops the bitmap and sends nothing.
                        comments = view.findViewById<TextInputEditText>(R.id.et_sign_off_comments).text.toString()
                        requestViewModel.addSingleAttachment(constructedURL, requestBodyPart)
                        dialog.dismiss()
                    }
                    .setNegativeButton(getString(R.string.scp_mobile_general_cancel)){dialog, _ ->
                        dialog.dismiss()
                    }
                .create()
                alertDialog.setCancelable(true)
                alertDialog.show()
            }


        } else {
            val message = getString(R.string.scp_mobile_sign_add_signature_before_saving)
            showToast(message, Toast.LENGTH_LONG)
        }
    }


    private fun createMultiPartBody(signatureBitmap: Bitmap): MultipartBody.Part {
        val stream = ByteArrayOutputStream()
        signatureBitmap.compress(Bitmap.CompressFormat.PNG, 0, stream)
        val byteArray = stream.toByteArray()
        val requestBody = byteArray.toRequestBody(IMAGE_PARSE_VALUE.toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(SIGNATURE, "signature.png", requestBody)
    }

    /**
     * Re-measures only when both sizes are positive, treating them as dp; otherwise the last
     * measured size is used. The view is laid out at the origin, then its background and the view
     * itself are drawn onto a new bitmap.
     */
    fun createBitmapFromView(view: View, width: Int, height: Int): Bitmap {
        if (width > 0 && height > 0) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(width.dpInPx(this), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height.dpInPx(this), View.MeasureSpec.EXACTLY)
            )
        }

        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // A new ARGB_8888 bitmap starts fully transparent (0), and trimBitmap treats every
        // non-zero pixel as ink.
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bgDrawable: Drawable? = view.background
        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        }
        view.draw(canvas)
        return bitmap
    }

    // Crops the bitmap to the bounds of the non-transparent pixels, with a small margin
    private fun trimBitmap(bitmap: Bitmap, callback: (Bitmap) -> Unit) {
        val height = bitmap.height
        val width = bitmap.width

        val pixels = IntArray(width * height)

        // Pixels are read row-major, so the pixel at column c and row r is pixels[r * width + c].
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        // -1 means no ink found yet. If the first ink sits in column 0, left stays at 0. The same
        // holds for top in row 0.
        var foundPixel = -1
        var i = 0
        // Scans column by column from the left. The first inked column x gives left = x - 1, one
        // column of margin; for example, ink first at column 10 gives left 9.
        while (i < width && foundPixel == -1) {
            for (j in 0 until height) {
                if (pixels[j * width + i] != 0) {
                    foundPixel = maxOf(i - 1, 0)
                    break
                }
            }
            i++
        }
        val left = foundPixel
        foundPixel = -1
        i = width - 1

        // The right scan stops at left, so it never crosses the left edge it
        // already found.
        val k = left

        // The right edge keeps the last inked column itself, with no margin; the margin is added
        // later in croppedWidth.
        while (i >= k && foundPixel == -1) {
            for (j in height - 1 downTo 0) {
                if (pixels[j * width + i] != 0) {
                    foundPixel = i
                    break
                }
            }
            i--
        }
        val right = foundPixel
        foundPixel = -1
        i = 0
        // Scans rows top-down. The first inked row y gives top = y - 1, clamped to 0.
        while (i < height && foundPixel == -1) {
            // The row scans cover columns left through right, inclusive.
            for (j in left..right) {
                if (pixels[i * width + j] != 0) {
                    foundPixel = maxOf(i - 1, 0)
                    break
                }
            }
            i++
        }
        val top = foundPixel
        foundPixel = 0
        i = height - 1
        // Here 0 marks "not found", so the scan runs from the last row up to top and keeps the
        // lowest inked row.
        while (i >= top && foundPixel == 0) {
            for (j in left..right) {
                if (pixels[i * width + j] != 0) {
                    foundPixel = i
                    break
                }
            }
            i--
        }
        val bottom = foundPixel
        // Exclusive end column: right + 2 adds one margin column past the ink, capped at width.
        // For example, width 200, left 9, right 50 gives croppedWidth 52 and a crop 43 wide
        // covering columns 9–51; right 199 gives 200.
        val croppedWidth = if (right == width || right + 1 == width) width else (right + 2)
        val croppedHeight = if (bottom == height || bottom + 1 == height) height else (bottom + 2)

        // Copies the sub-rectangle that starts at (left, top) and ends just before croppedWidth
        // and croppedHeight.
        val extractedBitmap = Bitmap.createBitmap(
            bitmap, left, top, croppedWidth - left,
            croppedHeight - top
        )

        callback(extractedBitmap)
    }

    companion object {
        const val SIGNATURE = "signature"
        const val IMAGE_PARSE_VALUE = "image/*"
    }

    /**
     * Positions 0–2 take a colour resource from SCPUtil.getSelectedColor, and 3 takes
     * recentColorCode. The chosen colour becomes the pen colour, and the tick shows on exactly one
     * circle; a value outside 0–3 sets the colour but leaves the ticks unchanged.
     */
    private fun initObserver() {
        signViewModel.selectedColorPosition.observe(this) {
            val defaultColor = when (it) {
                3 -> {
                    signViewModel.recentColorCode
                }
                else -> {
                    ResourcesCompat.getColor(resources, SCPUtil.getSelectedColor(it), null)
                }
            }
            signBinding.drawingView.setDefaultColor(defaultColor)

            when (it) {
                0 -> {
                    signBinding.drawingItem.blackColor.colorCircleTickIcon.visibility = VISIBLE
                    signBinding.drawingItem.blueColor.colorCircleTickIcon.visibility = GONE
                    signBinding.drawingItem.redColor.colorCircleTickIcon.visibility = GONE
                    signBinding.drawingItem.recentColor.colorCircleTickIcon.visibility = GONE
                }
                1 -> {
                    signBinding.drawingItem.redColor.colorCircleTickIcon.visibility = VISIBLE
                    signBinding.drawingItem.blackColor.colorCircleTickIcon.visibility = GONE
                    signBinding.drawingItem.blueColor.colorCircleTickIcon.visibility = GONE
                    signBinding.drawingItem.recentColor.colorCircleTickIcon.visibility = GONE
                }
                2 -> {
                    signBinding.drawingItem.blueColor.colorCircleTickIcon.visibility = VISIBLE
                    signBinding.drawingItem.blackColor.colorCircleTickIcon.visibility = GONE
                    signBinding.drawingItem.redColor.colorCircleTickIcon.visibility = GONE
                    signBinding.drawingItem.recentColor.colorCircleTickIcon.visibility = GONE
                }
                3 -> {
                    signBinding.drawingItem.recentColor.colorCircleTickIcon.visibility = VISIBLE
                    signBinding.drawingItem.blueColor.colorCircleTickIcon.visibility = GONE
                    signBinding.drawingItem.blackColor.colorCircleTickIcon.visibility = GONE
                    signBinding.drawingItem.redColor.colorCircleTickIcon.visibility = GONE
                }
            }

        }
    }

    private fun initColorChangeListener() {
        signBinding.drawingItem.blackColor.root.setOnClickListener {
            // postValue delivers on the main thread later; when taps come quickly, only the last
            // posted position may be observed.
            signViewModel.selectedColorPosition.postValue(0)
        }

        signBinding.drawingItem.redColor.root.setOnClickListener {
            signViewModel.selectedColorPosition.postValue(1)
        }

        signBinding.drawingItem.blueColor.root.setOnClickListener {
            signViewModel.selectedColorPosition.postValue(2)
        }

        signBinding.drawingItem.recentColor.root.setOnClickListener {
            signViewModel.selectedColorPosition.postValue(3)
        }


    }

    private fun initSeekBarListener() {
        signBinding.drawingItem.seekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Raw progress is used as the stroke width, and it also applies when progress
                // changes without the user (fromUser is ignored).
                signBinding.drawingView.changeStrokeWidth(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        // Opens the leave dialog, then also runs the default up-navigation handling.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

}
