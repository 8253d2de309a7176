/*
 * Loads a request's solution data from the server: a paged and searchable solution list, one
 * solution's details with its attachment count, and the request's resolution, which can also be
 * added. Each request checks the network, sets isLoading, and posts a PaginationNetworkState to
 * solutionApiState or resolutionApiState. It runs the RxJava Single on the io scheduler and
 * observes it on the main thread. A success handler then fills the data LiveData, and an error
 * handler turns the failure into an error, empty or load-more-error state. Paging is shared
 * through loadMore and currentItemPosition, which every list result resets or rolls back, and all
 * subscriptions go into compositeDisposable.
 */
package com.calvodex.supportcenterplus.solutions.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.ErrorResponse
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.attachment.model.AttachmentListResponse
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.solutions.model.RequestSolutionResponse
import com.calvodex.supportcenterplus.solutions.model.ResolutionAddResponse
import com.calvodex.supportcenterplus.solutions.model.ResolutionDetailsResponse
import com.calvodex.supportcenterplus.solutions.model.SolutionDetailsResponse
import com.calvodex.supportcenterplus.utils.SingleLiveEvent
import com.calvodex.supportcenterplus.utils.addResolutionInputData
import com.calvodex.supportcenterplus.utils.getSolutionAttachmentInputData
import com.calvodex.supportcenterplus.utils.solutionSearchInputData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import retrofit2.HttpException
import java.util.Locale
import java.util.concurrent.TimeUnit

class SolutionViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Lazy, so the domain is read on the first request, after authManager (declared further down)
     * has been set; an eager initializer here would run before authManager is assigned.
     */
    val apiService: ApiService by lazy { ApiService.Factory.create(authManager.domain) }

    /**
     * Set true when a request starts and false in every success and error handler.
     */
    var isLoading = false
    /**
     * Copied from listInfo on each successful list response, even when that response has no
     * solutions.
     */
    var hasMoreRows = false
    /**
     * When true, the next getSolutions posts LOADMORE and a successful page is appended to the
     * current list, while failures post loadMoreError and roll back currentItemPosition; every
     * list result resets it to false.
     */
    var loadMore = false
    /**
     * Sent with every list request; when non-null, solutionInputData ignores the search filter and
     * the search text.
     */
    var searchSolutionStatus: String? = null
    var resolutionDescription: String?=null

    /**
     * Assigned only in addResolution's success callback; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resolutionAddResponse: ResolutionAddResponse

    private var compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Page size for list and attachment requests, and the step by which currentItemPosition is
     * rolled back after a failed load-more.
     */
    val fetchCount = 50

    var check = true

    /**
     * Lowered by fetchCount when a load-more fails, for example from 100 back to 50, so the same
     * page is requested again.
     */
    var currentItemPosition = 0

    //CURRENTTAB
    var currentTab = 0
    /**
     * Holds the size of the attachment list fetched with the details; for example, 3 attachments
     * give "3". It stays empty until details load.
     */
    var attachmentCount:String = ""
    /**
     * Names the field searched: it is lowercased and sent as the field name, except that the topic
     * label is sent as "topic".
     */
    var searchFilterName: String = getString(R.string.scp_mobile_request_add_title)

    /**
     * The status filter shown above the solution list; starts on all solutions.
     */
    var solutionFilterName: String = getString(R.string.scp_mobile_solution_all_solutions)

    // 0 shows the list, 1 the search bar.
    var selectedChild = 0

    val showToastLiveEvent: SingleLiveEvent<String> = SingleLiveEvent()

    // API REQUEST AND RETURN OBJECT
    private val authManager: AuthManager = AppDelegate.appDelegate.authenticationManager

    /**
     * Shared by the list, search and details requests.
     */
    var solutionApiState: MutableLiveData<PaginationNetworkState> = MutableLiveData()
    /**
     * Shared by the get and add resolution requests.
     */
    var resolutionApiState: MutableLiveData<PaginationNetworkState> = MutableLiveData()
    /**
     * A new list is posted on every non-empty result; load-more pages are copied after the current
     * items rather than mutating them.
     */
    val requestSolutionList: MutableLiveData<List<RequestSolutionResponse.Solution>> = MutableLiveData()
    /**
     * Set only when the fetched resolution has content.
     */
    val requestResolution: SingleLiveEvent<ResolutionDetailsResponse> = SingleLiveEvent()
    private val solutionDetails: MutableLiveData<SolutionDetailsResponse> = MutableLiveData()

    private val solutionsPublishSubject = PublishSubject.create<String>()

    init {
        // Debounce collapses queries typed within 300 ms into the last one, and
        // distinctUntilChanged skips a repeated query. switchMapSingle drops a still-running
        // search when a newer query arrives, so older results cannot overwrite newer ones. Results
        // are handled inside the chain, so the subscriber has nothing to do.
        compositeDisposable.add(solutionsPublishSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .filter { isNetworkAvailable() }
            .switchMapSingle { searchQuery ->
                isLoading = true
                // A new query always starts from the first row.
                val inputDataString = solutionInputData(0, searchQuery)
                getSolutionResponse(inputDataString)
                    .map {
                        // Runs before observeOn, so it is not on the main thread on this path; the
                        // handlers publish through postValue.
                        onGetSolutionSuccess(it)
                    }
                    .onErrorReturn {
                        // Turning the error into a value keeps the subject's stream alive, so
                        // later queries still search.
                        onGetSolutionError(it)
                    }
            }
            .delay(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{

            })
    }

    fun getAuthManager()= authManager

    fun getSolutionDetails(): MutableLiveData<SolutionDetailsResponse> = solutionDetails

    /**
     * The status filter travels beside the input string rather than inside it.
     */
    private fun getSolutionResponse(inputDataString: String): Single<RequestSolutionResponse> {
        return apiService.getRequestSolutions(inputDataString, searchSolutionStatus)
     }

    // GET RESOLUTION
    fun getResolution(requestId : String)    {
        // When offline, posts a failed state without load-more and makes no request.
        if (isNetworkAvailable()){
            isLoading = true
            resolutionApiState.postValue(PaginationNetworkState.LOADING)

          compositeDisposable.add(
                apiService.getRequestResolution(requestId)
                 .delay(1, TimeUnit.SECONDS)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribeWith(object : DisposableSingleObserver<ResolutionDetailsResponse>() {
                     override fun onSuccess(t: ResolutionDetailsResponse) {
                         isLoading = false
                         // A resolution without content counts as empty, and requestResolution is
                         // left unchanged.
                         if (t.resolution.content==null){
                             resolutionApiState.postValue(PaginationNetworkState.empty((getApplication() as AppDelegate).getString(R.string.scp_mobile_solution_resolution_no_data_under_selected_view)))
                         } else {
                             resolutionApiState.postValue(PaginationNetworkState.LOADED)
                             // Setting value directly is allowed here because observeOn delivers
                             // on the main thread.
                             requestResolution.value = t
                         }
                     }

                     override fun onError(e: Throwable) {
                         handleResolutionError(e)
                     }
                 })
            )
        } else {
            resolutionApiState.postValue(sendFailedNetworkState(false))
        }
    }

     //ADD RESOLUTION
    fun addResolution(requestId: String, content: String)    {
        if (isNetworkAvailable()){
            isLoading = true
            // The typed content is wrapped into the request's input string by
            // addResolutionInputData.
            val inputDataString: String = addResolutionInputData(content)

            compositeDisposable.add(
                apiService.addRequestResolution(requestId, inputDataString)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<ResolutionAddResponse>() {
                        override fun onSuccess(t: ResolutionAddResponse) {
                            isLoading = false
                            // Stored before LOADED is posted, so an observer reacting to LOADED
                            // can read it.
                            resolutionAddResponse = t
                            resolutionApiState.postValue(PaginationNetworkState.LOADED)
                        }

                        override fun onError(e: Throwable) {
                            handleResolutionError(e)
                        }
                    })
            )
        } else {
            resolutionApiState.postValue(sendFailedNetworkState(false))
        }
    }


    //GETTING SEARCH RESULT
    fun getSearchSolution(searchText: String) {
        if (isNetworkAvailable()){
            // Checked here as well because the stream's own network filter would drop the query
            // silently without posting any state.
            solutionsPublishSubject.onNext(searchText)
        } else {
            solutionApiState.postValue(sendFailedNetworkState(false))
        }
    }

    //GETTING SOLUTION LIST
    fun getSolutions(startIndex: Int, searchText: String, showLoading: Boolean = true) {
        // LOADMORE takes priority over LOADING; with showLoading false and no load-more, no state
        // is posted until the result arrives.
        if (isNetworkAvailable()) {
            isLoading = true
            if (loadMore) {
                solutionApiState.postValue(PaginationNetworkState.LOADMORE)
            } else if (showLoading){
                solutionApiState.postValue(PaginationNetworkState.LOADING)
            }

            val inputDataString: String = solutionInputData(startIndex, searchText)

            compositeDisposable.add(getSolutionResponse(inputDataString).delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetSolutionSuccess, this::onGetSolutionError))
        } else {
            // Passing loadMore lets the state show the failure as a load-more failure; the
            // position is rolled back to retry the same page.
            solutionApiState.postValue(sendFailedNetworkState(loadMore))
            if (loadMore)
                currentItemPosition -= fetchCount
        }
    }

    private fun onGetSolutionSuccess(requestSolutionResponse: RequestSolutionResponse) {
        isLoading = false
        hasMoreRows = requestSolutionResponse.listInfo.hasMoreRows
        // A null or empty page posts the empty state and leaves the current list as it is, even
        // during load-more.
        if (requestSolutionResponse.solutions == null || requestSolutionResponse.solutions!!.isEmpty()) {
            solutionApiState.postValue(PaginationNetworkState.empty((getApplication() as AppDelegate).getString(R.string.scp_mobile_solution_solution_no_data_under_selected_view)))
        } else {
            val listSolution: MutableList<RequestSolutionResponse.Solution> = ArrayList()
            solutionApiState.postValue((PaginationNetworkState.LOADED))
            if (loadMore)
                // For example, 50 shown items plus a 50-item page post a 100-item list.
                requestSolutionList.value?.let { listSolution.addAll(it) }
            listSolution.addAll(requestSolutionResponse.solutions!!)
            requestSolutionList.postValue(listSolution)
        }
        loadMore = false
    }

    private fun onGetSolutionError(e: Throwable) {
        handleSolutionError(e)
    }

    /**
     * When a status filter is set, only the paging values are sent; otherwise the filter name and
     * search text are sent as well.
     */
    private fun solutionInputData(startIndex: Int, searchText: String): String {
        val inputDataString: String = when {
            searchSolutionStatus != null -> solutionSearchInputData(startIndex, fetchCount)
            // When the filter matches the topic label, the field sent is "topic" rather than the
            // lowercased label.
            searchFilterName.equals(getString(R.string.scp_mobile_solution_topic), ignoreCase = true) -> solutionSearchInputData(startIndex, fetchCount, "Topic".lowercase(Locale.ROOT), searchText)
            else -> solutionSearchInputData(startIndex, fetchCount, searchFilterName.lowercase(Locale.ROOT), searchText)
        }
        return inputDataString
    }

    //GETTING SOLUTION DETAILS
    fun getSolutionDetails(solutionId : String) {
        if (isNetworkAvailable()) {
            isLoading = true
            solutionApiState.postValue(PaginationNetworkState.LOADING)
            // Attachments are requested from row 0 with fetchCount rows, and attachmentCount is
            // the size of this one page.
            val inputDataString: String = getSolutionAttachmentInputData(solutionId, 0, fetchCount)
            // zip runs both requests and emits only when both succeed; if either fails, the error
            // handler runs and no details are set.
            compositeDisposable.add(
                Single.zip(apiService.getSolutionDetails(solutionId), apiService.getAttachments(inputDataString),
                    BiFunction { requestSolution: SolutionDetailsResponse, response: AttachmentListResponse ->
                        attachmentCount = response.attachments.size.toString()
                        requestSolution
                    }).delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<SolutionDetailsResponse>() {
                        override fun onSuccess(t: SolutionDetailsResponse) {
                            isLoading = false

                            solutionApiState.postValue(PaginationNetworkState.LOADED)

                            // Set directly because observeOn delivers this callback on the main
                            // thread.
                            solutionDetails.value = t
                        }

                        override fun onError(e: Throwable) {
                            handleSolutionError(e)
                        }
                    })
            )
        } else {
            solutionApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Maps a list or details failure onto solutionApiState, using load-more variants while a
     * load-more is pending.
     */
    private fun handleSolutionError(e: Throwable) {
        isLoading = false
        if (loadMore)
            // Undoes the page advance so the failed page is requested again.
            currentItemPosition -= fetchCount
        if (e is HttpException) {
            // An HTTP error without a body posts no state here; only isLoading, loadMore and the
            // position change.
            val body = e.response()?.errorBody()
            if (body != null) {
                try {
                    val obj = Gson().fromJson(body.string(), ErrorResponse::class.java)
                    // Reads only the first message of the first status; empty lists throw inside
                    // the try and end in the catch below.
                    if (obj.responseStatus[0].messages[0].message?.isNotEmpty() == true) {
                        if (!loadMore)
                            solutionApiState.postValue(PaginationNetworkState.error(obj.responseStatus[0].messages[0].message))
                        else
                            solutionApiState.postValue(PaginationNetworkState.loadMoreError(obj.responseStatus[0].messages[0].message))
                    } else{
                        if (!loadMore){
                            // A server error with a blank message is shown as "no data".
                            solutionApiState.postValue(PaginationNetworkState.empty((getApplication() as AppDelegate).getString(R.string.scp_mobile_general_no_data_under_selected_view)))
                        } else {
                            solutionApiState.postValue(PaginationNetworkState.loadMoreError((getApplication() as AppDelegate).getString(R.string.scp_mobile_general_no_data_under_selected_view)))
                        }
                    }
                } catch (exception: Exception) {
                    // When the body cannot be parsed, the HTTP status message is posted as a full
                    // error, even during load-more.
                    solutionApiState.postValue(PaginationNetworkState.error(e.message()))
                }
            }
        } else {
            // Any non-HTTP failure falls back to the connection-failed text when it has no
            // message.
            var errorMessage: String? = e.message
            if (errorMessage == null)
                errorMessage = (getApplication() as AppDelegate).getString(R.string.scp_mobile_general_server_connection_failed)
            // Case-insensitive check: a message such as "Failed to connect to host" is replaced by
            // the connection-failed text and always posted as a full error, not a load-more error.
            if (!errorMessage.lowercase(Locale.getDefault()).contains("failed to connect to")) {
                if (!loadMore)
                    solutionApiState.postValue(PaginationNetworkState.error(errorMessage))
                else
                    solutionApiState.postValue(PaginationNetworkState.loadMoreError(errorMessage))
            } else
                solutionApiState.postValue(PaginationNetworkState.error((getApplication() as AppDelegate).getString(R.string.scp_mobile_general_server_connection_failed)))
        }
        // Reset after every error, so the next getSolutions is a fresh load unless the caller sets
        // loadMore again.
        loadMore = false
    }

    /**
     * Same mapping as handleSolutionError, but onto resolutionApiState, with no load-more variants
     * and no position rollback.
     */
    private fun handleResolutionError(e: Throwable) {
        isLoading = false
        if (e is HttpException) {
            val body = e.response()?.errorBody()
            if (body != null) {
                try {
                    val obj = Gson().fromJson(body.string(), ErrorResponse::class.java)
                    if (obj.responseStatus[0].messages[0].message?.isNotEmpty() == true) {
                        resolutionApiState.postValue(PaginationNetworkState.error(obj.responseStatus[0].messages[0].message))
                    } else{
                        resolutionApiState.postValue(PaginationNetworkState.empty((getApplication() as AppDelegate).getString(R.string.scp_mobile_solution_resolution_no_data_under_selected_view)))
                    }
                } catch (exception: Exception) {
                    resolutionApiState.postValue(PaginationNetworkState.error(e.message()))
                }
            }
        } else {
            var errorMessage: String? = e.message
            if (errorMessage == null)
                errorMessage = (getApplication() as AppDelegate).getString(R.string.scp_mobile_general_server_connection_failed)
            if (!errorMessage.lowercase(Locale.getDefault()).contains("failed to connect to")) {
                resolutionApiState.postValue(PaginationNetworkState.error(errorMessage))
            } else
                resolutionApiState.postValue(PaginationNetworkState.error((getApplication() as AppDelegate).getString(R.string.scp_mobile_general_server_connection_failed)))
        }
    }
}
