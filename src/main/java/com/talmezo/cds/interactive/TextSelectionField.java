/*
 * Grammar field whose command grammar is set and read as a string through native calls, with
 * setText and getText kept as deprecated forms. The no-argument constructor allocates the native
 * field through TextSelectionField_.
 */
package com.talmezo.cds.interactive;

public class TextSelectionField extends AbstractGrammarField
{
    public TextSelectionField(long p)
    {
        super(p);
    }

    public native static long TextSelectionField_();

    public TextSelectionField()
    {
        super(TextSelectionField_());
    }

    /**
     * @deprecated use setCommandGrammar()
     */

    public native void setText(String p);

    /**
     * @deprecated use getCommandGrammar()
     */

    public native String getText();

    @Override
    public native String toString();

    /**
     * @param text
     *            grammar to be recognized
     */
    public native void setCommandGrammar(String text);

    public native String getCommandGrammar();

}
