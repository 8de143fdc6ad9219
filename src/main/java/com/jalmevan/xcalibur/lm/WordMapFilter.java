package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.TextReader;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Word Map based text filter.
 */
public class WordMapFilter implements TextFilter {

	/**
	 * Prefix-tree node. to_ holds the label when a stored prefix ends here and is null otherwise.
	 * arcs_ holds one outgoing arc per next character.
	 */
	public class Node {

		public String to_;
		public LinkedList<Arc> arcs_;

		public Node() {
			arcs_ = new LinkedList<Arc>();
		}
	}

	/**
	 * One edge of the prefix tree, labelled with a single character.
	 */
	public class Arc {

		public char ch_;
		public Node node_;

		public Arc(char ch, Node node) {
			this.ch_ = ch;
			this.node_ = node;
		}
	}
	
	public String name_;
	public Hashtable<String, String> map_;
	public Node prefixTree_;
	
	/**
	 * Creates a word map filter with empty map and name = "NONE".
	 */
	public WordMapFilter() {
		name_ = "NONE";
		map_ = new Hashtable<String, String>();
		prefixTree_ = new Node();
	};

	/**
	 * Creates a word map filter.
	 * @param name Name of filter.
	 */
	public WordMapFilter(String name) {
		name_ = name;
		map_ = new Hashtable<String, String>();
		prefixTree_ = new Node();
	}
	
	/**
	 * Appends the subtree below node, one line per arc character and one "->" line per node. Nodes
	 * with more than one arc draw their children with a "|" guide.
	 */
	private void prefixTreeToString(StringBuffer s, Node node, String indent) {
		if (node.to_ != null) {
			s.append(indent + "-> " + node.to_ + "\n");
		} else {
			s.append(indent + "->\n");
		}
		String subIndentB = indent + " ";
		String subIndent;
		if (node.arcs_.size() > 1)
			subIndent = new String(subIndentB + "|");
		else
			subIndent = new String(subIndentB + " ");
		Arc a;
		Iterator<Arc> arcIt = node.arcs_.iterator();
		while (arcIt.hasNext()) {
			a = arcIt.next();
			s.append(subIndentB + a.ch_ + "\n");
			prefixTreeToString(s, a.node_, subIndent);
		}
	}
	
	/**
	 * Adds a word pair to the static word map
	 */
	public void add(String word, String map) {
		map_.put(word, map);
	}

	/**
	 * Adds a prefix pair to the prefix tree.
	 */
	public void addPrefix(String word, String map) {
		// Follows existing arcs for as long as the characters of word match. The rest of word is
		// then appended as new nodes. The label goes on the last node and replaces any label
		// stored there before.
		Node n = prefixTree_;
		boolean allFound = false;
		int i = 0;
		while (!allFound && i < word.length()) {
			boolean found = false;
			int a = 0;
			while (!found && a < n.arcs_.size()) {
				if (n.arcs_.get(a).ch_ == word.charAt(i)) {
					n = n.arcs_.get(a).node_;
					found = true;
					allFound = false;					
				} else {
					a++;
				}
			}
			if (!found)
				allFound = true;
			i++;
		}
		// Where a character had no matching arc, the loop above has already stepped past it.
		// Step back so that character gets a new arc; a word found whole gets none.
		if (allFound)
			i--;
		while (i < word.length()) {
			Node tmp = new Node();
			n.arcs_.add(new Arc(word.charAt(i), tmp));
			n = tmp;
			i++;
		}
		n.to_ = map;
	}

	/**
	 * Filters a string using word maps.
	 * @return Filtered string.
	 */
	@Override
	public String filter(String s) {
		// Lines split on LF or CRLF, and words on any whitespace run. Each word is mapped and
		// rejoined with single spaces. Every line, including the last, ends with "\n". Example: "a
		// b\r\nc" gives map("a") + " " + map("b") + "\nc'\n", where c' is map("c").
		if (s == null)
			return null;
		StringBuffer result = new StringBuffer(s.length());
		String[] lines = s.split("\\r?\\n");
		// A string made only of line breaks splits into no lines, so the result is "".
		if (lines.length == 0)
			return "";
		String[] words;
		for (int i = 0; i < lines.length; i++) {
			words = lines[i].split("\\s+");
			if (words.length > 0) {
				for (int j = 0; j < words.length; j++) {
					result.append(map(words[j]));
					if (j != words.length - 1)
						result.append(' ');
				}
			}
			result.append("\n");
		}
		return result.toString();
	}

