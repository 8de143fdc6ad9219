/*
 * Maps an inline list of Referral elements, ignoring unknown elements, and leaves the list null
 * when none are present.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Incoming {
    @ElementList(entry = "Referral", inline = true, required = false)
    public List<Referral> referral;

    public List<Referral> getReferral() {
        return referral;
    }
}
