/*
 * A cipher key that exposes its key bytes and IV as byte arrays. It is built either from an
 * explicit name, algorithm, key and iv, or read from an ObjectInputStream, and each path calls its
 * matching overload of the native SymmetricCipherKey_.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.base.ObjectInputStream;

public class SymmetricCipherKey extends CipherKey {

  public SymmetricCipherKey(long ptr) {
    super(ptr);
  }

  public SymmetricCipherKey(String name, String algorithm, byte[] key, byte[] iv) {
    super(SymmetricCipherKey_(name, algorithm, key, iv));
  }
  
  public SymmetricCipherKey(ObjectInputStream in) {
    super(SymmetricCipherKey_(in));
  }
  
  public native static long SymmetricCipherKey_(String name, String algorithm, byte[] key, byte[] iv);
  public native static long SymmetricCipherKey_(ObjectInputStream in);

  public native byte[] getKey();

  public native byte[] getIv();
}
