// Stand-in for com.opentok.android.Session (OpenTok video-call SDK, whose engine is not served).
// The cloud service is played inside the process: sessions built with the same session id meet
// each other once connected, so connections, streams, subscriptions and signals pass between the
// two parties of a call. A token stands for the connection data the service would attach to it.
// Every callback arrives on the main thread, after the call that caused it, as from the service.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {
    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface ConnectionListener {
        void onConnectionCreated(Session session, Connection connection);

        void onConnectionDestroyed(Session session, Connection connection);
    }

    /** How the other party of a call (the patient's app) hears the signals this side sends. */
    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public static class Builder {
        private final Context context;
        private final String sessionId;

        /**
         * The API key is dropped in this stub, unlike OpenTok, which needs it to reach the
         * service; only the session id decides which parties meet.
         */
        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(context, sessionId);
        }
    }

    /** The connected sessions of each session id. */
    private static final Map<String, List<Session>> rooms = new HashMap<>();

    private final Context context;
    private final String sessionId;
    private SessionListener sessionListener;
    private ConnectionListener connectionListener;
    private SignalListener signalListener;
    private Connection connection;
    private boolean connected;
    private final List<PublisherKit> published = new ArrayList<>();
    private final List<SubscriberKit> subscribed = new ArrayList<>();

    Session(Context context, String sessionId) {
        this.context = context;
        this.sessionId = sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        signalListener = listener;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** This party's own connection; it stays readable after disconnect. */
    public Connection getConnection() {
        return connection;
    }

    public void connect(final String token) {
        post(() -> {
            if (connected) {
                return;
            }
            // Any non-empty token connects in this stub; OpenTok checks the token with the service
            // and fails the connect when it is invalid.
            if (token == null || token.isEmpty()) {
                if (sessionListener != null) {
                    sessionListener.onError(this, new OpentokError(OpentokError.ErrorCode.ConnectionFailed, "No token to connect with."));
                }
                return;
            }
            connection = new Connection(token);
            connected = true;
            List<Session> others = room();
            room(sessionId).add(this);
            if (sessionListener != null) {
                sessionListener.onConnected(this);
            }
            for (Session other : others) {
                if (connectionListener != null) {
                    connectionListener.onConnectionCreated(this, other.connection);
                }
                if (other.connectionListener != null) {
                    other.connectionListener.onConnectionCreated(other, connection);
                }
            }
            for (Session other : others) {
                for (PublisherKit publisher : new ArrayList<>(other.published)) {
                    if (sessionListener != null) {
                        sessionListener.onStreamReceived(this, publisher.stream);
                    }
                }
            }
        });
    }

    public void disconnect() {
        post(() -> {
            if (!connected) {
                return;
            }
            for (PublisherKit publisher : new ArrayList<>(published)) {
                dropStream(publisher);
            }
            subscribed.clear();
            connected = false;
            room(sessionId).remove(this);
            for (Session other : room()) {
                if (other.connectionListener != null) {
                    other.connectionListener.onConnectionDestroyed(other, connection);
                }
                if (connectionListener != null) {
                    connectionListener.onConnectionDestroyed(this, other.connection);
                }
            }
            if (sessionListener != null) {
                sessionListener.onDisconnected(this);
            }
        });
    }

    public void publish(final PublisherKit publisher) {
        post(() -> {
            if (!connected) {
                if (publisher.publisherListener != null) {
                    publisher.publisherListener.onError(publisher, new OpentokError(OpentokError.ErrorCode.NotConnected, "The session is not connected."));
                }
                return;
            }
            if (publisher.stream != null) {
                return;
            }
            publisher.session = this;
            publisher.stream = new Stream(connection, publisher);
            published.add(publisher);
            if (publisher.publisherListener != null) {
                publisher.publisherListener.onStreamCreated(publisher, publisher.stream);
            }
            for (Session other : room()) {
                if (other.sessionListener != null) {
                    other.sessionListener.onStreamReceived(other, publisher.stream);
                }
            }
        });
    }

    public void unpublish(final PublisherKit publisher) {
        post(() -> {
            if (published.contains(publisher)) {
                dropStream(publisher);
            }
        });
    }

    public void subscribe(final SubscriberKit subscriber) {
        post(() -> {
            OpentokError error = null;
            if (!connected) {
                error = new OpentokError(OpentokError.ErrorCode.NotConnected, "The session is not connected.");
            } else if (!isLive(subscriber.stream)) {
                error = new OpentokError(OpentokError.ErrorCode.StreamNotFound, "The stream is no longer published.");
            }
            if (error != null) {
                if (subscriber.subscriberListener != null) {
                    subscriber.subscriberListener.onError(subscriber, error);
                }
                return;
            }
            subscribed.add(subscriber);
            if (subscriber.subscriberListener != null) {
                subscriber.subscriberListener.onConnected(subscriber);
            }
            // Fired right after onConnected in this stub, since no frames flow; OpenTok fires it
            // when the first video frame arrives.
            if (subscriber.subscribeToVideo && subscriber.stream.hasVideo() && subscriber.videoListener != null) {
                subscriber.videoListener.onVideoDataReceived(subscriber);
            }
        });
    }

    public void unsubscribe(final SubscriberKit subscriber) {
        post(() -> subscribed.remove(subscriber));
    }

    /** To every party of the session, this one included. */
    public void sendSignal(final String type, final String data) {
        post(() -> {
            if (connected) {
                for (Session party : new ArrayList<>(room(sessionId))) {
                    party.signal(type, data, connection);
                }
            }
        });
    }

    /** To the party of the given connection only. */
    public void sendSignal(final String type, final String data, final Connection to) {
        post(() -> {
            if (connected) {
                for (Session party : new ArrayList<>(room(sessionId))) {
                    if (party.connection == to) {
                        party.signal(type, data, connection);
                    }
                }
            }
        });
    }

    void videoChanged(final Stream stream, final boolean enabled) {
        post(() -> {
            for (Session party : new ArrayList<>(room(sessionId))) {
                for (SubscriberKit subscriber : new ArrayList<>(party.subscribed)) {
                    if (subscriber.stream == stream && subscriber.videoListener != null) {
                        if (enabled) {
                            subscriber.videoListener.onVideoEnabled(subscriber, "publishVideo");
                        } else {
                            subscriber.videoListener.onVideoDisabled(subscriber, "publishVideo");
                        }
                    }
                }
            }
        });
    }

    private void signal(String type, String data, Connection from) {
        if (signalListener != null) {
            signalListener.onSignalReceived(this, type, data, from);
        }
    }

    private void dropStream(PublisherKit publisher) {
        Stream stream = publisher.stream;
        published.remove(publisher);
        publisher.stream = null;
        for (Session other : room()) {
            other.subscribed.removeIf(subscriber -> subscriber.stream == stream);
            if (other.sessionListener != null) {
                other.sessionListener.onStreamDropped(other, stream);
            }
        }
        if (publisher.publisherListener != null) {
            publisher.publisherListener.onStreamDestroyed(publisher, stream);
        }
    }

    private boolean isLive(Stream stream) {
        for (Session party : new ArrayList<>(room(sessionId))) {
            if (party.published.contains(stream.publisher) && stream.publisher.stream == stream) {
                return true;
            }
        }
        return false;
    }

    /** The other connected parties of this session id. */
    private List<Session> room() {
        List<Session> others = new ArrayList<>(room(sessionId));
        others.remove(this);
        return others;
    }

    private static List<Session> room(String sessionId) {
        synchronized (rooms) {
            List<Session> room = rooms.get(sessionId);
            if (room == null) {
                room = new ArrayList<>();
                rooms.put(sessionId, room);
            }
            return room;
        }
    }

    private static void post(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }
}
