/*
 * Wraps a native linear mixture accumulator pool, passing its native pointer up to
 * MixtureAccuPool. An instance comes from a native factory given either a capacity or an open
 * object stream, and loadObject runs the stream case for a named file. The nested Descriptor
 * builds one from an XML element: an href attribute loads the referenced file, otherwise a new
 * pool is allocated with the capacity attribute (default 200). The result is registered on request
 * and then handed to buildNodes for child elements.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.VectorDouble;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class MixtureAccuPoolLinear extends MixtureAccuPool {

	/**
	 * Wraps an existing native pointer; the other two constructors get theirs from the static
	 * MixtureAccuPoolLinear_ factories.
	 */
	public MixtureAccuPoolLinear(long cppPtr) {
		super(cppPtr);
	}

	public MixtureAccuPoolLinear(int cap) {
		this(MixtureAccuPoolLinear_(cap));
	}

	public MixtureAccuPoolLinear(ObjectInputStream ois) {
		this(MixtureAccuPoolLinear_(ois));
	}

	// native methods
	public static native long MixtureAccuPoolLinear_(int cap);

	public static native long MixtureAccuPoolLinear_(ObjectInputStream ois);

	/**
	 * Closes the stream it opened, also when the constructor throws.
	 */
	public static MixtureAccuPool loadObject(String fileName) {
		ObjectInputStream oiStream = new ObjectInputStream(new FileInputStream(fileName));
		MixtureAccuPoolLinear map;
		try {
			// The native constructor reads from the stream, so the stream has to stay open until
			// it returns; only then does the finally close it.
			map = new MixtureAccuPoolLinear(oiStream);
		} finally {
			oiStream.close();
		}
		return map;
	}

	// native methods
	public native void addModel(MixtureAccuPool mixAccu, int componentN);

	// override
	@Override
	public native MixturePool createMixturePool();

	@Override
	public native int getCapacity();

	@Override
	public native int getComponentN(int modelIndex);

	@Override
	public native int getSize();

	@Override
	public native boolean isCompatible(MixtureAccuPool mixAccu);

	@Override
	public native void scale(double factor);

	@Override
	public native String toString();

	@Override
	public native String toString(int idxModel);

	public native VectorDouble getAt(int modelIndex);

	// inner classes
	public static class Descriptor extends MixtureAccuPool.Descriptor {

		public Descriptor(String name, Attributes attributes, Node parent, Document document) {
			super(name, attributes, parent, document);
		}

		@Override
		public final Class getType() {
			return MixtureAccuPoolLinear.class;
		}

		@Override
		public Object buildObject(boolean register) throws Throwable {
			MixtureAccuPoolLinear linear;
			{
				// An href takes precedence, and any capacity attribute is then ignored.
				final String href = getAttribute("href");
                if(href!=null){
                    Log.getInfo().writeln("<MixtureAccuPoolLinear href=\""+href+"\"/>");
                    linear=(MixtureAccuPoolLinear)MixtureAccuPoolLinear.loadObject(href2fileName(href));
                }else{
                    // For example, an element with no attributes gives a pool of capacity 200.
                    final int capacity = getIntAttribute("capacity", 200);
                    linear = new MixtureAccuPoolLinear(capacity);
                }
			}
			// Registration happens before buildNodes, so the object is recorded even if building a
			// child node later throws.
			if (register){
				setObject(linear);
			}
			buildNodes(linear,register);
			return linear;
		}
	}

}
