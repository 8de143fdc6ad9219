/*
 * Wraps a native handle as an IPlayer, adding no members.
 */
package com.talmezo.cds.capture;

import com.talmezo.audio.IPlayer;

public class StreamPlayer extends IPlayer {

    public StreamPlayer(long handle) {
        super(handle);
    }
}
