/*
 * Holds two consent form texts as public fields with plain getters and setters; nothing is derived
 * or checked.
 */
package com.cynelix.emobile.pojo.authentication;

/**
 * Consent form texts
 */
public class ConsentForm {

	public String getEcwConsentForm() {
		return ecwConsentForm;
	}
	public String getPracticeConsentForm() {
		return practiceConsentForm;
	}
	public void setEcwConsentForm(String ecwConsentForm) {
		this.ecwConsentForm = ecwConsentForm;
	}
	public void setPracticeConsentForm(String practiceConsentForm) {
		this.practiceConsentForm = practiceConsentForm;
	}
	public String ecwConsentForm;
	public String practiceConsentForm;
}
