package com.cynelix.emobile.utilities;

/**
 * One cell of the month calendar: the day's number as text ("" for a blank cell) and its kind.
 */
public class CalendarItems {

	/**
	 * The kind of a cell and the colours it is drawn in.
	 */
	public enum VIEW_TYPE {
		EMPTY("#ffffff", "#ffffff"),
		DATE("#333333", "#ffffff");

		public String textColor;
		public String backgroundColor;

		VIEW_TYPE(String textColor, String backgroundColor) {
			this.textColor = textColor;
			this.backgroundColor = backgroundColor;
		}

		public String getTextColor() {
			return textColor;
		}

		public String getBackgroundColor() {
			return backgroundColor;
		}
	}

	public String day;
	public VIEW_TYPE viewType;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public VIEW_TYPE getViewType() {
		return viewType;
	}

	public void setViewType(VIEW_TYPE viewType) {
		this.viewType = viewType;
	}
}
