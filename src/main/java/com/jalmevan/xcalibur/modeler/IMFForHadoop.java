/*
 * Instances come either from the native static construct, given an IvecConfig and a Gauss set
 * model name, or from wrapping an existing handle; every other member is native.
 */
package com.jalmevan.xcalibur.modeler;

public class IMFForHadoop extends com.jalmevan.xcalibur.itf.RefObject
{
    public IMFForHadoop(long ptr) {super(ptr);}
    public static native IMFForHadoop construct(IvecConfig ivConfig, String gaussSetModelName);
    public native void deserializeForReduce(com.jalmevan.xcalibur.base.ObjectInputStream in);
    /**
     * Public and named finalize, so it overrides Object.finalize and may also run during garbage
     * collection.
     */
    public native void finalize();
    public native IvecModelerFeature getIvecMF();
    public native void processAccumulators();
    public native void resetAccu();
    public native void serializeForMap(com.jalmevan.xcalibur.base.ObjectOutputStream out);
    public native void writeAccums(com.jalmevan.xcalibur.base.Hdf5Adapter fileWriter);
    public native void writeDebug(String debugPath);
}
