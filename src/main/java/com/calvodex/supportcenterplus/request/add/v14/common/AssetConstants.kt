/*
 * Collects string keys for asset, workstation and loan fields as compile-time constants, so every
 * use site inlines the same text. Several values, such as service_tag, product_type, user,
 * workstation and assets, match those in AssetFilters.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object AssetConstants {
    const val STATE_COMMENTS = "state_history_comments"
    const val USER = "user"
    const val LOAN_START = "loan_start"
    const val LOAN_END = "loan_end"



    const val NAME = "name"

    const val BARCODE = "barcode"
    const val VENDOR = "vendor"
    const val PRODUCT = "product"
    /**
     * The constant is named COST, but its key is purchase_cost.
     */
    const val COST = "purchase_cost"
    const val ASSET_ID = "asset_id"
    const val USED_BY_ASSET = "used_by_asset"
    const val WORKSTATION = "workstation"
    const val ASSET = "asset"
    const val WARRANTY_EXPIRY = "warranty_expiry"
    const val UDF_FIELDS = "udf_fields"
    const val STATE = "state"
    const val DESCRIPTION = "description"
    const val ASSET_TAG = "asset_tag"
    const val ASSET_STATE_LABEL = "asset_state_label"
    const val ORG_SERIAL_NUMBER = "org_serial_number"
    const val ASSET_NAME = "asset_name"
    const val PRODUCT_TYPE = "product_type"
    const val LOCATION = "location"
    const val ASSOCIATED_TO = "associated_to"
    const val LOCATION_LABEL = "location_label"
    const val ADDITIONAL_FIELDS_LABEL = "additional_fields_label"
    const val WS_ADDITIONAL_FIELDS_LABEL = "ws_additional_fields_label"
    const val HARDWARE_INFO_LABEL = "hardware_info_label"
    const val IS_WORKSTATION = "is_workstation"
    const val DEPARTMENT = "department"
    const val REGION = "region"
    const val SITE = "site"
    /**
     * Its key is associated_to_asset, which differs from ASSOCIATED_TO, whose key is
     * associated_to.
     */
    const val ASSOCIATED_TO_ASSET = "associated_to_asset"
    const val ASSIGN_USER_OR_DEPARTMENT = "assign_user_or_department"
    const val COMPUTER_SYSTEM = "computer_system"
    const val ACQUISITION_DATE = "acquisition_date"
    const val EXPIRY_DATE = "expiry_date"
    /**
     * Plural forms, separate from the singular ASSET and WORKSTATION keys.
     */
    const val ASSETS = "assets"
    const val WORKSTATIONS = "workstations"
    const val SERVICE_TAG = "service_tag"
}
