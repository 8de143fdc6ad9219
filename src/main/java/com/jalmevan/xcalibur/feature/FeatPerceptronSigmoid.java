/*
 * Builds a native sigmoid perceptron layer on top of a source feature, from a weight matrix that
 * is either in memory or loaded from a file. The XML path reads the matrix attribute, logs it,
 * converts it with href2fileName and uses the file constructor. The second buildObject takes a
 * MatrixFloat the caller already holds and reads only the name. Both paths then set the name,
 * register when asked and build child nodes.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatPerceptronSigmoid extends Feature {

    public static class Descriptor extends Feature.Descriptor {
        public Descriptor( String type, Attributes attributes, Node topNode, Document doc ) {
            super( type, attributes, topNode, doc);
        }
        
        /**
         * Unlike name, the matrix attribute is read with the one-argument getAttribute. The info
         * line shows the value exactly as written in the XML, before href2fileName turns it into a
         * file name, so a bad path can be traced back to the descriptor.
         */
        public Object buildObject( Feature parent,  boolean register ) throws Throwable {
            String name     = getAttribute("name", false);
            String matrix   = getAttribute("matrix");
            Log.getInfo().write("<FeatPerceptronSigmoid matrix=\"" + matrix + "\"/>\n");
            
            FeatPerceptronSigmoid feat = new FeatPerceptronSigmoid(parent, href2fileName( matrix));

            if( name != null )
                feat.setName(name);

            // The object is registered only when register is set, but buildNodes runs in both cases.
            if( register ) setObject(feat);
            buildNodes(feat, register);
            return feat;
        }
        
        /**
         * Use this overload when the weights are already loaded. Nothing is logged and no matrix
         * attribute is read, so any matrix attribute in the XML is ignored on this path.
         */
        public Object buildObject( Feature parent, MatrixFloat transm, boolean register ) throws Throwable {
            String name     = getAttribute("name", false);
            
            FeatPerceptronSigmoid feat = new FeatPerceptronSigmoid(parent, transm);

            if( name != null )
                feat.setName(name);

            if( register ) setObject(feat);
            buildNodes(feat, register);
            return feat;
        }

        @Override
        public final Class getType() {
            return FeatPerceptronSigmoid.class;
        }
    }
    
    /**
     * Wraps an existing handle; neither a matrix nor a name is applied.
     */
    public FeatPerceptronSigmoid( long ptr ) { super(ptr); }

    /** Creates the feature on top of <code>formatFeat</code> from a weight matrix. */
    public FeatPerceptronSigmoid( Feature formatFeat, MatrixFloat transm ) {
        super( FeatPerceptronSigmoid_( formatFeat, transm));
    }
    public native static long FeatPerceptronSigmoid_( Feature formatFeat, MatrixFloat transm);
    
    /** Creates the feature on top of <code>formatFeat</code> from a weight matrix file. */
    public FeatPerceptronSigmoid( Feature formatFeat, String matrixFile ) {
        super( FeatPerceptronSigmoid_( formatFeat, matrixFile));
    }
    public native static long FeatPerceptronSigmoid_( Feature formatFeat, String matrixFile);
    
    @Override
    public native float getFramesPerSecond();

}
