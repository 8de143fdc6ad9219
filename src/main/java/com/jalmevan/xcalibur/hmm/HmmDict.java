package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.itf.RefObject;

public class HmmDict extends RefObject {

   /**
    * default constructor
    */
   public HmmDict(HmmMap map, Dict dict) {
      // Same default capacity, 2500, that loadObject uses.
      super(HmmDict_(map, dict, 2500));
   }

   /**
    * constructor
    * 
    * @param maxSize
    *           capacity of the dictionary
    */
   public HmmDict(HmmMap map, Dict dict, int maxSize) {
      super(HmmDict_(map, dict, maxSize));
   }

   /**
    * This overloads equals rather than overriding equals(Object). Collections and other generic
    * code will not call it.
    */
   public native boolean equals(HmmDict p);

   /**
    * specialized constructor for transferring of responsibility
    * 
    * @param handle
    *           to C++ object
    */
   public HmmDict(long handle) {
      super(handle);
   }

   /**
    * loads hmm dict from file
    * 
    * @param fileName
    *           name of the file to read the hmm dict from
    * @return hmm dict read from file
    */
   public static HmmDict loadObject(String fileName, HmmMap map, Dict dict) {

      // create input stream
      ObjectInputStream is = new ObjectInputStream(new FileInputStream(
            fileName));

      // create object
      HmmDict hmmDict = new HmmDict(map, dict, 2500);

      // load object contents
      try {
         hmmDict.loadShallow(is);
      } finally {
         // close hmm dict input stream
         is.close();
      }

      // Map and dict come from the caller, not the file. The file holds only what saveShallow
      // wrote, and capacity is fixed at 2500 whatever it contains.
      return hmmDict;
   }

   /**
    * saves the hmm dict to file
    * 
    * @param fileName
    *           name of the file to save the hmm dict in
    */
   public void saveObject(String fileName) {

      // create output stream
      ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(
            fileName));

      // save hmm dict to file
      try {
         saveShallow(os);
      } finally {
         // close hmm dict output stream
         os.close();
      }
   }

   public native void putAll();

   public native void saveShallow(ObjectOutputStream os);

   /**
    * Private, so reading happens only through loadObject, which pairs with saveShallow in
    * saveObject.
    */
   private native void loadShallow(ObjectInputStream is);

   public native static long HmmDict_(HmmMap map, Dict dict, int maxSize);

   public native HmmMap getHmmMap();

   public native Dict getDict();

   public final native int getSize();

}
