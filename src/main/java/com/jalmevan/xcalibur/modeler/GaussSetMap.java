/*
 * Java side of a native Gauss set map. Every pool-taking constructor passes a pool, an accumulator
 * pool and an STC map to the native factory GaussSetMap_, with null for any it does not take, and
 * almost every other member is a native declaration. The loadObject overloads fill the missing
 * pools with null and end in one method that builds the map, fills it from a file with the native
 * load and closes the stream. GaussSet is a plain value that its Descriptor reads from XML and
 * that is added to a map through put. GaussSetMap.Descriptor builds the map from an href file, or
 * empty, and then appends each child GaussSet.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.Log;

public class GaussSetMap extends com.jalmevan.xcalibur.itf.RefObject
{
/**
 * Wraps an existing native handle; unlike the other constructors, it creates no native object.
 */
public GaussSetMap(long ptr) {super(ptr);}

/**
 * Single native factory behind the pool-taking constructors, and any of its three arguments may be
 * null. For example, GaussSetMap(pool, stcMap) calls GaussSetMap_(pool, null, stcMap).
 */
public native static long GaussSetMap_(GaussPool pool, GaussAccuPool accuPool, StcMap stcMap);
public GaussSetMap(GaussPool pool){super(GaussSetMap_(pool, null, null));}
public GaussSetMap(GaussPool pool, GaussAccuPool accuPool){super(GaussSetMap_(pool, accuPool, null));}
public GaussSetMap(GaussPool pool, StcMap stcMap){super(GaussSetMap_(pool, null, stcMap));}
public GaussSetMap(GaussPool pool, GaussAccuPool accuPool, StcMap stcMap){super(GaussSetMap_(pool, accuPool, stcMap));}
/**
 * These two constructors give no GaussPool, so the map starts with only the accumulator pool and,
 * in the second, the STC map.
 */
public GaussSetMap(GaussAccuPool accuPool){super(GaussSetMap_(null, accuPool, null));}
public GaussSetMap(GaussAccuPool accuPool, StcMap stcMap){super(GaussSetMap_(null, accuPool, stcMap));}

/**
 * One named Gauss set held as public mutable fields. A constructor that omits stcName stores the
 * empty string, and one that omits offset stores Modeler.getNullModel(); these are the same values
 * the field initialisers use.
 */
static public class GaussSet
{
    public GaussSet(String name, int gaussN)
    {
        name_      = name;
        gaussN_    = gaussN;
        stcName_   = "";
        offset_    = com.jalmevan.xcalibur.modeler.Modeler.getNullModel();
    }
    public GaussSet(String name, int gaussN, int  offset)
    {
        name_      = name;
        gaussN_    = gaussN;
        stcName_   = "";
        offset_    = offset;
    }
    public GaussSet(String name, int gaussN, String  stcName)
    {
        name_      = name;
        gaussN_    = gaussN;
        stcName_   = stcName;
        offset_    = com.jalmevan.xcalibur.modeler.Modeler.getNullModel();
    }
    public GaussSet(String name, int gaussN, String  stcName, int offset)
    {
        name_      = name;
        gaussN_    = gaussN;
        stcName_   = stcName;
        offset_    = offset;
    }

    public String name_ = null;
    public int gaussN_ = 0;
    public String stcName_ = "";
    public int offset_ = com.jalmevan.xcalibur.modeler.Modeler.getNullModel();

    /**
     * Always calls the four-argument put, so the empty stcName and null-model offset defaults are
     * passed explicitly rather than through a shorter overload; returns whatever put returns.
     */
    public int appendTo(GaussSetMap map) {
        return map.put(name_, gaussN_, stcName_, offset_);
    }
    
