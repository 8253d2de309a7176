/*
 * Base view model for picklist screens. runGetResponseTask builds a paged JSON body with
 * getInputData, fetches it through the repository, passes the first element of the response list
 * to the subclass's updateList, and posts the outcome on netWorkStateLiveData. Subclasses own the
 * list through updateList, getItemSize and addSelectMessageItem. inputData is shared state: it
 * starts as the caller's body or null and is rewritten with the current start_index on every call,
 * so it carries over between pages. For requester picklists, accountIdList is also posted, holding
 * one entry per returned row plus a leading "0".
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.exception.ResponseFailureException
import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.network.NetworkStatus
import com.calvodex.supportcenterplus.network.postLoading
import com.calvodex.supportcenterplus.repository.Repository
import com.calvodex.supportcenterplus.utils.SCPCommonListResponse
import com.calvodex.supportcenterplus.utils.SingleLiveEvent

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

/**
 * The Application is kept so the fetch and the default select item can read string resources.
 */
abstract class PickListBaseViewModel(private val context: Application) :
    AndroidViewModel(context) {

    val repository: Repository = AppDelegate.repository
    var apiUrlString = ""
    var inputData: String? = null
    var fieldName = ""
    var fieldKey = ""
    var isPickList = false
    var isImageEnabled = false
    var isMultiSelect = false
    val netWorkStateLiveData = SingleLiveEvent<NetWorkResponseResource>()
    var accountId: String?=null
    var isCostEnabled: Boolean= false

    val accountIdList =MutableLiveData<List<String>>()


    fun runGetResponseTask(
        startIndex: Int = 1,
        searchQuery: String? = null,
        isLoadMore: Boolean = false,
        fromSearch: Boolean = false
    ): Job {
        return viewModelScope.launch {
            // For these two keys a request is made only when inputData already holds a body;
            // otherwise EMPTY is posted and nothing is fetched.
            if ((fieldKey == "item" || fieldKey == "subcategory") && inputData.isNullOrBlank()) {
                netWorkStateLiveData.postValue(
                    NetWorkResponseResource(
                        NetworkStatus.EMPTY,
                        null,
                        ResponseFailureException(context.getString(R.string.no_data_available)),
                        "task_dynamic_url_api",
                        isLoadMore,
                        R.drawable.ic_nothing_in_here_currently_sdp
                    )
                )
                return@launch
            }
            // A loading state is posted only for a fresh, non-search load; paging and search calls
            // post none.
            if (!isLoadMore && !fromSearch && searchQuery.isNullOrBlank()) {
                netWorkStateLiveData.postLoading()
            }
            // True for start index 1 or any lower value, false for later pages.
            isInitialAPIHit = (startIndex <= 1)
            val response = repository.getCommonResponse(
                apiUrlString,
                getInputData(startIndex, searchQuery),
                isLoadMore
            )
            val data = response.data
            // Only a SUCCESS whose data is an SCPCommonListResponse is processed here; any other
            // state or payload is forwarded unchanged in the else branch.
            if (response.state == NetworkStatus.SUCCESS && data is SCPCommonListResponse) {
                updateList(data.listJson?.get(0), fromSearch)
                if (isPickList) {
                    // The select message item is added for every picklist except these five keys,
                    // before the item count is checked below.
                    if (fieldKey != "status" && fieldKey != "site" && fieldKey != "state" && fieldKey!="product_type" && fieldKey!="product") {
                        addSelectMessageItem()
                    }

                } 

                val accountId= data.listJson?.get(0)

                // Index 0 is always "0", and each row then adds its account id, or "0" when
                // account is absent or JSON null. Example: a row with account id 7 and a row with
                // no account give ["0","7","0"].
                if (isPickList && fieldKey=="requester"){
                    val accountIdList :MutableList<String> = mutableListOf()
                    accountIdList.add("0")
                    accountId?.asJsonArray?.let {
                        for (i in  it){
                            val obj= i.asJsonObject
                            val accountDetails= obj.get("account")
                            if (accountDetails is JsonNull ||accountDetails==null ){
                                accountIdList.add("0")
                            }else{
                                val id= accountDetails.asJsonObject.get("id")
                                accountIdList.add(id.asString)
                            }
                        }
                    }

                    this@PickListBaseViewModel.accountIdList.postValue(accountIdList)
                }
                // Falls back to false when listInfo or hasMoreRows is missing, which ends paging.
                hasMoreRow = data.listInfo?.hasMoreRows ?: false
                // getItemSize is read after addSelectMessageItem has run, so whether EMPTY is
                // posted depends on how the subclass counts that item.
                if (getItemSize() > 0) {
                    netWorkStateLiveData.postValue(response)
                } else {
                    netWorkStateLiveData.postValue(
                        NetWorkResponseResource(
                            NetworkStatus.EMPTY,
                            null,
                            ResponseFailureException(context.getString(R.string.no_data_available)),
                            "task_dynamic_url_api",
                            isLoadMore,
                            R.drawable.ic_nothing_in_here_currently_sdp
                        )
                    )
                }
            } else {
                netWorkStateLiveData.postValue(response)
            }

        }
    }

    /**
     * Merges paging, and optionally a name search, into the request body. Example: with inputData
     * null and startIndex 26, the result is {"list_info":{"start_index":26,"row_count":25}}.
     */
    private fun getInputData(startIndex: Int, query: String?, isListInfoNeeded: Boolean = true) :String?{
        // Fixed page size used whenever list_info has to be created.
        val size = 25

        if (inputData.isNullOrBlank()) {
            val getInputData = Gson().run {
                val map = mutableMapOf<String, Any?>()
                if (isListInfoNeeded)
                    map["list_info"] = mutableMapOf(Pair("start_index", startIndex), Pair("row_count", size))
                toJson(map)
            }
            inputData = getInputData
        } else {
            // With an existing body, an existing list_info keeps its row_count and other keys and
            // only start_index is replaced; if list_info is missing, a fresh one is added.
            val getInputData = JSONObject(inputData!!).run {
                if (isListInfoNeeded) {
                    if (has("list_info")) {
                        getJSONObject("list_info").put("start_index", startIndex)
                    } else {
                        val map = mutableMapOf<String, Any?>()
                        map["start_index"] = startIndex
                        map["row_count"] = size
                        put("list_info", JSONObject(map))
                    }
                }
                toString()
            }
            // The stored body holds paging only. Search criteria are applied below to a freshly
            // parsed copy and returned without being saved, so search terms never build up in
            // inputData between calls.
            inputData = getInputData
        }

        if (!query.isNullOrBlank()) {
            val json = JSONObject(inputData!!)
            val listInfo = json.getJSONObject("list_info")

            // search_criteria may already be an object, an array, or absent, and each shape is
            // handled separately.
            if (listInfo.has("search_criteria")) {
                if (listInfo.get("search_criteria") is JSONObject) {
                    val searchCriteria = listInfo.getJSONObject("search_criteria")

                    // An existing children array receives an AND "contains" filter on name;
                    // otherwise children is created holding just that filter.
                    if (searchCriteria.has("children") && searchCriteria.get("children") is JSONArray) {
                        val children = searchCriteria.getJSONArray("children")
                        children.put(JSONObject().apply {
                            put("field", "name")
                            put("condition", "contains")
                            put("value", query)
                            put("logical_operator", "AND")
                        })
                    } else {
                        searchCriteria.put("children", JSONArray().put(JSONObject().apply {
                            put("field", "name")
                            put("condition", "contains")
                            put("value", query)
                            put("logical_operator", "AND")
                        }))
                    }
                } else {
                    val searchCriteria = listInfo.getJSONArray("search_criteria")
                    val searchObject = JSONObject().apply {
                        put("field", "name")
                        put("condition", "contains")
                        put("value", query)
                        put("logical_operator", "AND")
                    }

                   // For asset, the filter is appended to the children of the first array element,
                   // which is cast without a check. For every other key, the whole array is
                   // replaced by a single "like" object.
                   if (fieldKey == "asset") {
                            val searchCriteria1=searchCriteria[0] as JSONObject
                            val children = searchCriteria1.get("children") as JSONArray
                            children.put(searchObject)
                        } else {
                            val searchCriteria = JSONObject().apply {
                                put("field", "name")
                                put("condition", "like")
                                put("logical_operator", "or")
                                put("values", JSONArray().put(query))
                            }
                            listInfo.put("search_criteria", searchCriteria)
                        }
                }
            } else {
                // With no criteria present, the body gets a single "contains" filter on name.
                val searchCriteria = JSONObject().apply {
                    put("field", "name")
                    put("condition", "contains")
                    put("value", query)
                }
                listInfo.put("search_criteria", searchCriteria)
            }
            return json.toString()
        } else {
            return inputData

        }
    }

    /**
     * True only for keys starting with udf_ while the authentication manager's buildNumberValue is
     * below 14900.
     */
    fun hasOnlyName():Boolean{
        return fieldKey.startsWith("udf_")&& AppDelegate.appDelegate.authenticationManager.buildNumberValue < 14900L
    }

    /**
     * Receives the first element of listJson, which may be null, along with whether the call came
     * from a search.
     */
    abstract fun updateList(listJson: JsonElement?, fromSearch: Boolean)
    var isLoading = false
    /**
     * Updated after each successful response and defaults to false.
     */
    var hasMoreRow = false
    var isInitialAPIHit = false
    abstract fun getItemSize(): Int
    /**
     * The default item uses the id "select_item" and the localized select message.
     */
    abstract fun addSelectMessageItem(selectMessageItem: SCPBaseItem =SCPBaseItem.of("select_item",context.getString(R.string.select_message)))
}
