/*
 * Drives the dynamic form for adding a request: each RequestTemplateDataSet row becomes a header,
 * an empty placeholder, or an input row whose widget is chosen from its displayType. Binding a row
 * pushes its current defaultValue into inputData through constructInputData. Every later edit,
 * chooser pick, date pick or chip removal writes both the row's defaultValue and inputData, so
 * inputData builds up the request payload, with user-defined fields nested under "udf_fields".
 * Picker rows have no keyboard and open a dialog fragment on touch, and every chooser shares one
 * fragment tag so a second one is not stacked. Dependent fields are cleared in order (a new group
 * resets the technician, a new subcategory resets the item), and status picks go through a comment
 * dialog that adds closure or comment entries to inputData.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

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
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemAddRequestTechnicianBinding
import com.calvodex.supportcenterplus.databinding.ListItemEmptyBinding
import com.calvodex.supportcenterplus.databinding.ListItemTextViewBinding
import com.calvodex.supportcenterplus.request.add.model.RequestTemplateDataSet
import com.calvodex.supportcenterplus.request.listing.view.RequestStatusCommentDialog
import com.calvodex.supportcenterplus.utils.Constants
import com.calvodex.supportcenterplus.utils.SCPContentObject
import com.calvodex.supportcenterplus.utils.SCPDateObject
import com.calvodex.supportcenterplus.utils.SCPObject
import com.calvodex.supportcenterplus.utils.SCPUtil
import com.calvodex.supportcenterplus.utils.getItemInputData
import com.calvodex.supportcenterplus.utils.getSearchInputData
import com.calvodex.supportcenterplus.utils.getSubCategoryInputData
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * context is the hosting activity: it supplies resources and the fragment manager, and it receives
 * the date-picker and status-change calls. templateId feeds every chooser's search input, and a
 * non-empty requestId changes how cleared multi-select values are recorded.
 */
