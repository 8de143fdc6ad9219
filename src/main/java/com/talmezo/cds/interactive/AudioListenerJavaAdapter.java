/*
 * Links a JavaEventBridge to a native audio listener; the bridge goes to the native factory when
 * the object is built, and triggerAll fires the native side.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.JavaEventBridge;

public class AudioListenerJavaAdapter extends RefObject
{
    public AudioListenerJavaAdapter (long peer)
    {
        super (peer);
    }
    
    public AudioListenerJavaAdapter(JavaEventBridge eventBridge)
    {
        super (AudioListenerJavaAdapter_(eventBridge));
    }
    
    public static native long AudioListenerJavaAdapter_(JavaEventBridge eventBridge);
    
    public native void triggerAll();

}
