// Stand-in for com.zoho.zanalytics.ZAnalytics (the ZAnalytics SDK, not in the repo), with the
// members AppDelegate and SettingsFragment call: init, the usage-statistics switch (isEnabled,
// enable, disable) and the crash-report switch of the current user. Both choices are kept in the
// app's preferences; nothing is sent anywhere.
package com.zoho.zanalytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class ZAnalytics {
	private static final String PREFS = "zanalytics_stand_in";
	private static SharedPreferences preferences;

	public static void init(Application application) {
		preferences = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Usage statistics are on until the user turns them off. */
	public static boolean isEnabled() {
		return preferences == null || preferences.getBoolean("enabled", true);
	}

	public static void enable(Application application) {
		init(application);
		preferences.edit().putBoolean("enabled", true).apply();
	}

	public static void disable(Application application) {
		init(application);
		preferences.edit().putBoolean("enabled", false).apply();
	}

	public static boolean getCrashReportingStatusForCurrentUser() {
		return preferences == null || preferences.getBoolean("report_crash", true);
	}

	public static void reportCrashForCurrentUser() {
		if (preferences != null) preferences.edit().putBoolean("report_crash", true).apply();
	}

	public static void dontReportCrashForCurrentUser() {
		if (preferences != null) preferences.edit().putBoolean("report_crash", false).apply();
	}
}
