/*
 * A dialog fragment that collects one of two kinds of input: a primary value with an optional
 * second text, or a row count and a column count for a table. It reports the result through one of
 * two listener lambdas. The companion factories put every option into the arguments Bundle, and
 * onCreate reads them back. onCreateDialog inflates the binding and sets up one of the two field
 * layouts. onResume then wires the positive button so that validation runs before the dialog
 * closes. For "image_link" input, a background thread checks the URL's Content-Type and posts the
 * outcome to the main thread. The listeners are not stored in the arguments, so a fragment
 * re-created from its arguments has none until the setters run again.
 */
package com.fensaza.views.richtext

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fensaza.views.R
import com.fensaza.views.databinding.MemDialogRichTextEditorInputFieldsBinding
import java.net.URL
import java.util.concurrent.Executors
import java.util.regex.Pattern

internal class MEMRichTextEditorInputDialogFragment : DialogFragment() {

    /**
     * Set in onCreateDialog and cleared in onDestroyView. runOnMainThread checks it for null so
     * that late background results do not touch a destroyed view.
     */
    private var _binding: MemDialogRichTextEditorInputFieldsBinding? = null
    private lateinit var title: String
    /**
     * Assigned only in text-input mode, because readArguments returns before this for the table
     * dialog. The table path never reads it or message.
     */
    private lateinit var inputType: String
    private lateinit var message: String
    /**
     * Null means every input passes, because the check falls back to true.
     */
    private var patternToValidate: String? = null
    private var errorMessage: String? = null
    private var helperText: String? = null
    private var isTableRowColumnInputDialog = false
    private var isNeedToRestrictCopyPaste = false
    private var isNeedToRestrictScreenCaptureOption = false
    private var onCompletionListener: ((inputType: String, primaryInput: String, secondaryInput: String) -> Unit)? =
        null
    private var onTableRowColumnPickedListener: ((rowCounts: Int, columnCounts: Int) -> Unit)? =
        null
    /**
     * Set while a URL check is in flight, so repeated OK clicks do not start parallel checks. Only
     * the posted result block in updateImageStatusInUi resets it.
     */
    private var isImageCheckRunning = false

