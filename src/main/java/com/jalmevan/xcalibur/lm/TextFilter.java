package com.jalmevan.xcalibur.lm;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * A step of the language-model training text clean-up.
 */
public interface TextFilter
{
  /** The filtered line, or null where the line is dropped. */
  String filter(String str);

  /** Filters each line of the reader onto the writer. */
  void filter(Reader reader, Writer writer) throws IOException;
}
