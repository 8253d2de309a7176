/*
 * Dialog fragment that collects rich text editor input in one of two modes, chosen by its
 * arguments. Text mode has a primary field checked against an optional regex and an optional
 * secondary field; table mode asks for row and column counts. The factory methods pack the mode
 * and texts into the arguments Bundle, and onCreate reads them back. onCreateDialog inflates the
 * binding and sets up the fields for the mode, and onResume replaces the OK button's handler so
 * that invalid input keeps the dialog open. Valid input dismisses the dialog and then invokes the
 * listener for that mode.
 */
package com.calvodex.supportcenterplus.richtexteditor

import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.base.BaseDialogFragment
import com.calvodex.supportcenterplus.databinding.DialogRichTextEditorInputFieldsBinding
import java.util.regex.Pattern

class RichTextEditorInputDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * Bundle keys shared by the factory methods and readArguments; a key renamed in one place
         * must be renamed in the other.
         */
        private const val INPUT_TYPE = "input_type"
        private const val DIALOG_TITLE = "title"
        private const val DIALOG_MESSAGE = "message"
        private const val PATTERN_TO_VALIDATE = "pattern_to_validate"
        private const val ERROR_MESSAGE = "error_message"
        private const val HELPER_TEXT = "helper_text"
        private const val TABLE_ROW_COLUMN_INPUT_DIALOG = "table_row_column_input"

        /**
         * Builds a text-mode dialog. inputType is handed back unchanged to the completion
         * listener, and "image_link" hides the secondary field. A null patternToValidate accepts
         * any input, and errorMessage is shown under the primary field when the pattern does not
         * match.
         */
        fun newInstance(
            inputType: String,
            title: String,
            message: String,
            patternToValidate: String?,
            errorMessage: String?,
            helperText: String? = null
        ): RichTextEditorInputDialogFragment {
            return RichTextEditorInputDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(INPUT_TYPE, inputType)
                    putString(DIALOG_TITLE, title)
                    putString(DIALOG_MESSAGE, message)
                    putString(PATTERN_TO_VALIDATE, patternToValidate)
                    putString(ERROR_MESSAGE, errorMessage)
                    putString(HELPER_TEXT, helperText)
                }
            }
        }

        /**
         * Builds a table-mode dialog that stores only the flag and the title. readArguments must
         * therefore return before it reads the text-mode keys, whose absence would throw.
         */
        fun createTableRowColumnDialog(dialogTitle: String): RichTextEditorInputDialogFragment {
            return RichTextEditorInputDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(TABLE_ROW_COLUMN_INPUT_DIALOG, true)
                    putString(DIALOG_TITLE, dialogTitle)
                }
            }
        }

    }

    /**
     * Receives the input type, the trimmed primary text and the secondary text, which falls back
     * to the primary text when blank.
     */
    private var onCompletionListener: ((inputType: String, primaryValue: String, secondaryValue: String) -> Unit)? =
        null
    /**
     * Receives row and column counts parsed from the two single-digit fields.
     */
    private var onTableRowColumnPickedListener: ((rowCount: Int, columnCount: Int) -> Unit)? = null
    /**
     * The binding is held only from onCreateDialog to onDestroyView; the accessor below throws
     * outside that window.
     */
    private var _richTextEditorInputFieldsBinding: DialogRichTextEditorInputFieldsBinding? = null

    private val richTextEditorInputFieldsBinding: DialogRichTextEditorInputFieldsBinding
        get() = _richTextEditorInputFieldsBinding!!

    private var isTableRowColumnInputDialog = false
    /**
     * inputType and message are assigned only in text mode; in table mode they stay uninitialized
     * and must not be read.
     */
    private lateinit var inputType: String
    private lateinit var title: String
    private lateinit var message: String
    private var patternToValidate: String? = null
    private var errorMessage: String? = null
    private var helperText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, 0)
        // Arguments are read here so the title and mode flag are set before onCreateDialog runs.
        readArguments()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _richTextEditorInputFieldsBinding =
            DialogRichTextEditorInputFieldsBinding.inflate(LayoutInflater.from(context), null, false)
        if (isTableRowColumnInputDialog) {
            getTableRowColumnCountInputDialogView()
        } else {
            getTextInputLayout(message, helperText)
        }
        // The positive button gets a null listener here because AlertDialog's own click handling
        // would always dismiss the dialog; the validating handler is attached in onResume.
        return AlertDialog.Builder(requireContext(), R.style.AppTheme_Dialog)
            .setTitle(title)
            .setView(richTextEditorInputFieldsBinding.root)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    override fun onResume() {
        super.onResume()
        // we need to override positive button's onClick method to decide whether to dismiss dialog on input validation failure
        val dialog = dialog
        if (dialog is AlertDialog) {
            // The button exists by now because DialogFragment shows its dialog in onStart; setting
            // the listener again on a later resume simply replaces it.
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setOnClickListener {
                val primary =
                    richTextEditorInputFieldsBinding.editTextPrimary.text.toString().trim()
                var secondary =
                    richTextEditorInputFieldsBinding.editTextSecondary.text.toString().trim()
                // For example, primary "abc" with a blank secondary field yields the pair ("abc",
                // "abc").
                if (secondary.isBlank()) {
                    secondary = primary
                }
                // if it is a table column counter dialog, we doesn't need to perform pattern
                // validation, just check the number of inputs given by the user
                if (isTableRowColumnInputDialog) {
                    val isValidInput = isValidRowColumnsInput()
                    updateTableRowColumsResult(isValidInput)
                } else {
                    // Pattern.matches requires the whole trimmed primary text to match. For
                    // example, "\\d+" accepts "42" but rejects "42a".
                    val regex = patternToValidate
                    val isValid = regex?.let {
                        Pattern.matches(regex, primary)
                    } ?: true
                    richTextEditorInputFieldsBinding.textInputLayoutPrimary.isErrorEnabled =
                        !isValid
                    if (isValid) {
                        richTextEditorInputFieldsBinding.textInputLayoutPrimary.error = null
                        // The dialog is dismissed before the listener runs, so the listener is
                        // called while the dialog is already closing.
                        dismiss()
                        onCompletionListener?.invoke(inputType, primary, secondary)
                    } else {
                        // The dialog stays open so the user can correct the primary field.
                        richTextEditorInputFieldsBinding.textInputLayoutPrimary.error =
                            errorMessage
                    }

                }
            }
        }
    }

    private fun readArguments() {
        // A missing flag reads as false, so arguments from newInstance select text mode.
        isTableRowColumnInputDialog =
            arguments?.getBoolean(TABLE_ROW_COLUMN_INPUT_DIALOG) ?: false
        // The title is required in both modes.
        title =
            arguments?.getString(DIALOG_TITLE)
                ?: throw IllegalArgumentException("Dialog title cannot be null.")
        if (isTableRowColumnInputDialog) {
            return
        }
        inputType =
            arguments?.getString(INPUT_TYPE)
                ?: throw IllegalArgumentException("Input type cannot be null.")
        message =
            arguments?.getString(DIALOG_MESSAGE)
                ?: throw IllegalArgumentException("Dialog message cannot be null.")
        // Optional values stay null when the caller passed null or nothing.
        patternToValidate = arguments?.getString(PATTERN_TO_VALIDATE)
        errorMessage = arguments?.getString(ERROR_MESSAGE)
        helperText = arguments?.getString(HELPER_TEXT)
    }

    /**
     * Sets up text mode: the message becomes the primary hint, and helper text is enabled only
     * when it was supplied.
     */
    private fun getTextInputLayout(hintText: String, helperText: String?) {
        richTextEditorInputFieldsBinding.textInputLayoutPrimary.apply {
            hint = hintText
            isHelperTextEnabled = helperText != null
            this.helperText = helperText
        }
        if (inputType == "image_link") {
            // for image links secondary input field is not used.
            richTextEditorInputFieldsBinding.textInputLayoutSecondary.visibility = View.GONE
        } else {
            // Any input type other than "image_link" shows the secondary field as optional text; a
            // blank value falls back to the primary value on submit.
            richTextEditorInputFieldsBinding.textInputLayoutSecondary.apply {
                hint = context.getString(R.string.scp_mobile_rte_text)
                isHelperTextEnabled = true
                this.helperText =
                    context.getString(R.string.scp_mobile_rte_optional_field_message)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sets up table mode: both fields accept numbers only, and an appended length filter keeps
     * each to one character, so each count is a single digit.
     */
    private fun getTableRowColumnCountInputDialogView() {
        richTextEditorInputFieldsBinding.textInputLayoutPrimary.apply {
            hint = requireContext().getString(R.string.scp_mobile_rte_rich_text_table_row_title)
            isHelperTextEnabled = false
        }
        richTextEditorInputFieldsBinding.textInputLayoutSecondary.apply {
            hint =
                requireContext().getString(R.string.scp_mobile_rte_rich_text_table_columns_title)
            isHelperTextEnabled = false
        }
        richTextEditorInputFieldsBinding.editTextPrimary.apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            filters += InputFilter.LengthFilter(1)
        }
        richTextEditorInputFieldsBinding.editTextSecondary.apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            filters += InputFilter.LengthFilter(1)
        }
    }

    /**
     * Input is valid when both trimmed fields are non-empty and not "0". For example, rows "3"
     * with columns "0" fails. The non-AlertDialog branch returns true; the only caller already
     * runs inside an AlertDialog check.
     */
    private fun isValidRowColumnsInput(): Boolean {
        if (dialog is AlertDialog) {
            val rows = richTextEditorInputFieldsBinding.editTextPrimary.text.toString().trim()
            val columns = richTextEditorInputFieldsBinding.editTextSecondary.text.toString().trim()
            return !(rows.isEmpty()
                    || "0" == rows
                    || columns.isEmpty()
                    || "0" == columns)
        }
        return true
    }

    private fun updateTableRowColumsResult(isValidInput: Boolean) {
        val dialog = dialog as AlertDialog
        val rows =
            richTextEditorInputFieldsBinding.editTextPrimary.text.toString().trim()
        val columns =
            richTextEditorInputFieldsBinding.editTextSecondary.text.toString().trim()
        // Both fields are non-empty and non-zero here, so each toInt parses a one-digit number.
        if (isValidInput) {
            richTextEditorInputFieldsBinding.textInputLayoutPrimary.isErrorEnabled = false
            richTextEditorInputFieldsBinding.textInputLayoutSecondary.isErrorEnabled = false
            dismiss()
            onTableRowColumnPickedListener?.invoke(rows.toInt(), columns.toInt())
        } else {
            // Each field gets its own error, using the same rule as isValidRowColumnsInput. For
            // example, rows "" with columns "4" flags only the rows field.
            richTextEditorInputFieldsBinding.textInputLayoutPrimary.isErrorEnabled =
                !(rows.isNotBlank() && "0" != rows)
            richTextEditorInputFieldsBinding.textInputLayoutPrimary.error =
                if (!(rows.isNotBlank() && "0" != rows)) {
                    richTextEditorInputFieldsBinding.textInputLayoutPrimary.context.getString(R.string.scp_mobile_rte_rich_text_editor_table_rows_error_message)
                } else {
                    null
                }
            richTextEditorInputFieldsBinding.textInputLayoutSecondary.isErrorEnabled =
                !(columns.isNotBlank() && "0" != columns)
            richTextEditorInputFieldsBinding.textInputLayoutSecondary.error =
                if (!(columns.isNotBlank() && "0" != columns)) {
                    richTextEditorInputFieldsBinding.textInputLayoutSecondary.context.getString(R.string.scp_mobile_rte_rich_text_editor_table_columns_error_message)
                } else {
                    null
                }
        }
    }

    /**
     * Listeners are plain fields, not arguments, so a recreated fragment has none until the caller
     * sets them again.
     */
    fun setOnCompletionListener(listener: (inputType: String, primaryValue: String, secondaryValue: String) -> Unit) {
        onCompletionListener = listener
    }

    fun setOnTableRowColumnPickerListener(listener: (rowCount: Int, columnCount: Int) -> Unit) {
        onTableRowColumnPickedListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view; any later use of the accessor throws.
        _richTextEditorInputFieldsBinding = null
    }

}
