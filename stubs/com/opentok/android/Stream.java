// Stand-in for com.opentok.android.Stream (OpenTok video-call SDK, whose engine is not served):
// the audio/video a publisher sends into a session.
package com.opentok.android;

import java.util.Date;
import java.util.UUID;

public class Stream {
    private final String streamId = UUID.randomUUID().toString();
    private final Date creationTime = new Date();
    private final Connection connection;
    final PublisherKit publisher;

    Stream(Connection connection, PublisherKit publisher) {
        this.connection = connection;
        this.publisher = publisher;
    }

    public String getStreamId() {
        return streamId;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public Connection getConnection() {
        return connection;
    }

    public boolean hasVideo() {
        return publisher.publishVideo;
    }
}
