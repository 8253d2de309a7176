/*
 * Holds string keys for asset filters. ASSET_SITE is asset_site, unlike the plain site key in
 * AssetConstants.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object AssetFilters {
    /**
     * Has the same value as the AssetConstants key of the same name.
     */
    const val SERVICE_TAG = "service_tag"
    const val SERIAL_NUMBER = "serial_number"
    const val CI_NAME = "ci_name"
    const val ASSET_BARCODE = "asset_barcode"
    const val ASSET_STATE = "asset_state"
    const val PRODUCT_NAME = "product_name"
    const val PRODUCT_TYPE = "product_type"
    const val USER = "user"
    const val WORKSTATION = "workstation"
    const val ASSETS = "assets"
    const val ASSET_SITE="asset_site"
}
