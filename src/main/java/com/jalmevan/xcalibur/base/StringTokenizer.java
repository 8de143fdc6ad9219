package com.jalmevan.xcalibur.base;

/** Tokenizer class to parse strings
 * @see StreamTokenizer
 */
public class StringTokenizer
        extends Tokenizer
{

  /** recreates a tokenizer from a reference
   * @param p reference of the current tokenizer
   */
  public StringTokenizer(long p)
  {
    // Adopts an existing native tokenizer handle.
    super(p);
  }

  /** constructs a string tokenizer from a string character iterator, default syntax table
   * @param p string iterator on the string text to analyse
   */
  public StringTokenizer(StringCharacterIterator p)
  {
    // Uses the default syntax table and reads through the iterator p.
    super(StringTokenizer_(p));
  }

  /** constructs a string tokenizer from a string character iterator with specified syntax table
   * @param p string iterator on the string text to analyse
   * @param q syntax table defining words, numbers and special characters
   */
  public StringTokenizer(StringCharacterIterator p,
          SyntaxTable q)
  {
    // The iterator p supplies the characters, and q classifies them.
    super(StringTokenizer_(p, q));
  }

  /** constructs a string tokenizer from a string, default syntax table
   * @param p String description text to analyse
   */
  public StringTokenizer(String p)
  {
    // Uses the default syntax table over the whole string p. changeString() can later replace the
    // text.
    super(StringTokenizer_(p));
  }

  /** constructs a string tokenizer from a string with specified syntax table
   * @param p String description text to analyse
   * @param q syntax table defining words, numbers and special characters
   */
  public StringTokenizer(String p,
          SyntaxTable q)
  {
    // Same as the one-argument form, with q as the syntax table.
    super(StringTokenizer_(p, q));
  }

  /**
   * The native factories below match the four constructors one to one. They are static so they can
   * run inside super(...).
   */
  public static native long StringTokenizer_(StringCharacterIterator p);

  public static native long StringTokenizer_(StringCharacterIterator p,
          SyntaxTable q);

  public static native long StringTokenizer_(String p);

  public static native long StringTokenizer_(String p,
          SyntaxTable q);

  /** Change the tokenizer string to parse
   * @param p new String
   */
  public native void changeString(String p);
}
