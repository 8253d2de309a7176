// Stand-in for com.zoho.zanalytics.ZAEventProtocol (the ZAnalytics SDK, not in the repo): the type
// of the given ZAEvents enums, which implement getValue (the event id); ZAnalyticsEvents.addEvent
// takes it.
package com.zoho.zanalytics;

public interface ZAEventProtocol {
	long getValue();
}
