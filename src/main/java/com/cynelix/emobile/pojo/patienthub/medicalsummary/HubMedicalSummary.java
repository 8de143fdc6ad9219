/*
 * Holds one patient's medical summary as raw XML strings, one per section, alongside plain header
 * strings such as patient name, sex, age and provider facility. parseXmls turns the section
 * strings into typed objects through AppUtils.parseXml and stores each result in the matching
 * *Pojo field. The *Pojo getters return null until parseXmls has run, so callers must fill the
 * strings first, then call parseXmls, then read the typed sections. Reminders, Referrals,
 * AudiologySummary and Encounters are parsed only when their string is non-empty. The other eleven
 * sections parsed here are attempted every time.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import android.util.Log;

import app.core.AppLogger;
import app.util.AppUtils;

import com.cynelix.emobile.pojo.patienthub.Allergies;

import java.util.List;

/**
 * Class that represents Hub Data
 */
public class HubMedicalSummary {

    /**
     * Raw XML text for each section, read by parseXmls through the getters below; AllImmunizations
     * feeds immunizationsPojo and ProblemList feeds problemsPojo, while Allergy,
     * DistinctImmunizations and EncDate are left as strings by parseXmls.
     */
    public String AllImmunizations, Allergy, CurrentMedicines,
            DistinctImmunizations, EncDate, Families, GYNHistorys,
            Histories, Hospitalizations, OBHistorys, ProblemList, Reminders,
            Referrals, Socials, Surgicals, Vitals, AudiologySummary, Encounters;
    /**
     * Header values stored as given; nothing in this class parses or checks them.
     */
    public String providerFacilityId, providerFacility, patientName, sex, Age, DOB;
    public String faxPrefix;
    /**
     * Filled from outside this class; parseXmls does not touch it.
     */
    public List<Allergies> allergyList;
    /**
     * Typed section objects written only by parseXmls; each stays null until the matching parse
     * runs and succeeds, and keeps any earlier value if a later call fails before reaching it.
     */
    public CurrentMedicines currentMedicinesPojo;
    public Problems problemsPojo;
    public Surgicals surgicalsPojo;
    public Immunizations immunizationsPojo;
    public Vitals vitalsPojo;
    public Hospitalizations hospitalizationsPojo;
    public Referrals referralsPojo;
    public Socials socialsPojo;
    public Families familiesPojo;
    public Reminders remindersPojo;
    public Histories historiesPojo;
    public OBHistorys obHistorysPojo;
    public GYNHistorys gynHistorysPojo;
    public AudiologySummary audiologySummaryPojo;
    /**
     * Built from the Encounters string, not from EncDate.
     */
    public PatientEncounters patientEncountersPojo;
    /**
     * Kept as the raw string it was given; no conversion to a boolean happens here.
     */
    public String faxmedsummpermission;

    public List<Allergies> getAllergyList() {
        return allergyList;
    }

    public String getAllImmunizations() {
        return AllImmunizations;
    }

    public String getAllergy() {
        return Allergy;
    }

    public String getCurrentMedicines() {
        return CurrentMedicines;
    }

    public String getDistinctImmunizations() {
        return DistinctImmunizations;
    }

    public String getEncDate() {
        return EncDate;
    }

    public String getFamilies() {
        return Families;
    }

    public String getGYNHistorys() {
        return GYNHistorys;
    }

    public String getHistories() {
        return Histories;
    }

    public String getHospitalizations() {
        return Hospitalizations;
    }

    public String getOBHistorys() {
        return OBHistorys;
    }

    public String getProblemList() {
        return ProblemList;
    }

    public String getReminders() {
        return Reminders;
    }

    public String getReferrals() {
        return Referrals;
    }

    public String getSocials() {
        return Socials;
    }

    public String getSurgicals() {
        return Surgicals;
    }

    public String getVitals() {
        return Vitals;
    }

    public String getAudiologySummary() {
        return AudiologySummary;
    }

    public String getEncounters() {
        return Encounters;
    }

