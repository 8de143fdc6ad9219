/*
 * Runs RequestExecutor against a JDK HttpServer bound to a free loopback port. The server records
 * each request's form body and uid header. It answers according to the end of the path: a JSON
 * object, an XML fragment, an invalid-token JSON failure, or plain text. The send helper builds a
 * POST HTTPRequestWrapper with fixed params and a uid header, so each call checks both what was
 * sent and how the answer was parsed for the requested ResponseType. Setup sets AppState's
 * first-time-session-out flag to true. The timeout test relies on that flag: the first
 * invalid-token answer throws and a later one does not.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.core.AppState;

import com.cynelix.emobile.pojo.authentication.EndpointResponse;
import com.cynelix.emobile.pojo.labs.LabProperty;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.SessionTimeoutException;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * RequestExecutor against a small HTTP server on this machine: the request it sends and the JSON,
 * XML and text answers it parses.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestExecutorTest {

    private HttpServer server;
    private String base;
    /**
     * The server's handler thread writes this map and the test thread reads it, hence a concurrent
     * map. Only the latest request's values are kept.
     */
    private final Map<String, String> received = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The whole body is read before answering, so received holds the exact form
                // encoding that was sent.
                in.transferTo(body);
            }
            received.put("body", body.toString("UTF-8"));
            String uid = exchange.getRequestHeaders().getFirst("uid");
            // A missing uid header is stored as an empty string, so assertions compare text and
            // never null.
            received.put("uid", uid == null ? "" : uid);
            String path = exchange.getRequestURI().getPath();
            String answer;
            if (path.endsWith("/json")) {
                answer = "{\"appendpoint\":\"http://127.0.0.1/mobile/AppServlet\",\"message\":\"success\"}";
            } else if (path.endsWith("/xml")) {
                answer = "<SOAP-ENV:Body><property><propName>Glucose</propName><value>99</value></property>";
            } else if (path.endsWith("/expired")) {
                answer = "{\"status\":\"failure\",\"message\":\"Invalid token request\"}";
            } else {
                answer = "saved";
            }
            // The content length is the UTF-8 byte count, which is what gets written, and not the
            // character count.
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile";
        // Set before every test because handling a timeout changes how the next invalid-token
        // answer is treated, as the second test shows.
        AppState.getInstance().setFirstTimeSessionOut(true);
    }

    @After
    public void stopServer() {
        // Stops with no delay, so each test's server is shut down before the next test creates its
        // own.
        server.stop(0);
    }

    private <T> T send(String path, HTTPRequestWrapper.ResponseType type, Class<T> answerClass) throws Exception {
        // Every request is a POST. Only the path and the expected response type vary.
        HTTPRequestWrapper request = new HTTPRequestWrapper(base + path, HTTPRequestWrapper.RequestType.POST, type);
        request.setHeader("uid", "41");
        request.addParam("action", "getMobileEndPointForPractice");
        request.addParam("accountcode", "demo");
        return RequestExecutor.getInstance().getResponse(answerClass, request, RuntimeEnvironment.getApplication());
    }

    @Test
    public void answersAreParsedAsTheirTypeSays() throws Exception {
        EndpointResponse endpoint = send("/json", HTTPRequestWrapper.ResponseType.JSON, EndpointResponse.class);
        assertEquals("success", endpoint.getMessage());
        assertEquals("http://127.0.0.1/mobile/AppServlet", endpoint.getAppendpoint());
        // Params travel in the form body, headers as HTTP headers.
        assertEquals("action=getMobileEndPointForPractice&accountcode=demo", received.get("body"));
        assertEquals("41", received.get("uid"));

        // The propName and value children of the property element come back on LabProperty as
        // Glucose and 99.
        LabProperty property = send("/xml", HTTPRequestWrapper.ResponseType.XML, LabProperty.class);
        assertEquals("Glucose", property.getPropName());
        assertEquals("99", property.getValue());

        // A STRING answer comes back as the raw body text.
        assertEquals("saved", send("/text", HTTPRequestWrapper.ResponseType.STRING, String.class));
    }

    @Test
    public void anInvalidTokenAnswerIsASessionTimeoutOnce() throws Exception {
        try {
            // The failure answer with the invalid-token message becomes SessionTimeoutException
            // while the first-time flag is set.
            send("/expired", HTTPRequestWrapper.ResponseType.STRING, String.class);
            fail("a session timeout was expected");
        } catch (SessionTimeoutException expected) {
            // the first expired answer ends the session
        }
        // Later ones reach the caller as they are.
        assertTrue(send("/expired", HTTPRequestWrapper.ResponseType.STRING, String.class).contains("Invalid token request"));
    }
}
