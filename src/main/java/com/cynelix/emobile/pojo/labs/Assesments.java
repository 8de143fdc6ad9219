/*
 * Holds the asmt entries read by Simple XML as Assesment objects. The list stays null when its
 * wrapper element is absent.
 */
package com.cynelix.emobile.pojo.labs;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class Assesments {
    @ElementList(required = false, entry = "asmt")
    public List<Assesment> asmt;

    public List<Assesment> getAsmt() {
        return asmt;
    }

    public void setAsmt(List<Assesment> asmt) {
        this.asmt = asmt;
    }
}
