package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.inducer.AbstractInstMap;
import com.jalmevan.xcalibur.inducer.AttribMap;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class LabelFilterAttribBinary extends LabelFilter {

	static public class Descriptor extends LabelFilter.Descriptor {

		public Descriptor(String name, Attributes atts, Node parentNode,
				Document doc) {
			super(name, atts, parentNode, doc);
		}

		/**
		 * This overloads, not overrides, the inherited buildObject(boolean). Calling that one on
		 * this descriptor builds a plain LabelFilter.
		 */
		@SuppressWarnings("unchecked")
		public Object buildObject(AttribMap attribMap, boolean register)
				throws Throwable {

			// get attribName
			String attribName = getAttribute("attribName", true);

			// get useMatching
			boolean useMatching = getBooleanAttribute("useMatching", true);

			// create object
			LabelFilterAttribBinary labelFilterAttribBinary = new LabelFilterAttribBinary(
					attribName, attribMap, useMatching);

			// register object
			if (register)
				setObject(labelFilterAttribBinary);

			// build child nodes
			buildNodes(labelFilterAttribBinary, register);

			return labelFilterAttribBinary;
		}

		@Override
		public final Class getType() {
			return LabelFilterAttribBinary.class;
		}

	}

	/**
	 * constructor
	 * 
	 * @param attribName
	 *            of class name to match/differ
	 * @param instMap
	 *            reference instruction map
	 * @param useMatching
	 *            if true, matching keeps slots, differing drops them.
	 *            Otherwise, differing keeps slots, matching drops them.
	 */
	public LabelFilterAttribBinary(String attribName, AbstractInstMap instMap,
			boolean useMatching) {
		// The inst-map variant. The descriptor always uses the attrib-map constructor below.
		super(LabelFilterAttribBinary_(attribName, instMap, useMatching));
	}

	/**
	 * constructor
	 * 
	 * @param attribName
	 *            class attribute of class name to match / differ
	 * 
	 * @param attribMap
	 *            reference attribute map
	 * @param useMatching
	 *            if true, matching keeps slots, differing drops them.
	 *            Otherwise, differing keeps slots, matching drops them.
	 */
	public LabelFilterAttribBinary(String attribName, AttribMap attribMap,
			boolean useMatching) {
		super(LabelFilterAttribBinary_(attribName, attribMap, useMatching));
	}

	/**
	 * specialized constructor for transferring of responsibility
	 * 
	 * @param handle
	 *            to C++ object
	 */
	public LabelFilterAttribBinary(long handle) {
		super(handle);
	}

	/**
	 * One native factory exists per map type. Both take the same attribName and useMatching
	 * semantics.
	 */
	public native static long LabelFilterAttribBinary_(String attribName,
			AbstractInstMap instMap, boolean useMatching);

	public native static long LabelFilterAttribBinary_(String attribName,
			AttribMap attribMap, boolean useMatching);

}
