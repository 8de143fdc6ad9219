/*
 * A vocabulary type built on native storage from the VocabZeroSize_ factories, either empty with a
 * case flag or restored from an object stream. Its Descriptor reads no file attributes and always
 * creates a fresh, empty, case-sensitive instance. It applies the autoAdd attribute, using the
 * instance's current setting as the default, then optionally registers the object and builds its
 * child nodes.
 */
package com.jalmevan.xcalibur.word;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 *
 *  The same data structure as a vocabulary, only the growth of the vocabulary during
 *
 *  run-time is inhibited. Thus, a possible redundancy of temporary data is
 *
 *  avoided.
 *
 */
public class VocabZeroSize extends Vocab
{
	//- Public  Operations --------------------------------------------------------------------------------------------//

	public VocabZeroSize()
	{
		// Case is respected by default: this is the same as VocabZeroSize(false).
		this(false);
	}

	/**
	 * Wraps a handle obtained elsewhere instead of calling a VocabZeroSize_ factory.
	 */
	public VocabZeroSize(long handle)
	{
		super(handle);
	}

	public VocabZeroSize(ObjectInputStream ois)
	{
		// Restores the native vocabulary from the stream through the native factory.
		super(VocabZeroSize_(ois));
	}

	public VocabZeroSize(boolean ignoreCase)
	{
		super(VocabZeroSize_(ignoreCase));
	}

	public native static long VocabZeroSize_(boolean ignoreCase);

	public native static long VocabZeroSize_(ObjectInputStream ois);

	//-----------------------------------------------------------------------------------------------------------------//
	//- Class Descriptor  ---------------------------------------------------------------------------------------------//
	//-----------------------------------------------------------------------------------------------------------------//

	public static class Descriptor extends Vocab.Descriptor
	{
		//- Public  Operations ----------------------------------------------------------------------------------------//

		public Descriptor(
			String     name,
			Attributes attribs,
			Node       parent,
			Document   document
		)
		{
			super(name, attribs, parent, document);
		}

		/** <code>getType</code>
		 */
		public final Class getType()
		{
			return VocabZeroSize.class;
		}
		public Object buildObject(boolean register)
		throws Throwable
		{
			// Unlike VocabDelta.Descriptor, there is no href or encoding handling, so content can
			// only come from child nodes.
			VocabZeroSize vocab = new VocabZeroSize();
			vocab.setAutoAdd(getBooleanAttribute("autoAdd", vocab.isAutoAdd()));
			if (register)
			{
				// Registration comes before buildNodes, so the object is already set while the
				// child nodes are built.
				setObject(vocab);
			}
			buildNodes(vocab, register);
			return vocab;
		}
	}
}