	/**
	 * Filters text from a reader and passes it to a writer. 
	 */
	@Override
	public void filter(Reader r, Writer w) throws IOException {
		// Each input line becomes one output line. The writer is flushed but not closed.
		BufferedReader br = new BufferedReader(r);
		BufferedWriter bw = new BufferedWriter(w);
		String text;
		while ((text = br.readLine()) != null) {
			String[] words = text.split("\\s+");
			// A line of only whitespace splits into no words and gives an empty output line.
			if (words.length == 0) {
				bw.newLine();
				continue;
			}
			int i = 0;
			while (true) {
				bw.append(map(words[i]));
				if (i == words.length - 1) {
					bw.newLine();
					break;
				}
				bw.append(' ');
				i++;
			}
		}
		bw.flush();
	}

	/**
	 * Loads the word map. Each line maps the words from the third column on
	 * to the label in the first column, or, if the third column is
	 * "#prefix#", adds the prefix in the fourth column for that label.
	 * @param r Reader to read from.
	 * @throws IOException on Reader problems.
	 */
	public void loadMap(Reader r) throws IOException {
		// Only the static map is cleared. Prefixes added earlier stay in the tree.
		map_.clear();
		BufferedReader br = 
			(r instanceof BufferedReader)?
					(BufferedReader)r:
					new BufferedReader(r);
		String[] line;
		String text;
		int i = 2;
		while ((text = br.readLine()) != null) {
			// Lines with fewer than three columns are skipped, and "#prefix#" lines need four. The
			// second column is never read.
			line = text.split("\\s+");
			if (line.length < 3)
				continue;
			if (line[2].compareTo("#prefix#") == 0) {
				addPrefix(line[3], line[0]);
			} else {
				for (i = 2; i < line.length; i++) {
					add(line[i], line[0]);
				}
			}
		}
	}

	/**
	 * Maps a word according to the wordMap.
	 * @param word Word to map.
	 * @return Mapped word.
	 */
	public String map(String word) {
		String result;
		// An exact static entry always wins over the prefix tree.
		if (map_.containsKey(word)) {
			result = map_.get(word);
		} else {
			Node n = prefixTree_;
			int i = 0;
			while (i < word.length()) {
				String s;
				s = n.to_;
				// The label is checked before the next character is consumed, so the shortest
				// labelled prefix wins. Example: with "ab"->X and "abc"->Y, map("abcd") returns X.
				if (s != null)
					return s;
				Node next = null;
				for (int a = 0; a < n.arcs_.size(); a++) {
					if (n.arcs_.get(a).ch_ == word.charAt(i)) {
						next = n.arcs_.get(a).node_;
						break;
					}
				}
				if (next == null) {
					break;
				} else {
					n = next;
					i++;
				}
			}
			// The whole word matched a path, so the final node's label applies. An empty word
			// reaches this point with the root node.
			if (i == word.length()) {
				String s;
				s = n.to_;
				if (s != null)
					return s;
			} 
			return word;
		}
		return result;
	}

	/**
	 * Writes the name, the wordMap_ content and the PrefixTree content.
	 * @return String with wordMap content.
	 */
	@Override
	public String toString() {
		StringBuffer s = new StringBuffer();
		// elemN counts only static map entries, not prefixes.
		s.append("<WordMapFilter elemN=\"" + map_.size() + "\">\n");
		s.append("<StaticWordMap>\n" + map_.toString() + "\n</StaticWordMap>\n");
		s.append("<PrefixTree>\n");
		prefixTreeToString(s, prefixTree_, "");
		s.append("</PrefixTree>\n</WordMapFilter>");

		return s.toString();
	}

	/**
	 * Descriptor to build a word map filter from an XML file.
	 */
	public static class Descriptor extends 
		com.jalmevan.xcalibur.xml.Descriptor {
		
		public static final long serialVersionUID = -2484254864999319586L;
		
		public Descriptor(String name, Attributes attributes, 
				com.jalmevan.xcalibur.xml.Node node, Document doc) {
			super(name, attributes, node, doc);
		}

		/**
		 * Creates a word map filter from an XML file.
		 * @param register Register object at document if true.
		 */
		public Object buildObject(boolean register) throws IOException {
			String name = getAttribute("name", false);
			WordMapFilter wordMapFilter = new WordMapFilter(name);
			String file = getAttribute("wordMapFile", false);
			// Without a wordMapFile attribute, the filter starts with an empty map and an empty
			// tree.
			if(file != null){
				Reader tReader = new TextReader(file);
				try {
					wordMapFilter.loadMap(tReader);
				} finally {
					tReader.close();
				}
			}
			if (register)
				setObject(wordMapFilter);
			return wordMapFilter;
		}

		@Override
		final public Class<?> getType() {
			return WordMapFilter.class;
		}
	}
}
