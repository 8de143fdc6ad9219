/*
 * Turns a written form into a spoken form, either as a string or as an IRule. The native code
 * behind it uses a vocabulary, a grammar set, an SfgTokenizer, a table mapping normalized forms to
 * spoken forms, and optional number, symbol and spelling grammar names. readMappings and
 * readExceptions load that table and the tokenizer's exception tokens from plain text. The nested
 * Descriptor builds a generator from an XML element, either new from attributes and side files or
 * loaded from a saved object named by href.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.TextReader;
import com.jalmevan.xcalibur.grammar.GrammarSet;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.grammar.IRule;
import com.talmezo.grammar.IRuleGrammar;
import com.talmezo.grammar.IRuleParse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class SpokenFormGenerator extends RefObject {

	public SpokenFormGenerator(long nativeHandle) {
		super(nativeHandle);
	}

	public static native long SpokenFormGenerator_(Vocab vocab,
			GrammarSet grammarSet);

	public SpokenFormGenerator(Vocab vocab, GrammarSet grammarSet) {
		super(SpokenFormGenerator_(vocab, grammarSet));
	}

	public static native long SpokenFormGenerator_(ObjectInputStream in);

	public SpokenFormGenerator(ObjectInputStream in) {
		super(SpokenFormGenerator_(in));
	}

	/**
	 * fileName is the path handed to FileInputStream. The stream is closed once the generator has
	 * been read from it.
	 */
	public static SpokenFormGenerator loadObject(String fileName) {
		ObjectInputStream oin = new ObjectInputStream(new FileInputStream(
				fileName));
		SpokenFormGenerator obj;
		try {
			obj = new SpokenFormGenerator(oin);
		} finally {
			oin.close();
		}
		return obj;
	}

	public native void setWrittenForm(String writtenForm);

	public native String getWrittenForm();

	public native String generateSpokenForm();

	public native IRule generateSpokenFormRule();

	public native void addMapping(String normForm, String spokenForm);

	public native boolean hasMapping(String normForm);

	public native IRule getMapping(String normForm);

	public native void setNumberGrammarName(String grammarName);

	public native String getNumberGrammarName();

	public native void setSymbolGrammarName(String grammarName);

	public native String getSymbolGrammarName();

	public native void setSpellingGrammarName(String grammarName);

	public native String getSpellingGrammarName();

	public native void setVocab(Vocab vocab);

	public native Vocab getVocab();

	public native void setIgnoreGrammarWeights(boolean ignoreGrammarWeights);

	public native boolean getIgnoreGrammarWeights();

	public native GrammarSet getGrammarSet();

	public native SfgTokenSequence getTokenSequence();

	public native SfgTokenizer getTokenizer();

	public native void setTokenizer(SfgTokenizer tokenizer);

	public native void updateSelectionRule(IRuleGrammar grammar,
			String ruleName, int pos, boolean newWord);

	public native static int getSelectionStartPos(IRuleParse parse);

	public native static int getSelectionEndPos(IRuleParse parse);

	public native void saveObject(ObjectOutputStream out);

	public void saveObject(String fileName) {
		ObjectOutputStream oout = new ObjectOutputStream(new FileOutputStream(
				fileName));
		try {
			saveObject(oout);
		} finally {
			oout.close();
		}
	}

	/**
	 * Each line is trimmed and split at its first run of whitespace; the first word becomes the
	 * normalized form and the rest, inner spaces kept, the spoken form, so 'Dr doctor of' maps
	 * 'Dr' to 'doctor of'. Blank or one-word lines are logged and skipped.
	 */
	public void readMappings(Reader reader) throws IOException {

		BufferedReader bufReader;
		// An existing BufferedReader is reused rather than wrapped, and the reader is left open
		// for the caller to close.
		if (reader instanceof BufferedReader)
			bufReader = (BufferedReader) reader;
		else
			bufReader = new BufferedReader(reader);
		String line;
		while ((line = bufReader.readLine()) != null) {
			String trimmed = line.trim();
			String split[] = trimmed.split("\\s+", 2);
			if (split.length > 1)
				addMapping(split[0], split[1]);
			else
				Log.getInfo().write("Ignoring line " + trimmed + "\n");
		}
	}

	public void readExceptions(Reader reader) throws IOException {

		BufferedReader bufReader;
		if (reader instanceof BufferedReader)
			bufReader = (BufferedReader) reader;
		else
			bufReader = new BufferedReader(reader);
		String line;
		// The tokenizer is fetched once and each line adds to it. Only the first word of a line is
		// used, and blank lines are skipped because trimming and splitting them leaves one empty
		// string.
		SfgTokenizer tokenizer = getTokenizer();
		while ((line = bufReader.readLine()) != null) {
			String tokens[] = line.trim().split("\\s+");
			if (tokens.length > 0 && tokens[0].length() > 0)
				tokenizer.addExceptionToken(tokens[0]);
		}
	}

	/**
	 * XML descriptor for a SpokenFormGenerator element; its two buildObject overloads either
	 * construct an instance from attributes or load one from a file.
	 */
	public static class Descriptor extends
			com.jalmevan.xcalibur.xml.Descriptor {

		public Descriptor(String tag, Attributes attributes,
				Node parentNode, Document document) {
			super(tag, attributes, parentNode, document);
		}

		public Class getType() {
			return SpokenFormGenerator.class;
		}

		public Object buildObject(Vocab vocab, GrammarSet gs,
				boolean register) throws Throwable {
			SpokenFormGenerator sfg = new SpokenFormGenerator(vocab, gs);
			Log.getInfo().write("setting vocabulary on tokenizer!!\n");
			// The tokenizer is fetched, given the vocabulary and set back on the generator, so the
			// generator ends up with a tokenizer that carries the vocab passed in.
			SfgTokenizer sfgTok = sfg.getTokenizer();
			sfgTok.setVocab(vocab);
			sfg.setTokenizer(sfgTok);
			// no href ignore
			String href = getAttribute("href", null);
			if (href != null) {
				Log.getInfo().write(
						"SpokenFormGenerator Ignoring href=\"" + href
								+ "\"/>\n");
			}

			// One encoding is used to read both the exceptions file and the mappings file.
			String encoding = getAttribute("encoding");
			Log.getInfo().write("XXXXXXXXXXXXXXXXXXXXXXXX " + encoding + "\n");

			String numGrammarName = getAttribute("numberGrammarName", null);
			if (numGrammarName != null) {
				sfg.setNumberGrammarName(numGrammarName);
			}

			String symbolGrammarName = getAttribute("symbolGrammarName", null);
			if (symbolGrammarName != null) {
				sfg.setSymbolGrammarName(symbolGrammarName);
			}

			String spellingGrammarName = getAttribute("spellingGrammarName",
					null);
			if (spellingGrammarName != null) {
				sfg.setSpellingGrammarName(spellingGrammarName);
			}

			String exceptionsFile = getAttribute("exceptionsFile", null);
			// Exceptions are read before mappings, names are resolved through href2fileName, and
			// each reader is closed in finally even when reading fails.
			if (exceptionsFile != null) {
				TextReader exceptionsReader = new TextReader(
						href2fileName(exceptionsFile), encoding);
				try {
					sfg.readExceptions(exceptionsReader);
				} finally {
					exceptionsReader.close();
				}
			}

			String mappingsFile = getAttribute("mappingsFile", null);
			if (mappingsFile != null) {
				TextReader mappingsReader = new TextReader(
						href2fileName(mappingsFile), encoding);
				try {
					sfg.readMappings(mappingsReader);
				} finally {
					mappingsReader.close();
				}
			}

			// The logged element echoes only the settings that are non-null; the grammar names are
			// read back from the generator rather than from the attributes.
			StringBuffer atts = new StringBuffer("<SpokenFormGenerator");
			if (sfg.getNumberGrammarName() != null)
				atts.append(" numberGrammarName=\""
						+ sfg.getNumberGrammarName() + "\"");
			if (sfg.getSymbolGrammarName() != null)
				atts.append(" symbolGrammarName=\""
						+ sfg.getSymbolGrammarName() + "\"");
			if (sfg.getSpellingGrammarName() != null)
				atts.append(" spellingGrammarName=\""
						+ sfg.getSpellingGrammarName() + "\"");
			if (exceptionsFile != null)
				atts.append(" exceptionsFile=\"" + exceptionsFile + "\"");
			if (mappingsFile != null)
				atts.append(" mappingsFile=\"" + mappingsFile + "\"");
			Log.getInfo().writeln(atts.toString());

			// Registration happens only when register is true, and before the child nodes are
			// built.
			if (register)
				setObject(sfg);

			buildNodes(sfg, register);
			Log.getInfo().writeln("</SpokenFormGenerator>");
			return sfg;
		}

		public Object buildObject(boolean register) throws Throwable {
			// Loads a saved generator when href is present; without href, sfg stays null, and that
			// null is registered, passed to buildNodes and returned.
			String href = getAttribute("href");
			SpokenFormGenerator sfg = null;
			if (href != null) {
				Log.getInfo().writeln(
						"<SpokenFormGenerator" + " href=\"" + href + "\"/>");
				sfg = SpokenFormGenerator.loadObject(href2fileName(href));
			}
			if (register)
				setObject(sfg);

			buildNodes(sfg, register);
			return sfg;
		}
	}

}
