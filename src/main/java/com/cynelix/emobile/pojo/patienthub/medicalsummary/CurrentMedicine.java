/*
 * Holds one medication entry read from XML by Simple XML; every field is an optional String
 * element named exactly like the field, so an absent element leaves it null. CurrentMedicines
 * reads only the medicine name from each entry to build a row.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CurrentMedicine {

    /**
     * Kept as raw text rather than a number, so any caller that needs a count has to parse it.
     */
    @Element(required = false)
    public String DaysLeft;

    /**
     * Also kept as raw text rather than a boolean; its allowed values are not checked anywhere in
     * this class.
     */
    @Element(required = false)
    public String  IsFutureStartDate;

    @Element(required = false)
    public String  MedicineName;

    @Element(required = false)
    public String  OldRxId;

    @Element(required = false)
    public String  StopDate;

    public String getDaysLeft ()
    {
        return DaysLeft;
    }

    public String getIsFutureStartDate ()
    {
        return IsFutureStartDate;
    }

    public String getMedicineName ()
    {
        return MedicineName;
    }

    public String getOldRxId ()
    {
        return OldRxId;
    }

    public String getStopDate ()
    {
        return StopDate;
    }

    public void setDaysLeft (String DaysLeft)
    {
        this.DaysLeft = DaysLeft;
    }

    public void setIsFutureStartDate (String IsFutureStartDate)
    {
        this.IsFutureStartDate = IsFutureStartDate;
    }

    public void setMedicineName (String MedicineName)
    {
        this.MedicineName = MedicineName;
    }

    public void setOldRxId (String OldRxId)
    {
        this.OldRxId = OldRxId;
    }

    public void setStopDate (String StopDate)
    {
        this.StopDate = StopDate;
    }
}
