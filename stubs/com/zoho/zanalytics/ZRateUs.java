// Stand-in for com.zoho.zanalytics.ZRateUs (the ZAnalytics SDK, not in the repo), with the
// members AppDelegate.initializeZAnalyticsRating calls: it keeps the rating-popup settings (days
// between popups, most popups, dialog theme) and the listener; nothing in the app asks it to show
// a popup.
package com.zoho.zanalytics;

public class ZRateUs {
	public interface Listener {
		void onRated();
	}

	static boolean initialised;
	static int daysBeforeShowingPopupAgain;
	static int maxTrigger;
	static int themeResource;
	static Listener listener;

	public static void init() {
		initialised = true;
	}

	public static void init(Listener rateUsListener) {
		listener = rateUsListener;
		initialised = true;
	}

	public static void setDaysBeforeShowingPopupAgain(int days) {
		daysBeforeShowingPopupAgain = days;
	}

	public static void setMaxTrigger(int count) {
		maxTrigger = count;
	}

	public static void setThemeResource(int theme) {
		themeResource = theme;
	}
}