    /**
     * Function used to parse HUBXML
     */
    public void parseXmls() {
        // The parses run in sequence inside one try, so one failure skips every section after it;
        // for example, if the Vitals XML throws, currentMedicinesPojo and familiesPojo are already
        // set but immunizationsPojo through patientEncountersPojo keep their previous values, null
        // on a first call.
        try {
            /**XSD to pojo conversion for Medications object */
            currentMedicinesPojo = AppUtils.parseXml(CurrentMedicines.class, getCurrentMedicines());
            /**XSD to pojo conversion for Families */
            familiesPojo = AppUtils.parseXml(Families.class, getFamilies());
            /**XSD to pojo conversion for Vitals */
            vitalsPojo = AppUtils.parseXml(Vitals.class, getVitals());
            /**XSD to pojo conversion for immunizations */
            immunizationsPojo = AppUtils.parseXml(Immunizations.class, getAllImmunizations());
            /**XSD to pojo conversion for Surgicals */
            surgicalsPojo = AppUtils.parseXml(Surgicals.class, getSurgicals());
            /**XSD to pojo conversion for Problems*/
            problemsPojo = AppUtils.parseXml(Problems.class, getProblemList());
            /**XSD to pojo conversion for Histories
             */
            historiesPojo = AppUtils.parseXml(Histories.class, getHistories());
            /**XSD to pojo conversion for Socials
             */
            socialsPojo = AppUtils.parseXml(Socials.class, getSocials());
            /**XSD to pojo conversion for Hospitalizations
             */
            hospitalizationsPojo = AppUtils.parseXml(Hospitalizations.class, getHospitalizations());
            /**XSD to pojo conversion for GYNHistorys
             */
            gynHistorysPojo = AppUtils.parseXml(GYNHistorys.class, getGYNHistorys());
            /**XSD to pojo conversion for OBHistorys
             */
            obHistorysPojo = AppUtils.parseXml(OBHistorys.class, getOBHistorys());
            /**XSD to pojo conversion for Reminders*/
            if (isValidReminders()) {
                // Guarded so that a missing or empty Reminders string leaves remindersPojo
                // untouched instead of being handed to the parser.
                remindersPojo = AppUtils.parseXml(Reminders.class, getReminders());
            }

            // Referrals, AudiologySummary and Encounters follow the same pattern: parsed only when
            // their isValid check passes.
            if (isValidReferrals()) {
                /**XSD to pojo conversion for Referrals*/
                referralsPojo = AppUtils.parseXml(Referrals.class, getReferrals());
            }
            if (isValidAudiologySummary()) {
                /**XSD to pojo conversion for AudiologySummary*/
                audiologySummaryPojo = AppUtils.parseXml(AudiologySummary.class, getAudiologySummary());
            }
            if (isValidEncounters()) {
                /**XSD to pojo conversion for Encounters*/
                patientEncountersPojo = AppUtils.parseXml(PatientEncounters.class, getEncounters());
            }
        } catch (RuntimeException e) {
            // The exception is logged to both AppLogger and logcat and then swallowed, so the
            // caller gets no signal and must null-check each *Pojo getter.
            AppLogger.logError(e, HubMedicalSummary.class.getSimpleName(), "Error Parsing Hub->Medical Summary xml to POJO");
            Log.e(HubMedicalSummary.class.getSimpleName(), "Error Parsing Hub->Medical Summary xml to POJO", e);
        }
    }

    /**
     * Check for Reminders
     *
     * @return true: valid , false : invalid
     */
    public boolean isValidReminders() {
        // Returns true only when defaultIfEmpty, given an empty fallback, yields a non-empty
        // string; a null or empty Reminders value gives false, so parseXmls skips that section.
        return !AppUtils.defaultIfEmpty(getReminders(), "").isEmpty();
    }

    /**
     * Check for Encounters
     *
     * @return true: valid , false : invalid
     */
    public boolean isValidEncounters() {
        // Gates parsing of the Encounters string into patientEncountersPojo.
        return !AppUtils.defaultIfEmpty(getEncounters(), "").isEmpty();
    }

    /**
     * Check for Audiology
     *
     * @return true: valid , false : invalid
     */
    public boolean isValidAudiologySummary() {
        // Gates parsing of AudiologySummary; a false result leaves audiologySummaryPojo null on a
        // first parse.
        return !AppUtils.defaultIfEmpty(getAudiologySummary(), "").isEmpty();
    }

