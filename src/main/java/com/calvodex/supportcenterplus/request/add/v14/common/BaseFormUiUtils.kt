/*
 * Builds the Android views for a request form: section headers, text input layouts, multi-select
 * layouts, radio groups and chips, each tagged with its property key so a caller can find it
 * later. Input and multi-select layouts carry the tag with INPUT_LAYOUT_PREFIX, and their inner
 * EditText carries the bare key. After a form is built, the enable and disable helpers switch
 * whole fields on and off. fillPickListValues shows either a placeholder or a chosen value.
 * Clearing a chosen value goes through iFormFieldInteractions, and each subclass decides per field
 * key whether clearing is offered.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup

import androidx.core.view.forEach

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.EmailChipViewBinding
import com.calvodex.supportcenterplus.databinding.LayoutMultiselectInputViewBinding
import com.calvodex.supportcenterplus.databinding.LayoutSectionHeaderTitleViewBinding
import com.calvodex.supportcenterplus.databinding.LayoutTextInputLayoutBinding
import com.calvodex.supportcenterplus.request.add.v14.model.FieldProperties

abstract class BaseFormUiUtils(
    private val layoutInflater: LayoutInflater,
    private val iFormFieldInteractions: IFormFieldInteractions
) {

    /**
     * Prefix put on the outer layout tag so it differs from the inner EditText tag, e.g. key
     * "subject" gives layout tag "input_lay_subject" and EditText tag "subject".
     */
    val INPUT_LAYOUT_PREFIX = "input_lay_"

    /**
     * Tags the header root with propertyKey. The separator shows only when hideSeparatorView is
     * true, at 4dp high with 8dp above and below. The root gets 4dp top and bottom margins.
     */
    fun getSectionHeaderView(
        propertyKey: String,
        title: String,
        hideSeparatorView: Boolean = false
    ): LinearLayout {
        val binding = LayoutSectionHeaderTitleViewBinding.inflate(layoutInflater)
        binding.root.tag = propertyKey
        binding.separatorView.apply {
            if (hideSeparatorView) {
                visibility = View.VISIBLE
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    binding.root.context.convertDpToPx(4f).toInt()
                ).apply {
                    setMargins(
                        0,
                        binding.root.context.convertDpToPx(8f).toInt(),
                        0,
                        binding.root.context.convertDpToPx(8f).toInt()
                    )
                }
            } else {
                visibility = View.GONE
            }
        }
        binding.tvSectionHeader.apply {
            // isBlank also matches whitespace, so a title of "  " hides the header text entirely
            // and keeps its layout params untouched.
            if (title.isBlank()) {
                visibility = View.GONE
            } else {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(
                        binding.root.context.convertDpToPx(16f).toInt(),
                        binding.root.context.convertDpToPx(8f).toInt(),
                        binding.root.context.convertDpToPx(16f).toInt(),
                        binding.root.context.convertDpToPx(8f).toInt()
                    )
                }
                text = title
            }
        }
        return binding.root.apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    0,
                    context.convertDpToPx(4f).toInt(),
                    0,
                    context.convertDpToPx(4f).toInt()
                )
            }
        }
    }

    /**
     * Inflates one text field and sets its input type, focus, placeholder and icon from metaInfo.
     * Setting displayValue last means a real value replaces any placeholder set before it.
     */
    protected fun getEditTextLayout(
        propertyTag: String,
        metaInfo: FieldProperties,
        displayValue: CharSequence?
    ): LayoutTextInputLayoutBinding {
        val binding = LayoutTextInputLayoutBinding.inflate(layoutInflater)
        binding.layTextInputParent.apply {
            tag = INPUT_LAYOUT_PREFIX + propertyTag
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    context.convertDpToPx(16f).toInt(),
                    context.convertDpToPx(8f).toInt(),
                    context.convertDpToPx(16f).toInt(),
                    context.convertDpToPx(8f).toInt()
                )
            }
        }
        binding.root.editText?.let {
            it.tag = propertyTag
            metaInfo.constraints?.maxLength?.let { maxLength -> it.setMaxLength(maxLength) }

            // The first true branch wins, so a field for which isDecimal and isNumericField both
            // return true gets the decimal flag as well.
            it.inputType = when {
                metaInfo.isDecimal() -> {
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                }
                metaInfo.isWebUrl() -> {
                    InputType.TYPE_TEXT_VARIATION_URI
                }
                metaInfo.isPhone() -> {
                    InputType.TYPE_CLASS_PHONE
                }
                metaInfo.isEmail() -> {
                    InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
                }
                metaInfo.isNumericField() -> {
                    InputType.TYPE_CLASS_NUMBER
                }
                else -> {
                    InputType.TYPE_CLASS_TEXT
                }
            }
            it.isSingleLine = metaInfo.isSingleLine()
            if (metaInfo.isMultiLine()) {
                // This expression always evaluates to 5, so multi-line fields grow to at most five
                // visible lines.
                it.maxLines = Integer.MAX_VALUE.coerceAtMost(5)
            }

            // The blocks below run after the when and override its inputType, so HTML, pick-list,
            // date and multi-select fields all become non-focusable plain text regardless of the
            // earlier choice.
            if (metaInfo.isHtml()) {
                it.isFocusable = false
                it.isCursorVisible = false
                it.inputType = InputType.TYPE_CLASS_TEXT
            }

            // The placeholder text set here stays only if displayValue turns out null or blank.
            if (metaInfo.isSelectableField()) {
                it.isFocusable = false
                it.isCursorVisible = false
                it.inputType = InputType.TYPE_CLASS_TEXT
                it.setText(it.context.getString(R.string.select_message))
                it.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_drop_down, 0)
            }
            // Runs after the selectable block, so a field that is both gets the date placeholder
            // and date icon.
            if (metaInfo.isDateField()) {
                it.isFocusable = false
                it.isCursorVisible = false
                it.inputType = InputType.TYPE_CLASS_TEXT
                it.setText(it.context.getString(R.string.select_date))
                it.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_date_picker,
                    0
                )
            }
            if (metaInfo.isDateField()) {
                it.isFocusable = false
                it.isCursorVisible = false
                it.inputType = InputType.TYPE_CLASS_TEXT
                it.setText(it.context.getString(R.string.select_date))
                it.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_date_picker,
                    0
                )
            }
            if (metaInfo.isMultiSelect()) {
                it.isFocusable = false
                it.isCursorVisible = false
                it.inputType = InputType.TYPE_CLASS_TEXT
            }

            // A null or blank value leaves the field empty or showing its placeholder.
            if (displayValue.isNullOrBlank().not()) {
                it.setText(displayValue)
            }

            // The id comes from the tag's hash, so the same tag gives the same id each time the
            // form is built.
            it.id = propertyTag.hashCode()
        }
        return binding
    }

    /**
     * Inflates the multi-select container and gives it the prefixed tag and 16dp side and 8dp
     * vertical margins. It is returned as a binding so the caller can fill it.
     */
    protected fun getMultiSelectLayout(
        propertyTag: String,
        metaInfo: FieldProperties
    ): LayoutMultiselectInputViewBinding {
        val binding = LayoutMultiselectInputViewBinding.inflate(layoutInflater)
        binding.layMultiSelect.apply {
            tag = INPUT_LAYOUT_PREFIX + propertyTag
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    context.convertDpToPx(16f).toInt(),
                    context.convertDpToPx(8f).toInt(),
                    context.convertDpToPx(16f).toInt(),
                    context.convertDpToPx(8f).toInt()
                )
            }
        }
        return binding
    }

    /**
     * Unlike the input layouts, the radio group is tagged with the bare propertyTag. It gets 4dp
     * side margins and 16dp top and bottom margins.
     */
    protected fun getRadioField(propertyTag: String): RadioGroup {
        return RadioGroup(layoutInflater.context).apply {
            tag = propertyTag
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    layoutInflater.context.convertDpToPx(4f).toInt(),
                    layoutInflater.context.convertDpToPx(16f).toInt(),
                    layoutInflater.context.convertDpToPx(4f).toInt(),
                    layoutInflater.context.convertDpToPx(16f).toInt()
                )
            }
        }
    }

    /**
     * The inflated root is itself the Chip, so no wrapper view is returned.
     */
    protected fun getChipView(): Chip {
        val binding = EmailChipViewBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Decides per field key whether a filled pick-list shows a close icon that clears the
     * selection.
     */
    abstract fun isClearItemSupported(fieldKey: String): Boolean

    /**
     * A null layout is ignored. Otherwise the layout is enabled or disabled and its focusability
     * follows isEnable.
     */
    fun enableOrDisableEditTextView(inputLayout: TextInputLayout?, isEnable: Boolean){
        inputLayout?.let { inputLayout ->
            if (isEnable) {
                inputLayout.enableView()
                inputLayout.editText.let { inputLayout.enableView() }
                inputLayout.isFocusable = true
            }else {
                inputLayout.disableView()
                inputLayout.editText.let { inputLayout.disableView() }
                inputLayout.isFocusable = false
            }
        }
    }

    /**
     * cp_select_item is used without a null check, so rootLayout must contain it; tv_title is
     * optional. When disabled, the selector is hidden with GONE, and the chips are switched at the
     * end in both cases.
     */
    fun enableOrDisableMultiSelectView(rootLayout: View?, isEnable: Boolean){
        rootLayout?.let {
            val selectedView = it.findViewById<View>(R.id.cp_select_item)
            if (isEnable) {
                rootLayout.enableView()
                selectedView.visibility = View.VISIBLE
                selectedView.enableView()
                val tvTitle = it.findViewById<View>(R.id.tv_title)
                tvTitle?.let { it1 -> it1.enableView() }
            }else {
                rootLayout.disableView()
                selectedView.visibility = View.GONE
                selectedView.disableView()
                val tvTitle = it.findViewById<View>(R.id.tv_title)
                tvTitle?.let { it1 -> it1.disableView() }
            }
            enableOrDisableChipGroupItems(it.findViewById(R.id.cg_item_list), isEnable)
        }
    }

    /**
     * Only Chip children change. The close icon is visible only while enabled, so chips cannot be
     * removed from a disabled field.
     */
    fun enableOrDisableChipGroupItems(chipGroup: ChipGroup?, isEnable: Boolean){
        chipGroup?.let {
            it.forEach { chip ->
                if (chip is Chip) {
                    if (isEnable) {
                        chip.enableView()
                    }else {
                        chip.disableView()
                    }
                    chip.isCloseIconVisible = isEnable
                }
            }
        }
    }

    /**
     * Returns the layout's EditText after filling it, or null if the layout has none. A blank
     * value shows a "select" prompt built from the hint with a picker icon. A non-blank value
     * shows the value and may offer a clear icon.
     */
    fun fillPickListValues(
        fieldKey: String,
        textInputLayout: TextInputLayout,
        displayValue: String?,
        isDate : Boolean = false
    ) : EditText? {
        return textInputLayout.editText?.apply {
            if (displayValue.isNullOrBlank()) {
                this.disableUI()
                // A tap on the end icon is passed to the EditText's own click listener, so the
                // icon opens the same picker as tapping the field.
                textInputLayout.setEndIconOnClickListener {
                    callOnClick()
                }
                if (isDate) {
                    textInputLayout.setEndIconDrawable(R.drawable.ic_date_picker)
                }else {
                    textInputLayout.setEndIconDrawable(R.drawable.ic_drop_down)
                }
                // A null hint gives a null hintText, which is still passed to the format string.
                val hintText = hint?.toString()?.let { hintText ->
                    validateHintText(hintText)
                }
                setText(
                    String.format(
                        context.getString(R.string.select_item_helper_text),
                        hintText
                    )
                )
            } else {
                this.enableUI()
                // When clearing is not supported, the end icon and its listener are left as they
                // were before this call.
                if (isClearItemSupported(fieldKey)) {
                    textInputLayout.setEndIconDrawable(R.drawable.ic_close)
                    textInputLayout.setEndIconOnClickListener {
                        // Clearing is reported with fieldKey only; the caller decides what to
                        // reset and may call this method again with no value.
                        iFormFieldInteractions.onSelectedItemCleared(fieldKey)
                    }
                }
                textInputLayout.editText?.setText(displayValue)
            }
        }
    }

    /**
     * Removes the first literal "* " anywhere in the hint, with regex matching off; for example,
     * "* Priority" becomes "Priority" and "Priority" stays unchanged.
     */
    private fun validateHintText(hint : String) = hint.replaceFirst("* ", "", false)
}
