/*
 * Wraps a native vocabulary that maps words to integer indices, and adds file and XML loading in
 * Java. Text input goes through read, which passes words to the native put. Binary input goes
 * through the object-stream constructor, which loadObject and the Descriptor use, and saveObject
 * writes that form back. The Descriptor either loads the file named by href or fills a vocabulary
 * it is given, and it adds the element's text word by word.
 */
package com.jalmevan.xcalibur.word;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.Text;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.StringTokenizer;

public class Vocab extends com.jalmevan.xcalibur.itf.RefObject
{
	public Vocab(long handle)
	{
		super(handle);
	}
	
	public Vocab(com.jalmevan.xcalibur.base.ObjectInputStream s)
	{
		super(Vocab_(s));
	}

	public static native long Vocab_(com.jalmevan.xcalibur.base.ObjectInputStream s);
    
	public native void 		  	ensureCapacity(int capacity);
	public native int 		  	getSize();
	public native int 		  	getMaxSize();
	public native boolean	  	isNull(int index);
	public native String 	  	getWord(int index);
	public native int 		  	getIndex(String w);
	public native int 		  	agetIndex(String w);
	public native int 		  	getNull();
	public native boolean 	  	defined(int index);
	public native void	 	  	setAutoAdd(boolean autoAdd);
	public native boolean	  	isAutoAdd();
	public native VocabIterator getAt(int i);
	public native VocabIterator begin();
	public native VocabIterator find(String w);
	public native int		  	getEndIndex();
	public native int 		  	put(String w);
	public native void 		  	put(Vocab vocab);

	public static native String getDefaultBaseform(String derivedForm);
	
    // adds the first word of every non-empty line
    public void read(java.io.Reader reader) throws IOException
    {
		// Digits, '-' and '.' are made ordinary and then word characters, so "3.5" or "-x" come
		// back as words rather than parsed numbers. '#' starts a comment that runs to the end of
		// the line, and double quotes enclose one token that may hold spaces.
		StreamTokenizer st = new StreamTokenizer(reader);

		st.ordinaryChars('0', '9');
		st.ordinaryChar('-');
		st.ordinaryChar('.');
		// Without significant line ends the whole input would count as a single line, and only its
		// first word would be added.
		st.eolIsSignificant(true);
		st.wordChars('!', 0x00ffff);
		st.commentChar('#');
		st.quoteChar('\"');

		String word = new String();
		int count = 0;

		for (int t; (t = st.nextToken()) != StreamTokenizer.TT_EOF;)
		{
		    switch (t)
		    {
			case StreamTokenizer.TT_WORD:
			case '"':
			    if (count == 0)
			    {
				// Only a line's first token is kept, and later tokens just raise count. So `hello
				// world # note` adds "hello", and `"new york" city` adds "new york".
				word = st.sval;
			    }
			    ++count;
			    break;
			// A word is added when its line break is read, or at end of input for a final line
			// without one. Blank and comment-only lines leave count at 0 and add
			// nothing.
			case StreamTokenizer.TT_EOL:
			    if (count > 0)
			    {
				put(word);
			    }
			    count = 0;

			    break;
		    }
		}
		if (count > 0)
		{
		    put(word);
		}
		// The reader is closed once reading completes, so the caller hands it over to this method.
		reader.close();

    }

	/**
	 * Reads a vocabulary from a binary file. The finally block closes the stream even when the
	 * native constructor throws.
	 */
	public static Vocab loadObject(java.lang.String filename) 
	{
	    com.jalmevan.xcalibur.base.ObjectInputStream s =
	    	new com.jalmevan.xcalibur.base.ObjectInputStream
	    	   (new com.jalmevan.xcalibur.base.FileInputStream(filename));
	    try
	    {
		return new Vocab(s);
	    }
	    finally
	    {
		s.close();
	    }
	}

	public native void saveObject(com.jalmevan.xcalibur.base.ObjectOutputStream s);
    
    /**
     * Writes the binary form through the native saveObject, and closes the stream even if writing
     * fails.
     */
    public void saveObject(java.lang.String filename)
    {
	    com.jalmevan.xcalibur.base.ObjectOutputStream s =
	    	new com.jalmevan.xcalibur.base.ObjectOutputStream
	    		(new com.jalmevan.xcalibur.base.FileOutputStream(filename));
	    try
	    {
		saveObject(s);
	    }
	    finally
	    {
		s.close();
	    }
    }

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
	{
		public Descriptor(String name, Attributes attrs, Node owner, Document document)
		{
		    super(name,attrs,owner,document);
		}

		/**
		 * For a vocabulary that already exists, this only registers it if asked and then builds
		 * its child nodes.
		 */
		public Object buildObject(Vocab vocab, boolean register) throws Throwable
		{
		    if (register)
			setObject(vocab);
		    buildNodes(vocab,register);
		    return vocab;
		}

		public Object buildObject(boolean register) throws Throwable
		{
		    // href names a binary file, which is resolved through href2fileName and read the same
		    // way as in loadObject.
		    String href = getAttribute("href");
		    Log.getInfo().write("<Vocab href=\"" + href + "\"/>\n");

	    	ObjectInputStream s = 
	    		new ObjectInputStream(new FileInputStream(href2fileName(href)));
	    	Vocab vocab;
	    	try
	    	{
	    	    vocab = new Vocab(s);
	    	}
	    	finally
	    	{
	    	    s.close();
	    	}
	
		    if (register)
	    		setObject(vocab);
	
		    buildNodes(vocab,register);
	    
		    return vocab;
		}

		/**
		 * Puts each token of the element text, split on spaces, tabs and newlines, into the
		 * vocabulary passed as source. It returns null, so the text builds no object of its own.
		 */
		public Object buildText(Text text, Object source, boolean register)
		{
		    Vocab vocab = (Vocab)source;
		    StringTokenizer tokenizer = text.getTokenizer(" \n\t");
		    while (tokenizer.hasMoreTokens()) {
			vocab.put(tokenizer.nextToken());
		    }
		    return null;
		}

		public Class<?> getType()
		{
		    return Vocab.class;
		}
	}
}
