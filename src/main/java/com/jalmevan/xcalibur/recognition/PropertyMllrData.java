/*
 * Named property holding a GaussSelector, a set of MLLR matrices indexed by class, and an acoustic
 * name, all stored natively. It is created from an address, a name, or an ObjectInputStream
 * through static native factories, and it is saved with saveObject. getNumMllrMatrices reports how
 * many matrices the native object holds.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.MatrixDouble;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.modeler.GaussSelector;
import com.jalmevan.xcalibur.util.Property;

/**
 * Recognizer property with MLLR MatrixDouble[] and GaussSelector object for
 * personalized user entry properties supporting MLLR adaptation.
 * 
 */
public class PropertyMllrData extends Property {

    public PropertyMllrData(long address) {
        super(address);
    }

    public PropertyMllrData(String name) {
        super(PropertyMllrData_(name));
    }

    public static native long PropertyMllrData_(String name);

    public PropertyMllrData(ObjectInputStream ois) {
        super(PropertyMllrData_(ois));
    }

    public static native long PropertyMllrData_(ObjectInputStream ois);

    public native String toString();
    public native GaussSelector getGaussSelector();
    public native void setGaussSelector(GaussSelector gaussSelector);
    public native int getNumMllrMatrices();
    public native MatrixDouble getMllrMatrix(int classIdx);
    public native void setMllrMatrix(int classIdx, MatrixDouble mllrMatrix);
    /**
     * updateMllrMatrix takes an accumulator matrix, named gkAccu, for one class index, whereas
     * setMllrMatrix takes the MLLR matrix itself for that index.
     */
    public native void updateMllrMatrix(int classIdx, MatrixDouble gkAccu);
    public native void reset();
    public native String getAcousticName();
    public native void setAcousticName(String acousticName);
    public native void saveObject(ObjectOutputStream oos);
}
