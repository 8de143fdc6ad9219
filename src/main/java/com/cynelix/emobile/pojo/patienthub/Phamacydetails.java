/*
 * Holds one pharmacy's id, name, address, fax, fax prefix and an int e-prescribing value. An
 * instance is either filled from a JSONObject or created empty and then filled with setters. The
 * two constructors leave absent strings in different states: "" from JSON, null from the no-arg
 * constructor.
 */
package com.cynelix.emobile.pojo.patienthub;

import android.util.Log;

import app.core.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pharmacy details.
 */

public class Phamacydetails {

    public int nPmcId;
    public String strPharmacyName;
    public String strPharmacyAdd;
    public String strPharmacyFax;
    /**
     * Stored as an int. The JSON constructor sets it to 0 when the key is missing.
     */
    public int nEpresEnabled;
    public String strFaxprefix;

    public int getNEpresEnabled() {
        return this.nEpresEnabled;
    }

    public int getNPmcId() {
        return this.nPmcId;
    }

    public String getStrFaxprefix() {
        return this.strFaxprefix;
    }

    public String getStrPharmacyAdd() {
        return this.strPharmacyAdd;
    }

    public String getStrPharmacyFax() {
        return this.strPharmacyFax;
    }

    public String getStrPharmacyName() {
        return this.strPharmacyName;
    }

    public void setNEpresEnabled(int nEpresEnabled) {
        this.nEpresEnabled = nEpresEnabled;
    }

    public void setNPmcId(int nPmcId) {
        this.nPmcId = nPmcId;
    }

    public void setStrFaxprefix(String strFaxprefix) {
        this.strFaxprefix = strFaxprefix;
    }

    public void setStrPharmacyAdd(String strPharmacyAdd) {
        this.strPharmacyAdd = strPharmacyAdd;
    }

    public void setStrPharmacyFax(String strPharmacyFax) {
        this.strPharmacyFax = strPharmacyFax;
    }

    public void setStrPharmacyName(String strPharmacyName) {
        this.strPharmacyName = strPharmacyName;
    }

    /**
     * Reads each key only when has() finds it, and otherwise stores "" for strings or 0 for ints.
     * getInt accepts numeric strings such as "12". A null argument throws NullPointerException,
     * which the catch below does not handle.
     */
    public Phamacydetails(JSONObject pharmacyDetailCmpndedObj) {
        // The keys are read one after another. If one read throws, the fields after it keep their
        // Java defaults. For example, with {"strPharmacyName":"X","nPmcId":"abc"}, the name is
        // "X", nPmcId stays 0, and the other strings stay null instead of "".
        try {
            this.strPharmacyName = pharmacyDetailCmpndedObj.has("strPharmacyName") ? pharmacyDetailCmpndedObj.getString("strPharmacyName") : "";
            this.nPmcId = pharmacyDetailCmpndedObj.has("nPmcId") ? pharmacyDetailCmpndedObj.getInt("nPmcId") : 0;
            this.strPharmacyAdd = pharmacyDetailCmpndedObj.has("strPharmacyAdd") ? pharmacyDetailCmpndedObj.getString("strPharmacyAdd") : "";
            this.strPharmacyFax = pharmacyDetailCmpndedObj.has("strPharmacyFax") ? pharmacyDetailCmpndedObj.getString("strPharmacyFax") : "";
            this.nEpresEnabled = pharmacyDetailCmpndedObj.has("nEpresEnabled") ? pharmacyDetailCmpndedObj.getInt("nEpresEnabled") : 0;
            this.strFaxprefix = pharmacyDetailCmpndedObj.has("strFaxprefix") ? pharmacyDetailCmpndedObj.getString("strFaxprefix") : "";
        } catch (JSONException e) {
            AppLogger.logException(e, "Phamacydetails", "Error occurred while parsing json object");
            Log.e("Phamacydetails", "Error occurred while parsing json object", e);
        }
    }

    /**
     * Leaves every string null and both ints 0.
     */
    public Phamacydetails() {
    }
}
