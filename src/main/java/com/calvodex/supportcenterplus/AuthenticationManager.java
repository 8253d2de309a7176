/*
 * Keeps the signed-in technician's session, the server and account-server settings, the current
 * portal and the permission flags, mirroring values between in-memory fields and one private
 * SharedPreferences file accessed through ReadWriteSecurePreferences. The constructor opens that
 * helper, then reloads server and portal settings and afterwards the token, role and login flag,
 * so a new instance picks up what an earlier one stored. Setters update both the field and
 * storage, while the technician details, permissions, default portal id, domain and UI mode are
 * read from storage on each call instead of from fields. loginUser stores a session; logoutUser
 * overwrites the session, portal, account-server and permission keys but leaves the domain and UI
 * mode in place.
 */
package com.calvodex.supportcenterplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.calvodex.supportcenterplus.login.model.remotemodel.Technician;
import com.calvodex.supportcenterplus.preference.ReadWriteSecurePreferences;

public class AuthenticationManager {
    private Context context;
    private String domain;
    private String accountServer;
    /**
     * Public and assignable from outside; -1 means no portal has been stored, and logoutUser puts
     * it back to -1.
     */
    public int currentPortalId;
    /**
     * Assigning this public field directly does not change what getDefaultPortalId returns,
     * because that getter reads the stored key; setDefaultPortalId updates both.
     */
    public int defaultPortalId;
    /**
     * Held as a string, not a boolean: it defaults to "false" when never stored and becomes ""
     * after logoutUser.
     */
    private String isSaml;
    /**
     * Built once in loadDefServerDetails and cleared to "" by logoutUser; it stays empty until
     * loadDefServerDetails runs again.
     */
    private String headerInfo;
    private String serviceName;
    private String userAuthToken;
    private String userRoleCode;
    private String technicianName;
    private String technicianEmail;
    private String currentPortalName;
    private String currentPortalDisplayName;
    private String defaultPortaDisplaylName;
    private String technicianType;
    /**
     * Set only by loginUser and logoutUser; getTechnicianId reads the stored "technician_id" key
     * instead of this field.
     */
    private int techninicianId;
    private String buildNumber;
    private Boolean isAdEnabled;
    private Boolean isServerMapEnabled;
    private Boolean isTrackingEnabled;
    private String currentFilterId;
    private String technicianDept;
    /**
     * Changed only through setIsLoggedIn, so the field and the "is_logged_in" key move together.
     */
    private boolean isLoggedin=false;
    private final SharedPreferences sharedPreferences;
    private final ReadWriteSecurePreferences readWriteSecurePreferences;
    /**
     * These permission fields are updated by their setters, but the matching getters read storage,
     * so the stored value is what callers see.
     */
    private Boolean createRequest=false;
    private Boolean deleteRequest=false;
    private Boolean modifyRequest=false;
    private Boolean closeRequest=false;
    private Boolean assignPickup=false;
    private Boolean editDeleteTimeEntry=false;
    private Boolean closeComment=false;
    private Boolean statusChangeComment=false;
    private Boolean isSignOff=false;
    private Boolean accountBasedProduct=false;

    /**
     * The preferences helper must be opened before the two load calls below, because both read
     * through it.
     */
    public AuthenticationManager(Context context) {
        this.context = context;
        readWriteSecurePreferences = ReadWriteSecurePreferences.INSTANCE;
        readWriteSecurePreferences.openEncryption("Encryption_pw");
        String sharedPreferenceName= "scp_preference";
        // MODE_PRIVATE keeps the preference file readable only by this app.
        sharedPreferences = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
        loadDefServerDetails();
        loadUserDetails();
    }

