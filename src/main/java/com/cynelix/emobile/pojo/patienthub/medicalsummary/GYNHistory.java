/*
 * Holds one GYN history entry parsed by Simple XML. Each field starts as "", so an element missing
 * from the XML leaves an empty string rather than null. GYNHistorys shows the date, symptom and
 * notes of each entry in one row.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GYNHistory {

    @Element(required = false)
    public String  Symptom = "";

    @Element(name = "Date", required = false)
    public String  date    = "";

    @Element(required = false)
    public String  Notes   = "";

    public String getDate ()
    {
        return date;
    }

    public String getNotes ()
    {
        return Notes;
    }

    public String getSymptom ()
    {
        return Symptom;
    }

    public void setDate (String date)
    {
        this.date = date;
    }

    public void setSymptom (String Symptom)
    {
        this.Symptom = Symptom;
    }
}
