package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/** Tokenizer resources
 */
public abstract class Tokenizer
        extends RefObject
{

  /** genuine constructor
   * @param p reference
   */
  public Tokenizer(long p)
  {
    // Subclasses pass a handle from their own native factory. The token types returned by
    // nextToken() are compared against the getTT... ids.
    super(p);
  }

  /** return the EOF id
   * @return id for end of file
   */
  public native static int getTTEOF();

  /** return the EOL id
   * @return id for end of line
   */
  public native static int getTTEOL();

  /** return the number id
   * @return number id
   */
  public native static int getTTNUMBER();

  /** return the word id
   * @return word id
   */
  public native static int getTTWORD();

  /** whether end of line means anything
   *
   * @param p true if end of lines are returned as tokens
   */
  public native void eolIsSignificant(boolean p);

  /** If the current token is a number, this field contains the value of that number.
   * @return the token as a number
   */
  public native double getNval();

  /** If the current token is a word token, this field contains a string giving the characters of the token.
   * @return the string value
   */
  public native String getSval();

  /** Get the syntax table
   * @return the syntax table
   */
  public native SyntaxTable getSyntaxTable();

  /** token detected type
   * @return the type
   */
  public native int getTtype();

  /** Advances parsin on the next word
   * @return the word type
   */
  public native int nextLexeme();

  /** Advances parsin on the next token
   * @return the token type
   */
  public native int nextToken();
}
