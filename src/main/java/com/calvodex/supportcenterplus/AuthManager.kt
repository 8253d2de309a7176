/*
 * Holds the signed-in session: server account, technician identity, current portal, request sort
 * and filter choices, feature flags and per-role permissions, each kept both in memory and in
 * ScpPreferenceManager. Most mutable values pair a private backing field with a public setter that
 * writes the preference and then the field, so the two copies stay equal. The init block loads
 * every backing field straight from preferences, bypassing those setters, so construction writes
 * nothing back. loginUser, setAccServerDetails, setCurrentPortalDetails and setCurrentRequestSort
 * store related values together; logoutUser blanks them, clears the store, then writes back only
 * the server domain and UI mode.
 */
package com.calvodex.supportcenterplus

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.util.Log

import com.calvodex.supportcenterplus.dashboard.model.PortalSettingsResponse
import com.calvodex.supportcenterplus.login.model.remotemodel.Technician
import com.calvodex.supportcenterplus.preference.ScpPreferenceManager

/**
 * The context is used for the device id, string resources and the default domain; the preference
 * store itself is the shared ScpPreferenceManager.INSTANCE, not something derived from this
 * context.
 */
class AuthManager(val context: Context) {

    /**
     * Each AuthManager caches its own copies of the stored values, so a write made through one
     * instance reaches another only where that other re-reads the store, as the domain getter
     * does.
     */
    private val scpPreferenceManager = ScpPreferenceManager.INSTANCE

    //Default Account details
    lateinit var accountServer: String
        private set

    lateinit var serviceName: String
        private set

    //Current Technician Details
    lateinit var userAuthToken: String

    /**
     * Holds -1 until getAllValues loads the stored id, and goes back to -1 on logout without a
     * preference write, since clearAll follows.
     */
    private var _defaultPortalId: Int = -1

    var defaultPortalId: Int
        get() {
            return _defaultPortalId
        }
        set(value) {
            scpPreferenceManager.defaultPortalId = value
            _defaultPortalId = value
        }

    /**
     * Changed only by setCurrentPortalDetails, which also stores it, and by logoutUser, which
     * resets it to -1.
     */
    var currentPortalId: Int = -1
        private set


    lateinit var currentPortalName: String
        private set


    /**
     * A String rather than a Boolean, holding whatever setAccServerDetails was given; the JvmName
     * keeps Java callers on getIsSaml().
     */
    @get:JvmName("getIsSaml")
    lateinit var isSaml: String
        private set

    private var _isLoggedIn: Boolean = false

    var isLoggedIn: Boolean
        get() = _isLoggedIn
        /**
         * Private, so only loginUser and logoutUser change the flag, and each change is written to
         * the preference before the field.
         */
        private set(value) {
            scpPreferenceManager.isLoggedIn = value
            _isLoggedIn = value
        }


    lateinit var buildNumber: String
        private set

    /** The build number read as a number, for comparing builds; 0 when it is not one. */
    val buildNumberValue: Long get() = buildNumber.toLongOrNull() ?: 0L

    lateinit var currencySymbol: String
        private set

    lateinit var technicianName: String
        private set
    lateinit var technicianEmail: String
        private set

    /**
     * Starts at 0 before loading, but logoutUser sets -1, so the logged-out value differs from the
     * unloaded default.
     */
    var technicianId: Int = 0
        private set

    /**
     * The app's version, sent with every call in the mobile-app-version header.
     */
    val mobileAppVersion: String
        get() = getVersionName()

    /**
     * The server's password-encryption key; empty while the server has given none.
     */
    var publicKey: String = ""

    lateinit var technicianType: String
        private set

    lateinit var technicianDept: String
        private set

    //Preference
    private var _isMapSupportAvailable: Boolean = false
    /**
     * This flag and the three below share one pattern: the JvmName pair gives Java callers
     * getIsX/setIsX, and the setter stores the value before caching it.
     */
    @get:JvmName("getIsMapSupportAvailable")
    @set:JvmName("setIsMapSupportAvailable")
    var isMapSupportAvailable: Boolean
        get() = _isMapSupportAvailable
        set(value) {
            scpPreferenceManager.isMapSupportAvailable = value
            _isMapSupportAvailable = value
        }


