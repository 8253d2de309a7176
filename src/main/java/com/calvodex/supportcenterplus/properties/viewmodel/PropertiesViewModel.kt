/*
 * Loads the properties of one request for display by chaining three network calls: the request
 * template, the template's field metadata and the request's own details. getRequestTemplate must
 * start the chain, because each success handler calls the next step and the later steps read the
 * ordered field names it puts in fieldsList. The metadata step turns those names into display
 * labels in fieldKeyList, and the details step maps each name to one or more display strings in
 * valuesList. propertiesApiState carries the loading, loaded, empty or error state, and
 * handleError turns any failure in the chain into one of these states.
 */
package com.calvodex.supportcenterplus.properties.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.ErrorResponse
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.properties.model.RequestMetaInfoResponse
import com.calvodex.supportcenterplus.properties.model.RequestTemplateIdResponse
import com.calvodex.supportcenterplus.request.add.model.RequestEditDetailsResponse
import com.calvodex.supportcenterplus.utils.templateInputData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

class PropertiesViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Its domain is read when apiService is first created, which decides the server every call in
     * this class goes to.
     */
    val authManager: AuthManager = AppDelegate.appDelegate.authenticationManager
    val compositeDisposable = CompositeDisposable()
    /**
     * Set to LOADING only when the template step starts and to LOADED only after the details step.
     * The state therefore covers the whole three-call chain, not each call.
     */
    var propertiesApiState = MutableLiveData<PaginationNetworkState>()
    /**
     * Null-serializing Gson is needed in getRequestValues. When the request is written back to
     * JSON, null fields stay as keys, so they are found by containsKey and shown as "not
     * assigned". Without this, they would drop out and fall to the missing-key branch.
     */
    val gson: Gson = GsonBuilder().serializeNulls().create()
    /**
     * Created on first access, so later changes to the domain do not reach an existing instance.
     */
    val apiService: ApiService by lazy { ApiService.create(authManager.domain) }
    /**
     * True from the start of each call until its success or error handler runs; handleError also
     * clears it.
     */
    var isLoading = false

    /**
     * Field names in display order. Each name appears once, and the template's "requester_name" is
     * stored as "requester", which is the key the later steps treat specially.
     */
    var fieldsList = ArrayList<String>()
    /**
     * Display labels built from fieldsList. "Requester" is always added first when present,
     * wherever "requester" sits in fieldsList.
     */
    var fieldKeyList = ArrayList<String>()
    private var fieldValueList = ArrayList<String>()
    /**
     * Maps a field name to its display strings. An array field gives several entries; every other
     * kind gives exactly one.
     */
    private var valuesList = HashMap<String, List<String>>()
    var propertiesData = MutableLiveData<HashMap<String, List<String>>>()

    /**
     * Starts the chain by fetching the template and collecting the field names of a single layout.
     * technician_layout is used when isTechnician is true and requester_layout otherwise; fields
     * of every other layout are ignored. requestId and approvalKey are only passed along to the
     * later steps.
     */
    fun getRequestTemplate(templateId: String, isTechnician: Boolean, requestId: String, approvalKey: String? = null) {
        if (isNetworkAvailable()) {
            isLoading = true
            propertiesApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getRequestTemplate(templateId).delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<RequestTemplateIdResponse>() {
                        override fun onSuccess(templateResponse: RequestTemplateIdResponse) {
                            isLoading = false

                            // Every layout is visited, but only the one whose name matches the
                            // caller's role adds fields. With no matching layout, fieldsList gets
                            // nothing new and the chain still goes on.
                            for (layout in templateResponse.requestTemplate.layouts) {
                                if (isTechnician) {
                                    if (layout.name == "technician_layout") {
                                        // Sections and fields are ordered by column first, then by
                                        // row. So (col 0, row 1) comes before (col 1, row 0),
                                        // which reads a whole column top to bottom before the next
                                        // one.
                                        for (section in layout.sections.sortedWith(compareBy({ it.position.col }, { it.position.row }))) {
                                            for (field in section.fields.sortedWith(compareBy({ it.position.col }, { it.position.row }))) {
                                                // The check uses the template's name, while the
                                                // stored name may be "requester". It only stops
                                                // repeats of names that are stored unchanged.
                                                if (!fieldsList.contains(field.name)) {
                                                    if (field.name == "requester_name") {
                                                        fieldsList.add("requester")
                                                    } else {
                                                        fieldsList.add(field.name)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (layout.name == "requester_layout") {
                                        for (section in layout.sections.sortedWith(compareBy({ it.position.col }, { it.position.row }))) {
                                            for (field in section.fields.sortedWith(compareBy({ it.position.col }, { it.position.row }))) {
                                                if (!fieldsList.contains(field.name)) {
                                                    fieldsList.add(field.name)
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The labels can only be built once fieldsList is filled, so the next
                            // step is called only from this success handler.
                            getRequestMetaInfoKeys(templateId, requestId, approvalKey)
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }

                    })
            )
        } else {
            // Offline, no call is made and the failed state from the base class helper is posted
            // at once.
            propertiesApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Builds fieldKeyList from the template's field metadata. A top-level entry with
     * "display_name" gives that label. Otherwise the entry under udf_fields.fields gives its
     * label, and if neither has one the raw field name is used.
     */
    fun getRequestMetaInfoKeys(templateId: String, requestId: String, approvalKey: String? = null) {
        if (isNetworkAvailable()) {
            isLoading = true
            // The metadata request input is built from the template id alone; requestId and
            // approvalKey are only passed on.
            val inputDataMap = templateInputData(templateId)
            compositeDisposable.add(
                apiService.getRequestMetaInfo(inputDataMap).delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<RequestMetaInfoResponse>() {
                        override fun onSuccess(metaInfoResponse: RequestMetaInfoResponse) {
                            isLoading = false
                            // "requester" has no metadata lookup: it gets the fixed label
                            // "Requester" here and is skipped in the loop.
                            if (fieldsList.contains("requester")) {
                                fieldKeyList.add("Requester")
                            }
                            for (field in fieldsList) {
                                if (field == "requester") {
                                    continue
                                } else {
                                    // A top-level metadata entry is cast to JsonObject and its
                                    // "display_name" is used if present. For example,
                                    // {"display_name": "Priority"} gives "Priority", and an entry
                                    // without that key gives the field name itself.
                                    if (metaInfoResponse.metainfo.fields.containsKey(field)) {
                                        val fieldMap =
                                            metaInfoResponse.metainfo.fields.getValue(field) as JsonObject
                                        if (fieldMap.has("display_name")) {
                                            fieldKeyList.add(fieldMap.get("display_name").asString)
                                        } else {
                                            fieldKeyList.add(field)
                                        }
                                    } else {
                                        // Custom fields are described inside the nested "udf_fields" object
                                        if (metaInfoResponse.metainfo.fields.containsKey("udf_fields")) {
                                            val udfMap =
                                                metaInfoResponse.metainfo.fields.getValue("udf_fields") as JsonObject
                                            // Custom field descriptions sit one level deeper,
                                            // under udf_fields.fields. They are turned into a
                                            // name-to-object map, so each custom field name can be
                                            // looked up directly.
                                            val fieldsMap =
                                                udfMap.getAsJsonObject("fields")
                                            val type =
                                                object : TypeToken<HashMap<String, JsonObject>>() {}.type
                                            val flieldsArr =
                                                gson.fromJson<HashMap<String, JsonObject>>(
                                                    fieldsMap,
                                                    type
                                                )
                                            // A custom field without a description, or a
                                            // description without "display_name", falls back to
                                            // the raw field name. So every non-requester field
                                            // adds exactly one label.
                                            if (flieldsArr.containsKey(field)) {
                                                val fieldObject = flieldsArr.getValue(field)
                                                if (fieldObject.has("display_name")) {
                                                    fieldKeyList.add(fieldObject.get("display_name").asString)
                                                } else {
                                                    fieldKeyList.add(field)
                                                }
                                            } else {
                                                fieldKeyList.add(field)
                                            }
                                        } else {
                                            fieldKeyList.add(field)
                                        }
                                    }
                                }
                            }

                            // Values are fetched only after the labels are built, which keeps the
                            // order template, labels, values.
                            getRequestValues(requestId, approvalKey)

                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }

                    })
            )
        } else {
            propertiesApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Fetches the request and fills valuesList for every name in fieldsList. It then posts LOADED
     * and the map, which ends the chain that getRequestTemplate started.
     */
    fun getRequestValues(requestId: String, approvalKey: String? = null) {
        if (isNetworkAvailable()) {
            isLoading = true
            compositeDisposable.add(
                apiService.getRequestDetailsResponse(requestId, approvalKey).delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<RequestEditDetailsResponse>() {
                        override fun onSuccess(requestDetailResponse: RequestEditDetailsResponse) {
                            isLoading = false

                            val type = object : TypeToken<HashMap<String, JsonElement>>() {}.type
                            // The typed request is written to JSON and read back as a map from key
                            // to JsonElement. This lets each field be looked up by the plain name
                            // strings in fieldsList.
                            val json = gson.toJson(requestDetailResponse.request)
                            val currentRequest = gson.fromJson<HashMap<String, JsonElement>>(json, type) as HashMap<String, JsonElement>
                            for (element in fieldsList) {
                                if (currentRequest.containsKey(element)) {
                                    val value = currentRequest.getValue(element)
                                    // Top-level values are turned into strings by kind. Null or an
                                    // empty array gives "not assigned". An array gives one string
                                    // per item through arrayItemText. An object gives "name", then
                                    // "display_value", then "not assigned". Any other value is
                                    // read with asString.
                                    if (value is JsonNull) {
                                        val fieldName = getApplication<AppDelegate>().getString(R.string.scp_mobile_general_not_assigned)
                                        val list = listOf<String>(fieldName)
                                        valuesList.put(element, list)
                                    } else if (value is JsonArray) {
                                        if (value.size() == 0) {
                                            val fieldName = getApplication<AppDelegate>().getString(R.string.scp_mobile_general_not_assigned)
                                            val list = listOf<String>(fieldName)
                                            valuesList.put(element, list)
                                        } else {
                                            // For example, ["a", {"name": "b"}] becomes ["a",
                                            // "b"]. Items that are not plain values become "not
                                            // assigned" but still keep their place in the list.
                                            val fieldNameList = ArrayList<String>()
                                            // Each array item is turned into its display string.
                                            for (item in value) {
                                                fieldNameList.add(arrayItemText(item))
                                            }
                                            val list = fieldNameList
                                            valuesList.put(element, list)
                                        }
                                    } else if (value is JsonObject) {
                                        val fieldName = value
                                        // "name" wins over "display_value" when both are present.
                                        // {"name": "High", "display_value": "H"} gives ["High"].
                                        if (fieldName.has("name")) {
                                            val fieldValue = fieldName.get("name").asString
                                            val list = listOf<String>(fieldValue)
                                            valuesList.put(element, list)
                                        } else if (fieldName.has("display_value")) {
                                            val fieldValue =
                                                fieldName.get("display_value").asString
                                            val list = listOf<String>(fieldValue)
                                            valuesList.put(element, list)
                                        } else {
                                            val fieldNameValue = getApplication<AppDelegate>().getString(R.string.scp_mobile_general_not_assigned)
                                            val list = listOf<String>(fieldNameValue)
                                            valuesList.put(element, list)
                                        }
                                    } else {
                                        val fieldName = value
                                        // Only primitives reach here, since null, arrays and
                                        // objects are handled above. A number such as 5 becomes
                                        // "5".
                                        val fieldNameValue = fieldName.asString
                                        val list = listOf<String>(fieldNameValue)
                                        valuesList.put(element, list)
                                    }
                                } else {
                                    // Custom field values are kept inside the nested "udf_fields" object
                                    if (element.contains("udf")) {
                                        if (currentRequest.containsKey("udf_fields")) {
                                            val udfElement = currentRequest.getValue("udf_fields")
                                            // Reads the nested udf_fields element into a
                                            // name-to-value map with the same map type as the top
                                            // level. The result is nullable because a JSON null
                                            // here gives null.
                                            val udfFields = gson.fromJson<HashMap<String, JsonElement>?>(udfElement, type)
                                            if (udfFields != null) {
                                                if (udfFields.containsKey(element)) {
                                                    val fieldName = udfFields.getValue(element)
                                                    // Custom values follow the same rules by kind as
                                                    // top-level ones: null or empty array gives "not
                                                    // assigned", array items go through arrayItemText,
                                                    // objects use "name" and then "display_value", and
                                                    // primitives use asString.
                                                    if (fieldName is JsonNull) {
                                                        val fieldValue = getApplication<AppDelegate>().getString(R.string.scp_mobile_general_not_assigned)
                                                        val list = listOf(fieldValue)
                                                        valuesList.put(element, list)
                                                    } else if (fieldName is JsonArray) {
                                                            if(fieldName.size() == 0) {
                                                                val fieldValue = getApplication<AppDelegate>().getString(R.string.scp_mobile_general_not_assigned)
                                                                val list = listOf(fieldValue)
                                                                valuesList.put(element, list)
                                                            } else {
                                                                val fieldNameList = ArrayList<String>()
                                                                for(item in fieldName) {
                                                                    fieldNameList.add(arrayItemText(item))
                                                                }
                                                                val list = fieldNameList
                                                                valuesList.put(element, list)
                                                            }
                                                    } else if (fieldName is JsonObject) {
                                                        val name = fieldName
                                                        if (name.has("name")) {
                                                            val fieldValue = name.get("name").asString
                                                            val list = listOf<String>(fieldValue)
                                                            valuesList.put(element, list)
                                                        } else if (name.has("display_value")) {
                                                            val fieldValue = name.get("display_value").asString
                                                            val list = listOf<String>(fieldValue)
                                                            valuesList.put(element, list)
                                                        } else {
                                                            val fieldNameValue =
                                                                getApplication<AppDelegate>().getString(
                                                                    R.string.scp_mobile_general_not_assigned
                                                                )
                                                            val list = listOf<String>(fieldNameValue)
                                                            valuesList.put(element, list)
                                                        }
                                                    } else {
                                                        val fieldNameValue = fieldName.asString
                                                        val list = listOf<String>(fieldNameValue)
                                                        valuesList.put(element, list)
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // A field that is neither in the request nor a custom
                                        // field is shown as "not assigned", so it still gets an
                                        // entry.
                                        val fieldNameValue = getApplication<AppDelegate>().getString(R.string.scp_mobile_general_not_assigned)
                                        val list = listOf<String>(fieldNameValue)
                                        valuesList.put(element, list)
                                    }
                                }
                            }
                            // LOADED is posted before the data. Both go through postValue, so
                            // observers get them on the main thread in that order.
                            propertiesApiState.postValue(PaginationNetworkState.LOADED)
                            // The same map instance is posted on every call, so entries from
                            // earlier runs stay unless a later run overwrites them.
                            propertiesData.postValue(valuesList)
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }

                    })
            )
        } else {
            propertiesApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * For an object item, "name" is tried first and "display_value" only if "name" is absent. A
     * "name" holding JSON null or an object does not fall back: for example, {"name": null,
     * "display_value": "Open"} gives "not assigned", while {"display_value": "Open"} gives "Open".
     */
    private fun arrayItemText(item: JsonElement): String {
        val source = if (item is JsonObject) (item.get("name") ?: item.get("display_value")) else item
        return if (source != null && source.isJsonPrimitive) source.asString
        else getApplication<AppDelegate>().getString(R.string.scp_mobile_general_not_assigned)
    }

    /**
     * Maps any failure in the chain to a UI state. For an HTTP error, the body is read as
     * ErrorResponse: an empty first message becomes the "no data" empty state, and a non-empty one
     * is posted as the error. If the body can't be parsed, the HTTP status message is used. For
     * other errors, the message is posted, except that connection failures become a generic
     * string.
     */
    private fun handleError(e: Throwable) {
        isLoading = false
        when (e) {
            is HttpException -> {
                // With no error body, the let block is skipped and no new state is posted for this
                // HTTP error.
                e.response()?.errorBody()?.let {
                    try {
                        // The body can be read only once, which is why it is parsed here in a
                        // single string() call.
                        val errorResponse = Gson().fromJson(it.string(), ErrorResponse::class.java)
                        val emptyMessage =
                            errorResponse.responseStatus[0].messages[0].message
                        if (emptyMessage.isNullOrEmpty()) {
                            propertiesApiState.postValue(
                                PaginationNetworkState.empty(
                                    getApplication<AppDelegate>().getString(
                                        R.string.scp_mobile_general_no_data_under_selected_view
                                    )
                                )
                            )
                        } else {
                            propertiesApiState.postValue(
                                PaginationNetworkState.error(
                                    errorResponse.responseStatus[0].messages[0].message
                                )
                            )
                        }
                    } catch (jsonException: Exception) {
                        // Catches every exception, so both bad JSON and missing fields in
                        // ErrorResponse end up as the HTTP status message.
                        propertiesApiState.postValue(PaginationNetworkState.error(e.message()))
                    }
                }
            }
            else -> {
                // An error without a message uses the "server connection failed" text, which then
                // goes through the same check below.
                val exception = e.message ?: getApplication<AppDelegate>().getString(
                    R.string.scp_mobile_general_server_connection_failed
                )
                val connectionString = exception.lowercase()
                if (connectionString.contains("failed to connect to")) {
                    propertiesApiState.postValue(
                        PaginationNetworkState.error(
                            getApplication<AppDelegate>().getString(
                                R.string.scp_mobile_general_server_connection_failed
                            )
                        )
                    )

                } else {
                    // Any other message is shown as the error text exactly as it came.
                    propertiesApiState.postValue(PaginationNetworkState.error(exception))
                }
            }
        }

    }

}
