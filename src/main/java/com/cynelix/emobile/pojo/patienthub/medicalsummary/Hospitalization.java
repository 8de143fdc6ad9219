/*
 * Holds one hospitalization entry parsed by Simple XML, made up of the reason and the date, both
 * optional text elements. Hospitalizations shows both values in one row.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Hospitalization
{
    @Element(required = false)
    public String HospitalReason;

    @Element(required = false)
    public String HospitalizationDate;

    /**
     * Sets both fields to "" so that an entry missing either element still renders as blank text
     * instead of null.
     */
    public Hospitalization()
    {
        HospitalReason = "";
        HospitalizationDate = "";
    }

    public String getHospitalReason()
    {
        return HospitalReason;
    }

    public String getHospitalizationDate()
    {
        return HospitalizationDate;
    }

    public void setHospitalReason(String hospitalReason)
    {
        HospitalReason = hospitalReason;
    }

    public void setHospitalizationDate(String hospitalizationDate)
    {
        HospitalizationDate = hospitalizationDate;
    }
}
