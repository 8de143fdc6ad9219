/*
 * Maps one asmt XML element to an asmtName and a code. Both are optional, so a missing element
 * leaves its field null, and strict false skips unknown children.
 */
package com.cynelix.emobile.pojo.labs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "asmt", strict = false)
public class Assesment {
    @Element(required = false)
    public String asmtName;

    @Element(required = false)
    public String code;

    public String getAsmtName() {
        return asmtName;
    }

    public String getCode() {
        return code;
    }

    public void setAsmtName(String asmtName) {
        this.asmtName = asmtName;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
