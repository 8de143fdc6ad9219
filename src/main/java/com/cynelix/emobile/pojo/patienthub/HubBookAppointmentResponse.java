package com.cynelix.emobile.pojo.patienthub;

import java.util.List;

/**
 * Answer to bookAppt: a status and the booked appointments, the first of which the screens show.
 */
public class HubBookAppointmentResponse {

	public String status;
	public String message;
	public List<BookedAppointment> response;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<BookedAppointment> getResponse() {
		return response;
	}
}
