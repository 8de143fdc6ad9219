/*
 * Wraps a native label filter whose gamma returns a double for the label item at an iterator. The
 * XML descriptor creates a filter through the no-argument constructor, registers it if asked and
 * builds its child nodes against it. Subclasses such as LabelFilterAttribBinary wrap other native
 * filters through the handle constructor.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class LabelFilter extends RefObject {

   static public class Descriptor extends
         com.jalmevan.xcalibur.xml.Descriptor {

      public Descriptor(String name, Attributes atts, Node parentNode,
            Document doc) {
         super(name, atts, parentNode, doc);
      }

      @SuppressWarnings("unchecked")
      public Object buildObject(boolean register) throws Throwable {

         LabelFilter labelFilter = new LabelFilter();

         // register object
         if (register)
            setObject(labelFilter);

         // build child nodes
         buildNodes(labelFilter, register);

         return labelFilter;
      }

      /**
       * Left non-final so that subclass descriptors such as LabelFilterAttribBinary.Descriptor can
       * override it.
       */
      @Override
      public Class getType() {
         return LabelFilter.class;
      }

   }

   /**
    * constructor
    */
   public LabelFilter() {
      super(LabelFilter_());
   }

   /**
    * specialized constructor for transferring of responsibility
    * 
    * @param handle
    *           to C++ object
    */
   public LabelFilter(long handle) {
      super(handle);
   }

   public native double gamma(LabelItemIterator itr);

   public native static long LabelFilter_();

}
