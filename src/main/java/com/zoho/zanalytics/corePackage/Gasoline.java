/*
 * Collects app, device and locale details into one static configuration map that callers read by
 * key. getAppMetaData rebuilds the map, runs it past Inspector.INSTANCE.validate and turns any
 * failure into an EngineFailure. updateAppMeta later refreshes only the country, carrier and time
 * zone entries, and getConfig hands values back with an unchecked cast. Most lookups that can fail
 * fall back to an empty string, false or null.
 */
package com.zoho.zanalytics.corePackage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

class Gasoline {

    /**
     * Held statically and shared by every method. setCurrentContext must run before
     * getAppMetaData, because most lookups go through getCurrentContext().
     */
    private static Context jAppContext;
    private static Activity jAppCurrentActivity;
    /**
     * ConcurrentHashMap rejects null values, which is why lookups that may return null go through
     * putConfig.
     */
    private static ConcurrentHashMap <String,Object> configs;

    /**
     * Starts from a fresh map on each call, so earlier entries are dropped. Direct put is used for
     * lookups that return a non-null fallback. An unexpected null there, or any exception from
     * validate, is rethrown as EngineFailure carrying only the message.
     */
    static void getAppMetaData() throws EngineFailure {
        try {
            configs = new ConcurrentHashMap<>();
            configs.put("app_name", getAppName());
            putConfig("zanal_config_api_token", getStringResource("zanal_config_api_token"));
            putConfig("zanal_config_mode", getStringResource("zanal_config_mode"));
            putConfig("zanal_config_baseurl", getStringResource("zanal_config_baseurl"));
            putConfig("zanal_config_appid", getStringResource("zanal_config_appid"));
            putConfig("version_name", getAppVersionName());
            configs.put("release_version", getAppReleaseVersion());
            configs.put("country", getCountryName());
            configs.put("os_version", getAndroidVersion());
            configs.put("device_name", getDeviceName());
            configs.put("zanal_config_show_logs", getBooleanResource("zanal_config_show_logs"));
            configs.put("zanal_config_sync_adapter", getBooleanResource("zanal_config_sync_adapter"));
            putConfig("device_udid", getDeviceUDID());
            configs.put("service_provider", getServiceProvider());
            configs.put("time_zone", getTimeZone());
            Inspector.INSTANCE.validate(configs);
        } catch (Exception e) {
            throw new EngineFailure(e.getMessage());
        }
    }
    /**
     * Reads the three values that can change while the app runs into a scratch map and validates
     * that map first. A failed check therefore leaves configs untouched. Only after it passes are
     * the values read again and written over the old entries.
     */
    static void updateAppMeta(){
        try {
            ConcurrentHashMap <String,Object> metas = new ConcurrentHashMap<>();
            metas.put("country", getCountryName());
            metas.put("service_provider", getServiceProvider());
            metas.put("time_zone", getTimeZone());
            Inspector.INSTANCE.validate(metas);
            configs.put("country", getCountryName());
            configs.put("service_provider", getServiceProvider());
            configs.put("time_zone", getTimeZone());
        } catch (Exception e) {
            // Logging is skipped only when show_logs is explicitly false. If that entry is
            // missing, the error is still logged.
            if(Boolean.FALSE.equals(configs.get("zanal_config_show_logs"))){
                return;
            }
            Log.e("ZAnalytics V" + getJAnalyticVersion(),e.getMessage());
        }
    }

    static void setCurrentContext(Context context){
        jAppContext = context;
    }
    static Context getCurrentContext() {
        return jAppContext;
    }
    static void setCurrentActivity(Activity activity){
        jAppCurrentActivity = activity;
    }
    static Activity getCurrentActivity() {
        return jAppCurrentActivity;
    }

