package com.jalmevan.xcalibur.xml;

import java.util.Vector;

public class Array extends Descriptor
{
	public Class componentClazz_ = null;

	/**
	 * @param name	Name of the array object
	 * @param atts	<code>Attributes</code> of the array object
	 * @param reader The {@link Document} instance belonging to this array class
	 */
	public Array
	(
		String        name,
		Attributes    atts,
		Node          parent,
		Document reader
	)
		throws
			ClassNotFoundException
	{
		super(name, atts, parent, reader);
		//- retrieve class identifier attribute Name
		String className = atts.get("class");
		//- if className is null assign default object
		if (className == null) 
			className = "java.lang.Object";
		// The component class is kept for newInstance. The array class uses the JVM binary name,
		// e.g. "java.lang.String" gives "[Ljava.lang.String;".
		componentClazz_ = Class.forName(className);
		clazz_ = Class.forName("[L"+className+";");
	}
	
	public Object buildObject (boolean forwardFlag) 
		throws
			Throwable
	{
		// Only Descriptor children count toward the length: three children with two Descriptors
		// give an array of length 2.
		NodeList l = getChildNodes();
		int n = l.getLength();
		Vector v = new Vector();
		for (int i = 0; i < n; i++)
		{
			Node o = l.item(i);
			if (o instanceof Descriptor)
			{
				v.addElement(((Descriptor)o).getObject(forwardFlag));
			}
		}
		int size = v.size();
		Object a = java.lang.reflect.Array.newInstance(componentClazz_, size);
		for (int i = 0; i < size; i++)
		{
			// Each element must be assignable to componentClazz_, or Array.set throws
			// IllegalArgumentException.
			java.lang.reflect.Array.set(a, i, v.elementAt(i));
		}
		if (forwardFlag)
		{
			setObject(a);
		}
		return a;
	}
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		NodeList l = getChildNodes();

		buffer.append("<"+name_);
		buffer.append(attribs_);
		// An array with no children is written as a self-closing element.
		if (l.getLength() == 0)
			buffer.append("/>\n");
		else
		{
			buffer.append(">\n");
			if (l.getLength() > 0)
			{
				for (int i=0; i<l.getLength(); i++)
				{
					buffer.append(l.item(i).toString());
					buffer.append('\n');
				}
				String className = name_;
				buffer.append("</"+className+">\n");
			}
		}
		return buffer.toString();
	}
}
