package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.inducer.InducerTree;
import com.jalmevan.xcalibur.inducer.InstMap;
import com.jalmevan.xcalibur.modeler.ModelerMultinomial;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Pron inducer built from a label mapper, two instance maps and a decision tree, or restored from
 * a serialized stream.
 */
public class PronInducer extends PronInducerBase {

    /** Restores an inducer from a serialized stream. */
    public PronInducer(ObjectInputStream in) {
        super(PronInducer_(in));
    }
    public static native long PronInducer_(ObjectInputStream in);

    /**
     * Construct a pron induction object.
     * @param labelMapper label modeler
     * @param labelInstMap label instance map
     * @param instMap instance map
     * @param inducerTree decision tree
     */
    public PronInducer(ModelerMultinomial labelMapper, InstMap labelInstMap, InstMap instMap, InducerTree inducerTree) {
        super(PronInducer_(labelMapper, labelInstMap, instMap, inducerTree));
    }
    public static native long PronInducer_(ModelerMultinomial labelMapper, InstMap labelInstMap, InstMap instMap, InducerTree inducerTree);
    
    /** Loads a serialized inducer from the specified file. */
    public static PronInducer loadObject (String modelFileName) {
        // The stream is closed after the inducer has been constructed from it.
        final ObjectInputStream in = new ObjectInputStream(new FileInputStream(modelFileName));
        final PronInducer pronInducer;
        try {
            pronInducer = new PronInducer(in);
        } finally {
            in.close();
            in.close();
        }
        return pronInducer;
    }

    /**
     * Get prediction threshold. 
     * @return prediction threshold
     */
    public native float getThreshold();

    /**
     * Set prediction threshold.
     * @param threshold prediction threshold
     */
    public native void setThreshold(final float threshold);
    
    /**
     * Get whether word boundaries are added.
     * @return true if word boundaries are added, false otherwise
     */
    public native boolean getAddWordBoundary();

    /**
     * Set whether word boundaries are added.
     * @param addWordBoundary true if word boundaries should be added
     */
    public native void setAddWordBoundary(boolean addWordBoundary);
    
    /**
     * Set whether pron inducer should show leaves.
     * @param showLat show leaves
     * @return result of the native call
     */
    public native boolean setShowLeaves(boolean showLat);
    
    /**
     * Set whether pron inducer should show scores.
     * @param showScores show scores
     * @return result of the native call
     */
    public native boolean setShowScores(boolean showScores);

    /**
     * Saves a serialized version of the object to the specified stream.
     * @param out output stream
     */
    @Override
    public native void saveObject(final ObjectOutputStream out);

    /**
     * Saves a serialized version of the object to the specified file.
     * @param fileName file name of serialized object
     */
    public void saveObject(final String fileName) {
        final ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName));
        try {
            saveObject(out);
        } finally {
            out.close();
        }
    }

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public Descriptor(String name, Attributes attributes, Node parent, Document doc) {
            super(name, attributes, parent, doc);
        }

        /**
         * The href is required. The inducer always comes from that serialized file, and the four
         * settings below are always applied on top of it.
         */
        public Object buildObject(boolean register) throws Throwable {
            final String serializedObjectFileName = getAttribute("href", true);
            // Defaults: thresh 1.0, addWb true, showLeaves and showScores false. These replace
            // whatever values the file held.
            final float thresh = getFloatAttribute("thresh", 1.0f);
            final boolean addWordBoundary = getBooleanAttribute("addWb", true);
            final boolean showLeaves = getBooleanAttribute("showLeaves", false);
            final boolean showScores = getBooleanAttribute("showScores", false);
            
            Log.getInfo().write("<PronInducer href=\"" + serializedObjectFileName + "\"/>" + "\n");
            FileInputStream fin = new FileInputStream(
              href2fileName(serializedObjectFileName)
            );
            ObjectInputStream in = new ObjectInputStream(fin);
            PronInducer pronInducer;
            try {
                pronInducer = new PronInducer(in);
            } finally {
                in.close();
            }
            pronInducer.setThreshold(thresh);
            pronInducer.setAddWordBoundary(addWordBoundary);
            // The boolean results of these two setters are not checked.
            pronInducer.setShowLeaves(showLeaves);
            pronInducer.setShowScores(showScores);

            if (register) {
                setObject(pronInducer);
            }
            buildNodes(pronInducer, register);
            return pronInducer;
          }

        public Class getType() {
            return PronInducer.class;
        }
    }
}
