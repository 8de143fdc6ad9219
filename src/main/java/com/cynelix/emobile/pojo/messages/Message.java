/*
 * Holds one message's fields with getters and setters, and derives display text for its date and
 * time through DateHelper. getDisplayDate and getDisplayTime compute their text on the first call
 * and cache it in displayDate and displayTime. Later changes to date or time24 do not change that
 * text unless the cache field is set back to null.
 */
package com.cynelix.emobile.pojo.messages;

import com.cynelix.emobile.utilities.DateHelper;

import java.util.Date;

public class Message {

	public String Body;
	/**
	 * Source value for getDisplayDate, which formats it with FORMAT_3.
	 */
	public Date date;
	/**
	 * Cache filled by getDisplayDate; any non-null value already here is returned as is, without
	 * formatting.
	 */
	public String displayDate;
	public String displayTime;
	public int ecwMsgId;
	public int FolderId;
	public int From;
	public String MsgFromName;
	public int MsgId;
	public String MsgToName;
	public int Priority;
	public int status;
	public String strMsgToIds;
	public String Subject;
	public String time;
	/**
	 * Source string for getDisplayTime, which reads it as FORMAT_6 and rewrites it as FORMAT_7.
	 */
	public String time24;
	public int To;
	public int uid;

	public String getBody() {
		return Body;
	}

	public Date getDate() {
		return date;
	}

	public String getDisplayDate() {
		// The formatting runs only while the cache is null, so set date before the first read to
		// get a matching display string.
		if (displayDate == null)
			displayDate = DateHelper.getInstance().formatDate(date, DateHelper.ECWDATEFORMATS.FORMAT_3);
		return displayDate;
	}

	public String getDisplayTime() {
		// Converts between the two DateHelper formats and caches the result, just as
		// getDisplayDate does.
		if (displayTime == null)
			displayTime = DateHelper.getInstance().convertDate(time24, DateHelper.ECWDATEFORMATS.FORMAT_6, DateHelper.ECWDATEFORMATS.FORMAT_7);
		return displayTime;
	}

	public int getEcwMsgId() {
		return ecwMsgId;
	}

	public int getFolderId() {
		return FolderId;
	}

	public int getFrom() {
		return From;
	}

	public String getMsgFromName() {
		return MsgFromName;
	}

	public int getMsgId() {
		return MsgId;
	}

	public String getMsgToName() {
		return MsgToName;
	}

	public int getPriority() {
		return Priority;
	}

	public int getStatus() {
		return status;
	}

	public String getStrMsgToIds() {
		return strMsgToIds;
	}

	public String getSubject() {
		return Subject;
	}

	public String getTime() {
		return time;
	}

	public String getTime24() {
		return time24;
	}

	public int getTo() {
		return To;
	}

	public int getUid() {
		return uid;
	}

	public void setBody(String body) {
		Body = body;
	}

	/**
	 * Only the date field is replaced here; displayDate keeps any text computed before.
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	public void setEcwMsgId(int ecwMsgId) {
		this.ecwMsgId = ecwMsgId;
	}

	public void setFolderId(int folderId) {
		FolderId = folderId;
	}

	public void setFrom(int from) {
		From = from;
	}

	public void setMsgFromName(String msgFromName) {
		MsgFromName = msgFromName;
	}

	public void setMsgId(int msgId) {
		MsgId = msgId;
	}

	public void setMsgToName(String msgToName) {
		MsgToName = msgToName;
	}

	public void setPriority(int priority) {
		Priority = priority;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStrMsgToIds(String strMsgToIds) {
		this.strMsgToIds = strMsgToIds;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTime24(String time24) {
		this.time24 = time24;
	}

	public void setTo(int to) {
		To = to;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
