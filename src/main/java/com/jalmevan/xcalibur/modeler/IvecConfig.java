/*
 * Native-backed configuration created from a stream, from a feature dimension and Gaussian count,
 * or as a copy of another config. loadObject and the String saveObject open a file, delegate to
 * the stream constructor or the native stream saveObject, and close the stream in finally. Its
 * Descriptor picks one of the three constructors from the XML attributes and builds the child
 * nodes. It then copies the FLM settings from a base config when one was loaded.
 */
package com.jalmevan.xcalibur.modeler;

public class IvecConfig extends com.jalmevan.xcalibur.itf.RefObject
{
public IvecConfig(long ptr) {super(ptr);}
public native static long IvecConfig_(com.jalmevan.xcalibur.base.ObjectInputStream in);
public IvecConfig(com.jalmevan.xcalibur.base.ObjectInputStream in) {super(IvecConfig_(in));}
public native static long IvecConfig_(int dim, int numGauss);
public IvecConfig(int dim, int numGauss) {super(IvecConfig_(dim, numGauss));}
public native static long IvecConfig_(IvecConfig ivConfig);
public IvecConfig(IvecConfig ivConfig) {super(IvecConfig_(ivConfig));}
/**
 * The file is opened before the try, so only an opened stream is closed. If the stream constructor
 * throws, the stream is still closed and the exception propagates.
 */
public static IvecConfig loadObject(String name) {
    final com.jalmevan.xcalibur.base.ObjectInputStream ois = new com.jalmevan.xcalibur.base.ObjectInputStream(new com.jalmevan.xcalibur.base.FileInputStream(name));
    IvecConfig rc;
    try {
        rc = new IvecConfig(ois);
    } finally {
        ois.close();
    }
    return rc;
}
public static native IvecConfig readAndConstruct(com.jalmevan.xcalibur.base.Hdf5Adapter file);
public native void addFlmConfig(String flmName, int mixtureSize);
public native void addFlmConfigModel(String flmName, String globalModel);
public native void addModel(String instacneModelName, int begGlobalGauss, int endGlobalGauss);
public native void copyFlms(IvecConfig ivecConfig);
public native int getBeginGauss(int instanceModel);
public native int getDim();
public native int getEndGauss(int instanceModel);
public native int getGaussN();
public native int getModelCount();
public native String getModelName(int iModel);
public native void initKmeans(String modelName, com.jalmevan.xcalibur.base.MatrixFloat transf);
public native void initKmeans2(String modelName, com.jalmevan.xcalibur.base.MatrixFloat transf, int subN);
public native void randomizeFlms();
/**
 * Writes through the native stream overload below and closes the file even if writing throws.
 */
public void saveObject(String name) {
    final com.jalmevan.xcalibur.base.ObjectOutputStream oos = new com.jalmevan.xcalibur.base.ObjectOutputStream(new com.jalmevan.xcalibur.base.FileOutputStream(name));
    try {
        saveObject(oos);
    } finally {
        oos.close();
    }
}
public native void saveObject(com.jalmevan.xcalibur.base.ObjectOutputStream oos);
public native void updateIvectorNorm(com.jalmevan.xcalibur.base.VectorDouble mean, com.jalmevan.xcalibur.base.VectorDouble size);
public native void write(com.jalmevan.xcalibur.base.Hdf5Adapter file);
public native void write(com.jalmevan.xcalibur.base.ObjectOutputStream out);

static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
{
    public Descriptor(java.lang.String tag, com.jalmevan.xcalibur.xml.Attributes atts, com.jalmevan.xcalibur.xml.Node parent, com.jalmevan.xcalibur.xml.Document doc){super(tag, atts, parent, doc);}
    public java.lang.Object buildObject(boolean register) throws java.lang.Throwable{
        String href =         getAttribute("href");
        String baseHref =     getAttribute("hrefBase");
        IvecConfig base = null;
        IvecConfig ivConfig = null;
        // A file is used only when exactly one of href and hrefBase is set. href loads the config
        // directly, while hrefBase loads a base and copy-constructs from it. Both or neither fall
        // through to the last branch, so a tag with both attributes ignores the files and needs
        // numGaussians and numFeatures.
        if (href != null && baseHref == null)
	        ivConfig = IvecConfig.loadObject(href2fileName(href));
        else if (href == null && baseHref != null) {
        	base = IvecConfig.loadObject(href2fileName(baseHref));
        	ivConfig = new IvecConfig(base);
        }
        else{
        	// Integer.parseInt throws NumberFormatException when an attribute is absent or not a
        	// number, as with numGaussians="64x".
        	int numGauss = Integer.parseInt(getAttribute("numGaussians"));
        	int dim = 		Integer.parseInt(getAttribute("numFeatures"));
        	ivConfig =	new IvecConfig(dim, numGauss);
        }
        if (register)
            setObject(ivConfig);

        buildNodes(ivConfig, register);
        // base is set only in the hrefBase branch. Its FLM settings are copied after buildNodes,
        // so this step runs after the children have worked on the new config.
        if (base != null) {
        	ivConfig.copyFlms(base);
        }

        return ivConfig;
    }
    public final java.lang.Class getType(){return IvecConfig.class;}
}

}
