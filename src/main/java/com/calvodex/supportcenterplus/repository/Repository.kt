/*
 * Wraps the app's REST service calls into NetWorkResponseResource values, each carrying a
 * NetworkStatus, optional data or exception, an API label and sometimes an image resource for the
 * screen to show. Some methods return a single result computed on Dispatchers.IO. Others return
 * cold Flows that page through list endpoints or combine two calls with zip, and these run on
 * whatever context collects them. Request form loading starts in getRequestFormProperties, which
 * picks the new-form or edit-form endpoint and stores self-service portal settings in the
 * authentication manager as a side effect; its result is then zipped with a user lookup. JSON
 * inputs are built as Kotlin maps, serialised with Gson, and one shared instance is handed out
 * through getRepository.
 */
package com.calvodex.supportcenterplus.repository

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.exception.ResponseFailureException
import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.network.NetworkProvider
import com.calvodex.supportcenterplus.network.NetworkResult
import com.calvodex.supportcenterplus.network.NetworkStatus
import com.calvodex.supportcenterplus.request.add.v14.common.isNullOrEmpty
import com.calvodex.supportcenterplus.request.add.v14.common.toSCPUser
import com.calvodex.supportcenterplus.request.add.v14.model.FafrModel
import com.calvodex.supportcenterplus.request.add.v14.model.FafrResponse
import com.calvodex.supportcenterplus.request.add.v14.model.PriorityMatrix
import com.calvodex.supportcenterplus.request.add.v14.model.PriorityMatricesResponse
import com.calvodex.supportcenterplus.request.add.v14.model.RequestDetailsResponseModel
import com.calvodex.supportcenterplus.request.add.v14.model.RequestEditFormResponse
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormLoadData
import com.calvodex.supportcenterplus.request.add.v14.model.RequestNewFormResponse
import com.calvodex.supportcenterplus.utils.SCPCommonListResponse
import com.calvodex.supportcenterplus.utils.SCPUserResponse
import com.calvodex.supportcenterplus.utils.paginationInputData
import java.util.TreeSet
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody

/**
 * Built only through getRepository, so every caller shares one instance and the database it was
 * first given.
 */
class Repository private constructor(private val database: DatabaseManager) {


    /**
     * Calls the service's test endpoint on Dispatchers.IO and only logs SUCCESS or FAILED under
     * the COROUTINE tag; the caller gets nothing back.
     */
    suspend fun test() {
        withContext(Dispatchers.IO) {
            val result = NetworkProvider.getScpRestService().test()
            when (result) {
                is NetworkResult.Success -> {
                    Log.i("COROUTINE","SUCCESS")
                }

                is NetworkResult.Error -> {
                    Log.i("COROUTINE","FAILED")
                }
            }
        }
    }

    /**
     * Collects every priority matrix by asking for pages of 100 rows from startIndex until the
     * server stops reporting more rows. For example, pages of 100 and 37 rows are fetched at start
     * indexes 1 and 101, and the final SUCCESS carries 137 matrices. Pages are not emitted one by
     * one; the list is emitted once after the loop.
     */
    suspend fun getPriorityMatrices(startIndex: Int = 1): Flow<NetWorkResponseResource> = flow {
        var isNext = false
        val priorityMatrices = arrayListOf<PriorityMatrix>()
        var currentIndex = startIndex

        do {
            // Each page asks for 100 rows starting at currentIndex, and the index then moves
            // forward by the row_count the server reports.
            val inputData = paginationInputData(currentIndex, 100)
            val result = NetworkProvider.getScpRestService()
                .getPriorityMatrices(inputData)
            when (result) {
                is NetworkResult.Success -> {
                    // A missing list_info counts as having no further page, which ends the loop.
                    isNext = result.data.listInfo?.hasMoreRows ?: false
                    currentIndex += result.data.listInfo?.rowCount ?: 0
                    priorityMatrices.addAll(result.data.priorityMatrices ?: listOf())
                }

                is NetworkResult.Error -> {
                    // A failed page emits an ERROR resource and stops paging. The SUCCESS emission
                    // after the loop still follows with the rows gathered before the failure, so
                    // collectors receive both.
                    isNext = false
                    emit(
                        NetWorkResponseResource(
                            state = NetworkStatus.ERROR,
                            exception = result.exception,
                            apiName = "/api/v3/requests/add"
                        )
                    )
                }
            }
        } while (isNext)

        emit(
            NetWorkResponseResource(
                NetworkStatus.SUCCESS,
                data = PriorityMatricesResponse(priorityMatrices)
            )
        )
    }

