/*
 * Wraps a native dictionary built from a name, a Dict, a pronunciation builder and a DictExt, with
 * native accessors for those parts and a pronunciation lookup by word. Dictionary extends it but
 * builds its own handle through a separate factory. The Descriptor reads the required name
 * attribute, builds the dictionary, merges any given properties into its object descriptor,
 * registers it if asked and builds child nodes. Dictionary.Descriptor follows the same steps
 * without sharing this code, since it extends the XML Descriptor directly.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.inducer.DictExt;
import com.jalmevan.xcalibur.util.Properties;
import com.jalmevan.xcalibur.word.PronBuilder;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.talmezo.base.IInstallable;
import com.talmezo.recognition.IDictionary;

public class DictionaryBase extends IDictionary
{
    public DictionaryBase(long handle)
    {
        super(handle);
    }


    public DictionaryBase(String name, Dict dict, PronBuilder pb, DictExt dictExt)
    {
        super(DictionaryBase_(name, dict, pb, dictExt));
    }


    public native String getName();


    public static native long DictionaryBase_(String name, Dict dict, PronBuilder pb, DictExt dictExt);

    public native Dict getDict();

    public native DictExt getDictExt();


    public native void setPronBuilder(PronBuilder pb);

    public native PronBuilder getPronBuilder();

    public native boolean hasPronunciation(String word);


    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
    {
        public Descriptor(String name, Attributes attr, com.jalmevan.xcalibur.xml.Node parent,
                          Document doc)
        {
            super(name, attr, parent, doc);
        }


        /**
         * The parameters come in the order dict, dictExt, pb, whereas the constructor takes dict,
         * pb, then dictExt; the call below reorders them.
         */
        public Object buildObject(Dict dict, DictExt dictExt, PronBuilder pb,
                                  Properties props, boolean register) throws Throwable
        {
            String name = getAttribute("name", true);

            IInstallable dictInst = new DictionaryBase(name, dict, pb, dictExt);
            // Properties are merged only when given, and a non-ObjectDescriptor result from
            // getObjectDescriptor would throw ClassCastException.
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
            return DictionaryBase.class;
        }
    }
}
