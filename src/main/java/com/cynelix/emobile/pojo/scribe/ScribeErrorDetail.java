package com.cynelix.emobile.pojo.scribe;

/**
 * A scribe save error shown as a dialog: its title and message.
 */
public class ScribeErrorDetail {

	public String title;
	public String message;

	public ScribeErrorDetail(String title, String message) {
		this.title = title;
		this.message = message;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}
}
