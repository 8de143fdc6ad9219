/*
 * View contract for a video call screen built on OpenTok. Whoever drives the call hands it the
 * publisher and subscriber views and reports lifecycle, reconnection, timeout, status and error
 * changes through these callbacks. The same callbacks also carry microphone, camera and
 * control-visibility actions.
 */
package app.soltevan;

import com.opentok.android.Publisher;
import com.opentok.android.Subscriber;

public interface SolteVanCallView {
    void addPublisherView(Publisher mPublisher);

    void addSubscriberView(Subscriber mSubscriber);

    void onCallStarted();

    void onCallEnded();

    void showErrorMessage(String errorMessage);

    void showVideoView();

    void hideVideoView();

    void showStatusMessage(String statusMessage);

    void toggleMicrophone();

    void switchCamera();

    void endCall();

    void mutePublisher();

    void showCallControls();

    void hideCallControls();

    void onReconnecting();

    void onReconnected();

    void onTimeout();

    void onVideoDisableWarningLifted();
}
