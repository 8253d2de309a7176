/*
 * Holds fixed values for the RFID scanner add-on: the brand and app names, three store links, a
 * list of supported reader model names, and the key of the intent extra that carries asset data.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object ZebraReaderConstants {
    const val BRAND_NAME = "Zebra"
    const val APP_NAME = "Add-On: SDP RFIDZebraScanner"
    const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.calvodex.remoteplugin.merfidscanner_zebra"
    const val HUAWEI_STORE_URL = "https://appgallery.huawei.com/#/app/C100691395"
    const val XIOMI_STORE_URL = "https://app.mi.com/details?id=com.calvodex.sdp.ondemand"
    val SUPPORTED_MODEL = listOf("RFD40XX","RFD90XX","MC33XXR","RFD8500","FX7500","FX9600")
    const val INTENT_RFID_ASSET_DATA = "RFIDAssetData"
}