    private var _isMapEnabled: Boolean = false
    @get:JvmName("getIsMapEnabled")
    @set:JvmName("setIsMapEnabled")
    var isMapEnabled: Boolean
        get() = _isMapEnabled
        set(value) {
            scpPreferenceManager.isMapEnabled = value
            _isMapEnabled = value
        }


    private var _isTrackingEnabled: Boolean = false
    @get:JvmName("getIsTrackingEnabled")
    @set:JvmName("setIsTrackingEnabled")
    var isTrackingEnabled: Boolean
        get() = _isTrackingEnabled
        set(value) {
            scpPreferenceManager.isTrackingEnabled = value
            _isTrackingEnabled = value
        }


    private var _isAdEnabled: Boolean = false
    @get:JvmName("getIsAdEnabled")
    @set:JvmName("setIsAdEnabled")
    var isAdEnabled: Boolean
        get() = _isAdEnabled
        set(value) {
            scpPreferenceManager.isAdEnabled = value
            _isAdEnabled = value
        }

    private var _userRoleCode: String = ""
    var userRoleCode: String
        get() = _userRoleCode
        set(value) {
            scpPreferenceManager.userRoleCode = value
            _userRoleCode = value
        }


    private var _currentFilterId: String = ""
    var currentFilterId: String
        get() = _currentFilterId
        set(value) {
            scpPreferenceManager.currentFilterId = value
            _currentFilterId = value
        }


    private var _currentTaskFilterId: String = ""
    var currentTaskFilterId: String
        get() = _currentTaskFilterId
        set(value) {
            scpPreferenceManager.currentTaskFilterId = value
            _currentTaskFilterId = value
        }

    /**
     * Built once in getAllValues from the app name, version and device fields, and blanked on
     * logout; nothing shown here rebuilds it after logout.
     */
    lateinit var headerInfo: String
        private set

    // Chooses the client-identity header pair sent to the server.
    var v3HeaderSupported: Boolean = false

    // The device's id, sent as device_id/device-uid.
    @SuppressLint("HardwareIds")
    val uniqueId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""


    //Default Portal
    lateinit var defaultPortalDisplayName: String
        private set

    //Current Portal

    lateinit var currentPortalDisplayName: String
        private set

    lateinit var currentRequestSort: String
        private set

    @get:JvmName("getCurrentRequestSortOrder")
    var currentRequestSortOrderAsc: Boolean? = null
        private set

    /**
     * 3 is only the value seen before getAllValues replaces it with the stored mode.
     */
    private var _uiMode: Int = 3

    var uiMode: Int
        get() = _uiMode
        set(value) {
            scpPreferenceManager.uiMode = value
            _uiMode = value
        }

    private var _domain: String? = null
    var domain: String
        get() {
            // The getter re-reads the stored domain on every call and caches it in _domain; an
            // empty stored value yields the default server string resource, e.g. stored "" gives
            // that resource's text.
            val defaultDomain = context.getString(R.string.scp_mobile_params_url_default_server)
            _domain = scpPreferenceManager.serverDomain
            if (_domain == "") {
                _domain = defaultDomain
            }
            return _domain!!
        }
        set(value) {
            scpPreferenceManager.serverDomain = value
            _domain = value
        }

    //Permissions
    private var _createRequest = false

    /**
     * Permission flags all start false, load from preferences in getAllValues, and
     * resetPermissions sets each back to false through its setter, which also stores false.
     */
    var createRequest: Boolean
        get() = _createRequest
        set(value) {
            scpPreferenceManager.createRequest = value
            _createRequest = value
        }

    private var _deleteRequest = false
    var deleteRequest: Boolean
        get() = _deleteRequest
        set(value) {
            scpPreferenceManager.deleteRequest = value
            _deleteRequest = value
        }

    private var _modifyRequest = false
    var modifyRequest: Boolean
        get() = _modifyRequest
        set(value) {
            scpPreferenceManager.modifyRequest = value
            _modifyRequest = value
        }

    private var _closeRequest = false
    var closeRequest: Boolean
        get() = _closeRequest
        set(value) {
            scpPreferenceManager.closeRequest = value
            _closeRequest = value
        }

