/*
 * A single-method callback that is handed a Throwable to react to.
 */
package com.zoho.zanalytics;

public interface AppCrashListener {
	public void onAppCrashed(Throwable e);
}
