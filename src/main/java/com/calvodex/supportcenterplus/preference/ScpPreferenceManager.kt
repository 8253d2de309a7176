/*
 * Stores the app's settings as Kotlin properties in a preference file named by SCP_PREF_FILE_NAME.
 * These cover portal, server, technician details, request list sort and filter, permission flags
 * and UI mode. The class reports true for both of BasePreference's encryption flags. Each property
 * delegates to a field taken from BasePreference's int, string or boolean delegate source, and its
 * @PreferenceEntry annotation gives the stored key and a default of matching type. The companion's
 * INSTANCE is one object built when the companion loads, though the constructor stays public.
 */
package com.calvodex.supportcenterplus.preference

class ScpPreferenceManager : BasePreference(SCP_PREF_FILE_NAME) {

    /**
     * Both flags are getters that return a literal and read no field of this class, so they give
     * true even if read while the BasePreference constructor is still running.
     */
    override val shouldEncryptKey: Boolean
        get() = true
    override val shouldEncryptValue: Boolean
        get() = true

    /**
     * The delegate fields must stay declared above the properties that use them. Kotlin runs
     * initializers in declaration order, and each `by` expression is evaluated once, when its
     * property is initialized. A field declared below its property would still be null at that
     * point. Each property's type is inferred from its delegate's getValue.
     */
    private val currentPortalIdDelegate = intPreferenceManager
    private val defaultPortalIdDelegate = intPreferenceManager
    private val technicianIdDelegate = intPreferenceManager
    private val uiModeDelegate = intPreferenceManager
    private val accountServerDelegate = stringPreferenceManager
    private val buildNumberDelegate = stringPreferenceManager
    private val currencySymbolDelegate = stringPreferenceManager
    private val currentFilterIdDelegate = stringPreferenceManager
    private val currentRequestSortDelegate = stringPreferenceManager
    private val currentRequestSortOrderAscDelegate = booleanPreferenceManager
    private val currentTaskFilterIdDelegate = stringPreferenceManager
    private val currentPortalDisplayNameDelegate = stringPreferenceManager
    private val currentPortalNameDelegate = stringPreferenceManager
    private val defaultPortalDisplayNameDelegate = stringPreferenceManager
    private val isSamlDelegate = stringPreferenceManager
    private val serverDomainDelegate = stringPreferenceManager
    private val serverPortDelegate = stringPreferenceManager
    private val serviceNameDelegate = stringPreferenceManager
    private val technicianDeptDelegate = stringPreferenceManager
    private val technicianEmailDelegate = stringPreferenceManager
    private val technicianNameDelegate = stringPreferenceManager
    private val technicianTypeDelegate = stringPreferenceManager
    private val userAuthTokenDelegate = stringPreferenceManager
    private val userRoleCodeDelegate = stringPreferenceManager
    private val accountBasedProductDelegate = booleanPreferenceManager
    private val assignPickupRequestDelegate = booleanPreferenceManager
    private val closeCommentDelegate = booleanPreferenceManager
    private val closeRequestDelegate = booleanPreferenceManager
    private val createRequestDelegate = booleanPreferenceManager
    private val deleteRequestDelegate = booleanPreferenceManager
    private val editDeleteTimeEntryDelegate = booleanPreferenceManager
    private val addRequestTasksDelegate = booleanPreferenceManager
    private val deleteRequestTasksDelegate = booleanPreferenceManager
    private val modifyRequestDelegate = booleanPreferenceManager
    private val isAdEnabledDelegate = booleanPreferenceManager
    private val isLoggedInDelegate = booleanPreferenceManager
    private val isMapSupportAvailableDelegate = booleanPreferenceManager
    private val isMapEnabledDelegate = booleanPreferenceManager
    private val isTrackingEnabledDelegate = booleanPreferenceManager
    private val signOffDelegate = booleanPreferenceManager
    private val statusChangeCommentDelegate = booleanPreferenceManager

    /**
     * The three id properties read -1 until a value is written, so callers can test for -1 to find
     * an id that was never stored.
     */
    @PreferenceEntry("current_portal_id", defaultInt = -1)
    var currentPortalId by currentPortalIdDelegate

    @PreferenceEntry("default_portal_id", defaultInt = -1)
    var defaultPortalId by defaultPortalIdDelegate

    @PreferenceEntry("technician_id", defaultInt = -1)
    var technicianId by technicianIdDelegate

    @PreferenceEntry("current_ui_mode", defaultInt = 3)
    var uiMode by uiModeDelegate

    @PreferenceEntry("accountServer", defaultString = "")
    var accountServer by accountServerDelegate

    @PreferenceEntry("buildNumber", defaultString = "")
    var buildNumber by buildNumberDelegate

    @PreferenceEntry("currencySymbol", defaultString = "")
    var currencySymbol by currencySymbolDelegate

    @PreferenceEntry("current_request_filter", defaultString = "")
    var currentFilterId by currentFilterIdDelegate

    /**
     * With nothing stored, the request list sorts on "id", and currentRequestSortOrderAsc reads
     * false.
     */
    @PreferenceEntry("current_request_sort", defaultString = "id")
    var currentRequestSort by currentRequestSortDelegate

