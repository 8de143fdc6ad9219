package com.jalmevan.xcalibur.xml;

import java.io.Serializable;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An element of a descriptor document. A class X is built from the XML through its nested
 * X.Descriptor: buildObject(boolean) builds the object, or, where the descriptor only has a
 * buildObject(a1, .., an, boolean), the objects of its &lt;args&gt; child are passed to that one.
 * A class without a descriptor of its own is built through the constructor that takes its args.
 * The boolean, register, is handed down through getObject/buildNodes; with it set, the built
 * object is registered with the descriptor (setObject) so that later uses and &lt;ref&gt;s get the
 * same object.
 */
public class Descriptor implements Node, Serializable
{
	public String name_ = null;
	public Attributes attribs_ = null;
	public Class clazz_ = null;
	public Document doc_ = null;
	public Node parent_ = null;
	public Vector<Node> nodes_ = new Vector<Node>();
	public Args arguments_ = null;
	public transient Object object_ = null;

	public Descriptor(String name, Attributes attribs, Node parent, Document doc)
	{
		name_ = name;
		attribs_ = (attribs == null ? new Attributes() : attribs);
		parent_ = parent;
		doc_ = doc;
		String className = attribs_.get("class");
		try {
			clazz_ = Class.forName(className != null ? className : name);
		} catch (ClassNotFoundException e) {
			clazz_ = null;
		}
	}

	public Node appendChild(Node x)
	{
		nodes_.addElement(x);
		return x;
	}

	public Node removeChild(Node x)
	{
		nodes_.removeElement(x);
		return x;
	}

	public NodeList getChildNodes()
	{
		return new NodeList(nodes_);
	}

	public Node getParentNode()
	{
		return parent_;
	}

	public Document getDocument()
	{
		return doc_;
	}

	public String getName()
	{
		return name_;
	}

	public Class getType()
	{
		return clazz_;
	}

	public void setArgs(Args args)
	{
		arguments_ = args;
	}

	/** The nearest enclosing descriptor whose objects are of the given class, or null. */
	public Descriptor getDescriptor(Class clazz)
	{
		for (Node node = parent_; node instanceof Descriptor; node = node.getParentNode()) {
			Class type = ((Descriptor)node).getType();
			if (type != null && clazz.isAssignableFrom(type))
				return (Descriptor)node;
		}
		return null;
	}

	// ------------------------------------------------------------------ attributes

	public void setAttribute(String name, String value)
	{
		attribs_.put(name, value);
	}

	public String getAttribute(String name)
	{
		return attribs_.get(name);
	}

	public String getAttribute(String name, boolean required)
	{
		String value = attribs_.get(name);
		if (value == null && required)
			throw new IllegalArgumentException("<" + name_ + "> lacks the attribute '" + name + "'");
		return value;
	}

	public String getAttribute(String name, String defaultValue)
	{
		String value = attribs_.get(name);
		return (value == null ? defaultValue : value);
	}

	public int getIntAttribute(String name)
	{
		return Integer.parseInt(getAttribute(name, true).trim());
	}

	public int getIntAttribute(String name, int defaultValue)
	{
		String value = getAttribute(name);
		return (value == null ? defaultValue : Integer.parseInt(value.trim()));
	}

	public long getLongAttribute(String name)
	{
		return Long.parseLong(getAttribute(name, true).trim());
	}

	public long getLongAttribute(String name, long defaultValue)
	{
		String value = getAttribute(name);
		return (value == null ? defaultValue : Long.parseLong(value.trim()));
	}

	public float getFloatAttribute(String name)
	{
		return Float.parseFloat(getAttribute(name, true).trim());
	}

	public float getFloatAttribute(String name, float defaultValue)
	{
		String value = getAttribute(name);
		return (value == null ? defaultValue : Float.parseFloat(value.trim()));
	}

	public double getDoubleAttribute(String name)
	{
		return Double.parseDouble(getAttribute(name, true).trim());
	}

	public double getDoubleAttribute(String name, double defaultValue)
	{
		String value = getAttribute(name);
		return (value == null ? defaultValue : Double.parseDouble(value.trim()));
	}

	public boolean getBooleanAttribute(String name)
	{
		return Boolean.parseBoolean(getAttribute(name, true).trim());
	}

	public boolean getBooleanAttribute(String name, boolean defaultValue)
	{
		String value = getAttribute(name);
		return (value == null ? defaultValue : Boolean.parseBoolean(value.trim()));
	}

	/** The items of a list attribute, separated by blanks or commas; null when it is absent. */
	public String[] getStringArrayAttribute(String name)
	{
		return getStringArrayAttribute(name, false);
	}

	public String[] getStringArrayAttribute(String name, boolean required)
	{
		String value = getAttribute(name, required);
		if (value == null)
			return null;
		StringTokenizer tokens = new StringTokenizer(value, " \t\n\r,");
		String[] items = new String[tokens.countTokens()];
		for (int i = 0; i < items.length; i++)
			items[i] = tokens.nextToken();
		return items;
	}