    /**
     * Throws if read before onCreateDialog or after onDestroyView.
     */
    private val binding: MemDialogRichTextEditorInputFieldsBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_FRAME,
            0
        )
        // Runs before onCreateDialog, so the mode flag, title and texts are ready when the layout
        // is built. A missing title, input type or message throws here.
        readArguments()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated without a parent because the builder's setView attaches the root to the dialog.
        _binding =
            MemDialogRichTextEditorInputFieldsBinding.inflate(LayoutInflater.from(context), null, false)
        binding.editTextPrimary.restrictCopyPasteFeature(isNeedToRestrictCopyPaste)
        binding.editTextSecondary.restrictCopyPasteFeature(isNeedToRestrictCopyPaste)
        if (isTableRowColumnInputDialog) {
            getTableRowColumnCountInputDialogView()
        } else {
            getTextInputLayout(message, helperText)
        }
        // Both buttons get null listeners here. The positive button's real handler is installed in
        // onResume, which replaces the dialog's default click handling, so invalid input leaves
        // the dialog open instead of closing it.
        val alertDialog =
            MaterialAlertDialogBuilder(
                requireContext(),
                R.style.FensaZaViews_Dialog
            )
                .setTitle(title)
                .setView(binding.root)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create()
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }

    override fun onResume() {
        super.onResume()
        val alertDialog = dialog as? AlertDialog
        alertDialog?.apply {
            // getButton returns the button only after the dialog is shown. DialogFragment does
            // that in onStart, before onResume. Each resume installs a fresh listener that
            // replaces the previous one.
            getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val primaryInput = binding.editTextPrimary.text.toString().trim()
                val secondaryInputText = binding.editTextSecondary.text.toString().trim()
                // When the second field is blank, the primary value is reused. For example, a
                // primary value "a.com" with the second field left as "  " sends "a.com" twice.
                val secondaryInput =
                    if (secondaryInputText.isNotBlank()) secondaryInputText else primaryInput
                if (isTableRowColumnInputDialog) {
                    val isValidInput = isValidRowColumnsInput()
                    updateTableRowColumsResult(isValidInput)
                } else {
                    // Pattern.matches must match the whole trimmed string. With the pattern
                    // "\\d+", "12" passes and "12a" fails.
                    val isValidInput = patternToValidate?.let { Pattern.matches(it, primaryInput) } ?: true

                    binding.textInputLayoutPrimary.isErrorEnabled = !isValidInput

                    if (isValidInput) {
                        // Image links do not complete here. Completion happens asynchronously in
                        // updateImageStatusInUi, which passes an empty secondary value.
                        if (inputType == "image_link") {
                            // A click while a check is running does nothing.
                            if (!isImageCheckRunning) {
                                isImageCheckRunning = true
                                validateUrlSourceForImage(primaryInput)
                            }
                        } else {
                            binding.textInputLayoutPrimary.error = null
                            onCompletionListener?.invoke(
                                inputType,
                                primaryInput,
                                secondaryInput
                            )
                            dismiss()
                        }
                    } else {
                        binding.textInputLayoutPrimary.error = errorMessage
                    }
                }
            }
            // Blocks screenshots and screen recording of this dialog's window. The flag is set
            // again on each resume and is never cleared here.
            if (isNeedToRestrictScreenCaptureOption) {
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }
        }
    }

    private fun readArguments() {
        // Read first, because the table dialog only needs the title and the two restriction flags
        // before returning early.
        isTableRowColumnInputDialog = arguments?.getBoolean(TABLE_ROW_COLUMN_INPUT) ?: false
        title = arguments?.getString(TITLE)
            ?: throw IllegalArgumentException("Dialog title cannot be null.")
        isNeedToRestrictCopyPaste =
            arguments?.getBoolean(IS_NEED_TO_RESTRICT_COPY_PASTE_OPTION) ?: false
        isNeedToRestrictScreenCaptureOption =
            arguments?.getBoolean(IS_NEED_TO_RESTRICT_SCREEN_RESTRICTION_OPTION)
                ?: false
        if (isTableRowColumnInputDialog) return
        inputType = arguments?.getString(INPUT_TYPE)
            ?: throw IllegalArgumentException("Input type cannot be null.")
        message = arguments?.getString(MESSAGE)
            ?: throw IllegalArgumentException("Dialog message cannot be null.")
        patternToValidate = arguments?.getString(PATTERN_TO_VALIDATE)
        errorMessage = arguments?.getString(ERROR_MESSAGE)
        helperText = arguments?.getString(HELPER_TEXT)
    }

    private fun getTextInputLayout(hintText: String, helperText: String?) {
        binding.textInputLayoutPrimary.apply {
            hint = hintText
            // The helper line is shown only when a helper text was supplied.
            isHelperTextEnabled = helperText != null
            this.helperText = helperText
        }
        // Image links use only the primary field, so the second field is hidden.
        if (inputType == "image_link") {
            binding.textInputLayoutSecondary.visibility = View.GONE
        } else {
            binding.textInputLayoutSecondary.apply {
                hint = context.getString(R.string.text)
                isHelperTextEnabled = true
                this.helperText = context.getString(R.string.optional_field_message)
                visibility = View.VISIBLE
            }
        }
    }

    private fun getTableRowColumnCountInputDialogView() {
        binding.textInputLayoutPrimary.apply {
            hint = context.getString(R.string.rich_text_table_row_title)
            isHelperTextEnabled = false
        }
        binding.textInputLayoutSecondary.apply {
            hint = context.getString(R.string.rich_text_table_columns_title)
            isHelperTextEnabled = false
        }

        // filters += adds the one-character limit to the existing filters. Each count is therefore
        // a single character, and validation rejects "0", which leaves 1 to 9.
        binding.editTextPrimary.inputType = InputType.TYPE_CLASS_NUMBER
        binding.editTextPrimary.filters += InputFilter.LengthFilter(1)

        binding.editTextSecondary.inputType = InputType.TYPE_CLASS_NUMBER
        binding.editTextSecondary.filters += InputFilter.LengthFilter(1)
    }

    /**
     * Rejects an empty or "0" row or column string. The check runs only when the dialog is an
     * AlertDialog, which onCreateDialog always returns; otherwise the result is true.
     */
    private fun isValidRowColumnsInput(): Boolean {
        if (dialog is AlertDialog) {
            val rowStr = binding.editTextPrimary.text.toString().trim()
            val columnStr = binding.editTextSecondary.text.toString().trim()
            if (rowStr == "" || rowStr == "0" || columnStr == "" || columnStr == "0") {
                return false
            }
        }
        return true
    }

    /**
     * On success it dismisses first and then passes the parsed counts. On failure it sets each
     * field's error independently. For example, row "3" and column "0" clear the row error and
     * show the column error.
     */
    private fun updateTableRowColumsResult(isValidInput: Boolean) {
        val rowStr = binding.editTextPrimary.text.toString().trim()
        val columnStr = binding.editTextSecondary.text.toString().trim()

        if (isValidInput) {
            binding.textInputLayoutPrimary.isErrorEnabled = false
            binding.textInputLayoutSecondary.isErrorEnabled = false
            dismiss()
            onTableRowColumnPickedListener?.invoke(
                rowStr.toInt(),
                columnStr.toInt()
            )
        } else {
            // Recomputed per field, because isValidInput only says that at least one field failed.
            val isValidRows = rowStr.isNotBlank() && rowStr != "0"
            binding.textInputLayoutPrimary.apply {
                isErrorEnabled = !isValidRows
                error = if (isValidRows) null
                else context.getString(R.string.rich_text_editor_table_rows_error_message)
            }
            val isValidColumns = columnStr.isNotBlank() && columnStr != "0"
            binding.textInputLayoutSecondary.apply {
                isErrorEnabled = !isValidColumns
                error = if (!isValidColumns)
                    context.getString(R.string.rich_text_editor_table_columns_error_message)
                else null
            }
        }
    }

    /**
     * Runs the network check on a new single-thread executor, because opening a connection is not
     * allowed on the main thread. View updates are posted back through runOnMainThread.
     */
    private fun validateUrlSourceForImage(url: String) {
        Executors.newSingleThreadExecutor().execute {
            // Shows the loading indicator and clears any earlier error while the check runs.
            runOnMainThread {
                binding.layLoading.visibility = View.VISIBLE
                binding.textInputLayoutPrimary.isErrorEnabled = false
                binding.textInputLayoutPrimary.error = null
            }
            try {
                // getHeaderField triggers the connection itself. A malformed string such as "abc"
                // makes the URL constructor throw, and the catch below handles it.
                val connection = URL(url).openConnection()
                val contentType = connection.getHeaderField("Content-Type")
                // Only the prefix is tested, so "image/png; charset=x" counts as an image. A
                // missing header does not.
                val responseIsImage = contentType != null && contentType.startsWith("image/")
                updateImageStatusInUi(url, responseIsImage)
            } catch (e: Exception) {
                updateImageStatusInUi(url, false)
            }
        }
    }

    // Skips the block when the view has already been destroyed.
    private fun runOnMainThread(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            if (_binding == null) return@post
            block()
        }
    }

    /**
     * The whole update runs on the main thread. If the view is already gone, it is skipped,
     * including the flag reset. On success the listener receives the URL and an empty secondary
     * value, and then the dialog closes.
     */
    private fun updateImageStatusInUi(url: String, isImage: Boolean) {
        runOnMainThread {
            isImageCheckRunning = false
            binding.layLoading.visibility = View.GONE
            if (isImage) {
                binding.textInputLayoutPrimary.isErrorEnabled = false
                binding.textInputLayoutPrimary.error = null
                onCompletionListener?.invoke(inputType, url, "")
                dismiss()
            } else {
                // On failure the dialog stays open with an error, so the user can edit the link
                // and press OK again.
                binding.textInputLayoutPrimary.isErrorEnabled = true
                binding.textInputLayoutPrimary.error = getString(R.string.rte_no_image_found_in_url)
            }
        }
    }

    /**
     * Used only in text-input mode. Call it before the user can press OK, because a null listener
     * makes completion silently do nothing.
     */
    fun setOnCompletionListener(listener: (inputType: String, primaryInput: String, secondaryInput: String) -> Unit) {
        onCompletionListener = listener
    }

    /**
     * Used only by the table dialog. It receives the parsed row and column counts.
     */
    fun setOnTableRowColumnPickerListener(listener: (rowCounts: Int, columnCounts: Int) -> Unit) {
        onTableRowColumnPickedListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, posted main-thread blocks see null and skip their work.
        _binding = null
    }

    companion object {
        private const val TITLE = "title"
        private const val MESSAGE = "message"
        private const val INPUT_TYPE = "input_type"
        private const val PATTERN_TO_VALIDATE = "pattern_to_validate"
        private const val ERROR_MESSAGE = "error_message"
        private const val HELPER_TEXT = "helper_text"
        private const val TABLE_ROW_COLUMN_INPUT = "table_row_column_input"
        private const val IS_NEED_TO_RESTRICT_COPY_PASTE_OPTION =
            "is_need_to_restrict_copy_paste_option"
        private const val IS_NEED_TO_RESTRICT_SCREEN_RESTRICTION_OPTION =
            "is_need_to_restrict_screen_restriction_option"

        /**
         * Null pattern, error and helper values are stored as null and read back as null.
         * TABLE_ROW_COLUMN_INPUT is not stored, so readArguments treats the dialog as text input.
         */
        fun newInstance(
            inputType: String,
            title: String,
            message: String,
            patternToValidate: String?,
            errorMessage: String?,
            helperText: String? = null,
            isNeedToRestrictCopyPasteOption: Boolean,
            isNeedToRestrictScreenCaptureOption: Boolean
        ): MEMRichTextEditorInputDialogFragment {
            val fragment = MEMRichTextEditorInputDialogFragment()

            val bundle = Bundle().apply {
                putString(INPUT_TYPE, inputType)
                putString(TITLE, title)
                putString(MESSAGE, message)
                putString(PATTERN_TO_VALIDATE, patternToValidate)
                putString(ERROR_MESSAGE, errorMessage)
                putString(HELPER_TEXT, helperText)
                putBoolean(IS_NEED_TO_RESTRICT_COPY_PASTE_OPTION, isNeedToRestrictCopyPasteOption)
                putBoolean(
                    IS_NEED_TO_RESTRICT_SCREEN_RESTRICTION_OPTION,
                    isNeedToRestrictScreenCaptureOption
                )
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Stores only the mode flag, the title and the two restriction flags. The input type and
         * message are absent, which works because readArguments returns before reading them in
         * this mode.
         */
        fun createTableRowColumnDialog(
            dialogTitle: String,
            isNeedToRestrictCopyPasteOption: Boolean = false,
            isNeedToRestrictScreenCaptureOption: Boolean
        ): MEMRichTextEditorInputDialogFragment {
            val fragment = MEMRichTextEditorInputDialogFragment()

            val bundle = Bundle().apply {
                putBoolean(TABLE_ROW_COLUMN_INPUT, true)
                putString(TITLE, dialogTitle)
                putBoolean(IS_NEED_TO_RESTRICT_COPY_PASTE_OPTION, isNeedToRestrictCopyPasteOption)
                putBoolean(
                    IS_NEED_TO_RESTRICT_SCREEN_RESTRICTION_OPTION,
                    isNeedToRestrictScreenCaptureOption
                )
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
