package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * POJO class for Reminder
 */
@Root(strict = false)
public class Reminder {

	/**
	 * All fields are optional and stay null when absent. Reminders applies nullToEmpty to each one
	 * before display.
	 */
	@Element(required = false)
	public String name;

	@Element(required = false)
	public String result;

	/**
	 * The XML element name is Lastdate with a lowercase d, while the getter is getLastDate.
	 */
	@Element(name = "Lastdate", required = false)
	public String lastdate;

	@Element(name = "DueDate", required = false)
	public String dueDate;

	/**
	 * Getter method for DueDate
	 * 
	 * @return DueDate
	 */
	public String getDueDate() {
		return dueDate;
	}

	/**
	 * Getter method for Lastdate
	 * 
	 * @return lastdate
	 */
	public String getLastDate() {
		return lastdate;
	}

	/**
	 * Getter method for Name
	 * 
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Getter method for Result
	 * 
	 * @return result
	 */
	public String getResult() {
		return result;
	}

}
