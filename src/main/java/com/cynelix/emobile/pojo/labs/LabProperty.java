/*
 * Maps one property XML element into four optional strings: flag, propName, range and value. A
 * missing element leaves its field null, and strict false skips unknown ones. Nothing here parses
 * value or compares it to range, so numbers stay as text.
 */
package com.cynelix.emobile.pojo.labs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "property", strict = false)
public class LabProperty {

    @Element(required = false)
    public String flag;

    @Element(required = false)
    public String propName;

    @Element(required = false)
    public String range;

    @Element(required = false)
    public String value;

    public String getFlag() {
        return flag;
    }

    public String getPropName() {
        return propName;
    }

    public String getRange() {
        return range;
    }

    public String getValue() {
        return value;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