	public float[] getFloatArrayAttribute(String name)
	{
		return getFloatArrayAttribute(name, false);
	}

	public float[] getFloatArrayAttribute(String name, boolean required)
	{
		String[] items = getStringArrayAttribute(name, required);
		if (items == null)
			return null;
		float[] values = new float[items.length];
		for (int i = 0; i < items.length; i++)
			values[i] = Float.parseFloat(items[i]);
		return values;
	}

	public int[] getIntArrayAttribute(String name)
	{
		String[] items = getStringArrayAttribute(name, false);
		if (items == null)
			return null;
		int[] values = new int[items.length];
		for (int i = 0; i < items.length; i++)
			values[i] = Integer.parseInt(items[i]);
		return values;
	}

	/** A file name given relative to the document's root directory, made usable. */
	public String href2fileName(String href)
	{
		return (doc_ == null ? href : doc_.href2fileName(href));
	}

	// ------------------------------------------------------------------ building

	/** The object registered by an earlier build, else a newly built one. */
	public Object getObject(boolean register)
		throws Throwable
	{
		if (object_ != null)
			return object_;
		return buildObject(register);
	}

	public void setObject(Object object)
	{
		object_ = object;
	}

	/** Forgets the registered objects of this descriptor and the ones below it. */
	public void removeAllObjects()
	{
		object_ = null;
		for (Node node : nodes_)
			if (node instanceof Descriptor)
				((Descriptor)node).removeAllObjects();
	}

	public Object buildObject(boolean register)
		throws Throwable
	{
		Object[] args = new Object[arguments_ == null ? 0 : arguments_.getSize()];
		for (int i = 0; i < args.length; i++)
			args[i] = arguments_.getArgObject(i, register);

		MethodParamTuple build = findBuildMethod(args, register);
		if (build != null) {
			try {
				return build.method.invoke(this, build.params);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}

		if (clazz_ == null)
			throw new InstantiationException("no class '" + name_ + "' to build");
		Object object = null;
		for (Constructor<?> constructor : clazz_.getConstructors())
			if (accepts(constructor.getParameterTypes(), args)) {
				try {
					object = constructor.newInstance(args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				break;
			}
		if (object == null)
			throw new InstantiationException("no constructor of " + clazz_.getName() + " takes the "
				+ args.length + " args of <" + name_ + ">");
		if (register)
			setObject(object);
		buildNodes(object, register);
		return object;
	}

	/** A buildObject(a1, .., an, boolean) of this descriptor that takes the given args. */
	public MethodParamTuple findBuildMethod(Object[] args, boolean register)
	{
		if (args.length == 0)
			return null;
		for (Method method : getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (method.getName().equals("buildObject") &&
				types.length == args.length + 1 &&
				types[args.length] == boolean.class &&
				accepts(Arrays.copyOf(types, args.length), args)) {
				Object[] params = new Object[types.length];
				System.arraycopy(args, 0, params, 0, args.length);
				params[args.length] = register;
				return new MethodParamTuple(method, params);
			}
		}
		return null;
	}

	private static boolean accepts(Class<?>[] types, Object[] args)
	{
		if (types.length != args.length)
			return false;
		for (int i = 0; i < args.length; i++) {
			Class<?> type = MethodType.methodType(types[i]).wrap().returnType();
			if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i]))
				return false;
		}
		return true;
	}

	/** Builds each child into the given object. */
	public void buildNodes(Object object, boolean register)
		throws Throwable
	{
		NodeList children = getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
			buildNode(children.item(i), object, register);
	}

	public Object buildNode(Node node, Object object, boolean register)
		throws Throwable
	{
		if (node instanceof Descriptor)
			return buildDescriptor((Descriptor)node, object, register);
		if (node instanceof Text)
			return buildText((Text)node, object, register);
		return null;
	}

	/** Builds a child descriptor; a &lt;property&gt; is set on the object. */
	public Object buildDescriptor(Descriptor child, Object object, boolean register)
		throws Throwable
	{
		if (child instanceof Property)
			return ((Property)child).setOn(object, register);
		return child.getObject(register);
	}

	/** Text inside an element means nothing unless the descriptor says so. */
	public Object buildText(Text text, Object object, boolean register)
		throws Throwable
	{
		return null;
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<" + name_);
		buffer.append(attribs_);
		if (nodes_.isEmpty() && arguments_ == null)
			buffer.append("/>");
		else {
			buffer.append(">\n");
			if (arguments_ != null)
				buffer.append(arguments_.toString()).append('\n');
			for (Node node : nodes_)
				buffer.append(node.toString()).append('\n');
			buffer.append("</" + name_ + ">");
		}
		return buffer.toString();
	}
}
