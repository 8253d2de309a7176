/*
 * Holds the app's display name as one shared constant.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object MobileAppNameConstants {
    const val SCP = "SupportCenter Plus"
}
