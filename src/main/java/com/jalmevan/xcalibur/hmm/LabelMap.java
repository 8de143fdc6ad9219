package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.base.CharSetProvider;
import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.IReader;
import com.jalmevan.xcalibur.base.InputStreamReader;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.StreamTokenizer;
import com.jalmevan.xcalibur.base.SyntaxTable;
import com.jalmevan.xcalibur.base.Tokenizer;
import com.jalmevan.xcalibur.inducer.AbstractInstMap;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.modeler.ModelerFeature;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
* This class holds Label objects.
*
* @see Label
*/
public class LabelMap extends RefObject implements ContentHandler
{
  /**
  * This creates a new native LabelMap with the given vocab, and hmmMap.
  *
  * @param  vocab         The vocabulary used by this LabelMap.
  * @param  hmmMap        The HmmMap used with the Label of this Map.
  */
  public static native long LabelMap_(Vocab vocab, HmmMap hmmMap);

  /**
  * This creates a new native LabelMap with the given vocab and instmap.
  *
  * @param  vocab         The vocabulary used by this LabelMap.
  * @param  instMap       The InstMap used with the Label of this Map.
  */
  public static native long LabelMap_(Vocab vocab, AbstractInstMap instMap);

  /**
  * This creates a new LabelMap with the given vocab and hmmMap and loads
  * it from the given ObjectInputStream.
  *
  * @param  in            The stream to load from.
  * @param  vocab         The vocabulary used by this LabelMap.
  * @param  hmmMap        The HmmMap used with the Label of this Map.
  */
  public LabelMap(ObjectInputStream in, Vocab vocab, HmmMap hmmMap)
  {
    // The native map is bound to vocab and hmmMap before load reads into it.
    super(LabelMap_(vocab, hmmMap));
    load(in);
  }

  /**
  * This creates a new LabelMap with the given vocab and instmap and loads
  * it from the given ObjectInputStream.
  *
  * @param  in            The stream to load from.
  * @param  vocab         The vocabulary used by this LabelMap.
  * @param  instMap       The InstMap used with the Label of this Map.
  */
  public LabelMap(ObjectInputStream in, Vocab vocab,
                AbstractInstMap instMap)
  {
    super(LabelMap_(vocab, instMap));
    load(in);
  }

  /**
   * Wraps an existing native LabelMap handle.
   */
  public LabelMap(long ref)
  {
    super(ref);
  }

  public LabelMap(Vocab vocab, HmmMap hmmMap)
  {
    super(LabelMap_(vocab, hmmMap));
  }

  public LabelMap(Vocab vocab, AbstractInstMap instMap)
  {
    super(LabelMap_(vocab, instMap));
  }

  public native int getNull();

  public native boolean isNull(int idx);

  public native int getIndex(String name);

  public native int getSize();

  public native boolean hasHmmMap();

  /**
  * @return the HmmMap object that contains the Hmm objects for this Label
  */
  public native HmmMap getHmmMap();

  public native boolean hasModeler();

  public final native ModelerFeature getModeler();

  public native int getMaxSize();

  /**
  * @return a LabelIterator starting at the first valid Label
  */
  public native LabelIterator begin();

  /**
  * @return a LabelIterator for the named Label
  */
  public native LabelIterator find(String name);

  /**
  * This gets the Label at a specified index.
  */
  public native Label getAt(int idx);

  /**
  * This gets the Label for a Label name.
  */
  public native Label get(String name);

  public native int forName(String name);

  /**
  * @return the vocabulary of this LabelMap
  */
  public native Vocab getVocab();

  public native AbstractInstMap getInstMap();

  /**
  * This associates this LabelMap to a different AbstractInstMap object.
  */
  public native void mapInstIndexes(AbstractInstMap instMap);

  /**
  * This associates this LabelMap to a different AbstractInstMap object.
  */
  public native void mapInstIndexes(AbstractInstMap instMap, boolean compress);

  /**
  * This stores the specified Label at the given key.
  */
  public native void put(String key, Label label_);

