/*
 * Native pronunciation builder that is read from an object stream, written back with saveObject,
 * and queried per word through getPron and completeWordDefinition. Its Descriptor only reports the
 * type, so all building is left to the base descriptor.
 */
package com.jalmevan.xcalibur.word;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.recognition.IWord;

public class PronBuilder extends com.jalmevan.xcalibur.itf.RefObject
{
	public PronBuilder(long handle)
	{
		super(handle);
	}
	
	public PronBuilder(com.jalmevan.xcalibur.base.ObjectInputStream s)
	{
		super(PronBuilder_(s));
	}
	
	public static native long PronBuilder_(com.jalmevan.xcalibur.base.ObjectInputStream s);

	public native String[] getPron(IWord w);

	public native void saveObject(com.jalmevan.xcalibur.base.ObjectOutputStream s);

	public native int completeWordDefinition(IWord word);

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
	{
		
		public Descriptor(String name, Attributes attrs, Node owner,
				Document document)
		{
			super(name, attrs, owner, document);
		}

		public Class<?> getType()
		{
			return PronBuilder.class;
		}
	}	
}