    /**
     * Loads the template, meta info, links, statuses and priority matrices a request form needs,
     * as exactly one NetworkResult emission on every path. A non-blank requestId selects the
     * edit-form endpoint for that request, with approvalKey passed along. Otherwise the new-form
     * endpoint for templateId is used, so an empty or whitespace id also opens a new form.
     */
    private suspend fun getRequestFormProperties(
        requestId: String? = null,
        templateId: String? = null,
        approvalKey: String? = null
    ): Flow<NetworkResult<RequestFormLoadData>> = flow {

        val result = if (!requestId.isNullOrBlank()) {
            // The edit call sends a bare JSON array of parts to include. The new-form call instead
            // wraps its include list in an object that also names the template id.
            val inputData = Gson().toJson(
                arrayOf(
                    "request_template",
                    "metainfo",
                    "self_service_portal",
                    "_links",
                    "status",
                    "requester_detail"
                )
            )
            NetworkProvider.getScpRestService().getRequestEditForm(requestId, inputData, approvalKey)
        } else {
            // Serialises to a shape like {"includes":["template",...],"template":{"id":"5"}},
            // where the id comes straight from templateId.
            val inputData = Gson().toJson(
                mapOf(
                    "includes" to arrayOf(
                        "template",
                        "metainfo",
                        "self_service_portal",
                        "_links",
                        "status"
                    ),
                    "template" to mapOf("id" to templateId)
                )
            )
            NetworkProvider.getScpRestService().getRequestNewForm(inputData)
        }

        when (result) {
            is NetworkResult.Success -> {
                // The result is cast using the same requestId test that chose the endpoint, so the
                // two tests must stay in step or the cast throws ClassCastException.
                if (requestId.isNullOrBlank()) {
                    (result.data as RequestNewFormResponse).newForm?.let { newForm ->
                        val responseStatus = newForm.responseStatus
                        // A new form can succeed at the HTTP level but still carry responseStatus
                        // "failed". That case becomes an Error holding the server's message.
                        if (responseStatus?.status == "failed") {
                            val responseStatus = newForm.responseStatus!!
                            val exception = ResponseFailureException(responseStatus.message)
                            emit(NetworkResult.Error(exception))
                        } else {
                            // Portal settings are stored in the authentication manager before the
                            // form data is built, so this happens even if the caller later
                            // discards the result.
                            newForm.selfServicePortal?.let {
                                AppDelegate.getAppDelegate().authenticationManager.updateSspSettings(it)
                            }
                            // Missing portal flags default to false and missing statuses to an
                            // empty list. requestDetailsResult is null because a new form has no
                            // existing request.
                            val requestFormLoadData = RequestFormLoadData(
                                templateResult = newForm.template,
                                metaInfoResult = newForm.metaInfo,
                                linksResult = newForm.links,
                                requestDetailsResult = null,
                                overridePriorityMatrix = newForm.selfServicePortal?.priorityMatrixTechoverride
                                    ?: false,
                                accountBasedProduct = newForm.selfServicePortal?.accountBasedProduct
                                    ?: false,
                                priorityMatrices = newForm.priorityMatrices,
                                statusAllowedValues = newForm.statuses ?: arrayListOf()
                            )
                            emit(NetworkResult.Success(requestFormLoadData))
                        }
                    } ?: run {
                        // When the response has no new-form body, the top-level responseStatus
                        // message, possibly null, becomes the error.
                        val requestFormLoadDataException = (result.data as RequestNewFormResponse).responseStatus
                        val exception = ResponseFailureException(
                            requestFormLoadDataException?.message
                        )
                        emit(NetworkResult.Error(exception))
                    }
                } else {
                    (result.data as RequestEditFormResponse).requestInfo?.takeIf { !it.isNullOrEmpty() }?.get(0)
                        ?.let { requestFormLoadDataWrapper ->
                            requestFormLoadDataWrapper.selfServicePortal?.let {
                                AppDelegate.getAppDelegate().authenticationManager.updateSspSettings(it)
                            }
                            // For an edit, only the first requestInfo entry is used. The existing
                            // request's values fill requestDetailsResult, and its "requester" and
                            // "account" fields are converted with toSCPUser.
                            val requestFormLoadData = RequestFormLoadData(
                                templateResult = requestFormLoadDataWrapper.template,
                                metaInfoResult = requestFormLoadDataWrapper.metaInfo,
                                linksResult = requestFormLoadDataWrapper.links,
                                requestDetailsResult = requestFormLoadDataWrapper.request,
                                overridePriorityMatrix = requestFormLoadDataWrapper.selfServicePortal?.priorityMatrixTechoverride
                                    ?: false,
                                accountBasedProduct = requestFormLoadDataWrapper.selfServicePortal?.accountBasedProduct
                                    ?: false,
                                priorityMatrices = requestFormLoadDataWrapper.priorityMatrices,
                                statusAllowedValues = requestFormLoadDataWrapper.statuses ?: arrayListOf(),
                                requester = (requestFormLoadDataWrapper.request?.get("requester")).toSCPUser(),
                                requesterAccount = (requestFormLoadDataWrapper.request?.get("account")).toSCPUser()
                            )
                            emit(NetworkResult.Success(requestFormLoadData))
                        } ?: run {
                        // When requestInfo is absent or rejected by isNullOrEmpty, the result is
                        // an Error built from the response's top-level status message.
                        val requestFormLoadDataException = (result.data as RequestEditFormResponse).responseStatus
                        val exception = ResponseFailureException(
                            requestFormLoadDataException?.message
                        )
                        emit(NetworkResult.Error(exception))
                    }
                }
            }

            is NetworkResult.Error -> {
                // Transport failures pass through unchanged as the single emission.
                emit(result)
            }
        }
    }