    /**
     * Returns null for absent keys, such as a nullable entry that putConfig skipped. T is not
     * checked here, so asking for the wrong type fails with ClassCastException at the caller's
     * assignment.
     */
    @SuppressWarnings("unchecked")
    static <T> T getConfig(String s) {
        return (T) configs.get(s);
    }
    private static void putConfig(String key, Object value) {
        if (value != null) {
            configs.put(key, value);
        }
    }
    private static String getAppName(){
        try {
            PackageManager applicationManager = getCurrentContext().getPackageManager();
            ApplicationInfo applicationInformation = getCurrentContext().getApplicationInfo();
            CharSequence title = applicationInformation.loadLabel(applicationManager);
            return title.toString();
        }catch (Exception e) {
            return "";
        }
    }
    private static String getAppVersionName(){
        try {
            return getCurrentContext().getPackageManager().getPackageInfo(getCurrentContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
    private static String getAppReleaseVersion(){
        String releaseVersion = "";
        try{
            // versionCode is an int turned into a string. Any failure leaves the empty string.
            releaseVersion =  ""+getCurrentContext().getPackageManager().getPackageInfo(getCurrentContext().getPackageName(), 0).versionCode;
        }catch (Exception ignored){

        }
        return releaseVersion;
    }
    private static String getCountryName(){
        String countryName = "";
        try{
            TelephonyManager telephonyManager = (TelephonyManager)getCurrentContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null){
                String countryCode = telephonyManager.getNetworkCountryIso();
                // Locale uppercases the country code, so a network ISO code of "us" gives "United
                // States" under an English default locale. An empty code gives an empty name.
                countryName = new Locale("", countryCode).getDisplayName();
            }
        }catch (Exception ignored){
        }
        return countryName;
    }
    private static String getAndroidVersion() {
        return android.os.Build.VERSION.RELEASE;

    }
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker: manufacturer "Maker" with model "Phone 5" gives "Maker Phone
        // 5", while model "Maker Phone" is returned as it is. The check is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }
    private static String getStringResource(String resource){
        try {
            Resources aResources = getCurrentContext().getResources();
            String packageName = getCurrentContext().getPackageName();
            // getIdentifier returns 0 when no such string exists, and getString(0) then throws, so
            // a missing resource comes back as null.
            int resourceId = aResources.getIdentifier(resource, "string", packageName);
            return getCurrentContext().getString(resourceId);
        }catch (Exception e){
            return null;
        }
    }
    private static Boolean getBooleanResource(String resource){
        String resourceValue = getStringResource(resource);
        boolean resourceBoolean = false;
        // Only the exact text "true" yields true. null, "false", "TRUE" or any other text yields
        // false.
        if (resourceValue == null){
            return resourceBoolean;
        }else if(resourceValue.equals("true")){
            resourceBoolean = true;
        }else if(resourceValue.equals("false")) {
            resourceBoolean = false;
        }
        return resourceBoolean;
    }
    private static String getDeviceUDID() {
        try {
            String udid = null;
            // Sources are tried in order: Build.SERIAL if it is known, then ANDROID_ID, then the
            // telephony device id. The result is null when none is available, and putConfig then
            // skips it. Any exception, such as a SecurityException from getDeviceId, gives an
            // empty string.
            String androidHardwareId = Settings.Secure.getString(getCurrentContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            String buildHardwareDeviceId = android.os.Build.SERIAL;
            if (buildHardwareDeviceId != null && !buildHardwareDeviceId.equals(Build.UNKNOWN)) {
                return buildHardwareDeviceId;
            }
            if (androidHardwareId == null) {
                TelephonyManager telephonyManager = (TelephonyManager) getCurrentContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    @SuppressLint("HardwareIds") String imeiNumber = telephonyManager.getDeviceId();
                    udid = imeiNumber;
                }
            }else{
                udid = androidHardwareId;
            }
            return udid;
        } catch (Exception e) {
            return "";
        }
    }
    private static String getServiceProvider(){
        String simOperator = "";
        try{
            TelephonyManager telephonyManager = (TelephonyManager) getCurrentContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // trim() also throws on a null operator name, and the catch turns that into the
                // empty string.
                simOperator = telephonyManager.getNetworkOperatorName().trim();
            }
        }catch (Exception ignored){
        }
        return simOperator;
    }
    private static String getTimeZone(){
        // Returns the default zone's ID, for example "Europe/Paris", not a numeric offset.
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getID();
    }
    private static String getJAnalyticVersion(){
        return "1.5.5";
    }
}
