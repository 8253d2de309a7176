/*
 * Backs the add and edit request screens. It loads a request template and its meta info, plus the
 * request's current details when editing, and turns them into a list of RequestTemplateDataSet
 * entries for the form. It also fetches technicians, generic picker or search lists and account
 * products, submits new or edited requests, uploads attachments and stores a request in the local
 * database. Most network calls follow one pattern: check connectivity, post LOADING to that call's
 * own state LiveData, run on the io scheduler, then on the main thread either publish the result
 * with LOADED or route the error through getError and updateError. Every subscription goes into
 * compositeDisposable, which onCleared releases, and setupDb must run before addRequestToDb.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewmodel

import android.app.Application
import android.net.Uri
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.JsonArray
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
import com.calvodex.supportcenterplus.request.add.v11.model.AccountProductsListResponse
import com.calvodex.supportcenterplus.request.add.v11.model.RequestEditDetailsResponse
import com.calvodex.supportcenterplus.request.add.v11.model.RequestMetaInfoData
import com.calvodex.supportcenterplus.request.add.v11.model.RequestTemplateData
import com.calvodex.supportcenterplus.request.add.v11.model.RequestTemplateDataSet
import com.calvodex.supportcenterplus.request.add.v11.model.RequestTemplateResponse
import com.calvodex.supportcenterplus.request.add.v11.viewadd.SearchDialogFragment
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

/**
 * Extends BaseViewModel with the Application, which lets the callbacks resolve string resources
 * through getApplication for empty-state and placeholder texts.
 */
class AddRequestViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Built lazily because authManager is declared further down and property initializers run in
     * declaration order, so a direct initializer here would read it before it is assigned; the
     * domain is read once, on first use, and kept for the life of this instance.
     */
    val apiService: ApiService by lazy {
        ApiService.Factory.getClient(authManager.domain).create(ApiService::class.java)
    }
    /**
     * Page size for technician lookups filtered by group; the ungrouped lookup uses a fixed 100
     * rows instead.
     */
    val fetchCount = 50
    /**
     * Holds every Rx subscription started here so that onCleared can cancel any request still in
     * flight when the screen goes away.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Assigned on the main thread in the success branch of uploadRequestAttachment.
     */
    val uploadAttachmentResponse: SingleLiveEvent<UploadAttachmentResponse> = SingleLiveEvent<UploadAttachmentResponse>()

    /**
     * Replaced only when a technician response has at least one entry, so an empty result leaves
     * the previous list in place and only changes the state.
     */
    val technicianList=MutableLiveData<ArrayList<SCPObject>>()
    /**
     * Posted from inside both template combiners, before the data set is built, so it can reach
     * observers even when a later parsing step fails.
     */
    var requestTemplateName: MutableLiveData<String> = MutableLiveData()
    /**
     * Holds the most recent meta-info response and is written inside the zip combiner, not on the
     * main thread.
     */
    private var metaInfoResponse: RequestMetaInfoData? = null
    /**
     * Assigned only inside the getRequestTemplate combiners; reading it before one of them has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var requestTemplateResponse: RequestTemplateData.RequestTemplate
    /**
     * Set with setValue on the main thread by both getRequestTemplate overloads.
     */
    val requestTemplateDataSetList: MutableLiveData<List<RequestTemplateDataSet>> = MutableLiveData()

    /**
     * Posted only by the edit overload of getRequestTemplate, and only when the existing request
     * has a non-null account.
     */
    val editRequestAccountId = MutableLiveData<String>()

    /**
     * Written by both addRequest and editRequest, so it holds whichever of the two succeeded last.
     */
    var currentAddedRequestResponse : RequestDetailsResponse? = null
    /**
     * Stays null until setupDb runs.
     */
    private var db: DatabaseManager? = null
    /**
     * Null until setupDb assigns it, and addRequestToDb dereferences it with !!, so that order is
     * required.
     */
    var requestDao: RequestsDao? = null
    var loadMore = false
    /**
     * Overwritten by every successful technician response, including empty ones.
     */
    var hasMoreRows = false
    /**
     * Assigned with the response of addAttachmentsV1 on success.
     */
    val addRequestAttachmentResponse: SingleLiveEvent<AddAttachmentResponse> = SingleLiveEvent()
    var uploadedAttachmentUri: Uri? = null
    /**
     * Parallel to jsonResponseList for requester lookups: entry i holds the account id for row i,
     * or "0" when the row has none.
     */
    val accountIdList = MutableLiveData<List<String>>()

    /**
     * Shared by getResponse and getAccountProducts, so whichever of the two completes last decides
     * what observers see.
     */
    val jsonResponseList: MutableLiveData<ArrayList<SCPObject>> = MutableLiveData()

    /**
     * Each flow reports through its own state LiveData, except getResponse and getAccountProducts,
     * which share searchResponseNetworkState.
     */
    val uploadRequestAttachmentNetworkState: MutableLiveData<PaginationNetworkState> = MutableLiveData()
    val technicianListNetworkState: MutableLiveData<PaginationNetworkState> = MutableLiveData()
    var requestTemplateApiState: MutableLiveData<PaginationNetworkState> = MutableLiveData()
    var addEditRequestNetworkState: MutableLiveData<PaginationNetworkState> = MutableLiveData()
    var addAttachmentsNetworkState: MutableLiveData<PaginationNetworkState> = MutableLiveData()
    var searchResponseNetworkState: MutableLiveData<PaginationNetworkState> = MutableLiveData()

    val attachmentsUriList: ArrayList<Uri> = arrayListOf()
    val uploadedAttachmentIdList: ArrayList<String> = arrayListOf()
    /**
     * Also supplies the domain used by the lazy apiService.
     */
    val authManager: AuthManager = AppDelegate.appDelegate.authenticationManager
    val addRequestResponse: SingleLiveEvent<RequestDetailsResponse> = SingleLiveEvent()

    /**
     * Uploads one multipart part and publishes the server's response; without a connection only
     * the failed state is posted and no request is made.
     */
    fun uploadRequestAttachment(attachments: MultipartBody.Part){
        if(isNetworkAvailable()) {
            uploadRequestAttachmentNetworkState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.uploadRequestAttachment(attachments)
                    .delay(0, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<UploadAttachmentResponse>() {
                        override fun onSuccess(addAttachment: UploadAttachmentResponse) {
                            uploadRequestAttachmentNetworkState.value = PaginationNetworkState.LOADED
                            uploadAttachmentResponse.value= addAttachment
                        }

                        override fun onError(e: Throwable) {
                            // getError turns the throwable into a pair, and updateError writes
                            // both parts into this call's state LiveData.
                            val st = getError(e)
                            updateError(uploadRequestAttachmentNetworkState,st.first,st.second)
                        }
                    })
            )
        }else{
                uploadRequestAttachmentNetworkState.postValue(sendFailedNetworkState(false))
         }
    }

    /**
     * Picks the query from the flags. With isSearch false and groupId "12" it sends
     * technicianInputData(0, 50, "12"); with groupId "" it sends paginationInputData(0, 100); with
     * isSearch true it sends searchInputData as given and ignores groupId.
     */
    fun getTechniciansList(groupId: String, searchInputData: String = "", isSearch: Boolean = false){
        if(isNetworkAvailable()){
            technicianListNetworkState.postValue(PaginationNetworkState.LOADING)
            val inputData: String
            if (!isSearch) {
                if (groupId != "") {
                    inputData = technicianInputData(0,fetchCount, groupId)
                } else {
                    inputData = paginationInputData(0,100)
                }
            } else {
                inputData = searchInputData
            }
            compositeDisposable.add(
                apiService.getTechnicianList(inputData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<TechniciansV3Data>() {

                        override fun onSuccess(technicianListResponse: TechniciansV3Data) {
                            // Stored before the empty check, so the paging flag is current even
                            // when no technicians come back.
                            hasMoreRows = technicianListResponse.listInfo.hasMoreRows
                            // An empty list becomes an empty state whose message depends on the
                            // mode: a plain load reports no support reps under the selected view,
                            // a search reports no data found.
                            if(technicianListResponse.technicians.isEmpty()){
                                if(!isSearch){
                                        technicianListNetworkState.postValue(PaginationNetworkState.empty(getApplication<AppDelegate>().getString(R.string.scp_mobile_general_time_entry_no_support_rep_under_selected_view)))
                                }else{
                                        technicianListNetworkState.postValue(PaginationNetworkState.empty(getApplication<AppDelegate>().getString(R.string.scp_mobile_request_add_no_search_data_found)))
                                }
                            }else{
                                // LOADED is posted, which is queued, while the list below is set
                                // directly, so observers receive the list before the state change.
                                technicianListNetworkState.postValue(PaginationNetworkState.LOADED)
                                technicianList.value = technicianListResponse.technicians
                            }
                        }

                        override fun onError(e: Throwable) {
                            val st = getError(e)
                            updateError(technicianListNetworkState,st.first,st.second)
                        }
                    })
            )
        }else{
                technicianListNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Add flow. Single.zip issues the template and meta-info requests together and runs the
     * combiner only after both succeed; if either fails, the combiner is skipped and onError
     * receives that failure. Any exception thrown inside the combiner also ends in onError.
     */
    fun getRequestTemplate(templateId: String){
        if(isNetworkAvailable()) {
            requestTemplateApiState.postValue(PaginationNetworkState.LOADING)
            // The meta-info request is built from the same template id as the template request.
            val inputData = templateInputData(templateId)

            compositeDisposable.add(
                Single.zip(
                    apiService.getRequestAddTemplate(templateId),
                    apiService.getRequestAddMetaInfo(inputData),
                ) { templateIdResponse, getMetaInfoResponse ->
                    requestTemplateName.postValue(templateIdResponse.requestTemplate.name)

                    // Keeps a reference to the response's own template object, so the
                    // reassignments of request and layouts below change the same object that
                    // createRequestTemplateDataSet reads at the end; the parse and sort must
                    // therefore stay before that call.
                    requestTemplateResponse = templateIdResponse.requestTemplate
                    metaInfoResponse = getMetaInfoResponse

                    val gson = Gson()

                    // Re-parse the template's request object
                    requestTemplateResponse.request = RequestTemplateMetaInfoUtil.parseRequestObject(gson.toJson(templateIdResponse.requestTemplate.request))

                    //Layout items sorting based on position.
                    requestTemplateResponse.layouts = RequestTemplateMetaInfoUtil.sortLayoutsBasedOnPosition(templateIdResponse.requestTemplate.layouts)

                    // Runs only when meta info is present; when it is absent,
                    // createRequestTemplateDataSet still receives the null value.
                    getMetaInfoResponse.metaInfo?.let { RequestTemplateMetaInfoUtil.parseRequestMetaInfo(it) }

                    // Build the data set list for the template fields
                    RequestTemplateMetaInfoUtil.createRequestTemplateDataSet(
                        templateIdResponse.requestTemplate,
                        getMetaInfoResponse.metaInfo
                    )
                }
                    .delay(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<List<RequestTemplateDataSet>>() {
                        // setValue delivers the list at once, and LOADED is posted afterwards, so
                        // a state observer can rely on the list already being set.
                        override fun onSuccess(dataSetList: List<RequestTemplateDataSet>) {
                            requestTemplateDataSetList.setValue(dataSetList)
                            requestTemplateApiState.postValue(PaginationNetworkState.LOADED)
                        }

                        override fun onError(e: Throwable) {
                            val st = getError(e)
                            updateError(requestTemplateApiState, st.first, st.second)

                        }
                    })
            )
        }else{
            requestTemplateApiState.postValue(sendFailedNetworkState(false))
        }
    }


    /**
     * Edit flow. It zips three calls keyed by requestId: the request's template, its meta info and
     * its current details. The combiner uses element 0 of the template array, so an empty array
     * throws inside the combiner and ends in onError.
     */
    fun getRequestTemplate(templateId: String, requestId: String) {
        if (isNetworkAvailable()) {
            requestTemplateApiState.postValue(PaginationNetworkState.LOADING)
            // The meta-info input still comes from templateId, while the three calls themselves
            // are addressed by requestId.
            val inputData = templateInputData(templateId)

            compositeDisposable.add(
                Single.zip(
                    apiService.getEditRequestTemplate(requestId),
                    apiService.getRequestEditMetaInfo(requestId, inputData),
                    apiService.getEditRequestDetails(requestId)
                ) { templateResponse: RequestTemplateResponse, metaResponse: RequestMetaInfoData,
                    requestDetailsResponse: RequestEditDetailsResponse ->

                    if (requestDetailsResponse.request["account"] !is JsonNull && requestDetailsResponse.request["account"] != null){
                        // Both checks are needed: a missing key gives Kotlin null, while an
                        // explicit JSON null gives JsonNull. The element is serialised and read
                        // back as an Account only to take its id.
                        val accountResponse = Gson().fromJson(
                            Gson().toJson(requestDetailsResponse.request["account"]),
                            RequestListResponse.Request.Account::class.java
                        )
                        editRequestAccountId.postValue(accountResponse.id)
                    }

                    requestTemplateName.postValue(templateResponse.requestTemplate[0].name)

                    // As in the add flow, this is the same object later passed to
                    // createRequestTemplateDataSet, so the reassignments below must happen before
                    // that call.
                    requestTemplateResponse = templateResponse.requestTemplate[0]
                    metaInfoResponse = metaResponse

                    val gson = Gson()

                    // Re-parse the template's request object
                    requestTemplateResponse.request = RequestTemplateMetaInfoUtil.
                    parseRequestObject(gson.toJson(templateResponse.requestTemplate[0].request))

                    //Layout items sorting based on position.
                    requestTemplateResponse.layouts = RequestTemplateMetaInfoUtil.
                    sortLayoutsBasedOnPosition(templateResponse.requestTemplate[0].layouts)

                    metaResponse.metaInfo?.let { RequestTemplateMetaInfoUtil.
                        parseRequestMetaInfo(it) }

                    // The request's current values go through the same parseRequestObject step as
                    // the template's request before both are handed to
                    // createRequestTemplateDataSet.
                    requestDetailsResponse.request= RequestTemplateMetaInfoUtil.
                    parseRequestObject(gson.toJson(requestDetailsResponse.request))

                    // Build the data set list for the template fields, filled with the request's values
                    RequestTemplateMetaInfoUtil.createRequestTemplateDataSet(
                        templateResponse.requestTemplate[0],
                        metaResponse.metaInfo,
                        requestDetailsResponse
                    )
                }.delay(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<List<RequestTemplateDataSet>>() {
                        // Same order as the add flow: the list is set immediately, then LOADED is
                        // queued.
                        override fun onSuccess(dataSetList: List<RequestTemplateDataSet>) {
                            requestTemplateDataSetList.setValue(dataSetList)
                            requestTemplateApiState.postValue(PaginationNetworkState.LOADED)
                        }

                        override fun onError(e: Throwable) {
                            val st = getError(e)
                            updateError(requestTemplateApiState, st.first, st.second)
                        }
                    })
            )
        } else {
            requestTemplateApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Submits a new request. On success the response is stored in currentAddedRequestResponse
     * before addRequestResponse fires, so an observer reacting to the event can already read it.
     */
    fun addRequest(inputData: String) {
        if(isNetworkAvailable()){
            addEditRequestNetworkState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.addRequest(inputData)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<RequestDetailsResponse>() {

                        override fun onSuccess(addResponse: RequestDetailsResponse) {
                            addEditRequestNetworkState.postValue(PaginationNetworkState.LOADED)
                            currentAddedRequestResponse = addResponse
                            addRequestResponse.value = addResponse
                        }

                        override fun onError(e: Throwable) {
                            val st = getError(e)
                            updateError(addEditRequestNetworkState, st.first, st.second)
                        }
                    })
            )
        }else {
            addEditRequestNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Saves an existing request through the same state and result LiveData as addRequest, so
     * observers treat add and edit results alike. This method has no connectivity check and starts
     * the call directly.
     */
    fun editRequest(inputData: String,requestId: String) {
        addEditRequestNetworkState.postValue(PaginationNetworkState.LOADING)
        compositeDisposable.add(
            apiService.editEntireRequest(inputData,requestId)
                .delay(0, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<RequestDetailsResponse>() {

                    override fun onSuccess(addResponse: RequestDetailsResponse) {
                        addEditRequestNetworkState.postValue(PaginationNetworkState.LOADED)
                        currentAddedRequestResponse = addResponse
                        addRequestResponse.value = addResponse
                    }

                    override fun onError(e: Throwable) {
                        val st = getError(e)
                        updateError(addEditRequestNetworkState, st.first, st.second)
                    }
                })
        )
    }

    /**
     * Inserts the request through the DAO as a Completable. setupDb must have run first, because
     * requestDao!! throws NullPointerException while the DAO is null. Failures are only recorded
     * as non-fatal exceptions and never reach a state LiveData.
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
     * Gets the shared DatabaseManager for the application and takes its request DAO;
     * addRequestToDb depends on this having run.
     */
    fun setupDb(){
        db = DatabaseManager.getInstance(getApplication<AppDelegate>())
        requestDao = db?.requestDao()
    }

    /**
     * Sends the input data together with the part array, and null entries in the array are passed
     * through unchanged.
     */
    fun addAttachmentsV1(inputData: String, attachments: Array<MultipartBody.Part?>) {
        if(isNetworkAvailable()){
            addAttachmentsNetworkState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.addAttachments(inputData, attachments)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<AddAttachmentResponse>() {
                        override fun onSuccess(addAttachment: AddAttachmentResponse) {
                            addAttachmentsNetworkState.postValue(PaginationNetworkState.LOADED)
                            addRequestAttachmentResponse.value = addAttachment
                        }

                        override fun onError(e: Throwable) {
                            val st = getError(e)
                            // The failure is written to addAttachmentsNetworkState, so observers
                            // of the attachment state see it.
                            updateError(addAttachmentsNetworkState, st.first, st.second)
                        }
                    })
            )
        }else{
            addAttachmentsNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Generic fetch for picker and search dialogs. The response is read as a ResponseModel, its
     * first array-valued key is found with getResponseAttribute, and that array is parsed into the
     * SCPObject list. With isPickList set and no search text, a "Select" row with id "0" is put at
     * index 0.
     */
    fun getResponse(apiUrl:String, inputData: String,isPickList: Boolean, isSearch: Boolean, searchText:String="")
    {

        if (isNetworkAvailable()) {
            searchResponseNetworkState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getResponse(apiUrl,inputData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<JsonElement>() {
                        override fun onSuccess(jsonElementResponse: JsonElement) {
                            val jsonResponse = Gson().fromJson(
                                jsonElementResponse,
                                SearchDialogFragment.ResponseModel::class.java
                            )
                            // The anonymous TypeToken subclass keeps the generic List type at
                            // runtime, so Gson can build a typed list from the array.
                            val typeToken = object : TypeToken<List<SCPObject?>?>() {}
                            var jsonResponseArray: JsonArray? = null
                            val responseAttribute =
                                getResponseAttribute(jsonElementResponse = jsonElementResponse)
                            val responseElement = jsonElementResponse.asJsonObject?.get(responseAttribute)
                            jsonResponse.list = Gson().fromJson(
                                responseElement,
                                typeToken.type
                            )
                            if (responseElement != null) {
                                jsonResponseArray = responseElement.asJsonArray
                            }
                            // Copied into a new ArrayList so the placeholder insert below does not
                            // change jsonResponse.list.
                            val scpObjects: ArrayList<SCPObject> = ArrayList(jsonResponse.list ?: ArrayList())
                            // Account ids are collected only when the array key equals
                            // "requester", ignoring case. For example, requester entries
                            // [{account:{id:"9"}}, {account:null}] with isPickList set and
                            // searchText "" give ["0","9","0"], matching the placeholder row
                            // followed by the two requesters.
                            if ("Requester".equals(responseAttribute, true)) {
                                // The list starts with "0" only when the "Select" placeholder row
                                // is prepended to the picker list, that is when isPickList is set
                                // and there is no search text, so positions line up.
                                val accountIdList = if (isPickList && (searchText == "")) arrayListOf<String>("0") else arrayListOf<String>()
                                if (jsonResponseArray != null) {
                                    for (responseElementItem in jsonResponseArray) {
                                        var accountElement =
                                            responseElementItem?.asJsonObject?.get("account")
                                        // Each requester adds exactly one entry, "0" when it has
                                        // no account, so the indices stay aligned with the rows.
                                        if (accountElement == null || accountElement is JsonNull) {
                                            accountIdList.add("0")
                                        } else {
                                            accountElement = accountElement?.asJsonObject
                                            accountIdList.add(accountElement?.get("id")?.asString!!)
                                        }
                                    }
                                }
                                // The qualified name is needed because the local val shadows the
                                // LiveData property of the same name.
                                this@AddRequestViewModel.accountIdList.value = accountIdList
                            }

                            // An empty state is shown only for searches; an empty non-search
                            // result still reports LOADED and, for a pick list, shows only the
                            // placeholder row.
                            if (scpObjects.isEmpty() && isSearch) {
                                searchResponseNetworkState.postValue(PaginationNetworkState.empty(getApplication<AppDelegate>().getString(R.string.scp_mobile_request_add_no_search_data_found)))
                            } else {
                                searchResponseNetworkState.postValue(PaginationNetworkState.LOADED)
                            }

                            if (isPickList && (searchText == "")) {
                                scpObjects.add(
                                    0,
                                    SCPObject(
                                        "0",
                                        getApplication<AppDelegate>().getString(R.string.scp_mobile_request_add_select_message)
                                    )
                                )
                            }
                            // Set after the state is posted with postValue, so observers get the
                            // list before the state.
                            jsonResponseList.value = scpObjects

                        }

                        override fun onError(e: Throwable) {
                            val st = getError(e)
                            updateError(searchResponseNetworkState, st.first, st.second)
                        }
                    })
            )
        } else {
                searchResponseNetworkState.postValue(sendFailedNetworkState(false))
        }

    }

    // Returns the first array-valued key other than the status and list info keys
    private fun getResponseAttribute(jsonElementResponse: JsonElement?): String? {
        if (jsonElementResponse != null) {
            // Gson's JsonObject keeps keys in document order, so the first array wins. For
            // {"response_status":{}, "list_info":{}, "requester":[...]} it returns "requester",
            // and it returns null when no other key holds an array. Input that is not a JSON
            // object throws from asJsonObject.
            val ks = jsonElementResponse.asJsonObject.keySet()
            for(k in ks){
                if(k!= "response_status" && k!= "list_info"){
                    if(jsonElementResponse.asJsonObject[k].isJsonArray){
                        return k
                    }

                }

            }
        }
        return null
    }


    /**
     * Loads the products of an account from the given URL without input data, reading only the
     * fixed "product" key. A missing key gives an empty list, and the "Select" row is always
     * prepended, so the list is never empty and this flow never reports an empty state.
     */
    fun getAccountProducts(apiUrl: String) {
        if (isNetworkAvailable()) {
            searchResponseNetworkState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getResponse(apiUrl, null)
                    .delay(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<JsonElement>() {
                        override fun onSuccess(jsonElementResponse: JsonElement) {
                            val jsonResponse = Gson().fromJson(
                                jsonElementResponse,
                                AccountProductsListResponse::class.java
                            )
                            val typeToken = object : TypeToken<List<SCPObject?>?>() {}
                            val responseAttribute = "product"
                            val productElement = jsonElementResponse.asJsonObject?.get(responseAttribute)
                            val scpObjects: ArrayList<SCPObject> = if (productElement != null) {
                                jsonResponse.product = Gson().fromJson(
                                    productElement,
                                    typeToken.type
                                )
                                arrayListOf<SCPObject>().apply {
                                    addAll(jsonResponse.product ?: ArrayList())
                                }
                            } else {
                                arrayListOf()
                            }
                            // LOADED is posted unconditionally before the list is set, even when
                            // no products came back.
                            searchResponseNetworkState.postValue(PaginationNetworkState.LOADED)
                            scpObjects.add(
                                0,
                                SCPObject(
                                    "0",
                                    getApplication<AppDelegate>().getString(R.string.scp_mobile_request_add_select_message)
                                )
                            )
                            jsonResponseList.value = scpObjects
                        }

                        override fun onError(e: Throwable) {
                            val st = getError(e)
                            updateError(searchResponseNetworkState, st.first, st.second)
                        }
                    })
            )
        }else{
            searchResponseNetworkState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * clear cancels every subscription still running, and dispose also makes any later add on this
     * CompositeDisposable dispose the new subscription immediately, so no request can start after
     * the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
        compositeDisposable.dispose()
    }
}
