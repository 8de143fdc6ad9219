/*
 * Named property pairing a LanguageModel with an interpolation weight and a cache of
 * token-sequence strings, all held on the native side. It is created from an address, a name, or
 * an ObjectInputStream, the latter two through static native factories whose returned address goes
 * to Property. saveObject writes it back out, and reset is a native call as well.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.lm.LanguageModel;
import com.jalmevan.xcalibur.util.Property;

/**
 * Recognizer property with LanguageModel object for personalized user entry
 * properties supporting dynamic LM personalization.
 */
public class PropertyLm extends Property {

    public PropertyLm(long address) {
        super(address);
    }

    public PropertyLm(String name) {
        super(PropertyLm_(name));
    }

    public static native long PropertyLm_(String name);

    public PropertyLm(ObjectInputStream ois) {
        super(PropertyLm_(ois));
    }

    public static native long PropertyLm_(ObjectInputStream ois);

    public native LanguageModel getLm();
    public native void setLm(LanguageModel lm);
    public native float getLmInterpolationWeight();
    public native void setLmInterpolationWeight(float weight);
    public native void reset();
    public native String toString();
    public native void saveObject(ObjectOutputStream ois);
    public native void setCacheContent(String[] tokenSeqs);
    public native String[] getCacheContent();
}