    /**
     * Emits one resource describing a user. When userDetailsRequired is true it fetches the user
     * by numeric id; otherwise it emits a bare SUCCESS with no data, so a zip partner still
     * receives a value. On the fetch path, userId.toInt() throws NumberFormatException for a blank
     * or non-numeric id.
     */
    private suspend fun getUserDetailResponse(
        userId: String,
        userDetailsRequired: Boolean = false
    ): Flow<NetWorkResponseResource> = flow {
        if (userDetailsRequired) {
            val result = NetworkProvider.getScpRestService().getUserNew(userId.toInt())
            when (result) {
                is NetworkResult.Success -> {
                    emit(NetWorkResponseResource(NetworkStatus.SUCCESS, data = result.data))
                }

                is NetworkResult.Error -> {
                    // Failures carry the generic error image for the screen to show.
                    emit(
                        NetWorkResponseResource(
                            NetworkStatus.ERROR,
                            exception = result.exception,
                            imageRes = R.drawable.ic_something_went_wrong
                        )
                    )
                }
            }
        } else {
            emit(NetWorkResponseResource(NetworkStatus.SUCCESS))
        }
    }

    /**
     * if requestId is not null then it is opened for editing,
     * other wise it is the new form.
     * by default the user id is the technician id
     */
    suspend fun getInitialFormData(
        requestId: String? = null,
        templateId: String? = null,
        userId: String = AppDelegate.getAppDelegate().authenticationManager.technicianId.toString(),
        approvalKey :String? = null
    ): Flow<NetWorkResponseResource> {
        // zip pairs the single emission of each flow, so the combined flow produces one resource.
        // Both source flows emit exactly once on every path, and zip finishes as soon as either
        // source completes.
        return getRequestFormProperties(requestId, templateId,approvalKey).zip(
            getUserDetailResponse(userId)
        ) { requestFormProperties, userDetails ->

            val currentUser = if (userDetails.data is SCPUserResponse && userId.isNotBlank()) {
                userDetails.data.user
            } else {
                null
            }
            when (requestFormProperties) {

                is NetworkResult.Success -> {
                    val requestFormLoadData = requestFormProperties.data
                    // A current user replaces the requester only on a new form. An edit keeps the
                    // requester read from the existing request.
                    if (requestId.isNullOrBlank() && !currentUser.isNullOrEmpty()) {
                        requestFormLoadData.requester = currentUser
                    }
                    // Both new and edit forms are labelled with the add-request API path.
                    return@zip NetWorkResponseResource(NetworkStatus.SUCCESS,
                        requestFormProperties.data,
                        apiName = "/api/v3/requests/add")
                }

                is NetworkResult.Error -> {
                    return@zip NetWorkResponseResource(
                        state = NetworkStatus.ERROR,
                        exception = requestFormProperties.exception,
                        apiName = "/api/v3/requests/add"
                    )
                }
            }
        }
    }

