package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Detector with a no-argument native constructor; nothing about it is configured from attributes.
 */
public class EndpointDetectorNever extends EndpointDetector {
  public EndpointDetectorNever() { super(EndpointDetectorNever_()); }
  public EndpointDetectorNever(long handle) { super(handle); }
  
  
  
  // Class member functions

  public static native long EndpointDetectorNever_();

  static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    public static final long serialVersionUID = 1L;

    public Descriptor(String name, Attributes attrs, Node node, Document doc) {
      super(name, attrs, node, doc);
    }

    /**
     * Reads no attributes; child nodes are still built against the leaf, which is registered first
     * only when register is set.
     */
    public Object buildObject(boolean register) throws Throwable {
      System.out.println(this.toString());

      EndpointDetectorNever leaf = new EndpointDetectorNever();

      if (register) {
        setObject(leaf);
      }

      buildNodes(leaf, register);
      return leaf;
    }

    @Override
    public Class<?> getType() {
      return EndpointDetectorNever.class;
    }
  }
}
