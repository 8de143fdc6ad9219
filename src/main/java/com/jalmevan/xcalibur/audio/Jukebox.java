/*
 * Native player that plays ISampleStreams as PlayerRequests; cancelling, volume, state and
 * blocking waits are all native calls. Java listeners reach the native side through
 * PlayerListenerJavaAdapter objects. Each listener gets one adapter, kept in a table so that
 * removal can find, stop and unregister it.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.audio.ISampleStream;

import java.util.Hashtable;

public class Jukebox extends RefObject {
    public static native long Jukebox_();

    private native void addPlayerListener(PlayerListenerJavaAdapter playerListenerJavaAdapter);

    private native void removePlayerListener(PlayerListenerJavaAdapter playerListenerJavaAdapter);

    public Jukebox(long nativeObj) {
        super(nativeObj);
    }

    public Jukebox() {
        super(Jukebox_());
    }

    /**
     * Maps each registered listener to its adapter. Because it is a Hashtable, a null listener
     * throws NullPointerException.
     */
    public final Hashtable playerListener2JavaAdapter_ = new Hashtable();

    public void addPlayerListener(PlayerListener playerListener) {
        // A listener already present is ignored, so registering it twice creates no second adapter
        // or thread.
        if (!this.playerListener2JavaAdapter_.containsKey(playerListener)) {
            PlayerListenerJavaAdapter playerListenerJavaAdapter = new PlayerListenerJavaAdapter(playerListener);
            this.playerListener2JavaAdapter_.put(playerListener, playerListenerJavaAdapter);
            addPlayerListener(playerListenerJavaAdapter);
        }
    }

    public native void cancel();

    public native void cancel(PlayerRequest playerRequest);

    public native void cancelAll();

    public native boolean getState();

    public native double getVolume();

    public synchronized native PlayerRequest play(ISampleStream iSampleStream);

    public void removePlayerListener(PlayerListener playerListener) {
        if (this.playerListener2JavaAdapter_.containsKey(playerListener)) {
            PlayerListenerJavaAdapter playerListenerJavaAdapter = (PlayerListenerJavaAdapter) this.playerListener2JavaAdapter_.get(playerListener);
            this.playerListener2JavaAdapter_.remove(playerListener);
            // destroy blocks until the adapter's thread has drained its queue and exited; only
            // then is the native side told to drop the adapter.
            playerListenerJavaAdapter.destroy();
            removePlayerListener(playerListenerJavaAdapter);
        }
    }

    public native void setVolume(double volume);

    public native void waitUntilFinished();

    public native void waitUntilFinished(PlayerRequest playerRequest);
}
