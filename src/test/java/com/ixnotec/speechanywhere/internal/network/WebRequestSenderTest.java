/*
 * Runs WebRequestSender against an HTTP server on a free local port, with a SessionCallback whose
 * onRequestCompleted only queues the JSON it receives. Each test builds a request object and
 * dispatches it. Where a reply is expected, the test polls the queue while idling the main looper.
 * The /open context answers 200 with a body and a sid cookie. The /fail context answers 403 with
 * an XML error detail, whose Id is expected to become the reply's status text.
 */
package com.ixnotec.speechanywhere.internal.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A web page's speech request is relayed over HTTP and its reply reaches the session callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebRequestSenderTest {
    private HttpServer server;
    /**
     * A blocking queue lets the test thread wait, with a timeout, for replies added from whichever
     * thread runs the callback.
     */
    private final BlockingQueue<String> completed = new LinkedBlockingQueue<>();
    private WebRequestSender sender;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when
        // request URLs are built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/open", exchange -> {
            byte[] body = "<Session>ok</Session>".getBytes(StandardCharsets.UTF_8);
            // This is the cookie the sender is expected to keep, read back later through
            // WebRequestSender.getCookie.
            exchange.getResponseHeaders().add("Set-Cookie", "sid=42");
            // Giving the length up front makes HttpServer send a fixed Content-Length instead of a
            // chunked body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/fail", exchange -> {
            byte[] body = "<ClientErrorDetail><Id>SESSION_EXPIRED</Id></ClientErrorDetail>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The callback is built with null, and only onRequestCompleted is overridden, to capture
        // each reply's JSON.
        sender = new WebRequestSender(RuntimeEnvironment.getApplication(), new SessionCallback(null) {
            @Override
            public void onRequestCompleted(String json) {
                completed.add(json);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private JSONObject request(String path, String method, String callbackName) throws Exception {
        JSONObject request = new JSONObject();
        request.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + path);
        request.put("requestMethod", method);
        request.put("isXml", true);
        request.put("body", "<Open/>");
        request.put("async", true);
        request.put("log", false);
        // requestId 7 is the value the reply is expected to echo back.
        request.put("requestId", 7);
        request.put("callId", 3);
        request.put("requestCallbackName", callbackName);
        return request;
    }

    /** Replies to errors come through the main thread, as Volley delivers them. */
    private String awaitReply() throws InterruptedException {
        // Up to 100 rounds of idling plus a 100 ms poll, so a missing reply returns null after
        // about ten seconds instead of hanging the test.
        for (int i = 0; i < 100; i++) {
            // Idling comes before each poll so replies delivered on the main thread get to run.
            shadowOf(Looper.getMainLooper()).idle();
            String json = completed.poll(100, TimeUnit.MILLISECONDS);
            if (json != null) {
                return json;
            }
        }
        return null;
    }

    @Test
    public void openSessionReplyCarriesTheBodyAndKeepsTheCookie() throws Exception {
        sender.dispatchRequest(request("/open", "post", "NUSAICtrl_onOpenSessionCompleted"));

        String json = awaitReply();
        assertNotNull("no reply reached the callback", json);
        JSONObject reply = new JSONObject(json);
        assertEquals("requestCompleted", reply.getString("method"));
        assertEquals(200, reply.getInt("status"));
        assertEquals("OK", reply.getString("statusText"));
        assertEquals("<Session>ok</Session>", reply.getString("responseText"));
        assertEquals(7, reply.getInt("requestId"));
        // startsWith allows cookie attributes to follow sid=42 in the stored value.
        assertTrue(WebRequestSender.getCookie(sender).startsWith("sid=42"));
    }

    @Test
    public void serverErrorReportsTheErrorIdOfItsReply() throws Exception {
        sender.dispatchRequest(request("/fail", "get", "NUSAICtrl_onGetEventsCompleted"));

        String json = awaitReply();
        assertNotNull("no reply reached the callback", json);
        JSONObject reply = new JSONObject(json);
        assertEquals(403, reply.getInt("status"));
        // The status text is taken from the Id in the error body, not from the HTTP reason phrase.
        assertEquals("SESSION_EXPIRED", reply.getString("statusText"));
        // A reply without Set-Cookie leaves the stored cookie as an empty string, not null.
        assertEquals("", WebRequestSender.getCookie(sender));
    }

    @Test
    public void lastEventIdIsKeptApartFromTheRequestId() throws Exception {
        JSONObject request = request("/open", "post", "NUSAICtrl_onGetEventsCompleted");
        request.put("lastEventId", 5);
        sender.dispatchRequest(request);

        // Checked right after dispatch, without waiting for a reply: lastEventId 5 must land in
        // the callback's request state, separate from requestId 7.
        assertEquals(5, sender.callback.requestState.getEventId());
    }
}
