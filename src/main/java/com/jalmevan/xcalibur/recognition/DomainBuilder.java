/*
 * Wraps a native builder bound to one IDictionary at construction. Text is added as single strings
 * or arrays, and a scratch space and per-context maps with a mixing weight can be set. Counts
 * streams or n-gram counts come from a grammar set at a chosen order. The createDomainProfile
 * overloads either return a new IUserProfile or take an existing one, always with a mixing weight
 * and sometimes with a grammar set or order. All work happens in native calls on the handle.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.lm.FloatCountsStream;
import com.jalmevan.xcalibur.tools.NgramCounts;
import com.talmezo.grammar.IGrammarSet;
import com.talmezo.recognition.IDictionary;
import com.talmezo.recognition.IUserProfile;

public class DomainBuilder extends com.jalmevan.xcalibur.itf.RefObject
{
    public DomainBuilder(long handle)
    {
        super(handle);
    }

    public static native long DomainBuilder_(IDictionary dict);
    public DomainBuilder(IDictionary dict)
    {
        super(DomainBuilder_(dict));
    }


    public native void setScratchSpace(String scratchSpace);


    public native void setMap(String context, String base, float mixWeight);


    public native FloatCountsStream createCountsStream(IGrammarSet grammarSet, int order);


    public native NgramCounts createNgramCounts(IGrammarSet grammarSet, int order);


    public native void addText(String text);

    public native void addText(String[] text);


    public native void reset();


    /**
     * Supplies order 3 and passes fileName as the first argument of the three-argument native
     * overload, for example createDomainProfile(f, 0.5f) becomes createDomainProfile(f, 0.5f, 3).
     */
    public IUserProfile createDomainProfile(String fileName, float mixWeight)
    {
        return createDomainProfile(fileName, mixWeight, 3);
    }


    public native IUserProfile createDomainProfile(String speakerNam, float mixWeight, int order);


    public native IUserProfile createDomainProfile(String speakerName, IGrammarSet grammars, float mixWeight);


    public native void createDomainProfile(IUserProfile userProfile, float mixWeight);


    public native void createDomainProfile(IUserProfile userProfile, IGrammarSet grammars,
                                           float mixWeight);
}
