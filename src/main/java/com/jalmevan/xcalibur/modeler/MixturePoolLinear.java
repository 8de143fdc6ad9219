/*
 * A linear MixturePool backed by native code, whose per-model weight vectors are read through
 * getAt, getWeight and getWeights and written through setWeights. Instances come from a capacity,
 * an object stream, or a MixtureAccuPoolLinear with a reserve ratio (default 6.0). The Descriptor
 * has two builders: one over an accumulator that reads the ratio from the floorMass attribute, and
 * one from XML alone that loads via href or else allocates with capacity default 200.
 * MixtureMap.copyModels casts its pools to this type so it can call getWeights and setWeights.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class MixturePoolLinear extends MixturePool {

    public MixturePoolLinear(long cppPtr) {
	    super(cppPtr);
	}

    public MixturePoolLinear(int cap) {
        this(MixturePoolLinear_(cap));
    }

    public MixturePoolLinear(ObjectInputStream ois) {
        this(MixturePoolLinear_(ois));
    }

    /**
     * Uses the same 6.0 default as the one-argument mle methods.
     */
    public MixturePoolLinear(MixtureAccuPoolLinear accu) {
        this(MixturePoolLinear_(accu, 6.0));
    }

    public MixturePoolLinear(MixtureAccuPoolLinear accu, double reserveRatio) {
        this(MixturePoolLinear_(accu, reserveRatio));
    }

    // native methods
    public static native long MixturePoolLinear_(int cap);

    public static native long MixturePoolLinear_(ObjectInputStream ois);

    public static native long MixturePoolLinear_(MixtureAccuPoolLinear accu,
            double reserveRatio);

    /**
     * The return type is MixturePool, so callers must cast, but the object is always a
     * MixturePoolLinear. The stream is closed whether or not the constructor throws.
     */
    public static MixturePool loadObject(String fileName) {
        ObjectInputStream oiStream = new ObjectInputStream(new FileInputStream(
                fileName));
        // Declared as the subclass so that new MixturePoolLinear can be assigned; the method still
        // returns it typed as MixturePool.
        MixturePoolLinear map;
        try {
            map = new MixturePoolLinear(oiStream);
        } finally {
            oiStream.close();
        }
        return map;
    }

    // native methods
    @Override
    public native MixturePoolLinear copy();

    @Override
    public native MixtureAccuPool createAccus();

    public native VectorFloat getAt(int modelIndex);

    @Override
    public native int getCapacity();

    @Override
    public native int getComponentN(int modelIndex);
    
    @Override
    public native int getSize();

    /**
     * Returns one component weight, cmpX, of the model at modelIndex.
     */
    public native float getWeight(int modelIndex, int cmpX);

    @Override
    public native VectorFloat getWeights(VectorFloat mix, int modelIndex);

    @Override
    public native boolean isCompatible(MixturePool mixPool);
    
    @Override
    public native void mle(MixtureAccuPool accu, double reserveRatio);

    /**
     * The vector comes first and the model index second, the same order as getWeights. copyModels
     * writes into a slot obtained from add.
     */
    public native void setWeights(VectorFloat mix, int modelIndex);

    @Override
    public native String toString();

    @Override
    public native String toString(int modelIndex);

    /**
     * Extends GaussPool.Descriptor rather than MixturePool.Descriptor, while getType still reports
     * MixturePoolLinear.
     */
    public static class Descriptor extends GaussPool.Descriptor {
        public Descriptor(String name, Attributes attributes, Node parent, Document document) {
            super(name, attributes, parent, document);
        }

        @Override
        public Class getType() {
            return MixturePoolLinear.class;
        }

        public Object buildObject(MixtureAccuPoolLinear accu, boolean register) throws Throwable {
            // The floorMass attribute supplies reserveRatio: floorMass="4" gives a ratio of 4.0,
            // and an absent attribute gives 6.0.
            final double reserveRatio = getDoubleAttribute("floorMass", 6.0);
            MixturePoolLinear linear = new MixturePoolLinear(accu, reserveRatio);
            if (register){
                setObject(linear);
            }
            buildNodes(linear,register);
            return linear;
        }
        @Override
        public Object buildObject(boolean register)throws Throwable{
            MixturePoolLinear linear;
            {
                final String href=getAttribute("href");
                if(href!=null){
                    Log.getInfo().writeln("<MixturePoolLinear href=\""+href+"\"/>");
                    linear=(MixturePoolLinear)MixturePoolLinear.loadObject(href2fileName(href));
                }else{
                    // Used only when there is no href; for example, a missing capacity allocates
                    // 200.
                    final int capacity = getIntAttribute("capacity", 200);
                    linear = new MixturePoolLinear(capacity);
                }
            }
            if (register){
                setObject(linear);
            }
            buildNodes(linear,register);
            return linear;
        }
    }

}
