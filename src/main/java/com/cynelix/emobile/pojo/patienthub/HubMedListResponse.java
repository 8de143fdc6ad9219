package com.cynelix.emobile.pojo.patienthub;

/**
 * Medication list row. All values are strings, including ItemId and Refill, so any numeric use
 * must parse them first.
 */
public class HubMedListResponse {
	public String Name, ItemId,NDC_Code,Dispense,Duration,Formulation,Frequency,Refill,Route,Strength,Take;
	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}
	/**
	 * @return the dispense
	 */
	public String getDispense() {
		return Dispense;
	}
	/**
	 * @return the duration
	 */
	public String getDuration() {
		return Duration;
	}
	/**
	 * @return the formulation
	 */
	public String getFormulation() {
		return Formulation;
	}
	/**
	 * @return the frequency
	 */
	public String getFrequency() {
		return Frequency;
	}
	/**
	 * @return the itemId
	 */
	public String getItemId() {
		return ItemId;
	}
	/**
	 * @return the nDC_Code
	 */
	public String getNDC_Code() {
		return NDC_Code;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}
	/**
	 * @return the refill
	 */
	public String getRefill() {
		return Refill;
	}
	/**
	 * @return the route
	 */
	public String getRoute() {
		return Route;
	}
	/**
	 * @return the strength
	 */
	public String getStrength() {
		return Strength;
	}
	/**
	 * @return the subAllowed
	 */
	public String getSubAllowed() {
		return subAllowed;
	}
	/**
	 * @return the supplierId
	 */
	public String getSupplierId() {
		return SupplierId;
	}
	/**
	 * @return the take
	 */
	public String getTake() {
		return Take;
	}
	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}
	/**
	 * @param dispense the dispense to set
	 */
	public void setDispense(String dispense) {
		Dispense = dispense;
	}
	/**
	 * @param duration the duration to set
	 */
	public void setDuration(String duration) {
		Duration = duration;
	}
	/**
	 * @param formulation the formulation to set
	 */
	public void setFormulation(String formulation) {
		Formulation = formulation;
	}
	/**
	 * @param frequency the frequency to set
	 */
	public void setFrequency(String frequency) {
		Frequency = frequency;
	}
	/**
	 * @param itemId the itemId to set
	 */
	public void setItemId(String itemId) {
		ItemId = itemId;
	}
	/**
	 * @param nDC_Code the nDC_Code to set
	 */
	public void setNDC_Code(String nDC_Code) {
		NDC_Code = nDC_Code;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		Name = name;
	}
	/**
	 * @param refill the refill to set
	 */
	public void setRefill(String refill) {
		Refill = refill;
	}
	/**
	 * @param route the route to set
	 */
	public void setRoute(String route) {
		Route = route;
	}
	/**
	 * @param strength the strength to set
	 */
	public void setStrength(String strength) {
		Strength = strength;
	}
	/**
	 * @param subAllowed the subAllowed to set
	 */
	public void setSubAllowed(String subAllowed) {
		this.subAllowed = subAllowed;
	}
	/**
	 * @param supplierId the supplierId to set
	 */
	public void setSupplierId(String supplierId) {
		SupplierId = supplierId;
	}
	/**
	 * @param take the take to set
	 */
	public void setTake(String take) {
		Take = take;
	}
	/**
	 * These three fields are declared after the accessors but belong with the fields above.
	 * comment, SupplierId and subAllowed are all null until set.
	 */
	public String comment, SupplierId, subAllowed;
	public HubMedListResponse() {
	}
	/**
	 * Returns Name alone, so adapters and views that call toString show only the name. They show
	 * null when Name is unset.
	 */
	@Override
	public String toString() {
		return Name;
	}
}
