/*
 * Holds a collection of rule grammars in a native object and adds file persistence, rule analysis
 * and selective enabling to IGrammarSet. A set starts as a fresh native object, is read from a
 * serialized stream, or is built on a token vocabulary. loadObject and saveObject(String) wrap the
 * stream forms with files and close them even when a step throws. enableOnly(String) walks the
 * top-level grammars and leaves only the matching one enabled. The Descriptor either loads a
 * serialized set from href or builds one from semicolon-separated JSGF files, commits it when
 * dependencies are checked, then registers it and builds the child nodes.
 */
package com.jalmevan.xcalibur.grammar;

import com.jalmevan.xcalibur.base.CharSetProvider;
import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.InputStreamReader;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.util.Properties;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.grammar.IGrammarSet;
import com.talmezo.grammar.IRuleGrammar;
import com.talmezo.grammar.IRuleName;
import com.talmezo.grammar.RuleGrammarJsgfFactory;

public class GrammarSet extends IGrammarSet {
	
	public GrammarSet(long itf) {
		super(itf);
	}
	
	public GrammarSet() {
		this(GrammarSet_());
	}
	
	public static native long GrammarSet_();
	
	public GrammarSet(ObjectInputStream stream) {
		this(GrammarSet_(stream));
	}
	
	public static native long GrammarSet_(ObjectInputStream stream);
	
	public GrammarSet(CFGTokenVocab tokenVocab) {
		this(GrammarSet_(tokenVocab));
	}
	
	public static native long GrammarSet_(CFGTokenVocab tokenVocab);
	
	public native String[] commit();
	
	/**
	 * Deserializes through the stream constructor; the finally block closes the stream whether
	 * construction returns or throws.
	 */
	public static GrammarSet loadObject(String fileName) {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));
		try {
			return new GrammarSet(in);
		} finally {
			in.close();
		}
	}
	
	public native void saveObject(ObjectOutputStream out);
	
	/**
	 * Serializes through the native stream overload; the finally block closes the file stream even
	 * if writing throws.
	 */
	public void saveObject(String fileName) {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName));
		try {
			this.saveObject(out);
		} finally {
			out.close();
		}
	}

	public native String regexp(IRuleName ruleName);
	
	public native String regexp(IRuleName ruleName, Properties tokenVocab, Properties tagVocab);
	
	public native String[] last(IRuleName ruleName);
	
	public native String[] first(IRuleName ruleName);
	
	public native boolean epsilon(IRuleName ruleName);
	
	@Override
	public native IGrammarSet copy();
	
	public native CFGTokenVocab getTokenVocab();
	
	public native void enableOnly(String tlgName, String ruleName);
	
	/**
	 * Only grammars returned by listTopLevelGrammars are touched, and names are compared with
	 * equals, so case must match exactly. Each one whose name differs is disabled. If no name
	 * matches, for example when tlgName is null, every top-level grammar ends up disabled.
	 */
	public void enableOnly(String tlgName) {
		String[] tlgNames = this.listTopLevelGrammars();
		for (int i = 0; i < tlgNames.length; i++) {
			IRuleGrammar g = this.getGrammar(tlgNames[i]);
			if (tlgNames[i].equals(tlgName))
				g.setEnabled(true);
			else
				g.setEnabled(false);
		}
	}
	
	@Override
	public native IRuleGrammar getGrammar(String tlgName);
	
	@Override
	public native boolean contains(String tlgName);
	
	@Override
	public native void removeGrammar(String tlgName);
	
	@Override
	public native void merge(IGrammarSet add);
	
	public native void putGrammar(IRuleGrammar g, boolean override);
	
	@Override
	public native String getGrammarPath();
	
	@Override
	public native void setGrammarPath(String grammarPath);
	
	@Override
	public native boolean isTopLevel(String grammarName);
	
	public native int getContentId();
	
	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
		public Descriptor(String name, Attributes attrs, Node parent, Document doc) {
			super(name, attrs, parent, doc);
		}
		@Override
		public Class getType() {
			return GrammarSet.class;
		}
		/**
		 * href takes priority: when it is present the set is read whole from the serialized file,
		 * and grammarFile, grammarEncoding and the commit step are never used. loadDependencies
		 * defaults to true when the attribute is absent.
		 */
		public Object buildObject(boolean register) throws Throwable {
			String href = this.getAttribute("href");
			String gfs  = this.getAttribute("grammarFile");
			String enc  = this.getAttribute("grammarEncoding");
			boolean chk = this.getBooleanAttribute("loadDependencies", true);
			GrammarSet grammarSet;
			if (href != null) {
				Log.getInfo().writeln("<GrammarSet href=\"" + href + "\"/>");
				grammarSet = GrammarSet.loadObject(href2fileName(href));
			} else {
				grammarSet = new GrammarSet();
				if (gfs != null) {
					// For example, grammarFile "a.jsgf;b.jsgf" loads a.jsgf and then b.jsgf into
					// the same set. Each name is resolved through href2fileName and decoded with
					// the charset named by grammarEncoding.
					String[] grammarFiles = gfs.split(";");
					for (int i = 0; i < grammarFiles.length; ++i) {
						String fileName = grammarFiles[i];
						System.out.println("loading JSGF grammar " + fileName);
						InputStreamReader reader = new InputStreamReader(new FileInputStream(href2fileName(fileName)), CharSetProvider.charSetForName(enc));
						try {
							// Each grammar loaded this way is enabled, and chk also goes to the
							// loader; the finally block closes the reader even when parsing
							// throws.
							RuleGrammarJsgfFactory.loadJsgf(reader, chk, grammarSet).setEnabled(true);
						} finally {
							reader.close();
						}
					}
				}
				// commit runs once, after all files are loaded, and also when grammarFile is
				// absent; the string array it returns is not used here.
				if (chk)
					grammarSet.commit();
			}
			// Registering before buildNodes means the set is already on this descriptor while its
			// children are built.
			if (register)
				this.setObject(grammarSet);
			this.buildNodes(grammarSet, register);
			return grammarSet;
		}
	}
}