  /**
  * Loads the LabelMap from the given stream.
  *
  * @param inputStream                  A stream to read from.
  */
  public native void load(ObjectInputStream inputStream);

  /**
  * Reads Label definitions from a text representation.
  *
  * @param reader                       A reader to read the definitions from.
  */
  public void read(IReader reader)
  {
    // Create a Tokenizer
    SyntaxTable st = new SyntaxTable();

    st.ordinaryChar('-');
    st.ordinaryChar('\'');
    st.ordinaryChar('.');
    st.ordinaryChar('/');
    st.ordinaryChar('_');
    st.ordinaryChar('(');
    st.ordinaryChar(')');

    st.commentChar('#');

    Tokenizer tok = new StreamTokenizer(reader, st);
    // Each line is one record: the inner loop below ends on the end-of-line token, so without
    // this, lines would run together.
    tok.eolIsSignificant(true);

    String name = new String();
    
    AbstractInstMap idx = getInstMap();
    Vocab vocab = getVocab();

    int frame=0;

    try
    {
    int t = tok.nextToken();
    Label label = null;
    
    String labelName="";
	boolean definingLabel=false;
	int labelSize=0;

    // Two line forms. "Label hmmName labelName frameN" starts a Label of frameN frames. "frame
    // state inst word" adds to the most recent Label. Example: "Label h1 yes 3" then "0 1 y yes".
    while(t != Tokenizer.getTTEOF())
    {
		// The field position within the current line, reset for every line.
		int count=0;
    		
      while(t != Tokenizer.getTTEOL() && t != Tokenizer.getTTEOF())
      {
      	// "Label" hmm-name label-name frameN, or frame state inst word
      	if(count==0)
        {
      	  if(tok.getSval().equals("Label"))
      	    definingLabel=true;
      	  else
      	  {
            // A data line's first field must parse as an int, or NumberFormatException is thrown.
            frame = Integer.parseInt(tok.getSval());
      	  }
        }
        else if(count==1)
        {
          if(definingLabel)
          {
            String hmmName = tok.getSval();
          }
          else
          {
          	// The state is parsed as an int and stored as a char.
          	char state = (char)Integer.parseInt(tok.getSval());
            label.addState(frame, state);
          }
        }
        else if(count==2)
        {
          if(definingLabel)
          {
            labelName = tok.getSval();
          }
          else
          {
            label.addInst(frame, tok.getSval());
          }
        }
        else if(count==3)
        {
          if(definingLabel)
          {
            labelSize = Integer.parseInt(tok.getSval());
          }
          else
          {
          	// The word text is turned into its vocabulary index before it is stored.
          	int word = getVocab().agetIndex(tok.getSval());
            label.addWord(frame,word);
          }
        }
        
        // Fields after the fourth are read and ignored.
        count++;
        t = tok.nextToken();
      }
      
      // The Label is built only once its whole header line is read. labelSize is reset, so a later
      // header without a size field gives 0 rather than the previous size.
      if(definingLabel)
      {
      	label = new Label(labelName,  labelSize,  this);
        put(labelName,label);
        labelSize=0;
        definingLabel=false;
      }
      
      // Steps past the end-of-line token to the first token of the next line. A blank line adds
      // nothing.
      t = tok.nextToken();
    }

    }
    finally
    {
    // The reader passed in is closed here.
    reader.close();
    }
  }

  public void read(String file)
  {
    // The file is always decoded as UTF-8.
    this.read(new InputStreamReader(new FileInputStream(file), CharSetProvider.getUtf8CharSet()));
  }

  /**
  * Loads a LabelMap from a serialized object file.
  *
  * @param file        The file name to read.
  */
  public static LabelMap loadObject(
      final String file, Vocab vocab_, HmmMap	hmmMap_)
  {
    ObjectInputStream	in = new ObjectInputStream(new
        FileInputStream(file));
    try
    {
      return new LabelMap(in, vocab_, hmmMap_);
    }
    finally
    {
      // The stream is closed only after the constructor has loaded the map from it.
      in.close();
    }
  }

