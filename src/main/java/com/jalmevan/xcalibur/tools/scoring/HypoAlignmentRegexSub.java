package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * A regular expression replacement rule for a HypoAlignmentRegexMapper. The
 * 'from' parameter is matched against an entire word (i.e. the match must be
 * exact, using Java's 'Matcher.matches' method), and the 'to' parameter is
 * substituted into any portions of the 'from' pattern that are surrounded by
 * parentheses. If FIRST_ONLY is specified, then this rule can only match the
 * first word in the phrase, and furthermore this rule must be ordered before all
 * other rules that do not use FIRST_ONLY (unless REPLACE is specified as an
 * argument to the HypoAlignmentRegexMapper).
 */
public class HypoAlignmentRegexSub extends RefObject {
	/**
	 * Creates a HypoAlignmentRegexSub object from a native object reference.
	 * @param cObject Native object reference.
	 */
	public HypoAlignmentRegexSub(long cObject) {super(cObject);}
	/**
	 * Creates a HypoAlignmentRegexSub object from the given parameters.
	 * @param from A regular expression that represents the pattern to be replaced.
	 * @param to The substitution string.
	 * @param firstOnly Denotes whether the unmmatched portion of the string should be substituted
 	 * into the regexp and tested.
	 */
	public HypoAlignmentRegexSub(String from, String to, boolean firstOnly) {
		// A firstOnly rule may only match the first word, and it must be added before
		// non-firstOnly rules unless the mapper uses replace.
		super(HypoAlignmentRegexSub_(from, to, firstOnly));
	}
	// cObject = new HypoAlignmentRegexSub(String, String, boolean)
	public static native long HypoAlignmentRegexSub_(String from, String to, boolean firstOnly);
	/**
	 * Descriptor class for HypoAlignmentRegexSub objects.
	 * @see Descriptor
	 */
	static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
		public static final long serialVersionUID = 1L;
		/**
		 * Constructs an object from the supplied information.
		 * @param tag The tag identifying the object to be created.
		 * @param attrs The attributes of an object to be created.
		 * @param parent The parent node of this descriptor.
		 * @param document The document in which the object to be created is being defined.
		 */
		public Descriptor(String tag, Attributes attrs, Node parent, Document document) {
			super(tag, attrs, parent, document);
		}
		/**
		 * 'firstOnly' defaults to false; an absent attribute reaches the native constructor as
		 * null.
		 */
		public Object buildObject(boolean register) {
			String from = getAttribute("from");
			String to = getAttribute("to");
			boolean firstOnly = getBooleanAttribute("firstOnly", false);
			// The enclosing mapper descriptor adds this rule according to its child position.
			HypoAlignmentRegexSub obj = new HypoAlignmentRegexSub(from, to, firstOnly);
			if (register) setObject(obj);
			return obj;
		}
		@Override
		public final Class<?> getType() {return HypoAlignmentRegexSub.class;}
	}
}
