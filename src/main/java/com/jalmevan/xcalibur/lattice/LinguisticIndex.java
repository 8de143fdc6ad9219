/*
 * Native index of frame-stamped nodes and word arcs with costs, which LinguisticSearch matches or
 * searches against. It can be made from a file name with flags, from a Vocab, from a CnfNet or
 * from a serialized stream. The Java side only adds loadObject and saveObject, which open and
 * close the object streams.
 */
package com.jalmevan.xcalibur.lattice;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

public class LinguisticIndex extends RefObject {
 public static native long LinguisticIndex_(String fileName, Vocab vocab, int flags);
 public LinguisticIndex(String fileName, Vocab vocab, int flags) { super(LinguisticIndex_(fileName, vocab, flags)); }
 public static native long LinguisticIndex_(Vocab vocab);
 public LinguisticIndex(Vocab vocab) { super(LinguisticIndex_(vocab)); }
 public static native long LinguisticIndex_(CnfNet net);
 public LinguisticIndex(CnfNet net) { super(LinguisticIndex_(net)); }
 public static native long LinguisticIndex_(ObjectInputStream objIS, Vocab vocab);
 public LinguisticIndex(ObjectInputStream objIS, Vocab vocab) { super(LinguisticIndex_(objIS, vocab)); }
 public native void addArc(int fromFrame, String word, float cost);
 public native int addNode(int frame);
 public native void appendIndex(LinguisticIndex source, int frame);
 public native Vocab getVocab();
 public native int getNodeN();
 /**
  * Opens the file as an object stream, reads the index from it and closes the stream in the
  * finally block even when reading throws, so the exception reaches the caller with the stream
  * closed.
  */
 public static LinguisticIndex loadObject(String fileName, Vocab vocab) {
  ObjectInputStream objIS = new ObjectInputStream(new FileInputStream(fileName));
  LinguisticIndex linguisticIndex;
  try {
   linguisticIndex = new LinguisticIndex(objIS, vocab);
  } finally {
   objIS.close();
  }
  return linguisticIndex;
 }
 public native void saveObject(ObjectOutputStream objOS);
 /**
  * Mirror of loadObject for writing: the stream is closed whether or not the native write fails.
  */
 public void saveObject(String fileName) {
  ObjectOutputStream objData = new ObjectOutputStream(new FileOutputStream(fileName));
  try {
   this.saveObject(objData);
  } finally {
   objData.close();
  }
 }
 public LinguisticIndex(long id) { super(id); }
};
