/*
 * Holds one history entry's problems text parsed by Simple XML; it starts as "", so an absent
 * element leaves an empty string rather than null.
 */
package com.cynelix.emobile.pojo.patienthub.medicalsummary;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class History {
    @Element(required = false)
    public String problems = "";

    public String getProblems() {
        return problems;
    }

    public void setProblems(String problems) {
        this.problems = problems;
    }
}