    /**
     * Check for Referrals
     *
     * @return true: valid , false : invalid
     */
    public boolean isValidReferrals() {
        // Gates parsing of the Referrals string into referralsPojo.
        return !AppUtils.defaultIfEmpty(getReferrals(), "").isEmpty();
    }

    public String getProviderFacilityId() {
        return providerFacilityId;
    }

    public void setProviderFacilityId(String providerFacilityId) {
        this.providerFacilityId = providerFacilityId;
    }

    public String getProviderFacility() {
        return providerFacility;
    }

    public void setProviderFacility(String providerFacility) {
        this.providerFacility = providerFacility;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        this.Age = age;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String dOB) {
        this.DOB = dOB;
    }

    /**
     * The typed getters only return what the last parseXmls call produced; they never parse on
     * demand.
     */
    public CurrentMedicines getCurrentMedicinesPojo() {
        return currentMedicinesPojo;
    }

    public Problems getProblemsPojo() {
        return problemsPojo;
    }

    public Surgicals getSurgicalsPojo() {
        return surgicalsPojo;
    }

    public Immunizations getImmunizationsPojo() {
        return immunizationsPojo;
    }

    public Vitals getVitalsPojo() {
        return vitalsPojo;
    }

    public Referrals getReferralsPojo() {
        return referralsPojo;
    }

    public Families getFamiliesPojo() {
        return familiesPojo;
    }

    public Reminders getRemindersPojo() {
        return remindersPojo;
    }

    public PatientEncounters getPatientEncountersPojo() {
        return patientEncountersPojo;
    }
    public Histories getHistoriesPojo() {
        return historiesPojo;
    }

    public Socials getSocialsPojo() {
        return socialsPojo;
    }
    public Hospitalizations getHospitalizationsPojo() {
        return hospitalizationsPojo;
    }

    public OBHistorys getObHistorysPojo() {
        return obHistorysPojo;
    }

    public GYNHistorys getGynHistorysPojo() {
        return gynHistorysPojo;
    }

    public void setDistinctImmunizations(String distinctImmunizations) {
        DistinctImmunizations = distinctImmunizations;
    }

    public String getFaxPrefix() {
        return faxPrefix;
    }

    public void setFaxPrefix(String faxPrefix) {
        this.faxPrefix = faxPrefix;
    }

    public String getFaxmedsummpermission() {
        return faxmedsummpermission;
    }

    public void setFaxmedsummpermission(String faxmedsummpermission) {
        this.faxmedsummpermission = faxmedsummpermission;
    }

    public AudiologySummary getAudiologySummaryPojo() {
        return audiologySummaryPojo;
    }

    /**
     * Setting a section string after parseXmls does not refresh its *Pojo field; parseXmls must be
     * called again for the typed object to follow.
     */
    public void setAudiologySummary(String audiologySummary) {
        AudiologySummary = audiologySummary;
    }

    public void setEncounters(String encounters) {
        Encounters = encounters;
    }

    public void setEncDate(String encDate) {
        EncDate = encDate;
    }

    public void setSurgicals(String surgicals) {
        Surgicals = surgicals;
    }

    public void setVitals(String vitals) {
        Vitals = vitals;
    }

    public void setSocials(String socials) {
        Socials = socials;
    }

    public void setReferrals(String referrals) {
        Referrals = referrals;
    }

    public void setReminders(String reminders) {
        Reminders = reminders;
    }

    public void setOBHistorys(String oBHistorys) {
        OBHistorys = oBHistorys;
    }

    public void setHospitalizations(String hospitalizations) {
        Hospitalizations = hospitalizations;
    }

    public void setHistories(String histories) {
        Histories = histories;
    }

    public void setGYNHistorys(String gYNHistorys) {
        GYNHistorys = gYNHistorys;
    }

    public void setFamilies(String families) {
        Families = families;
    }

    public void setProblemList(String problemList) {
        ProblemList = problemList;
    }

    public void setCurrentMedicines(String currentMedicines) {
        CurrentMedicines = currentMedicines;
    }

    public void setAllergy(String allergy) {
        Allergy = allergy;
    }

    public void setAllImmunizations(String allImmunizations) {
        AllImmunizations = allImmunizations;
    }
}