    private var _assignPickup = false
    var assignPickup: Boolean
        get() = _assignPickup
        set(value) {
            scpPreferenceManager.assignPickupRequest = value
            _assignPickup = value
        }

    // The "AssigningTechnician" role (PortalsViewModel.updatePermissions) sets assignPickup.
    fun canAssigningTechnician(): Boolean = assignPickup

    // Editing a request's resolution is part of modifying the request ("ModifyRequests" role).
    fun canModifyResolution(): Boolean = modifyRequest

    // The request form always asks the server for its field and form rules; a server with none
    // returns an empty list.
    fun isFafrEnabled(): Boolean = true

    // Role names of the logged-in user in the current portal, as the portal switch reports them;
    // the form rules' role criteria are matched against them.
    var loggedInUserRolesList: List<String> = listOf()

    private var _editDeleteTimeEntry = false
    var editDeleteTimeEntry: Boolean
        get() = _editDeleteTimeEntry
        set(value) {
            scpPreferenceManager.editDeleteTimeEntry = value
            _editDeleteTimeEntry = value
        }

    private var _addRequestTasks = false
    var addRequestTasks: Boolean
        get() = _addRequestTasks
        set(value) {
            scpPreferenceManager.addRequestTasks = value
            _addRequestTasks = value
        }

    private var _deleteRequestTasks = false
    var deleteRequestTasks: Boolean
        get() = _deleteRequestTasks
        set(value) {
            scpPreferenceManager.deleteRequestTasks = value
            _deleteRequestTasks = value
        }


    private var _closeComment = false
    var closeComment: Boolean
        get() = _closeComment
        set(value) {
            scpPreferenceManager.closeComment = value
            _closeComment = value
        }

    private var _statusChangeComment = false
    var statusChangeComment: Boolean
        get() = _statusChangeComment
        set(value) {
            scpPreferenceManager.statusChangeComment = value
            _statusChangeComment = value
        }

    private var _isSignOff = false
    @get:JvmName("getIsSignOff")
    @set:JvmName("setIsSignOff")
    var isSignOff: Boolean
        get() = _isSignOff
        set(value) {
            scpPreferenceManager.signOff = value
            _isSignOff = value
        }

    private var _accountBasedProduct = false
    var accountBasedProduct: Boolean
        get() = _accountBasedProduct
        set(value) {
            scpPreferenceManager.accountBasedProduct = value
            _accountBasedProduct = value
        }

    // Keeps the portal's self-service settings that a request form reply carries, as the
    // dashboard does on load.
    fun updateSspSettings(selfServicePortalSetting: PortalSettingsResponse.SelfServicePortalSetting) {
        // Only these two self-service values are kept; both go through their setters, so they are
        // stored as well.
        isSignOff = selfServicePortalSetting.isSignOffEnabled
        accountBasedProduct = selfServicePortalSetting.accountBasedProduct
    }

    /**
     * Builds the path prefix from the current portal's name, e.g. name "hd" gives "/app/hd/";
     * after logout the name is "", giving "/app//".
     */
    fun getPortalName(): String {
        return "/app/${currentPortalName}/"
    }

    /**
     * Runs after every property initializer above it, so each lateinit field is set before any
     * caller can read it.
     */
    init {
        getAllValues()
    }