    static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
    {
        public Descriptor(java.lang.String tag, com.jalmevan.xcalibur.xml.Attributes atts, com.jalmevan.xcalibur.xml.Node parent, com.jalmevan.xcalibur.xml.Document doc) 
        {
            super(tag, atts, parent, doc);
        }
        /**
         * Reads the attributes with defaults: gaussN falls back to 16 and offset to
         * Modeler.getNullModel(), while name is fetched with the flag true and stcName with false.
         * For example, a tag with only name="sil" yields GaussSet("sil", 16, "", null model). The
         * set is not placed in any map here; GaussSetMap.Descriptor.buildDescriptor appends it.
         */
        public Object buildObject(boolean register) throws Throwable { 
            String name = getAttribute("name", true);
            int gaussN = getIntAttribute("gaussN", 16);
            String stcName = getAttribute("stcName", false);
            int offset = getIntAttribute("offset", Modeler.getNullModel());
            // A missing stcName comes back null and is turned into the empty string, so the set
            // matches what the constructors without stcName store.
            if (stcName == null) {
                stcName = "";
            }
            GaussSet gaussSet = new GaussSet(name, gaussN, stcName, offset);
            // The set is registered as this descriptor's object before buildNodes runs, and the
            // same register flag is passed on to the child nodes.
            if (register) {
                setObject(gaussSet);
            }
            buildNodes(gaussSet, register);
            return gaussSet;
        }
        public final Class getType(){return GaussSet.class;}
    }
}
    /**
     * The shorter loadObject overloads differ only in which pools they pass; each fills the absent
     * ones with null and delegates to the five-argument overload.
     */
    public static GaussSetMap loadObject(String name, GaussAccuPool pool) {
        return loadObject(name, null, pool, null);
    }
    public static GaussSetMap loadObject(String name, GaussAccuPool pool, StcMap stcMap) {
        return loadObject(name, null, pool, stcMap);
    }
    public static GaussSetMap loadObject(String name, GaussPool pool) {
        return loadObject(name, pool, null, null);
    }
    public static GaussSetMap loadObject(String name, GaussPool pool, GaussAccuPool accuPool) {
        return loadObject(name, pool, accuPool, null);
    }
    /**
     * Builds the map with its pools and STC map already attached, then fills it from the named
     * file with the native load.
     */
    public static GaussSetMap loadObject(String name, GaussPool pool, GaussAccuPool accuPool, StcMap stcMap) {
        // The stream is opened before the try, so a failure to open leaves nothing to close. Once
        // the stream is open, finally closes it whether construction and load succeed or throw,
        // and any exception still reaches the caller.
        final com.jalmevan.xcalibur.base.ObjectInputStream ois = new com.jalmevan.xcalibur.base.ObjectInputStream(new com.jalmevan.xcalibur.base.FileInputStream(name));
        GaussSetMap rc;
        try {
            rc = new GaussSetMap(pool, accuPool, stcMap);
            rc.load(ois);
        } finally {
            ois.close();
        }
        return rc;
    }
    public static GaussSetMap loadObject(String name, GaussPool pool, StcMap stcMap) {
        return loadObject(name, pool, null, stcMap);
    }
    /**
     * Opens the named file, writes the map with the native save and closes the stream in finally,
     * even if save throws.
     */
    public void saveObject(String name) {
        final com.jalmevan.xcalibur.base.ObjectOutputStream oos = new com.jalmevan.xcalibur.base.ObjectOutputStream(new com.jalmevan.xcalibur.base.FileOutputStream(name));
        try {
            save(oos);
        } finally {
            oos.close();
        }
    }
    /**
     * Writes to a stream the caller owns; unlike the String overload, it does not close that
     * stream.
     */
    public void saveObject(com.jalmevan.xcalibur.base.ObjectOutputStream oos) {save(oos);}
public native int addModel(GaussSetMap input, int mixtureSize);
public native int assignStc(String modelName, String stcName);
public native void attachStcMap(StcMap stcMap);
public native GaussSetIterator begin();
public native void clearAccus();
public native void clearAccusModel(String modelName);
public native GaussSetMap copy();
public native void copyModel(int inputModel, GaussSetMap inputGaussSeMap);
public native void copyModel(String modelName, GaussSetMap inputGaussSeMap);
public native void createAccus();
public native void createAccusForDT(boolean persistent);
public native void ebwEst(double u, double l, double cpuu, double gpuu);
public native void ebwEst(double u, double l, double cpuu, double gpuu, GaussPool pool);
public native void ensureCapacity(int minCapacity);
public native GaussSetIterator find(int index);
public native GaussSetIterator find(String name);
public native boolean getAccuStc();
public native GaussAccuPool getGaussAccuPool();
public native GaussPool getGaussPool();
public native int getIndex(String name);
public native int getMaxSize();
public native com.jalmevan.xcalibur.base.VectorFloat getMean(int modelIndex, int stream);
public native com.jalmevan.xcalibur.base.VectorFloat getMean(String modelName, int stream);
public native int getNull();
public native int getSize();
public native StcMap getStcMap();
public native boolean hasGaussAccuPool();
public native boolean hasGaussPool();
public native boolean hasStcMap();
public native boolean isNull(int gaussIndex);
/**
 * The overloads without init pass init = true to the native kmeans, and the model-name form below
 * does the same.
 */
