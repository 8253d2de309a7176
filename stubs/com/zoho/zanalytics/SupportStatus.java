// Stand-in for com.zoho.zanalytics.SupportStatus (the ZAnalytics SDK, not in the repo): the
// callback that SettingsFragment hands to ShakeForFeedback.openFeedback, with the four methods it
// overrides.
package com.zoho.zanalytics;

public abstract class SupportStatus {
	public abstract void onSuccess();

	public abstract void onFailure();

	public abstract void onExternalAppOpen();

	public abstract void onThemeChanged(int theme);
}