    /**
     * Empty-string defaults mean a device that never logged in gets a token, role and build number
     * of "" and isLoggedin false.
     */
    private void loadUserDetails() {
        userAuthToken = readWriteSecurePreferences.getString(sharedPreferences, "authToken", "");
        userRoleCode = readWriteSecurePreferences.getString(sharedPreferences, "roleCode", "");
        buildNumber = readWriteSecurePreferences.getString(sharedPreferences, "buildNumber", "");
        isLoggedin = readWriteSecurePreferences.getBoolean(sharedPreferences, "is_logged_in", false);
    }

    public String getCurrentFilterId() {
        return currentFilterId;
    }

    /**
     * Stores the filter before updating the field; the stored value is what loadDefServerDetails
     * restores in the next instance.
     */
    public void setCurrentFilterId(String currentFilterId) {
        readWriteSecurePreferences.putString(sharedPreferences, "current_request_filter", currentFilterId);
        this.currentFilterId = currentFilterId;
    }

    public int getCurrentPortalId() {
        return currentPortalId;
    }

    /**
     * Reads storage rather than the defaultPortalId field and yields -1 when nothing was stored or
     * after logoutUser.
     */
    public int getDefaultPortalId() {
        return readWriteSecurePreferences.getInt(sharedPreferences, "default_portal_id", -1);
    }

    public String getHeaderInfo() {
        return headerInfo;
    }

    public String getCurrentPortalDisplayName() {
        return currentPortalDisplayName;
    }

    /**
     * Each key falls back to a string resource, "", "false" or -1 when absent. Example of
     * headerInfo: app name "App", version "1.1", release "13", manufacturer "Maker", model "X1",
     * SDK 33 gives "App/1.1 (Android 13; Maker/X1/33/1.1)".
     */
    public void loadDefServerDetails() {
        String defaultServer = context.getString(R.string.scp_mobile_params_url_default_server);
        String accountServerDefaultName = context.getString(R.string.scp_mobile_params_url_default_acc_server);
        String serviceNameDefaultName = context.getString(R.string.scp_mobile_params_url_default_service_name);
        // The version name appears twice in the header: once after the app name and once at the
        // end of this device string.
        String modelInfo = Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT + "/" + getVersionName();

        domain=readWriteSecurePreferences.getString(sharedPreferences, "domain", defaultServer);
        isAdEnabled = readWriteSecurePreferences.getBoolean(sharedPreferences, "is_ad_enabled", false);
        isServerMapEnabled = readWriteSecurePreferences.getBoolean(sharedPreferences, "is_map_enabled", false);
        // Tracking uses its own key, "is_map_enabled_response", kept apart from the
        // "is_map_enabled" key behind isServerMapEnabled.
        isTrackingEnabled = readWriteSecurePreferences.getBoolean (sharedPreferences, "is_map_enabled_response", false);
        accountServer= readWriteSecurePreferences.getString(sharedPreferences, "accountServer",accountServerDefaultName);
        serviceName = readWriteSecurePreferences.getString(sharedPreferences, "serviceName", serviceNameDefaultName);
        isSaml = readWriteSecurePreferences.getString(sharedPreferences, "isSaml","false");
        currentPortalName = readWriteSecurePreferences.getString(sharedPreferences, "current_portal_name","");
        currentPortalId = readWriteSecurePreferences.getInt(sharedPreferences,"current_portal_id",-1);
        defaultPortaDisplaylName = readWriteSecurePreferences.getString(sharedPreferences, "default_portal_display_name","");
        defaultPortalId = readWriteSecurePreferences.getInt(sharedPreferences,"default_portal_id",-1);
        currentPortalDisplayName= readWriteSecurePreferences.getString(sharedPreferences, "current_portal_display_name","");
        currentFilterId= readWriteSecurePreferences.getString(sharedPreferences, "current_request_filter","");
        headerInfo = context.getString(R.string.scp_mobile_general_app_name) + "/" + getVersionName() + " (Android " + Build.VERSION.RELEASE + "; " + modelInfo + ")";
    }

