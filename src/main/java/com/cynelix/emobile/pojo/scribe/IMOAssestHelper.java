/*
 * Holds one code entry for the assessment list: an id, a code, its name, two data strings and a
 * boolean flag. SaveScribePost carries a list of these in assessmentHelperList.
 */
package com.cynelix.emobile.pojo.scribe;

public class IMOAssestHelper {

    public String Id;
    public String icdOrcptCode;
    public String icdOrcptName;
    /**
     * Two separate data strings; nothing here ties icdData to icdDataNew, so each must be set on
     * its own.
     */
    public String icdData;
    public String icdDataNew;
    /**
     * Its getter is isUseICD9 rather than getUseICD9, and it stays false unless set.
     */
    public boolean useICD9;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIcdOrcptCode() {
        return icdOrcptCode;
    }

    public void setIcdOrcptCode(String icdOrcptCode) {
        this.icdOrcptCode = icdOrcptCode;
    }

    public String getIcdOrcptName() {
        return icdOrcptName;
    }

    public void setIcdOrcptName(String icdOrcptName) {
        this.icdOrcptName = icdOrcptName;
    }

    public String getIcdData() {
        return icdData;
    }

    public void setIcdData(String icdData) {
        this.icdData = icdData;
    }

    public String getIcdDataNew() {
        return icdDataNew;
    }

    public void setIcdDataNew(String icdDataNew) {
        this.icdDataNew = icdDataNew;
    }

    public boolean isUseICD9() {
        return useICD9;
    }

    public void setUseICD9(boolean useICD9) {
        this.useICD9 = useICD9;
    }
}