    /**
     * Assigns backing fields directly instead of calling the public setters, so loading does not
     * write each value back to the preference it came from.
     */
    private fun getAllValues() {
        _defaultPortalId = scpPreferenceManager.defaultPortalId
        currentPortalId = scpPreferenceManager.currentPortalId
        currentPortalName = scpPreferenceManager.currentPortalName
        currentPortalDisplayName = scpPreferenceManager.currentPortalDisplayName
        defaultPortalDisplayName = scpPreferenceManager.defaultPortalDisplayName


        _domain = scpPreferenceManager.serverDomain
        _isMapSupportAvailable = scpPreferenceManager.isMapSupportAvailable
        _isMapEnabled = scpPreferenceManager.isMapEnabled
        _isTrackingEnabled = scpPreferenceManager.isTrackingEnabled
        _isAdEnabled = scpPreferenceManager.isAdEnabled
        accountServer = scpPreferenceManager.accountServer
        serviceName = scpPreferenceManager.serviceName
        isSaml = scpPreferenceManager.isSaml
        _isLoggedIn = scpPreferenceManager.isLoggedIn
        userAuthToken = scpPreferenceManager.userAuthToken
        _userRoleCode = scpPreferenceManager.userRoleCode
        buildNumber = scpPreferenceManager.buildNumber
        currencySymbol = scpPreferenceManager.currencySymbol

        technicianName = scpPreferenceManager.technicianName
        technicianEmail = scpPreferenceManager.technicianEmail
        technicianId = scpPreferenceManager.technicianId
        technicianType = scpPreferenceManager.technicianType
        technicianDept = scpPreferenceManager.technicianDept

        // Example: app name "App", version "5.2", Android release "13", SDK 33, maker "Maker",
        // model "Model" gives "App/5.2 (Android 13; Maker/Model/33/5.2)".
        val headerModelInfo =
            "${Build.MANUFACTURER}/${Build.MODEL}/${Build.VERSION.SDK_INT}/${getVersionName()}"
        headerInfo =
            context.getString(R.string.scp_mobile_general_app_name) + "/${getVersionName()} (Android ${Build.VERSION.RELEASE}; $headerModelInfo)"
        _currentFilterId = scpPreferenceManager.currentFilterId
        currentRequestSort = scpPreferenceManager.currentRequestSort
        currentRequestSortOrderAsc = scpPreferenceManager.currentRequestSortOrderAsc
        _currentTaskFilterId = scpPreferenceManager.currentTaskFilterId
        _uiMode = scpPreferenceManager.uiMode

        _createRequest = scpPreferenceManager.createRequest
        _deleteRequest = scpPreferenceManager.deleteRequest
        _modifyRequest = scpPreferenceManager.modifyRequest
        _closeRequest = scpPreferenceManager.closeRequest
        _assignPickup = scpPreferenceManager.assignPickupRequest
        _editDeleteTimeEntry = scpPreferenceManager.editDeleteTimeEntry
        _addRequestTasks = scpPreferenceManager.addRequestTasks
        _deleteRequestTasks = scpPreferenceManager.deleteRequestTasks
        _closeComment = scpPreferenceManager.closeComment
        _statusChangeComment = scpPreferenceManager.statusChangeComment

        _isSignOff = scpPreferenceManager.signOff
        _accountBasedProduct = scpPreferenceManager.accountBasedProduct
    }

    /**
     * Looks up the package through AppDelegate.appDelegate rather than the context given to this
     * class; it runs on each mobileAppVersion read and twice while headerInfo is built.
     */
    private fun getVersionName(): String {
        var packageManager: PackageInfo?
        try {
            packageManager = AppDelegate.appDelegate
                .packageManager
                .getPackageInfo(AppDelegate.appDelegate.packageName, 0)

        } catch (e: PackageManager.NameNotFoundException) {
            // A failed lookup is logged and the method falls back to the fixed "1.0".
            packageManager = null

            Log.e(this.javaClass.name, e.message, e)
        }

        return if (packageManager != null) {
            packageManager.versionName
        } else {
            "1.0"
        }
    }

    /**
     * Blanks the in-memory session, mostly through backing fields since the store is cleared
     * afterwards anyway, then clears the store and restores the two values kept across logout.
     */
    fun logoutUser() {
        _defaultPortalId = -1
        currentPortalId = -1
        currentPortalName = ""
        currentPortalDisplayName = ""
        defaultPortalDisplayName = ""
        _isMapSupportAvailable = false
        _isMapEnabled = false
        _isTrackingEnabled = false
        _isAdEnabled = false
        accountServer = ""
        serviceName = ""
        isSaml = ""
        // Uses the setter, so false is also written to the store just before clearAll runs.
        isLoggedIn = false
        userAuthToken = ""
        _userRoleCode = ""
        buildNumber = ""
        currencySymbol = ""

        technicianName = ""
        technicianEmail = ""
        technicianId = -1
        technicianType = ""
        technicianDept = ""

        headerInfo = ""
        _currentFilterId = ""
        // Sort is reset to "id" with ascending false only in memory; clearAll below removes the
        // stored sort values.
        currentRequestSort = "id"
        currentRequestSortOrderAsc = false
        _currentTaskFilterId = ""

        // resetPermissions writes false into each permission preference through the setters;
        // clearAll then empties the whole store.
        resetPermissions()
        scpPreferenceManager.clearAll()
        // Keep the server domain and UI mode across logout
        domain = _domain!!
        // The self-assignment runs the setter, so the cached mode is written back into the cleared
        // store.
        uiMode = uiMode

    }

