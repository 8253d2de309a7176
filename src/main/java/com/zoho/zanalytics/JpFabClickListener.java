/*
 * Three no-argument callbacks, one each for arrow, blur and scribble selection.
 */
package com.zoho.zanalytics;

interface JpFabClickListener {
	public void onArrowSelected();

	public void onBlurSelected();

	public void onScribbleSelected();
}
