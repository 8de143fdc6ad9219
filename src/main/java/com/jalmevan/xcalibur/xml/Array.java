package com.jalmevan.xcalibur.xml;

import java.util.Vector;

public class Array extends Descriptor
{
	public Class componentClazz_ = null;

	/**
	 * @param name	Name of the array object
	 * @param atts	<code>Attributes</code> of the array object
	 * @param document The {@link Document} instance belonging to this array class
	 */
	public Array
	(
		String        name,
		Attributes    atts,
		Node          parent,
		Document document
	)
		throws
			ClassNotFoundException
	{
		super(name, atts, parent, document);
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
	
	public Object buildObject (boolean register) 
		throws
			Throwable
	{
		// Only Descriptor children count toward the length: three children with two Descriptors
		// give an array of length 2.
		NodeList children = getChildNodes();
		int n = children.getLength();
		Vector elements = new Vector();
		for (int i = 0; i < n; i++)
		{
			Node child = children.item(i);
			if (child instanceof Descriptor)
			{
				elements.addElement(((Descriptor)child).getObject(register));
			}
		}
		int size = elements.size();
		Object array = java.lang.reflect.Array.newInstance(componentClazz_, size);
		for (int i = 0; i < size; i++)
		{
			// Each element must be assignable to componentClazz_, or Array.set throws
			// IllegalArgumentException.
			java.lang.reflect.Array.set(array, i, elements.elementAt(i));
		}
		if (register)
		{
			setObject(array);
		}
		return array;
	}
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		NodeList children = getChildNodes();

		buffer.append("<"+name_);
		buffer.append(attribs_);
		// An array with no children is written as a self-closing element.
		if (children.getLength() == 0)
			buffer.append("/>\n");
		else
		{
			buffer.append(">\n");
			if (children.getLength() > 0)
			{
				for (int i=0; i<children.getLength(); i++)
				{
					buffer.append(children.item(i).toString());
					buffer.append('\n');
				}
				buffer.append("</"+name_+">\n");
			}
		}
		return buffer.toString();
	}
}
