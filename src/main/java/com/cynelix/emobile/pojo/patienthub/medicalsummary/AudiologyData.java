/*
 * Holds one audiology entry read from XML by Simple XML: the encounter date, id and type, each an
 * optional element that stays null when absent. AudiologySummary reads the date and type of each
 * entry to fill one row.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AudiologyData
{
    @Element(name = "AWFEncDate", required = false)
    public String awfEncDate;

    @Element(name = "AWFEncId", required = false)
    public String awfEncId;

    @Element(name = "AWFEncType", required = false)
    public String awfEncType;

    public String getAwfEncDate()
    {
        return this.awfEncDate;
    }

    public String getAwfEncId()
    {
        return this.awfEncId;
    }

    public String getAwfEncType()
    {
        return this.awfEncType;
    }
}
