/*
 * Maps the labdetail XML element with Simple XML into test and result text, raw date strings,
 * docName, patient fields (ptname, ptdob, ptaddress, ptphone) and hospital contact lines. It also
 * holds lists of Assesment and LabProperty children. Every element is optional and strict is
 * false, so a missing element leaves its field null and unknown ones are skipped rather than
 * failing the read. Simple XML fills the annotated fields directly; the setters serve code that
 * builds or edits an instance.
 */
package com.cynelix.emobile.pojo.labs;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "labdetail", strict = false)
public class LabsDetailXML {

    /**
     * No name is given, so the element must be spelled Today, matching the field.
     */
    @Element(required = false)
    public String Today;

    /**
     * Read from a wrapper element named asmts that holds Assesment entries; the list is null when
     * the wrapper is absent.
     */
    @ElementList(required = false)
    public List<Assesment> asmts;

    /**
     * The name attribute maps the capitalised CollDate element onto the lower-case field.
     * OrderedDate and ResultDate below do the same.
     */
    @Element(name = "CollDate", required = false)
    public String collDate;

    @Element(required = false)
    public String docName;

    @Element(required = false)
    public String hospFax;

    @Element(required = false)
    public String hospPhone;

    /**
     * The three address lines are separate elements, so any of them can be null independently.
     */
    @Element(required = false)
    public String hospaddress1;

    @Element(required = false)
    public String hospaddress2;

    @Element(required = false)
    public String hospaddress3;

    @Element(required = false)
    public String lab;

    @Element(required = false)
    public String notes;

    @Element(name = "OrderedDate", required = false)
    public String orderedDate;

    /**
     * Read from a properties wrapper with one LabProperty per entry; each entry keeps flag, range
     * and value as text.
     */
    @ElementList(required = false)
    public List<LabProperty> properties;

    @Element(required = false)
    public String ptaddress;

    @Element(required = false)
    public String ptdob;

    @Element(required = false)
    public String ptname;

    @Element(required = false)
    public String ptphone;

    @Element(required = false)
    public String result;

    @Element(name = "ResultDate", required = false)
    public String resultDate;

    @Element(required = false)
    public String speciality;

    @Element(required = false)
    public String testName;

    public List<Assesment> getAsmts() {
        return asmts;
    }

    public String getCollDate() {
        return collDate;
    }

    public String getDocName() {
        return docName;
    }

    public String getHospFax() {
        return hospFax;
    }

    public String getHospPhone() {
        return hospPhone;
    }

    public String getHospaddress1() {
        return hospaddress1;
    }

    public String getHospaddress2() {
        return hospaddress2;
    }

    public String getHospaddress3() {
        return hospaddress3;
    }

    public String getLab() {
        return lab;
    }

    public String getNotes() {
        return notes;
    }

    public String getOrderedDate() {
        return orderedDate;
    }

    public List<LabProperty> getProperties() {
        return properties;
    }

    public String getPtaddress() {
        return ptaddress;
    }

    public String getPtdob() {
        return ptdob;
    }

    public String getPtname() {
        return ptname;
    }

    public String getPtphone() {
        return ptphone;
    }

    public String getResult() {
        return result;
    }

    public String getResultDate() {
        return resultDate;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getTestName() {
        return testName;
    }

    public String getToday() {
        return Today;
    }

    public void setAsmts(List<Assesment> asmts) {
        this.asmts = asmts;
    }

    public void setCollDate(String collDate) {
        this.collDate = collDate;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setHospFax(String hospFax) {
        this.hospFax = hospFax;
    }

    public void setHospPhone(String hospPhone) {
        this.hospPhone = hospPhone;
    }

    public void setHospaddress1(String hospaddress1) {
        this.hospaddress1 = hospaddress1;
    }

    public void setHospaddress2(String hospaddress2) {
        this.hospaddress2 = hospaddress2;
    }

    public void setHospaddress3(String hospaddress3) {
        this.hospaddress3 = hospaddress3;
    }

    public void setLab(String lab) {
        this.lab = lab;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOrderedDate(String orderedDate) {
        this.orderedDate = orderedDate;
    }

    public void setProperties(List<LabProperty> properties) {
        this.properties = properties;
    }

    public void setPtaddress(String ptaddress) {
        this.ptaddress = ptaddress;
    }

    public void setPtdob(String ptdob) {
        this.ptdob = ptdob;
    }

    public void setPtname(String ptname) {
        this.ptname = ptname;
    }

    public void setPtphone(String ptphone) {
        this.ptphone = ptphone;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultDate(String resultDate) {
        this.resultDate = resultDate;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public void setToday(String Today) {
        this.Today = Today;
    }
}
