/*
 * Concrete vocabulary that is created empty with a flag for the native factory, or read from a
 * binary stream. Its Descriptor chooses between these at build time. With an href, encoding "xc"
 * selects binary loading, and any other encoding reads each listed text file through Vocab.read.
 * Without an href the vocabulary starts empty and can be filled from element text.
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

public class VocabBase extends com.jalmevan.xcalibur.word.Vocab
{
	public VocabBase(boolean useForward)
	{
		super(VocabBase_(useForward));
	}

	public VocabBase()
	{
		// The flag passed to the native factory defaults to false.
		this(false);
	}
	
	public VocabBase(long handle)
	{
		super(handle);
	}
	
	public VocabBase(com.jalmevan.xcalibur.base.ObjectInputStream s)
	{
		super(VocabBase_(s));
	}

	public static native long VocabBase_(com.jalmevan.xcalibur.base.ObjectInputStream s);
	public static native long VocabBase_(boolean useForward);

	public static class Descriptor extends Vocab.Descriptor
	{
		public Descriptor(String name, Attributes attrs, Node owner, Document document)
		{
			super(name,attrs,owner,document);
		}

		public Object buildObject(VocabBase vocabBase, boolean register)
			throws Throwable
		{
		    if (register)
		    	setObject(vocabBase);

		    buildNodes(vocabBase,register);
	    
		    return vocabBase;
		}
		
		public Object buildObject(boolean register) throws Throwable
		{
		    String href = getAttribute("href");

		    Vocab vocab;
		    if (href != null) {
			Log.getInfo().write("<VocabBase href=\"" + href + "\"/>\n");

			String encoding = getAttribute("encoding");
			if (encoding.equals("xc")) {
			    ObjectInputStream s = 
			    	new ObjectInputStream(new FileInputStream(href2fileName(href)));
			    try {
				vocab = new VocabBase(s);
			    } finally {
				s.close();
			    }
			} else {
			    vocab = new VocabBase();
			    // In text mode href is read again as a string array, so one attribute can list
			    // several files, and each file is read in order into the same vocabulary.
			    String[] arrayHref = getStringArrayAttribute("href");
			    
			    for ( int i=0; i < arrayHref.length; i++) {
			    	Log.getInfo().write(arrayHref[i]+"\n");
					vocab.read(new TextReader(href2fileName(arrayHref[i]), encoding));
			    }
			}
		    } else {
			vocab = new VocabBase();
		    }
		    // autoAdd is set from the attribute, with the vocabulary's current value as the second
		    // argument, before registration and before child nodes are built.
		    vocab.setAutoAdd(getBooleanAttribute("autoAdd", vocab.isAutoAdd()));

		    if (register)
			setObject(vocab);

		    buildNodes(vocab,register);
	    
		    return vocab;
		}

		public Object buildText(Text text, Object source, boolean register)
		{
		    // The cast requires the source to be a VocabBase, which Vocab's text builder does not
		    // require.
		    Vocab vocab = (VocabBase) source;
		    StringTokenizer tokenizer = text.getTokenizer(" \n\t");
		    while (tokenizer.hasMoreTokens())
				vocab.put(tokenizer.nextToken());
		    return null;
		}

		public final Class<?> getType()
		{
			return VocabBase.class;
		}
	}	
}
