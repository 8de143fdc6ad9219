/*
 * Wraps a native string-token event set, a MultinomialEventSet whose events are looked up by name
 * or by index. It can be created from a token array, read from or written to a stream or file, or
 * built from an XML element whose href attribute names the file to load. Each constructor passes
 * the handle returned by a static native factory to the superclass constructor.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class StringTokenEventSet extends MultinomialEventSet {

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
		public Descriptor(String aName, Attributes anAttr, Node aBase,
				Document aDoc) {
			super(aName, anAttr, aBase, aDoc);
		}

		public Object buildObject(boolean register) {
			String href = getAttribute("href", true);
			Log.getInfo()
					.writeln("<StringTokenEventSet href=\"" + href + "\"/>");
			// loadObject is declared to return MultinomialEventSet, so the cast recovers the
			// concrete type; this element builds no child nodes.
			StringTokenEventSet strTokEvSet = (StringTokenEventSet) StringTokenEventSet.loadObject(href2fileName(href));
			if (register)
				setObject(strTokEvSet);
			return strTokEvSet;
		}

		public Class getType() {
			return StringTokenEventSet.class;
		}
	}

	public static native long StringTokenEventSet_(ObjectInputStream is);

	public static native long StringTokenEventSet_(String[] eventVector,
			char keyChar);

	public StringTokenEventSet(long aCptr) {
		super(aCptr);
	}

	public StringTokenEventSet(ObjectInputStream is) {
		super(StringTokenEventSet_(is));
	}

	public StringTokenEventSet(String[] eventVector, char keyChar) {
		super(StringTokenEventSet_(eventVector, keyChar));
	}

	public native int getIndex(String name);

	public native String getName(int index);

	public native int getNullEvent();

	public native boolean isEvent(int index);

	public native boolean isEvent(String name);

	/**
	 * The stream is closed in the finally block even when the native read throws, and that
	 * exception then propagates to the caller.
	 */
	public static MultinomialEventSet loadObject(String file) {
		ObjectInputStream is = new ObjectInputStream(new FileInputStream(file));
		StringTokenEventSet strTokEvSet;
		try {
			strTokEvSet = new StringTokenEventSet(is);
		} finally {
			is.close();
		}
		return strTokEvSet;
	}

	public native void saveObject(ObjectOutputStream os);

	public void saveObject(String file) {
		ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(
				file));
		try {
			saveObject(os);
		} finally {
			os.close();
		}
	}
}