    /**
     * Writes the three preferences first and then the fields; all three change together, so name,
     * display name and id always describe the same portal.
     */
    fun setCurrentPortalDetails(id: Int, displayName: String, name: String) {
        scpPreferenceManager.currentPortalDisplayName = displayName
        scpPreferenceManager.currentPortalName = name
        scpPreferenceManager.currentPortalId = id
        currentPortalId = id
        currentPortalName = name
        currentPortalDisplayName = displayName
    }

    /**
     * Fields are set before their preferences; isSaml is stored as given, with no parsing.
     */
    fun setAccServerDetails(accountServer: String, serviceName: String, isSaml: String) {
        this.accountServer = accountServer
        this.serviceName = serviceName
        this.isSaml = isSaml
        scpPreferenceManager.isSaml = isSaml
        scpPreferenceManager.accountServer = accountServer
        scpPreferenceManager.serviceName = serviceName
    }

    /**
     * Sets the in-memory session first, then stores the same values; userRoleCode goes straight to
     * its backing field and is stored explicitly further down, so it is written once.
     */
    fun loginUser(
        technician: Technician,
        authToken: String,
        userRoleCode: String,
        buildNumber: String,
        currencySymbol: String?
    ) {
        this.userAuthToken = authToken
        _userRoleCode = userRoleCode
        this.buildNumber = buildNumber
        // A null currency symbol becomes "" both here and in the stored copy.
        this.currencySymbol = currencySymbol ?: ""

        technicianName = technician.technicianname ?: ""
        technicianEmail = technician.technicianemail ?: ""
        // The technician id must be present: a null technicianid throws before anything is stored,
        // leaving the earlier in-memory fields already changed.
        technicianId = technician.technicianid!!
        technicianType = technician.techniciantype ?: ""
        technicianDept = technician.techniciandept ?: ""

        // The private setter stores true as well, so the logged-in flag reaches the store before
        // the token and technician details below it.
        isLoggedIn = true

        scpPreferenceManager.userAuthToken = authToken
        scpPreferenceManager.userRoleCode = userRoleCode
        scpPreferenceManager.buildNumber = buildNumber
        scpPreferenceManager.currencySymbol = currencySymbol ?: ""
        scpPreferenceManager.technicianName = technicianName
        scpPreferenceManager.technicianEmail = technicianEmail
        scpPreferenceManager.technicianId = technicianId
        scpPreferenceManager.technicianDept = technicianDept
        scpPreferenceManager.technicianType = technicianType
    }


    /**
     * Both sort values are stored and cached together; after this the ascending flag is never null
     * until logout sets it to false.
     */
    fun setCurrentRequestSort(currentRequestSort: String, currentRequestSortOrderAsc: Boolean) {
        scpPreferenceManager.currentRequestSort = currentRequestSort
        this.currentRequestSort = currentRequestSort
        scpPreferenceManager.currentRequestSortOrderAsc = currentRequestSortOrderAsc
        this.currentRequestSortOrderAsc = currentRequestSortOrderAsc
    }

    /**
     * Public and also called from logoutUser; besides the permissions it clears isSignOff and
     * accountBasedProduct, which updateSspSettings sets from the portal's self-service settings.
     */
    fun resetPermissions() {
        createRequest = false
        deleteRequest = false
        modifyRequest = false
        closeRequest = false
        assignPickup = false

        editDeleteTimeEntry = false
        addRequestTasks = false
        deleteRequestTasks = false

        closeComment = false
        statusChangeComment = false
        isSignOff = false

        accountBasedProduct = false
    }
}
