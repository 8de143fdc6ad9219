/*
 * Descriptor that stands for an object declared elsewhere and registered under an id. The
 * constructor sets the expected type from the class attribute, defaulting to Object. buildObject
 * looks up the referent, checks that its type fits that expected type, and then applies this
 * element's own child nodes to the shared object.
 */
package com.jalmevan.xcalibur.xml;

public class Ref extends Descriptor
{

	public String idref_ = null;

	public Ref(String xmlName,
				  Attributes attributes,
				  Node parent,
				  Document doc)
		throws ClassNotFoundException
	{
		super(xmlName, attributes, parent, doc);
		String className = attributes.get("class");
		if (className == null)
			className = "java.lang.Object";
		else
		{
			// Only a warning is printed; the named class is still loaded and used for the type
			// check.
			if (!className.equals("java.lang.Object"))
				System.out.println("WARNING: ignoring the redundant 'class' xml attribute for the <ref> node id="+this.getAttribute("idref","?"));
		}

		clazz_ = Class.forName(className);
	}
	
	

	public Object buildObject(boolean register)
		throws Throwable
	{
		idref_ = getAttribute("idref", true);

		// The lookup happens at build time, not parse time, so the referenced element may come
		// later in the file.
		Descriptor referent = doc_.forName(idref_);

		if (referent == null)
			throw new Exception("no object named '" + idref_ + "'");

		Class referentClass = referent.getType();
		Object object = referent.getObject(register);
		// With the default Object type, any referent passes this check.
		if (!getType().isAssignableFrom(referentClass))
			throw new InstantiationException(
				"ClassCastException for reference '" + idref_ + "'.");

		if(register)
			setObject(object);
		
		buildNodes(object, register);

		return object;
	}

	public String toString()
	{
		// Stays empty until buildObject has set idref_.
		if(idref_ == null)
			return new String("");

		if(doc_.hasName(idref_))
			return super.toString();
		else 
		{
			// An id missing from the table yields the literal ref tag form.
			Descriptor referent = doc_.forName(idref_);
			return (referent != null) ? referent.toString() : "<ref idref=\"" + idref_ + "\"/>";
		}
	}
}
