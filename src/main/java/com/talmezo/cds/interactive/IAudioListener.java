package com.talmezo.cds.interactive;

/**
 * Listener of an IAudioEventSource. Its native adapter (AudioListenerJavaAdapter) declares no
 * event of its own in Java, so the events the bridge sends by name are not known here.
 */
public interface IAudioListener {
}
