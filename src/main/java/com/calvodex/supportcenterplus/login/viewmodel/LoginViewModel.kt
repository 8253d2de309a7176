/*
 * Drives the login screen: it checks a server address, signs the user in with a password or
 * through SAML, and fills an AD domain picker, all through ApiService calls run with RxJava on the
 * io scheduler and observed on the main thread. A typical run calls configurePort, which checks AD
 * login and then calls serverCheck; only a successful check stores the address in
 * authManager.domain, and later calls use that address. Screen state goes out as LiveData: input
 * errors go to loginFormState and domainFormState, and request outcomes go to domainResult and
 * loginResult as NetworkState values. domainList and adapter are shared by the domain-fetching
 * calls, and every subscription goes into compositeDisposable, which onCleared releases.
 */
package com.calvodex.supportcenterplus.login.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.AuthManager
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.apiservice.NetworkState
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.login.model.model.DomainFormState
import com.calvodex.supportcenterplus.login.model.model.LoginFormState
import com.calvodex.supportcenterplus.login.model.model.V3PostLoginPropertiesResponse
import com.calvodex.supportcenterplus.login.model.model.V3PropertiesResponse
import com.calvodex.supportcenterplus.login.model.remotemodel.LoginResponse
import com.calvodex.supportcenterplus.login.model.remotemodel.Technician
import com.calvodex.supportcenterplus.utils.AutoCompleteCustomAdapter
import com.calvodex.supportcenterplus.utils.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import javax.net.ssl.SSLHandshakeException

/**
 * The injected compositeDisposable is disposed in onCleared, so the same instance cannot hold new
 * work after this ViewModel is cleared.
 */
