/*
 * Named, typed value held by a native object, read through one getter per kind and written through
 * overloaded setValue methods. The type travels as a plain int, and CdsPropertyTypes names the
 * codes 0 to 4.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

public class CdsProperty extends RefObject
{
    public enum CdsPropertyTypes {
        STRING(0),
        INT(1),
        FLOAT(2),
        BOOLEAN(3),
        OBJECT(4);
        /**
         * Explicit numeric code, independent of declaration order; intValue returns it, so FLOAT
         * gives 2 for setType.
         */
        public final int value_;
        CdsPropertyTypes(int value) {
            this.value_ = value;
        }

        public int intValue() {
            return value_;
        }
    }

    /**
     * Wraps an existing native object given its address.
     */
    public CdsProperty(long address) {
        super(address);
    }

    public CdsProperty() {
        super(CdsProperty_());
    }

    public static native long CdsProperty_();

    public native boolean getBooleanValue();

    public native float getFloatValue();

    public native int getIntValue();

    public native String getName();

    public native RefObject getObjectValue();

    public native int getType();

    public native String getValue();

    public native void setName(String argName);

    /**
     * Takes the raw int code, for example CdsPropertyTypes.BOOLEAN.intValue(), which is 3.
     */
    public native void setType(int argType);

    public native void setValue(float aValue);

    public native void setValue(int aValue);

    public native void setValue(RefObject aValue);

    public native void setValue(String aValue);

    public native void setValue(boolean aValue);
}
