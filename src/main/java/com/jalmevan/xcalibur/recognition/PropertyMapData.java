/*
 * Named property carrying a MixGaussMap modeler and an acoustic name, with storage and
 * serialization done in native code. Instances come from a raw address, a name, or an
 * ObjectInputStream. The last two go through static native factories whose returned address is
 * passed to the Property superclass, and saveObject writes the property out.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.modeler.MixGaussMap;
import com.jalmevan.xcalibur.util.Property;

/**
 * Recognizer property with a MixGaussMap modeler for
 * personalized user entry properties.
 */

public class PropertyMapData extends Property {

    public PropertyMapData(long address) {
        super(address);
    }

    public PropertyMapData(String name) {
        super(PropertyMapData_(name));
    }

    public static native long PropertyMapData_(String name);

    public PropertyMapData(ObjectInputStream ois) {
        super(PropertyMapData_(ois));
    }

    public static native long PropertyMapData_(ObjectInputStream ois);

    public native String toString();

    public native MixGaussMap getModeler();

    public native void setModeler(MixGaussMap modeler);
    public native String getAcousticName();
    public native void setAcousticName(String acousticName);
    
    public native void saveObject(ObjectOutputStream oos);

}
