/*
 * Builds a feedback screen where the user picks a sender account, attaches up to five images,
 * marks them up, chooses whether to include logs and diagnostics, and then queues the message
 * through AppticsFeedback.formatAndEnqueue. The account list, the attachments, the selected
 * position and the guest accounts all live in the view model, so they outlast activity recreation,
 * and both adapters read straight from those lists. Each external screen reports back through
 * onActivityResult. Request code 500 is the image picker, 501 is the annotation screen and 502 is
 * the system account picker. Any code that changes the attachments must call
 * notifyAttachmentChanges afterwards so the header, the list and the count stay in sync.
 */
package com.zoho.apptics.feedback.ui

import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.color.DynamicColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zoho.apptics.DebugLogger
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.core.LocaleContextWrapper
import com.zoho.apptics.core.getCurrentTime
import com.zoho.apptics.feedback.AppticsFeedback
import com.zoho.apptics.feedback.AppticsLogs
import com.zoho.apptics.feedback.R
import com.zoho.apptics.feedback.data.AppticsFeedbackAttachment

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AppticsFeedbackActivity : AppCompatActivity() {

    /**
     * Lazily fetched from ViewModelProvider, so a recreated activity gets the same instance and
     * its already filled lists; this is why prepareAccountsList only builds the list when it is
     * empty.
     */
    val viewModel by lazy { ViewModelProvider(this)[AppticsFeedbackViewModel::class.java] }

    private lateinit var mailLayout: AppCompatSpinner
    private lateinit var feedbackMessage: AppCompatEditText
    private lateinit var attachmentHeader: TextView
    private lateinit var attachmentsList: RecyclerView
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarText: TextView
    private lateinit var toolbarBackAction: ImageView
    private lateinit var diagnosticInfoLayout: Group
    private lateinit var systemLogsLayout: Group
    private lateinit var systemLogsViewButton: TextView
    private lateinit var diagnosticViewButton: TextView
    private lateinit var systemLogsSwitch: SwitchCompat
    private lateinit var diagnosticInfoSwitch: SwitchCompat

    /**
     * Wraps the base context before anything resolves resources, so strings and layouts are read
     * through LocaleContextWrapper's context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase))
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // Forces the configured locale when one is set; otherwise the incoming configuration is
        // passed on untouched.
        if (AppticsModule.locale != null) {
            overrideConfiguration.locale = AppticsModule.locale
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme must be set before super.onCreate and setContentView so that the layout
        // inflates with it; dynamic colors are applied only when a custom theme resource
        // (non-zero) is configured.
        if (AppticsModule.themeRes != 0) {
            setTheme(AppticsModule.themeRes)
            if (AppticsModule.dynamicTheming) {
                DynamicColors.applyToActivityIfAvailable(this)
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apptics_feedback_activity)
        toolbar = findViewById(R.id.toolbar)
        toolbarText = findViewById(R.id.toolbar_title)
        toolbarBackAction = findViewById(R.id.toolbar_back_action)
        mailLayout = findViewById<AppCompatSpinner>(R.id.mailLayout)
        feedbackMessage = findViewById<AppCompatEditText>(R.id.feedbackMessage)
        attachmentHeader = findViewById<TextView>(R.id.attachmentHeader)
        attachmentsList = findViewById<RecyclerView>(R.id.attachments_list)
        diagnosticInfoLayout = findViewById(R.id.diagnosticInfoLayout)

        systemLogsViewButton = findViewById(R.id.systemLogsViewButton)
        diagnosticViewButton = findViewById(R.id.diagnosticViewButton)
        systemLogsSwitch = findViewById(R.id.systemLogsSwitch)
        diagnosticInfoSwitch = findViewById(R.id.diagnosticInfoSwitch)
        systemLogsLayout = findViewById(R.id.systemLogsLayout)

        toolbarBackAction.setOnClickListener {
            finish()
        }
        setSupportActionBar(toolbar)
        // Safe to assert non-null right after setSupportActionBar; the built-in title is hidden
        // because toolbarText shows the title instead.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        prepareAccountsList()
        // Called before any new attachment is added so that attachments kept in the view model
        // after recreation are shown, or the header and list are hidden when there are none.
        notifyAttachmentChanges()
        // An attachmentPosition of -1 marks a launch intent that carries a new image; -2 is the
        // default and means the extra is absent. The extra is removed after use so this Intent
        // object is consumed only once.
        if (intent.getIntExtra("attachmentPosition", -2) == -1) {
            updateAttachments(intent)
            intent.removeExtra("attachmentPosition")
        }
        // The logs and diagnostics rows are shown only when AppticsLogs reports that data exists,
        // which matches the availability check sendFeedback makes.
        systemLogsLayout.visibility = if (AppticsLogs.isLogsAvailable()) View.VISIBLE else View.GONE
        diagnosticInfoLayout.visibility =
            if (AppticsLogs.isDiagnosticsAvailable()) View.VISIBLE else View.GONE


        // Both buttons open the same diagnostics screen; the isLogs flag picks which content it
        // shows.
        systemLogsViewButton.setOnClickListener {
            val diagnosticInfoIntent =
                Intent(this, AppticsFeedbackDiagnosticsActivity::class.java).apply {
                    putExtra("isLogs", true)
                }
            startActivity(diagnosticInfoIntent)
        }
        diagnosticViewButton.setOnClickListener {
            val diagnosticInfoIntent =
                Intent(this, AppticsFeedbackDiagnosticsActivity::class.java).apply {
                    putExtra("isLogs", false)
                }
            startActivity(diagnosticInfoIntent)
        }
    }


    private fun prepareAccountsList() {
        lifecycleScope.launch {
            val currentMailId = withContext(Dispatchers.IO) { currentUser() }
            if (viewModel.accountsList.isEmpty()) {


                if (AppticsFeedback.isAnonymousOptionNeeded) {
                    viewModel.accountsList.add(getString(R.string.apptics_feedback_label_title_anonymous))
                }
                // A blank or null current user adds nothing. When only valid addresses are
                // allowed, a value that fails Patterns.EMAIL_ADDRESS is dropped too.
                if (!currentMailId.isNullOrBlank()) {
                    if (AppticsFeedback.allowOnlyValidEmailAddresses)  {
                        if (Patterns.EMAIL_ADDRESS.matcher(currentMailId).matches()) {
                            viewModel.accountsList.add(currentMailId)
                        }
                    } else {
                        viewModel.accountsList.add(currentMailId)
                    }
                }
                // With neither the anonymous option nor account choosing enabled, an empty list
                // leaves no possible sender, so the screen closes.
                if (!AppticsFeedback.isAnonymousOptionNeeded && !AppticsFeedback.isChooseAccountEnabled) {
                    if (viewModel.accountsList.isEmpty()) finish()
                }
                // Adding choose account option at the last of spinner list. after going through current logged in accounts, since choose account will be having last index.
                if (AppticsFeedback.isChooseAccountEnabled) {
                    viewModel.accountsList.add(getString(R.string.apptics_choose_account_name))
                }
            }
            mailLayout.adapter = AccountsAdapter()
            // Attached after the adapter so the spinner's own first selection also goes through
            // this listener.
            mailLayout.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The last entry opens the system account picker when choosing an account is enabled.
                    if (AppticsFeedback.isChooseAccountEnabled && position == viewModel.accountsList.size - 1) {
                        val chooseAccountIntent = AccountManager.newChooseAccountIntent(
                            null, null, null, false, null, null, null, null
                        )
                        // The chosen account comes back as request code 502 in onActivityResult,
                        // which inserts it into the list or selects it.
                        startActivityForResult(chooseAccountIntent, 502)
                    } else {
                        viewModel.currentSelectedAccountPosition = position
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
            // -1 means no selection has been made yet. When the anonymous option is on, the real
            // account at index 1 is preferred whenever one exists. For example, [Anonymous, a@b,
            // Choose] and [Anonymous, a@b] both select 1, while [Anonymous, Choose] selects 0.
            if (viewModel.currentSelectedAccountPosition == -1) {
                viewModel.currentSelectedAccountPosition = 0
                if (!AppticsFeedback.isAnonymousOptionNeeded) {
                    viewModel.currentSelectedAccountPosition = 0
                } else {
                    if (viewModel.accountsList.size == 3 || (viewModel.accountsList.size == 2 && !viewModel.accountsList.contains(
                            getString(R.string.apptics_choose_account_name)
                        ))
                    ) {
                        viewModel.currentSelectedAccountPosition = 1
                    } else {
                        viewModel.currentSelectedAccountPosition = 0
                    }
                }

                mailLayout.setSelection(viewModel.currentSelectedAccountPosition)
            } else {
                mailLayout.setSelection(viewModel.currentSelectedAccountPosition)
            }
        }
    }

    /**
     * Handles an image returned by the annotation screen or passed in at launch; it does nothing
     * when there is no data URI or the image cannot be decoded. A position of -1 appends a new
     * attachment and needs the fileName extra. Any other value updates the thumbnail and size of
     * the attachment already at that index.
     */
    private fun updateAttachments(intent: Intent) {
        intent.data ?: return
        val bitmap = getBitmap(intent.data!!) ?: return
        val position = intent.getIntExtra("attachmentPosition", -1)
        if (position == -1) {
            val fileName = intent.getStringExtra("fileName")!!
            val sizeInBytes = getMeaningfulSize(
                intent.getLongExtra("fileSize", -1).toString()
            )
            viewModel.attachments.add(
                AppticsFeedbackAttachment(
                    intent.data!!,
                    fileName,
                    sizeInBytes,
                    bitmap,
                    intent.data!!
                )
            )
            notifyAttachmentChanges()
        } else {
            viewModel.attachments[position].apply {
                thumbnail = bitmap
                size = getMeaningfulSize(
                    intent.getLongExtra("fileSize", -1).toString()
                )
            }
            notifyAttachmentChanges()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                500 -> {
                    // Paired with the onExternalAppOpened(true) call made when the picker opens;
                    // the cancel path below sends false as well.
                    AppticsFeedback.onExternalAppOpened?.invoke(false)

                    data ?: return
                    // At most five attachments in total. With five already attached, no picked
                    // file is looked at.
                    if (viewModel.attachments.size >= 5) {
                        val msg = getString(R.string.apptics_attachment_limit_exceeded)
                        showSnackBar(msg)
                        return
                    }
                    // clipData holds a multi-select result, which is all-or-nothing. For example,
                    // 3 existing plus 3 picked makes 6, so nothing is added. Items without a URI
                    // are skipped, and any item that fails in attachFiles shows its own toast
                    // while the rest still attach.
                    if (data.clipData != null) {
                        val filesCount = data.clipData!!.itemCount
                        if ((filesCount + viewModel.attachments.size) > 5) {
                            val msg = getString(R.string.apptics_attachment_limit_exceeded)
                            showSnackBar(msg)
                            return
                        }
                        for (i in 0 until filesCount) {

                            val file = data.clipData!!.getItemAt(i).uri ?: continue

                            attachFiles(file)
                        }
                        notifyAttachmentChanges()
                    } else {
                        if ((viewModel.attachments.size + 1) > 5) {
                            val msg = getString(R.string.apptics_attachment_limit_exceeded)
                            showSnackBar(msg)
                            return
                        }
                        val file = data.data
                        if (file != null) {
                            attachFiles(file)
                        }
                        notifyAttachmentChanges()
                    }
                }

                501 -> {
                    data ?: return
                    // The annotation screen returns the edited image along with the position and
                    // size extras, which updateAttachments reads.
                    updateAttachments(data)
                }

                502 -> {
                    // The account picker returns the chosen name in the authAccount extra.
                    val accountName = data!!.getStringExtra("authAccount")
                    if (accountName == null) {
                        // No account was chosen. If there is no anonymous option and the list
                        // holds at most the choose-account entry, there is no sender to use, so
                        // the screen closes.
                        if (!AppticsFeedback.isAnonymousOptionNeeded && viewModel.accountsList.size <= 1) {
                            finish()
                        }
                        return
                    }
                    val guestUserIndex =
                        viewModel.accountsList.lastIndexOf(accountName)
                    // An account already in the list is simply selected; lastIndexOf finds it.
                    if (guestUserIndex != -1) {
                        viewModel.currentSelectedAccountPosition = guestUserIndex
                        mailLayout.setSelection(viewModel.currentSelectedAccountPosition)
                    } else {
                        // New accounts go just before the last entry, so choose-account stays
                        // last. For example, [Anonymous, Choose] becomes [Anonymous, x@y, Choose],
                        // and the new entry is at size - 2 = 1.
                        viewModel.accountsList.add(
                            viewModel.accountsList.size - 1,
                            accountName
                        )
                        if (mailLayout.adapter is AccountsAdapter) {
                            (mailLayout.adapter as AccountsAdapter).notifyDataSetChanged()
                            // The selection is posted so it runs after the spinner has handled the
                            // data change; setting it right away could target the old item count.
                            mailLayout.post {
                                viewModel.currentSelectedAccountPosition =
                                    viewModel.accountsList.size - 2
                                mailLayout.setSelection(viewModel.currentSelectedAccountPosition)
                            }
                        }
                        // Recording the account as a guest makes sendFeedback send it as guestMam
                        // instead of as a logged-in userId.
                        viewModel.guestMamsList.add(accountName)
                    }
                }

                else -> Unit
            }
        } else {
            // The picker was cancelled while the spinner showed the choose-account entry, so the
            // last real selection is restored.
            if (requestCode == 502) {
                if (!AppticsFeedback.isAnonymousOptionNeeded && viewModel.accountsList.size <= 1) {
                    finish()
                }
                mailLayout.setSelection(viewModel.currentSelectedAccountPosition)
            }
            if (requestCode == 500) {
                AppticsFeedback.onExternalAppOpened?.invoke(false)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.apptics_feedback_menu, menu)

        val typedValue = TypedValue()
        // Both menu icons are tinted with the color resolved from appticsToolbarIconColor in the
        // current theme.
        this.theme.resolveAttribute(com.zoho.apptics.core.R.attr.appticsToolbarIconColor, typedValue, true)

        menu?.findItem(R.id.attachmentItem)?.icon?.colorFilter =
            PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
        menu?.findItem(R.id.sendItem)?.icon?.colorFilter =
            PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.attachmentItem -> {
                // Opens a content picker for images with multi-select allowed; the result comes
                // back as request code 500.
                val intentChooseFile = Intent(Intent.ACTION_GET_CONTENT)
                intentChooseFile.setDataAndType(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    "image/*"
                )
                intentChooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                Intent.createChooser(intentChooseFile, "Select Picture")
                AppticsFeedback.onExternalAppOpened?.invoke(true)
                startActivityForResult(
                    intentChooseFile,
                    500
                )
            }

            R.id.sendItem -> {



                // Sending is refused while offline, and the screen stays open so the text is kept.
                if (!AppticsModule.isConnected()) {
                    val msg = getString(R.string.apptics_network_error)
                    showSnackBar(msg)
                    return true
                }


                val message = feedbackMessage.text.toString()
                if (message.isBlank()) {
                    // Tries the Material dialog first. If Material classes are missing at runtime
                    // (NoClassDefFoundError), it falls back to the AppCompat AlertDialog with the
                    // same text.
                    try {
                        val materialAlertDialog =
                            MaterialAlertDialogBuilder(this)
                                .setMessage(getString(R.string.apptics_no_txt_warning))
                                .setPositiveButton(getString(R.string.apptics_no_txt_warning_action)) { _, _ -> }.create()
                        materialAlertDialog.show()
                    } catch (e: NoClassDefFoundError) {
                        DebugLogger.error("AppticsFeedback:\n ${e.stackTraceToString()}")
                        val alertDialog =
                            AlertDialog.Builder(this)
                                .setMessage(getString(R.string.apptics_no_txt_warning))
                                .setPositiveButton(getString(R.string.apptics_no_txt_warning_action)) { _, _ -> }.create()
                        alertDialog.show()
                    }
                    return true
                }
                // The feedback is queued before the activity finishes. The thank-you toast does
                // not wait for delivery.
                sendFeedback(message)
                Toast.makeText(this, R.string.apptics_thank_you, Toast.LENGTH_SHORT).show()
                finish()
            }

            else -> Unit
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The sender is the spinner's selected position. Index 0 with the anonymous option on, or any
     * guest account, counts as not logged in. For example, with [Anonymous, a@b, g@h, Choose] and
     * g@h as a guest: picking a@b gives userId a@b; picking g@h gives guestMam g@h; picking 0
     * sends neither.
     */
    private fun sendFeedback(message: String) {
        val currentUserPos = mailLayout.selectedItemPosition
        val currentUserEmailId = viewModel.accountsList[currentUserPos]
        val attachments = mutableListOf<String>()
        viewModel.attachments.forEach { attachment ->
            attachments.add(attachment.uri.toString())
        }
        val isUserLoggedIn =
            !(AppticsFeedback.isAnonymousOptionNeeded && currentUserPos == 0 || viewModel.guestMamsList.contains(
                currentUserEmailId
            ))
        val mamsKey = if (isUserLoggedIn) currentUserEmailId else null
        val isChooseAccOpted = if (viewModel.guestMamsList.contains(currentUserEmailId)) {
            currentUserEmailId
        } else null
        // The launch extras are optional; the defaults "0", "", "0" and "1" are used when the
        // caller leaves them out.
        val orientation =
            intent.getStringExtra("orientation") ?: "0"
        val previousScreenName =
            intent.getStringExtra("previousScreenName") ?: ""
        val feedbackType =
            intent.getStringExtra("type")
                ?: "0"
        val source =
            intent.getStringExtra("source")
                ?: "1"
        // Attachments are passed as URI strings. Logs and diagnostics are included only when the
        // switch is on and the data is still available.
        AppticsFeedback.formatAndEnqueue(
            feedbackMessage = message,
            userId = mamsKey,
            guestMam = isChooseAccOpted,
            orientation = orientation,
            screenName = previousScreenName,
            type = feedbackType,
            source = source,
            includeLogs = systemLogsSwitch.isChecked && AppticsLogs.isLogsAvailable(),
            includeDiagnostics = diagnosticInfoSwitch.isChecked && AppticsLogs.isDiagnosticsAvailable(),
            attachmentsUri = ArrayList(attachments)
        )
    }

    /**
     * Each failure becomes a toast and the file is skipped. The catch order matters: the specific
     * exceptions come before Exception, so an IllegalStateException from prepareAttachmentFromUri
     * shows the generic message.
     */
    private fun attachFiles(fileUri: Uri) {
        try {
            viewModel.attachments.add(prepareAttachmentFromUri(fileUri))
        } catch (e: NotAnImageException) {
            DebugLogger.error("AppticsFeedback:\n ${e.stackTraceToString()}")
            e.printStackTrace()
            val msg = getString(R.string.apptics_invalid_file_format)
            showSnackBar(msg)
        } catch (e: FileTooBigException) {
            DebugLogger.error("AppticsFeedback:\n ${e.stackTraceToString()}")
            e.printStackTrace()
            val msg = getString(R.string.apptics_max_file_size)
            showSnackBar(msg)
        } catch (e: IOException) {
            DebugLogger.error("AppticsFeedback:\n ${e.stackTraceToString()}")
            e.printStackTrace()
            val msg = getString(R.string.apptics_invalid_file)
            showSnackBar(msg)
        } catch (e: Exception) {
            DebugLogger.error("AppticsFeedback:\n ${e.stackTraceToString()}")
            e.printStackTrace()
            val msg = getString(R.string.apptics_something_went_wrong)
            showSnackBar(msg)
        }
    }

    private fun showSnackBar(message: String) {
        val toast = Toast.makeText(this, message, Toast.LENGTH_LONG)
        toast.show()
    }

    /**
     * Decodes in two passes on the same descriptor. The first pass only reads the bounds, which
     * feed calculateInSampleSize. The second pass decodes the downsampled thumbnail. The
     * descriptor is closed on both paths, and any exception gives null.
     */
    private fun getBitmap(attachment: Uri): Bitmap? {
        val parcelFileDescriptor = contentResolver.openFileDescriptor(attachment, "r")!!
        val fileDescriptor = parcelFileDescriptor.fileDescriptor
        val requiredThumbSize =
            resources.getDimensionPixelSize(R.dimen.apptics_attachment_thumb_size)
        return try {
            val outPadding = Rect(-1, -1, -1, -1)
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(fileDescriptor, outPadding, options)
            options.inSampleSize =
                calculateInSampleSize(options, requiredThumbSize, requiredThumbSize)
            options.inJustDecodeBounds = false
            val image = BitmapFactory.decodeFileDescriptor(fileDescriptor, outPadding, options)
            parcelFileDescriptor.close()
            image
        } catch (e: Exception) {
            DebugLogger.error("AppticsFeedback:\n ${e.stackTraceToString()}")
            parcelFileDescriptor.close()
            return null
        }
    }

    private fun prepareAttachmentFromUri(fileUri: Uri): AppticsFeedbackAttachment {
        // A URI that does not decode to a bitmap raises NotAnImageException, which attachFiles
        // reports as an invalid format.
        return getBitmap(fileUri)?.let { bitmap ->

            var name = ""
            var size = ""

            val returnCursor =
                contentResolver.query(fileUri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)!!
            returnCursor.use {
                returnCursor.moveToNext()
                // The stored name comes from the current time rather than the provider's display
                // name, so each attachment gets its own cache file name.
                name = "${getCurrentTime()}-apptics-attachment.png"
                val sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE)
                // The size column is read as a string because getMeaningfulSize works on its digit
                // count.
                size = if (returnCursor.isNull(sizeIndex)) "" else returnCursor.getString(sizeIndex)
                returnCursor.close()
            }

            // A missing size is rejected with IllegalStateException. Otherwise the content is
            // copied into cacheDir by an IO coroutine tied to the lifecycle, and the method
            // returns right away with the cache file URI and the original URI.
            if (size.isNotBlank()) {
                val file = File(this.cacheDir, name)
                val inputStream = contentResolver.openInputStream(fileUri)!!
                val buffer = ByteArray(1024)
                lifecycle.coroutineScope.launch(Dispatchers.IO) {
                    MediaStorage.copyAttachment(file, inputStream, buffer)
                }
                val uri = Uri.fromFile(file)
                // Can throw FileTooBigException, which attachFiles turns into the maximum-size
                // message.
                size = getMeaningfulSize(size)
                return AppticsFeedbackAttachment(uri, name, size, bitmap, fileUri)
            } else {
                throw IllegalStateException()
            }
        } ?: throw NotAnImageException()
    }

    /**
     * Picks the unit from the number of decimal digits and truncates. "2048" becomes "2 KB",
     * "999999" becomes "999 KB", and "5242880" becomes "5 MB". Only "10000000" is allowed at eight
     * digits, as "10 MB"; any other eight-digit size, or any longer one, throws. This caps
     * attachments at 10,000,000 bytes.
     */
    private fun getMeaningfulSize(sizeInBytes: String): String {

        val size = when (sizeInBytes.length) {
            in 0..3 -> "$sizeInBytes B"
            in 4..6 -> "${sizeInBytes.substring(0, sizeInBytes.length - 3)} KB"
            in 7..7 -> "${sizeInBytes.substring(0, sizeInBytes.length - 6)} MB"
            in 8..8 -> if (sizeInBytes == "10000000") {
                "10 MB"
            } else {
                throw FileTooBigException()
            }

            else -> throw FileTooBigException()
        }
        return size
    }

    /**
     * Returns the largest power of two for which half of each side, divided by it, is still at
     * least the requested size. For example, a 4000x3000 image with a 100 px target has halves
     * 2000 and 1500. The loop goes 1 to 2 to 4 to 8 to 16, then stops because 1500/16 = 93 is
     * below 100, giving 16.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int,
    ): Int {
        var (height, width) = options.run { outHeight to outWidth }
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Publishes the new count first, then shows or hides the header and list. The adapter and
     * layout manager are created once, on the first non-empty call, and later calls only refresh
     * that adapter.
     */
    private fun notifyAttachmentChanges() {
        viewModel.attachmentsCount.value = viewModel.attachments.size
        if (viewModel.attachments.size > 0) {
            attachmentHeader.visibility = View.VISIBLE
            attachmentsList.visibility = View.VISIBLE
            attachmentHeader.text = String.format(
                getString(R.string.apptics_attachments),
                viewModel.attachments.size
            )
            if (attachmentsList.adapter == null) {
                attachmentsList.layoutManager = LinearLayoutManager(this)
                attachmentsList.adapter = AttachmentAdapter()
            } else {
                (attachmentsList.adapter as AttachmentAdapter).notifyDataSetChanged()
            }
        } else {
            attachmentHeader.visibility = View.GONE
            attachmentsList.visibility = View.GONE
        }
    }

    /**
     * Overrides the count, item and view methods so the spinner reads viewModel.accountsList
     * directly instead of ArrayAdapter's own storage. Any change to that list therefore needs
     * notifyDataSetChanged.
     */
    inner class AccountsAdapter : ArrayAdapter<String>(
        this@AppticsFeedbackActivity,
        R.layout.za_mail_spinner_layout
    ) {
        /**
         * Used only in the dropdown rows, as 16dp of horizontal padding converted to pixels for
         * this display.
         */
        private val DP_16 = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            this@AppticsFeedbackActivity.resources.displayMetrics
        ).toInt()

        override fun getItem(position: Int): String {
            return viewModel.accountsList[position]
        }

        override fun getItemId(position: Int): Long {
            // The id is the position itself, since an Int's hashCode is its value.
            return position.hashCode().toLong()
        }

        override fun getCount(): Int {
            return viewModel.accountsList.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getConvertView(position, convertView, parent)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = getConvertView(position, convertView, parent)
            view.setPadding(
                DP_16,
                view.paddingTop,
                DP_16,
                view.paddingBottom
            )
            return view
        }

        private fun getConvertView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(this@AppticsFeedbackActivity)
                .inflate(R.layout.za_mail_spinner_layout, parent, false)
            view.findViewById<TextView>(R.id.mailLayoutItemView).text =
                viewModel.accountsList[position]
            return view
        }

        override fun hasStableIds(): Boolean {
            return true
        }
    }

    inner class AttachmentAdapter : RecyclerView.Adapter<AttachmentViewHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AttachmentViewHolder {
            val view =
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.za_attachment_item, viewGroup, false)
            return AttachmentViewHolder(view)
        }

        /**
         * Binds straight from the view model list, so it always reflects the current attachments.
         */
        override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
            holder.attachItem(viewModel.attachments[position], position)
        }

        override fun getItemCount(): Int {
            return viewModel.attachments.size
        }
    }

    inner class AttachmentViewHolder(private val attachmentView: View) :
        RecyclerView.ViewHolder(attachmentView) {
        /**
         * The position is captured when the item is bound. Because every change rebinds through
         * notifyDataSetChanged, the index sent to the annotation screen matches the list at that
         * time.
         */
        fun attachItem(
            attachment: AppticsFeedbackAttachment, position: Int,
        ) {
            attachmentView.findViewById<ImageView>(R.id.attachmentIcon)
                .setImageBitmap(attachment.thumbnail)
            attachmentView.findViewById<TextView>(R.id.attachmentMainTitle).text = attachment.name
            attachmentView.findViewById<TextView>(R.id.attachmentSubTitle).text = attachment.size

            attachmentView.setOnClickListener {
                val intent =
                    Intent(
                        this@AppticsFeedbackActivity,
                        AppticsImageAnnotationActivity::class.java
                    ).apply {
                        data = attachment.uri
                        putExtra("attachmentPosition", position)
                        putExtra("fileName", attachment.name)
                    }
                // The edited result comes back as request code 501, and updateAttachments replaces
                // the thumbnail and size at that position.
                startActivityForResult(intent, 501)
            }
            val closeIcon = attachmentView.findViewById<ImageView>(R.id.closeIcon)
            closeIcon.setOnClickListener {
                // Removes the first attachment equal to this one, then refreshes the header, count
                // and list.
                viewModel.attachments.remove(attachment)
                notifyAttachmentChanges()
            }
        }
    }

    /**
     * Thrown by prepareAttachmentFromUri and getMeaningfulSize so that attachFiles can show a
     * message for each failure type.
     */
    inner class NotAnImageException : Exception() {}
    inner class FileTooBigException : Exception() {}
}
