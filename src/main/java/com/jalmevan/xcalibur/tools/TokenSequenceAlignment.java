/*
 * Wraps a native alignment between a source and a target TokenSequence, held through the long
 * handle given to RefObject; every constructor except the handle one gets that handle from the
 * matching static native TokenSequenceAlignment_ factory. Per source position it holds a begin and
 * an end target position plus an identity flag, and the alignment carries one overall cost, all
 * reached through native accessors. loadObject and saveObject(String) wrap the stream-based native
 * read and write with file streams.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Computes an alignment of two token sequences.
 */
public class TokenSequenceAlignment extends RefObject {
    public TokenSequenceAlignment(long handle_) {
        super(handle_);
    }

    public TokenSequenceAlignment(TokenSequence source) {
        super(TokenSequenceAlignment_(source));
    }

    public TokenSequenceAlignment(TokenSequence source, TokenSequence target) {
        super(TokenSequenceAlignment_(source, target));
    }

    public TokenSequenceAlignment(TokenSequence source, TokenSequence target, int[] begins, int[] ends) {
        super(TokenSequenceAlignment_(source, target, begins, ends));
    }

    public TokenSequenceAlignment(ObjectInputStream in_) {
        super(TokenSequenceAlignment_(in_));
    }
    public static native long TokenSequenceAlignment_(TokenSequence source);

    public static native long TokenSequenceAlignment_(TokenSequence source, TokenSequence target);

    public static native long TokenSequenceAlignment_(TokenSequence source, TokenSequence target, int[] begins, int[] ends);

    public static native long TokenSequenceAlignment_(ObjectInputStream in_);

    /**
     * Builds from a file through the stream constructor; the finally block closes the object
     * stream and disposes both streams even when construction throws, and in that case the
     * exception propagates instead of a result.
     */
    public static TokenSequenceAlignment loadObject(String fileName_) {
        FileInputStream in = new FileInputStream(fileName_);
        ObjectInputStream obin = new ObjectInputStream(in);
        TokenSequenceAlignment obj;
        try {
            obj = new TokenSequenceAlignment(obin);
        } finally {
            obin.close();
            in.dispose();
            obin.dispose();
        }
        return obj;
    }

    public native void append(TokenSequenceAlignment tokenSequenceAlignment_);

    public native TokenSequenceAlignment copy();

    @Override
    public boolean equals(Object obj_) {
        if (!(obj_ instanceof TokenSequenceAlignment)) return false;
        TokenSequenceAlignment other_ = (TokenSequenceAlignment) obj_;

        // The four sequences come from native getters and are disposed in the finally block, so
        // they are released on every exit, including the early false returns.
        TokenSequence thisSrc = getSource();
        TokenSequence thisTgt = getTarget();
        TokenSequence otherSrc = other_.getSource();
        TokenSequence otherTgt = other_.getTarget();

        try {
            // The position loop is bounded by this source's length and runs only after the other
            // source has compared equal to it.
            if (!otherSrc.equals(thisSrc)) return false;
            if (!otherTgt.equals(thisTgt)) return false;

            // Both begin and end must match at every source position; e.g. a 3-token source checks
            // positions 0, 1 and 2. Cost and identity flags take no part in equality.
            for (int srcPos = 0; srcPos < thisSrc.getLength(); srcPos++)
                if (other_.getBegin(srcPos) != getBegin(srcPos) || other_.getEnd(srcPos) != getEnd(srcPos))
                    return false;
        } finally {
            thisSrc.dispose();
            thisTgt.dispose();

            otherSrc.dispose();
            otherTgt.dispose();
        }

        return true;
    }

    /** For a given source token at position pos, returns the first target token position aligned to pos. */
    public native int getBegin(int pos_);

    public native float getCost();

    /** For a given source token at position pos, returns the last target token position aligned to pos. */
    public native int getEnd(int pos_);

    public native TokenSequence getSource();

    public native TokenSequence getTarget();

    public native int getTokenSequenceVersion();

    /** Flag indicating whether the source token at position pos has an identical counterpart in the target. */
    public native boolean isIdentity(int pos_);

    /** Marks the source token at position pos as having an identical counterpart in the target. */
    public native void makeIdentity(int pos_);

    public native void saveObject(ObjectOutputStream out_);

    /**
     * Mirrors loadObject: the streams are closed and disposed in finally even if the native write
     * throws.
     */
    public void saveObject(String fileName_) {
        FileOutputStream out = new FileOutputStream(fileName_);
        ObjectOutputStream obout = new ObjectOutputStream(out);
        try {
            saveObject(obout);
        } finally {
            obout.close();
            out.dispose();
            obout.dispose();
        }
    }

    public native void setBegin(int pos_, int newBegin_);
    public native void setCost(float val_);

    public native void setEnd(int pos_, int newEnd_);
    public native TokenSequenceAlignment subseq(int beginPos_, int endPos_);
}
