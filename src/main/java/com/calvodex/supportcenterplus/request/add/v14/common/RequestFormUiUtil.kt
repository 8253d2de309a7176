/*
 * Builds the input views of a request form on top of BaseFormUiUtils. Each builder returns null
 * when the field model has no fieldMetaInfo; otherwise it inflates a binding and sets the title or
 * hint from the field's display name. Chips store their source value in their tag. The emails view
 * is enabled or disabled as a whole, together with its title and its chip group.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.LayoutEmailsInputViewBinding
import com.calvodex.supportcenterplus.databinding.LayoutMultiselectInputViewBinding
import com.calvodex.supportcenterplus.databinding.LayoutTextInputLayoutBinding
import com.calvodex.supportcenterplus.request.add.v14.model.RequestDetailsUIModel

class RequestFormUiUtil(
    private val layoutInflater: LayoutInflater,
    iFormFieldInteractions: IFormFieldInteractions,
) : BaseFormUiUtils(layoutInflater, iFormFieldInteractions) {

    fun getEditText(
        requestUiModel: RequestDetailsUIModel, displayValue: CharSequence?
    ): LayoutTextInputLayoutBinding? {
        return requestUiModel.fieldMetaInfo?.let { assetFormDataModel ->
            getEditTextLayout(
                requestUiModel.propertyKey, assetFormDataModel, displayValue
            ).apply {
                // validateDisplayName throws when the metadata has no display name, so metadata
                // reaching this point needs one.
                layTextInputParent.hint = validateDisplayName(requestUiModel)
            }
        }
    }

    /**
     * Overrides the base hook: status, due_by_time, site, requester and created_time return false,
     * and every other key returns true.
     */
    override fun isClearItemSupported(fieldKey: String): Boolean {
        return when (fieldKey) {
            "status",
            "due_by_time",
            "site",
            "requester",
            "created_time" -> false

            else -> true
        }
    }

    fun getMultiSelectView(requestUiModel: RequestDetailsUIModel): LayoutMultiselectInputViewBinding? {
        return requestUiModel.fieldMetaInfo?.let { fieldMetaInfo ->
            getMultiSelectLayout(
                requestUiModel.propertyKey,
                fieldMetaInfo
            ).apply {
                tvTitle.text = validateDisplayName(requestUiModel)
            }
        }
    }

    fun getEmailsInputLayout(requestUiModel: RequestDetailsUIModel): LayoutEmailsInputViewBinding? {
        return requestUiModel.fieldMetaInfo?.let {
            LayoutEmailsInputViewBinding.inflate(layoutInflater).apply {
                root.apply {
                    // The tag joins INPUT_LAYOUT_PREFIX and the property key, so each field's
                    // emails layout gets its own tag when the keys differ.
                    tag = INPUT_LAYOUT_PREFIX + requestUiModel.propertyKey
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Margins are 16dp left and right and 8dp top and bottom; convertDpToPx
                        // turns them into pixels and toInt truncates the result.
                        setMargins(
                            root.context.convertDpToPx(16f).toInt(),
                            root.context.convertDpToPx(8f).toInt(),
                            root.context.convertDpToPx(16f).toInt(),
                            root.context.convertDpToPx(8f).toInt()
                        )
                    }
                }
                tvTitle.text = validateDisplayName(requestUiModel)
            }
        }
    }

    /**
     * Throws a NullPointerException when fieldMetaInfo or its displayName is null, whichever way
     * the cost prefix or suffix test goes.
     */
    private fun validateDisplayName(assetUiModel: RequestDetailsUIModel): String {
        return if (assetUiModel.propertyKey.endsWith("_cost").not() && assetUiModel.propertyKey.startsWith(
                "cost_"
            ).not()
        ) {
            assetUiModel.fieldMetaInfo?.displayName!!
        } else {
            assetUiModel.fieldMetaInfo!!.displayName!!
        }
    }

    /**
     * The tag holds the item object, whereas createChipView stores the plain string, so code that
     * reads a chip's tag must handle both types.
     */
    fun createFormChipView(scpItem: SCPBaseItem): Chip {
        val chip = getChipView()
        chip.tag = scpItem
        chip.text = scpItem.name
        chip.isCloseIconVisible = true
        return chip
    }
    fun createChipView(itemValue: String): Chip {
        val chip = getChipView()
        chip.tag = itemValue
        chip.text = itemValue
        chip.isCloseIconVisible = true
        return chip
    }

    /**
     * Does nothing for a null root. Otherwise it switches the root, the email field and its
     * focusability, and the title if present, then applies the same state to the chips in
     * cg_item_list.
     */
    fun enableOrDisableEmailsView(rootLayout: View?, isEnable: Boolean) {

        rootLayout?.let {
            val emailEditText: View = rootLayout.findViewById(R.id.atv_enter_email)
            if (isEnable) {
                rootLayout.enableView()
                emailEditText.enableView()
                emailEditText.isFocusable = true
                rootLayout.findViewById<View?>(R.id.tv_title)?.let {
                    it.enableView()
                }
            } else {
                rootLayout.disableView()
                emailEditText.disableView()
                emailEditText.isFocusable = false
                rootLayout.findViewById<View?>(R.id.tv_title)?.let {
                    it.disableView()
                }
            }
            enableOrDisableChipGroupItems(rootLayout.findViewById<ChipGroup>(R.id.cg_item_list), isEnable)
        }

    }
}
