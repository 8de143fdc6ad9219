package com.jalmevan.xcalibur.base;

/** Tokenizer class to parse streams
 * @see StringTokenizer
 */
public class StreamTokenizer
        extends Tokenizer
{

  /** recreates a tokenizer from a reference
   * @param p reference of the current tokenizer
   */
  public StreamTokenizer(long p)
  {
    // Adopts an existing native tokenizer handle without building a new one.
    super(p);
  }

  /** constructs a stream tokenizer from a reader
   * @param p reader on the text to analyse
   */
  public StreamTokenizer(IReader p)
  {
    // Uses the default syntax table. Pass a SyntaxTable to the other constructor to change word,
    // number or quote characters.
    super(StreamTokenizer_(p));
  }

  /** constructs a stream tokenizer from a reader with specified syntax table
   * @param p reader on the text to analyse
   * @param q syntax table defining words, numbers and special characters
   */
  public StreamTokenizer(IReader p,
          SyntaxTable q)
  {
    // q decides how characters of p are classified while tokens are read.
    super(StreamTokenizer_(p, q));
  }

  /**
   * Static so it can run inside super(...), before the object exists.
   */
  public static native long StreamTokenizer_(IReader p);

  /**
   * Same factory, with the syntax table given.
   */
  public static native long StreamTokenizer_(IReader p,
          SyntaxTable q);
}
