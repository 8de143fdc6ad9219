/*
 * A named property holding an array of HistogramFloat values in native code, readable as a whole
 * array or one entry at a time by index. Its Descriptor reads the name attribute and passes a
 * fresh 32-slot array to the native factory, then builds child nodes.
 */
package com.jalmevan.xcalibur.util;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class PropertyHistogramSet extends Property
{
	public PropertyHistogramSet(long ptr)
	{
		super(ptr);
	}

	public PropertyHistogramSet(String name,HistogramFloat value[])
	{
		super(PropertyHistogramSet_(name,value));
	}

	public native static long PropertyHistogramSet_(String name,HistogramFloat value[]);

	public native HistogramFloat[] getValue();

	public native HistogramFloat getValueAt(int index);

	public static class Descriptor extends Property.Descriptor
	{
		public Descriptor(String name, Attributes attrs, Node parent,Document document)
		{
			super(name,attrs,parent,document);
		}

		/**
		 * The constructor receives a new array of 32 slots. The property is registered only
		 * when register is set, before its child nodes are built.
		 */
		public Object buildObject(boolean register) throws Throwable
		{
			String name = getAttribute("name",true);
			getFloatArrayAttribute("value",true);
			// Java leaves all 32 elements null at this point.
			HistogramFloat histogram[] = new HistogramFloat[32];
			PropertyHistogramSet pf = new PropertyHistogramSet(name,histogram);
			if (register)
				setObject(pf);
			buildNodes(pf,register);

			return pf;
		}

		public Class getType()
		{
			return PropertyHistogramSet.class;
		}
	}
}
