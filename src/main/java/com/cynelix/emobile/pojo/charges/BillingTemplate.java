/*
 * Pairs two lists, past-visit entries and generic template entries, in one mutable holder. The
 * getters return the stored list references themselves, so changes made through a returned list
 * show up here.
 */
package com.cynelix.emobile.pojo.charges;

import java.util.List;

public class BillingTemplate {

    public List<Patientpastvisit> patientpastvisits;

    public List<Generictemplate> generictemplates ;

    public List<Generictemplate> getGenerictemplates() {
        return generictemplates;
    }

    public List<Patientpastvisit> getPatientpastvisits() {
        return patientpastvisits;
    }

    public void setGenerictemplates(List<Generictemplate> generictemplates) {
        this.generictemplates = generictemplates;
    }

    public void setPatientpastvisits(List<Patientpastvisit> patientpastvisits) {
        this.patientpastvisits = patientpastvisits;
    }
}
