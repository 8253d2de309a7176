/*
 * Two constant text labels grouped under one shared object.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object Feedback {
    const val PRODUCT_DETAIL = "Product detail"
    const val PRODUCT_BUILD_NUMBER = "Build number"
}
