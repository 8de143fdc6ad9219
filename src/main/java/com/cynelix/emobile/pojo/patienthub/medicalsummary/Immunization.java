/*
 * Maps one immunization XML element to name, dose and date strings; all three are optional, and
 * unknown child elements are ignored because strict is false.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class that represent Immunizations
 */
@Root(strict = false)
public class Immunization {

    @Element(required = false)
    public String ImmName;
    /**
     * Defaults to "" so a missing ImmDose element reads as empty, while ImmName and ImmDate stay
     * null when absent.
     */
    @Element(required = false)
    public String ImmDose = "";
    @Element(required = false)
    public String ImmDate;

    public String getImmDate() {
        return ImmDate;
    }

    public String getImmDose() {
        return ImmDose;
    }

    public String getImmName() {
        return ImmName;
    }

    public void setImmDate(String immDate) {
        this.ImmDate = immDate;
    }

    public void setImmDose(String immDose) {
        this.ImmDose = immDose;
    }

    public void setImmName(String immName) {
        this.ImmName = immName;
    }

}