    /**
     * Looks up the package through AppDelegate.appDelegate rather than the stored context; if the
     * package cannot be found, it logs the error and returns "1.0".
     */
    public String getVersionName(){
        String versionName="";
        try {
            PackageInfo packageInfo = AppDelegate.appDelegate.getPackageManager().getPackageInfo(AppDelegate.appDelegate.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(getClass().getName(), e.getMessage(), e);
            versionName = "1.0";
        }
        return versionName;
    }

    public String getAccountServer() {
        return accountServer;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getIsSaml(){
        return isSaml;
    }


    public Boolean getIsAdENabled() {
        return isAdEnabled;
    }


    public Boolean getIsServerMapEnabled(){
        return isServerMapEnabled;
    }

    /**
     * Writes storage first, then the field, so a later instance reloads the same value in
     * loadDefServerDetails.
     */
    public void setIsAdEnabled(boolean isServerAdEnabled) {
        readWriteSecurePreferences.putBoolean(sharedPreferences, "is_ad_enabled", isServerAdEnabled);
        this.isAdEnabled = isServerAdEnabled;
    }

    public void setIsServerMapEnabled(boolean isServerMapEnabled) {
        readWriteSecurePreferences.putBoolean(sharedPreferences, "is_map_enabled", isServerMapEnabled);
        this.isServerMapEnabled=isServerMapEnabled;
    }

    /**
     * Updates the "is_map_enabled_response" key, the same one read into isTrackingEnabled at load
     * time.
     */
    public void setIsTrackingEnabled(boolean isTrackingEnabled){
        readWriteSecurePreferences.putBoolean(sharedPreferences, "is_map_enabled_response", isTrackingEnabled);
        this.isTrackingEnabled=isTrackingEnabled;
    }

    public String getCurrentPortalName() {
        return currentPortalName;
    }

    /**
     * getServerUrl and getDomain read the stored key, so they return this domain from now on, and
     * a new instance does too.
     */
    public void setServerDetails(String domain) {
        this.domain = domain;
        readWriteSecurePreferences.putString(sharedPreferences, "domain", domain);
    }

    /**
     * The technician must be non-null, since its getters are called directly. The login flag is
     * stored first, followed by the token, role, build number and each technician detail under its
     * own key.
     */
    public void loginUser(Technician technician, String authToken, String technicianRoleCode, String buildNumber) {
        userAuthToken = authToken;
        userRoleCode = technicianRoleCode;
        this.buildNumber = buildNumber;
        technicianName = technician.getTechnicianname();
        technicianEmail = technician.getTechnicianemail();
        techninicianId = technician.getTechnicianid();
        technicianType = technician.getTechniciantype();
        technicianDept = technician.getTechniciandept();
        setIsLoggedIn(true);
        readWriteSecurePreferences.putString(sharedPreferences, "authToken", authToken);
        readWriteSecurePreferences.putString(sharedPreferences, "roleCode", technicianRoleCode);
        readWriteSecurePreferences.putString(sharedPreferences, "buildNumber", buildNumber);
        readWriteSecurePreferences.putString(sharedPreferences, "technician_name", technicianName);
        readWriteSecurePreferences.putString(sharedPreferences, "technician_email", technicianEmail);
        readWriteSecurePreferences.putInt(sharedPreferences,"technician_id",techninicianId);
        readWriteSecurePreferences.putString(sharedPreferences, "technician_dept", technicianDept);
        readWriteSecurePreferences.putString(sharedPreferences,"technician_type",technicianType);
    }

    /**
     * isSaml is stored as a string under "isSaml", matching the string read in
     * loadDefServerDetails.
     */
    public void setAccServerDetails(String accountServer, String serviceName, String isSaml) {
        this.accountServer = accountServer;
        this.serviceName = serviceName;
        this.isSaml = isSaml;
        readWriteSecurePreferences.putString(sharedPreferences, "isSaml", isSaml);
        readWriteSecurePreferences.putString(sharedPreferences, "accountServer", accountServer);
        readWriteSecurePreferences.putString(sharedPreferences, "serviceName", serviceName);
    }

    /**
     * Rereads the stored domain, refreshes the domain field and returns it; when no domain was
     * stored, the default-server resource is used. logoutUser does not touch this key, so the
     * server survives a logout.
     */
    public String getServerUrl() {
        String defaultServer = context.getString(R.string.scp_mobile_params_url_default_server);
        domain=readWriteSecurePreferences.getString(sharedPreferences, "domain", defaultServer);
        return domain;
    }

    /**
     * Same lookup as getServerUrl, but it leaves the domain field unchanged.
     */
    public String getDomain() {
        String defaultServer = context.getString(R.string.scp_mobile_params_url_default_server);
        return readWriteSecurePreferences.getString(sharedPreferences, "domain", defaultServer);
    }

    /**
     * Shows a short toast on the given context, which may differ from the manager's own context.
     */
    private void displayToastMessage(Context context, String toastMessage) {
        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
    }

    public void setDefaultPortalId(int defaultPortalId) {
        this.defaultPortalId = defaultPortalId;
        readWriteSecurePreferences.putInt(sharedPreferences, "default_portal_id", defaultPortalId);
    }

    /**
     * Writes the three stored keys before the fields, keeping id, name and display name together
     * for the next load.
     */
    public void setCurrentPortalDetails(int currentPortalId, String currentPortalDisplayName,String currentPortalName){
        readWriteSecurePreferences.putString(sharedPreferences, "current_portal_display_name", currentPortalDisplayName);
        readWriteSecurePreferences.putString(sharedPreferences, "current_portal_name", currentPortalName);
        readWriteSecurePreferences.putInt(sharedPreferences,"current_portal_id",currentPortalId);
        this.currentPortalId = currentPortalId;
        this.currentPortalName = currentPortalName;
        this.currentPortalDisplayName = currentPortalDisplayName;
    }

    /**
     * Returns only the stored domain, like getServerUrl; the portal path segment comes from
     * getPortalName.
     */
    public String getServerUrlWithPortalName() {
        String defaultServer = context.getString(R.string.scp_mobile_params_url_default_server);
        domain=readWriteSecurePreferences.getString(sharedPreferences, "domain", defaultServer);
        return domain;
    }

    /**
     * Builds a path from the current portal name: "itdesk" gives "/app/itdesk/", and an empty name
     * after logout gives "/app//".
     */
    public String getPortalName() {
        return "/app/" + getCurrentPortalName() + "/";
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public String getUserRoleCode() {
        return userRoleCode;
    }

    /**
     * Changes only the field, so a new instance reloads the previously stored "roleCode" written
     * by loginUser.
     */
    public void setUserRoleCode(String userRoleCode) {
        this.userRoleCode = userRoleCode;
    }

    public String getTechnicianName() {
        return readWriteSecurePreferences.getString(sharedPreferences, "technician_name","");
    }

    public String getTechnicianEmail() {
        return readWriteSecurePreferences.getString(sharedPreferences,"technician_email","");
    }

    /**
     * Defaults to 0 when never stored; after logoutUser the stored value is -1.
     */
    public Integer getTechnicianId() {
        return readWriteSecurePreferences.getInt(sharedPreferences,"technician_id",0);
    }

    /**
     * Returns 3 when no mode was ever stored; logoutUser leaves this key as it is.
     */
    public Integer getUiMode(){
        return readWriteSecurePreferences.getInt(sharedPreferences, "current_ui_mode", 3);
    }

    /**
     * Comes from the field filled at construction or by loginUser, not from a fresh read of
     * storage.
     */
    public String getUserAuthToken() {
        return userAuthToken;
    }

    public boolean isLoggedin() {
        return isLoggedin;
    }

    public String getTechnicianType() {
        return readWriteSecurePreferences.getString(sharedPreferences,"technician_type","");
    }

    /**
     * This and the permission getters below read storage and default to false, so a fresh install
     * or a logout yields false.
     */
    public Boolean getCreateRequest() {
        return readWriteSecurePreferences.getBoolean(sharedPreferences, "create_request_permission", false);
    }

    public Boolean getDeleteRequest() {
        return readWriteSecurePreferences.getBoolean(sharedPreferences,"delete_request_permission",false);
    }

    public Boolean getModifyRequest() {
        return readWriteSecurePreferences.getBoolean(sharedPreferences,"modify_request_permission",false);
    }

    public Boolean getCloseRequest() {
        return readWriteSecurePreferences.getBoolean(sharedPreferences,"close_request_permission",false);
    }

    public Boolean getAssignPickup() {
        return readWriteSecurePreferences.getBoolean(sharedPreferences,"assign_pickup_permission",false);
    }

    public Boolean getEditDeleteTimeEntry() {
        return readWriteSecurePreferences.getBoolean(sharedPreferences,"edit_delete_time_entry_permission",false);
    }

    public Boolean getCloseComment() {
        return readWriteSecurePreferences.getBoolean(sharedPreferences,"close_comment_permission",false);
    }

    public Boolean getStatusChangeComment() {
        return readWriteSecurePreferences.getBoolean(sharedPreferences,"status_change_comment_permission",false);
    }

    public Boolean getIsSignOff() {
        return readWriteSecurePreferences.getBoolean(sharedPreferences,"sign_off_permission",false);
    }

    public Boolean getAccountBasedProduct() {
        return readWriteSecurePreferences.getBoolean(sharedPreferences,"account_based_product",false);
    }

    public void setCreateRequest(Boolean createRequest) {
        readWriteSecurePreferences.putBoolean(sharedPreferences,"create_request_permission",createRequest);
        this.createRequest = createRequest;
    }

    public void setDeleteRequest(Boolean deleteRequest) {
        readWriteSecurePreferences.putBoolean(sharedPreferences,"delete_request_permission",deleteRequest);
        this.deleteRequest = deleteRequest;
    }

    public void setModifyRequest(Boolean modifyRequest) {
        readWriteSecurePreferences.putBoolean(sharedPreferences,"modify_request_permission",modifyRequest);
        this.modifyRequest = modifyRequest;
    }

    public void setCloseRequest(Boolean closeRequest) {
        readWriteSecurePreferences.putBoolean(sharedPreferences,"close_request_permission",closeRequest);
        this.closeRequest = closeRequest;
    }

    public void setAssignPickup(Boolean assignPickup) {
        readWriteSecurePreferences.putBoolean(sharedPreferences,"assign_pickup_permission",assignPickup);
        this.assignPickup = assignPickup;
    }

    public void setEditDeleteTimeEntry(Boolean editDeleteTimeEntry) {
        readWriteSecurePreferences.putBoolean(sharedPreferences,"edit_delete_time_entry_permission",editDeleteTimeEntry);
        this.editDeleteTimeEntry = editDeleteTimeEntry;
    }

    public void setCloseComment(Boolean closeComment) {
        readWriteSecurePreferences.putBoolean(sharedPreferences,"close_comment_permission",closeComment);
        this.closeComment = closeComment;
    }

    public void setIsSignOff(Boolean isSignOff) {
        readWriteSecurePreferences.putBoolean(sharedPreferences,"sign_off_permission",isSignOff);
        this.isSignOff = isSignOff;
    }

    public void setStatusChangeComment(Boolean statusChangeComment) {
        readWriteSecurePreferences.putBoolean(sharedPreferences,"status_change_comment_permission",statusChangeComment);
        this.statusChangeComment = statusChangeComment;
    }

    public void setAccountBasedProduct(Boolean accountBasedProduct) {
        readWriteSecurePreferences.putBoolean(sharedPreferences,"account_based_product",accountBasedProduct);
        this.accountBasedProduct = accountBasedProduct;
    }

    /**
     * Clears the fields first, then writes the same empty, false or -1 values to storage,
     * overwriting keys instead of removing them. resetPermissions, called here, stores false for
     * every permission key.
     */
    public void logoutUser() {
        currentPortalId = -1;
        defaultPortalId=-1;
        isServerMapEnabled=false;
        isTrackingEnabled=false;
        isAdEnabled=false;
        accountServer="";
        serviceName="";
        currentPortalName="";
        currentPortalDisplayName="";
        isSaml="";
        setIsLoggedIn(false);
        userAuthToken="";
        technicianType="";
        technicianName = "";
        technicianEmail = "";
        technicianDept = "";
        techninicianId=-1;
        userRoleCode="";
        buildNumber="";
        defaultPortaDisplaylName="";
        headerInfo="";
        currentFilterId="";
        resetPermissions();

        readWriteSecurePreferences.putInt(sharedPreferences,"current_portal_id",currentPortalId);
        readWriteSecurePreferences.putInt(sharedPreferences,"default_portal_id",defaultPortalId);
        readWriteSecurePreferences.putBoolean(sharedPreferences,"is_map_enabled",false);
        readWriteSecurePreferences.putBoolean(sharedPreferences,"is_map_enabled_response",false);
        readWriteSecurePreferences.putBoolean(sharedPreferences,"is_ad_enabled",false);
        readWriteSecurePreferences.putString(sharedPreferences,"accountServer","");
        readWriteSecurePreferences.putString(sharedPreferences,"serviceName","");
        readWriteSecurePreferences.putString(sharedPreferences,"current_portal_name","");
        readWriteSecurePreferences.putString(sharedPreferences,"current_portal_display_name","");
        readWriteSecurePreferences.putString(sharedPreferences,"isSaml","");
        readWriteSecurePreferences.putString(sharedPreferences,"authToken","");
        readWriteSecurePreferences.putString(sharedPreferences,"technician_type","");
        readWriteSecurePreferences.putString(sharedPreferences,"technician_name","");
        readWriteSecurePreferences.putString(sharedPreferences,"technician_email","");
        readWriteSecurePreferences.putString(sharedPreferences,"technician_dept","");
        // Stores -1, so getTechnicianId returns -1 after logout rather than its default of 0.
        readWriteSecurePreferences.putInt(sharedPreferences,"technician_id",techninicianId);
        readWriteSecurePreferences.putString(sharedPreferences,"roleCode","");
        readWriteSecurePreferences.putString(sharedPreferences,"buildNumber","");
        readWriteSecurePreferences.putString(sharedPreferences,"default_portal_display_name","");
        readWriteSecurePreferences.putString(sharedPreferences,"current_request_filter","");


    }

    /**
     * Each setter writes false to its stored key and its field, which is what the permission
     * getters then read.
     */
    public void resetPermissions() {
        setCreateRequest(false);
        setDeleteRequest(false);
        setModifyRequest(false);
        setCloseRequest(false);
        setAssignPickup(false);
        setEditDeleteTimeEntry(false);
        setCloseComment(false);
        setStatusChangeComment(false);
        setIsSignOff(false);
        setAccountBasedProduct(false);
    }

    /**
     * Stored only, with no field; getUiMode reads it back, defaulting to 3.
     */
    public void  setUiMode(int mode){
        readWriteSecurePreferences.putInt(sharedPreferences,"current_ui_mode", mode);
    }

    /**
     * The single place that changes the login flag, so the field and the "is_logged_in" key always
     * match.
     */
    private void setIsLoggedIn(boolean isLoggedIn) {
        this.isLoggedin = isLoggedIn;
        readWriteSecurePreferences.putBoolean(sharedPreferences, "is_logged_in", isLoggedIn);
    }
}
