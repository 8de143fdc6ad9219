/*
 * Drops text lines with too many out-of-vocabulary tokens and can mark oov tokens in the lines it
 * keeps. Each line is split on whitespace; a non-empty token absent from vocab_ is oov, and the
 * line is rejected when the oov share exceeds oovRateThreshold_ or, if minOovSeqN_ is not
 * negative, the longest oov run reaches it. Both filter methods first apply the optional prior
 * filter, so filters chain; Descriptor builds an instance from XML attributes.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.TextReader;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Hashtable;

public class OovRateRejectFilter implements TextFilter {

  /* only lines with an oov rate <= oovRateThreshold_ are kept */
  public double oovRateThreshold_ = 1.0;

  /* only lines with an oov sequence >= minOovSeqN_ are rejected
     negative values are ignored */
  public int minOovSeqN_ = -1;

  public boolean doAddUnkPrefix_;
  /**
   * Read only in oovRate: when true, each oov token is tallied in unkCount_, also for lines that
   * end up rejected.
   */
  public boolean doCountUnk_;
  public long linesN_;
  public long rejectedLinesN_;
  public String name_ = "NONE";
  /**
   * loadVocab stores 0 for every word; isOovWord checks only whether a key exists.
   */
  public Hashtable<String, Long> vocab_ = new Hashtable<String, Long>();
  public Hashtable<String, Long> unkCount_ = new Hashtable<String, Long>();
  public TextFilter priorTextFilter_;

  /**
   * Example with vocabulary {the, cat}: "the dog ate cat" has 2 of 4 tokens oov, rate 0.5, longest
   * run 2. Threshold 1.0 keeps it, 0.4 rejects it, and minOovSeqN_ = 2 rejects it too; minOovSeqN_
   * = 0 rejects every line. The run is computed only when the rate passes.
   */
  private String _filter(String string) {
    if(string == null) return null;
    linesN_++;

    /* don't filter: empty lines, zero length strings */
    if(((oovRate(string) > oovRateThreshold_) ||
        (minOovSeqN_ >= 0 && (maxOovSeqN(string) >= minOovSeqN_)))) {
      rejectedLinesN_++;
      return null;
    }

    /* if sentence is kept, add UNK prefix to oov words */
    if(doAddUnkPrefix_) {
      int i;
      StringBuffer buffer = new StringBuffer(string.length());
      String[] tokens = string.split("\\s+");
      // When prefixing is on, a whitespace-only line that passed the checks splits into no tokens
      // and returns null here without adding to rejectedLinesN_.
      if(tokens.length == 0) return null;
      for(i = 0; i < tokens.length; i++) {
        buffer.append(prefixOovWordsWithUnk(tokens[i]));
        // Rejoins tokens with single spaces and no trailing one, so runs of input whitespace
        // collapse to one space.
        if(i == tokens.length - 1) break;
        buffer.append(' ');
      }
      string = buffer.toString();
    }

    return string;
  }

  private void countOovWord(String string) {
    long count = 1;
    if(unkCount_.containsKey(string)) {
      count = unkCount_.get(string);
      count++;
    }
    unkCount_.put(string, count);
  }

  /**
   * Empty tokens, produced by leading whitespace, are never oov but still count in oovRate's
   * denominator: " a b" with both words unknown gives 2 of 3.
   */
  private boolean isOovWord(String string) {
    return (!vocab_.containsKey(string) && string.length() != 0);
  }

  /**
   * For tokens a X Y b Z with X, Y and Z oov, the runs are 2 and 1, so 2 is returned.
   */
  private double maxOovSeqN(String string) {
    int maxOovSeqN = 0;
    int curOovSeqN = 0;
    String[] tokens = string.split("\\s+");
    if(tokens.length == 0) return 0;
    for(int i = 0; i < tokens.length; i++)
      if(isOovWord(tokens[i])) {
        curOovSeqN++;
        if(curOovSeqN > maxOovSeqN)
          maxOovSeqN = curOovSeqN;
      }
      else
        curOovSeqN = 0;
    return maxOovSeqN;
  }

  private double oovRate(String string) {
    int oovWordsN = 0;
    String[] tokens = string.split("\\s+");
    if(tokens.length == 0) return 0;
    for(int i = 0; i < tokens.length; i++)
      if(isOovWord(tokens[i])) {
        oovWordsN++;
        if(doCountUnk_) countOovWord(tokens[i]);
      }
    return ((double)oovWordsN / tokens.length);
  }

  private String prefixOovWordsWithUnk(String word) {
    if(isOovWord(word))
      word = "UNK_" + word;
    return word;
  }

  public OovRateRejectFilter() { }

  public OovRateRejectFilter(String name) {
    name_ = name;
  }

  @Override
  public String filter(String string) {
    if(priorTextFilter_ != null)
      string = priorTextFilter_.filter(string);
    return _filter(string);
  }

  /**
   * Lines that the prior filter or _filter turn into null are left out; each kept line gets a line
   * separator, and the writer is flushed but not closed.
   */
  @Override
  public void filter(Reader reader, Writer writer) throws IOException {
    String string;
    TextFilter priorFilter = priorTextFilter_;
    BufferedReader bufferedReader = new BufferedReader(reader);
    BufferedWriter bufferedWriter = new BufferedWriter(writer);

    while((string = bufferedReader.readLine()) != null) {
      if(priorFilter != null)
        string = priorFilter.filter(string);
      if(string == null) continue;
      string = _filter(string);
      /* rejected lines are skipped */
      if(string == null) continue;
      bufferedWriter.append(string);
      bufferedWriter.newLine();
    }
    bufferedWriter.flush();

  }

  public boolean getDoAddUnkPrefix() {
    return doAddUnkPrefix_;
  }

  public double getMinOovSeqN() {
    return minOovSeqN_;
  }

  public double getOovRateThreshold() {
    return oovRateThreshold_;
  }

  /**
   * Replaces, not merges, the vocabulary: each trimmed line becomes a word unless it starts with
   * #. Blank lines add an empty key, which changes nothing since empty tokens are never oov. The
   * reader is not closed here.
   */
  public void loadVocab(Reader reader) throws IOException {
    vocab_.clear();
    BufferedReader bufferedReader;

    if(reader instanceof BufferedReader)
      bufferedReader = (BufferedReader)reader;
    else
      bufferedReader = new BufferedReader(reader);

    String string;
    while((string = bufferedReader.readLine()) != null) {
      string = string.trim();
      if(string.startsWith("#")) continue;
      vocab_.put(string, (long)0);
    }
  }

  public void setDoAddUnkPrefix(boolean doAddUnkPrefix) {
    doAddUnkPrefix_ = doAddUnkPrefix;
  }

  /**
   * Sets the minimum number of consecutive oov words within a sequence
   * from which on the line, the sequence is part of, is rejected. If not
   * used, a dummy value of -1 can be specified.
   * @param minOovSeqN
   */
  public void setMinOovSeqN(int minOovSeqN) {
    minOovSeqN_ = minOovSeqN;
  }


  public void setOovRateThreshold(double oovRateThreshold) {
    oovRateThreshold_ = oovRateThreshold;
  }

  public void setPriorTextFilter(TextFilter priorTextFilter) {
    priorTextFilter_ = priorTextFilter;
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<OovTextFilter name=\"").append(name_).
      append("\" oovRateThreshold=\"").append(oovRateThreshold_).
      append("\">\n");
    return buffer.toString();
  }

  public static class Descriptor extends
      com.jalmevan.xcalibur.xml.Descriptor {

    public Descriptor(String aName, Attributes atr, Node iNode,
        Document document) {
      super(aName, atr, iNode, document);
    }

    /**
     * The vocabulary is loaded only when vocabFile is present, and its reader is closed even if
     * loading fails. doAddUnkPrefix is applied only when non-null, so the flag otherwise stays
     * false.
     */
    public Object buildObject(boolean register) throws IOException {
      OovRateRejectFilter filter;
      String name, vocabFilename;
      Boolean doAddUnkPrefix;
      double oovRateThreshold;
      int minOovSeqN;

      name = getAttribute("name", false);
      filter = new OovRateRejectFilter(name);

      vocabFilename = getAttribute("vocabFile", false);
      doAddUnkPrefix = getBooleanAttribute("doAddUnkPrefix", false);
      oovRateThreshold = getDoubleAttribute("oovRateThreshold", 1.0);
      minOovSeqN = getIntAttribute("minOovSeqN", -1);

      if(vocabFilename != null) {
        Reader reader = new TextReader(vocabFilename);
        try {
          filter.loadVocab(reader);
        } finally {
          reader.close();
        }
      }

      if(doAddUnkPrefix != null)
        filter.setDoAddUnkPrefix(doAddUnkPrefix.booleanValue());
      filter.setOovRateThreshold(oovRateThreshold);
      filter.setMinOovSeqN(minOovSeqN);

      if(register) setObject(filter);
      return filter;
    }

    @Override
    public final Class getType() {
      return OovRateRejectFilter.class;
    }

  }

}
