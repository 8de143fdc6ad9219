/*
 * Outer Simple XML mapping that carries a hospital fax, a phone and three address lines next to
 * one nested labdetail element parsed as LabsDetailXML. The same hospital fields also exist inside
 * LabsDetailXML. A value can therefore arrive at either level, and each copy is read
 * independently.
 */
package com.cynelix.emobile.pojo.labs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict false lets unlisted children pass without failing the read.
 */
@Root(strict = false)
public class LabsDetailXMLResponse {

    @Element(required = false)
    public String hospFax;

    @Element(required = false)
    public String hospPhone;

    @Element(required = false)
    public String hospaddress1;

    @Element(required = false)
    public String hospaddress2;

    @Element(required = false)
    public String hospaddress3;

    /**
     * Null when the labdetail element is missing, so check it before reading any detail fields
     * through it.
     */
    @Element(required = false)
    public LabsDetailXML labdetail;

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

    public LabsDetailXML getLabdetail() {
        return labdetail;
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

    public void setLabdetail(LabsDetailXML labdetail) {
        this.labdetail = labdetail;
    }

}
