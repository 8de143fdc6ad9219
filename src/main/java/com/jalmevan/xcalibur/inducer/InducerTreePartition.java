package com.jalmevan.xcalibur.inducer;

/**
 * Tree item that splits on the value of one attribute at a context offset; values map to the
 * names of the following items, next is taken for unmapped values.
 */
public
class InducerTreePartition
 extends InducerTreeItem
{
 public
 InducerTreePartition(long ptr) { super(ptr); }

 public
 InducerTreePartition(String name,
                      String attrib,
                      short offset,
                      String next,
                      int value,
                      InducerTree tree) {
  super(InducerTreePartition_(name, attrib, offset, next, value, tree));
 }

 public native
 static
 long InducerTreePartition_(String name,
                            String attrib,
                            short offset,
                            String next,
                            int value,
                            InducerTree tree);

 /**
  * Sends the attribute value named value to the item named item.
  */
 public native
 void map(String value, String item, InducerTree tree);

 public native
 int getNext();

 public native
 void setNext(int next);

 public native
 int getAttrib();

 /**
  * Index of the item that the context leads to from here.
  */
 public native
 int advance(Context ctxt, AbstractInstMap map);
}
