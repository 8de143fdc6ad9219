/*
 * Specifies which recognizer to create by name, region, variant, engine and engine major and minor
 * version. The values are held in a native object made by RecognizerDesc_.
 */
package com.talmezo.cds.interactive;

/** The RecognizerDesc provides data descriptors used to specify what recognizer to create.

A wrapper for C++ RecognizerDesc.
*/
public class RecognizerDesc extends IRecognizerDescriptor {
  public RecognizerDesc(long ptr) {
    super(ptr);
  }

    public RecognizerDesc(String name,
                          String region,
                          String variant,
                          String engine,
                          int engineVersion,
                          int engineMinorVersion) {
        super(RecognizerDesc_(name, region, variant, engine, engineVersion, engineMinorVersion));
    }

    /**
     * Static native factory; it takes the arguments in the constructor's order, and the superclass
     * adopts the pointer it returns.
     */
    public static native long RecognizerDesc_(String name,
                                              String region,
                                              String variant,
                                              String engine,
                                              int engineVersion,
                                              int engineMinorVersion);

}
