/*
 * Checks how MockScenarios.resolveOperation turns an action name into a mock response key under
 * the scenario held in AppState. It yields the plain action name when no scenario applies and a
 * suffixed key when one does. The resend and failed-OTP counters are static fields on
 * MockScenarios, so repeated calls number their keys. Teardown therefore zeros both counters along
 * with the scenario. The class runs as plain JUnit, without the Robolectric runner.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import app.core.AppState;

import com.cynelix.emobile.utilities.TestConfigValue.TestConfigEnum;

import org.junit.After;
import org.junit.Test;

/**
 * The mock response key MockScenarios resolves for an action under the scenario setting in
 * AppState.
 */
public class MockScenariosTest {

    @After
    public void clearSetting() {
        AppState.getInstance().setTestConfigEnum(null);
        MockScenarios.resendOtpCount = 0;
        MockScenarios.failedOtpCount = 0;
    }

    /**
     * Sets the scenario first and then resolves, so each call reflects exactly the setting passed
     * in. Null means no scenario.
     */
    private static String keyFor(TestConfigEnum setting, String action) {
        AppState.getInstance().setTestConfigEnum(setting);
        return MockScenarios.resolveOperation(action);
    }

    @Test
    public void loginKeysFollowTheSetting() {
        assertEquals("authenticate", keyFor(null, "authenticate"));
        assertEquals("authenticate_invalid", keyFor(TestConfigEnum.INVALID_CREDENTIALS, "authenticate"));
        assertEquals("authenticate_locked", keyFor(TestConfigEnum.SHOW_USER_ACCOUNT_LOCKED_DIALOG, "authenticate"));
        // No login scenario matches, so the two-factor scenarios decide.
        assertEquals("authenticate_2fa_text_enable", keyFor(TestConfigEnum.VALID_CREDENTIALS_2FA_TEXT_ENABLE, "authenticate"));
        // Scenarios also reach actions other than login, such as the practice lookup and the
        // passcode check.
        assertEquals("getMobileEndPointForPractice_invalid", keyFor(TestConfigEnum.INVALID_ACCOUNT_CODE, "getMobileEndPointForPractice"));
        assertEquals("validatePin_wrong", keyFor(TestConfigEnum.WRONG_PASSCODE, "validatePin"));
    }

    @Test
    public void twoFactorCountersNumberRepeatedRequests() {
        // Under the resend scenario, the first request gets the plain key and each repeat adds the
        // next number: plain, then _1, then _2.
        assertEquals("send2FAOTPForAllUser", keyFor(TestConfigEnum.RESEND_OTP_2FA_ENABLE, "send2FAOTPForAllUser"));
        assertEquals("send2FAOTPForAllUser_1", keyFor(TestConfigEnum.RESEND_OTP_2FA_ENABLE, "send2FAOTPForAllUser"));
        assertEquals("send2FAOTPForAllUser_2", keyFor(TestConfigEnum.RESEND_OTP_2FA_ENABLE, "send2FAOTPForAllUser"));
        // Another setting resets the resend sequence.
        assertEquals("send2FAOTPForAllUser", keyFor(null, "send2FAOTPForAllUser"));
        // Back under the resend scenario after the null call, the numbering starts again from the
        // plain key.
        assertEquals("send2FAOTPForAllUser", keyFor(TestConfigEnum.RESEND_OTP_2FA_ENABLE, "send2FAOTPForAllUser"));

        // Failed verifies are numbered the same way, starting from _failed and then _failed_1. The
        // expired scenario has its own fixed key.
        assertEquals("verify2FAOTPForAllUser_failed", keyFor(TestConfigEnum.FAILED_2FA_ENABLE_VERIFY_OTP, "verify2FAOTPForAllUser"));
        assertEquals("verify2FAOTPForAllUser_failed_1", keyFor(TestConfigEnum.FAILED_2FA_ENABLE_VERIFY_OTP, "verify2FAOTPForAllUser"));
        assertEquals("verify2FAOTPForAllUser_expired", keyFor(TestConfigEnum.OTP_EXPIRED_2FA_ENABLE_VERIFY_OTP, "verify2FAOTPForAllUser"));
    }

    @Test
    public void refillKeysFollowTheRx2017Scenario() {
        // This scenario changes the keys of both the refill list and the detail request.
        assertEquals("getRefills_2017", keyFor(TestConfigEnum.GET_REFILL_DETAIL_2017_NO_MATCH, "getRefills"));
        assertEquals("getRefillDetaileRx2017_no_match", keyFor(TestConfigEnum.GET_REFILL_DETAIL_2017_NO_MATCH, "getRefillDetaileRx2017"));
        // SKIP_PATIENT_MATCH leaves the refill list on its plain key and changes only the detail
        // request.
        assertEquals("getRefills", keyFor(TestConfigEnum.SKIP_PATIENT_MATCH, "getRefills"));
        assertEquals("getRefillDetaileRx2017_skip", keyFor(TestConfigEnum.SKIP_PATIENT_MATCH, "getRefillDetaileRx2017"));
        assertEquals("searchPatient_2017", keyFor(TestConfigEnum.GET_REFILL_INIT_FLOW_2017_PT_NOT_MATCH, "searchPatient"));
        assertEquals("sendRefillDetaileRx2017_denied_failed", keyFor(TestConfigEnum.SEND_REFILL_DETAIL_2017_DENIED_FAILED, "sendRefillDetaileRx2017"));
        // An action that a scenario doesn't cover keeps its plain name.
        assertEquals("getPatientHub", keyFor(TestConfigEnum.SEND_REFILL_DETAIL_2017_DENIED_FAILED, "getPatientHub"));
    }
}
