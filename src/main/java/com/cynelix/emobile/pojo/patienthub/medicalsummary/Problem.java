/*
 * Maps one problem entry from XML, with several fields bound to lowercase element names such as
 * asmtid, logdate, addeddate, username and onsetdate. All fields are optional and unknown elements
 * are ignored. Absent ints read as 0, and every String getter passes its field through
 * AppUtils.defaultIfEmpty with an empty fallback rather than returning it directly.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import app.util.AppUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class that represents Problems
 */
@Root(strict = false)
public class Problem {

    /**
     * Primitive ints: an absent encId or asmtid element leaves 0, which cannot be told apart from
     * a real zero.
     */
    @Element(required = false)
    public int encId;

    /**
     * The field name differs from the element name, so renaming either side breaks the mapping.
     */
    @Element(name = "asmtid", required = false)
    public int asmtId;

    @Element(required = false)
    public String name;

    @Element(required = false)
    public String code;

    @Element(required = false)
    public String clinicalStatus;

    @Element(required = false)
    public String specify;

    @Element(required = false)
    public String risk;

    @Element(name = "logdate", required = false)
    public String logDate;

    @Element(required = false)
    public String notes;

    @Element(name = "addeddate", required = false)
    public String addedDate;

    @Element(name = "username", required = false)
    public String userName;

    @Element(required = false)
    public String WUStatus;

    @Element(name = "onsetdate", required = false)
    public String onsetDate;

    /**
     * Like every String getter here, this returns the defaultIfEmpty result with "" as the
     * fallback, so callers read the fallback instead of a raw null field.
     */
    public String getAddedDate() {
        return AppUtils.defaultIfEmpty(addedDate, "");
    }

    public int getAsmtId() {
        return asmtId;
    }

    public String getClinicalStatus() {
        return AppUtils.defaultIfEmpty(clinicalStatus, "");
    }

    public String getCode() {
        return AppUtils.defaultIfEmpty(code, "");
    }

    public int getEncId() {
        return encId;
    }

    public String getLogDate() {
        return AppUtils.defaultIfEmpty(logDate, "");
    }

    public String getName() {
        return AppUtils.defaultIfEmpty(name, "");
    }

    public String getNotes() {
        return AppUtils.defaultIfEmpty(notes, "");
    }

    public String getOnsetDate() {
        return AppUtils.defaultIfEmpty(onsetDate, "");
    }

    public String getRisk() {
        return AppUtils.defaultIfEmpty(risk, "");
    }

    public String getSpecify() {
        return AppUtils.defaultIfEmpty(specify, "");
    }

    public String getUserName() {
        return AppUtils.defaultIfEmpty(userName, "");
    }

    public String getWUStatus() {
        return AppUtils.defaultIfEmpty(WUStatus, "");
    }
}
