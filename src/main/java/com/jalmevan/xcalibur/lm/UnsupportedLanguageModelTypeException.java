package com.jalmevan.xcalibur.lm;

/**
 * Thrown where a language model of another type than the supported ones is given.
 */
public class UnsupportedLanguageModelTypeException extends RuntimeException
{
  public UnsupportedLanguageModelTypeException(String message)
  {
    super(message);
  }
}
