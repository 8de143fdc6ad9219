package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.recognition.ResultFilter;

/**
 * RelevantTokenFilter.
 * Used to extract one relevant token from token sequence.
 */
@Deprecated
public class RelevantTokenFilter extends ResultFilter {

    /**
     * The native factory creates an empty filter. Tokens are added later through addRelevantToken.
     */
    public native static long RelevantTokenFilter_();

    public RelevantTokenFilter() {
        super(RelevantTokenFilter_());
    }

    public RelevantTokenFilter(long objectHandle) {
        super(objectHandle);
    }

    public native void addRelevantToken(String token);

}
