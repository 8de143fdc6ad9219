package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import practiceserver.PracticeData;
import practiceserver.PracticeServer;

/**
 * Sign-in against the practice server stand-in, sent the way the app's requests go out: the
 * action in a header or a form field, the rest as form fields.
 */
public class PracticeServerLoginTest {

    PracticeServer server;
    String central;

    @Before
    public void startServer() {
        server = new PracticeServer(PracticeData.loadSeed());
        server.listen(0);
        central = server.appEndpoint().replace("AppServlet", "AppCentralServlet");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void accountCodeGivesThePracticeEndpoints() throws IOException {
        JsonArray found = JsonParser.parseString(post(central, null, form("action", "getMobileEndPointForPractice",
                "Source", "ecwMobileNativeApp", "accountcode", "springfield"))).getAsJsonArray();
        assertEquals(1, found.size());
        assertEquals("success", found.get(0).getAsJsonObject().get("message").getAsString());
        assertEquals(server.authenticationEndpoint(), found.get(0).getAsJsonObject().get("authenticationendpoint").getAsString());
        assertEquals(0, JsonParser.parseString(post(central, null, form("action", "getMobileEndPointForPractice",
                "accountcode", "NOSUCH"))).getAsJsonArray().size());
    }

    @Test
    public void rightPasswordThenSecurityAnswerSignsIn() throws IOException {
        JsonObject login = authenticate("jsmith", "Spring#2024");
        assertEquals("success", login.get("status").getAsString());
        JsonObject user = login.getAsJsonObject("response");
        assertFalse(user.get("access_key").getAsString().isEmpty());
        assertFalse(user.has("auth"));

        Map<String, String> answer = form("action", "authenticatesecurityans", "uid", user.get("uid").getAsString(),
                "request_token", user.get("request_token").getAsString());
        answer.put("securityAns", "wrong");
        assertEquals("wrong_security_ans", json(post(server.authenticationEndpoint(), null, answer)).get("auth_error").getAsString());
        answer.put("securityAns", "Rex");
        JsonObject signedIn = json(post(server.authenticationEndpoint(), null, answer));
        assertEquals("success", signedIn.get("status").getAsString());

        // The access token of the answer opens the practice's data; a made-up one is a timed-out session.
        String token = signedIn.getAsJsonObject("response").get("access_token").getAsString();
        JsonObject settings = json(post(server.appEndpoint(), headers("action", "getPracticeSettings", "uid", "101", "access_token", token), form()));
        assertEquals("yes", settings.getAsJsonObject("response").get("pincodeEnabled").getAsString());
        assertEquals("\"Invalid token request\"", post(server.appEndpoint(),
                headers("action", "getPracticeSettings", "uid", "101", "access_token", "made-up"), form()));
    }

    @Test
    public void wrongPasswordFailsAndRepeatedFailuresLockTheAccount() throws IOException {
        assertEquals("login_failed", authenticate("mlee", "guess").get("auth_error").getAsString());
        assertEquals("login_failed", authenticate("nobody", "guess").get("auth_error").getAsString());
        for (int i = 1; i < PracticeData.MAX_FAILED_LOGINS; i++) {
            assertEquals("login_failed", authenticate("mlee", "guess" + i).get("auth_error").getAsString());
        }
        assertEquals("account_locked", authenticate("mlee", "Autumn#2024").get("auth_error").getAsString());

        // The app's own lock request after five failures, as LoginActivity.lockUserAccount sends it.
        assertEquals("locked", post(server.authenticationEndpoint(), headers("action", "lockAccount", "username", "jsmith"), form()));
        assertEquals("account_locked", authenticate("jsmith", "Spring#2024").get("auth_error").getAsString());
    }

    @Test
    public void inactiveUserAndForcedUpgradeAreRefused() throws IOException {
        assertEquals("inactive_user", authenticate("kbrown", "Summer#2024").get("auth_error").getAsString());
        JsonObject upgrade = authenticate("awhite", "River#2024");
        assertEquals("forceUpgrade", upgrade.getAsJsonObject("additional_response").get("flag").getAsString());
    }

    JsonObject authenticate(String username, String password) throws IOException {
        return json(post(server.authenticationEndpoint(), null, form("action", "authenticate", "username", username,
                "password", password, "udeviceid", "device-1", "uagent", "test", "timezone", "UTC")));
    }

    static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    static Map<String, String> form(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static Map<String, String> headers(String... pairs) {
        return form(pairs);
    }

    /** A POST as RequestExecutor.sendPost makes it: headers, then the form-encoded fields. */
    static String post(String url, Map<String, String> headers, Map<String, String> fields) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getResponseCode() == 200 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        in.transferTo(read);
        return read.toString(StandardCharsets.UTF_8.name());
    }
}
