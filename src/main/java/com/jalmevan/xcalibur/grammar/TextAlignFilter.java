package com.jalmevan.xcalibur.grammar;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.grammar.IGrammarSet;
import com.talmezo.grammar.IRuleGrammar;

/**
 * Java peer of a native filter, restored from a stream and written back through saveObject.
 */
public class TextAlignFilter extends RefObject {

	public TextAlignFilter(long TextAlignFilter_) {		
		super(TextAlignFilter_);		
	}	

    public TextAlignFilter(ObjectInputStream objectinputstream)
    {
        super(TextAlignFilter_(objectinputstream));
    }
    public static native long TextAlignFilter_( ObjectInputStream objectinputstream );
    public native IRuleGrammar getAlignmentGrammar(String s, String s1, IGrammarSet grammarSet);
    public native void saveObject(ObjectOutputStream objectoutputstream);

    /**
     * XML descriptor whose getType maps the element to TextAlignFilter.
     */
    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

        public Descriptor(String s, Attributes attributes, Node grammar, Document xml)
        {
            super(s, attributes, grammar, xml);
        }

        @Override
        public Class getType()
        {
            // Reports the class this descriptor stands for.
            return TextAlignFilter.class;
        }
    }
}
