package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.recognition.ResultFilter;

/**
 * Filter for token sequence segments.
 */
public class ResultFilterSegments extends ResultFilter {

    public ResultFilterSegments(long objectHandle) {
        super(objectHandle);
    }

    /**
     * @param resultFilter The ResultFilter object.
     */
    public static native long ResultFilterSegments_(ResultFilter resultFilter);

    /**
     * @param resultFilter The ResultFilter object.
     */
    public ResultFilterSegments(ResultFilter resultFilter) {
        super(ResultFilterSegments_(resultFilter));
    }

    /**
     * @param segmenter The TokenSequenceSegmenter object.
     * @param resultFilter The ResultFilter object.
     */
    public static native long ResultFilterSegments_(TokenSequenceSegmenter segmenter,
            ResultFilter resultFilter);

    /**
     * @param segmenter The TokenSequenceSegmenter object.
     * @param resultFilter The ResultFilter object.
     */
    public ResultFilterSegments(TokenSequenceSegmenter segmenter,
                                 ResultFilter resultFilter) {
        // Builds the filter with both parts supplied up front.
        super(ResultFilterSegments_(segmenter, resultFilter));
    }

    public native TokenSequenceSegmenter getSegmenter();

    public native ResultFilter getResultFilter();

    /**
     * The segmenter and the result filter can each be replaced after construction through these
     * setters.
     */
    public native void setSegmenter(TokenSequenceSegmenter segmenter);

    public native void setResultFilter(ResultFilter resultFilter);

}
