/*
 * Static factory for voice activity detectors, either built natively from an event size or loaded
 * from an object stream. The file overload opens the named file, wraps it in an object stream and
 * delegates to the stream version.
 */
package com.talmezo.audio;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

public final class VoiceActivityDetectorTelFactory extends RefObject
{
	public static native IVoiceActivityDetector construct(int eventSize);
	public static native IVoiceActivityDetector loadObject(ObjectInputStream in);
	
	public static IVoiceActivityDetector loadObject(String filename)
    {
        // Opening happens before the try, so if opening fails, nothing is closed.
        FileInputStream fis = new FileInputStream(filename);
        ObjectInputStream ois = new ObjectInputStream(fis);
        try {
            return loadObject(ois);
        } finally {
            ois.close();
        }
    }
	
	public VoiceActivityDetectorTelFactory(long ptr)
    {
        super(ptr);
    }
}
