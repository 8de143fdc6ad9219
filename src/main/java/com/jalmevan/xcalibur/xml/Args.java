package com.jalmevan.xcalibur.xml;

import java.util.Vector;

/**
 *
 *  Takes the <code>Descriptor</code>s for the arguments of the correspending
 *
 *  constructor respectively method. This allows the usage of recursive
 *
 *  constructor calls.
 *
 */
public class Args extends Descriptor
{
	//- Public Instance Variables  ------------------------------------------------------------------------------------//

	public Vector args_ = null;

	//- Public  Operations --------------------------------------------------------------------------------------------//

	public Args(
		String     name,
		Attributes attribs,
		Node       parent,
		Document   document
	)
	{
		super(name, attribs, parent, document);
		args_ = new Vector();
	}

	/**
	 * @param arg	the descriptor of the argument
	 * 
	 * @return Returns the appended child 
	 */
	public Node appendChild(Node arg)
	{
		// Only Descriptor children become arguments; anything else is dropped and null is
		// returned. A Descriptor whose getType is null raises an Error.
		if (arg instanceof Descriptor)
		{
			Descriptor descriptor = (Descriptor)arg;
			if (descriptor.getType() == null)
			{
				throw new Error("there is no class '"+descriptor.getName()+"' with a Descriptor");
			}
			args_.addElement(arg);
			return arg;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Indices follow the order in which appendChild accepted the arguments.
	 */
	public Descriptor getArg(int i)
	{
		return (Descriptor)args_.elementAt(i);
	}

	public Object getArgObject(int index, boolean register)
	throws Throwable
	{
		return getArg(index).getObject(register);
	}

	/**
	 * Returns a new array each call, so changing it leaves args_ untouched.
	 */
	public Descriptor[] getArgs()
	{
		// The constructor sets args_, but the field is public and could be cleared later.
		if (args_ == null) return null;
		Descriptor[] retval = new Descriptor[args_.size()];
		args_.copyInto(retval);
		return retval;
	}

	public int getSize()
	{
		return args_.size();
	}

	/**
	 * The index must be within getSize(), or elementAt throws.
	 */
	public void setArgObject(int i, Object object)
	{
		Descriptor arg = (Descriptor)args_.elementAt(i);
		arg.setObject(object);
	}

	/** <code>toString</code>
	 */
	public String toString()
	{
		StringBuffer retval = new StringBuffer();
		retval.append("  <args>\n");
		if (args_ != null)
		{
			for (int i = 0; i < args_.size(); i++)
			{
				retval.append("    "+((Node)args_.elementAt(i)).toString());
				retval.append("\n");
			}
		}
		retval.append("  </args>");
		return retval.toString();
	}
}
