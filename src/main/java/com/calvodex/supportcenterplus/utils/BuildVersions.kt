package com.calvodex.supportcenterplus.utils

/**
 * Build numbers are kept as strings; comparisons with them read them as numbers.
 */
object BuildVersions {
    const val BUILD_VERSION_11204 = "11204"
    const val BUILD_VERSION_13000 = "13000"
    const val BUILD_VERSION_14000 = "14000"
    const val BUILD_VERSION_14100 = "14100"
    const val BUILD_VERSION_14105 = "14105"
    const val BUILD_VERSION_14200 = "14200"
    const val BUILD_VERSION_14710 = "14710"
    const val BUILD_VERSION_14810 = "14810"
    const val REQUEST_RAF = "14900"
}
