// Stand-in for com.opentok.android.Connection (OpenTok video-call SDK, whose engine is not served):
// one party's connection to a session, with the data its token carries.
package com.opentok.android;

import java.util.Date;
import java.util.UUID;

public class Connection {
    private final String connectionId = UUID.randomUUID().toString();
    private final String data;
    private final Date creationTime = new Date();

    Connection(String data) {
        this.data = data;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getData() {
        return data;
    }

    public Date getCreationTime() {
        return creationTime;
    }
}