    /**
     * Fetches an arbitrary list URL with optional inputData on Dispatchers.IO and maps the outcome
     * to one of three states. SUCCESS carries the parsed list; EMPTY means the body was JSON null
     * or held no list entries; ERROR carries the transport exception. isLoadMore is copied
     * unchanged into every result.
     */
    suspend fun getCommonResponse(
        url: String,
        inputData: String?,
        isLoadMore: Boolean
    ): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val result = NetworkProvider.getScpRestService().getResponseNew(url, inputData)
            when (result) {
                is NetworkResult.Success -> {
                    if (!result.data.isJsonNull) {
                        val commonListResponse = getSCPItemResponse(result.data)
                        if (commonListResponse.listJson.isNullOrEmpty()) {
                            return@withContext NetWorkResponseResource(
                                NetworkStatus.EMPTY,
                                exception = ResponseFailureException("No data found"),
                                apiName = "task_dynamic_url_api",
                                isLoadMore = isLoadMore,
                                imageRes = R.drawable.ic_nothing_in_here_currently_sdp
                            )
                        } else {
                            return@withContext NetWorkResponseResource(
                                NetworkStatus.SUCCESS,
                                data = commonListResponse,
                                apiName = "task_dynamic_url_api",
                                isLoadMore = isLoadMore
                            )
                        }
                    } else {
                        return@withContext NetWorkResponseResource(
                            NetworkStatus.EMPTY,
                            exception = ResponseFailureException("No data found"),
                            apiName = "task_dynamic_url_api",
                            isLoadMore = isLoadMore,
                            imageRes = R.drawable.ic_nothing_in_here_currently_sdp
                        )
                    }
                }

                is NetworkResult.Error -> {
                    // This error case reuses the empty-state image, not the generic error image
                    // used by the form methods.
                    return@withContext NetWorkResponseResource(
                        NetworkStatus.ERROR,
                        exception = result.exception,
                        apiName = "task_dynamic_url_api",
                        isLoadMore = isLoadMore,
                        imageRes = R.drawable.ic_nothing_in_here_currently_sdp
                    )
                }
            }
        }
    }

    /**
     * Puts the value of the first array-valued attribute of the response into listJson. The
     * element must be a JSON object, since Gson's asJsonObject throws IllegalStateException
     * otherwise. When no array attribute exists, the new response is returned without listJson
     * being set, and getCommonResponse then applies its null-or-empty check.
     */
    private fun getSCPItemResponse(jsonObject: JsonElement): SCPCommonListResponse {
        val commonListResponse = SCPCommonListResponse()
        val root = jsonObject.asJsonObject
        val searchAttribute = getResponseAttribute(jsonObject) ?: return commonListResponse
        if (root.get(searchAttribute).isJsonObject) {
            commonListResponse.listJson = arrayListOf(root.get(searchAttribute))
        }else{
            val array = root[searchAttribute].asJsonArray
            commonListResponse.listJson = array.toList()
        }
        commonListResponse.listJson = listOf(jsonObject.asJsonObject.get(searchAttribute))
        return commonListResponse
    }

    /**
     * Returns the first key, in the object's own key order, whose value is a JSON array, skipping
     * the response_status and list_info keys. For
     * {"response_status":{...},"list_info":{...},"tasks":[...]} the result is "tasks". Null input,
     * or an object with no array value, gives null.
     */
    private fun getResponseAttribute(response: JsonElement?): String? {
        var searchAttribute: String? = null
        if (response != null) {
            for (key in response.asJsonObject.keySet()) {
                if (key == "response_status" || key == "list_info") continue
                if (response.asJsonObject[key].isJsonArray) {
                    searchAttribute = key
                    break
                }
            }
        }
        return searchAttribute
    }


    /**
     * Collects every form rule for a template in pages of 100, in the same way as
     * getPriorityMatrices, and emits them once as a FafrResponse. When canGetFfrData is false, no
     * request is made and an empty FafrResponse is emitted as SUCCESS, so collectors get a result
     * either way.
     */
    suspend fun getFafrRules(
        templateId: String?,
        isServiceTemplate: Boolean,
        startIndex: Int = 1,
        canGetFfrData: Boolean
    ): Flow<NetWorkResponseResource> = flow {
        var isNext = false
        val fafrRules = arrayListOf<FafrModel>()
        var currentIndex = startIndex

        if (canGetFfrData) {
            do {
                val inputData =
                    getRequestFafrInputData(currentIndex, isServiceTemplate, templateId)
                val result = NetworkProvider.getScpRestService()
                    .getFFRRules(inputData)
                when (result) {
                    is NetworkResult.Success -> {
                        isNext = result.data.listInfo?.hasMoreRows ?: false
                        // The next start_index advances by row_count. For example, a first page
                        // reporting row_count 100 gives 101.
                        currentIndex += result.data.listInfo?.rowCount ?: 0
                        fafrRules.addAll(result.data.ffr ?: listOf())
                    }

                    is NetworkResult.Error -> {
                        // A failed page emits an ERROR resource carrying the transport exception.
                        emit(
                            NetWorkResponseResource(
                                state = NetworkStatus.ERROR,
                                exception = result.exception,
                                apiName = "/api/v3/requests/add"
                            )
                        )
                    }
                }
            } while (isNext)
        }
        emit(
            NetWorkResponseResource(
                state = NetworkStatus.SUCCESS,
                data = FafrResponse(fafrRules),
            )
        )
    }

    /**
     * Builds the rule query from two criteria joined with "and": module is "service" or "incident"
     * according to isServiceRequest, and request_templates.id equals requestTemplateId. Results
     * are sorted by name ascending, 100 rows from startIndex, with "for" set to "execution". For
     * startIndex 101 the JSON ends with "row_count":100,"start_index":101 inside list_info.
     */
    private fun getRequestFafrInputData(
        startIndex: Int,
        isServiceRequest: Boolean,
        requestTemplateId: String?
    ): String {
        val module = if (isServiceRequest) "service" else "incident"
        val inputData = mutableMapOf<String, Any>()
        inputData["for"] = "execution"

        val listInfo = mutableMapOf<String, Any>()

        val searchCriteria = listOf(
            mapOf(
                "field" to "module",
                "condition" to "is",
                "values" to arrayOf(module),
                "logical_operator" to "and",
            ),
            mapOf(
                "field" to "request_templates.id",
                "condition" to "eq",
                "values" to arrayOf(requestTemplateId),
                "logical_operator" to "and",
            ),

            )

        listInfo["search_criteria"] = searchCriteria
        listInfo["sort_field"] = "name"
        listInfo["sort_order"] = "asc"
        listInfo["row_count"] = 100
        listInfo["start_index"] = startIndex

        inputData["list_info"] = listInfo
        return Gson().toJson(inputData)
    }

    /**
     * Sends the submitted form JSON on Dispatchers.IO. It adds a request when requestId is null or
     * blank and edits that request otherwise. A reply whose request element is JSON null is
     * reported as EMPTY, and failures carry the generic error image.
     */
    suspend fun onRequestFormSubmit(
        requestId: String?,
        inputData: String
    ): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val result: NetworkResult<RequestDetailsResponseModel> = if (requestId.isNullOrBlank()) {
                NetworkProvider.getScpRestService().addRequestDetails(inputData)
            } else {
                NetworkProvider.getScpRestService().editRequestDetails(requestId, inputData)
            }

            when (result) {
                is NetworkResult.Success -> {
                    if (!result.data.request.isJsonNull)
                        NetWorkResponseResource(NetworkStatus.SUCCESS, result.data)
                    else
                        NetWorkResponseResource(
                            NetworkStatus.EMPTY,
                            imageRes = R.drawable.ic_nothing_in_here_currently_sdp
                        )
                }

                is NetworkResult.Error -> {
                    return@withContext NetWorkResponseResource(
                        NetworkStatus.ERROR,
                        exception = result.exception,
                        imageRes = R.drawable.ic_something_went_wrong
                    )
                }
            }
        }
    }

    suspend fun getEmailSuggestionResponse(
        queryText: String,
        isNeedToVerifyEmailPattern: Boolean = false
    ): NetWorkResponseResource {

        return withContext(Dispatchers.IO) {
            val inputData = getEmailIdSuggestionInputData(queryText)
            val result = NetworkProvider.getScpRestService().getRequestersList(inputData)
            when (result) {
                is NetworkResult.Success -> {
                    val emailIdList = TreeSet<String>()
                    // Requesters without an email id are skipped. The TreeSet keeps ids in
                    // natural, case-sensitive string order and drops repeats across matches.
                    result.data.requester?.forEach { requester ->
                        if (requester.emailId?.isNotEmpty() == true) {
                            emailIdList.add(requester.emailId ?: "")
                        }
                    }
                    if (isNeedToVerifyEmailPattern) {
                        result.data.requester?.let { requestList ->
                            if (requestList.isEmpty() && mailPattern.matcher(queryText).matches()) {
                                emailIdList.add(queryText)
                            }
                        }
                    }
                    NetWorkResponseResource(
                        NetworkStatus.SUCCESS,
                        data = emailIdList,
                        apiName = "api/v3/users"
                    )
                }

                is NetworkResult.Error -> {
                    NetWorkResponseResource(
                        NetworkStatus.ERROR,
                        exception = result.exception,
                        apiName = "api/v3/users",
                    )
                }
            }
        }
    }

    /**
     * Builds a query for the first 100 users, sorted by name, whose name or email_id is "like"
     * searchQuery, with the two criteria joined by "or".
     */
    private fun getEmailIdSuggestionInputData(searchQuery: String): String {
        val inputData = mutableMapOf<String, Any>()
        val listInfoMap = mutableMapOf<String, Any>()

        listInfoMap["start_index"] = 1
        listInfoMap["row_count"] = 100
        listInfoMap["sort_field"] = "name"

        val searchCriteriaList = listOf(
            mapOf(
                "field" to "name",
                "condition" to "like",
                "logical_operator" to "or",
                "values" to arrayOf(searchQuery),

                ),
            mapOf(
                "field" to "email_id",
                "condition" to "like",
                "logical_operator" to "or",
                "values" to arrayOf(searchQuery),

                )
        )

        listInfoMap["search_criteria"] = searchCriteriaList
        inputData["list_info"] = listInfoMap
        return Gson().toJson(inputData)
    }

    private fun getReplayEmailIdSuggestionInputData(searchQuery: String): String {
        val inputData = mutableMapOf<String, Any>()
        val listInfoMap = mutableMapOf<String, Any>()

        listInfoMap["start_index"] = 1
        listInfoMap["row_count"] = 100

        val searchCriteriaList = listOf(
            mapOf(
                "condition" to "like", "field" to "email_id",
                "logical_operator" to "or",
                "values" to arrayOf(searchQuery)
            )
        )

        inputData["fields_required"] = listOf("id", "name", "email_id")
        listInfoMap["search_criteria"] = searchCriteriaList
        inputData["list_info"] = listInfoMap
        return Gson().toJson(inputData)
    }

    /**
     * Posts the multipart image body to the given URL on Dispatchers.IO and wraps the server's
     * reply or exception in a resource with no image or API label.
     */
    suspend fun uploadInlineImage(
        url: String,
        imageMultipartBody: MultipartBody
    ): NetWorkResponseResource {
        return withContext(Dispatchers.IO) {
            val result = NetworkProvider.getScpRestService().postInlineImage(url, imageMultipartBody)
            when (result) {
                is NetworkResult.Success -> {
                    NetWorkResponseResource(
                        state = NetworkStatus.SUCCESS,
                        data = result.data,
                    )
                }

                is NetworkResult.Error -> {
                    NetWorkResponseResource(
                        state = NetworkStatus.ERROR,
                        exception = result.exception,
                    )
                }
            }
        }
    }

    companion object {

        @Volatile
        private var INSTANCE: Repository? = null
        private val mailPattern = Pattern.compile(
            "^(\\s?[^\\s,]+@[^\\s,]+\\.[^\\s,]+\\s?,)*" +
                    "(\\s?[^\\s,]+@[^\\s,]+\\.[^\\s,]+)$"
        )
        /**
         * Uses double-checked locking: the unlocked read skips synchronising once an instance
         * exists, and the second check inside the lock stops two threads from both building one.
         * Only the first call's database is used; later calls get the existing instance whatever
         * they pass.
         */
        fun getRepository(database: DatabaseManager): Repository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Repository(database).also { INSTANCE = it }
            }
        }


    }

}
