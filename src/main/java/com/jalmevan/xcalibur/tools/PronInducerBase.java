/*
 * Common base for native pronunciation inducers, which are themselves pronunciation builders.
 * Other inducers can be added to one under a mapping name, and its pronunciation instance map can
 * be read back. The Descriptor only reports this type.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.inducer.InstMap;
import com.jalmevan.xcalibur.word.PronBuilder;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class PronInducerBase extends PronBuilder {

    public PronInducerBase(long hObject) {
        super(hObject);
    }

    /**
    * @param inducer inducer to add
    * @param mapname name of mapping
    */
    public native void addInducer(PronInducerBase inducer, String mapname);
    
    /**
     * Returns the native instance map for pronunciations.
     */
    public native InstMap getPronunciationInstMap();
    
    /**
     * It has no buildObject, only the type.
     */
    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public Descriptor(String name, Attributes attributes, Node parent, Document doc) {
            super(name, attributes, parent, doc);
        }

        public Class getType() {
            return PronInducerBase.class;
        }
    }
}
