package com.fensaza.views.richtext

/**
 * These are string keys for passing editor options and dialog arguments; each value has to stay
 * the same wherever it is written and read.
 */
object Constants {
    /**
     * Input string to be shown on editor field by default, can be html or normal plain text string
     */
    const val INPUT_STRING : String = "input_string"

    /**
     * Saved input string after reverse initialisation of the editor
     */
    const val HTML_STRING : String = "html_string_from_save_state"
    /**
     * Passing this flag as true or false toggles the text editable state
     */
    const val IS_CONTENT_EDITABLE : String = "is_editable"

    /**
     * Whether to show the alpha slider
     */
    const val SHOW_ALPHA_SLIDER : String = "show_alpha_slider"

    /**
     * Setting this attribute to @true can restrict user to perform screen capture options
     */
    const val IS_NEED_TO_RESTRICT_SCREEN_CAPTURE_OPTION : String = "is_need_to_restrict_screen_restriction_option"

    /**
     * Setting this attribute to @true can restrict user to perform copy paste options
     */
    const val IS_NEED_TO_RESTRICT_COPY_PASTE_OPTION : String = "is_need_to_restrict_copy_paste_option"

    /**
     * Constant for html dialog title
     */
    const val DIALOG_TITLE : String = "title"

    /**
     * Constant for html dialog message
     */
    const val DIALOG_MESSAGE : String = "message"

    /**
     * Constant for table row column input dialog
     */
    const val TABLE_ROW_COLUMN_INPUT_DIALOG:String = "table_row_column_input"

    /**
     * Constant for  image/hyperlink input type
     */
    const val INPUT_TYPE_IMAGE_FROM_URL:String = "image_link"

    /**
     * Constant for  hyperlink/mailto input type
     */
    const val INPUT_TYPE_HYPER_LINK:String = "hyper_link"

    /**
     * Constant for mail to hyperlink
     */
    const val INPUT_TYPE_MAIL_TO:String = "mail_to"

    /**
     * This key holds one of the INPUT_TYPE_* values.
     */
    const val INPUT_TYPE : String = "input_type"

    /**
     * Error Message to be shown in text input layout as error message
     */
    const val ERROR_MESSAGE : String = "error_message"

    /**
     * Helper text to be shown in text input layout as helper message
     */
    const val HELPER_TEXT : String = "helper_text"

    /**
     * Pattern to validate the input in text input layout
     */
    const val PATTERN_TO_VALIDATE : String = "pattern_to_validate"

    /**
     * Support for showing  camera and gallery icon to upload picture from camera or gallery to the html body
     */
    const val INLINE_IMAGE_UPLOAD_SUPPORTED : String = "inline_image_upload_supported"
}
