package com.cynelix.emobile.pojo.patienthub;

import java.util.List;

/**
 * Response fields from Epres detail in for of JsonObject model
 */
public class EpresDetailResponse {

    public String PharmacyId;

    /**
     * The field has the same name as its type. Inside this class, a bare Phamacydetails in an
     * expression resolves to this field, not the class, so static members of that class need a
     * qualified name.
     */
    public Phamacydetails Phamacydetails;

    public String eligibility;

    /**
     * This String field shares its name with the Allergies class. List<Allergies> below still
     * means the class because it appears in a type position.
     */
    public String Allergies;

    /**
     * Stored separately from allergyList and never derived from it. The flag and the list can
     * disagree, so callers that rely on one should check the other.
     */
    public boolean hasAllergyList;

    /**
     * The list getters and setters keep and return the same list instance. Changes made through
     * either reference are shared, and an unset list is null.
     */
    public List<CurrentMed> currentMeds;

    public List<Allergies> allergyList;

    public String status;

    public String patientName;

    public String medispan;

    public String interactioncolor;

    public List<HubEligibilityResponse> insuranceList;

    /**
     * Read through isProviderEpresEnabled() and written through setProviderEpresEnabled(). It
     * defaults to false when never set.
     */
    public boolean isProviderEpresEnabled;

    /**
     * 
     * @return
     *         The PharmacyId
     */
    public String getPharmacyId() {
        return PharmacyId;
    }

    /**
     * 
     * @param PharmacyId
     *            The PharmacyId
     */
    public void setPharmacyId(String PharmacyId) {
        this.PharmacyId = PharmacyId;
    }

    /**
     * 
     * @return
     *         The Phamacydetails
     */
    public Phamacydetails getPhamacydetails() {
        return Phamacydetails;
    }

    /**
     * 
     * @param Phamacydetails
     *            The Phamacydetails
     */
    public void setPhamacydetails(Phamacydetails Phamacydetails) {
        this.Phamacydetails = Phamacydetails;
    }

    /**
     * 
     * @return
     *         The eligibility
     */
    public String getEligibility() {
        return eligibility;
    }

    /**
     * 
     * @param eligibility
     *            The eligibility
     */
    public void setEligibility(String eligibility) {
        this.eligibility = eligibility;
    }

    /**
     * 
     * @return
     *         The Allergies
     */
    public String getAllergies() {
        return Allergies;
    }

    /**
     * 
     * @param Allergies
     *            The Allergies
     */
    public void setAllergies(String Allergies) {
        this.Allergies = Allergies;
    }

    /**
     * 
     * @return
     *         The currentMeds
     */
    public List<CurrentMed> getCurrentMeds() {
        return currentMeds;
    }

    /**
     * 
     * @param currentMeds
     *            The currentMeds
     */
    public void setCurrentMeds(List<CurrentMed> currentMeds) {
        this.currentMeds = currentMeds;
    }

    /**
     * 
     * @return
     *         The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *            The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 
     * @return
     *         The patientName
     */
    public String getPatientName() {
        return patientName;
    }

    /**
     * 
     * @param patientName
     *            The patientName
     */
    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    /**
     * 
     * @return
     *         The medispan
     */
    public String getMedispan() {
        return medispan;
    }

    /**
     * 
     * @param medispan
     *            The medispan
     */
    public void setMedispan(String medispan) {
        this.medispan = medispan;
    }

    /**
     * 
     * @return
     *         The interactioncolor
     */
    public String getInteractioncolor() {
        return interactioncolor;
    }

    /**
     * 
     * @param interactioncolor
     *            The interactioncolor
     */
    public void setInteractioncolor(String interactioncolor) {
        this.interactioncolor = interactioncolor;
    }

    /**
     * 
     * @return
     *         The allergyList
     */
    public List<Allergies> getAllergyList() {
        return allergyList;
    }

    /**
     * 
     * @param allergyList
     *            The allergyList
     */
    public void setAllergyList(List<Allergies> allergyList) {
        this.allergyList = allergyList;
    }

    /**
     * 
     * @return
     *         The hasAllergyList
     */
    public boolean hasAllergyList() {
        return hasAllergyList;
    }

    /**
     * @param hasAllergyList the hasAllergyList to set
     */
    public void setHasAllergyList(boolean hasAllergyList) {
        this.hasAllergyList = hasAllergyList;
    }

    public List<HubEligibilityResponse> getInsuranceList() {
        return insuranceList;
    }

    public void setInsuranceList(List<HubEligibilityResponse> insuranceList) {
        this.insuranceList = insuranceList;
    }

    public boolean isProviderEpresEnabled() {
        return isProviderEpresEnabled;
    }

    public void setProviderEpresEnabled(boolean isProviderEpresEnabled) {
        this.isProviderEpresEnabled = isProviderEpresEnabled;
    }

}
