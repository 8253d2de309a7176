/*
 * Rejects minute values above 59 on the worklog add screen. A larger value shows a popup and
 * resets the field to 0. Any other value, including an empty field, makes the activity revalidate
 * the minutes.
 */
package com.calvodex.supportcenterplus.worklog.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.calvodex.supportcenterplus.R

class MinutesTextWatcher(private val editTextMinutes: TextInputEditText,private val activity: WorklogAddActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if(editTextMinutes.text.toString() != "" && editTextMinutes.text.toString().toInt() > 59) {
            activity.let {
                val menu = activity.getString(R.string.scp_mobile_time_entry_enter_valid_value)
                activity.showMessagePopUp(menu)
                // Setting the text fires afterTextChanged again, and "0" passes the check, so that
                // second pass ends in validateMinutes.
                editTextMinutes.setText("0", TextView.BufferType.EDITABLE)
            }
        }
        else activity.validateMinutes()
    }

}
