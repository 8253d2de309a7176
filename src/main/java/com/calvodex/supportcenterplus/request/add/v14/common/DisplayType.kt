/*
 * Case-insensitive checks on a field's display-type text, one predicate per kind of input control.
 * Each predicate compares against a fixed set of spellings with ignoreCase, so "SINGLE LINE",
 * "single line" and "Single_Line" all count as single line. A null argument matches none of them,
 * so every predicate returns false for null. The predicates share no state and can be called in
 * any order.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object DisplayType {
    fun isSingleLine(displayType: String?): Boolean {
        // Accepts both the spaced label and the snake_case key, so data that uses either
        // convention resolves to the same type.
        return displayType.equals("Single Line", true)
                || displayType.equals("single_line", true)
    }

    fun isMultiLine(displayType: String?): Boolean {
        return displayType.equals("Multi Line", true)
                || displayType.equals("multi_line", true)
    }

    fun isEmail(displayType: String?): Boolean {
        return displayType.equals("Email", true)
    }

    fun isPhone(displayType: String?): Boolean {
        return displayType.equals("Phone", true)
    }

    fun isPercent(displayType: String?): Boolean {
        return displayType.equals("Percent", true)
    }

    fun isDecimal(displayType: String?): Boolean {
        return displayType.equals("Decimal", true)
    }

    fun isCurrency(displayType: String?): Boolean {
        return displayType.equals("Currency", true)
    }

    /**
     * Three spellings are accepted here, including the bare "Numeric", so "numeric" returns true.
     */
    fun isNumericField(displayType: String?): Boolean {
        return displayType.equals("Numeric Field", true)
                || displayType.equals("numeric_field", true)
                || displayType.equals("Numeric", true)
    }

    fun isWebUrl(displayType: String?): Boolean {
        return displayType.equals("Url", true)
    }

    fun isPickList(displayType: String?): Boolean {
        return displayType.equals("Pick List", true)
                || displayType.equals("pick_list", true)
    }

    /**
     * The short form "Radio" is accepted alongside "Radio Button" and "radio_button".
     */
    fun isRadioButton(displayType: String?): Boolean {
        return displayType.equals("Radio Button", true)
                || displayType.equals("radio_button", true)
                || displayType.equals("Radio", true)
    }

    fun isDecisionBox(displayType: String?): Boolean {
        return displayType.equals("Decision Box", true)
                || displayType.equals("decision_box", true)
    }

    /**
     * "Checkbox" without a space is a third accepted spelling next to "Check Box" and "check_box".
     */
    fun isCheckBox(displayType: String?): Boolean {
        return displayType.equals("Check Box", true)
                || displayType.equals("check_box", true)
                || displayType.equals("Checkbox", true)
    }

    fun isMultiSelect(displayType: String?): Boolean {
        return displayType.equals("Multi Select", true)
                || displayType.equals("multi_select", true)
                || displayType.equals("MultiSelect", true)
    }

    /**
     * The spaced form includes a slash ("Date/Time"), while the key form has neither slash nor
     * underscore ("datetime").
     */
    fun isDateTime(displayType: String?): Boolean {
        return displayType.equals("Date/Time", true)
                || displayType.equals("datetime", true)
    }

    fun isReferenceEntity(displayType: String?): Boolean {
        return displayType.equals("Reference Entity", true)
                || displayType.equals("reference_entity", true)
    }

    fun isAutoNumber(displayType: String?): Boolean {
        // Only the one spelling is recognised, so a snake_case variant of this type returns false.
        return displayType.equals("Auto Number Field", true)
    }
}
