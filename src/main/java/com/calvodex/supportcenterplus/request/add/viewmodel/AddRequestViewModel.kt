/*
 * Drives the screens that create or edit a request. It fetches request templates with their meta
 * info, technician lists, search and pick-list data and account products, submits add and edit
 * calls, uploads attachments, and saves a request to the local database. Most network methods
 * share one pattern: check connectivity, post LOADING to a dedicated state LiveData, run the call
 * on the IO scheduler, deliver on the main thread, then publish data or pass the error to getError
 * and updateError. Some LiveData is shared: addRequest and editRequest report to the same state
 * and event, and getResponse and getAccountProducts write the same list and state. All
 * subscriptions live in one CompositeDisposable that is released in onCleared, and setupDb must
 * run before addRequestToDb.
 */
package com.calvodex.supportcenterplus.request.add.viewmodel

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.database.RequestsDao
import com.calvodex.supportcenterplus.request.add.model.AccountProductsListResponse
import com.calvodex.supportcenterplus.request.add.model.RequestEditDetailsResponse
import com.calvodex.supportcenterplus.request.add.model.RequestMetaInfoData
import com.calvodex.supportcenterplus.request.add.model.RequestTemplateData
import com.calvodex.supportcenterplus.request.add.model.RequestTemplateDataSet
import com.calvodex.supportcenterplus.request.add.model.RequestTemplateResponse
import com.calvodex.supportcenterplus.request.add.viewadd.SearchDialogFragment
import com.calvodex.supportcenterplus.request.details.model.RequestDetailsResponse
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.task.model.UploadAttachmentResponse
import com.calvodex.supportcenterplus.utils.AddAttachmentResponse
import com.calvodex.supportcenterplus.utils.RequestTemplateMetaInfoUtil
import com.calvodex.supportcenterplus.utils.SCPObject
import com.calvodex.supportcenterplus.utils.SingleLiveEvent
import com.calvodex.supportcenterplus.utils.TechniciansV3Data
import com.calvodex.supportcenterplus.utils.paginationInputData
import com.calvodex.supportcenterplus.utils.technicianInputData
import com.calvodex.supportcenterplus.utils.templateInputData
import com.zoho.apptics.crash.AppticsNonFatals
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import java.util.concurrent.TimeUnit

class AddRequestViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Overwritten by every technician response, from its listInfo, so it only describes the most
     * recent technician page.
     */
    var hasMoreRows = false
    /**
     * Row count passed to technicianInputData when a group id is given.
     */
    val fetchCount = 50
    var uploadedAttachmentUri: Uri? = null
    /**
     * Assigned only inside the combiners of the getRequestTemplate overloads; reading it before
     * one of them succeeds throws UninitializedPropertyAccessException.
     */
    lateinit var requestTemplateResponse: RequestTemplateData.RequestTemplate
    /**
     * Meta info from the last successful template load; replaced on each load.
     */
    private var metaInfoResponse: RequestMetaInfoData? = null
    /**
     * Holds the response of the latest successful add or edit call.
     */
    var currentAddedRequestResponse: RequestDetailsResponse? = null
    /**
     * Collects every subscription so onCleared can release them together.
     */
    private var compositeDisposable = CompositeDisposable()
    /**
     * Stays null until setupDb runs; addRequestToDb dereferences it with !!.
     */
    var requestDao: RequestsDao? = null
    val uploadAttachmentResponse = SingleLiveEvent<UploadAttachmentResponse>()
    private var db: DatabaseManager? = null
    var loadMore: Boolean = false
    val technicianList = MutableLiveData<ArrayList<SCPObject>>()
    /**
     * Posted from the zip combiners, which run before observeOn and therefore off the main thread,
     * hence postValue there.
     */
    var requestTemplateName = MutableLiveData<String>()
    val requestTemplateDataSetList = MutableLiveData<List<RequestTemplateDataSet>>()
    /**
     * Set only when the edited request carries a non-null account; otherwise it keeps its earlier
     * value.
     */
    val editRequestAccountId = MutableLiveData<String>()
    val addRequestAttachmentResponse = SingleLiveEvent<AddAttachmentResponse>()
    /**
     * Filled by getResponse for requester lists. Its indexes line up with jsonResponseList, so
     * position i holds the account id of item i, or "0".
     */
    val accountIdList = MutableLiveData<List<String>>()
    /**
     * Shared output of getResponse and getAccountProducts; whichever call finishes last sets what
     * observers see.
     */
    val jsonResponseList = MutableLiveData<ArrayList<SCPObject>>()
    val uploadRequestAttachmentNetworkState: MutableLiveData<PaginationNetworkState> = MutableLiveData()
    val technicianListNetworkState: MutableLiveData<PaginationNetworkState> = MutableLiveData()
    var requestTemplateApiState = MutableLiveData<PaginationNetworkState>()
    var addEditRequestNetworkState = MutableLiveData<PaginationNetworkState>()
    var addAttachmentsNetworkState = MutableLiveData<PaginationNetworkState>()
    var searchResponseNetworkState = MutableLiveData<PaginationNetworkState>()
    val attachmentsUriList = ArrayList<Uri>()
    val uploadedAttachmentIdList = ArrayList<String>()
    val authManager: AuthManager = AppDelegate.appDelegate.authenticationManager
    /**
     * Built on first access with the domain authManager returns at that moment; lazy caches the
     * client, so a later domain change does not reach this instance.
     */
    val apiService: ApiService by lazy {
        ApiService.Factory.getClient(authManager.getDomain())
            .create(ApiService::class.java)
    }
    val addRequestResponse = SingleLiveEvent<RequestDetailsResponse>()

    /**
     * Uploads one multipart part and publishes the result through uploadAttachmentResponse.
     */
    fun uploadRequestAttachment(attachments: MultipartBody.Part) {
        if (isNetworkAvailable()) {
            uploadRequestAttachmentNetworkState.postValue(PaginationNetworkState.LOADING)
            // delay(0, SECONDS) adds no wait; the call is subscribed on the IO scheduler and its
            // result observed on the main thread.
            compositeDisposable.add(
                apiService.uploadRequestAttachment(attachments)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<UploadAttachmentResponse>() {
                        override fun onSuccess(t: UploadAttachmentResponse) {
                            // LOADED is set before the event fires, so observers of the event see
                            // a settled state.
                            uploadRequestAttachmentNetworkState.value = PaginationNetworkState.LOADED
                            uploadAttachmentResponse.value = t
                        }

                        override fun onError(e: Throwable) {
                            val error = getError(e)
                            // getError turns the throwable into a pair whose two parts updateError
                            // writes into this state LiveData.
                            updateError(uploadRequestAttachmentNetworkState, error.first, error.second)
                        }
                    })
            )
        } else {
            // When offline no request is made; only the failed state is posted.
            uploadRequestAttachmentNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * With isSearch false, the query is built here and searchInputData is ignored; with isSearch
     * true, searchInputData is sent unchanged.
     */
    fun getTechniciansList(groupId: String, searchInputData: String = "", isSearch: Boolean = false) {
        if (isNetworkAvailable()) {
            technicianListNetworkState.postValue(PaginationNetworkState.LOADING)
            var inputData = searchInputData
            if (!isSearch) {
                // Non-empty groupId gives technicianInputData(0, fetchCount, groupId), so 50 rows
                // for that group; an empty groupId falls back to paginationInputData(0, 100).
                inputData = when (groupId != "") {
                    true ->
                        technicianInputData(0, fetchCount, groupId)
                    else -> paginationInputData(0, 100)
                }
            }
            compositeDisposable.add(
                apiService.getTechnicianList(inputData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<TechniciansV3Data>() {
                        override fun onSuccess(t: TechniciansV3Data) {
                            // Updated before the emptiness check, so it also changes when the page
                            // is empty.
                            hasMoreRows = t.listInfo.hasMoreRows
                            // An empty result posts an empty state with a message chosen by
                            // isSearch, and technicianList is left as it was, so observers still
                            // hold the previous list.
                            if (t.technicians.isEmpty()) {
                                if (!isSearch) {
                                    technicianListNetworkState.postValue(
                                        PaginationNetworkState.empty(
                                            (getApplication() as AppDelegate)
                                                .getString(R.string.scp_mobile_general_time_entry_no_support_rep_under_selected_view)
                                        ))
                                } else {
                                    technicianListNetworkState.postValue(
                                        PaginationNetworkState.empty(
                                            (getApplication() as AppDelegate)
                                                .getString(R.string.scp_mobile_request_add_no_search_data_found)
                                        ))
                                }
                            } else {
                                technicianListNetworkState.postValue(PaginationNetworkState.LOADED)
                                // Set directly instead of posted, which is valid because this
                                // observer runs on the main thread.
                                technicianList.value = t.technicians
                            }
                        }

                        override fun onError(e: Throwable) {
                            val error = getError(e)
                            updateError(technicianListNetworkState, error.first, error.second)
                        }
                    })
            )
        } else {
            technicianListNetworkState.postValue(sendFailedNetworkState(false))
        }

    }

    /**
     * Loads the template for a new request and the matching meta info, then builds the data set
     * the form is rendered from.
     */
    fun getRequestTemplate(templateId: String) {
        if (isNetworkAvailable()) {
            requestTemplateApiState.postValue(PaginationNetworkState.LOADING)
            val inputData = templateInputData(templateId)
            // Single.zip subscribes to both calls and runs the combiner only after both succeed;
            // if either fails, the combined Single fails and onError runs.
            compositeDisposable.add(
                Single.zip(
                    apiService.getRequestAddTemplate(templateId),
                    apiService.getRequestAddMetaInfo(inputData)
                    ) { t1, t2 ->
                        requestTemplateName.postValue(t1.requestTemplate.name)
                        // Stores the raw template and meta info before they are reshaped below, so
                        // the fields also hold the parsed request and sorted layouts.
                        requestTemplateResponse = t1.requestTemplate
                        metaInfoResponse = t2
                        // Round-trips the template request through JSON so parseRequestObject can
                        // rebuild it from its JSON text.
                        t1.requestTemplate.request =
                            RequestTemplateMetaInfoUtil.parseRequestObject(Gson().toJson(t1.requestTemplate.request))
                        t1.requestTemplate.layouts = RequestTemplateMetaInfoUtil.sortLayoutsBasedOnPosition(t1.requestTemplate.layouts)
                        // Meta info is parsed only when present; a null metaInfo is passed on as
                        // null to createRequestTemplateDataSet.
                        t2.metaInfo?.let { RequestTemplateMetaInfoUtil.parseRequestMetaInfo(it) }
                        RequestTemplateMetaInfoUtil.createRequestTemplateDataSet(t1.requestTemplate, t2.metaInfo)
                    }
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<List<RequestTemplateDataSet>>() {
                        // The list is set immediately but LOADED is posted, so observers get the
                        // data set before the state changes.
                        override fun onSuccess(t: List<RequestTemplateDataSet>) {
                            requestTemplateDataSetList.value = t
                            requestTemplateApiState.postValue(PaginationNetworkState.LOADED)
                        }

                        // Any exception thrown inside the combiner also reaches this handler.
                        override fun onError(e: Throwable) {
                            val error = getError(e)
                            updateError(requestTemplateApiState, error.first, error.second)
                        }
                    })
            )

        } else {
            requestTemplateApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Edit variant: loads the request's template, its edit meta info and its current details in
     * parallel, so the form can be filled with existing values.
     */
    fun getRequestTemplate(templateId: String, requestId: String) {
        if (isNetworkAvailable()) {
            requestTemplateApiState.postValue(PaginationNetworkState.LOADING)
            val inputData = templateInputData(templateId)
                // All three calls must succeed before the combiner runs; the whole load fails if
                // any one does.
                compositeDisposable.add(
                    Single.zip(
                        apiService.getEditRequestTemplate(requestId),
                        apiService.getRequestEditMetaInfo(requestId, inputData),
                        apiService.getEditRequestDetails(requestId),
                        ) { t1, t2, t3 ->
                            if (t3.request.get("account") !is JsonNull && t3.request.get("account") != null) {
                                val request = Gson().toJson(t3.request.get("account"))
                                val account =
                                    Gson().fromJson(request, RequestListResponse.Request.Account::class.java)
                                editRequestAccountId.postValue(account.id)
                            }


                            // Only the first template in the response is used. An empty list
                            // throws here, and Rx delivers that to onError.
                            requestTemplateName.postValue(t1.requestTemplate[0].name)
                            requestTemplateResponse = t1.requestTemplate[0]
                            metaInfoResponse = t2
                            t1.requestTemplate[0].request =
                                RequestTemplateMetaInfoUtil.parseRequestObject(
                                    Gson().toJson(
                                        t1.requestTemplate[0].request
                                    )
                                )
                            t1.requestTemplate[0].layouts =
                                RequestTemplateMetaInfoUtil.sortLayoutsBasedOnPosition(
                                    t1.requestTemplate[0].layouts
                                )
                            t2.metaInfo?.let { RequestTemplateMetaInfoUtil.parseRequestMetaInfo(it) }
                            // The request details are normalised the same way as the template
                            // request before being passed on, so the data set is built from parsed
                            // values on both sides.
                            t3.request =
                                RequestTemplateMetaInfoUtil.parseRequestObject(Gson().toJson(t3.request))
                            RequestTemplateMetaInfoUtil.createRequestTemplateDataSet(
                                t1.requestTemplate[0],
                                t2.metaInfo,
                                t3
                            )
                        }
                        .delay(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object :
                            DisposableSingleObserver<List<RequestTemplateDataSet>>() {
                            // Same delivery order as the add variant: data first, LOADED posted
                            // after.
                            override fun onSuccess(t: List<RequestTemplateDataSet>) {
                                requestTemplateDataSetList.value = t
                                requestTemplateApiState.postValue(PaginationNetworkState.LOADED)
                            }

                            override fun onError(e: Throwable) {
                                val error = getError(e)
                                updateError(requestTemplateApiState, error.first, error.second)
                            }
                        })
                )
        } else {
            requestTemplateApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Sends the serialised request; on success the response is kept and announced through
     * addRequestResponse.
     */
    fun addRequest(inputData: String) {
        if (isNetworkAvailable()) {
            addEditRequestNetworkState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.addRequest(inputData)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<RequestDetailsResponse>() {
                        override fun onSuccess(t: RequestDetailsResponse) {
                            addEditRequestNetworkState.postValue(PaginationNetworkState.LOADED)
                            // Kept so later code can refer to the request just created.
                            currentAddedRequestResponse = t
                            addRequestResponse.value = t
                        }

                        override fun onError(e: Throwable) {
                            val error = getError(e)
                            updateError(addEditRequestNetworkState, error.first, error.second)
                        }
                    })
            )
        } else {
            addEditRequestNetworkState.postValue(sendFailedNetworkState(false))
        }

    }

    /**
     * Shares addEditRequestNetworkState and addRequestResponse with addRequest, so observers treat
     * a finished edit like a finished add.
     */
    fun editRequest(inputData: String, requestId: String) {
        addEditRequestNetworkState.postValue(PaginationNetworkState.LOADING)
        compositeDisposable.add(
            apiService.editEntireRequest(inputData, requestId)
                .delay(0, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    DisposableSingleObserver<RequestDetailsResponse>() {
                    override fun onSuccess(t: RequestDetailsResponse) {
                        addEditRequestNetworkState.postValue(PaginationNetworkState.LOADED)
                        currentAddedRequestResponse = t
                        addRequestResponse.value = t
                    }

                    override fun onError(e: Throwable) {
                        val error = getError(e)
                        updateError(addEditRequestNetworkState, error.first, error.second)
                    }
                })
        )
    }

    /**
     * Requires setupDb to have run first. Success is only logged, and failures are reported as
     * non-fatal exceptions through Apptics.
     */
    fun addRequestToDb(request: RequestListResponse.Request) {
        compositeDisposable.add(
            requestDao!!.insertRequest(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableCompletableObserver() {
                    override fun onComplete() {
                        Log.e("db", "success")
                    }

                    override fun onError(e: Throwable) {
                        AppticsNonFatals.recordException(e)
                    }
                })
        )
    }

    /**
     * Obtains the database singleton for the application and takes its requests DAO for
     * addRequestToDb.
     */
    fun setupDb() {
        db = DatabaseManager.getInstance(getApplication())
        requestDao = db?.requestDao()
    }

    /**
     * Sends inputData and all attachment parts in one call, then publishes the result through
     * addRequestAttachmentResponse.
     */
    fun addAttachmentsV1(inputData: String, attachments: Array<MultipartBody.Part>) {
        if (isNetworkAvailable()) {
            addAttachmentsNetworkState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.addAttachments(inputData, attachments)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<AddAttachmentResponse>() {
                        override fun onSuccess(t: AddAttachmentResponse) {
                            addAttachmentsNetworkState.postValue(PaginationNetworkState.LOADED)
                            addRequestAttachmentResponse.value = t
                        }

                        override fun onError(e: Throwable) {
                            val error = getError(e)
                            updateError(addAttachmentsNetworkState, error.first, error.second)
                        }
                    })
            )
        } else {
            addAttachmentsNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Loads list data from an arbitrary apiUrl. For pick lists with no search text, a "select"
     * placeholder with id "0" is put first.
     */
    fun getResponse(apiUrl: String, inputData: String, isPickList: Boolean, isSearch: Boolean, searchText: String = "") {
        if (isNetworkAvailable()) {
            searchResponseNetworkState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getResponse(apiUrl, inputData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<JsonElement>() {
                        override fun onSuccess(t: JsonElement) {
                            // The response model is parsed first, and its list is then replaced
                            // from whichever array key getResponseAttribute finds.
                            val response = Gson().fromJson(t, SearchDialogFragment.ResponseModel::class.java)
                            val listType = object : TypeToken<List<SCPObject>>() {}.type
                            // Finds the array key dynamically because the list's key differs from
                            // one endpoint to the next.
                            val responseAttribute = getResponseAttribute(t)
                            val attributeResponseJson = t.asJsonObject?.get(responseAttribute)
                            // When the array is absent, response.list can be null, so the elvis
                            // below falls back to an empty list.
                            response.list = Gson().fromJson(attributeResponseJson, listType)
                            val data = response.list ?: ArrayList()
                            val filtered = ArrayList(data)
                            // Case-insensitive match, so a "requester" key also collects account
                            // ids.
                            if (responseAttribute.equals("Requester", true)) {
                                val accountIdList = ArrayList<String>()
                                // Adds "0" ahead of the requesters to match the placeholder
                                // inserted into filtered below, so both lists keep the same
                                // indexes.
                                if (isPickList && searchText == "") accountIdList.add("0")
                                // Example: pick list, empty search text, requesters A with account
                                // id "12" and B with a null account gives accountIdList ["0",
                                // "12", "0"] and filtered [placeholder, A, B].
                                attributeResponseJson?.asJsonArray?.forEach { requester ->
                                    when (val account = requester.asJsonObject?.get("account")) {
                                        is JsonNull, null -> accountIdList.add("0")
                                        else -> accountIdList.add(account.asJsonObject.get("id").asString)
                                    }
                                }
                                // The local list shadows the field, so the field is reached
                                // through this@AddRequestViewModel.
                                this@AddRequestViewModel.accountIdList.value = accountIdList
                            }
                            // Emptiness is checked before the placeholder is added; an empty
                            // search result reports empty, while an empty non-search load reports
                            // LOADED.
                            if (filtered.isEmpty() && isSearch) {
                                searchResponseNetworkState.postValue(
                                    PaginationNetworkState.empty(
                                        (getApplication() as AppDelegate)
                                            .getString(R.string.scp_mobile_request_add_no_search_data_found)
                                    ))
                            } else
                            {
                                searchResponseNetworkState.postValue(PaginationNetworkState.LOADED)
                            }
                            // Placeholder is added only for pick lists opened without search text,
                            // matching the "0" added to accountIdList.
                            if (isPickList && searchText == "") filtered.add(
                                0, SCPObject(
                                    "0", (getApplication() as AppDelegate).getString(R.string.scp_mobile_request_add_select_message)
                                )
                            )
                            // Published even when the list is empty, so observers replace any
                            // earlier results.
                            jsonResponseList.value = filtered
                        }

                        override fun onError(e: Throwable) {
                            val error = getError(e)
                            updateError(searchResponseNetworkState, error.first, error.second)
                        }
                    })
            )
        } else {
            searchResponseNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Returns the first top-level key other than response_status and list_info whose value is a
     * JSON array, for example "requester" in a response holding response_status, list_info and
     * requester; returns null when there is none.
     */
    private fun getResponseAttribute(response: JsonElement?): String? {
        response?.asJsonObject?.keySet()?.forEach {
            // Keys come from keySet, so each get returns a present element and isJsonArray is
            // checked on it.
            if (!(it == "response_status" || it == "list_info")) if (response.asJsonObject[it].isJsonArray) return it
        }
        return null
    }

    /**
     * Loads account products from apiUrl with no input data and shows them as a pick list led by
     * the "select" placeholder.
     */
    fun getAccountProducts(apiUrl: String) {
        if (isNetworkAvailable()) {
            searchResponseNetworkState.postValue(PaginationNetworkState.LOADING)
            // The one-second delay postpones delivery of the result; the call itself is not
            // slowed.
            compositeDisposable.add(
                apiService.getResponse(apiUrl, null)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<JsonElement>() {
                        override fun onSuccess(t: JsonElement) {
                            val response = Gson().fromJson(t, AccountProductsListResponse::class.java)
                            val listType = object : TypeToken<List<SCPObject>>() {}.type
                            val productElement = t.asJsonObject?.get("product")
                            // A missing "product" key yields an empty list instead of failing.
                            val filtered = if (productElement != null) {
                                response.product = Gson().fromJson(productElement, listType)
                                ArrayList(response.product)
                            } else ArrayList<SCPObject>()
                            // Always LOADED and never empty, because the placeholder keeps the
                            // list non-empty.
                            searchResponseNetworkState.postValue(PaginationNetworkState.LOADED)
                            // Inserted at index 0 every time, as the pick list's first entry with
                            // id "0".
                            filtered.add(
                                0, SCPObject(
                                    "0", (getApplication() as AppDelegate).getString(R.string.scp_mobile_request_add_select_message)
                                )
                            )
                            jsonResponseList.value = filtered
                        }

                        override fun onError(e: Throwable) {
                            val error = getError(e)
                            updateError(searchResponseNetworkState, error.first, error.second)
                        }
                    })
            )
        } else {
            searchResponseNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Runs when the ViewModel is destroyed, so no callback can write LiveData afterward.
     */
    override fun onCleared() {
        super.onCleared()
        // clear disposes every current subscription; dispose then marks the container disposed, so
        // anything added later is disposed at once.
        compositeDisposable.clear()
        compositeDisposable.dispose()
    }

}
