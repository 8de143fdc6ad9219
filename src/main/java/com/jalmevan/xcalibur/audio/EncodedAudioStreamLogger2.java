/*
 * Holds an existing native object by its handle and adds no methods of its own.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.itf.RefObject;

public class EncodedAudioStreamLogger2 extends RefObject {
    public EncodedAudioStreamLogger2(long nativeObj) {
        super(nativeObj);
    }
}
