/*
 * A plain holder for one feedback record. Every field is a String with a public getter and setter
 * and no checks, so ids, JSON and flags such as isAnon are kept as text.
 */
package com.zoho.zanalytics;

public class FeedbackData {

	/**
	 * The fields are package-private, so classes in this package can also read and write them
	 * directly; the explicit null on guest_id is the same as the default the others get.
	 */
	String feedid, infoJSON, id, attachmentList, dinfo_id, uinfo_id, logs, guest_id = null, isAnon, dyns;

	public FeedbackData() {
	}

	public String getFeedid() {
		return feedid;
	}

	public void setFeedid(String feedid) {
		this.feedid = feedid;
	}

	public String getInfoJSON() {
		return infoJSON;
	}

	public void setInfoJSON(String infoJSON) {
		this.infoJSON = infoJSON;
	}

	public String getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(String attachmentList) {
		this.attachmentList = attachmentList;
	}

	public String getDinfo_id() {
		return dinfo_id;
	}

	public void setDinfo_id(String dinfo_id) {
		this.dinfo_id = dinfo_id;
	}

	public String getUinfo_id() {
		return uinfo_id;
	}

	public void setUinfo_id(String uinfo_id) {
		this.uinfo_id = uinfo_id;
	}

	public String getGuest_id() {
		return guest_id;
	}

	public void setGuest_id(String guest_id) {
		this.guest_id = guest_id;
	}

	public String getIsAnon() {
		return isAnon;
	}

	public void setIsAnon(String isAnon) {
		this.isAnon = isAnon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogs() {
		return logs;
	}

	public void setLogs(String logs) {
		this.logs = logs;
	}

	public String getDyns() {
		return dyns;
	}

	public void setDyns(String dyns) {
		this.dyns = dyns;
	}
}
