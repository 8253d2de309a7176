/*
 * Checks request parameter values by key name before they are used. validateParams walks the map
 * and, for each key equal to one of the name constants, runs the check for that key. Ids,
 * impression and feed id must parse as numbers, opt status must be in a fixed list, and mode,
 * source, action, app id and DC must match a regular expression. It returns false at the first
 * value that fails, and keys it does not recognise are not checked.
 */
package com.zoho.zanalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

enum ApiValidator {
	INSTANCE;

	/**
	 * matches() requires the whole value to fit, so mode must be exactly one of 0, 1 or 2, and dc
	 * exactly EU, CN, US or IN.
	 */
	final Pattern appIdValidator = Pattern.compile("[A-z0-9_~`#%&amp;^*(){}\\[\\]+|=\\-.$@?,:'/!\\P{InBasicLatin}\\s]+"),
			modeValidator = Pattern.compile("[012]"),
			sourceValidator = Pattern.compile("[12]"),
			actionValidator = Pattern.compile("-?[-1]|0|1|2"),
			dcValidator = Pattern.compile("EU|CN|US|IN");

	/**
	 * The lookup is case-sensitive, so "True" or "FALSE" fail.
	 */
	final List<String> booleanArray = new ArrayList<String>(Arrays.asList("true", "false"));

	final String deviceId = "deviceId", dc = "dc", userId = "userId", appId = "appId", mode = "mode", optStatus = "optStatus", source = "source", action = "action", impression = "impression", feedId = "feedId";

	/**
	 * Any parse failure returns false, including null, empty text or a value past the long range
	 * such as 9223372036854775808.
	 */
	boolean validateForProperLongValue(String value) {
		try {
			Long.valueOf(value);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	boolean validateForProperIntValue(String value) {
		try {
			Integer.valueOf(value);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	boolean validateForProperBooleanValue(String value) {
		return booleanArray.contains(value);
	}

	boolean validateMode(String value) {
		return modeValidator.matcher(value).matches();
	}

	boolean validateSource(String value) {
		return sourceValidator.matcher(value).matches();
	}

	boolean validateAction(String value) {
		return actionValidator.matcher(value).matches();
	}

	boolean validateAppID(String value) {
		return appIdValidator.matcher(value).matches();
	}

	boolean validateDC(String value) {
		return dcValidator.matcher(value).matches();
	}

	/**
	 * An empty map returns true, and a null map throws when entrySet is called.
	 */
	boolean validateParams(LinkedHashMap<String, String> params) {
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (param.getKey().equals(deviceId)) {
				if (!validateForProperLongValue(param.getValue())) return false;
			}
			if (param.getKey().equals(userId)) {
				if (!validateForProperLongValue(param.getValue())) return false;
			}
			if (param.getKey().equals(mode)) {
				if (!validateMode(param.getValue())) return false;
			}
			if (param.getKey().equals(optStatus)) {
				if (!validateForProperBooleanValue(param.getValue())) return false;
			}
			if (param.getKey().equals(source)) {
				if (!validateSource(param.getValue())) return false;
			}
			if (param.getKey().equals(action)) {
				if (!validateAction(param.getValue())) return false;
			}
			if (param.getKey().equals(impression)) {
				if (!validateForProperIntValue(param.getValue())) return false;
			}
			if (param.getKey().equals(appId)) {
				if (!validateAppID(param.getValue())) return false;
			}
			if (param.getKey().equals(dc)) {
				if (!validateDC(param.getValue())) return false;
			}
			if (param.getKey().equals(feedId)) {
				if (!validateForProperLongValue(param.getValue())) return false;
			}
		}
		return true;
	}

}
