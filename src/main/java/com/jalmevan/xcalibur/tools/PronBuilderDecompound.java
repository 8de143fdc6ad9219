package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.word.PronBuilder;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Builder that splits compounds into parts, using a main dictionary and handing on to the next
 * builder.
 */
public class PronBuilderDecompound extends PronBuilder {

    /** Wraps an existing native handle. */
    public PronBuilderDecompound(long hObject) {
        super (hObject);
    }
    
    /** Restores a builder from a serialized stream. */
    public PronBuilderDecompound(ObjectInputStream in) {
        super(PronBuilderDecompound_(in));
    }
    public static native long PronBuilderDecompound_(ObjectInputStream in);
    
    /**
     * Make a de-compounder which knows about entries in mainDict.
     * @param next next PronBuilder
     * @param mainDict main dictionary
     */
    public PronBuilderDecompound (PronBuilder next, Dict mainDict) {
        // Both the next builder and the dictionary go to the native side as given.
        super(PronBuilderDecompound_(next, mainDict));
    }
    public static native long PronBuilderDecompound_(PronBuilder next, Dict mainDict);

    
    
    /**
     * Get pron joiner pattern used for decompounding.
     * @return pron joiner pattern
     */
    public native String getPronunciationJoinPattern();

    /**
     * Set pron joiner pattern used for decompounding.
     * @param pattern pron joiner pattern
     */
    public native void setPronunciationJoinPattern(String pattern);

    /**
     * Get pron join format string used when decompounding.
     * @return pron join format
     */
    public native String getPronunciationJoinFormat();

    /**
     * Set pron join format string used when decompounding.
     * @param format pron join format
     */
    public native void setPronunciationJoinFormat(String format);
    
    /**
     * Set minimum part length used for decompounding.
     * @param length minimum part length
     */
    public native void setMinimumPartLength (int length);
    
    /**
     * Get minimum part length.
     * @return min part length
     */
    public native int getMinimumPartLength();

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public Descriptor(String name, Attributes attributes, Node parent, Document doc) {
            super(name, attributes, parent, doc);
        }

        /**
         * Each setter is called only when its attribute is present, so the native defaults stay
         * otherwise.
         */
        public Object buildObject(PronBuilder builder, Dict dict, boolean register) throws Throwable {
            final PronBuilderDecompound linker = new PronBuilderDecompound(builder, dict);
            
            final String pronunciationJoinerPattern = getAttribute("pronJoinerPattern"); 
            if (pronunciationJoinerPattern != null) {
                linker.setPronunciationJoinPattern(pronunciationJoinerPattern);
            }
            final String pronunciationJoinerFormat = getAttribute("pronJoinerFormat"); 
            if (pronunciationJoinerFormat != null) {
                linker.setPronunciationJoinFormat(pronunciationJoinerFormat);
            }
            // With the default of 0, and with any negative value, the builder keeps its own
            // minimum part length; only positive values override it.
            final int minPartLength = getIntAttribute("minPartLength", 0);
            if (minPartLength > 0) {
                linker.setMinimumPartLength(minPartLength);
            }
            if (register) {
                setObject(linker);
            }
            buildNodes(linker, register);
            return linker;
        }

        public Class<?> getType() {
            return PronBuilderDecompound.class;
        }
    }
}
