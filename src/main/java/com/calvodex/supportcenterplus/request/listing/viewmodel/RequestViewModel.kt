/*
 * Drives the request screens: it pages and searches requests and templates, loads and edits single
 * requests, and fetches lookup lists, attachments and notes through apiService, caching request
 * rows locally through requestDao. A typical public call checks the network, marks isLoading,
 * posts a PaginationNetworkState to requestApiState and adds an Rx chain to compositeDisposable
 * whose handler writes one LiveData or SingleLiveEvent field for the UI to observe. Failures of
 * those chains go through handleError, which reads the shared loadMore flag to take back a page
 * step in currentItemPosition. setupDb has to run before any method that touches requestDao, since
 * those dereference it with !!.
 */
package com.calvodex.supportcenterplus.request.listing.viewmodel

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.ErrorResponse
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.attachment.model.AttachmentListResponse
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.database.RequestsDao
import com.calvodex.supportcenterplus.filter.model.FilterItem
import com.calvodex.supportcenterplus.request.add.model.AccountProductsListResponse
import com.calvodex.supportcenterplus.request.add.model.RequestEditDetailsResponse
import com.calvodex.supportcenterplus.request.add.model.RequestMetaInfoData
import com.calvodex.supportcenterplus.request.add.model.RequestTemplateData
import com.calvodex.supportcenterplus.request.add.model.RequestTemplateDataSet
import com.calvodex.supportcenterplus.request.add.v11.model.RequestTemplateListResponse
import com.calvodex.supportcenterplus.request.add.viewadd.SearchDialogFragment
import com.calvodex.supportcenterplus.request.details.model.NoteAddResponse
import com.calvodex.supportcenterplus.request.details.model.RequestDetailsResponse
import com.calvodex.supportcenterplus.request.details.model.SignOffResponse
import com.calvodex.supportcenterplus.request.listing.model.AddAttachmentResponse as AddAttachmentResponse2
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.request.listing.model.RequestPriorityResponse
import com.calvodex.supportcenterplus.request.listing.model.RequestStatusResponse
import com.calvodex.supportcenterplus.utils.AddAttachmentResponse
import com.calvodex.supportcenterplus.utils.GroupsV3Data
import com.calvodex.supportcenterplus.utils.RequestTemplateMetaInfoUtil
import com.calvodex.supportcenterplus.utils.SCPObject
import com.calvodex.supportcenterplus.utils.SingleLiveEvent
import com.calvodex.supportcenterplus.utils.TechniciansV3Data
import com.calvodex.supportcenterplus.utils.editInputData
import com.calvodex.supportcenterplus.utils.filterSearchInputData
import com.calvodex.supportcenterplus.utils.getRequestAttachmentInputData
import com.calvodex.supportcenterplus.utils.getSolutionAttachmentInputData
import com.calvodex.supportcenterplus.utils.paginationInputData
import com.calvodex.supportcenterplus.utils.requestInputData
import com.calvodex.supportcenterplus.utils.requestSearchInputData
import com.calvodex.supportcenterplus.utils.searchInputData
import com.calvodex.supportcenterplus.utils.searchQuickModifyInputData
import com.calvodex.supportcenterplus.utils.signOffRequestInputData
import com.calvodex.supportcenterplus.utils.taskAttachmentInputData
import com.calvodex.supportcenterplus.utils.technicianInputData
import com.calvodex.supportcenterplus.utils.templateInputData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Type
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import retrofit2.HttpException

/**
 * Requests and templates share one set of paging fields (currentItemPosition, isLoading, loadMore,
 * isRefresh, hasMoreRows) and one state stream, so whichever list load ran last decides their
 * values.
 */
class RequestViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Set only by setupDb; the view lookups use dataManager instead, which is obtained at
     * construction.
     */
    private var db: DatabaseManager? = null

    /**
     * Null until setupDb runs. clearData, addRequestToDb, deleteRequestFromDb, insertData and
     * updateRequest dereference it with !!, and getRequestId uses ?. followed by !!, so each of
     * them throws NullPointerException if it is called first.
     */
    var requestDao: RequestsDao? = null

    /**
     * Page size for every paged call, and the step by which currentItemPosition is taken back when
     * a load-more fails; a failed load at 100 leaves it at 50.
     */
    val fetchCount = 50

    /**
     * Start index read by the debounced search pipelines, where it also decides whether LOADMORE
     * is shown. This class only ever decreases it, by fetchCount, in handleError and in the
     * offline branches of the load-more calls.
     */
    var currentItemPosition: Int = 0
    /**
     * Set true as a call starts and back to false by its success handler or by handleError.
     */
    var isLoading = false
    /**
     * Written by the request, template, technician and group responses alike, so it describes
     * whichever of them arrived last.
     */
    var hasMoreRows: Boolean = false
    /**
     * Holds every subscription, including the two search pipelines built in init. clearDisposable
     * clears them all and the pipelines are not rebuilt, so queries sent into the subjects
     * afterwards get no response.
     */
    private var compositeDisposable = CompositeDisposable()

    /**
     * Views read from the database by getFilters, which appends to it; updateFilter empties it
     * before a reload so no view is listed twice.
     */
    val filterItem = ArrayList<FilterItem>()
    /**
     * Looked up once at construction; getInstance returning null throws here through !!.
     */
    var dataManager: DatabaseManager = DatabaseManager.getInstance(application!!)!!
    /**
     * The selected view. It is written with setValue, so updateCurrentFilter must run on the main
     * thread.
     */
    val currentFilterItem: MutableLiveData<FilterItem> = MutableLiveData()

    /**
     * Holds the current view id, the sort settings and the domain; getFilters and updateFilter
     * write currentFilterId back to it.
     */
    val authManager = AppDelegate.getAppDelegate()
        .authenticationManager

    val attachmentsList = ArrayList<Uri>()

    /**
     * Only ever set to true in this class: by the failure and offline paths of addSingleAttachment
     * and of deleteAttachment.
     */
    var showApiResponseMessage = false
    /**
     * While true, onGetRequestSuccess treats an empty page as a normal result and posts LOADING
     * instead of LOADED.
     */
    var isAddRequest = false
    /**
     * When true, the next non-empty request or template page replaces the held list instead of
     * extending it. The search pipelines set it, and only a non-empty page clears it, so an empty
     * page leaves it set.
     */
    var isRefresh = false
    /**
     * One state stream for every call in this class, written with postValue, so it reflects
     * whichever call posted last.
     */
    var requestApiState: MutableLiveData<PaginationNetworkState> = MutableLiveData()
    lateinit var requestDetailsId: String

    var deleteRequest: SingleLiveEvent<Boolean> = SingleLiveEvent()
    /**
     * Outcome of the last local write made by updateRequest: true on completion, false on error.
     */
    var updateRequest: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * All request pages loaded so far; onGetRequestSuccess reads its current value and posts the
     * merged list back.
     */
    val requestList: SingleLiveEvent<List<RequestListResponse.Request>> = SingleLiveEvent()

    /**
     * Accumulated template pages, kept the same way by onGetTemplateListSuccess.
     */
    val requestTemplateList: MutableLiveData<List<RequestTemplateListResponse.Template>> =
        MutableLiveData()

    val searchRequestTemplateList: MutableLiveData<List<RequestTemplateListResponse.Template>> =
        MutableLiveData()

    val requestDetails: MutableLiveData<RequestDetailsResponse> = MutableLiveData()

    // Template of the request last read by getRequestDetails.
    val templateId: MutableLiveData<String> = MutableLiveData()
    /**
     * Filled by getEditRequestDetails.
     */
    val requestEditDetails: MutableLiveData<RequestEditDetailsResponse> = MutableLiveData()

    /**
     * Filled by getRequestStatus, even when the reply holds no statuses.
     */
    val requestStatus: MutableLiveData<List<RequestStatusResponse.Status>> = MutableLiveData()
    /**
     * Filled by getRequestPriority, with a "select" entry at index 0 unless the call had search
     * text.
     */
    val requestPriority: MutableLiveData<List<RequestPriorityResponse.Priority>> = MutableLiveData()

    /**
     * Result of the single-field editRequest and of editStatusComment.
     */
    val editRequestDetails: MutableLiveData<RequestDetailsResponse> = MutableLiveData()
    /**
     * Written both by addRequest and by the editRequest overload that sends a whole request, so
     * one observer receives either outcome.
     */
    val addRequestResponse: SingleLiveEvent<RequestDetailsResponse> = SingleLiveEvent()
    /**
     * Result of addAttachments, in the utils response type.
     */
    val addRequestAttachmentResponse: SingleLiveEvent<AddAttachmentResponse> = SingleLiveEvent()
    /**
     * Result of addSingleAttachment, in the listing model type imported as AddAttachmentResponse2.
     */
    val addRequestDetailsAttachmentResponse: SingleLiveEvent<AddAttachmentResponse2> = SingleLiveEvent()
    /**
     * Form data sets built by either getRequestTemplate overload.
     */
    val requestTemplateDataSetList: MutableLiveData<List<RequestTemplateDataSet>> = MutableLiveData()
    /**
     * Lookup entries from getResponse and getAccountProducts; both write here, so the later reply
     * replaces the earlier one.
     */
    val jsonResponseList: MutableLiveData<ArrayList<SCPObject>> = MutableLiveData()

    var currentTechnicianId: String = ""
    var idList: List<String> = ArrayList()
    /**
     * Display label of the field to search in; getSearchFilterName turns it into an API field name
     * before each request search.
     */
    var searchFilterName = "Subject"

    /**
     * Fed by updateRequestSearchQuery and consumed by the first pipeline in init.
     */
    private val requestPublishSubject = PublishSubject.create<String>()
    /**
     * Fed by updateTemplateSearchQuery and consumed by the second pipeline in init.
     */
    private val templatePublishSubject = PublishSubject.create<String>()

    /**
     * Filled by getTechniciansList, only when the reply holds technicians.
     */
    val technicianList: MutableLiveData<ArrayList<SCPObject>> = MutableLiveData()
    /**
     * Filled by getGroupsList, only when the reply holds groups.
     */
    val groupList: MutableLiveData<ArrayList<SCPObject>> = MutableLiveData()
    /**
     * Shared result of addNote, getNote and editNote.
     */
    val addNote: SingleLiveEvent<NoteAddResponse> = SingleLiveEvent()
    var description: String? = ""


    /**
     * Written by getAttachments, getTaskAttachments and getSolutionAttachments, and only when
     * their reply is non-empty.
     */
    val attachmentList: MutableLiveData<List<AttachmentListResponse.Attachment>> =
        MutableLiveData()
    /**
     * Outcome of deleteAttachment: true on completion, false on error.
     */
    val deleteAttachment: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val signOffResponse: SingleLiveEvent<SignOffResponse> = SingleLiveEvent()

    val fieldsList = ArrayList<String>()

    var dbClear: Boolean = true
    /**
     * True while a call that extends a list is in flight. handleError reads it to take back the
     * page step and to choose loadMoreError, then resets it; the list success handlers also reset
     * it.
     */
    var loadMore = false
    /**
     * Name of the template last loaded, posted from inside the zip combiner of getRequestTemplate.
     */
    var requestTemplateName = MutableLiveData<String>()
    /**
     * Both are assigned inside the zip combiner of getRequestTemplate on an io thread; reading
     * either before any template load has reached that point throws
     * UninitializedPropertyAccessException.
     */
    lateinit var requestTemplateResponse: RequestTemplateData
    lateinit var metaInfoResponse: RequestMetaInfoData
    /**
     * Account ids for a requester lookup, index-aligned with jsonResponseList as published by
     * getResponse.
     */
    val accountIdList = MutableLiveData<List<String>>()
    /**
     * Account id of the request being edited, posted only when that request carries an account.
     */
    val editRequestAccountId = MutableLiveData<String>()
    /**
     * Search text of the last status or priority lookup, or null when that lookup had none.
     */
    var quickModifySearchText: String? = null

    /**
     * The starting sort field and direction come from authManager; a null stored value throws here
     * through !!. Both are sent with every request list and search call.
     */
    var sortRequestsBy: String = authManager.currentRequestSort!!
    var sortRequestsAscending: Boolean = authManager.currentRequestSortOrderAsc!!

    /**
     * Builds the two debounced search pipelines, one for requests and one for templates; each
     * lasts until compositeDisposable is cleared.
     */
    init {
        // A query is used only after 300 ms without a newer one, a repeat of the previous query is
        // dropped, and switchMapSingle disposes a call still running when a newer query arrives,
        // so an older reply never reaches the handlers after a newer query has started.
        compositeDisposable.add(
            requestPublishSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .filter {
                    // Checked again as the query leaves the debounce, since the connection can
                    // drop during the wait; a query failing the check is not sent.
                    isNetworkAvailable()
                }
                .switchMapSingle { query ->

                    isLoading = true

                    // A search from start index 0 posts no state before the call; any later start
                    // index posts LOADMORE.
                    if (currentItemPosition != 0) {
                        requestApiState.postValue(PaginationNetworkState.LOADMORE)
                    }
                    // Marks the reply as a fresh result, so onGetRequestSuccess replaces the held
                    // list instead of appending to it.
                    isRefresh = true
                    val searchFilter = getSearchFilterName(searchFilterName)
                    getRequestResponse(
                        requestSearchInputData(
                            currentItemPosition,
                            fetchCount,
                            authManager.currentFilterId,
                            searchFilter.lowercase(Locale.getDefault()),
                            query,
                            sortRequestsBy,
                            sortRequestsAscending
                        )
                    ).map {
                        // Success and error are both handled inside the inner chain, ahead of
                        // observeOn, so they do not run on the main thread; their handlers
                        // therefore post values rather than set them.
                        onGetRequestSuccess(it)
                    }
                        .onErrorReturn {
                            // Turning an error into a normal value keeps the outer stream alive;
                            // an error reaching it would end the pipeline, and later queries would
                            // go nowhere.
                            onGetRequestError(it)
                        }
                }
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                }
        )
        // Same pipeline for template search; it shares currentItemPosition, isLoading, isRefresh
        // and requestApiState with the request pipeline.
        compositeDisposable.add(
            templatePublishSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .filter {
                    isNetworkAvailable()
                }
                .switchMapSingle { query ->

                    isLoading = true

                    if (currentItemPosition != 0) {
                        requestApiState.postValue(PaginationNetworkState.LOADMORE)
                    }
                    isRefresh = true
                    // Searches the template "name" field with the debounced text, starting at
                    // currentItemPosition.
                    getTemplateListResponse(
                        searchInputData(
                            currentItemPosition,
                            fetchCount,
                            "name",
                            query
                        )
                    ).map {
                        onGetTemplateListSuccess(it)
                    }
                        .onErrorReturn {
                            onGetTemplateListError(it)
                        }
                }
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                }
        )
    }

    /**
     * Maps the chosen search label to an API field name. The localized status, contact and
     * support-rep labels get ".name" appended, after contact becomes "requester" and support rep
     * becomes "technician", so the contact label yields "requester.name". The status label keeps
     * its own text before the suffix. Any other label comes back unchanged, e.g. the default
     * "Subject", which callers then lowercase to "subject".
     */
    private fun getSearchFilterName(searchFilter: String): String {
        var searchFilterName1 = searchFilter
        // The outer test limits the rewrite to the three labels; the when below renames only two
        // of them, so the status label gets just the suffix.
        if (searchFilter == getApplication<AppDelegate>().resources?.getString(R.string.scp_mobile_request_status) || searchFilter == getApplication<AppDelegate>().resources?.getString(
                R.string.scp_mobile_request_add_contact
            ) || searchFilter == getApplication<AppDelegate>().resources?.getString(R.string.scp_mobile_general_support_rep)
        ) {
            when (searchFilter) {
                getApplication<AppDelegate>().resources?.getString(R.string.scp_mobile_request_add_contact) -> {
                    searchFilterName1 = "Requester".lowercase(Locale.ROOT)
                }
                getApplication<AppDelegate>().resources?.getString(R.string.scp_mobile_general_support_rep) -> {
                    searchFilterName1 = "Technician".lowercase(Locale.ROOT)
                }
            }
            searchFilterName1 += ".name"
        }
        return searchFilterName1
    }

    /**
     * Offline, the query never reaches the subject and the failure state is posted at once
     * instead.
     */
    fun updateRequestSearchQuery(query: String) {
        if (isNetworkAvailable()) {
            requestPublishSubject.onNext(query)
        } else {
            requestApiState.postValue(sendFailedNetworkState(false))
        }
    }


    /**
     * Fetches the list of views (if any) from database.
     */
    fun getFilters() {
        // Reads all saved views, appends them to filterItem, picks the first one when no view id
        // is saved, then resolves the current view through updateFilter. Errors are only logged.
        compositeDisposable.add(
            dataManager.filtersDao()!!.allFilters
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    DisposableSingleObserver<List<FilterItem>>() {
                    override fun onSuccess(filterList: List<FilterItem>) {
                        filterItem.addAll(filterList)
                        // An empty saved id means no view is chosen, so the first stored view
                        // becomes current; this is also where a new view is chosen after
                        // updateFilter clears a stale id.
                        if (authManager.currentFilterId == "") {
                            authManager.currentFilterId = filterList[0].viewId
                        }
                        updateFilter()
                    }

                    override fun onError(e: Throwable) {
                        Log.e("TAG", e.message, e)
                    }
                })
        )
    }

    /**
     * Resolves authManager.currentFilterId to a stored view and publishes it through
     * currentFilterItem, running its lookups on the calling thread. A saved id that matches no
     * stored view starts a fresh getFilters pass.
     */
    fun updateFilter() {
        var filter: FilterItem?
        if (authManager.currentFilterId == null && authManager.currentFilterId == "") {
            filter = dataManager.filtersDao()!!.getFilter(filterItem[0].viewId)
            this.updateCurrentFilter(filter!!)
        } else {
            // The lookup goes through ?., so a missing DAO gives null and takes the reload path
            // below.
            filter = dataManager.filtersDao()?.getFilter(authManager.currentFilterId)
            if (filter != null) {
                this.updateCurrentFilter(filter)
            } else {
                // If the saved view id is no longer in the database, the saved id is cleared and
                // the list is reloaded from storage. That reload selects a view again.
                authManager.currentFilterId = ""
                // Emptied so the reload does not append the same views a second time.
                filterItem.clear()
                getFilters()
            }
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread, as it is from the success handler in
     * getFilters.
     */
    private fun updateCurrentFilter(filterItem: FilterItem) {
        currentFilterItem.value = filterItem
    }


    /**
     * Deletes the cached request rows. The search flag and text go to ClearDataObserver together
     * with this view model, which handles what follows once the delete completes; dbClear is set
     * before the delete starts.
     */
    fun clearData(getSearchRequest: Boolean, searchValue: String = "") {
        dbClear = true
        compositeDisposable.add(
            requestDao!!.clearData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                    ClearDataObserver(
                        getSearchRequest,
                        this,
                        searchValue
                    )
                )
        )
    }

    /**
     * Loads a template for a new request: the template and its meta info are fetched together and
     * combined into a list of RequestTemplateDataSet. If either call fails the zip fails and
     * handleError runs; on success the result arrives after a one-second delay.
     */
    fun getRequestTemplate(templateId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            val metaInfoInput = templateInputData(templateId)
            compositeDisposable.add(
                Single.zip(
                    apiService.getRequestAddTemplate(templateId),
                    apiService.getRequestAddMetaInfo(metaInfoInput)
                ) { idResponse, metaInfoResponse ->
                    requestTemplateName.postValue(idResponse.requestTemplate.name)
                    // Assigned inside the combiner before the data sets are built, so both fields
                    // are set even when building them later throws.
                    this.requestTemplateResponse = idResponse
                    this.metaInfoResponse = metaInfoResponse
                    // The request object is serialized back to JSON and parsed again by
                    // RequestTemplateMetaInfoUtil, and the layouts sorted by position, before the
                    // builder below reads them.
                    idResponse.requestTemplate.request =
                        RequestTemplateMetaInfoUtil.parseRequestObject(Gson().toJson(idResponse.requestTemplate.request))
                    idResponse.requestTemplate.layouts =
                        RequestTemplateMetaInfoUtil.sortLayoutsBasedOnPosition(idResponse.requestTemplate.layouts)
                    // Meta info may be absent; it is then skipped here and passed to the builder
                    // as null.
                    if (metaInfoResponse.metaInfo != null) {
                        RequestTemplateMetaInfoUtil.parseRequestMetaInfo(metaInfoResponse.metaInfo!!)
                    }

                    RequestTemplateMetaInfoUtil.createRequestTemplateDataSet(
                        idResponse.requestTemplate,
                        metaInfoResponse.metaInfo
                    )


                }
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<List<RequestTemplateDataSet>>() {
                        override fun onSuccess(requestResponse: List<RequestTemplateDataSet>) {
                            isLoading = false
                            // Set with setValue on the main thread after observeOn, followed by
                            // LOADED through postValue.
                            requestTemplateDataSetList.value =
                                requestResponse
                            requestApiState.postValue(PaginationNetworkState.LOADED)

                        }

                        override fun onError(e: Throwable) {
                            handleError(e)

                        }
                    })
            )
        } else {
            requestApiState.postValue(sendFailedNetworkState(false))
        }
    }


    /**
     * Loads a template for editing an existing request: like the single-argument overload, but the
     * request's edit details are fetched in parallel too and passed to the data set builder. Any
     * of the three calls failing fails the whole load.
     */
    fun getRequestTemplate(templateId: String, requestId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            val metaInfoInput = templateInputData(templateId)
            compositeDisposable.add(
                Single.zip(
                    apiService.getRequestAddTemplate(templateId),
                    apiService.getRequestAddMetaInfo(metaInfoInput),
                    apiService.getEditRequestDetails(requestId)
                ) { idResponse, metaInfoResponse, requestDetails ->

                    if (requestDetails.request["account"] !is JsonNull && requestDetails.request["account"] != null) {
                        val accountList = Gson().fromJson(
                            (Gson().toJson(requestDetails.request["account"])),
                            RequestListResponse.Request.Account::class.java
                        )
                        editRequestAccountId.postValue(accountList.id)
                    }

                    requestTemplateName.postValue(idResponse.requestTemplate.name)
                    this.requestTemplateResponse = idResponse
                    this.metaInfoResponse = metaInfoResponse
                    idResponse.requestTemplate.request =
                        RequestTemplateMetaInfoUtil.parseRequestObject(Gson().toJson(idResponse.requestTemplate.request))
                    idResponse.requestTemplate.layouts =
                        RequestTemplateMetaInfoUtil.sortLayoutsBasedOnPosition(idResponse.requestTemplate.layouts)
                    if (metaInfoResponse.metaInfo != null) {
                        RequestTemplateMetaInfoUtil.parseRequestMetaInfo(metaInfoResponse.metaInfo!!)
                    }
                    // Parsed by the same RequestTemplateMetaInfoUtil call as the template's
                    // request object, so both reach the builder after the same processing.
                    requestDetails.request =
                        RequestTemplateMetaInfoUtil.parseRequestObject(Gson().toJson(requestDetails.request))

                    RequestTemplateMetaInfoUtil.createRequestTemplateDataSet(
                        idResponse.requestTemplate,
                        metaInfoResponse.metaInfo,
                        requestDetails
                    )
                }
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<List<RequestTemplateDataSet>>() {
                        override fun onSuccess(requestResponse: List<RequestTemplateDataSet>) {
                            isLoading = false
                            requestTemplateDataSetList.value =
                                requestResponse
                            requestApiState.postValue(PaginationNetworkState.LOADED)

                        }

                        override fun onError(e: Throwable) {
                            handleError(e)

                        }
                    })
            )
        } else {
            requestApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Fetch Request List API
     */
    fun getRequests(startIndex: Int, isLoadMore: Boolean) {
        if (isNetworkAvailable()) {
            isLoading = true
            if (isLoadMore) {
                requestApiState.postValue(PaginationNetworkState.LOADMORE)
            } else {
                requestApiState.postValue(PaginationNetworkState.LOADING)
            }
            loadMore = isLoadMore
            var inputData = requestInputData(startIndex, fetchCount, authManager.currentFilterId,sortRequestsBy,sortRequestsAscending)
            compositeDisposable.add(
                getRequestResponse(inputData)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            onGetRequestSuccess(it)
                        },
                        {
                            onGetRequestError(it)
                        }
                    )
            )
        } else {
            // Offline during a load-more, the failure state is posted and currentItemPosition goes
            // back by fetchCount, e.g. from 100 to 50, the same step handleError takes when an
            // online load-more fails.
            requestApiState.postValue(sendFailedNetworkState(isLoadMore))
            if (isLoadMore) {
                currentItemPosition -= fetchCount
            }
        }
    }

    /**
     * Loads a further page of search results from startIndex. It is always handled as a load-more:
     * LOADMORE is posted, loadMore is set and, offline, currentItemPosition goes back by
     * fetchCount. It leaves isRefresh alone, so the page is normally appended to the held list.
     */
    fun getSearchRequest(startIndex: Int, query: String) {
        if (isNetworkAvailable()) {

            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADMORE)

            // The label is mapped to an API field and then lowercased with the default locale, as
            // the debounced request pipeline does.
            val searchFilter = getSearchFilterName(searchFilterName)

            loadMore = true

            compositeDisposable.add(
                getRequestResponse(
                    requestSearchInputData(
                        startIndex,
                        fetchCount,
                        authManager.currentFilterId,
                        searchFilter.lowercase(Locale.getDefault()),
                        query,
                        sortRequestsBy,
                        sortRequestsAscending
                    )
                )
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            onGetRequestSuccess(it)
                        },
                        {
                            onGetRequestError(it)
                        }
                    )
            )

        } else {
            requestApiState.postValue(sendFailedNetworkState(true))
            currentItemPosition -= fetchCount
        }
    }

    /**
     * Shared by getRequests, getSearchRequest and the request search pipeline; it only forwards
     * the body string to apiService.getRequests.
     */
    private fun getRequestResponse(inputData: String): Single<RequestListResponse> {
        return apiService.getRequests(
            inputData
        )
    }

    /**
     * Merges a request page into requestList. Unless isAddRequest is set, an empty page posts the
     * empty state and leaves requestList as it was. Otherwise the new list is the held list plus
     * the page, or the page alone when isRefresh is set: with 50 rows held and 50 returned, 100
     * are posted, or 50 after a refresh. Every write uses postValue, since the search pipeline
     * calls this off the main thread.
     */
    private fun onGetRequestSuccess(
        requestResponse: RequestListResponse
    ) {
        isLoading = false
        // Taken from every reply, empty ones included.
        hasMoreRows = requestResponse.listInfo.hasMoreRows
        if (requestResponse.requests.isEmpty() && !isAddRequest) {
            requestApiState.postValue(
                PaginationNetworkState.empty(
                    getApplication<AppDelegate>().getString(
                        R.string.scp_mobile_request_no_request_under_selected_view
                    )
                )
            )
        } else {
            val dataList = ArrayList<RequestListResponse.Request>()
            // With isAddRequest set, the state is left at LOADING rather than moved to LOADED.
            if (!isAddRequest) {
                requestApiState.postValue(PaginationNetworkState.LOADED)
            } else {
                requestApiState.postValue(PaginationNetworkState.LOADING)
            }
            val value = requestList.value
            if (value != null) {
                dataList.addAll(value)
            }
            if (isRefresh) {
                dataList.clear()
            }
            dataList.addAll(requestResponse.requests)
            requestList.postValue(dataList)
            // Cleared only after a non-empty page, so a refresh whose search returned nothing
            // still applies to the next page.
            isRefresh = false
        }
        loadMore = false
    }

    private fun onGetRequestError(throwable: Throwable) {
        handleError(throwable)
    }

    /**
     * Loads entries for a lookup field from the endpoint given by apiUrl. The list is found by key
     * through getResponseAttribute, decoded with the type from ResponseListType and published in
     * jsonResponseList; requester lookups also fill accountIdList. No delay is applied here.
     */
    fun getResponse(
        apiUrl: String,
        inputData: String,
        isPickList: Boolean,
        isSearch: Boolean,
        searchText: String = ""
    ) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getResponse(
                    apiUrl,
                    inputData
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<JsonElement>() {
                        override fun onSuccess(jsonElementResponse: JsonElement) {
                            isLoading = false
                            // The whole reply is first decoded into
                            // SearchDialogFragment.ResponseModel, whose list is then replaced with
                            // the array found under the detected key.
                            val response = Gson().fromJson(
                                jsonElementResponse,
                                SearchDialogFragment.ResponseModel::class.java
                            )

                            val listType: Type = ResponseListType().type

                            // The key that holds the list differs by endpoint, so it is taken from
                            // the reply itself; a reply with its array under "requester" yields
                            // "requester", which the ignore-case check below treats as a requester
                            // lookup.
                            val responseAttribute = getResponseAttribute(jsonElementResponse)

                            val jsonObject: JsonElement? = jsonElementResponse.asJsonObject?.get(
                                responseAttribute
                            )
                            val dataList: Any? = Gson().fromJson(jsonObject, listType)
                            response.list = dataList as List<SCPObject>?
                            val jsonResponseList: ArrayList<SCPObject> =
                                ArrayList<SCPObject>(response.list.orEmpty())

                            // For requester lookups, accountIdList is kept index-aligned with the
                            // list shown. It starts with "0" when the "select" placeholder is
                            // added, and each requester without an account also gets "0".
                            if (responseAttribute.equals("Requester", ignoreCase = true)) {
                                val accountId = ArrayList<String>()
                                if (isPickList && searchText == "") accountId.add("0")

                                if (jsonObject != null) {
                                    for (i in jsonObject.asJsonArray) {
                                        if (i.asJsonObject.get("account") !is JsonNull && i.asJsonObject.get(
                                                "account"
                                            ) != null
                                        ) {
                                            // The id is read as a string from the nested account
                                            // object.
                                            accountId.add(i.asJsonObject.get("account").asJsonObject.get("id").asString)
                                        } else {
                                            accountId.add("0")
                                        }
                                    }
                                }
                                accountIdList.value = accountId
                            }

                            // An empty list is reported as empty only for searches; an empty
                            // non-search reply still posts LOADED and publishes an empty list, or
                            // one holding only the "select" entry.
                            if (jsonResponseList.isEmpty() && isSearch) {
                                requestApiState.postValue(
                                    PaginationNetworkState.empty(
                                        getApplication<AppDelegate>().getString(
                                            R.string.scp_mobile_request_add_no_search_data_found
                                        )
                                    )
                                )
                            } else {
                                requestApiState.postValue(PaginationNetworkState.LOADED)
                            }
                            // A pick list without search text gets a "select" entry with id "0" at
                            // index 0, shifting every entry one place, which matches the leading
                            // "0" put into accountIdList above.
                            if (isPickList && searchText == "") {
                                jsonResponseList.add(
                                    0,
                                    SCPObject(
                                        "0",
                                        getApplication<AppDelegate>().getString(R.string.scp_mobile_request_add_select_message)
                                    )
                                )
                            }
                            // Set with setValue on the main thread; the qualified name is needed
                            // because the local list of the same name shadows the field.
                            this@RequestViewModel.jsonResponseList.value =
                                jsonResponseList
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )

        } else {
            requestApiState.postValue(sendFailedNetworkState(false))

        }
    }

    /**
     * Returns the first key, in the reply's iteration order, whose value is a JSON array, skipping
     * "response_status" and "list_info"; a null reply or one without such an array gives null. The
     * reply must be a JSON object, since asJsonObject is called on it. For a reply with keys
     * response_status, list_info and technician, only the last holding an array, the result is
     * "technician".
     */
    private fun getResponseAttribute(response: JsonElement?): String? {
        var responseAttribute: String? = null

        if (response != null) {
            for (i in response.asJsonObject.keySet()) {
                if (i != "response_status" && i != "list_info") {
                    if (response!!.asJsonObject.get(i).isJsonArray) {
                        responseAttribute = i
                        break
                    }
                }
            }
        }
        return responseAttribute
    }

    /**
     * Loads the products of an account from apiUrl with no body, after a one-second delay. The
     * "product" array is read directly, a "select" entry with id "0" is always put first, and
     * LOADED is posted even when no product comes back, leaving only that entry.
     */
    fun getAccountProducts(apiUrl: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getResponse(
                    apiUrl,
                    null
                )
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<JsonElement>() {
                        override fun onSuccess(jsonElementResponse: JsonElement) {
                            isLoading = false
                            val response = Gson().fromJson(
                                jsonElementResponse,
                                AccountProductsListResponse::class.java
                            )

                            val listType: Type = AccountProductsListType().type
                            val jsonObject = jsonElementResponse.asJsonObject

                            // A missing "product" key gives null from Gson, which orEmpty below
                            // turns into an empty list.
                            val dataList: Any? =
                                Gson().fromJson(jsonObject["product"], listType)
                            response.product = (dataList as List<SCPObject>?).orEmpty()

                            val jsonResponseList: ArrayList<SCPObject> =
                                ArrayList<SCPObject>(response.product.orEmpty())
                            requestApiState.postValue(PaginationNetworkState.LOADED)

                            jsonResponseList.add(
                                0,
                                SCPObject(
                                    "0",
                                    getApplication<AppDelegate>().getString(R.string.scp_mobile_request_add_select_message)
                                )
                            )

                            this@RequestViewModel.jsonResponseList.value =
                                jsonResponseList
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            requestApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * An approver who is not the request's technician reads it with the approval's key.
     */
    fun getRequestDetails(requestId: String, approvalKey: String? = null) {
        if (isNetworkAvailable()) {
            isLoading = true

            requestApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getRequestDetails(
                    requestId,
                    approvalKey
                )
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<RequestDetailsResponse>() {
                        // LOADED is posted before requestDetails is set.
                        override fun onSuccess(requestResponse: RequestDetailsResponse) {
                            isLoading = false
                            requestApiState.postValue(PaginationNetworkState.LOADED)
                            requestDetails.value = requestResponse
                            // templateId changes only when the reply names a template; otherwise
                            // it keeps the id from an earlier request.
                            requestResponse.request.template?.let { templateId.value = it.id }
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )

        } else {
            requestApiState.postValue(sendFailedNetworkState(false))

        }
    }

    /**
     * Loads a request in the shape used for editing and publishes it in requestEditDetails.
     */
    fun getEditRequestDetails(requestId: String) {
        if (isNetworkAvailable()) {
            isLoading = true

            requestApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getEditRequestDetails(
                    requestId
                )
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<RequestEditDetailsResponse>() {
                        override fun onSuccess(requestResponse: RequestEditDetailsResponse) {
                            isLoading = false
                            requestApiState.postValue(PaginationNetworkState.LOADED)
                            requestEditDetails.value = requestResponse
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )

        } else {
            requestApiState.postValue(sendFailedNetworkState(false))

        }
    }

    /**
     * Creates a request from a body built by the caller. On success only isLoading and
     * addRequestResponse change; requestApiState is left at LOADING.
     */
    fun addRequest(inputData: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.addRequest(
                    inputData
                )
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<RequestDetailsResponse>() {
                        override fun onSuccess(addResponse: RequestDetailsResponse) {
                            isLoading = false
                            addRequestResponse.value = addResponse
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            requestApiState.postValue(sendFailedNetworkState(false))

        }
    }

    /**
     * Sends a whole edited request and reports through addRequestResponse, as addRequest does. It
     * is the one network call here without a prior network check, so an offline failure reaches
     * handleError as an error rather than as the offline state.
     */
    fun editRequest(inputData: String, requestId: String) {
        isLoading = true
        requestApiState.postValue(PaginationNetworkState.LOADING)
        compositeDisposable.add(
            apiService.editEntireRequest(
                inputData,
                requestId
            )
                .delay(0, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    DisposableSingleObserver<RequestDetailsResponse>() {
                    override fun onSuccess(addResponse: RequestDetailsResponse) {
                        isLoading = false
                        requestApiState.postValue(PaginationNetworkState.LOADED)
                        addRequestResponse.value = addResponse
                    }

                    override fun onError(e: Throwable) {
                        handleError(e)
                    }
                })
        )
    }

    /**
     * Stores one request row; AddRequestToDbObserver handles completion and errors.
     */
    fun addRequestToDb(request: RequestListResponse.Request) {
        compositeDisposable.add(
            requestDao!!.insertRequest(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                    AddRequestToDbObserver()
                )
        )
    }

    /**
     * Uploads several files in one call. No loading state is posted before or after; errors go
     * through handleError.
     */
    fun addAttachments(inputData: String, attachments: Array<MultipartBody.Part>) {
        if (isNetworkAvailable()) {
            isLoading = true
            compositeDisposable.add(
                apiService.addAttachments(
                    inputData,
                    attachments
                )
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<AddAttachmentResponse>() {
                        override fun onSuccess(addAttachment: AddAttachmentResponse) {
                            isLoading = false
                            addRequestAttachmentResponse.value = addAttachment
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            requestApiState.postValue(sendFailedNetworkState(false))

        }
    }

    /**
     * Uploads one file, with the reply delayed by two seconds. Every failure path, offline
     * included, sets showApiResponseMessage.
     */
    fun addSingleAttachment(inputData: String, attachment: MultipartBody.Part) {

        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.addSingleAttachment(
                    inputData,
                    attachment
                )
                    .delay(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<AddAttachmentResponse2>() {
                        override fun onSuccess(addAttachment: AddAttachmentResponse2) {
                            // The server can report a failure inside a successful HTTP reply, so
                            // the status field is checked here and the first message of the reply
                            // becomes the error text.
                            if (addAttachment.responseStatus.status == "failed") {
                                showApiResponseMessage = true
                                requestApiState.postValue(
                                    PaginationNetworkState.error(
                                        addAttachment.responseStatus.messages[0].message
                                    )
                                )
                            } else {
                                isLoading = false
                                requestApiState.postValue(PaginationNetworkState.LOADED)
                                addRequestDetailsAttachmentResponse.value = addAttachment
                            }
                        }

                        override fun onError(e: Throwable) {
                            showApiResponseMessage = true
                            handleError(e)
                        }
                    })
            )
        } else {
            showApiResponseMessage = true
            requestApiState.postValue(sendFailedNetworkState(false))

        }
    }

    /**
     * Signs off a request; requester, comments and attachment id are packed into one body by
     * signOffRequestInputData.
     */
    fun signOffRequest(
        requestId: String,
        requesterId: String,
        comments: String,
        attachmentId: String
    ) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            val inputData = signOffRequestInputData(requesterId, comments, attachmentId)
            compositeDisposable.add(
                apiService.signOffRequest(
                    requestId,
                    inputData
                )
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<SignOffResponse>() {
                        override fun onSuccess(resposne: SignOffResponse) {
                            isLoading = false
                            requestApiState.postValue(PaginationNetworkState.LOADED)

                            signOffResponse.value = resposne
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            requestApiState.postValue(sendFailedNetworkState(false))

        }
    }

    /**
     * Deletes a request on the server and then its cached row, with deleteMessage set to true. No
     * loading state is posted here.
     */
    fun deleteRequest(requestId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            compositeDisposable.add(
                apiService.deleteRequest(
                    requestId
                )
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableCompletableObserver() {
                        override fun onComplete() {
                            isLoading = false
                            // The local removal starts only after the server confirms, so a server
                            // failure leaves the cached row in place.
                            deleteRequestFromDb(requestId, true)
                        }

                        override fun onError(e: Throwable) {
                            isLoading = false
                            handleError(e)
                        }
                    })
            )
        } else {
            requestApiState.postValue(sendFailedNetworkState(false))

        }
    }

    /**
     * Removes one cached row; DeleteRequestFromDbObserver receives the flag and this view model
     * and handles the outcome.
     */
    fun deleteRequestFromDb(requestId: String, deleteMessage: Boolean) {
        compositeDisposable.add(
            requestDao!!.deleteRequest(requestId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                    DeleteRequestFromDbObserver(
                        deleteMessage,
                        this
                    )
                )
        )
    }

    /**
     * Loads the statuses a request can take, one page of fetchCount with start value 1. Without
     * search text a pagination body is sent and LOADING is posted; with search text a search body
     * is sent and no LOADING is posted. requestStatus is set even to an empty list.
     */
    fun getRequestStatus(requestId: String, searchText: String? = null) {
        if (isNetworkAvailable()) {
            isLoading = true
            quickModifySearchText = searchText
            var inputData: String
            if (searchText == null) {
                requestApiState.postValue(PaginationNetworkState.LOADING)
                inputData = paginationInputData(1, fetchCount)
            } else {
                inputData = searchQuickModifyInputData(1, fetchCount, searchText)
            }
            compositeDisposable.add(
                apiService.getRequestStatusList(
                    requestId,
                    inputData
                )
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<RequestStatusResponse>() {
                        override fun onSuccess(requestStatusResponse: RequestStatusResponse) {
                            isLoading = false
                            if (requestStatusResponse.status.isNotEmpty()) {
                                requestApiState.postValue(
                                    PaginationNetworkState.LOADED
                                )
                            } else {
                                // The empty message depends on the search text: null or "" gives
                                // the no-data text, anything else the no-search-result text. An
                                // empty string still sent the search body, since the branch above
                                // tests only for null.
                                if (searchText.isNullOrEmpty()) {
                                    requestApiState.postValue(
                                        PaginationNetworkState.empty(
                                            getApplication<AppDelegate>().getString(
                                                R.string.scp_mobile_general_no_data_under_selected_view
                                            )
                                        )
                                    )
                                } else {
                                    requestApiState.postValue(
                                        PaginationNetworkState.empty(
                                            getApplication<AppDelegate>().getString(
                                                R.string.scp_mobile_request_add_no_search_data_found
                                            )
                                        )
                                    )
                                }

                            }


                            requestStatus.value =
                                requestStatusResponse.status
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )

        } else {
            requestApiState.postValue(sendFailedNetworkState(false))

        }

    }

    /**
     * Same flow as getRequestStatus, for priorities.
     */
    fun getRequestPriority(requestId: String, searchText: String? = null) {
        if (isNetworkAvailable()) {
            isLoading = true
            quickModifySearchText = searchText
            var inputData: String
            if (searchText == null) {
                requestApiState.postValue(PaginationNetworkState.LOADING)
                inputData = paginationInputData(1, fetchCount)
            } else {
                inputData = searchQuickModifyInputData(1, fetchCount, searchText)
            }
            compositeDisposable.add(
                apiService.getRequestPriorityList(
                    requestId,
                    inputData
                )
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<RequestPriorityResponse>() {
                        override fun onSuccess(requestPriorityResponse: RequestPriorityResponse) {
                            isLoading = false
                            if (requestPriorityResponse.priority.isNotEmpty()) {
                                requestApiState.postValue(
                                    PaginationNetworkState.LOADED
                                )
                            } else {
                                if (searchText.isNullOrEmpty()) {
                                    requestApiState.postValue(
                                        PaginationNetworkState.empty(
                                            getApplication<AppDelegate>().getString(
                                                R.string.scp_mobile_general_no_data_under_selected_view
                                            )
                                        )
                                    )
                                } else {
                                    requestApiState.postValue(
                                        PaginationNetworkState.empty(
                                            getApplication<AppDelegate>().getString(
                                                R.string.scp_mobile_request_add_no_search_data_found
                                            )
                                        )
                                    )
                                }

                            }
                            // With no search text, a placeholder priority carrying the select
                            // message is put at index 0, so 3 returned priorities are published as
                            // 4 entries; search results are published as returned.
                            if (searchText.isNullOrEmpty()) {
                                val priorityList =
                                    ArrayList<RequestPriorityResponse.Priority>()
                                priorityList.addAll(requestPriorityResponse.priority)
                                priorityList.add(
                                    0,
                                    RequestPriorityResponse.Priority(
                                        "false",
                                        "0",
                                        getString(R.string.scp_mobile_request_add_select_message)
                                    )
                                )
                                requestPriority.value =
                                    priorityList
                            } else {
                                requestPriority.value =
                                    requestPriorityResponse.priority
                            }

                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )

        } else {
            requestApiState.postValue(sendFailedNetworkState(false))

        }

    }

    /**
     * Changes one field of a request: editInputData builds the body from field and value, and the
     * updated request is published in editRequestDetails.
     */
    fun editRequest(field: String, value: String?, requestId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            val inputData = editInputData(field, value)
            compositeDisposable.add(
                apiService.editRequest(
                    requestId,
                    inputData
                )
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<RequestDetailsResponse>() {
                        override fun onSuccess(requestDetailsResponse: RequestDetailsResponse) {
                            isLoading = false
                            requestApiState.postValue(PaginationNetworkState.LOADED)
                            editRequestDetails.value =
                                requestDetailsResponse
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )

        } else {
            requestApiState.postValue(sendFailedNetworkState(false))

        }
    }

    /**
     * Uses the same edit endpoint as the single-field editRequest, but with a body built by the
     * caller, and publishes into the same editRequestDetails.
     */
    fun editStatusComment(requestId: String, inputData: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.editRequest(
                    requestId,
                    inputData
                )
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<RequestDetailsResponse>() {
                        override fun onSuccess(requestDetailsResponse: RequestDetailsResponse) {
                            isLoading = false
                            requestApiState.postValue(PaginationNetworkState.LOADED)
                            editRequestDetails.value =
                                requestDetailsResponse
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            requestApiState.postValue(sendFailedNetworkState(false))

        }
    }

    /**
     * Offline, the query never reaches the template subject and the failure state is posted at
     * once.
     */
    fun updateTemplateSearchQuery(query: String) {
        if (isNetworkAvailable()) {
            templatePublishSubject.onNext(query)
        } else {
            requestApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Fetch Request Template List API
     */

    private fun getTemplateListResponse(inputData: String): Single<RequestTemplateListResponse> {
        // Shared by getRequestTemplateList, getSearchTemplate and the template search pipeline.
        return apiService.getRequestTemplateList(
            inputData
        )
    }

    /**
     * Template counterpart of getRequests: pages the template list with no view or sort, stores
     * isLoadMore in loadMore, and merges results in onGetTemplateListSuccess after a one-second
     * delay. Offline, a load-more takes currentItemPosition back by fetchCount.
     */
    fun getRequestTemplateList(startIndex: Int, isLoadMore: Boolean) {
        if (isNetworkAvailable()) {
            isLoading = true
            if (isLoadMore) {
                requestApiState.postValue(PaginationNetworkState.LOADMORE)
            } else {
                requestApiState.postValue(PaginationNetworkState.LOADING)
            }
            loadMore = isLoadMore
            val inputData = paginationInputData(startIndex, fetchCount)
            compositeDisposable.add(
                getTemplateListResponse(inputData)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            onGetTemplateListSuccess(it)
                        },
                        {
                            onGetTemplateListError(it)
                        }
                    )
            )
        } else {
            requestApiState.postValue(sendFailedNetworkState(isLoadMore))
            if (isLoadMore) {
                currentItemPosition -= fetchCount
            }
        }
    }

    /**
     * Further page of a template name search, always handled as a load-more like getSearchRequest;
     * isRefresh is left alone, so the page is normally appended.
     */
    fun getSearchTemplate(startIndex: Int, query: String) {

        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADMORE)
            val inputData = searchInputData(startIndex, fetchCount, "name", query)
            loadMore = true
            compositeDisposable.add(
                getTemplateListResponse(inputData)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            onGetTemplateListSuccess(it)
                        },
                        {
                            onGetTemplateListError(it)
                        }
                    )
            )
        } else {
            requestApiState.postValue(sendFailedNetworkState(true))
            currentItemPosition -= fetchCount
        }
    }

    /**
     * Same merge as onGetRequestSuccess, for templates and without the isAddRequest case: an empty
     * page posts the empty state and leaves requestTemplateList untouched, otherwise the page is
     * appended, or replaces the list when isRefresh is set.
     */
    private fun onGetTemplateListSuccess(
        requestTemplateListResponse: RequestTemplateListResponse
    ) {
        isLoading = false
        hasMoreRows = requestTemplateListResponse.listInfo.hasMoreRows
        if (requestTemplateListResponse.template.isEmpty()) {
            requestApiState.postValue(
                PaginationNetworkState.empty(
                    getApplication<AppDelegate>().getString(R.string.scp_mobile_request_add_request_no_template_under_selected_view)
                )
            )
        } else {
            val dataList = ArrayList<RequestTemplateListResponse.Template>()
            requestApiState.postValue(PaginationNetworkState.LOADED)
            val value = requestTemplateList.value
            if (value != null) {
                dataList.addAll(value)
            }
            if (isRefresh) {
                dataList.clear()
            }
            dataList.addAll(requestTemplateListResponse.template)
            requestTemplateList.postValue(dataList)
            isRefresh = false
        }
        loadMore = false
    }

    private fun onGetTemplateListError(throwable: Throwable) {
        handleError(throwable)
    }

    /**
     * Runs both DAO queries synchronously on the calling thread. idList gets the result of
     * getRequestsId, while the returned list holds the ids from getTotalRequests; the two come
     * from separate queries.
     */
    fun getRequestId(): List<String> {
        idList = requestDao?.getRequestsId()!!
        val totalList = requestDao?.getTotalRequests()
        val databaseIdList = ArrayList<String>()
        totalList?.forEach {
            databaseIdList.add(it.id)
        }
        return databaseIdList

    }

    /**
     * Must run before any method that uses requestDao, which stays null until then.
     */
    fun setupDb() {
        db = DatabaseManager.getInstance(getApplication<Application>())
        requestDao = db?.requestDao()
    }

    /**
     * Stores a page of request rows; InsertDataObserver handles the outcome.
     */
    fun insertData(requests: List<RequestListResponse.Request>) {
        compositeDisposable.add(
            requestDao!!.insertRequests(requests)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                    InsertDataObserver()
                )
        )
    }

    /**
     * Updates request in Database. In Request listing screen, if status field (field that decides whether
     * a request remains or get's deleted from the view ) request will get removed or else request will get updated accordingly.
     */

    fun updateRequest(request: RequestListResponse.Request, deleteRequest: Boolean = false) {
        compositeDisposable.add(
            requestDao!!.updateRequest(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableCompletableObserver() {
                    // After the local write completes, updateRequest is set to true and
                    // checkRequest asks the server whether the request still belongs to the
                    // current view; a failed write sets false and skips that check.
                    override fun onComplete() {
                        Log.d("update", "success")
                        updateRequest.setValue(true)
                        checkRequest(request, deleteRequest)
                    }

                    override fun onError(throwable: Throwable) {
                        updateRequest.setValue(false)
                        throwable.printStackTrace()

                    }
                })
        )

    }

    /**
     * Searches the current view for this one request id. An empty reply means the request no
     * longer matches the view, so its cached row is removed with the given flag; a non-empty reply
     * changes nothing. Errors go through handleError.
     */
    fun checkRequest(request: RequestListResponse.Request, deleteRequest: Boolean) {
        if (isNetworkAvailable()) {
            val inputData =
                filterSearchInputData(authManager.currentFilterId, request.id)
            compositeDisposable.add(
                apiService.getRequests(inputData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<RequestListResponse>() {
                        override fun onSuccess(requestListResponse: RequestListResponse) {
                            if (requestListResponse.requests.isEmpty()) {
                                deleteRequestFromDb(request.id, deleteRequest)
                            }
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )

        } else {
            requestApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Loads technicians for a picker. The body is the caller's search string when isSearch is set,
     * a first page of fetchCount limited to groupId when a group is given, and otherwise a first
     * page of 100 rows without a group. An empty reply posts an empty state whose text depends on
     * isSearch and leaves technicianList unchanged.
     */
    fun getTechniciansList(groupId: String, searchInputData: String = "", isSearch: Boolean = false) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            val inputData = if (!isSearch) {
                if (groupId != "") {
                    technicianInputData(0, fetchCount, groupId)
                } else {
                    paginationInputData(0, 100)
                }
            } else {
                searchInputData
            }

            compositeDisposable.add(
                apiService.getTechnicianList(
                    inputData
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<TechniciansV3Data>() {
                        override fun onSuccess(technicianListResponse: TechniciansV3Data) {
                            isLoading = false
                            hasMoreRows = technicianListResponse.listInfo.hasMoreRows
                            if (technicianListResponse.technicians.isEmpty()) {
                                if (!isSearch) {
                                    requestApiState.postValue(
                                        PaginationNetworkState.empty(
                                            getApplication<AppDelegate>().getString(R.string.scp_mobile_general_time_entry_no_support_rep_under_selected_view)
                                        )
                                    )
                                } else {
                                    requestApiState.postValue(
                                        PaginationNetworkState.empty(
                                            getApplication<AppDelegate>().getString(R.string.scp_mobile_request_add_no_search_data_found)
                                        )
                                    )
                                }

                            } else {
                                requestApiState.postValue(PaginationNetworkState.LOADED)
                                technicianList.value = technicianListResponse.technicians
                            }
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            requestApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Picks up a request and, once the server confirms, reloads it through getRequestDetails,
     * whose success posts LOADED and the new details; until then the state stays at LOADING.
     */
    fun pickupRequest(requestId: String, searchInputData: String = "", isSearch: Boolean = false) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.pickupRequest(
                    requestId
                )
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableCompletableObserver() {
                        override fun onComplete() {
                            getRequestDetails(requestId)
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            requestApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Closes a request, then reloads it through getRequestDetails, as pickupRequest does.
     */
    fun closeRequest(requestId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.closeRequest(
                    requestId
                )
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableCompletableObserver() {
                        override fun onComplete() {
                            getRequestDetails(requestId)
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            requestApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Loads support groups: a first page of fetchCount, or the caller's search body when isSearch
     * is set. An empty reply posts an empty state chosen by isSearch and leaves groupList
     * unchanged.
     */
    fun getGroupsList(searchInputData: String = "", isSearch: Boolean = false) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            val inputData = if (!isSearch) {
                paginationInputData(0, fetchCount)
            } else {
                searchInputData
            }

            compositeDisposable.add(
                apiService.getGroupsList(
                    inputData
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<GroupsV3Data>() {
                        override fun onSuccess(groupListResponse: GroupsV3Data) {
                            isLoading = false
                            hasMoreRows = groupListResponse.listInfo.hasMoreRows
                            if (groupListResponse.groups.isEmpty()) {
                                if (!isSearch) {
                                    requestApiState.postValue(
                                        PaginationNetworkState.empty(
                                            getApplication<AppDelegate>().getString(R.string.scp_mobile_request_add_no_group_under_selected_view)
                                        )
                                    )
                                } else {
                                    requestApiState.postValue(
                                        PaginationNetworkState.empty(
                                            getApplication<AppDelegate>().getString(R.string.scp_mobile_request_add_no_search_data_found)
                                        )
                                    )
                                }

                            } else {
                                requestApiState.postValue(PaginationNetworkState.LOADED)
                                groupList.value = groupListResponse.groups
                            }
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )
        } else {
            requestApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Clears the container rather than disposing it, so later calls can still add subscriptions;
     * the two search pipelines from init end here as well and are not rebuilt.
     */
    fun clearDisposable() {
        compositeDisposable.clear()
    }

    /**
     * Loads the first fetchCount attachments of a request after a one-second delay; an empty reply
     * posts the empty state and keeps the previous attachmentList.
     */
    fun getAttachments(requestId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            val paginationInputData = getRequestAttachmentInputData(requestId, 0, fetchCount)
            compositeDisposable.add(
                apiService.getAttachments(
                    paginationInputData
                )
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<AttachmentListResponse>() {
                        override fun onSuccess(attachmentListResponse: AttachmentListResponse) {
                            isLoading = false
                            if (attachmentListResponse.attachments.isEmpty()) {
                                requestApiState.postValue(
                                    PaginationNetworkState.empty(
                                        getApplication<AppDelegate>().getString(R.string.scp_mobile_attachment_no_attachments_under_selected_view)
                                    )
                                )
                            } else {
                                requestApiState.postValue(PaginationNetworkState.LOADED)
                                attachmentList.value = attachmentListResponse.attachments
                            }

                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )

        } else {
            requestApiState.postValue(sendFailedNetworkState(false))

        }
    }

    /**
     * Deletes one attachment without posting a loading state. On failure deleteAttachment becomes
     * false and showApiResponseMessage true before handleError posts the error.
     */
    fun deleteAttachment(attachmentId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            compositeDisposable.add(
                apiService.deleteAttachment(
                    attachmentId
                )
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableCompletableObserver() {
                        override fun onComplete() {
                            isLoading = false
                            deleteAttachment.value = true
                        }

                        override fun onError(e: Throwable) {
                            isLoading = false
                            showApiResponseMessage = true
                            deleteAttachment.value = false
                            handleError(e)
                        }
                    })
            )
        } else {
            showApiResponseMessage = true
            requestApiState.postValue(sendFailedNetworkState(false))

        }
    }

    /**
     * Same as getAttachments, with the body built for a task's attachments.
     */
    fun getTaskAttachments(taskId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            val paginationInputData = taskAttachmentInputData(taskId, 0, fetchCount)
            compositeDisposable.add(
                apiService.getAttachments(
                    paginationInputData
                )
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<AttachmentListResponse>() {
                        override fun onSuccess(attachmentListResponse: AttachmentListResponse) {
                            isLoading = false
                            if (attachmentListResponse.attachments.isEmpty()) {
                                requestApiState.postValue(
                                    PaginationNetworkState.empty(
                                        getApplication<AppDelegate>().getString(R.string.scp_mobile_attachment_no_attachments_under_selected_view)
                                    )
                                )
                            } else {
                                requestApiState.postValue(PaginationNetworkState.LOADED)
                                attachmentList.value = attachmentListResponse.attachments
                            }

                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )

        } else {
            requestApiState.postValue(sendFailedNetworkState(false))

        }
    }

    /**
     * Same as getAttachments, with the body built for a solution's attachments.
     */
    fun getSolutionAttachments(solutionId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            val paginationInputData = getSolutionAttachmentInputData(solutionId, 0, fetchCount)
            compositeDisposable.add(
                apiService.getAttachments(
                    paginationInputData
                )
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<AttachmentListResponse>() {
                        override fun onSuccess(attachmentListResponse: AttachmentListResponse) {
                            isLoading = false
                            if (attachmentListResponse.attachments.isEmpty()) {
                                requestApiState.postValue(
                                    PaginationNetworkState.empty(
                                        getApplication<AppDelegate>().getString(R.string.scp_mobile_attachment_no_attachments_under_selected_view)
                                    )
                                )
                            } else {
                                requestApiState.postValue(PaginationNetworkState.LOADED)
                                attachmentList.value = attachmentListResponse.attachments
                            }

                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )

        } else {
            requestApiState.postValue(sendFailedNetworkState(false))

        }
    }

    /**
     * Adds a note. The reply goes to addNote, which getNote and editNote also write, so observers
     * see the note from whichever call finished last.
     */
    fun addNote(requestId: String, inputData: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.addNote(
                    requestId,
                    inputData
                )
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<NoteAddResponse>() {
                        override fun onSuccess(requestNoteResponse: NoteAddResponse) {
                            isLoading = false
                            requestApiState.postValue(PaginationNetworkState.LOADED)
                            this@RequestViewModel.addNote.value = requestNoteResponse

                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )

        } else {
            requestApiState.postValue(sendFailedNetworkState(false))

        }
    }

    /**
     * Reads one note of a request into addNote.
     */
    fun getNote(requestId: String, noteId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.getNote(
                    requestId,
                    noteId
                )
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<NoteAddResponse>() {
                        override fun onSuccess(noteAddResponse: NoteAddResponse) {
                            isLoading = false
                            requestApiState.postValue(PaginationNetworkState.LOADED)
                            addNote.value = noteAddResponse

                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )

        } else {
            requestApiState.postValue(sendFailedNetworkState(false))

        }
    }

    /**
     * Edits a note and publishes the saved note through addNote.
     */
    fun editNote(requestId: String, noteId: String, inputData: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            requestApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                apiService.editNote(
                    requestId,
                    noteId,
                    inputData
                )
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<NoteAddResponse>() {
                        override fun onSuccess(requestNoteResponse: NoteAddResponse) {
                            isLoading = false
                            requestApiState.postValue(PaginationNetworkState.LOADED)
                            this@RequestViewModel.addNote.value = requestNoteResponse

                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }
                    })
            )

        } else {
            requestApiState.postValue(sendFailedNetworkState(false))

        }
    }

    /**
     * Turns a failure into a requestApiState value and resets the shared paging flags. isLoading
     * is cleared, and if a load-more was running currentItemPosition goes back one page, e.g. from
     * 150 to 100. loadMore is cleared at the end, so one failure consumes a load-more.
     */
    private fun handleError(e: Throwable) {
        isLoading = false
        if (loadMore) {
            currentItemPosition -= fetchCount
        }
        // For HTTP errors the error body is parsed as ErrorResponse and the first message of its
        // first status is shown, as an error or, during a load-more, as loadMoreError; a blank
        // message shows the no-data text instead. The body is read once through string(); if
        // parsing throws, the HTTP exception's message is posted as an error.
        if (e is HttpException) {
            val responseBody = e.response()?.errorBody()
            responseBody?.let {
                try {
                    val errorResponse =
                        Gson().fromJson(responseBody.string(), ErrorResponse::class.java)
                    if (!errorResponse.responseStatus[0].messages[0].message.isNullOrEmpty()) {
                        if (!loadMore) {
                            requestApiState.postValue(
                                PaginationNetworkState.error(
                                    errorResponse.responseStatus[0].messages[0].message
                                )
                            )
                        } else {
                            requestApiState.postValue(
                                PaginationNetworkState.loadMoreError(
                                    errorResponse.responseStatus[0].messages[0].message
                                )
                            )
                        }
                    } else {
                        if (!loadMore) {
                            requestApiState.postValue(
                                PaginationNetworkState.empty(
                                    getApplication<AppDelegate>().getString(
                                        R.string.scp_mobile_general_no_data_under_selected_view
                                    )
                                )
                            )
                        } else {
                            requestApiState.postValue(
                                PaginationNetworkState.loadMoreError(
                                    getApplication<AppDelegate>().getString(
                                        R.string.scp_mobile_general_no_data_under_selected_view
                                    )
                                )
                            )
                        }
                    }
                } catch (exception: Exception) {
                    requestApiState.postValue(PaginationNetworkState.error(e.message()))
                }
            }
        } else {
            val message =
                e.message ?: getApplication<AppDelegate>().getString(R.string.scp_mobile_general_server_connection_failed)
            // Other failures use their own message, or the connection-failed text when there is
            // none. A message containing "failed to connect to", compared in lowercase, is
            // replaced by the localized connection-failed text and posted as a plain error whether
            // or not a load-more was running; any other message keeps its text and uses
            // loadMoreError during a load-more.
            if (message.lowercase(Locale.getDefault()).contains("failed to connect to")) {
                if (!loadMore) {
                    requestApiState.postValue(
                        PaginationNetworkState.error(
                            getApplication<AppDelegate>().getString(
                                R.string.scp_mobile_general_server_connection_failed
                            )
                        )
                    )
                } else {
                    requestApiState.postValue(
                        PaginationNetworkState.error(
                            getApplication<AppDelegate>().getString(
                                R.string.scp_mobile_general_server_connection_failed
                            )
                        )
                    )
                }
            } else {
                if (!loadMore) {
                    requestApiState.postValue(PaginationNetworkState.error(message))
                } else {
                    requestApiState.postValue(PaginationNetworkState.loadMoreError(message))
                }
            }
        }
        loadMore = false


    }

    /**
     * Created on first use from authManager.domain as it is at that moment; a later change of
     * domain does not reach this instance.
     */
    val apiService: ApiService by lazy {
        ApiService.Factory.create(
            authManager.domain
        )
    }

}
