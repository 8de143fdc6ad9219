// Stand-in for com.opentok.android.PublisherKit (OpenTok video-call SDK, whose engine is not
// served): sends this party's stream into the session it is published to. No camera or microphone
// is opened; a view stands in for the video.
package com.opentok.android;

import android.view.View;

public class PublisherKit {
    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }

    final String name;
    final BaseVideoRenderer renderer;
    PublisherListener publisherListener;
    boolean publishAudio = true;
    boolean publishVideo = true;
    Session session;
    Stream stream;

    PublisherKit(View view, String name) {
        this.renderer = new BaseVideoRenderer(view);
        this.name = name;
    }

    public void setPublisherListener(PublisherListener listener) {
        publisherListener = listener;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    /** Subscribers to this stream hear of it, as the other side sees the video stop or start. */
    public void setPublishVideo(boolean publishVideo) {
        boolean changed = this.publishVideo != publishVideo;
        this.publishVideo = publishVideo;
        if (changed && session != null && stream != null) {
            session.videoChanged(stream, publishVideo);
        }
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

    public Session getSession() {
        return session;
    }
}
