package com.jalmevan.xcalibur.inducer;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.NodeList;
import com.jalmevan.xcalibur.xml.Text;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Instance map over an AttribMap: each instance is a combination of attribute values.
 */
public
class InstMap
 extends AbstractInstMap
{
 public
 InstMap(long ptr) { super(ptr); }

 public
 InstMap(ObjectInputStream strm) { super(strm); }

 /**
  * Reads the map from a file written by saveObject.
  */
 public static
 InstMap loadObject(String filename) {
  ObjectInputStream strm =
   new ObjectInputStream(new FileInputStream(filename));

  try {
   return new InstMap(strm);
  } finally {
   strm.close();
  }
 }

 public native
 AttribMap getAttribMap();

 public native
 Inst getAt(int inst);

 /**
  * The instances at the given indices, in the same order.
  */
 public
 Inst[] getAt(int[] instA) {
  Inst[] insts = new Inst[instA.length];

  for(int i = 0; i < instA.length; i++)
   insts[i] = getAt(instA[i]);

  return insts;
 }

 public native
 int getIndex(Inst inst);

 /**
  * The indices of the given instances, in the same order.
  */
 public
 int[] getIndices(Inst[] insts) {
  int[] instA = new int[insts.length];

  for(int i = 0; i < insts.length; i++)
   instA[i] = getIndex(insts[i]);

  return instA;
 }

 /**
  * Adds the instance to the map and returns its index.
  */
 public native
 int put(Inst inst);

 /**
  * Index of the instance described by desc extended by the member instance name.
  */
 public native
 int concatenateDesc(String desc, String name);

 /**
  * Instance names separated by white space, in order; an unknown name throws
  * NoSuchElementException.
  */
 public
 int[] parse(String text) {
  StringTokenizer strtok = new StringTokenizer(text, " \n\t");

  int[] instA = new int[strtok.countTokens()];

  for(int i = 0; strtok.hasMoreTokens(); i++) {
   String name = strtok.nextToken();

   instA[i] = getIndex(name);

   if(isNull(instA[i]))
    throw new NoSuchElementException(name);
  }

  return instA;
 }

 /**
  * Parses the text children of an element, as parse(String) does.
  */
 public
 int[] parse(NodeList nodes) {
  StringBuffer text = new StringBuffer();

  for(int ni = 0; ni < nodes.getLength(); ni++) {
   Node node = nodes.item(ni);

   if(node instanceof Text)
    text.append(((Text)node).getText()).append(' ');
  }

  return parse(text.toString());
 }

 public static
 class Descriptor
  extends com.jalmevan.xcalibur.xml.Descriptor
 {
  public
  Descriptor(String name,
             Attributes attributes,
             Node parentNode,
             Document document) {
   super(name, attributes, parentNode, document);
  }

  /**
   * Loads the map from the required href.
   */
  public
  Object buildObject(boolean register)
   throws Throwable {
   String href = getAttribute("href", true);

   Log.getInfo().writeln("<InstMap href=\"" + href + "\"/>");

   InstMap map = InstMap.loadObject(href2fileName(href));

   if(register)
    setObject(map);

   buildNodes(map, register);

   return map;
  }

  @Override
  public
  Class getType() { return InstMap.class; }
 }
}