  /**
  * Loads a LabelMap from a serialized object file.
  *
  * @param file        The file name to read.
  */
  public static LabelMap loadObject(
      final String file, Vocab vocab_, AbstractInstMap	instMap_)
  {
    ObjectInputStream	in = new ObjectInputStream(new
        FileInputStream(file));
    try
    {
      return new LabelMap(in, vocab_, instMap_);
    }
    finally
    {
      in.close();
    }
  }

  /**
  * Dumps the LabelMap loaded to the specified output stream.
  *
  * @param out  Object output stream to write to.
  *
  */
  public native void save(ObjectOutputStream out);

  /**
  * Dumps the LabelMap loaded to the specified file.
  *
  * @param file  File name to write to.
  *
  */
  public void save(final String file)
  {
    ObjectOutputStream out = new ObjectOutputStream(new
        FileOutputStream(file));
    try
    {
      save(out);
    }
    finally
    {
      // Closed after the native save has written the whole map.
      out.close();
    }
  }

  /**
  * Dumps the LabelMap loaded to the specified file.
  *
  * @param file  File name to write to.
  *
  */
  public void saveObject(final String file)
  {
    ObjectOutputStream out = new ObjectOutputStream(new
        FileOutputStream(file));
    try
    {
      save(out);
    }
    finally
    {
      out.close();
    }
  }

  public static final String DEFAULT_PARSER_NAME = "org.apache.xerces.parsers.SAXParser";

  /**
   * Set by setXmlReader and reused for each readXmlSpecification call.
   */
  public XMLReader		parser_;
  
  /**
   * The Label being built between the start and end tags of a Label element.
   */
  public Label label_;
  
  /**
  * Builds the LabelMap based on a specification from an XML representation.
  *
  * @param xmlSpecFileName        The xml spec file name to read.
  */
  public void readXmlSpecification(String xmlSpecFileName)
  {
    // Used only to report how long the parse took.
    Date startTime = new Date();

    // Initialize the parser.
    setXmlReader();

    // This map receives the SAX callbacks, so parsed elements are added to it.
    parser_.setContentHandler(this);

					// parse document
    try
    {
      parser_.parse(xmlSpecFileName);
    }
    catch (SAXParseException e)
    {
      // Parse errors are printed and then rethrown to the caller.
      System.err.println("error: Parse error occurred - " + e.getMessage());
      throw new RuntimeException(e);
    }
    catch (Exception e)
    {
      System.err.println("error: Parse error occurred - " + e.getMessage());
      // For a SAXException, the stack trace of the exception it wraps is printed instead of the
      // wrapper's.
      Exception se = e;
      if (e instanceof SAXException)
        se = ((SAXException)e).getException();
      se.printStackTrace(System.err);
      throw new RuntimeException(e);
    }

    Date endTime = new Date();
    long diffTime = endTime.getTime() - startTime.getTime();
    // Milliseconds to seconds, e.g. 2500 ms gives 2.5.
    float secs = (diffTime)/1000f;

    System.err.println("Compiled " + xmlSpecFileName + " into a LabelMap in " + secs + "secs.");
  }

  public static final String    NAMESPACES_FEATURE_ID     = "http://xml.org/sax/features/namespaces";
  public static final boolean   DEFAULT_NAMESPACES        = true;

  public static final String    VALIDATION_FEATURE_ID     = "http://xml.org/sax/features/validation";
  public static final boolean   DEFAULT_VALIDATION        = false;

  public static final String    SCHEMA_VALIDATION_FEATURE_ID = "http://apache.org/xml/features/validation/schema";
  public static final boolean   DEFAULT_SCHEMA_VALIDATION = false;

  public static final String    SCHEMA_FULL_CHECKING_FEATURE_ID = "http://apache.org/xml/features/validation/schema-full-checking";
  public static final boolean   DEFAULT_SCHEMA_FULL_CHECKING = false;

  public static final String    LEXICAL_HANDLER_PROPERTY_ID = "http://xml.org/sax/properties/lexical-handler";

