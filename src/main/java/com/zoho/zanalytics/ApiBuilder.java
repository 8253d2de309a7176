/*
 * Builds the request URLs for the analytics server endpoints as strings. processBaseUrl picks the
 * subdomain and domain from the configured build type, and most endpoint methods append a path,
 * the app identifier string resource and the engine's app mode to that base. Endpoints mostly come
 * in overload chains in which fewer arguments pass null down to the full version, and a null
 * device or user id leaves that query parameter out. Methods with a try block return null on any
 * exception, so callers must cope with a null URL.
 */
package com.zoho.zanalytics;

public class ApiBuilder {
	public static String getBaseUrl() {
		// Looks up the user info through UInfoProcessor on every call, so the base follows
		// whatever it currently returns.
		return processBaseUrl(UInfoProcessor.getUInfo());
	}

	/**
	 * Uses the given uInfo directly instead of looking up the current user info.
	 */
	private static String getBaseUrl(UInfo uInfo) {
		return processBaseUrl(uInfo);
	}

	public static String processBaseUrl(UInfo uInfo) {
		String url, subDomain = "jproxy.";
		String build = ConfigLoaders.getBuildType();
		String dcl = getDCL(uInfo);
		// bd starts as the local domain and is replaced by pbd, the non-local one, only in the pre
		// and live branches.
		String bd = getBD(dcl, true);
		String pbd = getBD(dcl, false);

		try {
			// The build type sets the host parts: "pre" gives prejproxy. with the non-local
			// domain, "live" gives jproxy. with the non-local domain, "local" keeps jproxy. with
			// the local domain, and "localv2" gives jproxyv2. with the local domain.
			if (build.equalsIgnoreCase("pre")) {
				subDomain = "prejproxy.";
				bd = pbd;
			} else if (build.equalsIgnoreCase("local")) {
				// keeps the local domain
			} else if (build.equalsIgnoreCase("localv2")) {
				subDomain = "jproxyv2.";
			} else if (build.equalsIgnoreCase("live")) {
				bd = pbd;
			} else {
				subDomain = null;
				bd = null;
			}
		} catch (Exception e) {
			// Reached if build is null, because equalsIgnoreCase called on it throws; the
			// subdomain then stays jproxy. and the domain falls back to the non-local value.
			bd = "zoho.com/";
		}
		// Both domain strings end in a slash, so endpoint paths are appended without a leading
		// slash.
		url = "https://" + subDomain + bd;
		return url;
	}

	static String getSessionApi() {
		return getSessionApi(null, null, null);
	}

	static String getSessionApi(String devid, String userId) {
		return getSessionApi(null, devid, userId);
	}

	/**
	 * The base comes from the given uInfo when there is one, otherwise from the current user info.
	 * deviceid and then userid are appended only when non-null, so devid "12" with a null userId
	 * ends the URL with "&mode=<mode>&deviceid=12".
	 */
	static String getSessionApi(UInfo uInfo, String devid, String userId) {
		try {
			String url = (uInfo == null ? getBaseUrl() : getBaseUrl(uInfo)) + "api/janalytic/v3/addsessions?identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode();
			url = devid != null ? url + "&deviceid=" + devid : url;
			url = userId != null ? url + "&userid=" + userId : url;
			return url;
		} catch (Exception e) {
			return null;
		}
	}

	static String getEventApi() {
		return getEventApi(null, null, null);
	}

	static String getEventApi(String devid, String userId) {
		return getEventApi(null, devid, userId);
	}

	/**
	 * Built the same way as getSessionApi; only the addevents path differs.
	 */
	static String getEventApi(UInfo uInfo, String devid, String userId) {
		try {
			String url = (uInfo == null ? getBaseUrl() : getBaseUrl(uInfo)) + "api/janalytic/v3/addevents?identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode();
			url = devid != null ? url + "&deviceid=" + devid : url;
			url = userId != null ? url + "&userid=" + userId : url;
			return url;
		} catch (Exception e) {
			return null;
		}
	}

	static String getScreenApi() {
		return getScreenApi(null, null, null);
	}

	static String getScreenApi(String devid, String userId) {
		return getScreenApi(null, devid, userId);
	}

