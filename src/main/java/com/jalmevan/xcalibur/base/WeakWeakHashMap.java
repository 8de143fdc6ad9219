/*
 * Map in which both sides are held weakly. Keys go into a WeakHashMap, and each value is wrapped
 * in a WeakReference before being stored, so a value can be reclaimed even while its key stays
 * reachable. get, put and remove unwrap the stored reference. containsKey, size, isEmpty and clear
 * go straight to the inner map.
 */
package com.jalmevan.xcalibur.base;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class WeakWeakHashMap extends AbstractMap implements Map {

  public WeakHashMap hashMap_;

  public WeakWeakHashMap() {
    hashMap_ = new WeakHashMap();
  }

  public WeakWeakHashMap(int initialCapacity) {
    hashMap_ = new WeakHashMap(initialCapacity);
  }

  public WeakWeakHashMap(int initialCapacity,
                         float loadFactor) {
    hashMap_ = new WeakHashMap(initialCapacity, loadFactor);
  }

  @Override
  public void clear () {
    hashMap_.clear();
  }

  @Override
  public boolean containsKey (Object key) {
    return hashMap_.containsKey(key);
  }

  @Override
  public Set entrySet () {
    return null;
  }

  @Override
  public Object get (Object key) {
    // A null result means either that there is no entry or that the entry's value has already been
    // collected; containsKey can still return true in the second case.
    WeakReference value = (WeakReference)hashMap_.get(key);
    return value != null ? value.get() : null;
  }

  @Override
  public boolean isEmpty () {
    return hashMap_.isEmpty();
  }

  @Override
  public Object put (Object key,
                     Object value) {
    // The old value is unwrapped before it is returned, so the result is null if it had already
    // been collected, even though the key was present.
    WeakReference result = (WeakReference)hashMap_.put(key, new WeakReference(value));
    return result != null ? result.get() : null;
  }

  @Override
  public Object remove (Object key) {
    WeakReference result = (WeakReference)hashMap_.remove(key);
    return result != null ? result.get() : null;
  }

  @Override
  public int size () {
    return hashMap_.size();
  }
}
