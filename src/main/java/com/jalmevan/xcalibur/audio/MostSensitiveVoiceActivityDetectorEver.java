/*
 * Voice activity detector whose work is native. It can be built three ways: with no arguments,
 * from an ObjectInputStream, or around an existing handle. It is written out by the native
 * saveObject. The nested Descriptor lets an XML document build one: it reads no attributes, uses
 * the no-argument constructor, and hands the object to buildNodes for any child nodes.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.audio.IVoiceActivityDetector;

public class MostSensitiveVoiceActivityDetectorEver extends IVoiceActivityDetector {

	/**
	 * Ties an XML element to this class: getType names the class and buildObject creates the
	 * instance.
	 */
	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
		@Override
		public Class getType() {
			return MostSensitiveVoiceActivityDetectorEver.class;
		}

		public Descriptor(String tag, Attributes attrs, Node parent, Document doc) {
			super(tag, attrs, parent, doc);
		}

		/**
		 * When register is set, the object is registered with setObject before buildNodes runs.
		 */
		public Object buildObject(boolean register) throws Throwable {
			// No attribute is read, so every detector built from XML starts from the native
			// no-argument state.
			MostSensitiveVoiceActivityDetectorEver obj = new MostSensitiveVoiceActivityDetectorEver();
			if (register)
				setObject(obj);
			buildNodes(obj, register);
			return obj;
		}
	}

	public static native long MostSensitiveVoiceActivityDetectorEver_();

	public static native long MostSensitiveVoiceActivityDetectorEver_(ObjectInputStream objectInputStream);

	public MostSensitiveVoiceActivityDetectorEver() {
		super(MostSensitiveVoiceActivityDetectorEver_());
	}

	public MostSensitiveVoiceActivityDetectorEver(long nativeObj) {
		super(nativeObj);
	}

	public MostSensitiveVoiceActivityDetectorEver(ObjectInputStream objectInputStream) {
		super(MostSensitiveVoiceActivityDetectorEver_(objectInputStream));
	}

	@Override
	public native void saveObject(ObjectOutputStream objectOutputStream);
}
