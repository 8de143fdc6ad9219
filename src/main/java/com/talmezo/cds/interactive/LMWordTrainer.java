/*
 * Java side of a native n-gram word trainer tied to an IAsyncRecognizer; the constructor forwards
 * the n-gram size and iteration count to a native factory. Data is supplied through setDataSource,
 * setDateRange, addData and commitData, and finalizeCountsStream returns the counts as a
 * MemCountsStream.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.lm.MemCountsStream;

/** Implements the ILMWordTrainer interface. */
public class LMWordTrainer extends ILMWordTrainer {
    public LMWordTrainer(long ptr) {
        super(ptr);
    }

    public LMWordTrainer(IAsyncRecognizer recognizer, int ngramSize, int itrNum) {
        super(LMWordTrainer_(recognizer, ngramSize, itrNum));
    }
    public static native long LMWordTrainer_(IAsyncRecognizer recognizer, int ngramSize, int itrNum);

    @Override
    public native void setDataSource(String source);
    @Override
    public native void setDateRange(long startDate, long endDate);
    @Override
    public native void addData(String date);
    @Override
    public native void commitData();
    public native MemCountsStream finalizeCountsStream(boolean occursAtLeast_2, boolean variableSizeEncoder);
}
