/*
 * Java side of a native HLDA map, created from a MixtureMap with state and mixture counts or
 * wrapped around an existing handle; almost every member is a native declaration. The only Java
 * logic sits in the path overloads of loadAccus and saveAccus. Each opens a file stream, hands it
 * to the native stream overload and closes it in finally.
 */
package com.jalmevan.xcalibur.modeler;

public class HldaMap extends ModelerFeature
{
public HldaMap(long ptr) {super(ptr);}
public native static long HldaMap_(MixtureMap mix, int stateN, int mixtureN);
public HldaMap(MixtureMap mix, int stateN, int mixtureN) {super(HldaMap_(mix, stateN, mixtureN));}
public native void accuPatterns(ExtractorIterator extractor, String modelPattern, double weight);
public native void clearAccus();
public native double computeG();
public native void computeTransform();
public native void computeW();
public native com.jalmevan.xcalibur.base.VectorDouble getCountVector(int modelIndex);
public native com.jalmevan.xcalibur.base.VectorDouble getCountVector(String modelName);
public native com.jalmevan.xcalibur.base.MatrixFloat getHldaMatrix();
public native int getIndex(String name);
public native int getMaxIterN();
public native int getMaxTransfromIterN();
public native int getModelN();
public native int getSize();
public native double getTau();
public native String getTransformInitMode();
public native boolean hasNames();
public native int indexOf(String name);
public native void loadAccus(com.jalmevan.xcalibur.base.ObjectInputStream in);
/**
 * The stream is opened before the try, so a failure to open leaves nothing to close. After that
 * the stream is closed even when the native loadAccus throws, and the exception still propagates.
 */
public void loadAccus(String path){
    final com.jalmevan.xcalibur.base.ObjectInputStream in = new com.jalmevan.xcalibur.base.ObjectInputStream(new com.jalmevan.xcalibur.base.FileInputStream(path));
    try {
        loadAccus(in);
    } finally {
        in.close();
    }
}
public native int map(int inIndex, int outIndex);
public native int map(int inIndex, String outModel);
public native void modelAccu(com.jalmevan.xcalibur.feature.FeatureFrame frame, int modelIndex, int featureIndex, double weight);
public native String nameOf(int modelIndex);
public native int put(String outModel);
public native void saveAccus(com.jalmevan.xcalibur.base.ObjectOutputStream out);
/**
 * Mirror of the path loadAccus: writes the accumulators through the native stream overload and
 * closes the file in finally, even if writing throws.
 */
public void saveAccus(String path){
    final com.jalmevan.xcalibur.base.ObjectOutputStream out = new com.jalmevan.xcalibur.base.ObjectOutputStream(new com.jalmevan.xcalibur.base.FileOutputStream(path));
    try {
        saveAccus(out);
    } finally {
        out.close();
    }
}
public native void scaleAccuSet(int modelIndex, double bias);
public native void scaleAccuSet(String modelName, double bias);
public native void setMaxIterN(int iterN);
public native void setMaxTransfromIterN(int iterN);
public native void setTau(double tau);
public native void setTransformInitMode(String name);
public native String toString();
public native void updateModel();
}
