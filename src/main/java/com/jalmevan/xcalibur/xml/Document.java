/*
 * Builds a tree of descriptor nodes from XML as a SAX handler, and saves or loads that tree.
 * stack_ holds the open elements with the document itself at the bottom: startElement picks a
 * descriptor class for each tag and pushes it, characters collects text in buffer_, and endElement
 * pops the element, attaches it to the new top and records it in table_ under its id attribute.
 * Pending text is flushed as a Text node whenever the next tag starts or ends, so text keeps its
 * place among the elements. descriptorTable_ is a static cache of descriptor classes shared by
 * every document. saveObject and loadObject write and read only nodes_ and table_, in that order.
 */
package com.jalmevan.xcalibur.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class Document extends DefaultHandler implements Node, Serializable
{
	public static final String ENTITY_BASE = "$(DTD_BASE)";

	/**
	 * Keyed by the XML name passed to findDescriptor; entries are never removed, so each name is
	 * resolved by reflection once per class loader.
	 */
	public static transient Hashtable<String, DescriptorInfo> descriptorTable_ = new Hashtable<String, DescriptorInfo>();
	public String hrefRootDirectory_;
	public String entityBase_ = "";
	public Vector<Node> nodes_ = null;
	public Hashtable<String, Descriptor> table_ = null;

	// implmentation attributes
	public transient Vector<Node> stack_ = null;
	public transient StringBuffer buffer_ = null;
	public transient boolean trim_ = false;

	/**
	 * The document is pushed as the stack's base so top-level elements get it as parent and land
	 * in nodes_ through appendChild.
	 */
	public Document()
	{
	    nodes_ = new Vector<Node>();
	    stack_ = new Vector<Node>();
	    table_ = new Hashtable<String, Descriptor>();
	    stack_.addElement(this);
	    hrefRootDirectory_ = null;
	}
	
	// relative hrefs are resolved against the given root directory
	public Document(String hrefRootDirectory)
	{
	    nodes_ = new Vector<Node>();
	    stack_ = new Vector<Node>();
	    table_ = new Hashtable<String, Descriptor>();
	    stack_.addElement(this);
	    hrefRootDirectory_ = hrefRootDirectory;
	}

	/**
	 * Used by loadObject to wrap a deserialized tree; the href root stays null, so relative hrefs
	 * resolve against the working directory.
	 */
	public Document(Vector<Node> nodes, Hashtable<String, Descriptor> table)
	{	
		nodes_ = nodes;
		table_ = table;
		stack_ = new Vector<Node>();
		stack_.addElement(this);
	}



	public static class DescriptorInfo
	{
		public String name_ = null;
		public Class<?> clazz_ = null;
		public Constructor<?> constructor_ = null;

		public DescriptorInfo(String name, Class<?> clazz) throws NoSuchMethodException
		{
			name_ = name;
			clazz_ = clazz;
			constructor_ = this.findConstructor();
		}

		/**
		 * Descriptor classes must have a public constructor taking (String, Attributes, Node,
		 * Document); otherwise NoSuchMethodException reaches findDescriptor's caller.
		 */
		private Constructor<?> findConstructor() throws NoSuchMethodException
		{
			Class[] argtypes = { String.class,
										Attributes.class,
										Node.class,
										Document.class };
			return clazz_.getConstructor(argtypes);
		}

		public Class<?> getDescriptorClass()
		{
			return clazz_;
		}

		public Descriptor newInstance(String xmlName,
									  Attributes attributes,
									  Node parent,
									  Document doc)
			throws Throwable
		{
			Descriptor descriptor = null;
			Object[] argvals = { xmlName,
										attributes,
										parent,
										doc };
			try {
				descriptor = (Descriptor)constructor_.newInstance(argvals);
			} catch (InvocationTargetException e) {
				// Rethrows the constructor's own exception instead of the reflection wrapper, with
				// its stack trace reset to this point.
				throw e.getTargetException().fillInStackTrace();
			}
			return descriptor;
		}

		public String toString()
		{
			return name_ + " -> " + clazz_.getName();
		}
	}

	/**
	 * Example: for "a.b.C", tries a.b.C$Descriptor, then the $Descriptor of each superclass,
	 * stopping before Object. If xmlName is not a loadable class, or no nested Descriptor is
	 * found, the plain Descriptor class is used. The result, fallback included, is cached under
	 * xmlName.
	 */
	public static synchronized DescriptorInfo findDescriptor(String xmlName)
		throws NoSuchMethodException
	{
		Class clazz = null;
		Class dclass = null;

		if (descriptorTable_.containsKey(xmlName))
			return descriptorTable_.get(xmlName);

		try {
			for (clazz = Class.forName(xmlName); clazz != Object.class;) {
				try {
					dclass = Class.forName(clazz.getName() + "$Descriptor");
					break;
				} catch (ClassNotFoundException e) {
System.err.println("Class Not found : " + clazz.getName() + "$Descriptor");
					clazz = clazz.getSuperclass();
				}
			}
		} catch (ClassNotFoundException e) {}

		if (dclass == null)
			dclass = Descriptor.class;
		DescriptorInfo dinfo = new DescriptorInfo(xmlName, dclass);
		descriptorTable_.put(xmlName, dinfo);
		return dinfo;
	}


	public Node appendChild(Node x)
	{
		nodes_.addElement(x);
		return x;
	}

	/**
	 * SAX may split one text run across several calls, so each trimmed chunk is joined to the
	 * buffer with one space only where whitespace separated them. Example: chunks "foo " and "bar"
	 * give "foo bar", but "foo" and "bar" give "foobar". Chunks that trim to nothing are dropped.
	 */
	public void characters(char[] ch, int start, int length)
	{
		String s = new String(ch, start, length).trim();
		char endc = ch[start + length - 1];
		if (s.length() > 0) {
			if (buffer_ == null)
				buffer_ = new StringBuffer(s);
			else {
				if ((trim_) ||
					(ch[start] == ' ')  ||
					(ch[start] == '\t') ||
					(ch[start] == '\n'))
					buffer_.append(" ");
				buffer_.append(s);
			}
			String endstr = String.valueOf(endc);
			// trim_ records whether this chunk ended in whitespace that trim removed, so the next
			// chunk is preceded by a space.
			trim_ = !s.endsWith(endstr);
		}
	}

	public Descriptor createDescriptor(String xmlName,
										 String xmlTag,
										 Attributes attributes,
										 Node parent)
		throws Throwable
	{
		DescriptorInfo dinfo = findDescriptor(xmlName);
		Descriptor descriptor = null;

		descriptor = dinfo.newInstance(xmlTag, attributes, parent, this);
		return descriptor;
	}

	public void endElement(String uri, String localName, String qName)
		throws SAXException
	{
		int top = stack_.size();
		// The top is always a descriptor pushed by startElement, since the document at the bottom
		// is never popped by a matching end tag.
		Descriptor descriptor = (Descriptor)stack_.lastElement();

		if (buffer_ != null) {
			// Text collected since the last tag becomes the closing element's last child.
			descriptor.appendChild(new Text(buffer_.toString(), descriptor, this));
			buffer_ = null;
		}

		try {
			stack_.removeElementAt(--top);
			Node parent = stack_.lastElement();
			// An args element is handed to its parent descriptor through setArgs instead of being
			// added as a child.
			if (parent instanceof com.jalmevan.xcalibur.xml.Descriptor &&
				descriptor instanceof com.jalmevan.xcalibur.xml.Args)
				((Descriptor)parent).setArgs((Args)descriptor);
			else
				parent.appendChild(descriptor);

			String id = descriptor.getAttribute("id");
			// A later element with the same id replaces the earlier one in the table.
			if (id != null)
				table_.put(id, descriptor);
		} catch (Throwable e) {
			throw new SAXException(
				"endElement '" + qName + "' [" + e + "]");
		}
	}

	/**
	 * Recoverable parse errors are only printed, so parsing goes on.
	 */
	public void error(SAXParseException e)
	{
		System.err.println("[Error] " +
			getLocationString(e) + ": " +
			e.getMessage());
	}

	public void fatalError(SAXParseException e)
		throws SAXParseException
	{
		System.err.println("[Fatal Error] " +
			getLocationString(e) + ": " +
			e.getMessage());
		// Rethrowing stops the parse.
		throw e;
	}

	public Descriptor forName(String name)
	{
		return table_.get(name);
	}

	public NodeList getChildNodes()
	{
		return new NodeList(nodes_);
	}

	public Document getDocument()
	{
		return this;
	}


	public String getEntityBase()
	{
		return entityBase_;
	}

	public String getLocationString(SAXParseException e)
	{
		StringBuffer sb = new StringBuffer();
		String systemId = e.getSystemId();
	
		if (systemId != null) {
			int index = systemId.lastIndexOf('/');
			if (index != -1)
				systemId = systemId.substring(index + 1);
			sb.append(systemId);
		}
		sb.append(':').append(e.getLineNumber());
		sb.append(':').append(e.getColumnNumber());
		return sb.toString();
	}

	public Node getParentNode()
	{
		return null;
	}

	public boolean hasName(String name)
	{
		if (table_ == null)
			return false;
		return table_.containsKey(name);
	}

	/**
	 * Absolute paths are returned unchanged. Example: with root "/data", "a/b.xml" becomes
	 * "/data/a/b.xml".
	 */
	public String href2fileName(String href)
	{
		if (new File(href).isAbsolute())
			return href;
		return (hrefRootDirectory_ != null ? new File(hrefRootDirectory_, href) : new File(href)).getPath();
	}
	
	public static boolean isImplemented()
	{
		return true;
	}

	public static Document loadObject(String filename)
		throws IOException, ClassNotFoundException
	{
		FileInputStream fis = new FileInputStream(filename);
		ObjectInputStream ois = null;

		Vector nodes;
		Hashtable table;
		try {
			// Compression is chosen by extension alone; all three suffixes are read as gzip,
			// matching saveObject.
			if ((filename.endsWith(".gz")) ||
				(filename.endsWith(".Z"))  ||
				(filename.endsWith(".zip"))) {

				GZIPInputStream zis = new GZIPInputStream(fis);
				ois = new ObjectInputStream(zis);
			} else
				ois = new ObjectInputStream(fis);

			nodes = (Vector)ois.readObject();
			table = (Hashtable)ois.readObject();
		} finally {
			// Closing the object stream closes the streams it wraps; fis is closed directly only
			// if the object stream was never created.
			if (ois != null)
				ois.close();
			else
				fis.close();
		}
		return new Document(nodes, table);
	}

	/**
	 * Returns a new array of the registered ids, so changing it leaves the table unchanged.
	 */
	public String [] names()
	{
		return table_.keySet().toArray(new String[table_.size()]);
	}

	public void removeAllObjects()
	{
		// get a list of the children.
		NodeList children = getChildNodes();
		int nodeCount     = children.getLength();

		// Only descriptor children are cleared; top-level text nodes are skipped.
		for (int i=0; i < nodeCount; i++)
			if (children.item(i) instanceof Descriptor)
				((Descriptor)children.item(i)).removeAllObjects();
	}
	public Node removeChild(Node x)
	{
		nodes_.removeElement(x);
		return x;
	}
	
	public InputSource resolveEntity(String publicId, String systemId)
		throws SAXException
	{
		InputSource is = null;

		// System ids with this scheme are served from classpath resources under the dtd package
		// directory, and a missing resource fails the parse.
		if (systemId.startsWith("mmodal://")) {
			String path = systemId.substring("mmodal://".length(), systemId.length());
			String rpath = "/com/jalmevan/dtd/" + path;
			InputStream istr = Document.class.getResourceAsStream(rpath);

			if (istr == null)
				throw new SAXException("could not locate " + rpath + " in classpath");
			is = new InputSource(istr);

		} else {
			// Only the first $(DTD_BASE) is replaced. A non-empty base not starting with "."
			// replaces everything up to the placeholder; otherwise it is inserted after the
			// prefix. Example: "file:/app/$(DTD_BASE)/x.dtd" with base "/dtds" gives
			// "/dtds/x.dtd", and with base "../d" gives "file:/app/../d/x.dtd".
			int pos = systemId.indexOf(ENTITY_BASE);
			if (pos > -1) {
				String prefix = systemId.substring(0, pos);
				String suffix = systemId.substring(pos + ENTITY_BASE.length());
				systemId = ((entityBase_.length() != 0) && (!entityBase_.startsWith(".")) ?
					entityBase_ :
					prefix + entityBase_) +
					suffix;
			}
			is = new InputSource(systemId);
		}
		return is;
	}

	public void saveObject(String filename)
		throws IOException
	{
		FileOutputStream fos = new FileOutputStream(filename);
	   ObjectOutputStream oos = null;
		try {
			if ((filename.endsWith(".gz")) ||
				(filename.endsWith(".Z"))  ||
				(filename.endsWith(".zip"))) {
				GZIPOutputStream zos = new GZIPOutputStream(fos);
				oos = new ObjectOutputStream(zos);
			} else
				oos = new ObjectOutputStream(fos);

			// Written in the order that loadObject reads them back.
			oos.writeObject(nodes_);
			oos.writeObject(table_);
			oos.flush();
		} finally {
			if (oos != null)
				oos.close();
			else
				fos.close();
		}
	}

	public void setEntityBase(String entityBase)
	{
		entityBase_ = (entityBase == null ? "" : entityBase);
	}

	public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes attr)
		throws SAXException
	{
		Node parent = stack_.lastElement();

		// Flushing here attaches text that precedes a child tag to the parent before the child,
		// keeping the document order.
		if (buffer_ != null) {
			parent.appendChild(new Text(buffer_.toString(), parent, this));
			buffer_ = null;
		}
		Attributes attributes = new Attributes(attr);

		try {
			Descriptor descriptor = null;
			// The tags args, ref and property, and tag array or any tag with name="array", map to
			// built-in descriptors; other tags are resolved reflectively.
			if (qName.equals("args"))
				descriptor = new Args(qName, attributes, parent, this);
			else if (qName.equals("array") || "array".equals(attr.getValue("name")))
				descriptor = new Array(qName, attributes, parent, this);
			else if (qName.equals("ref"))
				descriptor = new Ref(qName, attributes, parent, this);
			else if (qName.equals("property"))
				descriptor = new Property(qName, attributes, parent, this);
			else {
				String xmlName = attr.getValue("class");
				// Example: <item class="java.util.Date"> and <java.util.Date> both resolve through
				// the class name java.util.Date.
				xmlName = (xmlName == null ? qName : xmlName);
				descriptor = createDescriptor(xmlName, qName, attributes, parent);
			}
			// Stays on the stack until endElement pops it, so it becomes the parent of nested
			// elements and text.
			stack_.addElement(descriptor);
		} catch (Throwable e) {
			throw new SAXException("startElement '" + qName + "' [" + e + "]");
		}
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (int index=0; index < nodes_.size(); index++) {
			sb.append(nodes_.elementAt(index).toString());
			sb.append("\n");
		}
		return sb.toString();
	}

	public void warning(SAXParseException e)
	{
		System.err.println("[Warning] " +
			getLocationString(e) + ": " +
			e.getMessage());
	}

}
