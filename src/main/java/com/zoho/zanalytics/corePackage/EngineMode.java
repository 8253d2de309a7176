/*
 * Integer constants naming the engine modes: live, test or debug, under development.
 */
package com.zoho.zanalytics.corePackage;

class EngineMode {
    public static final int LIVE = 1;
    public static final int TEST_OR_DEBUG = 2;
    public static final int UNDER_DEVELOPMENT = 0;
}
