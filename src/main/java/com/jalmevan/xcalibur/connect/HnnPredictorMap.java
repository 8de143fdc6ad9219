/*
 * Wraps a native collection of HnnPredictor objects that can be looked up by name or index, grown
 * with put and emptied with removeAllElements. The file helpers open an object stream, call the
 * native load or save, and close the stream in a finally block. The Descriptor builds a map either
 * by loading the file that an href attribute names or as an empty map, and then builds its child
 * elements. For each child, buildDescriptor puts the object it yields into the map when that
 * object is an HnnPredictor.
 */
package com.jalmevan.xcalibur.connect;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class HnnPredictorMap extends RefObject
{
  public HnnPredictorMap()
  {
    super(HnnPredictorMap_());
  }

  public HnnPredictorMap(long hThis)
  {
    super(hThis);
  }

  public static native long HnnPredictorMap_();

  /**
   * Starts from a new empty map and fills it with load, whereas load(String) reads into this
   * existing map.
   */
  public static HnnPredictorMap loadObject(String fileName)
  {
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));

    HnnPredictorMap map = new HnnPredictorMap();

    try
    {
      map.load(in);
    }
    finally
    {
      in.close();
    }

    return map;
  }

  public native HnnPredictor get(String name);
  
  public native HnnPredictor getAt(int index);
  
  public native int getIndex(String name);
  
  public native int getSize();
  
  public native void load(ObjectInputStream in);

  public void load(String fileName)
  {
    ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));

    try
    {
      load(in);
    }
    finally
    {
      in.close();
    }
  }

  /**
   * Returns an int from native code for each predictor added.
   */
  public native int put(HnnPredictor predictor);

  public native void removeAllElements();
  
  public native void save(ObjectOutputStream out);

  public void save(String fileName)
  {
    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName));

    try
    {
      save(out);
    }
    finally
    {
      out.close();
    }
  }
  
  /**
   * Has the same effect as save(String): both open the file, call save(out) and close the stream.
   */
  public void saveObject(String fileName)
  {
    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName));

    try
    {
      save(out);
    }
    finally
    {
      out.close();
    }
  }

  public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
  {
    public Descriptor(String name,
                      Attributes attributes,
                      Node parent,
                      Document document)
    {
      super(name, attributes, parent, document);
    }

    /**
     * Called once per child descriptor. It fetches the child's object, passing register on, and
     * stores it only when it is a non-null HnnPredictor; any other object is returned without
     * being stored. clientObject is cast to HnnPredictorMap only when a predictor is found.
     */
    @Override
    public Object buildDescriptor(com.jalmevan.xcalibur.xml.Descriptor clientDescriptor, Object clientObject, boolean register)
      throws Throwable
    {
      Object object = clientDescriptor.getObject(register);

      if (object != null)
      {
        if (object instanceof HnnPredictor)
        {
          ((HnnPredictorMap)clientObject).put((HnnPredictor)object);
        }
      }

      // With register set the child is detached; otherwise it is kept so it can be built again.
      if (register) removeChild(clientDescriptor);
      
      return object;
    }

    /**
     * With an href, it logs the element and loads the map from the resolved file name; without one
     * it starts with an empty map. For example, an element with no href and no children yields an
     * empty map.
     */
    public Object buildObject(boolean register) throws Throwable
    {
      String href = getAttribute("href");

      HnnPredictorMap map;
    
      if (href != null)
      {
        Log.getInfo().writeln("<HnnPredictorMap href=\"" + href + "\"/>");

        map = HnnPredictorMap.loadObject(href2fileName(href));
      }
      else
      {
        map = new HnnPredictorMap();
      }

      // Registered only when register is set, before children are built.
      if (register) setObject(map);

      // Passes false, not register, to buildNodes, unlike the other descriptors in this package.
      buildNodes(map, false);

      return map;
    }

    public final Class getType()
    {
      return HnnPredictorMap.class;
    }
  }
}
