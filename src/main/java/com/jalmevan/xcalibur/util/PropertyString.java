/*
 * Wraps a native property holding a name and a string value, and also declares a native setValue.
 * Its Descriptor builds the property wholly from element attributes.
 */
package com.jalmevan.xcalibur.util;

public class PropertyString extends com.jalmevan.xcalibur.util.Property
{
	public PropertyString(long handle)
	{
		super(handle);
	}
	
	public PropertyString(java.lang.String name, java.lang.String value)
	{
		super(PropertyString_(name, value));
	}
	
	public static native long PropertyString_(java.lang.String name, java.lang.String value);
	
	public native java.lang.String getValue();

	public native java.lang.String setValue(java.lang.String value);	
	
	public static class Descriptor extends com.jalmevan.xcalibur.util.Property.Descriptor
	{
		public Descriptor(java.lang.String name, com.jalmevan.xcalibur.xml.Attributes attrs, com.jalmevan.xcalibur.xml.Node owner, com.jalmevan.xcalibur.xml.Document document)
		{
			super(name, attrs, owner, document);
		}

		/**
		 * Both name and value come from attributes, so this builder needs no source object. The
		 * property is registered if asked, and its child nodes are built afterwards.
		 */
		public Object buildObject(boolean register) throws java.lang.Throwable
		{
			java.lang.String name = getAttribute("name", true);
			java.lang.String value = getAttribute("value", true);
			
			PropertyString obj = new PropertyString(name, value);
		    
			if (register)
				setObject(obj);

			buildNodes(obj,register);
		    
			return obj;
		}
		
	    public Class getType()
	    {
	    	return PropertyString.class;
	    }
	}	
}
