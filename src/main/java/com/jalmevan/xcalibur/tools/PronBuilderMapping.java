/*
 * Creates a native pronunciation builder from a default handler and a file of mapping rules. Its
 * Descriptor requires a base builder from the surrounding configuration. It reads the required
 * rule path, resolves it relative to the document and builds the wrapper. It then registers the
 * wrapper if asked and builds child nodes on it.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.word.PronBuilder;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * All state lives in the native object identified by the handle passed to PronBuilder.
 */
public class PronBuilderMapping extends PronBuilder {
    
    /**
     * Wraps an existing native handle.
     * @param hObject handle
     */
    public PronBuilderMapping(long hObject){
        super(hObject);        
    }

    /** Restores a builder from a serialized stream. */
    public PronBuilderMapping(ObjectInputStream fin){
        // Restores a serialized builder through its native factory.
        super(PronBuilderMapping_(fin));
    }
    public static native long PronBuilderMapping_(ObjectInputStream fin);

    /**
     * Make a builder that applies the map rules from the given file.
     * @param defaultHandler default pron handler
     * @param mapRulesFile map rules file path
     */
    public PronBuilderMapping(PronBuilder defaultHandler, String mapRulesFile) {
        // The rules file is handed to native code as a path, and the Descriptor resolves that path
        // first.
        super(PronBuilderMapping_(defaultHandler, mapRulesFile));
    }
    public static native long PronBuilderMapping_(PronBuilder defaultHandler, String mapRulesFile);
    
    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

        public Descriptor(String typeStr, Attributes attr, Node parent, Document doc) {
            super(typeStr, attr, parent, doc);
        }

        public Object buildObject(PronBuilder pronBuilder, boolean register) throws Throwable {
            // Fails fast with no base builder, because the mapping has nothing to fall back on.
            if (pronBuilder == null) {
                throw new Exception("No pronBuilder found");
            }
            final String mapRulesFile = getAttribute("mapRuleFilePath", true);
            Log.getInfo().write("<PronBuilderMapping mapRuleFilePath=\"" + mapRulesFile + "\"/>" + "\n");

            // href2fileName turns the attribute into a path relative to the document.
            PronBuilderMapping pronBuilderMapping = new PronBuilderMapping(pronBuilder, href2fileName(mapRulesFile));

            if (register) {
                setObject(pronBuilderMapping);
            }

            // Children are built with the new wrapper as their parent object.
            buildNodes(pronBuilderMapping, register);
            return pronBuilderMapping;
        }

        @Override
        public Class getType() {
            return PronBuilderMapping.class;
        }
        
    }
}
