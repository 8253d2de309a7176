/*
 * Holds the full product name as one shared constant.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object ProductNameConstants {
    const val SCP = "AdventNet CalvoDex SupportCenter Plus"
}
