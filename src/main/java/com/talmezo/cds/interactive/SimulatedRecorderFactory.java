package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * SimulatedRecorderFactory class is used for easily creating SimulatedRecorder objects.
 *
 */
public final class SimulatedRecorderFactory extends RefObject
{
    /**
     * constructSimulatedRecorder is static, so no factory instance is needed to get a recorder.
     */
    public SimulatedRecorderFactory(long p)
    {
        super(p);
    }

    /**
     * Create a simulated recorder object.
     * 
     * @return reference to interface created.
     */
    public native static ISimulatedRecorder constructSimulatedRecorder();
}
