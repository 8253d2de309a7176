/*
 * Drives the approvals screens: fetching the technician's pending approvals for the current
 * portal, approving or rejecting one, loading a request's approval levels and the approvals inside
 * each level, fetching the approval template and candidate approvers, and submitting a request for
 * approval. Each public method checks connectivity, posts LOADING to a state LiveData, and
 * subscribes to an ApiService Single on the IO scheduler with results handled on the main thread;
 * it then publishes data plus a LOADED, empty or error state. Offline, it posts a failed network
 * state and makes no request. All subscriptions go into one CompositeDisposable. The level flow
 * has a required order: getApprovalLevelList must fill approvalLevelDataListLiveData before
 * per-level results from getApprovalListFromLevel can be recorded, because those are matched into
 * that list by level id and announced through updateApprovalLevelSingleLiveEvent.
 */
package com.calvodex.supportcenterplus.approvals.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.approvals.model.ActionResponse
import com.calvodex.supportcenterplus.approvals.model.ApprovalData
import com.calvodex.supportcenterplus.approvals.model.ApprovalLevelData
import com.calvodex.supportcenterplus.approvals.model.ApprovalLevelListResponse
import com.calvodex.supportcenterplus.approvals.model.ApprovalListResponse
import com.calvodex.supportcenterplus.approvals.model.ApprovalTemplateResponse
import com.calvodex.supportcenterplus.approvals.model.ApproverListResponse
import com.calvodex.supportcenterplus.approvals.model.SubmitForApprovalResponse
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.utils.SCPV3ResponseStatus
import com.calvodex.supportcenterplus.utils.SingleLiveEvent
import com.calvodex.supportcenterplus.utils.getActionInputData
import com.calvodex.supportcenterplus.utils.getApproverListInputData
import com.calvodex.supportcenterplus.utils.getPendingApprovalsInputData
import com.calvodex.supportcenterplus.utils.paginationInputData
import com.calvodex.supportcenterplus.utils.submitForApprovalInputData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ApprovalsViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Supplies buildNumberValue and currentPortalId for the pending-list portal filter, and
     * technicianEmail for deciding which approvals the user may review.
     */
    val authManager: AuthManager = AppDelegate.appDelegate.authenticationManager

    /**
     * This variable holds the position of the selected item
     */
    var currentItemPosition: Int = 0

    var requestId: String? = null

    var approvalLevel: String? = null
    var approvalsId: String? = null

    var approvalKey: String? = null

    /**
     * Paging window passed to the input builders of getApprovalLevelList, getApprovalListFromLevel
     * and getApproverList; with the defaults each call asks for up to 100 rows from index 0, and
     * nothing in this class advances startIndex.
     */
    var startIndex: Int = 0
    var fetchCount: Int = 100

    var isLoading = false
    var isRefresh = false

    /**
     * This [apiService] instance utilized to perform API request for approvals
     */
    val apiService: ApiService by lazy {
        // Built on first access with the domain the auth manager holds at that moment; the lazy
        // delegate keeps that instance for every later call.
        ApiService.getClient(AppDelegate.appDelegate.authenticationManager.domain).create(ApiService::class.java)
    }

    /**
     * These [SingleLiveEvent] instances utilized to update the approve/reject call result
     */
    var approveRequest = SingleLiveEvent<ActionResponse>()
    var rejectRequest = SingleLiveEvent<ActionResponse>()

    /**
     * [MutableLiveData] instances utilized to update the network call result
     * With [PaginationNetworkState] values
     */
    var approvalApiState = MutableLiveData<PaginationNetworkState>()

    /**
     * [MutableLiveData] instances utilized to update the network call result for approve/reject action call
     * With [PaginationNetworkState] values
     */
    var actionApiState = MutableLiveData<PaginationNetworkState>()

    //region mutable live data for pending approvals
    /**
     * Constant [MutableLiveData] instances holds the pending approval response list
     */
    val pendingApprovalList = MutableLiveData<List<ApprovalListResponse.Approvals>>()

    //endregion

    //region variables to handle request approvals

    /**
     * Instance of [CompositeDisposable] which holds the subscriptions of the network calls
     */
    private var compositeDisposable = CompositeDisposable()

    var multiSelectItems: ArrayList<ApprovalListResponse.Approvals.Approver>? = null

    /**
     * Below live data instances updated with the response of the API call for fetching specific requests approvals
     * also update the network state
     */
    val approvalLevelListApiState = MutableLiveData<PaginationNetworkState>()

    /**
     * addApprovalApiState is written only by submitForApproval and approverApiState only by
     * getApproverList, so each reflects just that one call.
     */
    val addApprovalApiState = MutableLiveData<PaginationNetworkState>()
    val approverApiState = MutableLiveData<PaginationNetworkState>()

    /**
     * Set only when the server returns at least one approver; an empty or missing result leaves
     * the previous value in place.
     */
    val approverList = MutableLiveData<List<ApprovalListResponse.Approvals.Approver>>()
    val approvalTemplate = MutableLiveData<ApprovalTemplateResponse>()

    /**
     * One ApprovalLevelData per level from getApprovalLevelList; later per-level updates change
     * these entries in place rather than setting a new list, so observers of this LiveData are not
     * notified of them.
     */
    val approvalLevelDataListLiveData = MutableLiveData<List<ApprovalLevelData>>()
    /**
     * Emits the id of the level whose approval list or state just changed, letting the UI refresh
     * that single level.
     */
    val updateApprovalLevelSingleLiveEvent = SingleLiveEvent<String>()

    var multiSelectItemsLiveData = MutableLiveData<ArrayList<ApprovalListResponse.Approvals.Approver>>()
    //endregion

    var requestStatus = ""

    /**
     * This method makes the HTTP call to fetch the pending approval list
     */
    fun getApprovalList() {

        if (isNetworkAvailable()) {
            isLoading = true
            // A fresh list on every call, so approvals from an earlier fetch are never merged into
            // this one.
            val portalPendingApprovalList = ArrayList<ApprovalListResponse.Approvals>()

            approvalApiState.postValue(PaginationNetworkState.LOADING)

            val inputData: String = getPendingApprovalsInputData()

            compositeDisposable.add(
                apiService.getPendingApprovalList(inputData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<ApprovalListResponse>() {
                        override fun onSuccess(pendingApprovalListResponse: ApprovalListResponse) {
                            isLoading = false
                            // A response with no approvals posts the no-pending message and leaves
                            // pendingApprovalList holding its earlier value.
                            if (pendingApprovalListResponse.approvals.isEmpty())
                                approvalApiState.postValue(
                                    PaginationNetworkState.empty(
                                        getApplication<AppDelegate>().getString(R.string.scp_mobile_approvals_no_pending_approvals_found_message)
                                    )
                                )
                            else {
                                // Newer builds carry the portal id on the approval itself
                                pendingApprovalListResponse.approvals.forEach {
                                    // The build number is compared as a number. At or above
                                    // that build the portal id is read from the approval, otherwise
                                    // from the approval level's request, and only approvals
                                    // matching the current portal are kept.
                                    if ((if (authManager.buildNumberValue >= 14105L) it.portalId else it.approvalLevel.request.portalId) == authManager.currentPortalId.toString())
                                        portalPendingApprovalList.add(it)
                                }
                                // Covers responses whose approvals all belong to other portals:
                                // for example 3 returned and none matching the current portal id
                                // gives the same no-pending message as an empty response.
                                if (portalPendingApprovalList.isEmpty())
                                    approvalApiState.postValue(
                                        PaginationNetworkState.empty(
                                            getApplication<AppDelegate>().getString(R.string.scp_mobile_approvals_no_pending_approvals_found_message)
                                        )
                                    )
                                else {
                                    // Set synchronously on the main thread before LOADED is
                                    // posted, so an observer reacting to LOADED already finds the
                                    // filtered list in place.
                                    pendingApprovalList.value = portalPendingApprovalList
                                    approvalApiState.postValue(PaginationNetworkState.LOADED)
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            isLoading = false
                            // The message and flag pair from getError is handed to updateError
                            // together with the state LiveData it should update.
                            val errorPair = getError(e)
                            updateError(approvalApiState, errorPair.first, errorPair.second)
                        }
                    })
            )
        } else
            approvalApiState.postValue(sendFailedNetworkState(false))
    }

    /**
     * This method makes the HTTP call for approve the selected request then posts the call result
     * @param requestId approving request's id
     * @param approvalLevel approval level id of approving request
     * @param approvalsId approvals id of particular approving request
     * @param comment comment for approve action
     */
    fun approveRequest(requestId: String, approvalLevel: String, approvalsId: String, comment: String) {

        if (isNetworkAvailable()) {
            isLoading = true
            actionApiState.postValue(PaginationNetworkState.LOADING)

            // Only the comment goes into the request body; the request, level and approval ids are
            // passed to the endpoint as separate arguments.
            val inputData: String = getActionInputData(comment)

            compositeDisposable.add(
                apiService.approveRequest(requestId, approvalLevel, approvalsId, inputData)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<ActionResponse>() {
                        override fun onSuccess(actionResponse: ActionResponse) {
                            isLoading = false
                            // Published before the state is decided, so observers of
                            // approveRequest receive the raw response even when the server reports
                            // a failure.
                            approveRequest.value = actionResponse
                            // Success depends only on the first responseStatus entry: either its
                            // first message's type or its status equal to "Success", ignoring
                            // case, is enough. For example, status "failed" with a first message
                            // type of "SUCCESS" still posts LOADED. Otherwise the first message's
                            // text becomes the error, and that text is null when messages is null.
                            if (actionResponse.responseStatus[0].messages?.get(0)?.type.equals("Success", true) ||
                                actionResponse.responseStatus[0].status.equals("Success", true)
                            )
                                actionApiState.postValue(PaginationNetworkState.LOADED)
                            else
                                actionApiState.postValue(PaginationNetworkState.error(actionResponse.responseStatus[0].messages?.get(0)?.message))
                        }

                        override fun onError(e: Throwable) {
                            isLoading = false
                            val errorPair = getError(e)
                            updateError(actionApiState, errorPair.first, errorPair.second)
                        }
                    })
            )
        } else
            actionApiState.postValue(sendFailedNetworkState(false))
    }

    /**
     * This method makes the HTTP call for reject the selected request then posts the call result
     * @param requestId rejecting request's id
     * @param approvalLevel approval level id of rejecting request
     * @param approvalsId approvals id of particular rejecting request
     * @param comment comment for reject action
     */
    fun rejectRequest(requestId: String, approvalLevel: String, approvalsId: String, comment: String) {

        // Mirrors approveRequest except that it calls the reject endpoint and publishes to
        // rejectRequest; the success test and the posted states are the same.
        if (isNetworkAvailable()) {
            isLoading = true
            actionApiState.postValue(PaginationNetworkState.LOADING)

            val inputData: String = getActionInputData(comment)

            compositeDisposable.add(
                apiService.rejectRequest(requestId, approvalLevel, approvalsId, inputData)
                    .delay(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<ActionResponse>() {
                        override fun onSuccess(actionResponse: ActionResponse) {
                            isLoading = false
                            rejectRequest.value = actionResponse
                            if (actionResponse.responseStatus[0].messages?.get(0)?.type.equals("Success", true) ||
                                actionResponse.responseStatus[0].status.equals("Success", true)
                            )
                                actionApiState.postValue(PaginationNetworkState.LOADED)
                            else
                                actionApiState.postValue(PaginationNetworkState.error(actionResponse.responseStatus[0].messages?.get(0)?.message))
                        }

                        override fun onError(e: Throwable) {
                            isLoading = false
                            val errorPair = getError(e)
                            updateError(actionApiState, errorPair.first, errorPair.second)
                        }
                    })
            )
        } else
            actionApiState.postValue(sendFailedNetworkState(false))
    }

    //region methods for handling request approval levels

    fun getApprovalLevelList(requestId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            approvalLevelListApiState.postValue(PaginationNetworkState.LOADING)

            // Uses the shared paging window, so a caller that changes startIndex or fetchCount
            // before this call also changes what the next level and approver fetches ask for.
            val inputData: String = paginationInputData(startIndex, fetchCount)

            compositeDisposable.add(
                apiService.getApprovalLevelList(requestId, inputData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<ApprovalLevelListResponse>() {
                        override fun onSuccess(approvalLevelListResponse: ApprovalLevelListResponse) {
                            isLoading = false

                            // Set before the empty check and before the first level's approvals
                            // are requested, because updateApprovalListNetworkState looks the
                            // level up by id in this list. If it were set later, the first level's
                            // LOADING update would find no entry and be dropped.
                            approvalLevelDataListLiveData.value = approvalLevelListResponse.approvalLevelsList.map { ApprovalLevelData(it) }

                            if (approvalLevelListResponse.approvalLevelsList.isEmpty())
                                approvalLevelListApiState.postValue(PaginationNetworkState.empty(getApplication<AppDelegate>().getString(R.string.scp_mobile_approvals_no_approvals_found_message)))
                            else {
                                // Only the first level's approvals are fetched here. With levels
                                // L1, L2 and L3, only L1 gets a list; the others stay empty until
                                // getApprovalListFromLevel is called for them. The first level's
                                // status name is passed so that approvals under an already
                                // approved level get no review rights.
                                getApprovalListFromLevel(
                                    requestId,
                                    approvalLevelListResponse.approvalLevelsList[0].id,
                                    approvalLevelListResponse.approvalLevelsList[0].status.name!!,
                                )
                                // Posted right after the first level's fetch starts, so it does
                                // not wait for that level's approvals; their outcome arrives
                                // separately through updateApprovalLevelSingleLiveEvent.
                                approvalLevelListApiState.postValue(PaginationNetworkState.LOADED)
                            }
                        }

                        override fun onError(e: Throwable) {
                            isLoading = false
                            val errorPair = getError(e)
                            updateError(approvalLevelListApiState, errorPair.first, errorPair.second)
                        }
                    })
            )
        } else
            approvalLevelListApiState.postValue(sendFailedNetworkState(false))
    }

    /**
     * Writes every outcome into the matching level's entry through updateApprovalListNetworkState
     * instead of a shared state LiveData. LOADING is written before the connectivity check, so
     * even the offline state ends up on that level.
     */
    fun getApprovalListFromLevel(requestId: String, approvalLevel: String, approvalLevelStatus: String) {
        updateApprovalListNetworkState(approvalLevel, PaginationNetworkState.LOADING)
        if (isNetworkAvailable()) {
            isLoading = true

            val inputData: String = paginationInputData(startIndex, fetchCount)
            compositeDisposable.add(
                apiService.getApprovalList(requestId, approvalLevel, inputData)
                    .flatMap {
                        // The mapping runs before observeOn switches to the main thread, and it
                        // reads requestStatus as it stands at that moment.
                        val approvalData: List<ApprovalData> = getApprovalUiData(it.approvals, approvalLevelStatus)
                        Single.just(approvalData)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<List<ApprovalData>>() {
                        override fun onSuccess(it: List<ApprovalData>) {
                            // An empty mapped list becomes an empty state with the no-approvals
                            // message; any non-empty list is stored with the level under LOADED.
                            val state = if (it.isEmpty()) PaginationNetworkState.empty(getString(R.string.scp_mobile_approvals_no_approvals_found_message)) else PaginationNetworkState.LOADED
                            updateApprovalListNetworkState(approvalLevel, state, it)
                        }

                        override fun onError(e: Throwable) {
                            val errorPair = getError(e)
                            // When getError sets its second value, the level gets a logout state
                            // carrying the message; otherwise it gets an ordinary error state.
                            val state = if (errorPair.second) {
                                PaginationNetworkState.logout(errorPair.first)
                            } else {
                                PaginationNetworkState.error(errorPair.first)
                            }
                            updateApprovalListNetworkState(approvalLevel, state)
                        }
                    })
            )
        } else {
            updateApprovalListNetworkState(approvalLevel, sendFailedNetworkState(false))
        }
    }

    /**
     * Marks each approval with whether the signed-in technician may act on it. The approver's
     * email must equal the technician's, the approval must be "Pending Approval", its level must
     * not be "Approved", and requestStatus must be neither "Cancelled" nor "Closed"; all text
     * comparisons ignore case. Example: a pending approval assigned to this technician under an
     * open request is allowed, while the same approval with requestStatus "closed" is not.
     */
    private fun getApprovalUiData(
        approvalList: List<ApprovalListResponse.Approvals>,
        approvalLevelStatus: String
    ): List<ApprovalData> {
        val list = arrayListOf<ApprovalData>()
        approvalList.forEach {
            val isAllowedToReviewAction = it.approver.emailId == authManager.technicianEmail &&
                it.status.name.equals("Pending Approval", true) &&
                !approvalLevelStatus.equals("Approved", true) &&
                !requestStatus.equals("Cancelled", true) &&
                !requestStatus.equals("Closed", true)
            // Each input approval yields exactly one output in the same order, so the output size
            // always equals the server's list size.
            list.add(ApprovalData(it, isAllowedToReviewAction))
        }
        return list
    }

    private fun updateApprovalListNetworkState(
        approvalLevelId: String, networkState: PaginationNetworkState,
        approvalList: List<ApprovalData>? = null
    ) {
        // The ArrayList copy holds the same ApprovalLevelData references as the LiveData, so the
        // changes below alter the LiveData's contents without setting it again.
        val oldList = ArrayList(approvalLevelDataListLiveData.value ?: listOf())
        val index = oldList.indexOfFirst { it.approvalLevel.id == approvalLevelId }
        // An unknown id or an empty level list gives index -1, and then nothing is changed and no
        // event is emitted.
        if (index > -1) {
            val approvalLevelData = oldList[index]
            approvalLevelData.approvalListNetworkState = networkState
            // Clearing first means every state replaces the list: LOADING, error and empty states
            // leave the level with no approvals, and only a successful load fills it.
            approvalLevelData.approvalList.clear()
            approvalLevelData.approvalList.addAll(approvalList ?: listOf())
            // setValue must run on the main thread; the Rx callbacks reach here after
            // observeOn(mainThread).
            updateApprovalLevelSingleLiveEvent.value = approvalLevelId
        }
    }

    /**
     * Shares approvalApiState with getApprovalList, so both report LOADING, LOADED and errors
     * through the same LiveData.
     */
    fun getApprovalTemplate(requestId: String) {

        if (isNetworkAvailable()) {
            approvalApiState.postValue(PaginationNetworkState.LOADING)

            compositeDisposable.add(
                apiService.getApprovalTemplate(requestId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<ApprovalTemplateResponse>() {
                        override fun onSuccess(approvalTemplateResponse: ApprovalTemplateResponse) {
                            // The whole template response is stored unchanged, and LOADED follows
                            // it through postValue.
                            approvalTemplate.value = approvalTemplateResponse
                            approvalApiState.postValue(PaginationNetworkState.LOADED)
                        }

                        override fun onError(e: Throwable) {
                            isLoading = false
                            val errorPair = getError(e)
                            updateError(approvalApiState, errorPair.first, errorPair.second)
                        }
                    })
            )
        } else
            approvalApiState.postValue(sendFailedNetworkState(false))
    }


    fun getApproverList(requestId: String, searchValue: String? = null) {
        if (isNetworkAvailable()) {
            isLoading = true
            approverApiState.postValue(PaginationNetworkState.LOADING)

            // searchValue goes to the input builder along with the paging window; it defaults to
            // null when the caller gives no search text.
            val inputData: String = getApproverListInputData(startIndex, fetchCount, searchValue)

            compositeDisposable.add(
                apiService.getApproverList(requestId, inputData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<ApproverListResponse>() {
                        override fun onSuccess(approverListResponse: ApproverListResponse) {
                            isLoading = false

                            // isNullOrEmpty treats a missing approvers field and an empty one
                            // alike: both post the no-approvers message and leave approverList
                            // unchanged.
                            if (approverListResponse.approvers.isNullOrEmpty())
                                approverApiState.postValue(PaginationNetworkState.empty(getApplication<AppDelegate>().getString(R.string.scp_mobile_approvals_no_approvers_found_message)))
                            else {
                                approverList.value = approverListResponse.approvers ?: listOf()

                                approverApiState.postValue(PaginationNetworkState.LOADED)
                            }
                        }

                        override fun onError(e: Throwable) {
                            isLoading = false
                            val errorPair = getError(e)
                            updateError(approverApiState, errorPair.first, errorPair.second)
                        }
                    })
            )
        } else
            approverApiState.postValue(sendFailedNetworkState(false))
    }

    /**
     * Packs the chosen approvers, title and description into one input string for the request. The
     * response body is not read; only LOADED or the error reaches addApprovalApiState.
     */
    fun submitForApproval(
        requestId: String,
        approverList: ArrayList<ApprovalListResponse.Approvals.Approver>?,
        title: String,
        description: String
    ) {
        if (isNetworkAvailable()) {
            addApprovalApiState.postValue(PaginationNetworkState.LOADING)

            val inputData: String =
                submitForApprovalInputData(approverList, title, description)

            compositeDisposable.add(
                apiService.submitForApproval(requestId, inputData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<SubmitForApprovalResponse>() {
                        override fun onSuccess(submitForApprovalResponse: SubmitForApprovalResponse) {
                            addApprovalApiState.postValue(PaginationNetworkState.LOADED)
                        }

                        override fun onError(e: Throwable) {
                            isLoading = false
                            val errorPair = getError(e)
                            updateError(addApprovalApiState, errorPair.first, errorPair.second)
                        }
                    })
            )
        } else
            addApprovalApiState.postValue(sendFailedNetworkState(false))
    }
    //endregion
}
