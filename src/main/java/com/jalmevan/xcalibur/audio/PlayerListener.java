package com.jalmevan.xcalibur.audio;

/**
 * Receives the events of a Jukebox's requests. PlayerListenerJavaAdapter calls these by name,
 * each with the request the event is about.
 */
public interface PlayerListener
{
    void requestStarted(PlayerRequest request);

    void requestFinished(PlayerRequest request);

    void requestCancelled(PlayerRequest request);
}
