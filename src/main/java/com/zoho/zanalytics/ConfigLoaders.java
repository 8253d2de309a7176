/*
 * A static holder for configuration read from app string resources by key name, plus a shared
 * static listener slot with a setter and getter. getBuildType supplies the value ApiBuilder uses
 * to choose the server host.
 */
package com.zoho.zanalytics;

class ConfigLoaders {
	static ShakeForFeedbackOnDisableListener shakeForFeedbackOnDisableListener;

	final static String APP_NAME = "zanal_config_app_name",
			BUILD_TYPE = "zanal_config_build_type",
			SHOULD_SYNC_WITH_MOBILE = "zanal_config_sync_with_data",
			SYNC_DELIVERY = "zanal_config_sync_adapter",
			IN_APP_STAT_DELIVERY = "zanal_config_inapp_stat",
			SHOW_LOGS = "zanal_config_show_logs";

	static void setShakeForFeedbackOnDisableListener(ShakeForFeedbackOnDisableListener listener) {
		shakeForFeedbackOnDisableListener = listener;
	}

	static ShakeForFeedbackOnDisableListener getShakeForFeedbackOnDisableListener() {
		return shakeForFeedbackOnDisableListener;
	}

	static String getBuildType() {
		return Utils.getStringResource(BUILD_TYPE);
	}

	static String getAppName() {
		return Utils.getStringResource(APP_NAME);
	}

	/**
	 * A missing resource counts as enabled. Otherwise only the exact text "true" counts, so "TRUE"
	 * or "yes" give false.
	 */
	static boolean getStatus(String key) {
		String value = Utils.getStringResource(key);
		if (value == null) {
			return true;
		} else if (value.equals("true")) {
			return true;
		} else if (value.equals("false")) {
			return false;
		} else
			return false;
	}
}
