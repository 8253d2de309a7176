/*
 * Loads a paged list of accounts, a debounced search over that list, and account details from
 * ApiService, and reports progress and results through LiveData. List requests from getAccounts
 * and from the search stream in init both go through getAccountsListResponse. Their results are
 * merged by onGetAccountListSuccess, and failures go to handleError. These paths share the mutable
 * fields currentItemPosition, isLoading, loadMore and isRefresh: a call's handler reads whatever
 * values were set last, so one request can see another request's flags. getAccountDetails posts a
 * single response object, while getAccountDetail combines the detail and meta-info requests into
 * (display name, value) rows.
 */
package com.calvodex.supportcenterplus.accounts.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.accounts.model.AccountDetailsMetaInfoResponse
import com.calvodex.supportcenterplus.accounts.model.AccountDetailsResponse
import com.calvodex.supportcenterplus.accounts.model.AccountsListResponse
import com.calvodex.supportcenterplus.accounts.unused.AccountDetailResponse
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.ErrorResponse
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.utils.paginationSortInputData
import com.calvodex.supportcenterplus.utils.searchSortInputData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import retrofit2.HttpException

class AccountsViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Holds every subscription this view model starts, including the search stream built in init.
     */
    private var compositeDisposable =
        CompositeDisposable()

    val authManager: AuthManager = AppDelegate.appDelegate.authenticationManager
    /**
     * Lazy, so the service is built on first use with whatever domain authManager holds at that
     * moment.
     */
    val apiService: ApiService by lazy {
        ApiService.create(authManager.domain)
    }

    /**
     * Page size, used both as the request count and as the step by which currentItemPosition is
     * rolled back when a load-more fails.
     */
    val fetchCount = 50

    /**
     * Offset of the page to request. It is reduced by fetchCount after a failed load-more, so a
     * position of 100 goes back to 50 and the same page can be requested again.
     */
    var currentItemPosition = 0
    var isLoading = false
    /**
     * Read by handleError to decide whether to roll back currentItemPosition and post
     * loadMoreError instead of error or empty; it is reset to false after every success or error.
     */
    var loadMore = false
    var hasMoreRows = false
    /**
     * When true, onGetAccountListSuccess replaces the current list instead of appending to it.
     */
    var isRefresh = false
    /**
     * A single state stream shared by the list, search and detail requests, so observers cannot
     * tell which request a state belongs to.
     */
    var accountApiState = MutableLiveData<PaginationNetworkState>()
    val accountList = MutableLiveData<List<AccountsListResponse.Account>>()
    /**
     * Receives raw search text from updateAccountSearchQuery. The stream in init turns it into
     * requests.
     */
    private val accountPublishSubject: PublishSubject<String> = PublishSubject.create()
    val accountDetails = MutableLiveData<AccountDetailResponse>()

    /**
     * Rows built by getAccountDetail, in the order the detail response lists its keys.
     */
    val accountDetailsList = MutableLiveData<ArrayList<Pair<String, String>>>()

    init {
        // Only the last query typed within 300 ms goes through, and a query equal to the previous
        // one is dropped. Queries arriving while offline are filtered out. switchMapSingle drops
        // the result of a search still running when a newer query arrives.
        compositeDisposable.add(accountPublishSubject.debounce(300, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .filter { isNetworkAvailable() }
            .switchMapSingle { query ->
                isLoading = true
                // An offset of 0 means a first page, so the full LOADING state is shown instead of
                // the load-more indicator.
                if (currentItemPosition == 0)
                    accountApiState.postValue(PaginationNetworkState.LOADING)
                else
                    accountApiState.postValue(PaginationNetworkState.LOADMORE)
                // Passes true for isRefresh so that search results replace the list instead of
                // being appended to it.
                getAccountsListResponse(
                    searchSortInputData(
                        currentItemPosition,
                        fetchCount,
                        "name",
                        query as String
                    ), true
                ).map {
                    // In a lambda, this is the view model, so this takes the same lock as
                    // getAccounts. isRefresh is set again here because another request may have
                    // changed the shared flag while this one was running.
                    synchronized(this) {
                        isRefresh = true
                        onGetAccountListSuccess(it)
                    }
                }
                    .onErrorReturn {
                        // Turns the error into a posted state and a Unit result, so a failed
                        // search does not end the search stream.
                        onGetAccountListError(it)
                    }
            }.delay(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {}
        )
    }

    /**
     * Sets the shared isRefresh field as soon as the Single is built, not when the request runs,
     * so a later call can overwrite it before this result arrives.
     */
    private fun getAccountsListResponse(
        inputData: String,
        isRefresh: Boolean
    ): Single<AccountsListResponse> {
        this.isRefresh = isRefresh
        return apiService.getAccounts(inputData)
    }


    /**
     * Requests fetchCount rows starting at startIndex. isLoadMore picks the LOADMORE or LOADING
     * state and controls rollback on failure.
     */
    fun getAccounts(
        startIndex: Int,
        isLoadMore: Boolean, searchValue: String = "", isRefresh: Boolean
    ) {
        if (isNetworkAvailable()) {
            isLoading = true
            if (isLoadMore)
                accountApiState.postValue(PaginationNetworkState.LOADMORE)
            else
                accountApiState.postValue(PaginationNetworkState.LOADING)
            // Stored so that handleError, which has no parameters for this, knows a failure
            // belongs to a load-more.
            loadMore = isLoadMore
            val inputData = paginationSortInputData(startIndex, fetchCount)
            compositeDisposable.add(
                getAccountsListResponse(inputData, isRefresh).delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            synchronized(this) {
                                // Restores this call's own isRefresh value, because the shared
                                // field may have been changed by a search or another page request.
                                this.isRefresh = isRefresh
                                onGetAccountListSuccess(it)
                            }
                        },
                        ::onGetAccountListError
                    )
            )
        } else {
            // Offline: the failure state depends on isLoadMore. A load-more also undoes one page
            // step on currentItemPosition.
            accountApiState.postValue(sendFailedNetworkState(isLoadMore))
            if (isLoadMore)
                currentItemPosition -= fetchCount
        }
    }

    /**
     * If a page has rows, they are appended to a copy of the current list, or replace it when
     * isRefresh is set. For example, 50 existing rows plus 50 new rows post 100 rows, while a
     * refresh posts only the 50 new ones.
     */
    private fun onGetAccountListSuccess(accountsListResponse: AccountsListResponse) {
        isLoading = false
        hasMoreRows = accountsListResponse.listInfo.hasMoreRows
        // An empty page posts the empty state and leaves the previously shown list unchanged.
        if (accountsListResponse.accounts.isEmpty()) {
            accountApiState.postValue(PaginationNetworkState.empty(getApplication<AppDelegate>().getString(R.string.scp_mobile_accounts_account_no_data_under_selected_view)))
        } else {
            val list = arrayListOf<AccountsListResponse.Account>()
            accountApiState.postValue(PaginationNetworkState.LOADED)
            // Copies into a new ArrayList instead of changing the list LiveData already holds, so
            // observers get a distinct object.
            accountList.value?.let {
                list.addAll(it)
            }
            if (isRefresh) {
                list.clear()
            }
            list.addAll(accountsListResponse.accounts)
            accountList.postValue(list)
        }
        // Resets the flags after every success, so the next response appends unless a call sets
        // isRefresh again.
        isRefresh = false
        loadMore = false
    }

    /**
     * Clears isRefresh so a failed refresh cannot make the next success wipe the list.
     */
    private fun onGetAccountListError(e: Throwable) {
        isRefresh = false
        handleError(e)
    }

    /**
     * While offline, nothing reaches the subject and a failure state is posted right away; the
     * filter in init repeats the network check after the debounce.
     */
    fun updateAccountSearchQuery(query: String) {
        if (isNetworkAvailable()) {
            accountPublishSubject.onNext(query)
        } else {
            accountApiState.postValue(sendFailedNetworkState(false))
        }
    }

    /**
     * Fetches one account and publishes the whole response object; errors go to the shared
     * handleError.
     */
    fun getAccountDetails(accountId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            accountApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(apiService.getAccountDetails(accountId).delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<AccountDetailResponse>() {
                    override fun onSuccess(accountResponse: AccountDetailResponse) {
                        isLoading = false
                        accountApiState.postValue(PaginationNetworkState.LOADED)
                        // setValue is allowed here because observeOn moves delivery to the main
                        // thread.
                        accountDetails.value = accountResponse
                    }

                    override fun onError(e: Throwable) {
                        handleError(e)
                    }

                }))
        } else
            accountApiState.postValue(sendFailedNetworkState(false))
    }

    /**
     * Shared Gson that turns JsonElement trees into maps while the detail rows are being built.
     */
    val gson: Gson = GsonBuilder().serializeNulls().create()

    /**
     * Both requests must succeed for the zip to emit; an error in either one goes to onError. The
     * combiner first fills keysList and valuesList in parallel, then maps each key to a display
     * name, and finally pairs the two lists by index.
     */
    fun getAccountDetail(accountId: String) {
        if (isNetworkAvailable()) {
            isLoading = true
            accountApiState.postValue(PaginationNetworkState.LOADING)
            compositeDisposable.add(
                Single.zip(
                    apiService.getAccountDetail(
                        accountId,
                        AppDelegate.appDelegate.authenticationManager.currentPortalId
                    ),
                    apiService.getAccountDetailMetaInfo(accountId),
                    // Builds (display name, value) pairs for the standard and the custom (udf) fields
                    { accountDetailsResponse, metaInfoResponse ->
                        val keysList = arrayListOf<String>()
                        val valuesList = arrayListOf<String>()

                        // Skips the udf container and the key "id". Every other key needs an
                        // object entry in metaInfo.fields, or the cast throws and the zip ends in
                        // handleError.
                        accountDetailsResponse.account.keys.forEach { eachKey ->
                            if (eachKey.contains("accountudf_fields").not() && eachKey != "Id".lowercase()) {
                                keysList.add(eachKey)
                                valuesList.add(
                                    getAccountDetailValues(
                                        metaInfoResponse.metaInfo.fields[eachKey] as JsonObject,
                                        accountDetailsResponse.account[eachKey]
                                    )
                                )
                            } else if (eachKey.contains("accountudf_fields")) {
                                // Splits the udf object into its own keys. Each custom value is
                                // formatted with the metadata found under accountudf_fields, then
                                // fields, then the custom key.
                                val listMap = gson.fromJson<HashMap<String, JsonElement>>(
                                    accountDetailsResponse.account[eachKey],
                                    object : TypeToken<HashMap<String, JsonElement>>() {}.type
                                )
                                listMap.keys.forEach { eachCustomKey ->
                                    keysList.add(eachCustomKey)

                                    // Reparses the same nested metadata for each custom key, so
                                    // the number of parses grows with the number of custom fields.
                                    valuesList.add(
                                        getAccountDetailValues(
                                            gson.fromJson<HashMap<String, JsonElement>>(
                                                (gson.fromJson<HashMap<String, JsonElement>>(
                                                    (metaInfoResponse.metaInfo.fields["accountudf_fields"] as JsonElement),
                                                    object : TypeToken<HashMap<String, JsonElement>>() {}.type
                                                )[
                                                        "fields"] as JsonElement),
                                                object : TypeToken<HashMap<String, JsonElement>>() {}.type
                                            ).let { fieldsHashMap ->
                                                fieldsHashMap[eachCustomKey]
                                            } as JsonObject,
                                            listMap[eachCustomKey]
                                        )
                                    )
                                }
                            }
                        }

                        // Second pass over keysList, in the same order. Standard keys are looked
                        // up directly in metaInfo.fields, and the remaining keys under
                        // accountudf_fields.fields. display_name is used when present, and the raw
                        // key otherwise.
                        val finalFieldsList = arrayListOf<String>()
                        val finalCustomFields = if (metaInfoResponse.metaInfo.fields.containsKey("accountudf_fields")) metaInfoResponse.metaInfo.fields.getValue("accountudf_fields") as JsonElement else null
                        keysList.forEach { eachKey ->
                            if (metaInfoResponse.metaInfo.fields.keys.contains(eachKey)) {
                                val metaInfoValue = metaInfoResponse.metaInfo.fields.getValue(eachKey)
                                val metaInfoHashMap =
                                    gson.fromJson<HashMap<String, JsonElement>>(
                                        metaInfoValue,
                                        object :
                                            TypeToken<HashMap<String, JsonElement>>() {}.type
                                    )
                                if (metaInfoHashMap.containsKey("display_name")) {
                                    val displayName =
                                        metaInfoHashMap["display_name"] as JsonElement
                                    finalFieldsList.add(displayName.asString)
                                } else {
                                    finalFieldsList.add(eachKey)
                                }
                            } else {
                               // A custom key whose metadata is not found under fields adds no
                               // name to finalFieldsList.
                               gson.fromJson<HashMap<String, JsonElement>>(finalCustomFields, object : TypeToken<HashMap<String, JsonElement>>(){}.type)["fields"]?.let { jsonElement ->
                                   val customFieldsHashMapList = gson.fromJson<HashMap<String, JsonElement>>(jsonElement, object : TypeToken<HashMap<String, JsonElement>>(){}.type)
                                   if (customFieldsHashMapList.keys.contains(eachKey)) {
                                       customFieldsHashMapList[eachKey]?.let { fieldName ->
                                           val fieldNameHashMap = gson.fromJson<HashMap<String, JsonElement>>(fieldName, object : TypeToken<HashMap<String, JsonElement>>(){}.type)
                                           if (fieldNameHashMap.containsKey("display_name")) {
                                               val displayName =
                                                   fieldNameHashMap["display_name"] as JsonElement
                                               finalFieldsList.add(displayName.asString)
                                           } else {
                                               finalFieldsList.add(eachKey)
                                           }
                                       }
                                   }
                               }
                            }
                        }
                        // Pairs names and values by position. For example, names ["Name", "Phone"]
                        // and values ["Acme", "Not assigned"] give [("Name", "Acme"), ("Phone",
                        // "Not assigned")].
                        val finalList = arrayListOf<Pair<String, String>>().apply {
                            finalFieldsList.forEachIndexed { index, s ->
                                add(Pair(s, valuesList[index]))
                            }
                        }
                        finalList
                    }
                ).delay(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object :
                        DisposableSingleObserver<ArrayList<Pair<String, String>>>() {
                        // Publishes the rows before posting LOADED, so observers of the state can
                        // read accountDetailsList.
                        override fun onSuccess(dataSetList: ArrayList<Pair<String, String>>) {
                            isLoading = false
                            accountDetailsList.value = dataSetList
                            accountApiState.postValue(PaginationNetworkState.LOADED)
                        }

                        override fun onError(e: Throwable) {
                            handleError(e)
                        }

                    })
            )
        } else
            accountApiState.postValue(sendFailedNetworkState(false))
    }

    /**
     * Formats a value by the metadata "type". For lookup it uses the nested "name", for datetime
     * the nested "display_value", and for string, long and double the raw string. A JSON null, a
     * missing type or any other type gives the localized "not assigned" text.
     */
    private fun getAccountDetailValues(
        metaInfoFieldsObject: JsonObject,
        element: JsonElement?
    ): String {
        return when (if (metaInfoFieldsObject.has("type")) metaInfoFieldsObject["type"].asString else "") {
            "lookup" -> {
                if (element !is JsonNull)
                    element!!.asJsonObject["name"].asString
                else getApplication<AppDelegate>().getString(R.string.scp_mobile_general_not_assigned)
            }

            "string", "long", "double" -> {
                if (element !is JsonNull)
                    element!!.asString
                else getApplication<AppDelegate>().getString(R.string.scp_mobile_general_not_assigned)
            }

            "datetime" -> {
                if (element !is JsonNull)
                    element!!.asJsonObject["display_value"].asString
                else getApplication<AppDelegate>().getString(R.string.scp_mobile_general_not_assigned)
            }

            else -> {
                getApplication<AppDelegate>().getString(R.string.scp_mobile_general_not_assigned)
            }
        }
    }

    /**
     * Clears isLoading, rolls back the offset for a load-more, and posts a state that depends on
     * the error kind and on loadMore, then resets loadMore.
     */
    private fun handleError(e: Throwable) {
        isLoading = false
        if (loadMore)
            currentItemPosition -= fetchCount
        // For HTTP errors the body is parsed as ErrorResponse, and only the first message of the
        // first status is used.
        if (e is HttpException) {
            val response = e.response()
            // When the response has no error body, no state is posted, so the last posted state
            // remains.
            response?.errorBody()?.let { error ->
                try {
                    val errorResponse =
                        Gson().fromJson(error.string(), ErrorResponse::class.java)
                    // An empty server message is shown as the "no data" text: as loadMoreError
                    // during a load-more, otherwise as the empty state.
                    if (errorResponse.responseStatus[0].messages[0].message.isNullOrEmpty()) {
                        if (loadMore)
                            accountApiState.postValue(
                                PaginationNetworkState.loadMoreError(
                                    getApplication<AppDelegate>().getString(
                                        R.string.scp_mobile_accounts_account_no_data_under_selected_view
                                    )
                                )
                            )
                        else
                            accountApiState.postValue(
                                PaginationNetworkState.empty(
                                    getApplication<AppDelegate>().getString(
                                        R.string.scp_mobile_accounts_account_no_data_under_selected_view
                                    )
                                )
                            )
                    } else {
                        if (loadMore)
                            accountApiState.postValue(
                                PaginationNetworkState.loadMoreError(
                                    errorResponse.responseStatus[0].messages[0].message
                                )
                            )
                        else
                            accountApiState.postValue(
                                PaginationNetworkState.error(
                                    errorResponse.responseStatus[0].messages[0].message
                                )
                            )
                    }
                } catch (ex: Exception) {
                    // A body that cannot be parsed, or a status or message list that is empty,
                    // lands here and posts the HTTP status message as a plain error, even during a
                    // load-more.
                    accountApiState.postValue(
                        PaginationNetworkState.error(
                            e.message()
                        )
                    )
                }
            }
        } else {
            // Non-HTTP errors use the exception message, or the localized connection-failed text
            // when the message is null.
            val errorMessage =
                e.message ?: getApplication<AppDelegate>().getString(R.string.scp_mobile_general_server_connection_failed)
            // Messages containing "failed to connect to", checked case-insensitively, are replaced
            // by the localized connection-failed text and always posted as a full error.
            if (errorMessage.lowercase().contains("failed to connect to")
                    .not()
            ) {
                if (loadMore) accountApiState.postValue(
                    PaginationNetworkState.loadMoreError(
                        errorMessage
                    )
                )
                else accountApiState.postValue(
                    PaginationNetworkState.error(
                        errorMessage
                    )
                )
            } else {
                accountApiState.postValue(
                    PaginationNetworkState.error(
                        getApplication<AppDelegate>().getString(R.string.scp_mobile_general_server_connection_failed)
                    )
                )
            }
        }
        // Reset last, because every branch above reads loadMore.
        loadMore = false
    }
}
