package com.cynelix.emobile.pojo.patienthub;

/**
 * Plain holder for the result of booking an appointment. It is not Parcelable, unlike Appointment.
 */
public class BookedAppointment {

	public String Reason;

	public String Msg;

	public String Date;

	public String Time;

	/**
	 * EncounterId, EndTime and VisitTypeOVorOP have getters but no setters. They can only be
	 * filled by writing the public fields directly.
	 */
	public String EncounterId;

	public String EndTime;

	public String FacName;

	public String VisitTypeOVorOP;

	public String MessageStatus;

	/**
	 * MessageStatus and MessageCode are separate fields with separate accessors. Nothing here
	 * keeps them consistent with each other or with Msg.
	 */
	public String MessageCode;

	/**
	 * 
	 * @return
	 *         The Reason
	 */
	public String getReason() {
		return Reason;
	}

	/**
	 * 
	 * @param Reason
	 *            The Reason
	 */
	public void setReason(String Reason) {
		this.Reason = Reason;
	}

	/**
	 * 
	 * @return
	 *         The Msg
	 */
	public String getMsg() {
		return Msg;
	}

	/**
	 * 
	 * @param Msg
	 *            The Msg
	 */
	public void setMsg(String Msg) {
		this.Msg = Msg;
	}

	/**
	 * 
	 * @return
	 *         The Date
	 */
	public String getDate() {
		return Date;
	}

	/**
	 * 
	 * @param Date
	 *            The Date
	 */
	public void setDate(String Date) {
		this.Date = Date;
	}

	/**
	 * 
	 * @return
	 *         The Time
	 */
	public String getTime() {
		return Time;
	}

	/**
	 * 
	 * @param Time
	 *            The Time
	 */
	public void setTime(String Time) {
		this.Time = Time;
	}

	/**
	 * 
	 * @return
	 *         The EncounterId
	 */
	public String getEncounterId() {
		return EncounterId;
	}

	/**
	 * 
	 * @return
	 *         The EndTime
	 */
	public String getEndTime() {
		return EndTime;
	}

	/**
	 * 
	 * @return
	 *         The FacName
	 */
	public String getFacName() {
		return FacName;
	}

	/**
	 * 
	 * @param FacName
	 *            The FacName
	 */
	public void setFacName(String FacName) {
		this.FacName = FacName;
	}

	/**
	 * 
	 * @return
	 *         The VisitTypeOVorOP
	 */
	public String getVisitTypeOVorOP() {
		return VisitTypeOVorOP;
	}

	/**
	 * 
	 * @return
	 *         The MessageStatus
	 */
	public String getMessageStatus() {
		return MessageStatus;
	}

	/**
	 * 
	 * @param MessageStatus
	 *            The MessageStatus
	 */
	public void setMessageStatus(String MessageStatus) {
		this.MessageStatus = MessageStatus;
	}

	/**
	 * 
	 * @return
	 *         The MessageCode
	 */
	public String getMessageCode() {
		return MessageCode;
	}

	/**
	 * 
	 * @param MessageCode
	 *            The MessageCode
	 */
	public void setMessageCode(String MessageCode) {
		this.MessageCode = MessageCode;
	}

}