class RequestAddAdapter(
    internal val context: RequestAddActivity,
    private val templateId: String,
    internal val requestId: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * View types returned by getItemViewType and mapped to holders in onCreateViewHolder;
         * EMPTY rows inflate a blank item and get no binding.
         */
        const val EMPTY = 0
        const val HEADER = 1
        const val NORMAL = 2
    }

    /**
     * Rows in display order. Indexes into this list are the adapter positions that every lookup
     * here uses, so it should be replaced through swapDataSet, which notifies the adapter.
     */
    internal var dataSet: MutableList<RequestTemplateDataSet> = mutableListOf()
    /**
     * Request payload under construction. Top-level keys are the jsonKeys of standard fields, plus
     * "udf_fields" holding a nested HashMap for user-defined fields, and status extras such as
     * "closure_info", "is_fcr" or "status_change_comments".
     */
    val inputData = HashMap<String, Any?>()
    /**
     * Set from the status row's SCPObject name every time that row is bound, so after a rebind it
     * holds the row's current status name.
     */
    var initialStatus = ""
    /**
     * Account used to build the sold-products URL for the Product row; "-1" or "" make that row
     * fall back to its own href.
     */
    var accountId = "0"
    /**
     * Fragment tag shared by every chooser dialog opened here; touch handlers look it up to avoid
     * opening a second chooser while one is added.
     */
    val tag = "add_request_bottom_sheet"

    /**
     * Replaces all of inputData with the given map's entries; a null map leaves the current data
     * untouched.
     */
    fun addRequestInputData(request: Map<String, Any>?) {
        if (request != null) {
            inputData.clear()
            inputData.putAll(request)
        }
    }

    /**
     * The view type comes from the row's data rather than from its position, and classifying a row
     * can change that row when its header is "-1".
     */
    override fun getItemViewType(position: Int): Int {
        // Whenever header string is not null the item is a field group header
        return when {
            // Checks run in order, so a non-null header wins even over a description key. A header
            // of "-1" is rewritten to "" in the data item itself, so the header shows blank text
            // from then on.
            dataSet[position].headerString != null -> {

                if (dataSet[position].headerString == "-1") {
                    dataSet[position].headerString = ""
                }
                HEADER
            }
            // The description row (its jsonKey compared with the lowercased resource string) and
            // rows without a displayType get the empty layout. The description value arrives
            // through updateDescription instead of an input widget.
            dataSet[position].jsonKey == context.getString(R.string.scp_mobile_general_description)
                .lowercase()
                    || dataSet[position].displayType == null -> {
                EMPTY
            }
            else -> {
                NORMAL
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            HEADER -> {
                val listItemTextViewBinding = ListItemTextViewBinding
                    .inflate(inflater, parent, false)
                HeaderViewHolder(listItemTextViewBinding)
            }
            EMPTY -> {
                val listItemEmptyBinding = ListItemEmptyBinding
                    .inflate(inflater, parent, false)
                EmptyViewHolder(listItemEmptyBinding)
            }
            else -> {
                // NORMAL and any other value use the shared input layout, which
                // drawAppropriateInputItem reconfigures for each type.
                val listItemAddRequestBinding = ListItemAddRequestTechnicianBinding
                    .inflate(inflater, parent, false)
                ViewHolder(listItemAddRequestBinding)
            }
        }
    }

    override fun getItemCount(): Int = dataSet.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context

        when (holder) {
            is HeaderViewHolder -> {
                // bindingAdapterPosition is read from the holder so the header text matches the
                // holder's current place in the list.
                holder.textView.text = dataSet[holder.bindingAdapterPosition].headerString
            }
            is ViewHolder -> {
                //Don't set anything as EMPTY view type is for unknown types
                if (holder.itemViewType != EMPTY) {
                    // prepareLayout must run first. Holders are recycled across field types, and
                    // drawAppropriateInputItem only sets what its own branch needs.
                    prepareLayout(holder)
                    drawAppropriateInputItem(holder, holder.bindingAdapterPosition)
                }
            }
        }
    }

    /**
     * Returns a recycled input holder to a neutral state. It hides optional views, re-enables the
     * EditText with plain text input, no length filters and no listeners, and clears errors.
     * Removing holder.textWatcher matters most, because a watcher left over from another row would
     * write this row's text into that row's data item and inputData key.
     */
    private fun prepareLayout(holder: ViewHolder) {
        holder.textView.visibility = View.GONE
        holder.titleView.visibility = View.GONE

        //Make mandatory view invisible
        holder.isMandatoryView.visibility = View.GONE

        //Make multi select list view invisible
        holder.multiSelectListItemsLayout.visibility = View.GONE
        holder.multiSelect.visibility = View.GONE
        holder.helperTextView.visibility = View.GONE

        //Make all the properties of the edittext null in prior to inflating as it would be reused
        //for all the Input items(SingleLine, MultiLine....)
        holder.contentEditText.apply {
            isEnabled = true
            inputType = InputType.TYPE_CLASS_TEXT
            maxLines = Int.MAX_VALUE
            //Resetting filters as they would be used by multiple options
            filters = emptyArray()
            setOnEditorActionListener(null)
            setOnTouchListener(null)
            removeTextChangedListener(holder.textWatcher)
        }

        holder.textInputLayout.apply {
            isErrorEnabled = false
            error = null
        }
    }

    /**
     * Copies the new rows into the existing list and redraws everything; null keeps the current
     * rows. The list holds the caller's item objects, so later edits to defaultValue change those
     * same objects.
     */
    fun swapDataSet(newDataSet: List<RequestTemplateDataSet>?) {
        when (newDataSet) {
            null -> Unit
            else -> {
                dataSet.clear()
                dataSet.addAll(newDataSet)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Stores text as the row's defaultValue and in inputData without redrawing. The description
     * row is laid out as EMPTY, so it has no widget here that could edit it.
     */
    fun updateDescription(description: String, position: Int) {
        val dataItem = dataSet[position]
        dataItem.defaultValue = description
        constructInputData(dataItem.jsonKey, description, dataItem.isUDF)
    }

    /**
     * Configures one input row from its displayType. Binding first syncs the row's defaultValue
     * into inputData, so inputData reflects every bound row even if the user never touches it.
     * Branch order matters because the tests use contains: for example, "Multi Line" matches the
     * text branch before any later test is tried.
     */
    private fun drawAppropriateInputItem(holder: ViewHolder, position: Int) {
        val dataItem = dataSet[position]
        val defaultValue = dataItem.defaultValue
        val type = dataItem.displayType
        val key = dataItem.jsonKey
        val udf = dataItem.isUDF


        // The status row is recognised by comparing its display name with the localized status
        // label, not by its jsonKey.
        if (dataItem.displayName == context.getString(R.string.scp_mobile_request_status) && defaultValue is SCPObject) {
            initialStatus = defaultValue.name
        }


        // getItemViewType makes a row with a null displayType EMPTY. Without a type, nothing is
        // recorded or drawn here.
        if(type != null) {
            when {
                // Multi-select and check-box values are recorded with the multi-select rules for
                // null. This test is case-sensitive, while the widget branch below ignores case.
                type.contains("MultiSelect") || type.contains("CheckBox") -> {
                    constructInputData(key, defaultValue, udf, true)
                }
                else -> {
                    constructInputData(key, defaultValue, udf)
                }
            }
        }

        if(type != null) {
            when {
                // Free-text rows. "email_ids_to_notify" must match the whole type (ignoring case)
                // rather than a substring.
                type.contains("Single Line", true)
                        || type.contains("Multi Line", true)
                        || type.equals("email_ids_to_notify", true) -> {
                    holder.contentEditText.apply {
                        isCursorVisible = true
                        setEditorActionListener(holder)
                        setSingleLine(type.contains("Single Line", true))
                        // For example, a "Multi Line Text" row gets TYPE_CLASS_TEXT plus the
                        // multi-line flag and, below, at most 5 visible lines.
                        inputType =
                            if (type.contains("Single Line", true))
                                InputType.TYPE_CLASS_TEXT else
                                InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_CLASS_TEXT
                        // Next moves on to the following field; setEditorActionListener opens that
                        // field's chooser directly if it is a picker.
                        imeOptions = EditorInfo.IME_ACTION_NEXT
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                        if (type.contains("Multi Line", true)) {
                            maxLines = 5
                        }

                        // A fresh watcher is made on each bind and saved on the holder, so
                        // prepareLayout can detach it on the next bind. It captures this row's
                        // dataItem and key.
                        holder.textWatcher = object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            }

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            }

                            override fun afterTextChanged(s: Editable?) {
                                holder.textInputLayout.isErrorEnabled = false
                                // Stores the raw string, so an HTML SCPContentObject default is
                                // replaced by its plain text once the watcher fires.
                                dataItem.defaultValue = s.toString()
                                constructInputData(key, s.toString(), udf)
                            }
                        }
                        // Attached before setText below, so setting the initial text already fires
                        // afterTextChanged and writes that text into defaultValue and inputData.
                        addTextChangedListener(holder.textWatcher)
                        setOnClickListener {
                            // Intentionally empty
                        }
                        val text = getDefaultValueString(defaultValue)
                        setText(text)
                    }

                    // A trailing asterisk in the hint marks mandatory fields; the same rule
                    // repeats in every branch.
                    if (dataSet[position].isMandatory) {
                        holder.textInputLayout.hint = "${dataItem.displayName} *"
                    } else {
                        holder.textInputLayout.hint = dataItem.displayName
                    }

                    // The email row gets helper text about comma separation and no length limit;
                    // other text rows apply maxLength when it is present.
                    if(type.equals("email_ids_to_notify", true))
                    {
                        holder.helperTextView.visibility = View.VISIBLE
                        holder.helperTextView.text = holder.itemView.context.getString(R.string.scp_mobile_request_add_emails_separated_by_comma)
                    }
                    else
                    {
                        dataItem.maxLength?.let {
                            // Appended to the filters that prepareLayout emptied, so length
                            // filters do not pile up across rebinds.
                            holder.contentEditText.filters += InputFilter.LengthFilter(it.toInt())
                        }
                    }
                }
                type.contains("Numeric", true) || type.contains("Decimal", true) -> {
                    holder.contentEditText.apply {
                        isCursorVisible = true
                        setEditorActionListener(holder)
                        inputType =
                            if (type.contains("Decimal", true))
                                // Decimal rows accept a sign and a decimal point; plain numeric
                                // rows accept only digits.
                                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED else
                                InputType.TYPE_CLASS_NUMBER

                        imeOptions = EditorInfo.IME_ACTION_NEXT

                        //No Drawables for edittext that is to capture numeric/decimal
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        holder.textWatcher = object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            }

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            }

                            override fun afterTextChanged(s: Editable?) {
                                holder.textInputLayout.isErrorEnabled = false
                                dataSet[position].defaultValue = s.toString()
                                constructInputData(key, s.toString(), udf)
                            }
                        }
                        addTextChangedListener(holder.textWatcher)
                        // Without a template maxLength, numeric rows allow 19 characters and
                        // decimal rows 13. For example, a "Decimal" row with no maxLength gets
                        // LengthFilter(13).
                        val max = dataItem.maxLength?.toInt() ?: if (type.contains("Numeric", true))
                            19
                        else 13
                        filters += InputFilter.LengthFilter(max)

                        val text = getDefaultValueString(defaultValue)
                        setText(text)
                    }

                    if (dataSet[position].isMandatory) {
                        holder.textInputLayout.hint = "${dataItem.displayName} *"
                    } else {
                        holder.textInputLayout.hint = dataItem.displayName
                    }
                }
                // Picker rows. The second inputType assignment, TYPE_NULL, is the one that stays,
                // so no keyboard appears and the field only reacts to touch.
                type.contains("Pick List", true) || type.contains("Radio", true) -> {
                    holder.contentEditText.apply {
                        inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_CLASS_TEXT
                        imeOptions = EditorInfo.IME_ACTION_NEXT
                        inputType = InputType.TYPE_NULL
                        isCursorVisible = false
                        // Shows an SCPObject's name, a raw string as it is, or the "select" prompt
                        // when nothing is chosen.
                        when (defaultValue) {
                            is SCPObject -> setText(defaultValue.name)
                            is String -> setText(defaultValue)
                            else -> setText(R.string.scp_mobile_request_add_select_message)
                        }
                    }

                    if (dataSet[position].isMandatory) {
                        holder.textInputLayout.hint = "${dataItem.displayName} *"
                    } else {
                        holder.textInputLayout.hint = dataItem.displayName
                    }

                    holder.contentEditText.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, R.drawable.ic_down_arrow, 0)

                    // Only ACTION_UP opens the chooser and is consumed; other events return false,
                    // so the EditText's own touch handling still receives them.
                    holder.contentEditText.setOnTouchListener { view, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            holder.textInputLayout.error = null;
                            holder.textInputLayout.isErrorEnabled = false;
                            view.requestFocus()
                            // Skips opening when a chooser with the shared tag is already added,
                            // for example after a quick second tap.
                            val fragment = context.supportFragmentManager.findFragmentByTag(tag)
                            if (fragment == null || !fragment.isAdded) {
                                handlePickListChooser(dataItem, holder)
                            }
                            return@setOnTouchListener true
                        }
                        return@setOnTouchListener false
                    }

                }
                type.contains("Date/Time", true) -> {
                    holder.contentEditText.apply {
                        inputType = InputType.TYPE_CLASS_DATETIME or
                                InputType.TYPE_DATETIME_VARIATION_DATE or
                                InputType.TYPE_DATETIME_VARIATION_TIME
                        imeOptions = EditorInfo.IME_ACTION_NEXT
                        inputType = InputType.TYPE_NULL
                        isCursorVisible = false
                        val current: Long = Date().time
                        var text = ""
                        if (defaultValue is SCPDateObject) {
                            // A value of "0" is treated as no date and shows an empty field.
                            if (defaultValue.value != "0") {
                                text = defaultValue.displayValue
                            }
                        }
                        setText(text)
                        // Captured at bind time and handed to the picker as its starting value.
                        // setDateTime rebinds the row, so a new pick refreshes this value.
                        val finalText = text
                        if (dataSet[position].isMandatory) {
                            holder.textInputLayout.hint = "${dataItem.displayName} *"
                        } else {
                            holder.textInputLayout.hint = dataItem.displayName
                        }

                        holder.contentEditText.setCompoundDrawablesWithIntrinsicBounds(
                                0, 0, R.drawable.ic_down_arrow, 0)

                        holder.contentEditText.setOnTouchListener { view, event ->
                            if (event.action == MotionEvent.ACTION_UP) {
                                holder.textInputLayout.error = null;
                                holder.textInputLayout.isErrorEnabled = false;
                                view.requestFocus()
                                // Qualified with this@RequestAddAdapter because inside apply the
                                // receiver is the EditText, whose own context and tag properties
                                // would otherwise be used.
                                val fragment = this@RequestAddAdapter.context.supportFragmentManager.findFragmentByTag(this@RequestAddAdapter.tag)
                                if (fragment == null || !fragment.isAdded) {
                                    showDateTimeDialog(finalText, dataItem, position)
                                }
                                return@setOnTouchListener true
                            }
                            return@setOnTouchListener false
                        }
                    }

                }
                type.equals("requester", true) -> {
                    holder.contentEditText.apply {
                        inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_CLASS_TEXT
                        imeOptions = EditorInfo.IME_ACTION_NEXT
                        inputType = InputType.TYPE_NULL
                        isCursorVisible = false
                        if(defaultValue is SCPObject)
                        {
                            setText(defaultValue.name)
                        }
                        else
                        {
                            setText(R.string.scp_mobile_request_add_select_message)
                        }
                    }

                    if (dataSet[position].isMandatory)
                    {
                        holder.textInputLayout.hint = "${dataItem.displayName} *"
                    }
                    else
                    {
                        holder.textInputLayout.hint = dataItem.displayName
                    }

                    holder.contentEditText.setCompoundDrawablesWithIntrinsicBounds(0,
                            0, R.drawable.ic_down_arrow, 0)

                    holder.contentEditText.setOnTouchListener { view, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            // Unlike the other picker rows, this touch handler does not clear the
                            // field's error state.
                            view.requestFocus()
                            val fragment = context.supportFragmentManager.findFragmentByTag(tag)
                            if (fragment == null || !fragment.isAdded) {
                                // Opens the requester chooser, then scans all rows for the
                                // "product" key. The last match wins; when no row matches, the
                                // position stays -1 and the product stays null.
                                val chooserFragment = openRequesterChooserFragment(holder, true)
                                var productPosition = -1
                                var productObject : SCPObject? = null
                                for((index, it) in dataSet.withIndex())
                                {
                                    if(it.jsonKey == "product")
                                    {
                                        productPosition = index
                                        productObject = it.defaultValue as SCPObject?
                                    }
                                }
                                // The product position and object are wrapped in Ref holders and
                                // passed, together with this adapter, to ProductSelectionCallback,
                                // which handles the requester choice. Both the requester and
                                // product defaults must be an SCPObject or null, or these casts
                                // fail.
                                chooserFragment.setDataFetchCallback(dataItem
                                            .defaultValue as SCPObject?, accountId, productObject,
                                        ProductSelectionCallback(holder, dataItem, this@RequestAddAdapter, key, udf,
                                            Ref.IntRef().apply { element = productPosition },
                                            Ref.ObjectRef<SCPObject?>().apply { element = productObject }))
                            }
                            return@setOnTouchListener true
                        }
                        return@setOnTouchListener false
                    }
                }
                type.contains("MultiSelect", true) || type.equals("assets", true) || type.contains("CheckBox", true)-> {
                    holder.contentEditText.apply {
                        inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_CLASS_TEXT
                        imeOptions = EditorInfo.IME_ACTION_NEXT
                        inputType = InputType.TYPE_NULL
                        isCursorVisible = false
                        // A null default is replaced by an empty ArrayList, so later casts, chip
                        // removal and the chooser callback can all treat it as a mutable list.
                        if (dataItem.defaultValue == null)
                        {
                            dataItem.defaultValue = ArrayList<SCPObject>()
                            inflateViews(holder, dataItem.defaultValue as ArrayList<SCPObject>)
                        }
                        else
                        {
                            inflateViews(holder, dataItem.defaultValue as ArrayList<SCPObject>)
                        }
                    }

                    if (dataSet[position].isMandatory)
                    {
                        holder.textInputLayout.hint = "${dataItem.displayName} *"
                    }
                    else
                    {
                        holder.textInputLayout.hint = dataItem.displayName
                    }

                    // Selected values appear as chips in multiSelect; the field text only says
                    // whether anything is selected.
                    holder.multiSelect.visibility = View.VISIBLE
                    holder.contentEditText.setCompoundDrawablesWithIntrinsicBounds(0,
                            0, R.drawable.ic_down_arrow, 0)
                    holder.contentEditText.setOnTouchListener { view, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            holder.textInputLayout.error = null;
                            holder.textInputLayout.isErrorEnabled = false;
                            view.requestFocus()
                            val fragment = context.supportFragmentManager.findFragmentByTag(tag)
                            if (fragment == null || !fragment.isAdded) {
                                // The chooser starts from the current list and returns the full
                                // new selection. That selection replaces defaultValue and the
                                // inputData entry, and the chips are rebuilt from a copy of it.
                                openSearchFragment(holder).setMultiSelectDataFetchCallback(dataItem.defaultValue as ArrayList<SCPObject>?)
                                { items ->
                                    dataItem.defaultValue = items
                                    constructInputData(key, items, udf, true)
                                    inflateViews(holder, ArrayList(items))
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
     * Lets the keyboard's Next action reach picker rows. When the next focusable view downward is
     * an EditText with TYPE_NULL input, a synthetic ACTION_UP is sent to it so its touch listener
     * opens the chooser, and the action is consumed. In every other case it returns false, and the
     * system moves focus as usual.
     */
    private fun setEditorActionListener(holder: ViewHolder)
    {
        holder.contentEditText.setOnEditorActionListener { view, actionId, event ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_NEXT) {
                val nextView = view.focusSearch(View.FOCUS_DOWN)
                if (nextView is EditText) {
                    if (nextView.inputType == InputType.TYPE_NULL) {
                        // Coordinates are 0,0 because the picker touch listeners only check the
                        // action, not where the touch happened.
                        nextView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0));
                        true
                    }
                    else {
                        false
                    }
                }
                else {
                    false
                }
            }
            else {
                false
            }
        }
    }

    /**
     * Picks a dialog by jsonKey for pick-list and radio rows. Apart from status, each callback
     * writes the chosen SCPObject to defaultValue and inputData and shows its name. Group and
     * subcategory also clear their dependent technician and item rows.
     */
    private fun handlePickListChooser(
            dataItem: RequestTemplateDataSet,
            holder: ViewHolder
    ) {

        when (dataItem.jsonKey) {
            "technician" -> {
                // The technician list depends on the site and group already in inputData; see
                // openTechnicianChooserFragment.
                openTechnicianChooserFragment(holder)
                        .setDataFetchCallback(dataItem.defaultValue as SCPObject?) {
                            dataItem.defaultValue = it
                            constructInputData(dataItem.jsonKey, it, dataItem.isUDF)
                            holder.contentEditText.setText(it.name)
                        }
            }
            "status" -> {
                // The status row holds an SCPObject or null; the comment dialog opens only when the
                // picked name differs from the current one.
                val defaultObject = dataItem.defaultValue as SCPObject?
                var previousStatus = defaultObject?.name ?: ""
                openSearchFragment(holder).setDataFetchCallback(dataItem.defaultValue as SCPObject?) {
                    if (previousStatus != it.name) {
                        // The picked status is not written to the row here; statusChangeComments
                        // does that only when its dialog reports back.
                        previousStatus = statusChangeComments(it, dataItem, holder, previousStatus)
                    }
                }
            }
            "item" -> {
                // The item list is narrowed by the subcategory currently in inputData.
                openItemChooserFragment(holder).setDataFetchCallback(dataItem.defaultValue as SCPObject?) {
                    dataItem.defaultValue = it
                    constructInputData(dataItem.jsonKey, it, dataItem.isUDF)
                    holder.contentEditText.setText(it.name)
                }
            }
            "group" -> {
                openGroupChooserFragment(holder).setDataFetchCallback(dataItem.defaultValue as SCPObject?) {
                    dataItem.defaultValue = it
                    constructInputData(dataItem.jsonKey, it, dataItem.isUDF)
                    holder.contentEditText.setText(it.name)
                    // Reset technician while group changes
                    setTechnicianProperty(null)
                }
            }
            "subcategory" -> {
                // The subcategory list is narrowed by the category currently in inputData.
                openSubCategoryChooserFragment(holder).setDataFetchCallback(dataItem.defaultValue as SCPObject?) {
                    dataItem.defaultValue = it
                    constructInputData(dataItem.jsonKey, it, dataItem.isUDF)
                    holder.contentEditText.setText(it.name)
                    // Reset item while subcategory changes
                    setItemProperty(null)
                }
            }
            else -> {
                val fragment = openSearchFragment(holder)

                // A plain string default is converted to an SCPObject first, since the SCPObject?
                // cast below would fail on a String.
                if (dataItem.defaultValue is String) {
                    dataItem.defaultValue = SCPUtil.getSDPObjectFromString(dataItem.defaultValue as String)
                }

                fragment.setDataFetchCallback(dataItem.defaultValue as SCPObject?) {
                    dataItem.defaultValue = it
                    constructInputData(dataItem.jsonKey, it, dataItem.isUDF)
                    holder.contentEditText.setText(it.name)
                }
            }
        }

    }

    /**
     * Opens the status comment dialog for a picked status, unless one tagged "status_dialog" is
     * already added. Only when the dialog reports back does the code set the row to the returned
     * status, update inputData, notify the activity through onStatusChange, and turn the helper
     * text into a link that reopens the dialog prefilled. The result carries either closure
     * details or plain status comments, and each path removes the other path's keys from
     * inputData. The value returned is prevStatus as it stands when this method exits; the
     * callbacks assign it later.
     */
    fun statusChangeComments(
            it: SCPObject,
            dataItem: RequestTemplateDataSet,
            holder: ViewHolder,
            previousStatus : String = ""
    ): String {
        var prevStatus = previousStatus
        val fragment = context.supportFragmentManager.findFragmentByTag("status_dialog")
        if (fragment == null || !fragment.isAdded) {
            val statusDialog = RequestStatusCommentDialog()
            val args = Bundle()
            args.putString("status", it.name)
            // request_id differs by use: "" here for a first entry, and other fixed values when
            // the helper link reopens the dialog below.
            args.putString("request_id", "")
            statusDialog.arguments = args
            statusDialog.show(context.supportFragmentManager, "status_dialog")
            statusDialog.setAddEditRequestCallback { map, status ->
                context.onStatusChange(true)
                prevStatus = it.name
                holder.contentEditText.setText(status)
                // The stored object keeps the picked id but takes the name the dialog returned.
                dataItem.defaultValue = SCPObject(id = it.id, name = status)
                constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
                // Closure path: the dialog returned closure_info, so any earlier status comments
                // are dropped, and closure_info, is_fcr and close_without_notif are stored at the
                // top level of inputData.
                if (map.containsKey("closure_info")) {
                    if (inputData.containsKey("status_change_comments")) {
                        inputData.remove("status_change_comments")
                    }
                    var closureInfo = map.getValue("closure_info")
                    var fcr = map.getValue("is_fcr")
                    var cwo = map.getValue("close_without_notif")
                    // closure_info must be a map holding requester_ack_resolution,
                    // requester_ack_comments and closure_comments, because getValue throws when a
                    // key is absent.
                    var closureInfoValue = closureInfo as Map<String, Any?>
                    var car = closureInfoValue.getValue("requester_ack_resolution")
                    var comments = closureInfoValue.getValue("requester_ack_comments")
                    // The closure code is optional; without it, the reopened dialog gets an empty
                    // code.
                    var code: Any? = ""
                    if (closureInfoValue.containsKey("closure_code")) {
                        val codeMap = closureInfoValue.getValue("closure_code") as Map<String, Any?>
                        code = codeMap.getValue("name")
                    }
                    var closingComments = closureInfoValue.getValue("closure_comments")
                    inputData["closure_info"] = closureInfo
                    inputData["is_fcr"] = fcr
                    inputData["close_without_notif"] = cwo
                    holder.helperTextView.visibility = View.VISIBLE
                    holder.helperTextView.text = context.getString(R.string.scp_mobile_request_add_click_to_see_status_comments)
                    // Reopening uses the values captured from the latest result. The nested
                    // callback overwrites those same variables, so the next reopen shows the
                    // newest entries.
                    holder.helperTextView.setOnClickListener { _ ->
                        val fragmentNotesInfo = context.supportFragmentManager.findFragmentByTag("status_dialog")
                        if (fragmentNotesInfo == null || !fragmentNotesInfo.isAdded) {
                            val statusDialog = RequestStatusCommentDialog()
                            val args = Bundle()
                            args.putString("status", it.name)
                            args.putString("request_id", "-1")
                            // These casts require the dialog to have returned Booleans for is_fcr,
                            // close_without_notif and requester_ack_resolution.
                            args.putBoolean("fcr", fcr as Boolean)
                            args.putBoolean("cwn", cwo as Boolean)
                            args.putBoolean("car", car as Boolean)
                            args.putString("Comments", comments as String?)
                            args.putString("closure_code", code as String?)
                            args.putString("status_change", closingComments as String?)
                            statusDialog.arguments = args
                            statusDialog.show(
                                    context.supportFragmentManager,
                                    "status_dialog"
                            )
                            statusDialog.setAddEditRequestCallback { map, status ->
                                prevStatus = it.name
                                holder.contentEditText.setText(status)
                                dataItem.defaultValue =
                                        SCPObject(id = it.id, name = status)
                                constructInputData(
                                        dataItem.jsonKey,
                                        dataItem.defaultValue,
                                        dataItem.isUDF
                                )
                                if (map.containsKey("closure_info")) {
                                    if (inputData.containsKey("status_change_comments")) {
                                        inputData.remove("status_change_comments")
                                    }
                                    // Same extraction as above, refreshing the captured values
                                    // from the edited result.
                                    closureInfo = map.getValue("closure_info")
                                    fcr = map.getValue("is_fcr")
                                    cwo = map.getValue("close_without_notif")
                                    closureInfoValue = closureInfo as Map<String, Any?>
                                    car = closureInfoValue.getValue("requester_ack_resolution")
                                    comments = closureInfoValue.getValue("requester_ack_comments")
                                    code = ""
                                    if (closureInfoValue.containsKey("closure_code")) {
                                        val codeMap = closureInfoValue.getValue("closure_code") as Map<String, Any?>
                                        code = codeMap.getValue("name")
                                    }
                                    closingComments = closureInfoValue.getValue("closure_comments")
                                    inputData["closure_info"] = closureInfo
                                    inputData["is_fcr"] = fcr
                                    inputData["close_without_notif"] = cwo
                                }
                            }
                        }
                    }
                } else {
                    // Comments path: every closure key is removed first, so closure data from an
                    // earlier result does not stay next to the new comments.
                    if (inputData.containsKey("is_fcr")) {
                        inputData.remove("is_fcr")
                    }
                    if (inputData.containsKey("close_without_notif")) {
                        inputData.remove("close_without_notif")
                    }
                    if (inputData.containsKey("closure_info")) {
                        inputData.remove("closure_info")
                    }
                    if (inputData.containsKey("status_change_comments")) {
                        inputData.remove("status_change_comments")
                    }
                    // status_change_comments must be present in the map, since getValue throws
                    // otherwise.
                    var statusChangeComments =
                            map.getValue("status_change_comments")
                    inputData["status_change_comments"] =
                            statusChangeComments
                    holder.helperTextView.visibility = View.VISIBLE
                    holder.helperTextView.text = context.getString(R.string.scp_mobile_request_add_click_to_see_status_comments)
                    holder.helperTextView.setOnClickListener { _ ->
                        val fragmentNotesInfo = context.supportFragmentManager.findFragmentByTag("status_dialog")
                        if (fragmentNotesInfo == null || !fragmentNotesInfo.isAdded) {
                            val statusDialog = RequestStatusCommentDialog()
                            val args = Bundle()
                            args.putString("status", it.name)
                            args.putString("request_id", "-2")
                            args.putString("status_change", statusChangeComments.toString())
                            statusDialog.arguments = args
                            statusDialog.show(
                                    context.supportFragmentManager,
                                    "status_dialog"
                            )
                            statusDialog.setAddEditRequestCallback { map, status ->
                                prevStatus = it.name
                                holder.contentEditText.setText(status)
                                dataItem.defaultValue =
                                        SCPObject(id = it.id, name = status)
                                constructInputData(
                                        dataItem.jsonKey,
                                        dataItem.defaultValue,
                                        dataItem.isUDF
                                )
                                // Updates the comments only when the reopened dialog returns them;
                                // otherwise the earlier text stays.
                                if (map.containsKey("status_change_comments")) {
                                    statusChangeComments = map.getValue("status_change_comments")
                                    inputData["status_change_comments"] = statusChangeComments
                                }
                            }
                        }
                    }
                }
            }
        }
        return prevStatus
    }

    /**
     * Builds and shows the generic search dialog for the holder's current row and returns it, so
     * the caller can attach a selection callback. The endpoint is the row's href under /api/v3.
     * The exception is the Product row of an account-based product with a usable accountId, which
     * lists that account's sold products instead.
     */
    private fun openSearchFragment(holder: ViewHolder, isSearchNeeded : Boolean = true) : SearchDialogFragment
    {
        val dataItem = dataSet[holder.adapterPosition]

        val fragment = SearchDialogFragment()
        val url: String =
            if (AppDelegate.appDelegate.authenticationManager.accountBasedProduct && dataItem.displayName == "Product" && accountId != "-1" && accountId != ""
            ) {
                // Example: accountId "42" with build number 11011 gives domain +
                // "/api/v3/accounts/42/sold_products", while 11010 or lower gives
                // ".../soldproducts". buildNumber must parse as an integer.
                if (AppDelegate.appDelegate.authenticationManager.buildNumber.toInt() > 11010) {
                    AppDelegate.appDelegate.authenticationManager.domain + "/api/v3/accounts/" + accountId + "/sold_products"
                } else {
                    AppDelegate.appDelegate.authenticationManager.domain + "/api/v3/accounts/" + accountId + "/soldproducts"
                }
            } else {
                AppDelegate.appDelegate.authenticationManager.domain + "/api/v3" + dataItem.href
            }
        val searchInputData: String = getSearchInputData(templateId)
        // Site rows are never flagged as pick lists, even when their display type is "Pick List".
        val isPickList = dataItem.displayType == "Pick List" && dataItem.jsonKey != "site"

        val args = Bundle()
        args.putString("api", url)
        args.putString("Title", dataItem.displayName)
        args.putString("input_data", searchInputData)
        args.putString("template_id", templateId)
        args.putBoolean("is_search_needed", isSearchNeeded)
        args.putBoolean("is_pick_list", isPickList)
        args.putString("type", dataItem.displayType)
        fragment.arguments = args
        // Shown with the shared tag, which the touch handlers check before opening another
        // chooser.
        fragment.show(context.supportFragmentManager, tag)
        return fragment
    }

    /**
     * Same arguments as the search dialog, except that the URL is always the row's href and the
     * dialog is always flagged as a pick list.
     */
    private fun openRequesterChooserFragment(holder: ViewHolder, isSearchNeeded: Boolean = true) : RequesterChooserFragment
    {
        val dataItem = dataSet[holder.adapterPosition]

        val fragment = RequesterChooserFragment()
        val url = AppDelegate.appDelegate.authenticationManager.domain + "/api/v3" + dataItem.href
        val searchInputData: String = getSearchInputData(templateId)
        val args = Bundle()
        args.putString("api", url)
        args.putString("Title", dataItem.displayName)
        args.putString("input_data", searchInputData)
        args.putString("template_id", templateId)
        args.putBoolean("is_search_needed", isSearchNeeded)
        args.putBoolean("is_pick_list", true)
        fragment.arguments = args
        fragment.show(context.supportFragmentManager, tag)
        return fragment
    }

    /**
     * Group choices are narrowed by the site currently in inputData; with no site, an empty name
     * and id are sent. inputData["site"] must be an SCPObject or absent for the cast to succeed.
     */
    private fun openGroupChooserFragment(holder: ViewHolder, isSearchNeeded: Boolean = true) : GroupChooserFragment
    {
        val dataItem = dataSet[holder.adapterPosition]

        val fragment = GroupChooserFragment()
        val siteObject = inputData["site"] as SCPObject?
        val searchInputData: String = getSearchInputData(templateId)
        val args = Bundle()
        args.putString("Title", dataItem.displayName)
        args.putString("input_data", searchInputData)
        args.putString("site", siteObject?.name ?: "")
        args.putString("siteID", siteObject?.id ?: "")
        args.putBoolean("is_search_needed", isSearchNeeded)
        args.putBoolean("is_pick_list", dataItem.displayType == "Pick List")
        fragment.arguments = args
        fragment.show(context.supportFragmentManager, tag)
        return fragment
    }

    /**
     * Passes the site and group from inputData, each as empty strings when not chosen; unlike the
     * search dialogs, no URL is set here.
     */
    private fun openTechnicianChooserFragment(holder: ViewHolder, isSearchNeeded: Boolean = true) : TechnicianChooserFragment
    {
        val dataItem = dataSet[holder.adapterPosition]

        val siteObject = inputData["site"] as SCPObject?
        val groupObject = inputData["group"] as SCPObject?
        val fragment = TechnicianChooserFragment()

        val args = Bundle()
        args.putBoolean("is_search_needed", isSearchNeeded)
        args.putBoolean("is_pick_list", dataItem.displayType == "Pick List")
        args.putString("Title", dataItem.displayName)
        args.putString("site", siteObject?.name ?: "")
        args.putString("siteID", siteObject?.id ?: "")
        args.putString("group_id", groupObject?.id ?: "")

        fragment.arguments = args
        fragment.show(context.supportFragmentManager, tag)
        return fragment
    }

    /**
     * Search input is built from the template and the chosen category's id. hit_api stays false
     * until a category is in inputData, and category_id is always sent empty.
     */
    private fun openSubCategoryChooserFragment(holder: ViewHolder, isSearchNeeded: Boolean = true) : SearchDialogFragment
    {
        val dataItem = dataSet[holder.adapterPosition]

        val categoryObject = inputData["category"] as SCPObject?

        val fragment = SearchDialogFragment()
        val url = AppDelegate.appDelegate.authenticationManager.domain + "/api/v3" + dataItem.href
        val searchInputData: String = getSubCategoryInputData(templateId, categoryObject?.id)
        val isPickList = dataItem.displayType == "Pick List"
        val args = Bundle()
        args.putBoolean("is_search_needed", isSearchNeeded)
        args.putBoolean("is_pick_list", isPickList)
        args.putString("api", url)
        args.putString("input_data", searchInputData)
        args.putBoolean("hit_api", categoryObject != null)
        args.putString("Title", dataItem.displayName)
        args.putString("category_id", "")
        fragment.arguments = args
        fragment.show(context.supportFragmentManager, tag)
        return fragment
    }

    /**
     * Same pattern as the subcategory chooser, but keyed on the subcategory in inputData, so
     * hit_api stays false until a subcategory is chosen.
     */
    private fun openItemChooserFragment(holder: ViewHolder, isSearchNeeded: Boolean = true) : SearchDialogFragment {
        val dataItem = dataSet[holder.adapterPosition]

        val subCategoryObject = inputData["subcategory"] as SCPObject?
        val fragment = SearchDialogFragment()
        val url = AppDelegate.appDelegate.authenticationManager.domain + "/api/v3" + dataItem.href
        val searchInputData: String = getItemInputData(templateId, subCategoryObject?.id)
        val isPickList = dataItem.displayType == "Pick List"
        val args = Bundle()
        args.putBoolean("is_search_needed", isSearchNeeded)
        args.putBoolean("is_pick_list", isPickList)
        args.putString("api", url)
        args.putString("input_data", searchInputData)
        args.putBoolean("hit_api", subCategoryObject != null)
        args.putString("Title", dataItem.displayName)
        args.putString("category_id", "")
        fragment.arguments = args
        fragment.show(context.supportFragmentManager, tag)
        return fragment
    }

    /**
     * Turns a stored default into text for the EditText. HTML content is rendered, and numbers and
     * strings pass through. Lists are joined by commas without spaces, for example [Alpha, Beta]
     * gives "Alpha,Beta", and every list element must be an SCPObject. Anything else, null
     * included, becomes empty.
     */
    private fun getDefaultValueString(defaultValue: Any?): CharSequence {
        return when {
            defaultValue is SCPContentObject -> {
                Html.fromHtml(defaultValue.content)
            }
            defaultValue is Number -> {
                defaultValue.toString()
            }
            defaultValue is String -> {
                defaultValue
            }
            defaultValue is List<*> -> {
                val builder = StringBuilder()
                var i = 0
                var maxCount: Int = defaultValue.size
                while (i < maxCount) {
                    if (i != 0) {
                        builder.append(",")
                    }
                    val nameObject = defaultValue[i] as SCPObject
                    builder.append(nameObject.name)
                    ++i
                }
                builder.toString()
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Hands the picker to the activity with the current text as its starting value; setDateTime is
     * the method here that stores a picked date.
     */
    private fun showDateTimeDialog(
            dateValue: String,
            dataItem: RequestTemplateDataSet,
            position: Int
    ) {
        context.onDateTimePicker(dateValue, dataItem, position)
    }

    /**
     * Stores a picked date as an SCPDateObject built from the text formatted with
     * Constants.Constant.dateTimeFormat and the epoch-millisecond string. constructInputData then
     * records only its value field, as {"value": value}. notifyItemChanged rebinds the row so the
     * field and the picker's starting text show the new date.
     */
    fun setDateTime(
            dataTimeObject: Date,
            dataItem: RequestTemplateDataSet,
            position: Int
    ) {
        val formattedValue: String =
            Constants.Constant.dateTimeFormat.format(
                dataTimeObject.time
            )
        dataItem.defaultValue = SCPDateObject(
            formattedValue,
            dataTimeObject.time.toString()
        )
        constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
        notifyItemChanged(position)
    }

    /**
     * Holder for every input row. Its views are reused across field types, which is why
     * prepareLayout resets them before each bind.
     */
    inner class ViewHolder(private val listItemAddRequestTechnicianBinding: ListItemAddRequestTechnicianBinding) :
        RecyclerView.ViewHolder(listItemAddRequestTechnicianBinding.root) {
        val textView = listItemAddRequestTechnicianBinding.contentTextView
        val titleView = listItemAddRequestTechnicianBinding.titleTextView
        val isMandatoryView = listItemAddRequestTechnicianBinding.isMandatoryView
        val contentEditText = listItemAddRequestTechnicianBinding.contentEditText
        val multiSelectListItemsLayout =
            listItemAddRequestTechnicianBinding.multiSelectListItemsLayout
        val multiSelect = listItemAddRequestTechnicianBinding.multiSelectItem
        val textInputLayout = listItemAddRequestTechnicianBinding.editTextInputLayout
        val helperTextView = listItemAddRequestTechnicianBinding.requestTemplateHelperTextView

        /**
         * The watcher currently on contentEditText, kept so the next bind can remove it before
         * adding its own.
         */
        var textWatcher: TextWatcher? = null
    }

    inner class HeaderViewHolder(private val listItemTextViewBinding: ListItemTextViewBinding) :
        RecyclerView.ViewHolder(listItemTextViewBinding.root) {
        val textView = listItemTextViewBinding.tvItem
    }

    /**
     * Used for EMPTY rows; onBindViewHolder binds nothing for it.
     */
    inner class EmptyViewHolder(private val listItemEmptyBinding: ListItemEmptyBinding) :
        RecyclerView.ViewHolder(listItemEmptyBinding.root)

    private fun inflateView(holder: ViewHolder, item: SCPObject) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_list_item_delete, null)
        val imageView = view.findViewById<ImageView>(R.id.item_delete)
        val textView = view.findViewById<TextView>(R.id.item_name)
        textView.text = item.name
        val param = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        param.setMarginStart(4)
        view.layoutParams = param
        holder.multiSelectListItemsLayout.addView(view)
        imageView.setOnClickListener {
            val datItem = dataSet[holder.adapterPosition]
            val listItems = datItem.defaultValue as ArrayList<SCPObject>
            listItems.remove(item)
            if (listItems.size == 0) {
                holder.contentEditText.setText(R.string.scp_mobile_request_add_select_message)
            }
            constructInputData(datItem.jsonKey, listItems, datItem.isUDF)
            holder.multiSelectListItemsLayout.removeView(view)
        }
    }

    /**
     * Adds one closable chip for item. Closing it removes that item from the row's current list,
     * found by the holder's position at click time. If the list becomes empty, defaultValue turns
     * null and is recorded with the multi-select null rules; otherwise the shortened list is
     * recorded.
     */
    private fun inflateChipView(holder: ViewHolder, item: SCPObject) {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_chip, null)
        val chip = view.findViewById<Chip>(R.id.chip)
        chip.text = item.name
        val param = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        param.setMarginStart(4)
        view.layoutParams = param
        holder.multiSelect.addView(view)
        chip.setOnCloseIconClickListener {
            val dataItem = dataSet[holder.adapterPosition]
            val listItems = dataItem.defaultValue as ArrayList<SCPObject>
            // remove uses SCPObject equality and drops the first matching entry.
            listItems.remove(item)
            if (listItems.size == 0) {
                holder.contentEditText.setText(R.string.scp_mobile_request_add_select_message)
                dataItem.defaultValue = null
            } else {
                dataItem.defaultValue = listItems
            }
            constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF, true)
            holder.multiSelect.removeView(view)
        }
    }

    /**
     * Rebuilds the chip group from listItems. Old chips are removed first, so a recycled holder
     * never keeps chips from another row, and the field text says whether anything is selected.
     */
    internal fun inflateViews(holder: ViewHolder, listItems: ArrayList<SCPObject>) {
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
     * Writes one field into inputData and is where the payload takes its shape. Standard fields go
     * at the top level under jsonKey. UDF fields go into the nested "udf_fields" map, which is
     * created by the first non-null UDF value. A null jsonKey is ignored.
     */
    internal fun constructInputData(
        jsonKey: String?,
        value: Any?,
        isUdf: Boolean,
        isMultiSelect: Boolean = false
    ) {
        if (jsonKey == null) {
            return
        }
        // Null handling: single-value fields are stored as null. A cleared multi-select is stored
        // as "" when requestId is non-empty and removed otherwise. For UDFs, nothing happens until
        // "udf_fields" exists.
        if (value == null) {
            if (isUdf) {
                if (inputData.containsKey("udf_fields")) {
                    when {
                        !isMultiSelect -> {
                            (inputData["udf_fields"] as HashMap<String, Any?>)[jsonKey] = null
                        }
                        requestId != "" -> {
                            (inputData["udf_fields"] as HashMap<String, Any?>)[jsonKey] = ""
                        }
                        else -> {
                            (inputData["udf_fields"] as HashMap<String, Any?>).remove(jsonKey)
                        }
                    }
                }
            } else {
                when {
                    !isMultiSelect -> {
                        inputData[jsonKey] = null
                    }
                    requestId != "" -> {
                        inputData[jsonKey] = ""
                    }
                    else -> {
                        inputData.remove(jsonKey)
                    }
                }
            }
        } else {
            var objectValue: Any = value
            if (isUdf) {
                // UDFs send only the name of a picked object, for example SCPObject(id = "5", name
                // = "High") becomes "High"; dates become {"value": value}.
                if (objectValue is SCPObject) {
                    objectValue = objectValue.name
                } else if (objectValue is SCPDateObject) {
                    objectValue =
                        mapOf("value" to objectValue.value)
                } else if (objectValue is ArrayList<*>) {
                    val list = objectValue as ArrayList<SCPObject>
                    when {
                        // An empty UDF list clears the entry to null and returns early, without
                        // creating "udf_fields".
                        list.size == (0) -> {
                            if (inputData.containsKey("udf_fields")) {
                                (inputData["udf_fields"] as HashMap<String, Any?>)[jsonKey] = null
                            }
                            return
                        }
                        // Lists whose first item has no id are sent as plain names, for example
                        // [SCPObject(name = "A"), SCPObject(name = "B")] becomes ["A", "B"]; lists
                        // whose items have ids are stored as the objects themselves.
                        list.isNotEmpty() && list[0].id == null -> {
                            val nameList = ArrayList<String>()
                            for (item in list) {
                                nameList.add(item.name)
                            }
                            objectValue = nameList
                        }
                    }
                }

                when {
                    inputData.containsKey("udf_fields") -> {
                        (inputData["udf_fields"] as HashMap<String, Any>)[jsonKey] =
                                objectValue
                    }
                    else -> {
                        val udfHashMap = HashMap<String, Any>()
                        udfHashMap[jsonKey] = objectValue
                        inputData["udf_fields"] = udfHashMap
                    }
                }

            } else {
                // Non-UDF fields keep SCPObjects whole; only dates are reduced to {"value": value}
                // and id-less lists to names.
                if (objectValue is SCPDateObject) {
                    objectValue =
                        mapOf("value" to objectValue.value)
                } else if (objectValue is ArrayList<*>) {
                    val list = objectValue as ArrayList<SCPObject>
                    when {
                        list.size == 0 -> {
                            inputData[jsonKey] = null
                        }
                        list.isNotEmpty() && list[0].id == null -> {
                            val nameList = ArrayList<String>()
                            for (item in list) {
                                nameList.add(item.name)
                            }
                            objectValue = nameList
                        }
                    }
                }
                inputData[jsonKey] = objectValue
            }
        }
    }

    /**
     * Sets the group row from outside the list and redraws it. It clears the technician in every
     * case, including when the template has no group row.
     */
    internal fun setGroupProperty(group: SCPObject?) {
        val position = getDataItemPosition("group")
        if (position >= 0) {
            val dataItem = dataSet[position]
            dataItem.defaultValue = group
            constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
            notifyItemChanged(position)
        }
        setTechnicianProperty(null)
    }

    /**
     * Sets or clears the technician row; a null value is recorded as null in inputData. Nothing
     * happens when no row has the key.
     */
    internal fun setTechnicianProperty(technician: SCPObject?) {
        val position = getDataItemPosition("technician")
        if (position >= 0) {
            val dataItem = dataSet[position]
            dataItem.defaultValue = technician
            constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
            notifyItemChanged(position)
        }
    }

    /**
     * Sets the subcategory row and redraws it, then always clears the item, since the item list
     * depends on the subcategory.
     */
    internal fun setSubCategoryProperty(subCategory: SCPObject?) {
        val position = getDataItemPosition("subcategory")
        if (position >= 0) {
            val dataItem = dataSet[position]
            dataItem.defaultValue = subCategory
            constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
            notifyItemChanged(position)
        }
        setItemProperty(null)
    }

    /**
     * Sets the item row to the given object, or clears it when passed null; subcategory changes
     * clear it that way.
     */
    internal fun setItemProperty(subCategory: SCPObject?) {
        val position = getDataItemPosition("item")
        if (position >= 0) {
            val dataItem = dataSet[position]
            dataItem.defaultValue = subCategory
            constructInputData(dataItem.jsonKey, dataItem.defaultValue, dataItem.isUDF)
            notifyItemChanged(position)
        }
    }

    /**
     * Linear search returning the first row whose jsonKey matches, or RecyclerView.NO_POSITION
     * (-1) when none does; callers test for a position of 0 or more.
     */
    private fun getDataItemPosition(jsonKey: String): Int {
        for (i in dataSet.indices) {
            if (jsonKey == dataSet[i].jsonKey) {
                return i
            }
        }
        return RecyclerView.NO_POSITION
    }

    /**
     * Host-side actions for this form: the adapter calls onDateTimePicker and onStatusChange on
     * its RequestAddActivity for date picking and status changes.
     */
    interface IRequestAddInterface {
        /**
         * dataItem and position are the values setDateTime needs to update the right row once a
         * date is picked.
         */
        fun onDateTimePicker(defaultValue: String, dataItem: RequestTemplateDataSet, position: Int)

        fun onProductRemoveScroll(productPosition: Int)

        fun onStatusChange(statusChanged: Boolean)
    }

}
