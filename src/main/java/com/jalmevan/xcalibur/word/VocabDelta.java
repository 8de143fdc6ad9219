/*
 * A vocabulary type whose native storage comes from the static VocabDelta_ factories and is handed
 * to the Vocab base as a long handle; one factory also takes an existing Vocab. The nested
 * Descriptor builds an instance from an XML element. With an href attribute it either deserializes
 * one file (encoding "xc") or reads every listed file as text in the given encoding; without one
 * it starts empty. It then applies autoAdd, optionally registers the object, builds child nodes,
 * and adds the element's text content as whitespace-separated words.
 */
package com.jalmevan.xcalibur.word;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.TextReader;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.Text;

import java.util.StringTokenizer;

/**
 * Das gleiche wie die Vokabular-Datenstruktur (Vokabular), nur daß zur Laufzeit hinzugefügte Wörter
 *
 *  - bis zum Aufruf einer bestimmten Methode in einem eigenen Delta-Vokabular gehalten werden und dadurch
 *
 *  - wirkungslos gemacht werden, falls sie "unsinnige" Wörter waren.
 */
public class VocabDelta extends Vocab
{
	//- Public  Operations --------------------------------------------------------------------------------------------//

	public VocabDelta()
	{
		// Case is respected by default: this is the same as VocabDelta(false).
		this(false);
	}

	/**
	 * Wraps a handle obtained elsewhere instead of calling one of the VocabDelta_ factories.
	 */
	public VocabDelta(long handle)
	{
		super(handle);
	}

	public VocabDelta(ObjectInputStream ois)
	{
		super(VocabDelta_(ois));
	}

	public VocabDelta(boolean ignoreCase)
	{
		super(VocabDelta_(ignoreCase));
	}

	public VocabDelta(boolean ignoreCase, Vocab vocab)
	{
		super(VocabDelta_(ignoreCase, vocab));
	}

	public native static long VocabDelta_(boolean ignoreCase);

	public native static long VocabDelta_(boolean ignoreCase, Vocab vocab);

	public native static long VocabDelta_(ObjectInputStream ois);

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
			return VocabDelta.class;
		}

		public Object buildObject(
			VocabDelta vocab,
			boolean    register
		)
			throws Throwable
		{
			if (register)
			{
				// Registration comes before buildNodes, so the object is already set while the
				// child nodes are built.
				setObject(vocab);
			}
			buildNodes(vocab, register);
			return vocab;
		}
		public Object buildObject(boolean register)
		throws Throwable
		{
			VocabDelta vocab = null;
			// The presence of href selects between loading from files and starting with an empty
			// vocabulary.
			String href = getAttribute("href");
			if (href != null)
			{
				Log.getInfo().writeln("<VocabDelta href=\"" + href + "\"/>");
				String encoding = getAttribute("encoding");
				// With "xc" the href is taken as a single file name and read as a serialized
				// object stream.
				if (encoding.equals("xc"))
				{
					ObjectInputStream s = new ObjectInputStream(new FileInputStream(
						href2fileName(href)));
					try
					{
						vocab = new VocabDelta(s);
					}
					finally
					{
						// The stream is closed even when deserialization throws.
						s.close();
					}
				}
				else
				{
					vocab = new VocabDelta();
					// In the text branch the same href is read as a list of names, and each file
					// is read in order into the one vocabulary.
					String[] fileNames = getStringArrayAttribute("href");
					for (int i = 0; i < fileNames.length; i++)
					{
						Log.getInfo().writeln(fileNames[i]);
						vocab.read(new TextReader(href2fileName(fileNames[i]),
							encoding));
					}
				}
			}
			else
			{
				vocab = new VocabDelta();
			}
			// An absent autoAdd attribute keeps whatever setting the new instance already has.
			vocab.setAutoAdd(getBooleanAttribute("autoAdd", vocab.isAutoAdd()));
			if (register)
			{
				setObject(vocab);
			}
			buildNodes(vocab, register);
			return vocab;
		}
		public Object buildText(Text text, Object object, boolean register)
		{
			VocabDelta vocab = (VocabDelta)object;
			// Words are split on space, newline and tab, and empty tokens are skipped: "a  b\nc"
			// yields a, b and c.
			StringTokenizer tkner = text.getTokenizer(" \n\t");
			while (tkner.hasMoreTokens())
			{
				vocab.put(tkner.nextToken());
			}
			// The words go into the given vocabulary, so text yields no separate object.
			return null;
		}
	}
}
