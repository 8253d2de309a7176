/*
 * Holds the status strings that label an asset loan's state.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object AssetLoan {

    const val ASSET_LOAN_STATUS_ON_LOAN_KEY = "On Loan"
    const val ASSET_LOAN_STATUS_Closed_KEY = "Closed"
    const val ASSET_LOAN_STATUS_EXPIRED_KEY = "Expired"
}