public float kmeans(com.jalmevan.xcalibur.base.MatrixFloat samples, int startIndex, int clusters) {return kmeans(samples, startIndex, clusters, true);}
public native float kmeans(com.jalmevan.xcalibur.base.MatrixFloat samples, int startIndex, int clusters, boolean init);
public float kmeans(com.jalmevan.xcalibur.base.MatrixFloat samples, String modelName, int clusters) {return kmeans(samples, modelName, clusters, true);}
public native float kmeans(com.jalmevan.xcalibur.base.MatrixFloat samples, String modelName, int clusters, boolean init);
public native void load(com.jalmevan.xcalibur.base.ObjectInputStream in);
public native void mapEst(double u, double l, double cpuu, double gpuu);
public native void mapEstModel(String modelName, double u, double l, double cpuu, double gpuu);
/**
 * Without an argument, mle uses a minCount of 6.
 */
public void mle() {mle(6);}
public native void mle(double minCount);
public native void mle(double minCount, double varFloor);
public native void mleModel(String modelName, double minCount, double varFloor);
/**
 * The shorter neuralGas overloads fill in e0 = 1.0, eN = 0.1, init = true and a final count of 0
 * before calling the native seven-argument form. The model-name overloads below use the same
 * defaults.
 */
public float neuralGas(com.jalmevan.xcalibur.base.MatrixFloat samples, int startIndex, int clusters) {return neuralGas(samples, startIndex, clusters, 1.0, 0.1, true, 0);}
public float neuralGas(com.jalmevan.xcalibur.base.MatrixFloat samples, int startIndex, int clusters, double e0, double eN) {return neuralGas(samples, startIndex, clusters, e0, eN, true, 0);}
public float neuralGas(com.jalmevan.xcalibur.base.MatrixFloat samples, int startIndex, int clusters, double e0, double eN, boolean init) {return neuralGas(samples, startIndex, clusters, e0, eN, init, 0);}
public native float neuralGas(com.jalmevan.xcalibur.base.MatrixFloat samples, int startIndex, int clusters, double e0, double eN, boolean init, int numCycles);
public float neuralGas(com.jalmevan.xcalibur.base.MatrixFloat samples, String modelName, int clusters) {return neuralGas(samples, modelName, clusters, 1.0, 0.1, true, 0);}
public float neuralGas(com.jalmevan.xcalibur.base.MatrixFloat samples, String modelName, int clusters, double e0, double eN) {return neuralGas(samples, modelName, clusters, e0, eN, true, 0);}
public float neuralGas(com.jalmevan.xcalibur.base.MatrixFloat samples, String modelName, int clusters, double e0, double eN, boolean init) {return neuralGas(samples, modelName, clusters, e0, eN, init, 0);}
public native float neuralGas(com.jalmevan.xcalibur.base.MatrixFloat samples, String modelName, int clusters, double e0, double eN, boolean init, int num);
public native float neuralGas(ExtractorIterator utterances, String modelName, int clusters, double e0, double eN, boolean init, int num);
public native int put(String name, int gaussN);
public native int put(String name, int gaussN, int offset);
public native int put(String name, int gaussN, String stcName);
public native int put(String name, int gaussN, String stcName, int offset);
public native void removeAllElements();
public native void rgsInit(com.jalmevan.xcalibur.base.MatrixFloat samples, int startIndex);
public native void rgsInit(com.jalmevan.xcalibur.base.MatrixFloat samples, String modelName);
public native void save(com.jalmevan.xcalibur.base.ObjectOutputStream out);
public native void setAccuStc(boolean accuStc);
public native void setGaussAccuPool(GaussAccuPool pool);
public native void setGaussPool(GaussPool pool);
public native void setMean(com.jalmevan.xcalibur.base.VectorFloat vec, int modelIndex, int stream);
public native void setMean(com.jalmevan.xcalibur.base.VectorFloat vec, String modelName, int stream);
public native String toString();
public native void wasteAccus();

