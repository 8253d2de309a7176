// Stand-in for com.zoho.apptics.analytics.DefinedEventOperator (Apptics analytics, not in the
// repo): the type of the app's utils/ZAEvents enums, which override getEvent and getGroup;
// AppticsEvents.addEvent reads them as event.event / event.group.
package com.zoho.apptics.analytics;

public interface DefinedEventOperator {
    String getEvent();

    String getGroup();
}
