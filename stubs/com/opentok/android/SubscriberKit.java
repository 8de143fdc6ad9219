// Stand-in for com.opentok.android.SubscriberKit (OpenTok video-call SDK, whose engine is not
// served): receives another party's stream; a view stands in for its video.
package com.opentok.android;

import android.view.View;

public class SubscriberKit {
    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onError(SubscriberKit subscriber, OpentokError error);
    }

    public interface VideoListener {
        void onVideoDataReceived(SubscriberKit subscriber);

        void onVideoDisabled(SubscriberKit subscriber, String reason);

        void onVideoEnabled(SubscriberKit subscriber, String reason);

        void onVideoDisableWarning(SubscriberKit subscriber);

        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    final Stream stream;
    final BaseVideoRenderer renderer;
    SubscriberListener subscriberListener;
    VideoListener videoListener;
    boolean subscribeToAudio = true;
    boolean subscribeToVideo = true;

    SubscriberKit(View view, Stream stream) {
        this.renderer = new BaseVideoRenderer(view);
        this.stream = stream;
    }

    public void setSubscriberListener(SubscriberListener listener) {
        subscriberListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /**
     * Only stored in this stub; OpenTok stops playing the stream's audio.
     */
    public void setSubscribeToAudio(boolean subscribeToAudio) {
        this.subscribeToAudio = subscribeToAudio;
    }

    /**
     * Read only when subscribing here; OpenTok also applies later changes.
     */
    public void setSubscribeToVideo(boolean subscribeToVideo) {
        this.subscribeToVideo = subscribeToVideo;
    }

    public View getView() {
        return renderer.getView();
    }

    public BaseVideoRenderer getRenderer() {
        return renderer;
    }

    public Stream getStream() {
        return stream;
    }
}
