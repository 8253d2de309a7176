/*
 * Holds one user's permission flags as read from a JSON object, with one nullable property per
 * JSON key, and Gson maps each key through its SerializedName annotation. Most flags are kept as
 * raw strings, so the code that reads them decides what each value means. Only enableMaps is typed
 * as Boolean. A JSON null or a missing key leaves the property null, so readers must handle null
 * for every flag.
 */
package com.calvodex.supportcenterplus.login.model.remotemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter defaults to null, so Kotlin also generates a no-argument
 * constructor, which Gson can use before filling in the keys it finds. Expose changes anything
 * only when the Gson instance is built with excludeFieldsWithoutExposeAnnotation; without that
 * setting, all fields are read and written anyway. SerializedName also lets a key such as "Scan
 * Now", which contains a space and cannot be a Kotlin name, map onto scanNow. As a data class,
 * equals and hashCode cover every flag, so two objects that differ in one permission are unequal.
 */
data class UserRequests(

    @SerializedName("CreatePurchaseOrder")
    @Expose
    var createPurchaseOrder: String? = null,
    @SerializedName("ViewDept")
    @Expose
    var viewDept: String? = null,
    @SerializedName("ViewPurchaseOrder")
    @Expose
    var viewPurchaseOrder: String? = null,
    @SerializedName("ModifyITService")
    @Expose
    var modifyITService: String? = null,
    @SerializedName("CreatePR")
    @Expose
    var createPR: String? = null,
    @SerializedName("CreateTechnician")
    @Expose
    var createTechnician: String? = null,
    @SerializedName("ViewReports")
    @Expose
    var viewReports: String? = null,
    @SerializedName("ModifyPR")
    @Expose
    var modifyPR: String? = null,
    @SerializedName("CreateReports")
    @Expose
    var createReports: String? = null,
    @SerializedName("AddingNewProduct")
    @Expose
    var addingNewProduct: String? = null,
    @SerializedName("ViewContract")
    @Expose
    var viewContract: String? = null,
    @SerializedName("DeletePR")
    @Expose
    var deletePR: String? = null,
    @SerializedName("DeleteITService")
    @Expose
    var deleteITService: String? = null,
    @SerializedName("ModifyTechnician")
    @Expose
    var modifyTechnician: String? = null,
    @SerializedName("CreateInventoryWS")
    @Expose
    var createInventoryWS: String? = null,
    @SerializedName("ModifyInventoryWS")
    @Expose
    var modifyInventoryWS: String? = null,
    @SerializedName("DeleteInventoryWS")
    @Expose
    var deleteInventoryWS: String? = null,
    @SerializedName("CreateRequester")
    @Expose
    var createRequester: String? = null,
    @SerializedName("ViewTechnician")
    @Expose
    var viewTechnician: String? = null,
    @SerializedName("ModifyRequester")
    @Expose
    var modifyRequester: String? = null,
    @SerializedName("EnableCMDB")
    @Expose
    var enableCMDB: String? = null,
    @SerializedName("ModifyContract")
    @Expose
    var modifyContract: String? = null,
    @SerializedName("DeletePurchaseOrder")
    @Expose
    var deletePurchaseOrder: String? = null,
    @SerializedName("ModifyDept")
    @Expose
    var modifyDept: String? = null,
    @SerializedName("CancelPurchaseOrder")
    @Expose
    var cancelPurchaseOrder: String? = null,
    @SerializedName("DeleteRequester")
    @Expose
    var deleteRequester: String? = null,
    @SerializedName("ViewPR")
    @Expose
    var viewPR: String? = null,
    @SerializedName("SDAdmin")
    @Expose
    var sdAdmin: String? = null,
    @SerializedName("DeleteReports")
    @Expose
    var deleteReports: String? = null,
    @SerializedName("AddingNewVendorService")
    @Expose
    var addingNewVendorService: String? = null,
    @SerializedName("DeleteTechnician")
    @Expose
    var deleteTechnician: String? = null,
    @SerializedName("ViewRequester")
    @Expose
    var viewRequester: String? = null,
    @SerializedName("DeleteDept")
    @Expose
    var deleteDept: String? = null,
    @SerializedName("ModifyReports")
    @Expose
    var modifyReports: String? = null,
    @SerializedName("CreateITService")
    @Expose
    var createITService: String? = null,
    @SerializedName("AddingNewVendor")
    @Expose
    var addingNewVendor: String? = null,
    @SerializedName("ModifyPurchaseOrder")
    @Expose
    var modifyPurchaseOrder: String? = null,
    @SerializedName("CreateContract")
    @Expose
    var createContract: String? = null,
    @SerializedName("CreateDept")
    @Expose
    var createDept: String? = null,
    @SerializedName("EnableMaps")
    @Expose
    var enableMaps: Boolean? = null,
    @SerializedName("ViewITService")
    @Expose
    var viewITService: String? = null,
    @SerializedName("DeleteContract")
    @Expose
    var deleteContract: String? = null,
    @SerializedName("CreateQueryReport")
    @Expose
    var createQueryReport: String? = null,
    @SerializedName("Scan Now")
    @Expose
    var scanNow: String? = null,
    @SerializedName("ViewInventoryWS")
    @Expose
    var viewInventoryWS: String? = null
)
