/*
 * Carries an eligibility result as eight values, filled either through setters or straight from a
 * JSONObject by the second constructor. Seven values are kept as strings and only the count as an
 * int, and nothing here interprets them.
 */
package com.cynelix.emobile.pojo.patienthub;

import android.util.Log;

import app.core.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class HubEligibilityResponse {

    public String formsrc;

    public String planname;

    public String covid;

    public String faxelig;

    public int inscnt;

    public String eligcolor;

    public String formid;

    public String mailelig;

    public HubEligibilityResponse() {
    }

    /**
     * Reads the keys one at a time in a fixed order, and getString or getInt throws JSONException
     * on a missing key, which stops the rest. For example, if "faxelig" is absent, formsrc,
     * planname and covid are set, while faxelig, eligcolor, formid and mailelig stay null and
     * inscnt stays 0.
     */
    public HubEligibilityResponse(JSONObject response) {
        try {
            formsrc  = response.getString("formsrc");
            planname  = response.getString("planname");
            covid  = response.getString("covid");
            faxelig  = response.getString("faxelig");
            inscnt  = response.getInt("inscnt");
            eligcolor  = response.getString("eligcolor");
            formid  = response.getString("formid");
            mailelig  = response.getString("mailelig");
        } catch (JSONException e) {
            AppLogger.logError(e, "HubEligibilityResponse", "Error occurred while parsing json object");
            Log.e("HubEligibilityResponse", "Error occurred while parsing json object", e);
        }
    }

    public String getFormsrc() {
        return formsrc;
    }

    public void setFormsrc(String formsrc) {
        this.formsrc = formsrc;
    }

    public String getPlanname() {
        return planname;
    }

    public void setPlanname(String planname) {
        this.planname = planname;
    }

    public String getCovid() {
        return covid;
    }

    public void setCovid(String covid) {
        this.covid = covid;
    }

    public String getFaxelig() {
        return faxelig;
    }

    public void setFaxelig(String faxelig) {
        this.faxelig = faxelig;
    }

    public int getInscnt() {
        return inscnt;
    }

    public void setInscnt(int inscnt) {
        this.inscnt = inscnt;
    }

    public String getEligcolor() {
        return eligcolor;
    }

    public void setEligcolor(String eligcolor) {
        this.eligcolor = eligcolor;
    }

    public String getFormid() {
        return formid;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public String getMailelig() {
        return mailelig;
    }

    public void setMailelig(String mailelig) {
        this.mailelig = mailelig;
    }
}
