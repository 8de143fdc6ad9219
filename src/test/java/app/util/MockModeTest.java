/*
 * Sends a real login request through RequestBuilder and RequestExecutor with mock mode switched on
 * in AppState, and checks how each scenario setting changes the answer. The URL points at port 9
 * on the loopback address, so the answers come from the app's mock data and not from a network
 * server. Teardown turns mock mode off and clears the scenario, because AppState.getInstance()
 * state outlives each test.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.core.AppState;

import com.cynelix.emobile.pojo.authentication.AuthenticationResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.RequestType;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.ResponseType;
import com.cynelix.emobile.utilities.TestConfigValue.TestConfigEnum;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 29: with mock mode on, a login is answered from the app's mock data, by the chosen scenario. */
@RunWith(RobolectricTestRunner.class)
public class MockModeTest {

    @Before
    public void mockModeOn() {
        AppState.getInstance().setMockEnabled(true);
    }

    @After
    public void mockModeOff() {
        AppState.getInstance().setMockEnabled(false);
        AppState.getInstance().setTestConfigEnum(null);
    }

    /** Sent to a port where nothing listens: only mock mode can answer. */
    AuthenticationResponse login() throws Exception {
        Map<String, String> fields = new HashMap<>();
        fields.put("request_url", "http://127.0.0.1:9/mobile/AuthenticationServlet");
        fields.put("username", "anyone");
        fields.put("password", "any");
        return RequestExecutor.getInstance().getResponse(AuthenticationResponse.class, RequestBuilder.buildAuthenticateRequest(
                fields, RequestType.POST, ResponseType.JSON), RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginIsAnsweredFromTheMockDataOfTheScenario() throws Exception {
        // With no scenario set, the default login answer is a success that carries a non-empty
        // access key.
        AuthenticationResponse plain = login();
        assertEquals("success", plain.getStatus());
        assertFalse(plain.getResponse().getAccess_key().isEmpty());

        // Each setting changes the next login's answer. The first two give an auth error code, and
        // the forced upgrade gives a flag in the additional response.
        AppState.getInstance().setTestConfigEnum(TestConfigEnum.INVALID_CREDENTIALS);
        assertEquals("login_failed", login().getAuth_error());
        AppState.getInstance().setTestConfigEnum(TestConfigEnum.SHOW_USER_ACCOUNT_LOCKED_DIALOG);
        assertEquals("account_locked", login().getAuth_error());
        AppState.getInstance().setTestConfigEnum(TestConfigEnum.FORCE_UPGRADE_LOGIN);
        assertEquals("forceUpgrade", login().getAdditionalResponse().getFlag());
    }
}
