/*
 * Applies one property element to the object its parent builds: setOn makes a setter name from the
 * name attribute, takes the value from the value attribute or else from child descriptors, and
 * invokes the first public one-argument setter that accepts it. Descriptor.buildDescriptor calls
 * setOn, and buildObject refuses to run.
 */
package com.jalmevan.xcalibur.xml;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A &lt;property name="x" value="..."/&gt; element: sets x on the object its parent builds,
 * through that object's setX. The value is the attribute, converted to the setter's type, or
 * the object of the element's one child descriptor.
 */
public class Property extends Descriptor
{
	public Property(String name, Attributes attribs, Node parent, Document doc)
	{
		super(name, attribs, parent, doc);
		clazz_ = Object.class;
	}

	public Object setOn(Object target, boolean register)
		throws Throwable
	{
		String name = getAttribute("name", true);
		// Only the first letter is raised, so "fontSize" gives "setFontSize".
		String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		String text = getAttribute("value");
		Object value = null;
		if (text == null) {
			// Without a value attribute the last child descriptor wins; with no child descriptor,
			// value stays null.
			for (Node node : nodes_)
				if (node instanceof Descriptor)
					value = ((Descriptor)node).getObject(register);
		}
		for (Method method : target.getClass().getMethods()) {
			if (!method.getName().equals(setter) || method.getParameterTypes().length != 1)
				continue;
			// Boxing the parameter type lets an int parameter be tested and converted as Integer.
			Class<?> type = MethodType.methodType(method.getParameterTypes()[0]).wrap().returnType();
			Object arg = (text == null ? value : convert(text, type));
			// Null passes only for a child-given value and a non-primitive parameter; text that
			// convert cannot handle yields null, so that overload is skipped and the next one is
			// tried.
			if (arg == null ? text == null && !method.getParameterTypes()[0].isPrimitive() : type.isInstance(arg)) {
				try {
					method.invoke(target, arg);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (register)
					setObject(arg);
				return arg;
			}
		}
		throw new NoSuchMethodException(target.getClass().getName() + "." + setter + " for <property name=\"" + name + "\">");
	}

	public Object buildObject(boolean register)
		throws Throwable
	{
		throw new InstantiationException("<property name=\"" + getAttribute("name") + "\"> is only set on its parent's object");
	}

	private static Object convert(String text, Class<?> type)
	{
		if (type == String.class || type == Object.class) return text;
		if (type == Integer.class) return Integer.valueOf(text.trim());
		if (type == Long.class) return Long.valueOf(text.trim());
		if (type == Float.class) return Float.valueOf(text.trim());
		if (type == Double.class) return Double.valueOf(text.trim());
		if (type == Boolean.class) return Boolean.valueOf(text.trim());
		return null;
	}
}
