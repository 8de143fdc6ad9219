package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.tools.SfgTokenSequence;

/**
 * Tracks an edit operation in its tokenized form. The string representation is only generated on demand.
 * 
 */
public class TokenizedEditOperation extends RefObject
{
    /**
     * The only ways to create one from Java are an existing handle or a saved stream.
     */
    public TokenizedEditOperation(long p)
    {
        super(p);
    }

    public native SfgTokenSequence getSource();

    public native SfgTokenSequence getTarget();

    public native SfgTokenSequence getLeftCtx();

    public native SfgTokenSequence getRightCtx();

    /**
     * True if either the source or target is different from an empty string.
     */
    public native boolean isExplicitRule();

    public native String getSourceAsString();

    public native String getTargetAsString();

    public native String getLeftCtxAsString();

    public native String getRightCtxAsString();

    @Override
    public native String toString();

    public native static long TokenizedEditOperation_(ObjectInputStream stream);

    /**
     * Rebuilds an operation from a stream written by saveObject(ObjectOutputStream).
     */
    public TokenizedEditOperation(ObjectInputStream stream)
    {
        super(TokenizedEditOperation_(stream));
    }

    /**
     * Writes through the stream overload and closes, and loadObject reads the file back into a new
     * object.
     */
    public void saveObject(String fileName)
    {
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(fileName));
        try
        {
            saveObject(oos);
        }
        finally
        {
            oos.close();
        }
    }

    public native void saveObject(ObjectOutputStream stream);

    public static TokenizedEditOperation loadObject(String fileName)
    {
        ObjectInputStream ois = new ObjectInputStream(new FileInputStream(fileName));
        TokenizedEditOperation teo;
        try
        {
            // The constructor consumes the stream, so close only once it returns or throws.
            teo = new TokenizedEditOperation(ois);
        }
        finally
        {
            ois.close();
        }

        return teo;
    }
}
