/*
 * Java handle for a native named property with a scope, a visibility flag, a format and content,
 * the type EditableAudioStream.getProperties returns. It can be created empty, from a name, scope
 * and visibility flag, or around an existing native handle. Every accessor is native. Content is
 * set as a String but can be read either as bytes or as a string.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.itf.RefObject;

public class EmbeddedProperty extends RefObject {
    public static native long EmbeddedProperty_();

    public static native long EmbeddedProperty_(String name, short scope, boolean visible);

    public EmbeddedProperty(long nativeObj) {
        super(nativeObj);
    }

    public EmbeddedProperty() {
        super(EmbeddedProperty_());
    }

    public EmbeddedProperty(String name, short scope, boolean visible) {
        super(EmbeddedProperty_(name, scope, visible));
    }

    public native byte[] getContent();

    public native int getEffectiveStreamTime();

    public native String getName();

    public native short getPropertyFormat();

    public native long getSampleX();

    public native short getScope();

    public native int getStreamX();

    public native String getStringContent();

    public native boolean isVisible();

    public native void setContent(String content);

    public native void setEffectiveStreamTime(int i);

    public native void setName(String name);

    public native void setPropertyFormat(short i);
}