class LoginViewModel(application: Application, private val compositeDisposable: CompositeDisposable) :
    BaseViewModel(application) {

    /**
     * Set to true when serverCheck completes and to false when it fails, in both cases on the main
     * thread.
     */
    val serverCheckResult = MutableLiveData<Boolean>()

    private val _loginForm = MutableLiveData<LoginFormState>()
    val loginFormState: LiveData<LoginFormState> = _loginForm

    private val _domainForm = MutableLiveData<DomainFormState>()
    val domainFormState: LiveData<DomainFormState> = _domainForm

    /**
     * Holds the outcome of configurePort and serverCheck: LOADING when a request starts, then
     * LOADED or an error carrying a message.
     */
    private val _domainResult = SingleLiveEvent<NetworkState>()
    val domainResult: SingleLiveEvent<NetworkState> = _domainResult

    /**
     * Holds the outcome of authenticateUser and postLoginProperties, using the same LOADING,
     * LOADED or error sequence.
     */
    private val _loginResult = SingleLiveEvent<NetworkState>()
    val loginResult: SingleLiveEvent<NetworkState> = _loginResult

    /**
     * Shared login state. The domain and isAdEnabled written here are read back by login, by
     * getServerUrl and as the base address of later requests.
     */
    val authManager: AuthManager = AppDelegate.appDelegate.authenticationManager

    var selectedChild = 1

    private val sharedPreferences: SharedPreferences = application.getSharedPreferences(
        "scp_preference", Context.MODE_PRIVATE
    )

    /**
     * Starts as just the local-authentication entry at index 0, so a size of 1 means no AD domains
     * are loaded. getAdDomains inserts domains from index 1 onward, while showAllPublicDomains
     * replaces the whole list, dropping that entry.
     */
    var domainList: ArrayList<String> = arrayListOf()
    /**
     * Has no data until setData is called with domainList after a domain response.
     */
    val adapter = AutoCompleteCustomAdapter(application)

    init {
        domainList.add(0, application.getString(R.string.scp_mobile_login_local_authentication))
    }

    /**
     * Builds the client from the address passed in, not from authManager.domain, because that
     * address is only stored once this check succeeds.
     */
    fun serverCheck(domain: String) {
        compositeDisposable.add(
            ApiService.create(domain).serverCheck()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableCompletableObserver() {
                    override fun onComplete() {
                        authManager.domain = domain
                        _domainResult.value = NetworkState.LOADED
                        serverCheckResult.value = true
                    }

                    // Posts the incompatible-server message whatever the cause of the failure.
                    override fun onError(e: Throwable) {
                        serverCheckResult.value = false
                        _domainResult.postValue(
                            NetworkState.error(
                                getApplication<AppDelegate>().getString(R.string.scp_mobile_login_incompatible_server_message)
                            )
                        )
                    }
                })
        )
    }

    /**
     * Checks run in order and the first match wins. A blank username is reported before anything
     * else, and a blank domain is an error only when isAdEnabled is exactly true (a null value
     * skips the check). The password is not checked here.
     */
    fun login(username: String, password: String, domain: String) {
        when {
            username.isBlank() -> {
                _loginForm.value =
                    LoginFormState(usernameError = R.string.scp_mobile_login_invalid_username)
            }
            (domain.isBlank() && authManager.isAdEnabled == true) -> {
                _loginForm.value =
                    LoginFormState(domainError = R.string.scp_mobile_login_select_domain)
            }
            else -> {
                // Marks the form valid before sending the request, so the screen clears earlier
                // errors while the call runs.
                _loginForm.value = LoginFormState(isDataValid = true)
                authenticateUser(username, password, domain)
            }
        }
    }

    /**
     * The request goes to the server stored in authManager.domain. The domain argument is the
     * chosen AD domain, which is passed on to the login call.
     */
    private fun authenticateUser(username: String, password: String, domain: String) {
        // Posts LOADING before subscribing, so observers see it before the LOADED or error result.
        _loginResult.postValue(NetworkState.LOADING)
        compositeDisposable.add(
            ApiService.create(authManager.domain)
                .login(username, password, domain)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<LoginResponse>() {
                    override fun onSuccess(loginResponse: LoginResponse) {
                        // Only a status of "failed" or "failure", in any letter case, counts as a
                        // rejection. Any other value counts as success, including a missing
                        // status, because a null compared with equals(…, true) is false.
                        if (!(loginResponse.operation?.result?.status.equals(
                                "failed",
                                true
                            ) || loginResponse.operation?.result?.status.equals("failure", true))
                        ) {
                            // The !! operators here and below need portalId, technician,
                            // techniciankey, rolecode and buildnumber to be present; a missing one
                            // throws instead of posting a result.
                            authManager.defaultPortalId = loginResponse.operation?.details?.portalId!!
                            // Sets only the portal id; the other two portal details are set to
                            // empty strings.
                            authManager.setCurrentPortalDetails(
                                loginResponse.operation?.details?.portalId!!,
                                "",
                                ""
                            )
                            // A missing permissions block leaves both map flags false, not unset.
                            authManager.isMapSupportAvailable =
                                loginResponse.operation?.details?.permissions?.requests?.enableMaps
                                    ?: false
                            authManager.isMapEnabled =
                                loginResponse.operation?.details?.permissions?.maps?.enabled
                                    ?: false
                            // Only the currency symbol may be null here; the other four values are
                            // forced non-null.
                            authManager.loginUser(
                                loginResponse.operation?.details?.permissions?.technician!!,
                                loginResponse.operation?.details?.techniciankey!!,
                                loginResponse.operation?.result?.rolecode!!,
                                loginResponse.operation?.details?.buildnumber!!,
                                loginResponse.operation?.details?.baseCurrency?.symbol
                            )
                            _loginResult.postValue(NetworkState.LOADED)
                        } else {
                            AppDelegate.appDelegate
                            // The server's message is passed on as it is, even when it is null.
                            _loginResult.postValue(
                                NetworkState.error(
                                    loginResponse.operation?.result?.message
                                )
                            )
                        }
                    }

                    // The message is lowercased with the default locale before the match. For
                    // example, "Failed to connect to host:8080" matches and becomes the localized
                    // connection-failed text. Any other message is shown as it is, and the
                    // localized text is used only when the message is null.
                    override fun onError(e: Throwable) {
                        when {
                            e.message?.lowercase(Locale.getDefault())
                                ?.contains("failed to connect to") == true -> {
                                _loginResult.postValue(
                                    NetworkState.error(
                                        getApplication<AppDelegate>().getString(
                                            R.string.scp_mobile_general_server_connection_failed
                                        )
                                    )
                                )
                            }
                            else -> {
                                _loginResult.postValue(
                                    NetworkState.error(
                                        e.message
                                            ?: getApplication<AppDelegate>().getString(
                                                R.string.scp_mobile_general_server_connection_failed
                                            )
                                    )
                                )
                            }
                        }
                    }
                })
        )
    }

    /**
     * The SAML log-in page, posted when the server offers SAML log-in.
     */
    val samlUrl = SingleLiveEvent<String>()

    /**
     * Reads the server's login properties and posts samlUrl only when SAML is enabled. When SAML
     * is off or the call fails, only a log line is written, so observers receive nothing.
     */
    fun getServerProperties() {
        compositeDisposable.add(
            ApiService.create(authManager.domain).getServerProperties()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<V3PropertiesResponse>() {
                    override fun onSuccess(properties: V3PropertiesResponse) {
                        val samlAuth = properties.result.loginProps.authTypes.samlAuth
                        if (samlAuth.isEnabled) samlUrl.value = samlAuth.reqUrl
                    }

                    override fun onError(e: Throwable) {
                        Log.e("TAG", e.message, e)
                    }
                })
        )
    }

    /**
     * After a SAML login the token and role code come from the web page; the technician, portal
     * and build come from the server's post-login properties, read with that token.
     */
    fun postLoginProperties(authToken: String, roleCode: Int) {
        // Observers get LOADING at once, because loginUser below runs only after the properties
        // arrive.
        _loginResult.postValue(NetworkState.LOADING)
        compositeDisposable.add(
            ApiService.create(authManager.domain).getPostLoginProperties()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<V3PostLoginPropertiesResponse>() {
                    override fun onSuccess(response: V3PostLoginPropertiesResponse) {
                        val result = response.result
                        // The portal id is stored both as the default and as the current portal,
                        // with empty strings for the other portal details, as in authenticateUser.
                        authManager.defaultPortalId = result.portalId
                        authManager.setCurrentPortalDetails(result.portalId, "", "")
                        // isMapSupportAvailable is not updated on this path, so it keeps whatever
                        // value it had before.
                        authManager.isMapEnabled = result.map?.enabled ?: false
                        // The technician is built from the properties response. The token and role
                        // code come from the caller, and the role code is passed as its decimal
                        // string.
                        authManager.loginUser(
                            Technician(
                                technicianemail = result.emailId,
                                technicianname = result.name,
                                technicianid = result.id.toInt(),
                                techniciandept = result.department?.name
                            ),
                            authToken,
                            roleCode.toString(),
                            result.buildNumber,
                            result.baseCurrency.symbol
                        )
                        _loginResult.postValue(NetworkState.LOADED)
                    }

                    // Uses the raw error message, falling back to the localized connection-failed
                    // text; there is no special case for the "failed to connect to" wording here.
                    override fun onError(e: Throwable) {
                        _loginResult.postValue(
                            NetworkState.error(
                                e.message ?: getApplication<AppDelegate>().getString(R.string.scp_mobile_general_server_connection_failed)
                            )
                        )
                    }
                })
        )
    }

    /**
     * Runs the AD check, then serverCheck, against the same domain. The LOADING state is posted
     * only when validation passes and a request is made.
     */
    fun configurePort(domain: String) {
        // A blank domain only posts a form error: there is no request, no LOADING and no change to
        // domainResult.
        if (isValidDomainInfo(domain)) {
            _domainResult.postValue(NetworkState.LOADING)
            compositeDisposable.add(
                ApiService.create(domain.toString()).isAdLoginEnabled()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSingleObserver<Boolean>() {
                        override fun onSuccess(adLoginEnabled: Boolean) {
                            // Stores the AD flag and the address before serverCheck runs.
                            // serverCheck stores the address again only if it succeeds.
                            authManager.isAdEnabled = adLoginEnabled
                            authManager.domain = domain
                            // When AD is enabled, the list goes back to the local entry alone,
                            // which removes any domains loaded for an earlier server. When AD is
                            // off, the list and adapter are left as they were.
                            if (adLoginEnabled) {
                                domainList.clear()
                                domainList.add(
                                    0,
                                    getApplication<AppDelegate>().getString(R.string.scp_mobile_login_local_authentication)
                                )
                                adapter.setData(domainList)
                            }
                            // domainResult stays at LOADING until this check posts LOADED or its
                            // own error.
                            serverCheck(domain)
                        }

                        override fun onError(e: Throwable) {
                            // A TLS handshake failure is reported as a wrong-protocol message
                            // rather than as a connection failure.
                            if (e is SSLHandshakeException) {
                                _domainResult.postValue(
                                    NetworkState.error(
                                        getApplication<AppDelegate>().getString(R.string.scp_mobile_login_wrong_protocol)
                                    )
                                )
                            } else {
                                // A null message is replaced by the localized text before the
                                // lowercase "failed to connect to" match. A match posts the
                                // generic connection-failed text; otherwise the original message
                                // is posted, even if it is null.
                                when {
                                    (e.message ?: getApplication<AppDelegate>().getString(
                                        R.string.scp_mobile_general_server_connection_failed
                                    )).lowercase(Locale.getDefault())
                                        .contains("failed to connect to") -> {
                                        _domainResult.postValue(
                                            NetworkState.error(
                                                getApplication<AppDelegate>().getString(
                                                    R.string.scp_mobile_general_server_connection_failed
                                                )
                                            )
                                        )
                                    }
                                    else -> {
                                        _domainResult.postValue(NetworkState.error(e.message))
                                    }
                                }
                            }
                        }
                    })
            )
        }
    }

    /**
     * A valid domain updates loginFormState, not domainFormState, so an earlier domain error stays
     * in domainFormState.
     */
    private fun isValidDomainInfo(domain: String): Boolean {
        if (domain.isBlank()) {
            _domainForm.value =
                DomainFormState(domainError = R.string.scp_mobile_login_invalid_domain)
            return false
        } else {
            _loginForm.value = LoginFormState(isDataValid = true)
            return true
        }
    }

    /**
     * Runs on each edit of the fields. A blank username wins over a short password, and only when
     * both pass is the form marked valid.
     */
    fun loginDataChanged(username: String, password: String) {
        when {
            username.isBlank() -> {
                _loginForm.value =
                    LoginFormState(usernameError = R.string.scp_mobile_login_invalid_username)
            }
            !isPasswordValid(password) -> {
                _loginForm.value = LoginFormState(passwordError = R.string.scp_mobile_login_password_short)
            }
            else -> {
                _loginForm.value = LoginFormState(isDataValid = true)
            }
        }
    }

    /**
     * Returns the address last stored by serverCheck or configurePort.
     */
    fun getServerUrl(): String {
        val previousServerUrl =
            getApplication<AppDelegate>().getString(R.string.scp_mobile_params_url_default_server)
        return authManager.domain
    }

    /**
     * A password needs at least 4 characters: "abc" fails and "abcd" passes.
     */
    private fun isPasswordValid(password: String): Boolean {
        return password.length > 3
    }

    /**
     * clear() disposes the pending requests, and dispose() then makes the container dispose
     * anything added to it later.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
        compositeDisposable.dispose()
    }

    /**
     * The response is plain text: an empty string, "null", a "|"-separated list, a single domain
     * or "showAllDomains". Each form updates domainList differently.
     */
    fun getAdDomains(userName: String) {
        compositeDisposable.add(
            ApiService.create(authManager.domain).getAdDomains(userName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<String>() {
                    override fun onSuccess(adDomains: String) {
                        // An empty string leaves the list as it is. "null" resets it to the local
                        // entry alone, but only when more entries are present.
                        if (adDomains.equals("", true) || adDomains.equals("null", true)) {
                            if (adDomains.equals("null", true)) {
                                if (domainList.size > 1) {
                                    domainList.clear()
                                    domainList.add(
                                        0,
                                        getApplication<AppDelegate>().getString(R.string.scp_mobile_login_local_authentication)
                                    )
                                }
                            }
                        } else {
                            // Domains are added only while the list holds just the local entry, so
                            // repeated calls do not add duplicates.
                            if (domainList.size == 1) {
                                if (adDomains.contains("|")) {
                                    // dropLastWhile removes trailing empty parts, so "CORP|LAB|"
                                    // becomes CORP and LAB.
                                    val adDomainsSplit =
                                        adDomains.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                                            .toTypedArray()
                                    for (splitAdDomain in adDomainsSplit) {
                                        if (!splitAdDomain.equals(
                                                "Not in domain",
                                                true
                                            )
                                        ) {
                                            // Each domain is inserted at index 1, which reverses
                                            // the server's order: "CORP|LAB" gives [local, LAB,
                                            // CORP]. "Not in domain" is skipped in any letter
                                            // case.
                                            domainList.add(1, splitAdDomain)
                                        }
                                    }
                                } else {
                                    // isAdEnabled must be non-null here or !! throws.
                                    // "showAllDomains" starts a separate request that replaces the
                                    // list when it returns.
                                    if (authManager.isAdEnabled!! && adDomains.equals(
                                            "showAllDomains",
                                            true
                                        )
                                    ) {
                                        showAllPublicDomains()
                                    } else {
                                        if (!adDomains.equals("Not in domain", true)) {
                                            domainList.add(1, adDomains)
                                        }
                                    }
                                }
                            }
                        }
                        // Pushes the list on every successful response, even when it did not
                        // change. After showAllPublicDomains starts, the adapter is updated once
                        // now and again when that request returns.
                        adapter.setData(domainList)
                    }

                    override fun onError(e: Throwable) {
                        // A failed domain lookup is only logged; the list and adapter keep their
                        // current contents.
                        Log.e("TAG", e.message, e)
                    }
                })
        )
    }

    /**
     * Fetches the server's public domains and replaces domainList with them in server order,
     * without the local-authentication entry. For example, "A|B" gives [A, B].
     */
    private fun showAllPublicDomains() {
        compositeDisposable.add(
            ApiService.create(authManager.domain).showAllPublicDomains()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<String>() {
                    override fun onSuccess(publicDomains: String) {
                        if (!publicDomains.equals("null", true)) {
                            domainList.clear()
                            // A response without "|" is taken as a single domain and added as the
                            // only entry.
                            if (publicDomains.contains("|")) {
                                val adDomainsSplit =
                                    publicDomains.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                                        .toTypedArray()

                                for (publicDomain in adDomainsSplit) {
                                    domainList.add(publicDomain)
                                }
                            } else {
                                domainList.add(publicDomains)
                            }
                        } else {
                            if (publicDomains.equals("null", true)) {
                                // Resets to the local entry alone only when the list has more than
                                // that entry.
                                if (domainList.size > 1) {
                                    domainList.clear()
                                    domainList.add(
                                        0,
                                        getApplication<AppDelegate>().getString(R.string.scp_mobile_login_local_authentication)
                                    )
                                }
                            }
                        }
                        // The adapter is refreshed even when the list did not change.
                        adapter.setData(domainList)
                    }

                    // Errors are only logged, so the list keeps whatever showAllPublicDomains or
                    // getAdDomains left in it.
                    override fun onError(e: Throwable) {
                        Log.e("TAG", e.message, e)
                    }
                })
        )
    }
}
