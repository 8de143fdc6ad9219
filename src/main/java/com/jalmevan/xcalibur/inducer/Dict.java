package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

/**
 * Native pronunciation dictionary: each word of the vocabulary with its instance sequences.
 */
public
class Dict
 extends RefObject
{
 public
 Dict(long ptr) { super(ptr); }

 public native
 Vocab getVocab();

 public native
 AbstractInstMap getInstMap();

 /**
  * Iterator at the first entry.
  */
 public native
 DictIterator begin();

 /**
  * Iterator at the first entry of the word; isNull when the word has none.
  */
 public native
 DictIterator find(String word);
}
