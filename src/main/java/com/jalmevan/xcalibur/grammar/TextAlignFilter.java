/*
 * Native filter restored from a binary object stream and written back with saveObject.
 * getAlignmentGrammar builds a rule grammar from two strings and a grammar set natively. The
 * nested Descriptor is an XML descriptor whose getType reports TextAlignFilter, linking such an
 * XML element to this class.
 */
package com.jalmevan.xcalibur.grammar;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.grammar.IGrammarSet;
import com.talmezo.grammar.IRuleGrammar;

public class TextAlignFilter extends RefObject {

	public TextAlignFilter(long TextAlignFilter_) {		
		super(TextAlignFilter_);		
	}	

    public TextAlignFilter(ObjectInputStream in)
    {
        super(TextAlignFilter_(in));
    }
    public static native long TextAlignFilter_( ObjectInputStream in );
    public native IRuleGrammar getAlignmentGrammar(String s, String s1, IGrammarSet grammarSet);
    public native void saveObject(ObjectOutputStream out);

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

        public Descriptor(String name, Attributes attributes, Node parent, Document xml)
        {
            super(name, attributes, parent, xml);
        }

        @Override
        public Class getType()
        {
            // Returns the class object, not an instance; creation from it is left to the
            // descriptor base class.
            return TextAlignFilter.class;
        }
    }
}