  public void setXmlReader()
  {
					// create parser
    try
    {
      parser_ = XMLReaderFactory.createXMLReader(DEFAULT_PARSER_NAME);
    }
    catch (Exception e)
    {
      System.err.println("error: Unable to instantiate parser (" + DEFAULT_PARSER_NAME + ")");
    }

					// set parser features
    try
    {
      // Each feature is set in its own try, so one the parser rejects does not keep the others
      // from being set.
      parser_.setFeature(NAMESPACES_FEATURE_ID, DEFAULT_NAMESPACES);
    }
    catch (SAXException e)
    {
      System.err.println("warning: Parser does not support feature (" + NAMESPACES_FEATURE_ID + ")");
    }

    try
    {
      parser_.setFeature(VALIDATION_FEATURE_ID, DEFAULT_VALIDATION);
    }
    catch (SAXException e)
    {
      System.err.println("warning: Parser does not support feature (" + VALIDATION_FEATURE_ID + ")");
    }

					// do not resolve external entities
    try
    {
      // If the parser rejects either feature, it keeps its defaults without a warning.
      parser_.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser_.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (SAXException e)
    {
    }

    try
    {
      // An unknown feature is ignored silently; a known but unsupported one only prints a warning.
      parser_.setFeature(SCHEMA_VALIDATION_FEATURE_ID, DEFAULT_SCHEMA_VALIDATION);
    }
    catch (SAXNotRecognizedException e)
    {}
    catch (SAXNotSupportedException e)
    {
      System.err.println("warning: Parser does not support feature (" + SCHEMA_VALIDATION_FEATURE_ID + ")");
    }
    try
    {
      parser_.setFeature(SCHEMA_FULL_CHECKING_FEATURE_ID, DEFAULT_SCHEMA_FULL_CHECKING);
    }
    catch (SAXNotRecognizedException e)
    {
    }
    catch (SAXNotSupportedException e)
    {
      System.err.println("warning: Parser does not support feature (" + SCHEMA_FULL_CHECKING_FEATURE_ID + ")");
    }

  }
  /**
  * Receive an object for locating the origin of SAX document events.
  *
  * @param l an object that can return the location of
  *          any SAX document event
  * @see org.xml.sax.Locator
  */
  public void setDocumentLocator(Locator l)
  {
  // ignore
  }


  ////////////////////////////////////////////////////////////////////
  // Notification of document events.
  ////////////////////////////////////////////////////////////////////

  /**
  * Receive notification of the beginning of the document.
  */
  public void startDocument()
  {
  // ignore
  }


  /**
  * Receive notification of the end of the document.
  */
  public void endDocument()
  {
  // ignore
  }


  /**
  * Begin the scope of a prefix-URI namespace mapping.
  *
  * @param prefix the Namespace prefix being declared.
  * @param uri the Namespace URI the prefix is mapped to.
  */
  public void startPrefixMapping(String prefix, String uri)
  {
  // ignore
  }


  /**
  * End the scope of a prefix-URI mapping.
  *
  * @param prefix the prefix that was being mapping.
  */
  public void endPrefixMapping(String prefix)
  {
  // ignore
  }


  /**
  * Receive notification of the start of an element.
  *
  * <p>A Label element starts a new Label; LabelItem elements add
  * words, insts and states to it.</p>
  *
  * @param uri the Namespace URI, or the empty string if the
  *        element has no Namespace URI or if Namespace
  *        processing is not being performed.
  * @param localName the local name (without prefix), or the
  *        empty string if Namespace processing is not being
  *        performed.
  * @param rawName the qualified name (with prefix), or the
  *        empty string if qualified names are not available.
  * @param attrs the attributes attached to the element.
  * @see org.xml.sax.Attributes
  * @see #endElement
  */
  public void startElement(String uri, String localName, String rawName,
                           Attributes attrs)
  {
    Integer	frameN;

    // Elements are matched by localName, which relies on the namespaces feature turned on in
    // setXmlReader; without namespace processing, localName may be empty.
    if(localName.compareTo("LabelMap") == 0)
    {
      // Loading into a non-empty map only warns, and the new Labels are added to the existing
      // ones.
      if(getSize() > 0)
        System.err.println("Warning: Non empty LabelMap");
    }
    else if(localName.compareTo("Label") == 0)
    {
      // frameN is required; if it is missing or not numeric, NumberFormatException is thrown.
      frameN		= new Integer(attrs.getValue("frameN"));

      // Replaces any Label begun earlier; it is stored only at its end tag.
      label_ = new Label(attrs.getValue("name"), frameN.intValue(),  this);
    }
    else if(localName.compareTo("LabelItem") == 0)
    {
      Integer	frame;

      // frame is required in every LabelItem; word, inst and state below are each optional.
      frame			= new Integer(attrs.getValue("frame"));

      if(attrs.getValue("word") != null)
      {
        int word = getVocab().agetIndex(attrs.getValue("word"));
        label_.addWord(frame,word);
      }
      
      if(attrs.getValue("inst") != null)
      {
        label_.addInst(frame.intValue(), attrs.getValue("inst"));
      }
      
      if(attrs.getValue("state") != null)
      {
        java.lang.Integer state = new Integer(attrs.getValue("state"));
        label_.addState(frame,state);
      }
    }
    else
    {
      // Unknown elements are reported and skipped, but parsing goes on into their children.
      System.err.println("ERROR: could not handle:" + localName);
    }
  }


  /**
  * Receive notification of the end of an element.
  *
  * <p>The end of a Label element stores the Label in this map.</p>
  *
  * @param uri the Namespace URI, or the empty string if the
  *        element has no Namespace URI or if Namespace
  *        processing is not being performed.
  * @param localName the local name (without prefix), or the
  *        empty string if Namespace processing is not being
  *        performed.
  * @param rawName the qualified name (with prefix), or the
  *        empty string if qualified names are not available.
  */
  public void endElement(String uri, String localName, String rawName)
  {
    if(localName.compareTo("Label") == 0)
    {
      // Stored under the Label's name attribute once its items have all been added.
      put(label_.getName(), label_);
    }
  }


  /**
  * Receive notification of character data.
  *
  * @param ch the characters.
  * @param start the start position in the character array.
  * @param length the number of characters to use from the
  *               character array.
  */
  public void characters(char[] ch, int start, int length)
  {
  // ignore
  }


  /**
  * Receive notification of ignorable whitespace in element content.
  *
  * @param ch the whitespace characters.
  * @param start the start position in the character array.
  * @param length the number of characters to use from the
  *               character array.
  */
  public void ignorableWhitespace(char[] ch, int start, int length)
  {
  // ignore
  }


  /**
  * Receive notification of a processing instruction.
  *
  * @param target the processing instruction target.
  * @param data the processing instruction data, or null if
  *        none is supplied.
  */
  public void processingInstruction(String target, String data)
  {
  // ignore
  }


  /**
  * Receive notification of a skipped entity.
  *
  * @param name the name of the skipped entity.
  */
  public void skippedEntity(String name)
  {
  // ignore
  }

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
  {
    public Descriptor(String          _name,
                      com.jalmevan.xcalibur.xml.Attributes	_attributes,
                      Node            _parent,
                      Document        _document)
    {
      super(_name, _attributes, _parent, _document);
    }

    /**
     * Builds a map bound to vocab_ and hmmMap_. It is loaded from the href file when one is given
     * and is otherwise left empty. It is registered before its child nodes are built.
     */
    public Object	buildObject(
        Vocab    vocab_,
        HmmMap	hmmMap_,
        boolean	register) throws java.lang.Throwable
    {
      String             href = getAttribute("href");
      LabelMap    labelMap = new LabelMap(vocab_, hmmMap_);

      if (href != null)
      {
        Log.getInfo().write("<LabelMap href=\"" + href + "\"/>\n");
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(href2fileName(href)));
        try
        {
          labelMap.load(in);
        }
        finally
        {
          in.close();
        }
      }

      if (register)
      {
        setObject(labelMap);
      }

      buildNodes(labelMap, register);

      return labelMap;
    }
    public final Class	getType()	{	return LabelMap.class;	}
  }

}
