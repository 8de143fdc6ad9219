/*
 * Extends DictionaryBase with an HmmMap: the native dictionary is built from a name, a Dict, an
 * HmmMap, a pronunciation builder and a DictExt, and getHmmDict reads its HMM view. The Java
 * constructor does not use DictionaryBase's own factory; it passes the handle from Dictionary_
 * through the handle constructor. The Descriptor reads the required name, builds the dictionary,
 * merges any given properties into its object descriptor, registers it if asked and builds child
 * nodes.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.hmm.HmmDict;
import com.jalmevan.xcalibur.hmm.HmmMap;
import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.inducer.DictExt;
import com.jalmevan.xcalibur.util.Properties;
import com.jalmevan.xcalibur.word.PronBuilder;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.talmezo.base.IInstallable;

public class Dictionary extends DictionaryBase
{
    public Dictionary(long handle)
    {
        super(handle);
    }


    public Dictionary(String name, Dict dict, HmmMap hmmMap, PronBuilder pb,
                      DictExt dictExt)
    {
        // Dictionary_ runs before super, so the native object exists before the DictionaryBase
        // part is set up.
        super(Dictionary_(name, dict, hmmMap, pb, dictExt));
    }


    public static native long Dictionary_(String name, Dict dict, HmmMap hmmMap, PronBuilder pb,
                                          DictExt dictExt);


    public native HmmDict getHmmDict();


    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
    {
        public Descriptor(String name, Attributes attr, com.jalmevan.xcalibur.xml.Node parent,
                          Document doc)
        {
            super(name, attr, parent, doc);
        }


        /**
         * The parameter order differs from the constructor's, which takes name, dict, hmmMap, pb,
         * then dictExt, so care is needed when changing either.
         */
        public Object buildObject(Dict dict, HmmMap hmmMap, DictExt dictExt, PronBuilder pb,
                                  Properties props, boolean register) throws Throwable
        {
            String name = getAttribute("name", true);

            IInstallable dictInst = new Dictionary(name, dict, hmmMap, pb, dictExt);
            // Properties are merged only when supplied, and the cast needs getObjectDescriptor to
            // return an ObjectDescriptor, or a ClassCastException follows.
            if (props != null)
                ((ObjectDescriptor) dictInst.getObjectDescriptor()).merge(props);

            if (register)
                setObject(dictInst);
            buildNodes(dictInst, register);

            return dictInst;
        }


        @Override
        public Class getType()
        {
            return Dictionary.class;
        }
    }
}
