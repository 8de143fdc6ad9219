/*
 * Java handle to a natively stored recognition segment result: the tokens, labels, field, parse,
 * confidence and ids all live in the native object, and every method is a native call. An instance
 * comes from one of three routes: wrapping an existing handle, building one from the full set of
 * recognition outputs through the first SegmentResult_, or reading one from an ObjectInputStream
 * through the second SegmentResult_.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.hmm.LabelIterator;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.recognition.PartialResultTokenSequence;
import com.jalmevan.xcalibur.util.Properties;
import com.talmezo.cds.cdslib.CodeVersion;
import com.talmezo.grammar.IRuleParse;
import com.talmezo.recognition.IConfidenceGraphIterator;
import com.talmezo.recognition.ResultToken;

public class SegmentResult extends RefObject
{
    public SegmentResult(long p)
    {
        super(p);
    }

    public SegmentResult(AbstractField field, ResultToken[] tokens, LabelIterator label, int audioId, int resultId, boolean corrected,
            int confId, int audioLength, IRuleParse parse, IRuleParse initParse, float confidence, String tokenCorr, LabelIterator correctedLabel,
            IConfidenceGraphIterator confidenceGraph)
    {
        super(SegmentResult_(field, tokens, label, audioId, resultId, corrected, confId, audioLength, parse, initParse, confidence, tokenCorr, correctedLabel,
                confidenceGraph));
    }

    public native static long SegmentResult_(AbstractField field, ResultToken[] tokens, LabelIterator label, int audioId, int resultId, boolean corrected,
            int confId, int audioLength, IRuleParse parse, IRuleParse initParse, float confidence, String tokenCorr, LabelIterator correctedLabel,
            IConfidenceGraphIterator confidenceGraph);

    public native ResultToken[] getResultTokens();

    public native LabelIterator getLabel();

    public native LabelIterator getCorrectedLabel();

    public native AbstractField getField();

    public native int getConfigurationId();

    public native int getResultId();

    public native void setResultId(int id);

    public native IRuleParse getParse();

    public native IConfidenceGraphIterator getConfidenceGraph();

    public native float getConfidence();

    public native PartialResultTokenSequence getPartialResultTokenSequence();

    /**
     * SessionLogAudioIterator subtracts the session log's first audio id from this value to get
     * the stream index. It throws if that index falls outside the session audio's stream count.
     */
    public native int getAudioId();

    public native void setAudioId(int value);

    public native void setStartTime(long p);

    public native long getStartTime();

    /**
     * SessionLogAudioIterator adds the padding to this value and scales the sum by frameRate/1000,
     * so there it is treated as milliseconds of audio.
     */
    public native int getResultAudioLength();

    public native String getTokenCorrection();

    public native Properties getInitialFeatureProperties();

    public native void setCorrectedLabel(LabelIterator result);

    /**
     * Its output is what the ObjectInputStream constructor below reads back.
     */
    public native void saveObject(ObjectOutputStream stream, CodeVersion codeVersion);

    public native static long SegmentResult_(ObjectInputStream stream);

    public SegmentResult(ObjectInputStream stream)
    {
        super(SegmentResult_(stream));
    }
}
