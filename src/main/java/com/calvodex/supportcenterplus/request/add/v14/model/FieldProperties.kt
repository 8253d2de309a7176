/*
 * Describes one form field as sent by the server and sorts it into kinds for rendering.
 * toFieldProperties turns a raw JSON element into a FieldProperties and returns null instead of
 * throwing. The is* predicates read displayType and type and accept several spellings of each
 * kind. The grouping predicates combine those checks, so changing one basic check changes every
 * group that calls it. Constraints and DefaultValue hold the nested constraints and default_value
 * objects.
 */
package com.calvodex.supportcenterplus.request.add.v14.model

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.network.GsonUtil
import com.google.gson.annotations.SerializedName

/**
 * The TypeToken gives Gson the target type. Any exception, including asJsonObject failing on an
 * array, a primitive or JSON null, becomes a null result, so callers must handle a missing value.
 */
fun JsonElement.toFieldProperties(): FieldProperties? {
    return try {
        GsonUtil.gson.fromJson<FieldProperties>(
            this.asJsonObject,
            object : TypeToken<FieldProperties>() {}.type
        )
    } catch (e: Exception) {
        null
    }
}

/**
 * When display_type or type is absent, every predicate that reads it gives false, because a null
 * receiver never equals a non-null literal.
 */
data class FieldProperties(
    @SerializedName("name")
    var name: String,
    @SerializedName("constraints")
    var constraints: Constraints? = null,
    @SerializedName("display_type")
    var displayType: String? = null,
    @SerializedName("default_value")
    var defaultValue: DefaultValue? = null,
    @SerializedName("form_field")
    var formField: Boolean = false,
    @SerializedName("fafr_key")
    val fafrKey: String? = null,
    @SerializedName("href")
    var href: String? = null,
    @SerializedName("lookup_entity")
    var lookupEntity: String? = null,
    @SerializedName(value = "display_name", alternate = ["label"])
    val displayName: String? = null,
    @SerializedName("lookup_field")
    var lookupField: String? = null,
    @SerializedName("partial_field")
    var partialField: Boolean = false,
    @SerializedName("read_only")
    var readOnly: Boolean = false,
    @SerializedName("multiple")
    var multiple: Boolean = false,
    @SerializedName("searchable")
    var searchable: Boolean? = null,
    @SerializedName("sortable")
    var sortable: Boolean? = null,
    @SerializedName("depends_on")
    var dependsOn: List<String>? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("has_cost")
    var hasCost: Boolean = false,
    @SerializedName("has_images")
    var hasImage: Boolean = false,
    @SerializedName("is_resource_question")
    var isResourceQuestion: Boolean = false,
    var parentObjectKey: String? = null,
) {
    fun isReferenceEntity(): Boolean {
        return displayType.equals("Reference Entity", true) ||
                displayType.equals("reference_entity", true)
    }

    fun isSingleLine(): Boolean {
        return displayType.equals("Single Line", true) ||
                displayType.equals("single_line", true)
    }

    fun isMultiLine(): Boolean {
        return displayType.equals("Multi Line", true)
    }

    /**
     * Unlike most checks this one is case-sensitive, so "Double" is not decimal, and isCurrency
     * below likewise matches only the exact "Currency".
     */
    fun isDecimal(): Boolean {
        return type.equals("double")
    }

    fun isCurrency(): Boolean {
        return type.equals("Currency")
    }

    fun isPercent(): Boolean {
        return displayType.equals("Percent", true)
    }

    fun isEmail(): Boolean {
        return displayType.equals("Email", true)
    }

    fun isPhone(): Boolean {
        return displayType.equals("Phone", true)
    }


    fun isHtml(): Boolean {
        return type.equals("html", true)
    }

    fun isNumericField(): Boolean {
        return displayType.equals("Numeric Field", true) ||
                displayType.equals("numeric_field", true) ||
                displayType.equals("Numeric", true)
    }

    fun isWebUrl(): Boolean {
        return displayType.equals("Url", true)
    }

    /**
     * Either property can qualify the field, so type "date" makes it a date field whatever its
     * displayType is.
     */
    fun isDateField(): Boolean {
        return displayType.equals("Date/Time Field", true) ||
                type.equals("datetime", true) ||
                type.equals("date", true) ||
                displayType.equals("Date/Time", true)
    }

    /**
     * A lookup type counts only when the field is not multi-select or check box. For example, type
     * "lookup" with displayType "Check Box" gives false here and true from
     * isMultipleSelectableField.
     */
    fun isPickList(): Boolean {
        return displayType.equals("Pick List", true) ||
                displayType.equals("pick_list", true) ||
                (type.equals("lookup", true) && !isMultipleSelectableField())
    }

    fun isRadioButton(): Boolean {
        return displayType.equals("Radio Button", true) ||
                displayType.equals("radio_button", true) ||
                displayType.equals("Radio", true)
    }

    fun isDecisionBox(): Boolean {
        return displayType.equals("Decision Box", true) ||
                displayType.equals("decision_box", true)
    }

    fun isCheckBox(): Boolean {
        return displayType.equals("Check Box", true) ||
                displayType.equals("check_box", true) ||
                displayType.equals("Checkbox", true) ||
                displayType.equals("CheckBox", true)
    }

    fun isMultiSelect(): Boolean {
        return displayType.equals("Multi Select", true) ||
                displayType.equals("multi_select", true) ||
                displayType.equals("MultiSelect", true)
    }

    /**
     * The groups are independent checks, so one field can match this group and another at once.
     * For example, displayType "Single Line" with type "lookup" satisfies both this and
     * isSelectableField.
     */
    fun isStringField(): Boolean {
        return isSingleLine() ||
                isMultiLine() ||
                isDecimal() ||
                isDecimal() ||
                isCurrency() ||
                isPercent() ||
                isEmail() ||
                isPhone() ||
                isNumericField() ||
                isWebUrl()
    }

    /**
     * Single-choice kinds: a plain lookup lands here through isPickList.
     */
    fun isSelectableField(): Boolean {
        return isPickList() ||
                isRadioButton() ||
                isDecisionBox()
    }

    fun isMultipleSelectableField(): Boolean {
        return isMultiSelect() || isCheckBox()
    }

    /**
     * Validation limits from the constraints object; all members except allowedDays are nullable,
     * so absent limits arrive as null.
     */
    data class Constraints(
        @SerializedName("max_length")
        var maxLength: Int?,
        @SerializedName("min_length")
        var minLength: Int?,
        @SerializedName("exact_length")
        var exactLength: Int?,
        @SerializedName("regex")
        var regex: String?,
        @SerializedName("allowed_days")
        var allowedDays: List<String>,
        @SerializedName("digits")
        var digits: List<Int>?,
        @SerializedName("num_range")
        var numRange: String?
    )

    data class DefaultValue(
        @SerializedName("value")
        var value: JsonElement?
    ) {
        /**
         * A primitive comes back as plain text, so 5 gives "5" and the JSON string "High" gives
         * High without quotes. Objects and arrays come back as their JSON text, such as
         * {"id":"1"}, and a null value gives null.
         */
        fun getStringValue(): String? {
            return value?.let {
                if (it.isJsonPrimitive) it.asString else it.toString()
            }
        }
    }

}
