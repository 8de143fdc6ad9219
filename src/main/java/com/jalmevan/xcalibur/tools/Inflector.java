/*
 * Plain Java holder of two regex and replacement-pattern pairs, one for written forms and one for
 * pronunciations, filled from XML by its Descriptor. The pronunciation regex and the written-form
 * pattern have defaults that XML attributes replace only when present. The written-form regex and
 * the pronunciation pattern are always set from their attributes.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class Inflector {
	public String writtenFormRegex_;
	/**
	 * The default captures the run of word characters at the end of the input, skipping an
	 * optional trailing ":wf"; for "walk:wf", group 1 is "walk".
	 */
	public String pronunciationRegex_ = "(\\w+)(?::wf)?$";
	/**
	 * The default replacement keeps only group 1, so with the default regex "walk:wf" becomes
	 * "walk".
	 */
	public String writtenFormPattern_ = "$1";
	public String pronunciationPattern_;
	public String getPronunciationPattern() {
		return pronunciationPattern_;
	}
	
	public String getPronunciationRegex() {
		return pronunciationRegex_;
	}

	public String getWrittenFormPattern() {
		return writtenFormPattern_;
	}

	public String getWrittenFormRegex() {
		return writtenFormRegex_;
	}

	public void setPronunciationPattern(String pronunciationPattern) {
		pronunciationPattern_ = pronunciationPattern;
	}

	public void setPronunciationRegex(String pronunciationRegex) {
		pronunciationRegex_ = pronunciationRegex;
	}

	public void setWrittenFormPattern(String writtenFormPattern) {
		writtenFormPattern_ = writtenFormPattern;
	}

	public void setWrittenFormRegex(String writtenFormRegex) {
		writtenFormRegex_ = writtenFormRegex;
	}

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

		public Descriptor(String name, Attributes attrs, Node node, Document doc) {
			super(name, attrs, node, doc);
		}

		@Override
		public final Class<?> getType() {
			return Inflector.class;
		}

		public Object buildObject(boolean register) throws Throwable {
			Inflector inflector = new Inflector();
			inflector.setWrittenFormRegex(getAttribute("writtenFormRegex", true));
			// A null result leaves the default in place.
			String attr = getAttribute("writtenFormPattern");
			if (attr != null) {
				inflector.setWrittenFormPattern(attr);
			}
			attr = getAttribute("pronunciationRegex");
			if (attr != null) {
				inflector.setPronunciationRegex(attr);
			}
			inflector.setPronunciationPattern(getAttribute("pronunciationPattern", true));
			// The inflector is never passed to setObject, even when register is set.
			buildNodes(inflector, register);
			return inflector;
		}
	}
}
