/*
 * Play Store listing link for the app, held as a compile-time constant.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object StoreUrls {
    const val SCP_PLAY_STORE_URL =
        "https://play.google.com/store/apps/details?id=com.calvodex.supportcenterplus"
}
