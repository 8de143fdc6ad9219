package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.word.PronBuilder;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Pron builder that wraps another pron builder and uses a spoken form generator.
 */
public class PronBuilderSfg extends PronBuilder {

    /** Wraps an existing native handle. */
    public PronBuilderSfg(long hObject) {
        super(hObject);
    }

    /** Restores a builder from a serialized stream. */
    public PronBuilderSfg(ObjectInputStream in) {
        super(PronBuilderSfg_(in));
    }

    public static native long PronBuilderSfg_(ObjectInputStream in);

    /**
     * Make a builder that wraps the given pron builder and uses
     * the supplied spoken form generator.
     * @param pronBuilder wrapped pron builder
     * @param spokenFormGenerator spoken form generator 
     */
    public PronBuilderSfg(PronBuilder pronBuilder, SpokenFormGenerator spokenFormGenerator) {
        super(PronBuilderSfg_(pronBuilder, spokenFormGenerator));
    }

    public static native long PronBuilderSfg_(PronBuilder pronBuilder, SpokenFormGenerator spokenFormGenerator);

    /** Loads a serialized builder from the specified file. */
    public static PronBuilderSfg loadObject (String fileName) {
        // The stream is closed only after the builder has been constructed from it.
        final ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));
        final PronBuilderSfg ret;
        try {
            ret = new PronBuilderSfg(in);
        } finally {
            in.close();
        }
        return ret;
    }

    /**
     * Get sample n-best number.
     * @return sample n-best number
     */
    public native int getSampleN();

    /**
     * Set sample n-best number.
     * @param s sample n-best number
     */
    public native void setSampleN(int s);
    
    /**
     * Get whether optional silences are enabled.
     * @return optional silence
     */
    public native boolean getOptionalSilence();
    
    /**
     * Set whether optional silences are enabled.
     * @param on optional silence
     */
    public native void setOptionalSilence(boolean on);
    
    /**
     * @return whether a silence model is used
     */
    public native boolean getSilenceModel();
    
    /**
     * Set the silence model written form (e.g. <sil>).
     * @param wf written form
     */
    public native void setSilenceModel(String wf);
    
    public native SpokenFormGenerator getSpokenFormGenerator();
    
    public native PronBuilder getPronBuilder();

    /**
     * Saves a serialized version of the object to the specified file.
     * @param fileName file name of serialized object
     */
    public void saveObject(String fileName) {
        final ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName));
        try {
            saveObject(out);
        } finally {
            out.close();
        }
    }

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

        public Descriptor(String typeStr, Attributes attr, Node parent, Document doc) {
            super(typeStr, attr, parent, doc);
        }

        /**
         * When href is set, the builder is loaded from that file and the pronBuilder and
         * spokenFormGenerator arguments are not used.
         */
        public Object buildObject(PronBuilder pronBuilder, SpokenFormGenerator spokenFormGenerator, boolean register) throws Throwable {
            final PronBuilderSfg pronBuilderSfg;

            final String serializedObjFile = getAttribute("href", null);
            if (serializedObjFile != null) {
                Log.getInfo().write("<PronBuilderSfg href=\"" + serializedObjFile + "\"/>" + "\n");
                pronBuilderSfg = PronBuilderSfg.loadObject(href2fileName(serializedObjFile));
            } else {
                Log.getInfo().write("<PronBuilderSfg/>");
                pronBuilderSfg = new PronBuilderSfg(pronBuilder, spokenFormGenerator);
            }

            // sampleN defaults to 4. It is always set, so it also replaces the value in a loaded
            // builder.
            final int sampleN = getIntAttribute("sampleN", 4);
            final boolean optionalSilence = getBooleanAttribute("optionalSilence", false);
            final String silenceModel = getAttribute("silenceModel", "<sil>");
            pronBuilderSfg.setSampleN(sampleN);
            
            // Optional silence can only be switched on here. When the attribute is false, the
            // builder keeps its current setting, whether loaded or native.
            if (optionalSilence) {
                final IWriter out =  Log.getInfo();
                if (silenceModel != null) {
                    out.write("<PronBuilderSfg optionalSilence=\"" + optionalSilence + "\" silenceModel=\"" + silenceModel + "\"/>");
                    pronBuilderSfg.setOptionalSilence(optionalSilence);
                    pronBuilderSfg.setSilenceModel(silenceModel);
                } else {
                    out.write("Could not enable optional silences for PronBuilderSfg - missing silenceModel definition");
                }
            }
            
            if (register) {
                setObject(pronBuilderSfg);
            }

            buildNodes(pronBuilderSfg, register);
            return pronBuilderSfg;
        }

        @Override
        public Class getType() {
            return PronBuilderSfg.class;
        }
    }
}