/**
 * Builds a GaussSetMap from XML through four buildObject overloads that differ only in which pools
 * and STC map they attach. Each one loads from the file named by href when href is present and
 * otherwise starts empty; buildDescriptor then appends each child GaussSet.
 */
static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
{
    public Descriptor(java.lang.String tag, com.jalmevan.xcalibur.xml.Attributes atts, com.jalmevan.xcalibur.xml.Node parent, com.jalmevan.xcalibur.xml.Document doc) 
    {
        super(tag, atts, parent, doc);
    }
    // appends the Gauss sets of child descriptors to the parent map
    @Override
    public java.lang.Object buildDescriptor(com.jalmevan.xcalibur.xml.Descriptor child, java.lang.Object parent, boolean register) throws java.lang.Throwable
    {
        // The child's object is fetched for every child, but only a non-null object from a
        // GaussSet.Descriptor is appended; any other child's object is returned without touching
        // the map.
        Object object = child.getObject(register);
        if (object != null && child instanceof GaussSet.Descriptor) {
            // For such a child the parent must be a GaussSetMap, or this cast throws
            // ClassCastException.
            GaussSetMap map = (GaussSetMap) parent;
            ((GaussSet) object).appendTo(map);
        }
        // With register set, the child is removed from this descriptor once its object has been
        // taken.
        if (register) {
            removeChild(child);
        }
        return object;
    }
    /**
     * Variant with only an accumulator pool. With href, it logs the tag at info level and loads
     * the file that href2fileName names through loadObject(name, accuPool); without href, it
     * builds an empty map on that pool. The map is registered before its children are built.
     */
    public java.lang.Object buildObject(GaussAccuPool gaussAccuPool, boolean register) throws java.lang.Throwable
    {
        GaussSetMap map = null;

        String href = getAttribute("href");
        if (href != null) {
            Log.getInfo().write("<GaussSetMap href=\"" + href + "\"/>\n");
            map = GaussSetMap.loadObject(href2fileName(href), gaussAccuPool);
        }
        else {
            map = new GaussSetMap(gaussAccuPool);
        }
        if (register) {
            setObject(map);
        }
        // Children are always built with register false, whatever register this call received.
        buildNodes(map, false);
        return map;
    }
    /**
     * Same steps as the accumulator-pool variant, with only a GaussPool attached to the loaded or
     * new map.
     */
    public java.lang.Object buildObject(GaussPool gaussPool, boolean register) throws java.lang.Throwable
    {
        GaussSetMap map = null;

        String href = getAttribute("href");
        if (href != null) {
            Log.getInfo().write("<GaussSetMap href=\"" + href + "\"/>\n");
            map = GaussSetMap.loadObject(href2fileName(href), gaussPool);
        }
        else {
            map = new GaussSetMap(gaussPool);
        }
        if (register) {
            setObject(map);
        }
        buildNodes(map, false);
        return map;
    }

    /**
     * Same steps with an accumulator pool and an STC map, both of which are passed to loadObject
     * or to the constructor.
     */
    public java.lang.Object buildObject(GaussAccuPool gaussAccuPool, com.jalmevan.xcalibur.modeler.StcMap stcMap, boolean register) throws java.lang.Throwable
    {
        GaussSetMap map = null;

        String href = getAttribute("href");
        if (href != null) {
            Log.getInfo().write("<GaussSetMap href=\"" + href + "\"/>\n");
            map = GaussSetMap.loadObject(href2fileName(href), gaussAccuPool, stcMap);
        }
        else {
            map = new GaussSetMap(gaussAccuPool, stcMap);
        }
        if (register) {
            setObject(map);
        }
        buildNodes(map, false);
        return map;
    }
    /**
     * Same steps with a GaussPool and an STC map.
     */
    public java.lang.Object buildObject(GaussPool gaussPool, com.jalmevan.xcalibur.modeler.StcMap stcMap, boolean register) throws java.lang.Throwable
    {
        GaussSetMap map = null;

        String href = getAttribute("href");
        if (href != null) {
            Log.getInfo().write("<GaussSetMap href=\"" + href + "\"/>\n");
            map = GaussSetMap.loadObject(href2fileName(href), gaussPool, stcMap);
        }
        else {
            map = new GaussSetMap(gaussPool, stcMap);
        }
        if (register) {
            setObject(map);
        }
        buildNodes(map, false);
        return map;
    }
    public final Class getType(){return GaussSetMap.class;}
}

}
