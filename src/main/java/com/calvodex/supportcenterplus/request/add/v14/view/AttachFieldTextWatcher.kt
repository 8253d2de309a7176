/*
 * Binds a text input so that every text change writes the field's current text into the activity's
 * form state and then refreshes the input's inline error. Only non-blank text is wrapped as form
 * data.
 */
package com.calvodex.supportcenterplus.request.add.v14.view

import android.text.Editable
import android.text.TextWatcher
import com.calvodex.supportcenterplus.databinding.LayoutTextInputLayoutBinding
import com.calvodex.supportcenterplus.request.add.v14.model.RequestDetailsUIModel
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormData

internal suspend fun AddRequestActivity.attachFieldTextWatcher(
    binding: LayoutTextInputLayoutBinding,
    fieldKey: String,
    fieldDetails: RequestDetailsUIModel
) {

    binding.root.editText?.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(text: Editable?) {}

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // Example: "abc" stores value "abc". "  " passes this length check but is blank, so it
            // passes null. "" takes the else branch, which omits requestFormData.
            if((text?.length ?: 0) > 0) {
                updateValuesInForm(
                    key = fieldKey,
                    requestFormData = if (text.isNullOrBlank()) {
                        null
                    } else {
                        RequestFormData(value = text.toString())
                    },
                    keepStoredData = true,
                    showRedirectionConfirmationAlert = true
                )
            } else {
                updateValuesInForm(
                    key = fieldKey,
                    keepStoredData = true,
                    showRedirectionConfirmationAlert = true
                )
            }
        // Runs after the store update on every change, including clearing, so the error reflects
        // the new text.
        binding.root.editText?.error = getEditTextAlert(
            fieldKey,
            binding.root.hint,
            text,
            fieldDetails.fieldMetaInfo
            )
        }
    })
}
