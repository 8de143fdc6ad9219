/*
 * Wraps a native iterator over a CnfNet confidence graph. The constructor hands the graph, the
 * dictionary extension, a start position, a graph weight, a word-bounds mapping and two token
 * mappers to the static native factory and keeps the handle. getCnfNet reads the graph back from
 * the native side. Unlike its neighbours it has no XML descriptor, so it is built only directly
 * from code.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.inducer.DictExt;
import com.jalmevan.xcalibur.lattice.CnfNet;
import com.jalmevan.xcalibur.lattice.TokenMapper;
import com.jalmevan.xcalibur.util.InterpolatedArray;
import com.talmezo.recognition.IConfidenceGraphIterator;

public class ConfidenceGraphIterator extends IConfidenceGraphIterator
{
    public ConfidenceGraphIterator(long handle)
    {
        super(handle);
    }

    public static native long ConfidenceGraphIterator_(CnfNet cgraph, DictExt dictExt, int start, float grphWeight,
                                                       InterpolatedArray wrdBoundsMapping, TokenMapper mapper,
                                                       TokenMapper cntxSentenceBoundMapper);

    public ConfidenceGraphIterator(CnfNet cgraph, DictExt dictExt, int start, float grphWeight,
                                   InterpolatedArray wrdBoundsMapping, TokenMapper mapper,
                                   TokenMapper cntxSentenceBoundMapper)
    {
        super(ConfidenceGraphIterator_(cgraph, dictExt, start, grphWeight, wrdBoundsMapping,
                                        mapper, cntxSentenceBoundMapper));
    }


    public native CnfNet getCnfNet();
}
