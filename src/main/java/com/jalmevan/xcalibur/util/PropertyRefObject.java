/*
 * Wraps a native pair of a name and a reference-object value, and builds one from a document
 * element. An existing native handle is adopted as is, or else the static native factory creates
 * the pair and the superclass keeps the returned handle.
 */
package com.jalmevan.xcalibur.util;

public class PropertyRefObject extends com.jalmevan.xcalibur.util.Property
{
	public PropertyRefObject(long handle)
	{
		super(handle);
	}
	
	public PropertyRefObject(java.lang.String name, com.jalmevan.xcalibur.itf.RefObject value)
	{
		super(PropertyRefObject_(name, value));
	}
	
	public static native long PropertyRefObject_(java.lang.String name, com.jalmevan.xcalibur.itf.RefObject value);

	public native com.jalmevan.xcalibur.itf.RefObject getValue();

	
    public static class Descriptor extends com.jalmevan.xcalibur.util.Property.Descriptor
	{
        /**
         * serialVersionUID
         */
        public static final long serialVersionUID = 1L;
        
		public Descriptor(java.lang.String name, com.jalmevan.xcalibur.xml.Attributes attrs, com.jalmevan.xcalibur.xml.Node owner, com.jalmevan.xcalibur.xml.Document document)
		{
			super(name, attrs, owner, document);
		}

		/**
		 * The caller passes the value and the element gives the name. The property is registered
		 * only when register is true, and that happens before buildNodes builds its children.
		 */
		public Object buildObject(com.jalmevan.xcalibur.itf.RefObject source, boolean register) throws java.lang.Throwable
		{
			java.lang.String name = getAttribute("name", true);
			PropertyRefObject obj = new PropertyRefObject(name, source);
		    
			if (register)
				setObject(obj);

			buildNodes(obj,register);
		    
			return obj;
		}
		
	    public Class<?> getType()
	    {
	    	return PropertyRefObject.class;
	    }
	}	
}
