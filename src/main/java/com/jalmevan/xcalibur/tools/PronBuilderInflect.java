package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.word.PronBuilder;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Builder that derives inflected forms with regex rules and hands on to the next builder, looking
 * up entries in the main dictionary.
 */
public class PronBuilderInflect extends PronBuilder {

    /** Wraps an existing native handle. */
    public PronBuilderInflect(long hObject) {
        super (hObject);
    }

    /** Restores a builder from a serialized stream. */
    public PronBuilderInflect(ObjectInputStream in) {
        super(PronBuilderInflect_(in));
    }
    public static native long PronBuilderInflect_(ObjectInputStream in);
    
    /**
     * Construct a builder that handles inflections using the supplied dictionary.
     * @param next next pron builder
     * @param mainDict main dictionary
     */
    public PronBuilderInflect(PronBuilder next, Dict mainDict) {
        super(PronBuilderInflect_(next, mainDict));
    }
    public static native long PronBuilderInflect_(PronBuilder next, Dict mainDict);
    
    /**
     * Add an inflection rule.
     * @param writtenFormRegex regular expression for the written form
     * @param writtenFormPattern replacement pattern for the written form
     * @param pronunciationRegex regular expression for the pronunciation
     * @param pronunciationPattern replacement pattern for the pronunciation
     */
    public native void addInflection(String writtenFormRegex, String writtenFormPattern, String pronunciationRegex, String pronunciationPattern);
    

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public Descriptor(String name, Attributes attributes, Node parent, Document doc) {
            super(name, attributes, parent, doc);
        }

        /**
         * Rules are added in array order. A null inflectors array throws a NullPointerException
         * before any rule is added.
         */
        public Object buildObject(PronBuilder builder, Dict dict, Inflector[] inflectors, boolean register) throws Throwable {
            final PronBuilderInflect pronBuilderInflect = new PronBuilderInflect(builder, dict);
            for (int i = 0; i < inflectors.length; i++) {
                Inflector rule = inflectors[i];
                pronBuilderInflect.addInflection(rule.getWrittenFormRegex(), rule.getWrittenFormPattern(), rule.getPronunciationRegex(), rule.getPronunciationPattern());
            }
            if (register) {
                setObject(pronBuilderInflect);
            }
            buildNodes(pronBuilderInflect, register);
            return pronBuilderInflect;
        }

        public Class<?> getType() {
            return PronBuilderInflect.class;
        }
    }
}
