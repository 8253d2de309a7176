/*
 * Shows the fields of a request template as rows of a RecyclerView form and gathers what the user
 * enters into inputData, the map that forms the body of an add or edit request. swapDataSet loads
 * the rows. getItemViewType sorts each row into a header, an editable field or an empty slot, and
 * onBindViewHolder resets a recycled row before drawAppropriateInputItem sets it up by its
 * displayType. Typing, chooser sheets, chips, the date picker and the status comment dialog all
 * write back the same way: first into the row's defaultValue, then through constructInputData into
 * inputData, where user-defined fields are nested under "udf_fields". Some fields depend on
 * others: a new site or group clears the technician, and a new category or subcategory clears the
 * item below it. Choosing a requester can clear the product.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.OnTouchListener
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.supportcenterplus.AppDelegate.Companion.getAppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemAddRequestTechnicianBinding
import com.calvodex.supportcenterplus.databinding.ListItemEmptyBinding
import com.calvodex.supportcenterplus.databinding.ListItemTextViewBinding
import com.calvodex.supportcenterplus.request.add.v11.model.RequestTemplateDataSet
import com.calvodex.supportcenterplus.request.listing.view.RequestStatusCommentDialog
import com.calvodex.supportcenterplus.utils.Constants
import com.calvodex.supportcenterplus.utils.SCPContentObject
import com.calvodex.supportcenterplus.utils.SCPDateObject
import com.calvodex.supportcenterplus.utils.SCPObject
import com.calvodex.supportcenterplus.utils.SCPUtil
import com.calvodex.supportcenterplus.utils.getItemInputData
import com.calvodex.supportcenterplus.utils.getSearchInputData
import com.calvodex.supportcenterplus.utils.getSubCategoryInputData
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Acts as adapter for RequestAdd Screen
 *
 * @property context
 * @property templateId
 * @property requestId - Empty when a request is being added. Otherwise, it holds the id of the edited request
 */
