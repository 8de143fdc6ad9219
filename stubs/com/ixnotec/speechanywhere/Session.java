// Stand-in for com.ixnotec.speechanywhere.Session (a cloud speech service's SDK, not served): the
// shared speech session. Opening it stands for logging in to the service; a VuiController hears
// speech only while it is open, and the session's listeners hear when recording starts and stops.
package com.ixnotec.speechanywhere;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static Session sharedSession;

    private final List<SessionEventListener> listeners = new ArrayList<>();
    private String userId;
    private boolean open;

    public static Session getSharedSession() {
        if (sharedSession == null) {
            sharedSession = new Session();
        }
        return sharedSession;
    }

    public void open(String userId, String organizationToken, String partnerGuid, String applicationName) {
        this.userId = userId;
        open = true;
    }

    public void close() {
        open = false;
        userId = null;
    }

    boolean isOpen() {
        return open;
    }

    public void addSessionEventListener(SessionEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSessionEventListener(SessionEventListener listener) {
        listeners.remove(listener);
    }

    void recording(boolean started) {
        for (SessionEventListener listener : new ArrayList<>(listeners)) {
            if (started) {
                listener.onRecordingStarted();
            } else {
                listener.onRecordingStopped();
            }
        }
    }
}
