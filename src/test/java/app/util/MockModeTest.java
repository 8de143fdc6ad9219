package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.AppState;

import com.cynelix.emobile.pojo.authentication.AuthenticationResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.RequestType;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.ResponseType;
import com.cynelix.emobile.utilities.TestConfigValue.TestConfigEnum;

import com.cynelix.emobile.pojo.mock.MockResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        return PracticeServerLoginTest.send(AuthenticationResponse.class, RequestBuilder.buildAuthenticateRequest(
                PracticeServerLoginTest.fields("request_url", "http://127.0.0.1:9/mobile/AuthenticationServlet",
                        "username", "anyone", "password", "any"), RequestType.POST, ResponseType.JSON));
    }

    @Test
    public void loginIsAnsweredFromTheMockDataOfTheScenario() throws Exception {
        AuthenticationResponse plain = login();
        assertEquals("success", plain.getStatus());
        assertFalse(plain.getResponse().getAccess_key().isEmpty());

        AppState.getInstance().setTestConfigEnum(TestConfigEnum.INVALID_CREDENTIALS);
        assertEquals("login_failed", login().getAuth_error());
        AppState.getInstance().setTestConfigEnum(TestConfigEnum.SHOW_USER_ACCOUNT_LOCKED_DIALOG);
        assertEquals("account_locked", login().getAuth_error());
        AppState.getInstance().setTestConfigEnum(TestConfigEnum.FORCE_UPGRADE_LOGIN);
        assertEquals("forceUpgrade", login().getAdditionalResponse().getFlag());
    }

    /** CachedHttpConnection fails on a key it has no data for: every scenario of a mocked action needs its answer. */
    @Test
    public void everyScenarioOfAMockedActionHasItsAnswer() {
        List<String> actions = new ArrayList<>();
        for (String key : MockScenarios.mockResponses.keySet()) {
            if (!key.contains("_")) {
                actions.add(key);
            }
        }
        List<String> missing = new ArrayList<>();
        for (TestConfigEnum setting : TestConfigEnum.values()) {
            AppState.getInstance().setTestConfigEnum(setting);
            for (String action : actions) {
                String key = MockScenarios.resolveOperation(action);
                MockResponse answer = MockScenarios.mockResponses.get(key);
                if (answer == null || answer.getResponseCode() != 200) {
                    missing.add(setting + " -> " + key);
                }
            }
        }
        assertTrue(missing.toString(), missing.isEmpty());
    }
}