class RequestAddAdapter(private val context: RequestAddActivity, private val templateId: String, private val requestId: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; NORMAL has no
     * branch of its own there and reaches the else branch.
     */
    companion object {
        const val EMPTY = 0
        const val HEADER = 1
        const val NORMAL = 2
    }

    /**
     * Rows in display order, and every adapter position indexes this list. Each row's defaultValue
     * holds the value shown on screen. Binds and callbacks change it in place, so a value survives
     * when its row scrolls away and is rebound.
     */
    internal var dataSet: MutableList<RequestTemplateDataSet> = ArrayList()
    /**
     * The request payload, keyed by each row's jsonKey. User-defined fields go into a nested
     * HashMap under "udf_fields". The status dialog adds closure_info, is_fcr, close_without_notif
     * or status_change_comments, and requesterCallback adds "account".
     */
    val inputData: HashMap<String, Any?> = HashMap()
    /**
     * The status name seen on the first bind of the status row. It is filled only while empty, so
     * later picks do not replace it. Choosing this status again removes the status-comment extras
     * from inputData.
     */
    var initialStatus: String = ""
    /**
     * Starts as "0". requesterCallback replaces it with the chosen requester's account id, and it
     * is passed to the requester chooser and used to build the product URL in openSearchFragment.
     */
    var accountId: String = "0"
    /**
     * All chooser sheets are shown under this one tag. Each touch handler looks the tag up and
     * opens nothing while a sheet is already added, so a double tap cannot stack two sheets. The
     * status comment dialog uses its own tag, "status_dialog".
     */
    val tag = "add_request_bottom_sheet"

    /**
     * Replaces the whole payload with the values of an existing request; null leaves the map as it
     * is. Because the map is cleared first, anything bound rows already wrote through
     * constructInputData is dropped. Rows bound before this call therefore lose their entries
     * until they are bound again or edited.
     */
    fun addRequestInputData(request: Map<String, Any>?) {
        if (request != null) {
            inputData.clear()
            inputData.putAll(request)
        }
    }

    /**
     * A non-null headerString makes a header row, and the marker "-1" is rewritten in place to an
     * empty string so the header shows no text. The description row is recognised by its jsonKey
     * matching the lowercased description label, and it becomes EMPTY along with any row that has
     * no displayType. Its value can still be set through updateDescription.
     */
    override fun getItemViewType(position: Int): Int {
        // Check for HEADER
        if (dataSet[position].headerString != null) {
            if (dataSet[position].headerString == "-1") {
                dataSet[position].headerString = ""
            }
            return HEADER
        } else if (dataSet[position].jsonKey != context.getString(R.string.scp_mobile_general_description).lowercase(Locale.ROOT) && dataSet[position].displayType != null) {
            return NORMAL
        }
        return EMPTY
    }

    /**
     * Headers and empty slots get their own small layouts; every other view type gets the full
     * field layout held by ViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            HEADER -> {
                val binding = ListItemTextViewBinding.inflate(layoutInflater, parent, false)
                HeaderViewHolder(binding)
            }
            EMPTY -> {
                val binding = ListItemEmptyBinding.inflate(layoutInflater, parent, false)
                EmptyViewHolder(binding)
            }
            else -> {
                val binding = ListItemAddRequestTechnicianBinding.inflate(layoutInflater, parent, false)
                ViewHolder(binding)
            }

        }
    }

    override fun getItemCount() = dataSet.size

    /**
     * Headers show only their text and EmptyViewHolder rows bind nothing. Positions are read from
     * bindingAdapterPosition so the lookup matches the row this holder currently shows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.context
        when (holder) {
            is HeaderViewHolder -> {
                holder.textView.text = dataSet[holder.bindingAdapterPosition].headerString
            }
            is ViewHolder -> {
                if (holder.itemViewType != EMPTY) {
                    // prepareLayout has to run first. Holders are recycled, so the editor may
                    // still carry the listeners, filters, input type and error of a field drawn
                    // earlier.
                    prepareLayout(holder)
                    drawAppropriateInputItem(holder, holder.bindingAdapterPosition)
                }
            }
        }
    }

    /**
     * Hides the optional views and puts the shared editor back to a plain, enabled, unlimited text
     * box with no listeners and no error. The branch chosen in drawAppropriateInputItem then turns
     * on only what its field type needs.
     */
    private fun prepareLayout(holder: ViewHolder) {
        holder.textView.visibility = GONE
        holder.titleView.visibility = GONE
        holder.isMandatoryView.visibility = GONE
        holder.multiSelectListItemsLayout.visibility = GONE
        holder.multiSelect.visibility = GONE
        holder.helperTextView.visibility = GONE
        holder.contentEditText.apply {
            isEnabled = true
            inputType = InputType.TYPE_CLASS_TEXT
            maxLines = Integer.MAX_VALUE
            // An empty filter array drops any LengthFilter left by a text or number field shown
            // earlier in this holder.
            filters = arrayOf()
            setOnEditorActionListener(null)
            setOnTouchListener(null as OnTouchListener?)
            // Removing the old watcher before a new one is added keeps a recycled editor from
            // writing this row's text into the row it showed before. setText during the new bind
            // would otherwise set off the stale watcher.
            removeTextChangedListener(holder.textWatcher)
        }
        holder.textInputLayout.apply {
            isErrorEnabled = false
            error = null
        }
    }

    /**
     * A null list is ignored and keeps the current rows. Otherwise the rows are copied into
     * dataSet and every row is rebound, which also writes each field's default into inputData
     * again.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun swapDataSet(newDataSet: List<RequestTemplateDataSet>?) {
        newDataSet?.apply {
            dataSet.clear()
            dataSet.addAll(this)
            notifyDataSetChanged()
        }
    }

    /**
     * Used for the description row, which is EMPTY in the list and so has no editor here. It
     * updates the row and the payload but does not notify the adapter.
     */
    fun updateDescription(description: String, position: Int) {
        val dataItem = dataSet[position]
        dataItem.defaultValue = description
        constructInputData(dataItem.jsonKey, description, dataItem.isUDF)
    }

    /**
     * Writes the row's current value into inputData before anything else, so every bound field
     * with a displayType is in the payload even if the user never touches it. The field type is
     * then matched by substring against the branches in order, and the first match wins; "Multi
     * Line", for example, takes the text branch. A type matching no branch keeps only the reset
     * done by prepareLayout.
     */
    private fun drawAppropriateInputItem(holder: ViewHolder, position: Int) {
        val dataItem = dataSet[position]
        val defaultValue = dataItem.defaultValue
        val type = dataItem.displayType
        val jsonKey = dataItem.jsonKey
        val isUdf = dataItem.isUDF
        // Records the status as it was when the form first showed it. The status chooser later
        // compares picks against this name.
        if (dataItem.displayName == context.getString(R.string.scp_mobile_request_status) && defaultValue is SCPObject && initialStatus == "") {
            initialStatus = defaultValue.name
        }
        // MultiSelect and CheckBox rows pass the multi-select flag. With it, constructInputData
        // clears a null value as "" when editing and removes the key when adding, instead of
        // storing null.
        if (type?.contains("MultiSelect") == true || type?.contains("CheckBox") == true) {
            constructInputData(jsonKey, defaultValue, isUdf, true)
        } else if (type != null) {
            constructInputData(jsonKey, defaultValue, isUdf, false)
        }
        when {
            // Free text, multi-line text and the notify-emails field share one editable text
            // setup.
            type?.contains("Single Line", ignoreCase = true) == true ||
                    type?.contains("Multi Line", ignoreCase = true) == true ||
                    type.equals("email_ids_to_notify", ignoreCase = true) -> {
                holder.contentEditText.apply {
                    isCursorVisible = true
                    setEditorActionListener()
                    setSingleLine(type?.contains("Single Line", ignoreCase = true) == true)
                    // Single Line gives a one-line text keyboard. Multi Line and the emails field
                    // allow line breaks, and Multi Line grows to at most 5 lines.
                    inputType =
                        if (type?.contains("Single Line", ignoreCase = true)!!) {
                            InputType.TYPE_CLASS_TEXT
                        } else {
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                        }
                    imeOptions = EditorInfo.IME_ACTION_NEXT
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    if (type?.contains("Multi Line", ignoreCase = true)!!) {
                        maxLines = 5
                    }
                    // Every change clears the error shown on the row and stores the text as a
                    // String, both in the row and in the payload.
                    holder.textWatcher = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            //Needed this empty method to satisfy the formal structure of TextWatcher
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            holder.textInputLayout.isErrorEnabled = false
                            holder.textInputLayout.error = null
                            dataItem.defaultValue = s.toString()
                            constructInputData(jsonKey, s.toString(), isUdf)
                        }

                        override fun afterTextChanged(s: Editable?) {
                            //Needed this empty method to satisfy the formal structure of TextWatcher
                        }
                    }
                    // The watcher is attached before setText, so filling in the default on the
                    // next lines also passes it through onTextChanged into inputData.
                    addTextChangedListener(holder.textWatcher)
                    setOnClickListener {}
                    setText(defaultValue.getDefaultValueString())
                    // Mandatory fields get " *" after their label. Every field branch below uses
                    // the same rule.
                    if (dataSet[position].isMandatory) {
                        holder.textInputLayout.hint = dataItem.displayName + " " + "*"
                    } else {
                        holder.textInputLayout.hint = dataItem.displayName
                    }
                    // The emails field shows a hint about comma separation and gets no length
                    // limit. Other text fields are limited to maxLength when the row has one; for
                    // example, a maxLength of 250 turns into LengthFilter(250).
                    if (type.equals("email_ids_to_notify", ignoreCase = true)) {
                        holder.helperTextView.visibility = VISIBLE
                        holder.helperTextView.text = holder.itemView.context.getString(R.string.scp_mobile_request_add_emails_separated_by_comma)
                    } else {
                        val maxLength = dataItem.maxLength
                        maxLength?.also {
                            filters = arrayOf(InputFilter.LengthFilter(it.toInt()))
                        }
                    }
                }
            }
            // Numeric and decimal fields; the watcher's own comment explains how their values are
            // stored.
            type?.contains("Numeric", ignoreCase = true) == true || type?.contains("Decimal", ignoreCase = true) == true -> {
                holder.contentEditText.apply {
                    isCursorVisible = true
                    setEditorActionListener()
                    // Decimal allows a sign and a decimal point, while Numeric accepts only
                    // digits.
                    inputType = if (type?.contains("Decimal", ignoreCase = true)!!) {
                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                    } else InputType.TYPE_CLASS_NUMBER
                    imeOptions = EditorInfo.IME_ACTION_NEXT
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    holder.textWatcher = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            //Needed this empty method to satisfy the formal structure of TextWatcher
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            holder.textInputLayout.isErrorEnabled = false
                            holder.textInputLayout.error = null

                            // An empty box stores null. Any other text is sent as a Double (or
                            // null while it is not yet a number), so "12" becomes 12.0 in the
                            // request body while the row keeps the string "12".
                            if (s.toString().isEmpty()) {
                                dataSet[position].defaultValue = null
                                constructInputData(jsonKey, null, isUdf)
                            } else {
                                dataSet[position].defaultValue = s.toString()
                                constructInputData(jsonKey, s.toString().toDoubleOrNull(), isUdf)
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {
                            //Needed this empty method to satisfy the formal structure of TextWatcher
                        }
                    }
                    addTextChangedListener(holder.textWatcher)
                    // The row's maxLength wins. Without one, Numeric fields allow 19 characters
                    // and Decimal fields 13.
                    val maxLength =
                        dataItem.maxLength?.toInt() ?: if (type?.contains("Numeric", ignoreCase = true)!!) 19 else 13
                    val filterArray = arrayOfNulls<InputFilter>(1)
                    filterArray[0] = InputFilter.LengthFilter(maxLength)
                    filters = filterArray
                    // Set after the watcher is added, so the default is converted and written to
                    // the payload the same way typed text is.
                    setText(defaultValue.getDefaultValueString())
                    if (dataSet[position].isMandatory) {
                        holder.textInputLayout.hint = dataItem.displayName + " " + "*"
                    } else {
                        holder.textInputLayout.hint = dataItem.displayName
                    }
                }
            }
            // Single-choice fields are not typed into. TYPE_NULL keeps the keyboard away, and the
            // text shows the chosen name, a plain String default, or the select prompt.
            type?.contains("Pick List", ignoreCase = true) == true || type?.contains("Radio", ignoreCase = true) == true -> {
                holder.contentEditText.apply {
                    isCursorVisible = false
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    imeOptions = EditorInfo.IME_ACTION_NEXT
                    // This second assignment overrides the one two lines up.
                    // setEditorActionListener checks for TYPE_NULL to find chooser rows when the
                    // user presses Next.
                    inputType = InputType.TYPE_NULL
                    if (defaultValue is SCPObject) {
                        setText(defaultValue.name)
                    } else if (defaultValue is String){
                        setText(defaultValue)
                    } else {
                        setText(R.string.scp_mobile_request_add_select_message)
                    }
                    if (dataSet[position].isMandatory) {
                        holder.textInputLayout.hint = dataItem.displayName + " " + "*"
                    } else {
                        holder.textInputLayout.hint = dataItem.displayName
                    }
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow, 0)
                    // Only the finger-up event opens the chooser, and it is consumed. Other events
                    // return false and go on as normal. The same touch pattern is used by the
                    // multi-select, date and requester branches.
                    setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            holder.textInputLayout.error = null
                            holder.textInputLayout.isErrorEnabled = false
                            requestFocus()
                            val supportFragmentManager = context.supportFragmentManager
                            val supportFragment = supportFragmentManager.findFragmentByTag(tag)

                            // Open Fragments.
                            if (supportFragment == null || !supportFragment.isAdded) {
                                handlePickListChooser(dataItem, holder)
                            }
                            return@setOnTouchListener true
                        }
                        return@setOnTouchListener false
                    }
                }
            }
            // Multi-select, checkbox and asset fields show their choices as removable chips in the
            // Flexbox below the editor. The editor itself shows only a summary line.
            type?.contains("MultiSelect", ignoreCase = true) == true || type.equals("assets", ignoreCase = true) || type?.contains("CheckBox", ignoreCase = true) == true -> {
                holder.contentEditText.apply {
                    isCursorVisible = false
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    imeOptions = EditorInfo.IME_ACTION_NEXT
                    inputType = InputType.TYPE_NULL
                    // A null value becomes an empty ArrayList kept on the row, so the chip close
                    // handler and the chooser can cast it to a list. The payload was already
                    // written as null above.
                    if (dataItem.defaultValue == null) {
                        val listItems: ArrayList<SCPObject> = ArrayList()
                        dataItem.defaultValue = listItems
                        inflateViews(holder, listItems)
                    } else {
                        inflateViews(holder, dataItem.defaultValue as ArrayList<SCPObject>)
                    }
                    if (dataSet[position].isMandatory) {
                        holder.textInputLayout.hint = dataItem.displayName + " " + "*"
                    } else {
                        holder.textInputLayout.hint = dataItem.displayName
                    }
                    holder.multiSelect.visibility = VISIBLE
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow, 0)
                    setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            holder.textInputLayout.error = null
                            holder.textInputLayout.isErrorEnabled = false
                            requestFocus()
                            val supportFragmentManager = context.supportFragmentManager
                            val supportFragment = supportFragmentManager.findFragmentByTag(tag)
                            if (supportFragment == null || !supportFragment.isAdded) {
                                val searchFragment = openSearchFragment(holder)
                                // The sheet starts with the current selection. An empty result is
                                // stored on the row as null, and the chips are rebuilt from a copy
                                // of the result. The payload is then written with the multi-select
                                // flag, so emptying the field clears it the add or edit way.
                                searchFragment.setMultiSelectDataFetchCallback(dataItem.defaultValue as ArrayList<SCPObject>?) {
                                    dataItem.defaultValue = it.ifEmpty { null }
                                    inflateViews(holder, ArrayList(it))
                                    constructInputData(jsonKey, dataItem.defaultValue, isUdf, true)
                                }
                            }
                            return@setOnTouchListener true
                        }
                        return@setOnTouchListener false
                    }
                }
            }
            // Shows the stored display text unless the date's value is "0", which is shown blank.
            // The text seen at bind time is handed to the activity's picker. The chosen date
            // returns through setDateTime, which rebinds this row.
            type?.contains("Date/Time", ignoreCase = true) == true -> {
                holder.contentEditText.apply {
                    inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE or InputType.TYPE_DATETIME_VARIATION_TIME
                    imeOptions = EditorInfo.IME_ACTION_NEXT
                    inputType = InputType.TYPE_NULL
                    isCursorVisible = false
                    var dateValue = ""
                    setText("")
                    if (defaultValue is SCPDateObject) {
                        if (defaultValue.value != "0") {
                            setText(defaultValue.displayValue)
                            dateValue = defaultValue.displayValue
                        }
                    }

                    if (dataSet[position].isMandatory) {
                        holder.textInputLayout.hint = dataItem.displayName + " " + "*"
                    } else {
                        holder.textInputLayout.hint = dataItem.displayName
                    }

                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow, 0)
                    setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            holder.textInputLayout.error = null
                            holder.textInputLayout.isErrorEnabled = false
                            requestFocus()
                            val supportFragmentManager = context.supportFragmentManager
                            val supportFragment = supportFragmentManager.findFragmentByTag(tag)
                            if (supportFragment == null || !supportFragment.isAdded) {
                                showDateTimeDialog(dateValue, dataItem, position)
                            }

                            return@setOnTouchListener true
                        }
                        return@setOnTouchListener false
                    }
                }
            }
            // The requester field opens its own chooser. The product row is passed in so the
            // chooser can weigh the product against the requester's account.
            type.equals("requester", ignoreCase = true) -> {
                holder.contentEditText.apply {
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    imeOptions = EditorInfo.IME_ACTION_NEXT
                    inputType = InputType.TYPE_NULL
                    isCursorVisible = false
                    if (defaultValue is SCPObject) {
                        setText(defaultValue.name)
                    } else {
                        setText(R.string.scp_mobile_request_add_select_message)
                    }
                    if (dataSet[position].isMandatory) {
                        holder.textInputLayout.hint = dataItem.displayName + " " + "*"
                    } else {
                        holder.textInputLayout.hint = dataItem.displayName
                    }
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow, 0)
                    setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            requestFocus()
                            val supportFragmentManager = context.supportFragmentManager
                            val supportFragment = supportFragmentManager.findFragmentByTag(tag)
                            if (supportFragment == null || !supportFragment.isAdded) {
                                val requesterFragment = openRequesterChooserFragment(holder, true)
                                // Scans every row for jsonKey "product"; if there are several, the
                                // last one wins. Position -1 and a null object mean the template
                                // has no product row. Both are captured at tap time and given to
                                // requesterCallback.
                                var productObject: SCPObject? = null
                                var productPosition = -1
                                dataSet.forEachIndexed { index, set ->
                                    if (set.jsonKey == "product") {
                                        productObject = set.defaultValue as SCPObject?
                                        productPosition = index
                                    }
                                }
                                // The chooser gets the current requester, the current accountId
                                // and the product. Its result goes to requesterCallback together
                                // with the product row found above.
                                requesterFragment.setDataFetchCallback(dataItem.defaultValue as SCPObject?, accountId, productObject) { clickedRequester, requesterAccountId, account ->
                                    requesterCallback(holder, dataItem, this@RequestAddAdapter, jsonKey, isUdf, productPosition, productObject, clickedRequester, requesterAccountId, account)
                                }
                            }
                            return@setOnTouchListener true
                        }
                        return@setOnTouchListener false
                    }
                }

            }
        }

    }

    /**
     * Called with the chooser's result; a null requester changes nothing. It stores the requester,
     * takes the returned account id, and writes "account" as an object with that id, or as null
     * when the id is "0". If no account object came back, a typed product row is cleared and
     * rebound. If a product had been chosen, the activity is asked to scroll to it. For example,
     * with id "12", no account and the product at position 5, "account" gets id "12", row 5 is
     * cleared, and onProductRemoveScroll(5) runs if a product was set.
     */
    private fun requesterCallback(holder: ViewHolder, dataItem: RequestTemplateDataSet, adapter: RequestAddAdapter, jsonKey: String?, isUdf: Boolean, productPosition: Int, productObject: SCPObject?, clickedRequester: SCPObject?, requesterAccountId: String, account: SCPObject?) {
        clickedRequester?.apply {
            holder.textInputLayout.apply {
                isErrorEnabled = false
                error = null
            }
            holder.contentEditText.setText(name)
            // Choosing the entry named like the select prompt counts as clearing the field, so
            // null is stored. All the chooser callbacks below use the same rule.
            dataItem.defaultValue = if (name == adapter.context.getString(R.string.scp_mobile_request_add_select_message)) {
                null
            } else {
                this
            }
            adapter.constructInputData(jsonKey, dataItem.defaultValue, isUdf)

            adapter.accountId = requesterAccountId
            if (requesterAccountId != "0") adapter.inputData["account"] = SCPObject(adapter.accountId, "") else adapter.inputData["account"] = null
            if (account == null && productPosition != -1 && adapter.dataSet[productPosition].displayType != null) {
                adapter.dataSet[productPosition].defaultValue = null
                adapter.constructInputData(adapter.dataSet[productPosition].jsonKey, adapter.dataSet[productPosition].defaultValue, adapter.dataSet[productPosition].isUDF)
                adapter.notifyItemChanged(productPosition)
            }
            if (productObject != null && account == null) {
                adapter.context.onProductRemoveScroll(productPosition)
            }
        }
    }

    /**
     * Handles Next on the keyboard for typed fields. If the next focusable view below is a chooser
     * row, recognised by TYPE_NULL, a finger-up event at (0,0) is sent to it. Its touch listener
     * treats that as a tap and opens its sheet, and returning true skips the normal focus move.
     * Anything else returns false and focus moves as usual.
     */
    private fun EditText.setEditorActionListener() {
        setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                val focusedChild = v.focusSearch(View.FOCUS_DOWN)
                if (focusedChild is EditText && focusedChild.inputType == InputType.TYPE_NULL) {
                    val down = MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0.0f, 0.0f, 0
                    )
                    focusedChild.dispatchTouchEvent(down)
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Pick List and Radio rows are sent to a chooser by jsonKey: group, status, technician,
     * subcategory and item have their own handling, and every other key uses the generic search
     * sheet.
     */
    private fun handlePickListChooser(dataItem: RequestTemplateDataSet, holder: ViewHolder) {
        val adapter = this@RequestAddAdapter
        when (dataItem.jsonKey) {
            "group" -> {
                // The group chooser is filtered by the site currently in inputData. Its result is
                // handled by groupCallback.
                val groupFragment = openGroupChooserFragment(holder, true)
                groupFragment.setDataFetchCallback(dataItem.defaultValue as SCPObject?) {
                    groupCallback(holder, dataItem, adapter, it)
                }
            }
            "status" -> {
                // The status row holds an SCPObject or null here. The cast fails if its value
                // is a String.
                var previousStatus: String = (dataItem.defaultValue as SCPObject?)?.name ?: ""
                val searchFragment = openSearchFragment(holder)
                // The sheet starts with the current status. previousStatus is captured by this
                // callback and updated on each pick, so picking the same status twice in a row
                // does nothing.
                searchFragment.setDataFetchCallback(dataItem.defaultValue as SCPObject?) { it1 ->
                    it1?.apply {
                        // A status that differs from both the last pick and the initial status
                        // opens the comment dialog only when editing an existing request. It also
                        // needs either the close-comment setting with the status "Closed", or the
                        // status-change-comment setting. For example, when editing with only the
                        // close-comment setting on, "Closed" opens the dialog and "Open" is set
                        // directly. When adding a request, the status is always set directly.
                        if (name != previousStatus && name != initialStatus) {
                            if ((getAppDelegate().authenticationManager.closeComment && name == "Closed" || getAppDelegate().authenticationManager.statusChangeComment) && requestId != "") {
                                // The dialog's callback runs later, after the user answers. The
                                // returned value is therefore the status passed in, and the new
                                // name is shown only once the dialog reports back.
                                previousStatus = statusChangeComments(it1, dataItem, holder, previousStatus)
                            } else {
                                previousStatus = name
                                holder.contentEditText.setText(name)
                                dataItem.defaultValue = if (name == adapter.context.getString(R.string.scp_mobile_request_add_select_message)) {
                                    null
                                } else {
                                    it1
                                }
                                adapter.constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
                            }
                        } else if (name == initialStatus) {
                            if (inputData.containsKey("is_fcr")) inputData.remove("is_fcr")
                            if (inputData.containsKey("close_without_notif")) inputData.remove("close_without_notif")
                            if (inputData.containsKey("closure_info")) inputData.remove("closure_info")
                            if (inputData.containsKey("status_change_comments")) inputData.remove("status_change_comments")
                            previousStatus = name
                            holder.contentEditText.setText(name)
                            dataItem.defaultValue = if (name == adapter.context.getString(R.string.scp_mobile_request_add_select_message)) {
                                null
                            } else {
                                it1
                            }
                            adapter.constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
                            holder.helperTextView.visibility = GONE
                        }
                    }
                }
            }
            "technician" -> {
                // The technician chooser is filtered by the site and group currently in inputData.
                // Its result goes to technicianCallback.
                val technicianFragment = openTechnicianChooserFragment(holder, true)
                technicianFragment.setDataFetchCallback(dataItem.defaultValue as SCPObject?) {
                    technicianCallback(holder, dataItem, adapter, it)
                }
            }
            "subcategory" -> {
                // The subcategory chooser loads only once a category is in inputData. Its result
                // is handled by subCategoryCallback.
                val subcategoryFragment = openSubCategoryChooserFragment(holder, true)
                subcategoryFragment.setDataFetchCallback(dataItem.defaultValue as SCPObject?) {
                    subCategoryCallback(holder, dataItem, adapter, it)
                }
            }
            "item" -> {
                // The item chooser loads only once a subcategory is in inputData. Its result is
                // handled by itemCallback.
                val itemFragment = openItemChooserFragment(holder, true)
                itemFragment.setDataFetchCallback(dataItem.defaultValue as SCPObject?) {
                    itemCallback(holder, dataItem, adapter, it)
                }
            }
            else -> {
                // A plain String default is turned into an SCPObject first. The sheet can then
                // preselect it, and the cast on the next line does not fail on a String.
                val searchFragment = openSearchFragment(holder)
                if (dataItem.defaultValue is String) {
                    dataItem.defaultValue = SCPUtil.getSDPObjectFromString(dataItem.defaultValue as String)
                }
                searchFragment.setDataFetchCallback(dataItem.defaultValue as SCPObject?) {
                    defaultCallback(holder, dataItem, adapter, it)
                }
            }
        }
    }

    /**
     * A null result changes nothing. Otherwise setGroupProperty stores the group and then clears
     * the technician, since the technician depends on the group.
     */
    private fun groupCallback(holder: ViewHolder, dataItem: RequestTemplateDataSet, adapter: RequestAddAdapter, it: SCPObject?) {
        it?.apply {
            holder.contentEditText.setText(name)
            dataItem.defaultValue = if (name == adapter.context.getString(R.string.scp_mobile_request_add_select_message)) {
                null
            } else {
                it
            }
            adapter.setGroupProperty(dataItem.defaultValue as SCPObject?)
        }
    }

    /**
     * Writes the chosen technician, or null for the prompt entry, through setTechnicianProperty,
     * which updates the row, the payload and the visible row.
     */
    private fun technicianCallback(holder: ViewHolder, dataItem: RequestTemplateDataSet, adapter: RequestAddAdapter, it: SCPObject?) {
        it?.apply {
            holder.contentEditText.setText(name)
            dataItem.defaultValue = if (name == adapter.context.getString(R.string.scp_mobile_request_add_select_message)) {
                null
            } else {
                it
            }
            adapter.setTechnicianProperty(dataItem.defaultValue as SCPObject?)
        }
    }

    /**
     * Stores the subcategory through setSubCategoryProperty, which also clears the item because
     * the item list depends on the subcategory.
     */
    private fun subCategoryCallback(holder: ViewHolder, dataItem: RequestTemplateDataSet, adapter: RequestAddAdapter, it: SCPObject?) {
        it?.apply {
            holder.contentEditText.setText(name)
            dataItem.defaultValue = if (name == adapter.context.getString(R.string.scp_mobile_request_add_select_message)) {
                null
            } else {
                it
            }
            adapter.setSubCategoryProperty(dataItem.defaultValue as SCPObject?)
        }
    }

    /**
     * Stores the chosen item through setItemProperty. Nothing depends on the item, so no other row
     * changes.
     */
    private fun itemCallback(holder: ViewHolder, dataItem: RequestTemplateDataSet, adapter: RequestAddAdapter, it: SCPObject?) {
        it?.apply {
            holder.contentEditText.setText(name)
            dataItem.defaultValue = if (name == adapter.context.getString(R.string.scp_mobile_request_add_select_message)) {
                null
            } else {
                it
            }
            adapter.setItemProperty(dataItem.defaultValue as SCPObject?)
        }
    }

    /**
     * Stores the generic pick, then resets what depends on it. A new site clears the group, and
     * through setGroupProperty the technician. A new category clears the subcategory, and through
     * setSubCategoryProperty the item.
     */
    private fun defaultCallback(holder: ViewHolder, dataItem: RequestTemplateDataSet, adapter: RequestAddAdapter, it: SCPObject?) {
        it?.apply {
            holder.contentEditText.setText(name)
            dataItem.defaultValue = if (name == adapter.context.getString(R.string.scp_mobile_request_add_select_message)) {
                null
            } else {
                it
            }
            adapter.constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
            if (dataItem.jsonKey == "site") {
                adapter.setGroupProperty(null)
            } else if (dataItem.jsonKey == "category") {
                adapter.setSubCategoryProperty(null)
            }
        }
    }

    /**
     * Opens the status comment dialog unless one is already showing under "status_dialog". When
     * the user confirms, the status row and payload take the dialog's status name, and the
     * activity is told the status changed. A result containing closure_info stores closure_info,
     * is_fcr and close_without_notif and removes status_change_comments. Any other result removes
     * all four extras and stores status_change_comments only. In both cases the helper text
     * becomes a link that reopens the dialog filled with what was entered.
     */
    fun statusChangeComments(it: SCPObject, dataItem: RequestTemplateDataSet, holder: ViewHolder, previousStatus: String = ""): String {
        var previousStatus1 = previousStatus
        val supportFragmentManager = context.supportFragmentManager
        val supportFragment = supportFragmentManager.findFragmentByTag("status_dialog")
        if (supportFragment == null || !supportFragment.isAdded) {
            val statusCommentDialogFragment = RequestStatusCommentDialog()
            val bundle = Bundle()
            bundle.putString("status", it.name)
            bundle.putString("request_id", "")
            statusCommentDialogFragment.arguments = bundle
            statusCommentDialogFragment.show(context.supportFragmentManager, "status_dialog")
            statusCommentDialogFragment.setAddEditRequestCallback { map, statusName ->
                context.onStatusChange(true)
                previousStatus1 = it.name
                holder.contentEditText.setText(statusName)
                dataItem.defaultValue = SCPObject(it.id, statusName)
                constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
                if (map.containsKey("closure_info")) {
                    if (inputData.containsKey("status_change_comments")) { inputData.remove("status_change_comments") }
                    // getValue throws when a key is missing, so a result with closure_info must
                    // also contain is_fcr and close_without_notif. The closure map must contain
                    // requester_ack_resolution, requester_ack_comments and closure_comments.
                    var closureInfo: Any? = map.getValue("closure_info")
                    var fcr = map.getValue("is_fcr")
                    var closeWithoutNotif = map.getValue("close_without_notif")
                    var closureInfoMap = closureInfo as Map<String, Any>
                    var requesterAckResolution = closureInfoMap.getValue("requester_ack_resolution")
                    var requesterAckComment = closureInfoMap.getValue("requester_ack_comments")
                    // The closure code is read from its nested map's "name" entry, or is "" when
                    // the dialog sent no closure code.
                    var closureCode = if (closureInfoMap.containsKey("closure_code")) {
                        (closureInfoMap.getValue("closure_code") as Map<String, String>).getValue("name")
                    } else ""
                    var closureComment = closureInfoMap.getValue("closure_comments")
                    inputData["closure_info"] = closureInfo
                    inputData["is_fcr"] = fcr
                    inputData["close_without_notif"] = closeWithoutNotif
                    holder.helperTextView.visibility = VISIBLE
                    holder.helperTextView.text = context.getString(R.string.scp_mobile_request_add_click_to_see_status_comments)
                    // These values are read when the link is tapped, not when it was set up.
                    // Because the reopened dialog's callback assigns new values to the same
                    // variables, each review shows the latest answers.
                    holder.helperTextView.setOnClickListener { _ ->
                        val supportFragmentManager1 = context.supportFragmentManager
                        val supportFragment1 = supportFragmentManager1.findFragmentByTag("status_dialog")
                        if (supportFragment1 == null || !supportFragment1.isAdded) {
                            val statusCommentDialogFragment1 = RequestStatusCommentDialog()
                            val bundle1 = Bundle()
                            bundle1.putString("status", it.name)
                            bundle1.putString("request_id", "-1")
                            // These casts expect the dialog to have sent Booleans for the flags
                            // and Strings for the two comments.
                            bundle1.putBoolean("fcr", fcr as Boolean)
                            bundle1.putBoolean("cwn", closeWithoutNotif as Boolean)
                            bundle1.putBoolean("car", requesterAckResolution as Boolean)
                            bundle1.putString("Comments", requesterAckComment as String)
                            bundle1.putString("closure_code", closureCode)
                            bundle1.putString("status_change", closureComment as String)
                            statusCommentDialogFragment1.arguments = bundle1
                            statusCommentDialogFragment1.show(context.supportFragmentManager, "status_dialog")
                            // Confirming the reopened dialog always updates the status name. The
                            // closure values are replaced only when the new result still contains
                            // closure_info.
                            statusCommentDialogFragment1.setAddEditRequestCallback { map1, statusName1 ->
                                previousStatus1 = it.name
                                holder.contentEditText.setText(statusName1)
                                dataItem.defaultValue = SCPObject(it.id, statusName1)
                                constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
                                if (map1.containsKey("closure_info")) {
                                    if (inputData.containsKey("status_change_comments")) { inputData.remove("status_change_comments") }
                                    closureInfo = map1.getValue("closure_info")
                                    fcr = map1.getValue("is_fcr")
                                    closeWithoutNotif = map1.getValue("close_without_notif")
                                    closureInfoMap = closureInfo as Map<String, Any>
                                    requesterAckResolution = closureInfoMap.getValue("requester_ack_resolution")
                                    requesterAckComment = closureInfoMap.getValue("requester_ack_comments")
                                    closureCode = if (closureInfoMap.containsKey("closure_code")) {
                                        (closureInfoMap.getValue("closure_code") as Map<String, String>).getValue("name")
                                    } else ""
                                    closureComment = closureInfoMap.getValue("closure_comments")
                                    inputData["closure_info"] = closureInfo
                                    inputData["is_fcr"] = fcr
                                    inputData["close_without_notif"] = closeWithoutNotif
                                }
                            }
                        }
                    }
                } else {
                    // Comment-only result: every earlier closure and comment entry is removed, so
                    // only the new status_change_comments remains.
                    if (inputData.containsKey("is_fcr")) { inputData.remove("is_fcr") }
                    if (inputData.containsKey("close_without_notif")) { inputData.remove("close_without_notif") }
                    if (inputData.containsKey("closure_info")) { inputData.remove("closure_info") }
                    if (inputData.containsKey("status_change_comments")) { inputData.remove("status_change_comments") }
                    var statusComments: Any? = map.getValue("status_change_comments")
                    inputData["status_change_comments"] = statusComments
                    holder.helperTextView.visibility = VISIBLE
                    holder.helperTextView.text = context.getString(R.string.scp_mobile_request_add_click_to_see_status_comments)
                    // Reopens the dialog in its comment-review form, filled with the comment that
                    // was stored last.
                    holder.helperTextView.setOnClickListener { _ ->
                        val supportFragmentManager1 = context.supportFragmentManager
                        val supportFragment1 = supportFragmentManager1.findFragmentByTag("status_dialog")
                        if (supportFragment1 == null || !supportFragment1.isAdded) {
                            val statusCommentDialogFragment1 = RequestStatusCommentDialog()
                            val bundle1 = Bundle()
                            bundle1.putString("status", it.name)
                            bundle1.putString("request_id", "-2")
                            bundle1.putString("status_change", statusComments.toString())
                            statusCommentDialogFragment1.arguments = bundle1
                            statusCommentDialogFragment1.show(context.supportFragmentManager, "status_dialog")
                            statusCommentDialogFragment1.setAddEditRequestCallback { map1, statusName1 ->
                                previousStatus1 = it.name
                                holder.contentEditText.setText(statusName1)
                                dataItem.defaultValue = SCPObject(it.id, statusName1)
                                constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
                                // The reopened dialog replaces the stored comment only when its
                                // result has no closure_info. In that case all status extras are
                                // cleared and the new comment is stored.
                                if (!map1.containsKey("closure_info")) {
                                    if (inputData.containsKey("is_fcr")) { inputData.remove("is_fcr") }
                                    if (inputData.containsKey("close_without_notif")) { inputData.remove("close_without_notif") }
                                    if (inputData.containsKey("closure_info")) { inputData.remove("closure_info") }
                                    if (inputData.containsKey("status_change_comments")) { inputData.remove("status_change_comments") }
                                    statusComments = map1.getValue("status_change_comments")
                                    inputData["status_change_comments"] = statusComments
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returned before the dialog is answered, so it still holds the value passed in.
        return previousStatus1
    }

    /**
     * Turns a stored default into editor text. Content objects are parsed as HTML into styled
     * text, numbers use toString, and Strings pass through. A list becomes its names joined by
     * commas with no spaces, so two objects named A and B give "A,B", and every element must be an
     * SCPObject. Anything else, including null, gives "".
     */
    private fun Any?.getDefaultValueString(): CharSequence {
        return when (this) {
            is SCPContentObject -> {
                Html.fromHtml(content)
            }
            is Number -> {
                toString()
            }
            is String -> {
                this
            }
            is List<*> -> {
                var s = ""
                forEachIndexed { index, obj ->
                    if (index != 0) s += ","
                    s += (obj as SCPObject).name
                }
                s
            }
            else -> ""
        }
    }

    /* *
     * Open the search bottom sheet for fetching the field's data and displaying it
     * in a list, then update the content text view
     * @param holder ViewHolder
     * @param isSearchNeeded whether the search box is shown
     * */
    private fun openSearchFragment(holder: ViewHolder, isSearchNeeded: Boolean = true): SearchDialogFragment {
        // Builds the sheet's data URL. For the "Product" field with account-based products turned
        // on, any accountId other than "-1" or "", including the starting "0", selects the
        // account's sold-products endpoint, and the server build number decides how that path is
        // spelled. Every other field appends its own href to the API base. The template's search
        // input and the field's title and type go in the arguments, and the sheet is shown under
        // the shared tag.
        val item = dataSet[holder.adapterPosition]
        val searchFragment = SearchDialogFragment()
        val apiUrl = if (getAppDelegate().authenticationManager.accountBasedProduct && item.displayName == "Product" && accountId != "-1" && accountId != "") {
            // parseInt throws if the stored build number is not a plain integer.
            if (Integer.parseInt(getAppDelegate().authenticationManager.buildNumber) > 11010) {
                "${getAppDelegate().authenticationManager.domain}/api/v3/accounts/$accountId/sold_products"
            } else {
                "${getAppDelegate().authenticationManager.domain}/api/v3/accounts/$accountId/soldproducts"
            }
        } else {
            "${getAppDelegate().authenticationManager.domain}/api/v3${item.href}"
        }
        val input = getSearchInputData(templateId)
        // Only true Pick List fields count as pick lists here, and the site field is excluded even
        // when its type is Pick List.
        val isPickList = item.displayType == "Pick List" && item.jsonKey != "site"
        val bundle = Bundle()
        bundle.putString("api", apiUrl)
        bundle.putString("Title", item.displayName)
        bundle.putString("input_data", input)
        bundle.putString("template_id", templateId)
        bundle.putBoolean("is_search_needed", isSearchNeeded)
        bundle.putBoolean("is_pick_list", isPickList)
        bundle.putString("type", item.displayType)
        searchFragment.arguments = bundle
        searchFragment.show(context.supportFragmentManager, tag)
        return searchFragment
    }

    // to open the RequesterChooserFragment
    private fun openRequesterChooserFragment(holder: ViewHolder, isSearchNeeded: Boolean = true): RequesterChooserFragment {
        // The requester chooser always gets the field's own href, whatever the account or product,
        // and is always marked as a pick list.
        val item = dataSet[holder.adapterPosition]
        val requesterFragment = RequesterChooserFragment()
        val apiUrl = "${getAppDelegate().authenticationManager.domain}/api/v3${item.href}"
        val input = getSearchInputData(templateId)
        val bundle = Bundle()
        bundle.putString("api", apiUrl)
        bundle.putString("Title", item.displayName)
        bundle.putString("input_data", input)
        bundle.putString("template_id", templateId)
        bundle.putBoolean("is_search_needed", isSearchNeeded)
        bundle.putBoolean("is_pick_list", true)
        requesterFragment.arguments = bundle
        requesterFragment.show(context.supportFragmentManager, tag)
        return requesterFragment
    }

    /* *
     * Open Bottom Sheet Fragment for fetching Group Data and Displaying it
     * in a list View and then update the content text view
     * @param holder ViewHolder
     * */
    private fun openGroupChooserFragment(holder: ViewHolder, isSearchNeeded: Boolean = true): GroupChooserFragment {
        // Sends the chosen site's name and id so groups can be filtered by site. Both are "" when
        // no site is in inputData, and the sheet loads its own data without an API URL from here.
        val item = dataSet[holder.adapterPosition]
        val groupFragment = GroupChooserFragment()
        val siteObject = inputData["site"] as SCPObject?
        val input = getSearchInputData(templateId)
        val bundle = Bundle()
        bundle.putString("Title", item.displayName)
        bundle.putString("input_data", input)
        bundle.putString("site", siteObject?.name ?: "")
        bundle.putString("siteID", siteObject?.id ?: "")
        bundle.putBoolean("is_search_needed", isSearchNeeded)
        bundle.putBoolean("is_pick_list", item.displayType == "Pick List")
        groupFragment.arguments = bundle
        groupFragment.show(context.supportFragmentManager, tag)
        return groupFragment

    }

    /* *
     * Open Bottom Sheet Fragment for fetching Technician Data and Displaying it
     * in a list View and then update the content text view
     * @param holder ViewHolder
     * */
    private fun openTechnicianChooserFragment(holder: ViewHolder, isSearchNeeded: Boolean = true): TechnicianChooserFragment {
        // Sends the site and group ids from inputData so technicians can be filtered by them. Each
        // is "" when not chosen yet.
        val item = dataSet[holder.adapterPosition]
        val siteObject = inputData["site"] as SCPObject?
        val groupObject = inputData["group"] as SCPObject?
        val technicianFragment = TechnicianChooserFragment()
        val bundle = Bundle()
        bundle.putBoolean("is_search_needed", isSearchNeeded)
        bundle.putBoolean("is_pick_list", item.displayType == "Pick List")
        bundle.putString("Title", item.displayName)
        bundle.putString("site",siteObject?.name ?: "")
        bundle.putString("siteID", siteObject?.id ?: "")
        bundle.putString("group_id", groupObject?.id ?: "")
        technicianFragment.arguments = bundle
        technicianFragment.show(context.supportFragmentManager, tag)
        return technicianFragment

    }

    /* *
     * Open Bottom Sheet Fragment for fetching Subcategory Data and Displaying it
     * in a list View and then update the content text view
     * @param holder ViewHolder
     * */
    private fun openSubCategoryChooserFragment(holder: ViewHolder, isSearchNeeded: Boolean = true): SearchDialogFragment {
        // hit_api is false until a category is in inputData, and the category id goes into the
        // search input through getSubCategoryInputData.
        val item = dataSet[holder.adapterPosition]
        val categoryData = inputData["category"] as SCPObject?
        val apiUrl = "${getAppDelegate().authenticationManager.domain}/api/v3${item.href}"
        val input = getSubCategoryInputData(templateId, categoryData?.id)
        val subcategoryFragment = SearchDialogFragment()
        val bundle = Bundle()
        bundle.putBoolean("is_search_needed", isSearchNeeded)
        bundle.putBoolean("is_pick_list", item.displayType == "Pick List")
        bundle.putString("api", apiUrl)
        bundle.putString("input_data", input)
        bundle.putBoolean("hit_api", categoryData != null)
        bundle.putString("Title", item.displayName)
        bundle.putString("category_id", "")
        subcategoryFragment.arguments = bundle
        subcategoryFragment.show(context.supportFragmentManager, tag)
        return subcategoryFragment
    }

    /* *
     * Open Bottom Sheet Fragment for fetching Item Data and Displaying it
     * in a list View and then update the content text view
     * @param holder ViewHolder
     * */
    private fun openItemChooserFragment(holder: ViewHolder, isSearchNeeded: Boolean = true): SearchDialogFragment {
        // Works like the subcategory chooser, one level down: it needs a chosen subcategory, and
        // that id goes into the search input through getItemInputData.
        val item = dataSet[holder.adapterPosition]
        val subCategoryObject = inputData["subcategory"] as SCPObject?
        val apiUrl = "${getAppDelegate().authenticationManager.domain}/api/v3${item.href}"
        val input = getItemInputData(templateId, subCategoryObject?.id)
        val subcategoryFragment = SearchDialogFragment()
        val bundle = Bundle()
        bundle.putBoolean("is_search_needed", isSearchNeeded)
        bundle.putBoolean("is_pick_list", item.displayType == "Pick List")
        bundle.putString("api", apiUrl)
        bundle.putString("input_data", input)
        bundle.putBoolean("hit_api", subCategoryObject != null)
        bundle.putString("Title", item.displayName)
        bundle.putString("category_id", "")
        subcategoryFragment.arguments = bundle
        subcategoryFragment.show(context.supportFragmentManager, tag)
        return subcategoryFragment
    }

    /* *
     * Open the date/time picker through the activity
     * @param dateValue
     * @param dataItem
     * @param position
     * */
    private fun showDateTimeDialog(dateValue: String, dataItem: RequestTemplateDataSet, position: Int) {
        // Only passes the request to the activity. The activity is expected to answer through
        // setDateTime with the same row and position.
        context.onDateTimePicker(dateValue, dataItem, position)
    }

    /**
     * Stores the picked moment as a date object whose display text comes from the shared date-time
     * format and whose value is the epoch milliseconds as a String. For a Date whose time is 5000,
     * the value is "5000" and the payload entry is {"value": "5000"}. Rebinding the row shows the
     * new text.
     */
    fun setDateTime(dataTimeObject: Date, dataItem: RequestTemplateDataSet, position: Int) {
        val displayValue = Constants.Constant.dateTimeFormat.format(dataTimeObject.time)
        val selectedValue = dataTimeObject.time.toString()
        dataItem.defaultValue = SCPDateObject(displayValue, selectedValue)
        constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
        notifyItemChanged(position)
    }

    /* *
     * inflate the layout into the multiSelectListItemsLayout in the holder
     * @param holder
     * @param item  Object whose name is displayed in the inflated layout
     * */
    private fun inflateView(holder: ViewHolder, item: SCPObject) {
        // Adds one name-and-delete row for a chosen object to the item list layout. Tapping delete
        // removes the object from the row's list in place, shows the select prompt when the list
        // is empty, writes the list to the payload and removes the view.
        val view: View = LayoutInflater.from(context as Context).inflate(R.layout.layout_list_item_delete, null)
        val itemDelete = view.findViewById<ImageView>(R.id.item_delete)
        val itemName: TextView = view.findViewById(R.id.item_name)
        itemName.text = item.name
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Layout margins are in pixels, so this is 4 px, not 4 dp.
        params.marginStart = 4
        view.layoutParams = params
        holder.multiSelectListItemsLayout.addView(view)
        itemDelete.setOnClickListener {
            // The position is looked up when delete is tapped, so the handler acts on whatever row
            // this holder shows at that moment.
            val actualDataItem = dataSet[holder.adapterPosition]
            val item1: SCPObject = item
            val listItems = actualDataItem.defaultValue as ArrayList<SCPObject>
            listItems.remove(item1)
            if (listItems.size == 0) {
                holder.contentEditText.setText(R.string.scp_mobile_request_add_select_message)
            }
            constructInputData(actualDataItem.jsonKey, listItems, actualDataItem.isUDF)
            holder.multiSelectListItemsLayout.removeView(view)
        }
    }

    /**
     * Adds a closable chip for one chosen object. Closing it removes the object from the row's
     * list in place. If that empties the list, the row becomes null and the prompt is shown again,
     * and the payload is written with the multi-select flag so the empty field is cleared the add
     * or edit way.
     */
    private fun inflateChipView(holder: ViewHolder, item: SCPObject) {
        val view: View = LayoutInflater.from(context as Context).inflate(R.layout.list_item_chip, null)
        val itemDelete = view.findViewById<Chip>(R.id.chip)
        itemDelete.text = item.name
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.marginStart = 4
        view.layoutParams = params
        holder.multiSelect.addView(view)
        itemDelete.setOnCloseIconClickListener {
            val actualDataItem = dataSet[holder.adapterPosition]
            val listItems = actualDataItem.defaultValue as ArrayList<SCPObject>
            listItems.remove(item)
            if (listItems.size == 0) {
                holder.contentEditText.setText(R.string.scp_mobile_request_add_select_message)
                actualDataItem.defaultValue = null
            } else {
                actualDataItem.defaultValue = listItems
            }
            constructInputData(actualDataItem.jsonKey, actualDataItem.defaultValue, actualDataItem.isUDF, true)
            holder.multiSelect.removeView(view)
        }

    }

    /* *
     * Re-inflate the chips for the multi select values and update the
     * content TextView
     * @param holder
     * @param listItems list of selected objects
     * */
    private fun inflateViews(holder: ViewHolder, listItems: ArrayList<SCPObject>) {
        // Rebuilds the chips from scratch. The editor shows a summary message when anything is
        // chosen, or the select prompt when the list is empty.
        holder.multiSelect.removeAllViews()
        if (listItems.size > 0) {
            holder.contentEditText.setText(holder.itemView.context.getString(R.string.scp_mobile_request_add_below_are_values_selected))
        } else {
            holder.contentEditText.setText(R.string.scp_mobile_request_add_select_message)
        }
        for (item in listItems) {
            inflateChipView(holder, item)
        }
    }

    /**
     * The one place that writes into inputData; a null jsonKey writes nothing. A null value clears
     * the field, as the comment below describes, and for user-defined fields it does so only once
     * "udf_fields" exists. Non-null values are converted first. For user-defined fields an object
     * becomes its name, while standard fields keep the whole object. Dates become {"value": value}
     * and lists are mapped as described below. For example, a user-defined pick list set to an
     * object named "High" stores "High" under udf_fields, while the same object in a standard
     * field is stored as is.
     */
    private fun constructInputData(jsonKey: String?, value: Any?, isUdf: Boolean, isMultiSelect: Boolean = false) {
        jsonKey ?: return
        if (value == null) {
            // Clear the value: null for single fields; for multi select, empty on edit and removed on add
            if (isUdf) {
                if (inputData.containsKey("udf_fields")) {
                    if (!isMultiSelect) {
                        (inputData["udf_fields"] as HashMap<String, Any?>)[jsonKey] = null
                    } else {
                        // requestId is empty only when adding, so "" is stored when editing and
                        // the key is dropped when adding.
                        if (requestId != "") {
                            (inputData["udf_fields"] as HashMap<String, Any?>)[jsonKey] = ""
                        } else {
                            (inputData["udf_fields"] as HashMap<String, Any?>).remove(jsonKey)
                        }
                    }
                }
            } else {
                if (!isMultiSelect) {
                    inputData[jsonKey] = null
                } else {
                    if (requestId != "") {
                        inputData[jsonKey] = ""
                    } else {
                        inputData.remove(jsonKey)
                    }
                }
            }
        } else {
            if (isUdf) {
                // User-defined values are converted to the plain forms used inside udf_fields.
                val data: Any = when (value) {
                    is SCPObject -> {
                        value.name
                    }
                    is SCPDateObject -> {
                        mapOf("value" to value.value)
                    }
                    is ArrayList<*> -> {
                        // An empty list of a user-defined field is stored as null, but only when
                        // "udf_fields" already exists, and the method then returns without the
                        // general write below.
                        if (value.size == 0) {
                            if (inputData.containsKey("udf_fields")) {
                                (inputData["udf_fields"] as HashMap<String, Any?>)[jsonKey] = null
                            }
                            return
                        } else if (value.isEmpty() || (value as List<SCPObject>)[0].id != null) {
                            value
                        } else {
                            value.map { it.name }
                        }
                    }
                    else -> {
                        value
                    }
                }
                if (inputData.containsKey("udf_fields")) {
                    (inputData["udf_fields"] as HashMap<String, Any?>)[jsonKey] = data
                } else {
                    // The first user-defined value creates the nested map, and later values are
                    // added to it.
                    inputData["udf_fields"] = hashMapOf(jsonKey to data)
                }
            } else {
                // Standard fields are stored at the top level under their own jsonKey.
                inputData[jsonKey] = when (value) {
                    is SCPDateObject -> {
                        mapOf("value" to value.value)
                    }
                    is ArrayList<*> -> {
                        if (value.size == 0) {
                            inputData[jsonKey] = null
                        }
                        if (value.isEmpty() || (value as List<SCPObject>)[0].id != null) {
                            value
                        } else {
                            value.map { it.name }
                        }
                    }
                    else -> {
                        value
                    }
                }
            }
        }

    }

    /**
     * Stores the group on the group row, updates the payload and rebinds that row when the
     * template has one. The technician is always cleared afterwards, even when there is no group
     * row.
     */
    private fun setGroupProperty(group: SCPObject?) {
        val techPosition = getDataItemPosition("group")
        if (techPosition >= 0) {
            val technicianItem = dataSet[techPosition]
            technicianItem.defaultValue = group
            constructInputData(technicianItem.jsonKey, technicianItem.defaultValue, technicianItem.isUDF)
            notifyItemChanged(techPosition)
        }
        setTechnicianProperty(null)
    }

    /**
     * Stores the technician when the template has that row, then rebinds it so the editor shows
     * the new value or the prompt.
     */
    private fun setTechnicianProperty(technician: SCPObject?) {
        val techPosition = getDataItemPosition("technician")
        if (techPosition >= 0) {
            val technicianItem = dataSet[techPosition]
            technicianItem.defaultValue = technician
            constructInputData(technicianItem.jsonKey, technicianItem.defaultValue, technicianItem.isUDF)
            notifyItemChanged(techPosition)
        }
    }

    /**
     * Stores the subcategory when present and then always clears the item, which depends on the
     * subcategory.
     */
    private fun setSubCategoryProperty(subCategory: SCPObject?) {
        val subCategoryPosition = getDataItemPosition("subcategory")
        if (subCategoryPosition >= 0) {
            val subCategoryItem = dataSet[subCategoryPosition]
            subCategoryItem.defaultValue = subCategory
            constructInputData(subCategoryItem.jsonKey, subCategoryItem.defaultValue, subCategoryItem.isUDF)
            notifyItemChanged(subCategoryPosition)
        }
        setItemProperty(null)
    }

    /**
     * Stores the item when the template has that row and rebinds it. Nothing further depends on
     * the item.
     */
    private fun setItemProperty(subCategory: SCPObject?) {
        val itemPosition = getDataItemPosition("item")
        if (itemPosition >= 0) {
            val itemItem = dataSet[itemPosition]
            itemItem.defaultValue = subCategory
            constructInputData(itemItem.jsonKey, itemItem.defaultValue, itemItem.isUDF)
            notifyItemChanged(itemPosition)
        }
    }

    /**
     * Returns the index of the first row with this jsonKey, or -1 when the template has none. The
     * property setters skip the update in that case.
     */
    private fun getDataItemPosition(jsonKey: String): Int {
        dataSet.forEachIndexed { index, requestTemplateDataSet ->
            if (jsonKey == requestTemplateDataSet.jsonKey) {
                return index
            }
        }
        return -1
    }

    /* *
     * ViewHolder for holding the RecyclerView each items for RequestAdd.
     * list_item_add_request_technician.xml is set as the LayoutResource for this
     * */
    inner class ViewHolder(binding: ListItemAddRequestTechnicianBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * One holder serves every field type. prepareLayout resets these views on each bind and
         * drawAppropriateInputItem turns on the ones a type needs.
         */
        val textView: TextView = binding.contentTextView
        val titleView: TextView = binding.titleTextView
        val isMandatoryView: TextView = binding.isMandatoryView
        val contentEditText: TextInputEditText = binding.contentEditText
        val multiSelectListItemsLayout: LinearLayout = binding.multiSelectListItemsLayout
        val multiSelect: FlexboxLayout = binding.multiSelectItem
        val textInputLayout: TextInputLayout = binding.editTextInputLayout
        val helperTextView: TextView = binding.requestTemplateHelperTextView
        /**
         * The watcher currently attached to contentEditText, kept so prepareLayout can remove it
         * before the holder is bound again.
         */
        var textWatcher: TextWatcher? = null
    }

    inner class HeaderViewHolder(binding: ListItemTextViewBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Holds the single text view in which a header row's headerString is shown.
         */
        val textView: TextView = binding.tvItem
    }

    /**
     * Holder for description rows and rows without a displayType. onBindViewHolder binds nothing
     * to it.
     */
    inner class EmptyViewHolder(binding: ListItemEmptyBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Declares three host callbacks: opening the date-time picker for a row, scrolling to the
     * product row after it was cleared, and reporting that the status changed through the comment
     * dialog. The adapter calls methods with these names on its activity.
     */
    interface IRequestAddInterface {
        fun onDateTimePicker(defaultValue: String, dataItem: RequestTemplateDataSet, position: Int)
        fun onProductRemoveScroll(productPosition: Int)
        fun onStatusChange(statusChanged: Boolean)
    }
}
