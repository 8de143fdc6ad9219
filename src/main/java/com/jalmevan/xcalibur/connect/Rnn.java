/*
 * Dnn subclass backed by a native handle; layers are added natively. Its XML Descriptor builds an
 * instance only by loading numpy data from a required base name that is resolved to a file path.
 * It then optionally registers the result and builds child nodes against it.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class Rnn extends Dnn {
  public Rnn() {
    super(Rnn_());
  }

  public Rnn(long handle) {
    super(handle);
  }

  static public native long Rnn_();

  /**
   * Static and native; it returns a ready Rnn instead of a handle.
   */
  static public native Rnn loadNumpy(String basename);

  /**
   * Accepts only RnnLayer, not any DnnLayer.
   */
  public native void addLayer(RnnLayer ref);

  @Override
  public native void saveNumpy(String fileName);

  @Override
  public native String toString();

  // Descriptor for xml
  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
    /**
     * A fixed serialization version for this descriptor.
     */
    public static final long serialVersionUID = 1L; // serialization version

    public Descriptor(final String qName, Attributes attributes,
                      Node parent, Document document) {

      super(qName, attributes, parent, document);
    }

    /**
     * The required numpyBaseName attribute is resolved through href2fileName before loading, so it
     * is written the same way as an href.
     */
    @Override
    public Object buildObject(boolean register) throws Throwable {
      // the numpy base name is required
      String baseNameX= getAttribute("numpyBaseName", true);

      String numpyBaseName= href2fileName(baseNameX);

      // load from numpy base name
      Rnn ref= Rnn.loadNumpy(numpyBaseName);

      // register to access it further outside
      if (register)
        setObject(ref);

      // build all children
      buildNodes(ref, register);

      return ref;
    }

    @Override
    public Class<?> getType() {
      // Tells the XML layer which class this descriptor builds.
      return Rnn.class;
    }
  }
}
