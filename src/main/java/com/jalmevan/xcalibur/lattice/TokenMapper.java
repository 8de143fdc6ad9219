/*
 * Native map from an int token key to an array of int tokens, tied to a Vocab, with add, remove,
 * lookup and a listing of mapped tokens. A static step sets a Hypo's confidences from a CnfNet
 * using an old and a new mapper. A mapper can be read from an object stream and written with
 * saveObject, and the nested Descriptor loads one from the file an XML href names.
 */
package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class TokenMapper extends RefObject {
 public static native long TokenMapper_(Vocab vocab);
 public TokenMapper(Vocab vocab) { super(TokenMapper_(vocab)); }
 public static native long TokenMapper_(ObjectInputStream objIS);
 public TokenMapper(ObjectInputStream objIS) { super(TokenMapper_(objIS)); }
 public native void setVocab(Vocab vocab);
 public native Vocab getVocab();
 public native void addMapping(int key, int[] values);
 public native void removeMapping(int key);
 public native boolean hasMapping(int key);
 public native int[] getMappedTokens();
 public native int[] getMapping(int key);
 public static native void setHypoConfidences(CnfNet cnfNet, Hypo hypo, TokenMapper oldTokens, TokenMapper newTokens);
 public native void saveObject(ObjectOutputStream objOS);
 public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
  public Descriptor(String name, Attributes attributes, Node parent, Document doc) {
   super(name, attributes, parent, doc);
  }
  public Object buildObject(Vocab vocab, boolean register) throws Exception {
   TokenMapper tokenMapper = null;
   // The vocab check runs before any file is opened. The stream-built mapper gets its Vocab
   // through setVocab because the stream constructor takes none.
   if (vocab == null) { throw new Exception("missing param 'vocab'"); }
   String href = this.getAttribute("href", true);
   // Unlike the costs descriptor, no buildNodes call follows, so child elements do not take part
   // in building the mapper.
   tokenMapper = new TokenMapper(new ObjectInputStream(new FileInputStream(href2fileName(href))));
   tokenMapper.setVocab(vocab);
   if (register) { this.setObject(tokenMapper); }
   return tokenMapper;
  }
  public Class getType() { return TokenMapper.class; }
 }
};
