// Stand-in for com.zoho.zanalytics.ZAnalyticsEvents (the ZAnalytics SDK, not in the repo), with
// what the app calls: addEvent(one of the given ZAEvents constants). While usage statistics are
// on, the event is recorded locally (kept in a list and logged); nothing is sent anywhere.
package com.zoho.zanalytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZAnalyticsEvents {
	private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static void addEvent(ZAEventProtocol event) {
		if (!ZAnalytics.isEnabled()) return;
		String entry = event.getClass().getSimpleName() + "." + event + " (" + event.getValue() + ")";
		events.add(entry);
		Log.d("ZAnalyticsEvents", entry);
	}

	/** The events recorded in this process, oldest first. */
	public static List<String> getEvents() {
		return new ArrayList<>(events);
	}
}
