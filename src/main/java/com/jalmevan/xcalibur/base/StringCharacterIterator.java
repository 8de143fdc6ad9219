package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/** A Java-like character iterator to allow some iterator-like navigation
 */
public class StringCharacterIterator
        extends RefObject
{
  /** Dummy constructor
   * @param p handler of the wrapped StringCharacterIterator
   */
  public StringCharacterIterator(long p)
  {
    // Adopts an existing native iterator handle as it is.
    super(p);
  }

  /** Creation of a character iterator on a weak string
   * @param p the weak string to iterate at
   */
  public StringCharacterIterator(String p)
  {
    // Iterates over the whole string p.
    super(StringCharacterIterator_(p));
  }

  /** Creation of an iterator on the character sequence given..
   * @param p the string from the first character to parse
   * @param l string length to parse. Should be lower or equal to p.length
   */
  public StringCharacterIterator(String p,
          int l)
  {
    // Only the first l characters of p are iterated. l should not exceed p.length().
    super(StringCharacterIterator_(p, l));
  }

  /** Creates an iterator on the character sequence given.
   * @param p the string from the first character to parse
   * @param o offset of the first character to parse
   * @param l string length to parse. Should be lower or equal to p.length
   * @param oo initial iterator position
   */
  public StringCharacterIterator(String p,
          int o,
          int l,
          int oo)
  {
    // o is the first character iterated, l the number of characters from there, and oo the
    // position current() starts on.
    super(StringCharacterIterator_(p, o, l, oo));
  }

  /**
   * The native factories are static so they can be called inside super(...), before the object
   * exists.
   */
  public native static long StringCharacterIterator_(String p);

  /**
   * Length-limited variant, matching the two-argument constructor.
   */
  public native static long StringCharacterIterator_(String p,
          int l);

  /**
   * Arguments are passed in the same order as the four-argument constructor: offset, length, then
   * initial position.
   */
  public native static long StringCharacterIterator_(String p,
          int o,
          int l,
          int oo);

  /** Gets the special end iterator value
   * @return the end iterator special value
   */
  public native char DONE();

  /** Parses the character iterator to the current iterator position
   * @return current iterator character (or 'DONE')
   */
  public native char current();

  /** Makes the iterator to point on the first valid character
   * @return the first valid character (or DONE if no valid character)
   */
  public native char first();

  /** Get the first valid character index from the iterator document
   * @return first valid character index
   */
  public native int getBeginIndex();

  /** Get one past the last valid character index from the iterator document
   * @return valid character index after last index (can be used as current = 'DONE')
   */
  public native int getEndIndex();

  /** Get the current iterator index
   * @return current iterator index
   */
  public native int getIndex();

  /** Makes the iterator to point on the last valid character
   * @return the last valid character
   */
  public native char last();

  /** Parses the character iterator to the next valid iterator position
   * @return the next iterator value (or DONE if no more valid characters)
   */
  public native char next();

  /** Move the iterator to the preceding valid character
   * @return the preceding iterator value (of DONE if no more preceding)
   */
  public native char previous();

  /** sets the iterator index to the specified param
   * @param p index of the character to point on
   * @return the character at the new index
   */
  public native char setIndex(int p);
}
