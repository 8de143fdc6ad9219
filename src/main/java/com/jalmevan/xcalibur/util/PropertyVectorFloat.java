/*
 * Wraps a native property holding a name and a float vector, and builds one from a document
 * element through its Descriptor. The handle constructor adopts an existing native object, while
 * the other constructor creates one through the static native factory.
 */
package com.jalmevan.xcalibur.util;

public class PropertyVectorFloat extends com.jalmevan.xcalibur.util.Property
{
	public PropertyVectorFloat(long handle)
	{
		super(handle);
	}
	
	public PropertyVectorFloat(java.lang.String name, com.jalmevan.xcalibur.base.VectorFloat value)
	{
		super(PropertyVectorFloat_(name, value));
	}
	
	public static native long PropertyVectorFloat_(java.lang.String name, com.jalmevan.xcalibur.base.VectorFloat value);

	public native com.jalmevan.xcalibur.base.VectorFloat getValue();
	
	public static class Descriptor extends com.jalmevan.xcalibur.util.Property.Descriptor
	{
		public Descriptor(java.lang.String name, com.jalmevan.xcalibur.xml.Attributes attrs, com.jalmevan.xcalibur.xml.Node owner, com.jalmevan.xcalibur.xml.Document document)
		{
			super(name, attrs, owner, document);
		}

		public Object buildObject(boolean register) throws java.lang.Throwable
		{
			java.lang.String name = getAttribute("name", true);
			// The value attribute is read as a float array and wrapped in a VectorFloat. The
			// native factory then receives that vector together with the name.
			float[] farray = getFloatArrayAttribute("value", true);
	        com.jalmevan.xcalibur.base.VectorFloat value = new com.jalmevan.xcalibur.base.VectorFloat(farray);
			
			PropertyVectorFloat obj = new PropertyVectorFloat(name, value);
		    
			if (register)
				setObject(obj);

			buildNodes(obj,register);
		    
			return obj;
		}
		
	    public Class getType()
	    {
	    	return PropertyVectorFloat.class;
	    }
	}	
}
