package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import app.core.AppState;

import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.authentication.AuthenticationResponse;
import com.cynelix.emobile.pojo.authentication.EndpointResponse;
import com.cynelix.emobile.pojo.authentication.SettingsResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.RequestType;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.ResponseType;
import com.cynelix.emobile.utilities.SessionTimeoutException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import practiceserver.PracticeData;
import practiceserver.PracticeServer;

/**
 * Job 3, log in, through the app's own request classes (RequestBuilder, RequestExecutor) against
 * the practice server stand-in: the account code, the right and the wrong password, the lock after
 * repeated failures and the session the security answer opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeServerLoginTest {

    PracticeServer server;

    @Before
    public void startServer() {
        server = new PracticeServer(PracticeData.loadSeed());
        server.listen(0);
        AppState.getInstance().setFirstTimeSessionOut(true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static <T> T send(Class<T> answer, HTTPRequestWrapper request) throws Exception {
        return RequestExecutor.getInstance().getResponse(answer, request, RuntimeEnvironment.getApplication());
    }

    static Map<String, String> fields(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    AuthenticationResponse authenticate(String username, String password) throws Exception {
        return send(AuthenticationResponse.class, RequestBuilder.buildAuthenticateRequest(fields("request_url",
                server.authenticationEndpoint(), "username", username, "password", password, "udeviceid", "device-1",
                "uagent", "test", "timezone", "UTC"), RequestType.POST, ResponseType.JSON));
    }

    /** Password, then the security answer, as LoginActivity signs a provider in: the signed-in user. */
    static AppUser signIn(PracticeServer server, String username, String password, String answer) throws Exception {
        AuthenticationResponse login = send(AuthenticationResponse.class, RequestBuilder.buildAuthenticateRequest(
                fields("request_url", server.authenticationEndpoint(), "username", username, "password", password),
                RequestType.POST, ResponseType.JSON));
        if (answer == null) {
            return login.getResponse();
        }
        AppUser user = login.getResponse();
        return send(AuthenticationResponse.class, RequestBuilder.buildAuthenticateSecurityAnsRequest(fields("request_url",
                server.authenticationEndpoint(), "uid", String.valueOf(user.getUid()), "securityAns", answer,
                "request_token", user.getRequest_Token()), RequestType.POST, ResponseType.JSON)).getResponse();
    }

    @Test
    public void accountCodeGivesThePracticeEndpoints() throws Exception {
        String central = server.appEndpoint().replace("AppServlet", "AppCentralServlet");
        String answer = send(String.class, RequestBuilder.buildMobileEndPointRequest(fields("request_url", central,
                "Source", "ecwMobileNativeApp", "accountcode", "springfield"), RequestType.POST, ResponseType.STRING));
        List<EndpointResponse> found = new Gson().fromJson(answer, new TypeToken<List<EndpointResponse>>() {
        }.getType());
        assertEquals(1, found.size());
        assertEquals("success", found.get(0).getMessage());
        assertEquals(server.authenticationEndpoint(), found.get(0).getAuthenticationendpoint());
        assertEquals("[]", send(String.class, RequestBuilder.buildMobileEndPointRequest(fields("request_url", central,
                "accountcode", "NOSUCH"), RequestType.POST, ResponseType.STRING)));
    }

    @Test
    public void passwordThenSecurityAnswerOpensASession() throws Exception {
        AuthenticationResponse login = authenticate("jsmith", "Spring#2024");
        assertEquals("success", login.getStatus());
        AppUser user = login.getResponse();
        assertFalse(user.getAccess_key().isEmpty());

        Map<String, String> answer = fields("request_url", server.authenticationEndpoint(), "uid", String.valueOf(user.getUid()),
                "securityAns", "wrong", "request_token", user.getRequest_Token());
        assertEquals("wrong_security_ans", send(AuthenticationResponse.class,
                RequestBuilder.buildAuthenticateSecurityAnsRequest(answer, RequestType.POST, ResponseType.JSON)).getAuth_error());
        answer.put("securityAns", "Rex");
        AppUser signedIn = send(AuthenticationResponse.class,
                RequestBuilder.buildAuthenticateSecurityAnsRequest(answer, RequestType.POST, ResponseType.JSON)).getResponse();

        // The answer's access token opens the practice's data; the password step's alone does not.
        SettingsResponse settings = send(SettingsResponse.class, RequestBuilder.buildPracticeSettingsRequest(fields("request_url",
                server.appEndpoint(), "uid", "101", "access_token", signedIn.getAccess_token()), RequestType.POST, ResponseType.JSON));
        assertEquals("yes", settings.getResponse().getPincodeEnabled());
        try {
            send(SettingsResponse.class, RequestBuilder.buildPracticeSettingsRequest(fields("request_url", server.appEndpoint(),
                    "uid", "101", "access_token", user.getAccess_token()), RequestType.POST, ResponseType.JSON));
            fail("a session timeout was expected");
        } catch (SessionTimeoutException expected) {
            // the security question was not answered with that token
        }
    }

    @Test
    public void wrongPasswordFailsAndRepeatedFailuresLockTheAccount() throws Exception {
        assertEquals("login_failed", authenticate("mlee", "guess").getAuth_error());
        assertEquals("login_failed", authenticate("nobody", "guess").getAuth_error());
        for (int i = 1; i < PracticeData.MAX_FAILED_LOGINS; i++) {
            assertEquals("login_failed", authenticate("mlee", "guess" + i).getAuth_error());
        }
        assertEquals("account_locked", authenticate("mlee", "Autumn#2024").getAuth_error());

        // The app's own lock request after five failures, as LoginActivity.lockUserAccount sends it.
        HTTPRequestWrapper lock = new HTTPRequestWrapper(server.authenticationEndpoint(), RequestType.POST, ResponseType.STRING);
        lock.setHeader("action", "lockAccount");
        lock.setHeader("username", "jsmith");
        assertEquals("locked", send(String.class, lock));
        assertEquals("account_locked", authenticate("jsmith", "Spring#2024").getAuth_error());
    }

    @Test
    public void inactiveUserAndForcedUpgradeAreRefused() throws Exception {
        assertEquals("inactive_user", authenticate("kbrown", "Summer#2024").getAuth_error());
        assertEquals("forceUpgrade", authenticate("awhite", "River#2024").getAdditionalResponse().getFlag());
    }
}
