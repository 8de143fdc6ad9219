/*
 * Spells a word as a phone string by joining the letter and digit pronunciations held in a table
 * that the constructors fill. Letter tags are added to the table once, at construction, while word
 * tags are added to each result in getPron. A delimiter set through setDelimiter switches getPron
 * from one character per symbol to tokens split by that delimiter.
 */
package com.jalmevan.xcalibur.word;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * 
 * Creates the English spelling for words based on the letter pronunciations. This one does account for word tags.
 * 
 *
 */
public class SpellerEN
{
	/**
	 * Keys are upper-case letters and digit strings, and values are space-separated phones.
	 * getPron upper-cases its input before each lookup, so keys must be upper case.
	 */
	public Hashtable pron_ = new Hashtable();
	public boolean useWordTags_ = false;
	public String delimiter_ = "";

	public SpellerEN()
	{
		setDefaultLetterPron();
		setDefaultDigitPron();
	}

	public SpellerEN(boolean tagLetters, boolean useWordTags)
	{
		useWordTags_ = useWordTags;

		setDefaultLetterPron();
		setDefaultDigitPron();

		if (tagLetters)
			addLetterTags();
	}

	/**
	 * Replaces each entry with its phones tagged by l plus the lower-cased key. For example, B "b
	 * iy" becomes "b:lb iy:lb" and 1 becomes "w:l1 ah:l1 n:l1". Only existing keys are rewritten,
	 * so the key set does not change while it is being enumerated.
	 */
	private void addLetterTags()
	{
		Enumeration keys = pron_.keys();

		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			String letterTag = "l" + key.toLowerCase(Locale.ROOT);
			StringBuffer buf = new StringBuffer();
			StringTokenizer st = new StringTokenizer((String) pron_.get(key));

			boolean notFirst = false;

			while (st.hasMoreTokens())
			{
				if (notFirst)
					buf.append(" ");

				notFirst = true;

				buf.append(st.nextToken() + ":" + letterTag);
			}

			pron_.put(key, buf.toString());
		}
	}

	/**
	 * With no phones the input is returned as is, and a single phone gets :ws. Otherwise the first
	 * phone gets :wi and the last gets :wf, and the middle phones stay untagged. For example, "s
	 * eh v ih n" becomes "s:wi eh v ih n:wf", and "b:lb iy:lb" becomes "b:lb:wi iy:lb:wf".
	 */
	private String addWordTags(String pron)
	{
		StringTokenizer st = new StringTokenizer(pron);
		StringBuffer buf = new StringBuffer();
		int count = st.countTokens();

		if (count == 0)
			return pron;

		if (count == 1)
			return pron + ":ws";

		// first phone is tagged word-initial, the last one word-final
		StringBuilder b = new StringBuilder();
		b.append(st.nextToken());
		b.append(":wi");
		buf.append(b);

		while (st.hasMoreElements())
		{
			b = new StringBuilder();
			b.append(" ");
			b.append(st.nextToken());
			buf.append(b);
		}

		buf.append(":wf");

		return buf.toString();
	}

	private void setDefaultDigitPron()
	{
		pron_.put("0", "ow");
		pron_.put("1", "w ah n");
		pron_.put("2", "t uw");
		pron_.put("3", "th r iy");
		pron_.put("4", "f ow r");
		pron_.put("5", "f ay v");
		pron_.put("6", "s ih k s");
		pron_.put("7", "s eh v ih n");
		pron_.put("8", "ey t");
		pron_.put("9", "n ay n");
	}

	private void setDefaultLetterPron()
	{
		pron_.put("A", "ey");
		pron_.put("B", "b iy");
		pron_.put("C", "s iy");
		pron_.put("D", "d iy");
		pron_.put("E", "iy");
		pron_.put("F", "eh f");
		pron_.put("G", "jh iy");
		pron_.put("H", "ey ch");
		pron_.put("I", "ay");
		pron_.put("J", "jh ey");
		pron_.put("K", "k ey");
		pron_.put("L", "eh l");
		pron_.put("M", "eh m");
		pron_.put("N", "eh n");
		pron_.put("O", "ow");
		pron_.put("P", "p iy");
		pron_.put("Q", "k y uw");
		pron_.put("R", "aa r");
		pron_.put("S", "eh s");
		pron_.put("T", "t iy");
		pron_.put("U", "y uw");
		pron_.put("V", "v iy");
		pron_.put("W", "d ah b ax l y uw");
		pron_.put("X", "eh k s");
		pron_.put("Y", "w ay");
		pron_.put("Z", "z iy");
	}

	private void setDefaultNumberPron()
	{
		pron_.put("10", "t eh n");
		pron_.put("11", "ih l eh v ih n");
		pron_.put("12", "t w eh l v");
		pron_.put("13", "th er t iy n");
		pron_.put("14", "f ow r t iy n");
		pron_.put("15", "f ih f t iy n");
		pron_.put("16", "s ih k s t iy n");
		pron_.put("17", "s eh v ih n t iy n");
		pron_.put("18", "ey t iy n");
		pron_.put("19", "n ay n t iy n");
		pron_.put("20", "t w eh n t iy");
		pron_.put("30", "th er t iy");
		pron_.put("40", "f ow r t iy");
		pron_.put("50", "f ih f t iy");
		pron_.put("60", "s ih k s t iy");
		pron_.put("70", "s eh v ih n t iy");
		pron_.put("80", "ey t iy");
		pron_.put("90", "n ay n t iy");
		pron_.put("100", "hh ah n d r ih d");
		pron_.put("1000", "th aw z ih n d");
	}

	/**
	 * Returns a one-element array holding the whole spelled string. Symbols without an entry, such
	 * as spaces, are skipped, so "ab 1" gives "ey b iy w ah n", and an input with no known symbol
	 * gives an empty string.
	 */
	public String[] getPron(String word)
	{
		String[] p =
		{""};
		StringBuilder buf = new StringBuilder();

		// This is an identity test. It holds for the initial literal and for any empty delimiter
		// passed to setDelimiter, because interning returns that same literal.
		if (delimiter_ == "")
		{
			String upperWord = word.toUpperCase(Locale.ROOT);
			int length = word.length();

			for (int i = 0; i < length; i++)
			{
				String letter = upperWord.substring(i, i + 1);
				String letterPron = (String) pron_.get(letter);

				if (letterPron == null)
					continue;

				if (buf.length() > 0)
					buf.append(" ");

				buf.append(letterPron);
			}
		} else
		{
			// Each token is looked up whole after upper-casing. With delimiter "-", the input
			// "b-1" gives "b iy w ah n", but a token such as "10" is found only if the table has
			// that key.
			StringTokenizer st = new StringTokenizer(word, delimiter_);

			while (st.hasMoreElements())
			{
				String next = st.nextToken();
				String letterPron = (String) pron_.get(next.toUpperCase(Locale.ROOT));

				if (letterPron == null)
					continue;

				if (buf.length() > 0)
					buf.append(" ");

				buf.append(letterPron);
			}
		}

		// Word tags cover the whole word rather than each letter, so "ab" becomes "ey:wi b iy:wf".
		if (useWordTags_)
			p[0] = addWordTags(buf.toString());
		else
			p[0] = buf.toString();

		return p;
	}

	/**
	 * The delimiter must not be null, and interning lets getPron recognise an empty delimiter by
	 * identity.
	 */
	public void setDelimiter(java.lang.String delimiter)
	{
		delimiter_ = delimiter.intern();
	}
}
