/*
 * Wraps a native rejection-model feature built from a source Feature and a DnnModeler. The native
 * factory returns a long handle, and each constructor hands that handle to the Feature superclass.
 * The nested Descriptor builds the feature from document attributes, names it, and then builds its
 * child nodes.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.connect.DnnModeler;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatRejectionModel extends Feature
{
    /**
     * Creates the native object from the source feature and modeler and returns its handle as a
     * long, which the two-argument constructor passes to Feature.
     */
    public static native long FeatRejectionModel_(Feature obj, DnnModeler mod);
    public static class Descriptor extends Feature.Descriptor
    {
        public static final long serialVersionUID = 1L;

        public Descriptor (String tag, Attributes attrs, Node parent, Document doc) { 
            super(tag,attrs,parent,doc);
        }
        /**
         * Reads only the "name" attribute and applies it when it is present, so an element without
         * a name leaves the feature unnamed.
         */
        public Object buildObject (Feature obj, DnnModeler mod, boolean register)
        throws Throwable
        { 
            String name = getAttribute("name");
            FeatRejectionModel feat = new FeatRejectionModel(obj,mod);
            if(name != null) feat.setName(name);
            // The feature is registered on the descriptor only when register is set, but buildNodes
            // runs in both cases.
            if(register) setObject(feat);
            buildNodes(feat,register);
            return feat;
        }
        final public Class<?> getType() { 
            return FeatRejectionModel.class; 
        }
    }
    
    /**
     * Wraps a handle that already exists instead of creating a new native object.
     */
    public FeatRejectionModel (long handle)
    {
        super(handle);
    }
    
    public FeatRejectionModel (Feature obj, DnnModeler mod)
    { 
        super(FeatRejectionModel_(obj,mod)); 
    }
    
};
