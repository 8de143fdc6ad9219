package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.base.IReader;
import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A natively held collection of hypotheses. Each one is addressed by utterance key, channel and
 * time span, and the set can be read from and written to CTM text.
 */
public class HypoSet extends RefObject
{
    /**
     * Default constructor.
     */
    public HypoSet()
    {
        super( HypoSet_() );
    }

    public HypoSet( long cObj )
    {
        super( cObj );
    }

    public static native long HypoSet_( );

    /**
     * Reads hypotheses in CTM format from reader into this set.
     */
    public native void readCtm( IReader reader );

    /**
     * Writes the set in CTM format, the same format that readCtm reads.
     */
    public native void writeCtm( IWriter writer );

    /**
     * Gets the hypothesis for given key as string.
     *
     * @param utteranceKey the utterance key
     * @param channel the channel
     * @param hypoFrom the from time
     * @param hypoTo the to time
     * @return String hypothesis
     */
    public native String getHypoAsString( 
            String utteranceKey, int channel, float hypoFrom, float hypoTo );

    /**
     * Gets the hypothesis for given key as Finite State Machine.
     *
     * @param utteranceKey the utterance key
     * @param channel the channel
     * @param hypoFrom the from time
     * @param hypoTo the to time
     * @return the FSM hypothesis
     */
    public native Fsm getHypoAsFsm( 
            String utteranceKey, int channel, float hypoFrom, float hypoTo );

    /**
     * Store the given hypothesis.
     *
     * @param utteranceKey the utterance key
     * @param channel the channel
     * @param hypoFrom the from time
     * @param hypoTo the to time
     * @param hypothesisText the hypothesis text, as a single flat string
     * @param confidenceScore the confidence score
     */
    public native void put(
            String utteranceKey, int channel, float hypoFrom, float hypoTo, 
            String hypothesisText, float confidenceScore );

    /**
     * Store the hypotheses of the given set.
     *
     * @param hypoSet the hypothesis set
     */
    public native void put( HypoSet hypoSet );

    public native String toString();
}
