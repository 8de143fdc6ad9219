package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.cdslib.CodeVersion;

/** This class carries the result of querying the EngineRegistry using the recognizer description.
    It carries the corresponding Dictation Engine and the preferences for the region.
@ingroup Cds
 */

public class RegistryQueryResult extends RefObject {
    /**
     * Adopts an existing native result handle.
     */
    public RegistryQueryResult(long ptr) {
      super(ptr);
    }

    /**
     * Creates an empty native result.
     */
    public RegistryQueryResult() {
        super(RegistryQueryResult_());
    }

    /**
     * Builds the result by reading it from an object stream; the reading is done natively.
     */
    public RegistryQueryResult(ObjectInputStream ois) {
        super(RegistryQueryResult_(ois));
    }
    /**
     * Factories for the no-argument and stream constructors.
     */
    public static native long RegistryQueryResult_();
    public static native long RegistryQueryResult_(ObjectInputStream ois);


    /** The dictation engine matching the recognizer description (and it's configuration).
            @ingroup Cds
*/
public native DictationEngineInfo getDictationEngine();
    
    
    /** The dictation engine matching the recognizer description (and it's configuration).
            @ingroup Cds
*/
public native void setDictationEngine(DictationEngineInfo value);
    
    
    /** The preferred region among those requested.
            @ingroup Cds
*/
public native String getRegion();
    
    
    /** The preferred region among those requested.
            @ingroup Cds
*/
public native void setRegion(String value);
    
    /** Returns whether one of the scores, like 'latency', exists for the dictation engine.
            @ingroup Cds
*/
public native boolean hasScore(String key);
    
    
    /** Get one of the scores, like 'latency', for the dictation engine.
            @ingroup Cds
*/
public native float getScore(String key);
    
    
    /** Set one of the scores, like 'latency', for the dictation engine.
            @ingroup Cds
*/
public native void setScore(String key, float value);
    
    /** Returns a list of existing score keys.
            @ingroup Cds
*/
public native String[] getScoreKeys();
    
    /** Writes this object to a stream.
            @ingroup Cds
*/
public native void write(ObjectOutputStream oos, CodeVersion codeVersion);
    /**
     * Takes the same arguments as write.
     */
    public native void writeObject(ObjectOutputStream oos, CodeVersion codeVersion);

}
