package com.cynelix.emobile.pojo.scribe;

/**
 * Answer to getLastScribeNote: a status, a message and the text of the patient's last scribe note.
 */
public class LastScribeNote {

	public String status;
	public String message;
	public String response;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getResponse() {
		return response;
	}
}
