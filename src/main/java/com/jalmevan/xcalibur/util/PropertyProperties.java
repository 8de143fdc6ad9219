/*
 * Wraps a native pair of a name and a Properties value, and builds one from a document element.
 * The handle constructor adopts an existing native object, while the name and value constructor
 * has the static native factory create one and hands its handle to the superclass.
 */
package com.jalmevan.xcalibur.util;

public class PropertyProperties extends com.jalmevan.xcalibur.util.Property
{
	public PropertyProperties(long handle)
	{
		super(handle);
	}
	
	public PropertyProperties(java.lang.String name, com.jalmevan.xcalibur.util.Properties value)
	{
		super(PropertyProperties_(name, value));
	}
	
	public static native long PropertyProperties_(java.lang.String name, com.jalmevan.xcalibur.util.Properties value);
	
	public native com.jalmevan.xcalibur.util.Properties getValue();

	public static class Descriptor extends com.jalmevan.xcalibur.util.Property.Descriptor
	{
	    public Descriptor(java.lang.String name, com.jalmevan.xcalibur.xml.Attributes attrs, com.jalmevan.xcalibur.xml.Node owner, com.jalmevan.xcalibur.xml.Document document)
		{
			super(name, attrs, owner, document);
		}

		/**
		 * The caller supplies the Properties value, and the element supplies only the name.
		 */
		public Object buildObject(com.jalmevan.xcalibur.util.Properties source, boolean register) throws java.lang.Throwable
		{
			java.lang.String name = getAttribute("name", true);
			PropertyProperties obj = new PropertyProperties(name, source);
		    
			// When register is true, the object is registered before its child nodes are built.
			if (register)
				setObject(obj);

			buildNodes(obj,register);
		    
			return obj;
		}
		
	    public Class getType()
	    {
	    	return PropertyProperties.class;
	    }
	}	
}