    @PreferenceEntry("current_request_sort_order", defaultBoolean = false)
    var currentRequestSortOrderAsc by currentRequestSortOrderAscDelegate

    @PreferenceEntry("current_task_filter", defaultString = "")
    var currentTaskFilterId by currentTaskFilterIdDelegate

    @PreferenceEntry("current_portal_display_name", defaultString = "")
    var currentPortalDisplayName by currentPortalDisplayNameDelegate

    @PreferenceEntry("current_portal_name", defaultString = "")
    var currentPortalName by currentPortalNameDelegate

    @PreferenceEntry("default_portal_display_name", defaultString = "")
    var defaultPortalDisplayName by defaultPortalDisplayNameDelegate

    /**
     * isSaml is held as a string, not a boolean, and its default is the text "false". Callers must
     * compare text, and a stored value in any other spelling will not equal "false".
     */
    @PreferenceEntry("isSaml", defaultString = "false")
    var isSaml by isSamlDelegate

    @PreferenceEntry("domain", defaultString = "")
    var serverDomain by serverDomainDelegate

    @PreferenceEntry("serverPort", defaultString = "")
    var serverPort by serverPortDelegate

    @PreferenceEntry("serviceName", defaultString = "")
    var serviceName by serviceNameDelegate

    /**
     * All four technician properties default to the text "Requester", not to an empty string, so
     * an unset read returns "Requester".
     */
    @PreferenceEntry("technician_dept", defaultString = "Requester")
    var technicianDept by technicianDeptDelegate

    @PreferenceEntry("technician_email", defaultString = "Requester")
    var technicianEmail by technicianEmailDelegate

    @PreferenceEntry("technician_name", defaultString = "Requester")
    var technicianName by technicianNameDelegate

    @PreferenceEntry("technician_type", defaultString = "Requester")
    var technicianType by technicianTypeDelegate

    /**
     * The auth token is kept under the key "authToken" and reads as an empty string when none has
     * been stored.
     */
    @PreferenceEntry("authToken", defaultString = "")
    var userAuthToken by userAuthTokenDelegate

    @PreferenceEntry("roleCode", defaultString = "")
    var userRoleCode by userRoleCodeDelegate

    /**
     * Every boolean from here down defaults to false, so any permission or feature flag that has
     * not been written reads false.
     */
    @PreferenceEntry("account_based_product", defaultBoolean = false)
    var accountBasedProduct by accountBasedProductDelegate

    @PreferenceEntry("assign_pickup_permission", defaultBoolean = false)
    var assignPickupRequest by assignPickupRequestDelegate

    @PreferenceEntry("close_comment_permission", defaultBoolean = false)
    var closeComment by closeCommentDelegate

    @PreferenceEntry("close_request_permission", defaultBoolean = false)
    var closeRequest by closeRequestDelegate

    @PreferenceEntry("create_request_permission", defaultBoolean = false)
    var createRequest by createRequestDelegate

    @PreferenceEntry("delete_request_permission", defaultBoolean = false)
    var deleteRequest by deleteRequestDelegate

    @PreferenceEntry("edit_delete_time_entry_permission", defaultBoolean = false)
    var editDeleteTimeEntry by editDeleteTimeEntryDelegate

    @PreferenceEntry("add_request_tasks_permission", defaultBoolean = false)
    var addRequestTasks by addRequestTasksDelegate

    @PreferenceEntry("delete_request_tasks_permission", defaultBoolean = false)
    var deleteRequestTasks by deleteRequestTasksDelegate

    @PreferenceEntry("modify_request_permission", defaultBoolean = false)
    var modifyRequest by modifyRequestDelegate

    @PreferenceEntry("is_ad_enabled", defaultBoolean = false)
    var isAdEnabled by isAdEnabledDelegate

    @PreferenceEntry("is_logged_in", defaultBoolean = false)
    var isLoggedIn by isLoggedInDelegate

    @PreferenceEntry("is_map_support_available", defaultBoolean = false)
    var isMapSupportAvailable by isMapSupportAvailableDelegate

    @PreferenceEntry("is_map_enabled", defaultBoolean = false)
    var isMapEnabled by isMapEnabledDelegate

    /**
     * isTrackingEnabled is stored under the key "is_map_enabled_response", which is separate from
     * isMapEnabled's key "is_map_enabled", so the two values are read and written independently.
     */
    @PreferenceEntry("is_map_enabled_response", defaultBoolean = false)
    var isTrackingEnabled by isTrackingEnabledDelegate

    @PreferenceEntry("sign_off_permission", defaultBoolean = false)
    var signOff by signOffDelegate

    @PreferenceEntry("status_change_comment_permission", defaultBoolean = false)
    var statusChangeComment by statusChangeCommentDelegate

    companion object {
        /**
         * This name is passed to the BasePreference constructor as the file that holds every entry
         * in this class.
         */
        const val SCP_PREF_FILE_NAME: String = "scp_pref_file_name"

        /**
         * INSTANCE is created when the companion object initializes, so its delegates are set up
         * on first access to the companion.
         */
        val INSTANCE = ScpPreferenceManager()
    }
}
