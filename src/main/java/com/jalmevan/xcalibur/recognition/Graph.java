/*
 * Java handle for a recognition graph whose data and work live in native methods. Each constructor
 * gives the IGraph superclass a native address: either one passed in directly, or one returned by
 * a static native factory from a dictionary and an optional grammar FSM. The nested Descriptor
 * builds a graph from an XML element by reading the file named in its href attribute into a graph
 * built from the dictionary.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.fsm.FsmGraph;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.recognition.IDictionary;
import com.talmezo.recognition.IGraph;

public class Graph extends IGraph {

  /**
   * Wraps an existing native address; no native factory is called.
   */
  public Graph(long addr){
    super(addr);
  }

  /**
   * construct the recognition graph from the dictionary
   */
  public Graph(IDictionary dictionary){
    // The static factory runs before the superclass constructor, because its result is the
    // argument to super.
    super(Graph_(dictionary));
  }

  /**
   * construct the recognition graph from the dictionary and the grammar FSM
   */
  public Graph(IDictionary dictionary, FsmGraph fsm){
    super(Graph_(dictionary, fsm));
  }

  public static native long Graph_(IDictionary dictionary);

  public static native long Graph_(IDictionary dictionary, FsmGraph fsm);

  public native FsmGraph getFsm();
  public native DictionaryBase getDictionary();

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public Descriptor(String name, Attributes attributes, Node node, Document document) {
      super(name, attributes, node, document);
    }

    public Object buildObject(IDictionary dictionary, boolean register) throws Throwable {
      String href;
      // A missing href attribute throws before any native graph is created.
      if ((href = getAttribute("href")) == null)
    	  throw new Exception("expected Graph@href");
      Log.getInfo().writeln("<Graph href=\"" + href + "\"/>");
      IGraph graph = new Graph(dictionary);
      // The graph is created before the file is opened, and the stream is closed in the finally
      // block, so a failed load does not leave the file open.
      ObjectInputStream ois = new ObjectInputStream(new FileInputStream(href2fileName(href)));
      try {
        graph.load(ois);
      } finally {
        ois.close();
      }
      // The graph is registered with the descriptor only when register is set. Child nodes are
      // built either way.
      if (register)
        setObject(graph);
      buildNodes(graph, register);
      return graph;
    }

    public Class getType() {return Graph.class;}
  }

  
  
  
}
