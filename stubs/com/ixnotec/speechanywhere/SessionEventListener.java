// Stand-in for com.ixnotec.speechanywhere.SessionEventListener (a cloud speech service's SDK, not
// served): what a screen hears of the speech session's recording.
package com.ixnotec.speechanywhere;

public interface SessionEventListener {
    void onRecordingStarted();

    void onRecordingStopped();
}
