package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Defines what a string tokenizer will deal with
 * @see Tokenizer
 */
public class SyntaxTable
        extends RefObject
{

  /**
   * Create a default syntax table
   */
  public SyntaxTable()
  {
    // Builds the native default table. Use the setter methods to adjust it before handing it to a
    // tokenizer.
    super(SyntaxTable_());
  }

  /**
   * Create a SyntaxTable object from handler
   * @param p table handler
   */
  public SyntaxTable(long p)
  {
    // Adopts an existing native table handle, for example the one returned by
    // Tokenizer.getSyntaxTable().
    super(p);
  }

  /**
   * Static so it can run inside super(...), before the object exists.
   */
  public static native long SyntaxTable_();

  /**
   * Set the closing bracket constraint
   * @param p char defines as closing bracket
   */
  public native void closeBracketChar(char p);

  /**
   * Declare a character as a comment mark
   * @param p char defines as comment char
   */
  public native void commentChar(char p);

  /**
   * Define lexical analysis mode
   */
  public native void defaultSyntax();

  /**
   * Get userClass for lexical analysis mode
   */
  public native int getUserClass();

  /**
   * Check the constraint for a given character
   * @param p the character to check
   * @return true if the character has the desired property
   */
  public native boolean isCloseBracketChar(char p);

  /**
   * Check the constraint for a given character
   * @param p the character to check
   * @return true if the character has the desired property
   */
  public native boolean isCommentChar(char p);

  /**
   * Check the constraint for a given character
   * @param p the character to check
   * @return true if the character has the desired property
   */
  public native boolean isOpenBracketChar(char p);

  /**
   * Check the constraint for a given character
   * @param p the character to check
   * @return true if the character has the desired property
   */
  public native boolean isOrdinaryChar(char p);

  /**
   * Check the constraint for a given character
   * @param p the character to check
   * @return true if the character has the desired property
   */
  public native boolean isQuoteChar(char p);

  /**
   * Check the constraint for a given character
   * @param p the class id of the dictionary
   * @param q the character to check
   * @return true if the character has the desired property
   */
  public native boolean isUserClass(int p,
          char q);

  /**
   * Check the constraint for a given string
   * @param p the class id of the dictionary
   * @param q the string to check
   * @return true if the string has the desired property
   */
  public native boolean isUserClass(int p,
          String q);

  /**
   * Check the constraint for a given character
   * @param p the character to check
   * @return true if the character has the desired property
   */
  public native boolean isWhitespaceChar(char p);

  /**
   * Set the opening bracket constraint
   * @param p char defines as opening bracket
   */
  public native void openBracketChar(char p);

  /**
   * Set ordinary character constraint
   * @param p char defines as ordinary
   */
  public native void ordinaryChar(char p);

  /**
   * Define lexical analysis mode
   */
  public native void plainSyntax();

  /**
   * Set the quote constraint
   * @param p char defines as quote mark
   */
  public native void quoteChar(char p);

  /**
   * Define lexical analysis mode
   */
  public native void resetSyntax();

  /**
   * Define lexical analysis mode
   */
  public native void tclListSyntax();

  /** Set word constraint
   * @param p char defines as word character
   */
  public native void tokenChar(char p);

  /**
   * Create an internal dictionary
   * @param p dictionary class Id.
   * @param q character to store in dictionary
   */
  public native void userClass(int p,
          char q);

  /**
   * Create an internal dictionary
   * @param p dictionary class Id.
   * @param qq first char to store in dictionary
   * @param qqq last char to store in dictionary
   */
  public native void userClass(int p,
          char qq,
          char qqq);

  /** Set whitespace constraint
   * @param p char defines as whitespace char
   */
  public native void whitespaceChar(char p);
};