	/**
	 * Built the same way as getSessionApi; only the addscreens path differs.
	 */
	static String getScreenApi(UInfo uInfo, String devid, String userId) {
		try {
			String url = (uInfo == null ? getBaseUrl() : getBaseUrl(uInfo)) + "api/janalytic/v3/addscreens?identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode();
			url = devid != null ? url + "&deviceid=" + devid : url;
			url = userId != null ? url + "&userid=" + userId : url;
			return url;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Has no try block, so an exception from getBaseUrl reaches the caller instead of turning into
	 * null, and no identifier or mode is added.
	 */
	static String getApisToTrackApi() {
		return getBaseUrl() + "api/janalytic/apiconfig/get";
	}

	static String getApiTrackApi() {
		return getApiTrackApi(null, null, null);
	}

	static String getApiTrackApi(String devid, String userId) {
		return getApiTrackApi(null, devid, userId);
	}

	/**
	 * Built the same way as getSessionApi; only the addapis path differs.
	 */
	static String getApiTrackApi(UInfo uInfo, String devid, String userId) {
		try {
			String url = (uInfo == null ? getBaseUrl() : getBaseUrl(uInfo)) + "api/janalytic/v3/addapis?identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode();
			url = devid != null ? url + "&deviceid=" + devid : url;
			url = userId != null ? url + "&userid=" + userId : url;
			return url;
		} catch (Exception e) {
			return null;
		}
	}

	static String getCrashApi() {
		return getCrashApi(null, null, null);
	}

	static String getCrashApi(String devid, String userId) {
		return getCrashApi(null, devid, userId);
	}

	/**
	 * Built the same way as getSessionApi; only the addandroidcrash path differs.
	 */
	static String getCrashApi(UInfo uInfo, String devid, String userId) {
		try {
			String url = (uInfo == null ? getBaseUrl() : getBaseUrl(uInfo)) + "api/janalytic/v3/addandroidcrash?identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode();
			url = devid != null ? url + "&deviceid=" + devid : url;
			url = userId != null ? url + "&userid=" + userId : url;
			return url;
		} catch (Exception e) {
			return null;
		}
	}

	static String getNonFatalApi() {
		return getNonFatalApi(null, null, null);
	}

	static String getNonFatalApi(String devid, String userId) {
		return getNonFatalApi(null, devid, userId);
	}

	/**
	 * Built the same way as getSessionApi; only the addandroidnonfatal path differs.
	 */
	static String getNonFatalApi(UInfo uInfo, String devid, String userId) {
		try {
			String url = (uInfo == null ? getBaseUrl() : getBaseUrl(uInfo)) + "api/janalytic/v3/addandroidnonfatal?identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode();
			url = devid != null ? url + "&deviceid=" + devid : url;
			url = userId != null ? url + "&userid=" + userId : url;
			return url;
		} catch (Exception e) {
			return null;
		}
	}

	static String getDeviceIdApi() {
		try {
			String deviceIdApi = getBaseUrl() + "api/janalytic/v3/regdevice?identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode();
			return deviceIdApi;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Takes the base from the supplied uInfo rather than from UInfoProcessor.
	 */
	static String getDeviceIdApi(UInfo uInfo) {
		try {
			String deviceIdApi = getBaseUrl(uInfo) + "api/janalytic/v3/regdevice?identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode();
			return deviceIdApi;
		} catch (Exception e) {
			return null;
		}
	}

	static String getUpdateDeviceApi() {
		try {
			String updateDeviceApi = getBaseUrl() + "api/janalytic/v3/updatedevice?identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode();
			return updateDeviceApi;
		} catch (Exception e) {
			return null;
		}
	}

	static String getOptStatusApi(String status) {
		try {
			return getOptStatusApi(null, null, status);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The base always comes from the current user info. userid is appended before deviceid, the
	 * reverse of the other builders, and status is placed after optstatus= exactly as given.
	 */
	static String getOptStatusApi(String devId, String userId, String status) {
		try {
			String optStatusUploadApi = getBaseUrl() + "api/janalytic/v3/setoptinoptout?identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode() + "&optstatus=" + status;
			optStatusUploadApi = userId != null ? optStatusUploadApi + "&userid=" + userId : optStatusUploadApi;
			optStatusUploadApi = devId != null ? optStatusUploadApi + "&deviceid=" + devId : optStatusUploadApi;
			return optStatusUploadApi;
		} catch (Exception e) {
			return null;
		}
	}

	static String getUserRegApi() {
		return getUserRegApi(null);
	}

	static String getUserRegApi(String devid) {
		try {
			String url = getBaseUrl() + "api/janalytic/v3/reguser?identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode();
			url = devid != null ? url + "&deviceid=" + devid : url;
			return url;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Unlike the other builders, deviceid and userid are required here and come first in the
	 * query.
	 */
	static String getUserUnRegApi(String devid, String userId) {
		try {
			String url = getBaseUrl() + "api/janalytic/v3/unreguser?deviceid=" + devid + "&userid=" + userId + "&identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode();
			return url;
		} catch (Exception e) {
			return null;
		}
	}

	static String dcMapping(String userDc) {
		return dcMapping(null, userDc);
	}

	static String dcMapping(String devId, String userDc) {
		try {
			// Uses a fixed host rather than getBaseUrl, so the build type does not change where DC
			// mapping requests go; userDc is placed in the query as given.
			String dcMappingApi = "https://jproxy.zoho.com/api/janalytic/v3/mapdcdeviceid?dc=" + userDc + "&mode=" + Singleton.engine.getAppMode() + "&identifier=" + Utils.getStringResource("zanal_config_appid");
			dcMappingApi = devId != null ? dcMappingApi + "&deviceid=" + devId : dcMappingApi;
			return dcMappingApi;
		} catch (Exception e) {
			return null;
		}
	}

	static String getCriteriaForRateUs() {
		try {
			String url = getBaseUrl() + "api/janalytic/v3/rateus/getorcriteria?identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode();
			return url;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The numbers are appended in decimal, and prefDay is sent under the impression parameter.
	 */
	static String sendRateUsStats(int source, int action, int prefDay, long criteriaId) {
		try {
			String url = getBaseUrl() + "api/janalytic/v3/rateus/new/popup/action?identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode() + "&source=" + source + "&action=" + action + "&impression=" + prefDay + "&criteriaid=" + criteriaId;
			return url;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Differs from isAppUpdateAvailableV3 only in lacking the v3 path segment.
	 */
	static String isAppUpdateAvailable(String version) {
		try {
			String url = getBaseUrl() + "api/janalytic/getupdateinfo?identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode() + "&version=" + version;
			return url;
		} catch (Exception e) {
			return null;
		}
	}

	static String isAppUpdateAvailableV3(String version) {
		try {
			String url = getBaseUrl() + "api/janalytic/v3/getupdateinfo?identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode() + "&version=" + version;
			return url;
		} catch (Exception e) {
			return null;
		}
	}

	static String updateStats(String action, String updateId) {
		try {
			String url = getBaseUrl() + "api/janalytic/appupdatestat?identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode() + "&action=" + action + "&updateId=" + updateId;
			return url;
		} catch (Exception e) {
			return null;
		}
	}

	static String getFeedbackApi() {
		return getFeedbackApi(null, null);
	}

	static String getFeedbackApi(String devid, String userId) {
		try {
			String url = getBaseUrl() + "api/janalytic/v3/addfeedback?&mode=" + Singleton.engine.getAppMode() + "&identifier=" + Utils.getStringResource("zanal_config_appid");
			url = userId != null ? url + "&userid=" + userId : url;
			url = devid != null ? url + "&deviceid=" + devid : url;
			return url;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Carries only the feed id, with no identifier or mode parameters.
	 */
	static String getAttachmentApi(String id) {
		try {
			String url = getBaseUrl() + "api/janalytic/v3/attachment?&feedid=" + id;
			return url;
		} catch (Exception e) {
			return null;
		}
	}

	static String getFullConfig() {
		return getFullConfig(null);
	}

	/**
	 * Always adds os=Android; deviceid is appended only when non-null.
	 */
	static String getFullConfig(String deviceId) {
		try {
			String url = ApiBuilder.getBaseUrl() + "api/janalytic/v3/remoteconfig/getapi?identifier=" + Utils.getStringResource("zanal_config_appid") + "&mode=" + Singleton.engine.getAppMode() + "&os=Android";
			url = deviceId != null ? url + "&deviceid=" + deviceId : url;
			return url;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the local domain when isLocal is true and the non-local one otherwise.
	 */
	private static String getBD(String dcl, boolean isLocal) {
		if (isLocal) return "localzoho.com/";
		else return "zoho.com/";
	}

	@SuppressWarnings("all")
	public static String getDCL(UInfo uInfo) {
		String curDC = "US";
		return curDC;
	}
}
