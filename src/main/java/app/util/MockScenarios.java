/*
 * Turns the active test setting into the key of a mock server response for each operation, and
 * loads the mock data those keys select. resolveOperation reads the setting from AppState and
 * matches the operation name without regard to case. It then hands off to a variant method, which
 * appends one suffix or returns the name unchanged. Names it does not list go to suffixForEndpoint
 * and then to resolveRefillOperation. loadMockResponses fills the shared static mockResponses map
 * from an asset. Three static counters carry state between calls, so that repeated requests under
 * one setting pick successive numbered keys.
 */
package app.util;

import android.content.Context;

import app.core.AppLogger;
import app.core.AppState;
import com.cynelix.emobile.pojo.mock.MockResponse;
import com.cynelix.emobile.utilities.TestConfigValue;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps {@link TestConfigValue} settings to the mock response key for a server operation.
 *
 * Covers login, on-call, support, two-factor authentication, security answer, passcode,
 * consent, refill and patient-flow scenarios (PT HUB, Progress Notes, Hub Labs, Hub Enc).
 * Each scenario appends a fixed suffix to the operation name (`_invalid`, `_locked`,
 * `_emr_sync_issue`, `_failed`, `_success_tv`, `_2017`, …).
 */
public class MockScenarios {

	/** Tracks left/right swipe index for the Progress Notes mock scenario. */
	public static int swipeIndex;
	
	/**
	 * Counts consecutive send2FAOTPForAllUser calls made under RESEND_OTP_2FA_ENABLE.
	 * suffixSend2faOtp reads it to pick the key, increments it afterwards, and sets it back to 0
	 * when a call arrives under any setting other than the three it handles.
	 */
	public static int resendOtpCount = 0;
	/**
	 * Counts consecutive verify2FAOTPForAllUser calls made under FAILED_2FA_ENABLE_VERIFY_OTP.
	 * suffixVerifyOtp2fa uses it the same way resendOtpCount is used, and resets it to 0 in its
	 * final else branch.
	 */
	public static int failedOtpCount = 0;
	
	public static String currentScenario;
	
	/** The app's mock data by scenario key, filled by loadMockResponses. */
	public static Map<String, MockResponse> mockResponses = new HashMap<>();

	/** The app's mock data: a JSON object of scenario key to {response, responseCode}. */
	public static final String MOCK_RESPONSES_ASSET = "mock/responses.json";

	/**
	 * Fills mockResponses from the app's mock data (assets/mock/responses.json), which mock mode
	 * serves for each request whose scenario key it holds.
	 */
	public static void loadMockResponses(Context context) {
		// Try-with-resources closes the reader, and with it the asset stream, on every path. The
		// bytes are decoded as UTF-8 whatever the platform default charset is.
		try (Reader reader = new InputStreamReader(context.getAssets().open(MOCK_RESPONSES_ASSET), StandardCharsets.UTF_8)) {
			// The anonymous TypeToken subclass keeps the full generic type at runtime despite
			// erasure. That lets Gson build MockResponse values for the map rather than generic
			// maps.
			Map<String, MockResponse> loaded = new Gson().fromJson(reader, new TypeToken<Map<String, MockResponse>>() {
			}.getType());
			// Gson yields null when the asset holds no JSON at all, so the field is set to an
			// empty map instead. Callers can then look up keys without a null check.
			mockResponses = loaded != null ? loaded : new HashMap<String, MockResponse>();
		} catch (IOException e) {
			// On a read failure, such as a missing asset, the error is logged and the map is
			// replaced with an empty one. Any data from an earlier load is dropped, so every
			// lookup misses instead of serving stale responses.
			AppLogger.logException(e, "MockScenarios", "Mock responses cannot be read.");
			mockResponses = new HashMap<>();
		}
	}

	/**
	 * Resolves the mock response key for the given operation based on the active {@link TestConfigValue}.
	 *
	 * @param op the operation name
	 * @return the mock response key
	 */
	public static String resolveOperation(String op) {
		// Read once per call and passed to whichever branch matches. A setting change therefore
		// takes effect on the next resolved operation.
		TestConfigValue.TestConfigEnum testConfig = AppState.getInstance().getTestConfigEnum();
		
		
		// mobile end-point page
		if("getMobileEndPointForPractice".equalsIgnoreCase(op)){
			// Matching ignores case, but the suffix is appended to op exactly as passed. For
			// example, "getMobileEndPointForPractice" under INVALID_ACCOUNT_CODE becomes
			// "getMobileEndPointForPractice_invalid".
			return mobileEndPointVariant(op,testConfig);

		} else if("authenticate".equalsIgnoreCase(op)){ // authentication
			// Login settings in authVariant are tried first. Only when it returns the name
			// unchanged does the next line try the on-call and two-factor settings, so no setting
			// can pick up two suffixes. The comparison ignores case, so an unchanged
			// "AUTHENTICATE" also falls through.
			op = authVariant(op,testConfig);
			// no login scenario matched: fall back to the on-call / two-factor scenarios
			return op.equalsIgnoreCase("authenticate")?twoFactorVariant(op, testConfig):op;

		} else if("authenticatesecurityans".equalsIgnoreCase(op)){ // security answer
			return securityAnswerVariant(op, testConfig);

		} else if("validatePin".equalsIgnoreCase(op)){ // passcode
			// validatePin takes its key from suffixPasscode, which handles four passcode settings
			// and leaves all others plain.
			return suffixPasscode(op, testConfig);

		} else if("savePinCode".equalsIgnoreCase(op)){ // create pin code
			// Only SHOW_CREATE_PIN_DIALOG_FAILED changes this key. SHOW_CREATE_PIN_DIALOG and the
			// failed setting both give the same "_create_passcode" login key, so the create-pin
			// step is reached under either, and the two differ only at this save.
			return suffixCreatePinFailed(op, testConfig);

		} else if("setConsentForm".equalsIgnoreCase(op)){ // show consent
			// Mirrors savePinCode. SHOW_CONSENT_FORM_DIALOG and ACCEPT_CONSENT_FORM_FAILED share a
			// login key, and only the consent submission here fails.
			return suffixAcceptConsentForm(op, testConfig);

		} 
		// patient HUB
		else if("getPatientHub".equalsIgnoreCase(op)){
			return patientHubVariant(op,testConfig);

		} else if("getHubEnc".equalsIgnoreCase(op)){
			return hubEncVariant(op,testConfig);

		} else if("getVellaLin".equalsIgnoreCase(op)){
			// vellaLinVariant also moves or resets the shared swipeIndex, so this branch has a
			// side effect on every call.
			return vellaLinVariant(op,testConfig);

		} else if("getHubLab".equalsIgnoreCase(op)){
			return hubLabVariant(op,testConfig);

		} else if("faxVellaLin".equalsIgnoreCase(op)){
			// Only FAX_PN_FAILED changes the fax key. For example, "faxVellaLin" becomes
			// "faxVellaLin_failed".
			return TestConfigValue.TestConfigEnum.FAX_PN_FAILED == testConfig?op+"_failed":op;

		} else {
			// Every operation name not matched above, including the refill operations, is resolved
			// through suffixForEndpoint.
			return suffixForEndpoint(op, testConfig);
		}
	}
	
	/**
	 * Takes the setting as a parameter instead of reading AppState, and is reached from the last
	 * branch of suffixForEndpoint. A name it does not list comes back unchanged, so its mock key
	 * is the operation name itself.
	 */
	public static String resolveRefillOperation(String op, TestConfigValue.TestConfigEnum testConfig){
	
			if("getRefillDetailInitFlowData".equalsIgnoreCase(op)){
				return suffixRefillInitFlow2017(op, testConfig);

			} else if("getRefillDetaileRx2017".equalsIgnoreCase(op)){
				return suffixRefillDetail2017(op, testConfig);

			} else if("searchPatient".equalsIgnoreCase(op)){
				// searchPatient changes only under GET_REFILL_INIT_FLOW_2017_PT_NOT_MATCH, the
				// same setting that gives the init-flow call its "_patient_not_matched" key. Both
				// calls in that flow therefore switch together.
				return suffixPatientNotMatch2017(op, testConfig);

			} else if("sendRefillDetaileRx2017".equalsIgnoreCase(op)){
				return suffixSendRefillDetail2017(op, testConfig);

			} else {
				// Final fallback of the whole resolution chain. An operation with no branch
				// anywhere resolves to its own name.
				return op;
			}
	}

	/** Resolves authentication response variant (invalid creds, locked, inactive, force upgrade, consent, pin). */
	public static String authVariant(String op, TestConfigValue.TestConfigEnum testConfig){
		// The first matching arm wins, and some settings share an arm's result. For example,
		// SHOW_CONSENT_FORM_DIALOG and ACCEPT_CONSENT_FORM_FAILED both give
		// "authenticate_show_consent"; their difference appears later, at setConsentForm.
		// INVALID_CREDENTIALS gives "authenticate_invalid". When no arm matches, op comes back
		// unchanged, and resolveOperation takes that as the signal to try twoFactorVariant.
		return TestConfigValue.TestConfigEnum.INVALID_CREDENTIALS == testConfig?op+"_invalid":
			TestConfigValue.TestConfigEnum.SHOW_USER_ACCOUNT_LOCKED_DIALOG == testConfig? op+"_locked":
				TestConfigValue.TestConfigEnum.SHOW_INACTIVE_USER_DIALOG == testConfig?op+"_inactive":
					TestConfigValue.TestConfigEnum.FORCE_UPGRADE_LOGIN == testConfig? op+"_force_upgrade":
					TestConfigValue.TestConfigEnum.SHOW_CONSENT_FORM_DIALOG == testConfig? op+"_show_consent":
						TestConfigValue.TestConfigEnum.ACCEPT_CONSENT_FORM_FAILED == testConfig? op+"_show_consent":
							TestConfigValue.TestConfigEnum.SHOW_CREATE_PIN_DIALOG == testConfig? op+"_create_passcode":
							TestConfigValue.TestConfigEnum.SHOW_CREATE_PIN_DIALOG_FAILED == testConfig? op+"_create_passcode":
								TestConfigValue.TestConfigEnum.ACCEPT_CONSENT_FORM_AND_CREATE_PIN == testConfig? op+"_show_consent_create_passcode":
								TestConfigValue.TestConfigEnum.ACCESS_KEY_MISSING == testConfig? op+"_empty_access_key":
									TestConfigValue.TestConfigEnum.ONCALL_INACTIVE_USER == testConfig? op+"_oncall_inactive":
										TestConfigValue.TestConfigEnum.ONCALL_VALID_CREDENTIALS == testConfig? op+"_oncall_valid_credentials":
											TestConfigValue.TestConfigEnum.ONCALL_SHOW_CONSENT_FORM == testConfig? op+"_oncall_show_consent":
												TestConfigValue.TestConfigEnum.SUPPORT_VALID_CREDENTIALS == testConfig? op+"_support_valid_credentials":
													TestConfigValue.TestConfigEnum.SUPPORT_SHOW_CONSENT_FORM == testConfig? op+"_support_show_consent":op;
	}

	/**
	 * Maps on-call / two-factor testing settings to the {@code authenticate} response key.
	 */
	public static String twoFactorVariant(String op, TestConfigValue.TestConfigEnum testConfig) {
		// On-call
		if (TestConfigValue.TestConfigEnum.EMR_SYNC_ISSUE_LOGIN == testConfig) return op + "_emr_sync_issue";
		// This setting reuses the successful on-call login key. Its failure is served later, when
		// suffixForEndpoint adds "_failed" to getPracticeSettings and getHomeIconsWithNumbers.
		if (TestConfigValue.TestConfigEnum.ONCALL_USER_SETTINGS_FAILED == testConfig) return op + "_oncall_valid_credentials";

		// Two-factor authentication
		if (TestConfigValue.TestConfigEnum.VALID_CREDENTIALS_2FA_TEXT_EMAIL_ENABLE == testConfig
				|| TestConfigValue.TestConfigEnum.INVALID_LOGIN_2FA_ENABLE_SEND_OTP == testConfig
				|| TestConfigValue.TestConfigEnum.LOCKED_2FA_ENABLE_SEND_OTP == testConfig)
			return op + "_2fa_text_email_enable";
		// The empty-email, empty-mobile and empty-both variants each have their own key, so the
		// same two-factor login can return different contact details.
		if (TestConfigValue.TestConfigEnum.VALID_CREDENTIALS_2FA_TEXT_EMAIL_ENABLE_EMPTY_EMAIL == testConfig)
			return op + "_2fa_text_email_enable_empty_email";
		if (TestConfigValue.TestConfigEnum.VALID_CREDENTIALS_2FA_TEXT_EMAIL_ENABLE_EMPTY_MOBILE == testConfig)
			return op + "_2fa_text_email_enable_empty_mobile";
		if (TestConfigValue.TestConfigEnum.VALID_CREDENTIALS_2FA_TEXT_EMAIL_ENABLE_EMPTY_MOBILE_EMAIL == testConfig)
			return op + "_2fa_text_email_enable_empty_mobile_email";
		// Error settings share the successful two-factor login key here, because the error belongs
		// to a later OTP call. For example, FAILED_2FA_ENABLE_VERIFY_OTP logs in as
		// "authenticate_2fa_text_enable", and verification then fails through suffixVerifyOtp2fa.
		if (TestConfigValue.TestConfigEnum.VALID_CREDENTIALS_2FA_TEXT_ENABLE == testConfig
				|| TestConfigValue.TestConfigEnum.RESEND_OTP_2FA_ENABLE == testConfig
				|| TestConfigValue.TestConfigEnum.FAILED_2FA_ENABLE_VERIFY_OTP == testConfig)
			return op + "_2fa_text_enable";
		if (TestConfigValue.TestConfigEnum.VALID_CREDENTIALS_2FA_TEXT_ENABLE_EMPTY_MOBILE == testConfig)
			return op + "_2fa_text_enable_empty_mobile";
		// Both verification errors log in through the email-enabled key. suffixVerifyOtp2fa then
		// returns "_invalid" or "_expired" for the verify call.
		if (TestConfigValue.TestConfigEnum.VALID_CREDENTIALS_2FA_EMAIL_ENABLE == testConfig
				|| TestConfigValue.TestConfigEnum.INVALID_LOGIN_2FA_ENABLE_VERIFY_OTP == testConfig
				|| TestConfigValue.TestConfigEnum.OTP_EXPIRED_2FA_ENABLE_VERIFY_OTP == testConfig)
			return op + "_2fa_email_enable";
		if (TestConfigValue.TestConfigEnum.VALID_CREDENTIALS_2FA_EMAIL_ENABLE_EMPTY_EMAIL == testConfig)
			return op + "_2fa_email_enable_empty_email";
		if (TestConfigValue.TestConfigEnum.VALID_CREDENTIALS_2FA_DISABLE == testConfig)
			return op + "_2fa_disable";

		// No on-call or two-factor setting matched, so the plain "authenticate" key is used.
		return op;
	}

	/** Resolves security-answer response variant (invalid, invalid login, force upgrade, consent, pin, EMR sync). */
	public static String securityAnswerVariant(String op, TestConfigValue.TestConfigEnum testConfig){
		// Same first-match chain as authVariant, for the security-answer step. It shares the
		// create-pin and consent settings with authVariant, so either login path leads to the same
		// follow-up keys. INVALID_SECURITY_ANSWER gives "_invalid", while
		// INVALID_LOGIN_SECURITY_ANSWER gives "_invalid_login".
		return TestConfigValue.TestConfigEnum.INVALID_SECURITY_ANSWER == testConfig?op+"_invalid":
			TestConfigValue.TestConfigEnum.INVALID_LOGIN_SECURITY_ANSWER == testConfig? op+"_invalid_login":
				TestConfigValue.TestConfigEnum.FORCE_UPGRADE_SECURITY_ANSWER == testConfig? op+"_force_upgrade":
					TestConfigValue.TestConfigEnum.SHOW_CREATE_PIN_DIALOG == testConfig? op+"_create_passcode":
					TestConfigValue.TestConfigEnum.SHOW_CREATE_PIN_DIALOG_FAILED == testConfig? op+"_create_passcode":
						TestConfigValue.TestConfigEnum.ACCEPT_CONSENT_FORM_AND_CREATE_PIN == testConfig? op+"_show_consent_create_passcode":
						TestConfigValue.TestConfigEnum.EMR_SYNC_ISSUE_SECURITY_ANSWER == testConfig? op+"_emr_sync_issue":
							TestConfigValue.TestConfigEnum.SHOW_CONSENT_FORM_DIALOG == testConfig? op+"_show_consent":
								TestConfigValue.TestConfigEnum.ACCEPT_CONSENT_FORM_FAILED == testConfig? op+"_show_consent":op;
	}

	/** Resolves book appointment response variant (failed, success TV, book another appointment). */
	public static String bookApptVariant(String op, TestConfigValue.TestConfigEnum testConfig) {
		// Reached from suffixForEndpoint for "bookAppt". For example, SUCCESS_BOOK_APPT_TV gives
		// "bookAppt_success_tv".
		return testConfig == TestConfigValue.TestConfigEnum.FAILED_BOOK_APPT? op+"_failed":
			testConfig == TestConfigValue.TestConfigEnum.SUCCESS_BOOK_APPT_TV?op +"_success_tv":
			testConfig == TestConfigValue.TestConfigEnum.BOOK_ANOTHER_APPT?op +"_book_another_appt":
				op;
	}



	/** Resolves mobile endpoint response (invalid account code). */
	public static String mobileEndPointVariant(String op, TestConfigValue.TestConfigEnum testConfig){
		return TestConfigValue.TestConfigEnum.INVALID_ACCOUNT_CODE == testConfig?op+"_invalid":op;
	}

	/** Resolves Hub Enc response variant (failed, empty). */
	public static String hubEncVariant(String op, TestConfigValue.TestConfigEnum testConfig){
		// For example, PT_HUB_ENC_EMPTY gives "getHubEnc_empty". Any other setting leaves the key
		// plain.
		return TestConfigValue.TestConfigEnum.PT_HUB_ENC_STATUS_FAILED == testConfig? op+"_failed":
			TestConfigValue.TestConfigEnum.PT_HUB_ENC_EMPTY == testConfig? op+"_empty":op;
	}

	/** Resolves Hub Lab response variant (status failed, failed, empty). */
	public static String hubLabVariant(String op, TestConfigValue.TestConfigEnum testConfig){
		// The status-failure and response-failure settings produce different keys
		// ("_status_failed" and "_failed"), so the two failure kinds can be told apart in the mock
		// data.
		return testConfig == TestConfigValue.TestConfigEnum.PT_HUB_LABS_STATUS_FAILED? op+"_status_failed":
			testConfig == TestConfigValue.TestConfigEnum.PT_HUB_LABS_RES_FAILED? op+"_failed":
				testConfig == TestConfigValue.TestConfigEnum.PT_HUB_LABS_EMPTY? op+"_empty":
					op;
	}

	/** Resolves Patient Hub response variant (status/response failures, no access, enter reason, 2017). */
	public static String patientHubVariant(String op, TestConfigValue.TestConfigEnum testConfig){
		// Status-level and response-level failures each have their own suffix. The last arm sends
		// five settings to one shared hub key, including the save-prescription success and failure
		// settings. Those scenarios therefore open the same hub, and suffixSavePrescription
		// decides the outcome of the save.
		return TestConfigValue.TestConfigEnum.PT_HUB_STATUS_FAILED == testConfig? op+"_status_failed":
			TestConfigValue.TestConfigEnum.PT_HUB_STATUS_FAILED_NO_ACCESS == testConfig? op+"_status_failed_no_access":
				TestConfigValue.TestConfigEnum.PT_HUB_STATUS_FAILED_ENTER_REASON == testConfig? op+"_status_failed_enter_reason":
					TestConfigValue.TestConfigEnum.PT_HUB_RES_FAILED == testConfig? op+"_failed":
						TestConfigValue.TestConfigEnum.PT_HUB_RES_NO_ACCESS == testConfig? op+"_no_access":
							TestConfigValue.TestConfigEnum.PT_HUB_RES_ENTER_REASON == testConfig? op+"_enter_reason":
							TestConfigValue.TestConfigEnum.PT_HUB_RES_PEDIATRIC_PATIENT_2017 == testConfig? op+"_pediatric_patient_2017":
								TestConfigValue.TestConfigEnum.PT_HUB_RES_2017 == testConfig || TestConfigValue.TestConfigEnum.SUCCESS_SAVE_EPRES_2017 == testConfig || TestConfigValue.TestConfigEnum.SUCCESS_SAVE_FAX_2017 == testConfig|| TestConfigValue.TestConfigEnum.FAILED_SAVE_EPRES_2017 == testConfig
								|| TestConfigValue.TestConfigEnum.FAILED_SAVE_FAX_2017 == testConfig ? op+"_2017":op;
	}

	/** Resolves Progress Notes response variant (status/response failures, empty, no access, swipe left/right). */
	public static String vellaLinVariant(String op, TestConfigValue.TestConfigEnum testConfig){
		// Each failure setting returns before the reset at the end of this method. swipeIndex
		// therefore keeps its value while any of them is active.
		if (testConfig == TestConfigValue.TestConfigEnum.GET_PN_STATUS_FAILED) return op+"_status_failed";
		if (testConfig == TestConfigValue.TestConfigEnum.GET_PN_STATUS_FAILED_NO_ACCESS) return op +"_status_failed_no_access";
		if (testConfig == TestConfigValue.TestConfigEnum.GET_PN_RES_FAILED) return op +"_failed";
		if (testConfig == TestConfigValue.TestConfigEnum.GET_PN_RES_EMPTY) return op +"_empty";
		if (testConfig == TestConfigValue.TestConfigEnum.GET_PN_RES_NO_ACCESS) return op +"_no_access";
		// Pre-increment, so the first left swipe after a reset gives "getVellaLin_1" and the next
		// gives "getVellaLin_2".
		if (testConfig == TestConfigValue.TestConfigEnum.LIST_SWIPE_LEFT) return op +"_"+ ++swipeIndex;
		// Pre-decrement, so from an index of 2 this gives "getVellaLin_1". Starting from 0, it
		// gives "getVellaLin_-1".
		if (testConfig == TestConfigValue.TestConfigEnum.LIST_SWIPE_RIGHT) return op +"_"+ --swipeIndex;
		// Any other setting that reaches this line starts the swipe sequence again from 0.
		swipeIndex = 0;// reset counter
		return op;// return original
	}

    /**
     * Reached from resolveRefillOperation for "getRefillDetailInitFlowData". Reassigning endpoint
     * changes only the local copy, and at most one suffix is added. For example,
     * GET_REFILL_INIT_FLOW_2017_EMR_DOWN gives "getRefillDetailInitFlowData_emr_down".
     */
    public static String suffixRefillInitFlow2017(String endpoint, TestConfigValue.TestConfigEnum testConfig) {
        if (testConfig == TestConfigValue.TestConfigEnum.GET_REFILL_INIT_FLOW_2017_PT_NOT_MATCH) {
            endpoint = endpoint + "_patient_not_matched";
        } else if (testConfig == TestConfigValue.TestConfigEnum.GET_REFILL_INIT_FLOW_2017_UNSUPPORTED_SCRIPT_VERSION) {
            endpoint = endpoint + "_unsupported_script_version";
        } else if (testConfig == TestConfigValue.TestConfigEnum.GET_REFILL_INIT_FLOW_2017_STATUS_FAILED) {
            endpoint = endpoint + "_status_failed";
        } else if (testConfig == TestConfigValue.TestConfigEnum.GET_REFILL_INIT_FLOW_2017_EMR_DOWN) {
            endpoint = endpoint + "_emr_down";
        }
        return endpoint;
    }

    /**
     * GET_REFILL_DETAIL_2017_BEST_MATCH has no branch here, so it gets the unsuffixed detail key.
     * SKIP_PATIENT_MATCH gets "_skip".
     */
    public static String suffixRefillDetail2017(String endpoint, TestConfigValue.TestConfigEnum testConfig) {
        if (testConfig == TestConfigValue.TestConfigEnum.GET_REFILL_DETAIL_2017_LIKELY_MATCH) {
            endpoint = endpoint + "_likely_match";
        } else if (testConfig == TestConfigValue.TestConfigEnum.GET_REFILL_DETAIL_2017_NO_MATCH) {
            endpoint = endpoint + "_no_match";
        } else if (testConfig == TestConfigValue.TestConfigEnum.SKIP_PATIENT_MATCH) {
            endpoint = endpoint + "_skip";
        } else if (testConfig == TestConfigValue.TestConfigEnum.GET_REFILL_DETAIL_2017_PEDIATRIC_PATIENT) {
            endpoint = endpoint + "_pediatric_patient";
        } else if (testConfig == TestConfigValue.TestConfigEnum.GET_REFILL_DETAIL_2017_CONTROLLED_DRUG) {
            endpoint = endpoint + "_controlled_drug";
        } else if (testConfig == TestConfigValue.TestConfigEnum.GET_REFILL_DETAIL_2017_STRENGTH_FORMULATION_WARNING) {
            endpoint = endpoint + "_strength_formulation_warning";
        } else if (testConfig == TestConfigValue.TestConfigEnum.GET_REFILL_DETAIL_2017_PERMISSION_DENIED) {
            endpoint = endpoint + "_permission_denied";
        } else if (testConfig == TestConfigValue.TestConfigEnum.GET_REFILL_DETAIL_2017_STATUS_FAILED) {
            endpoint = endpoint + "_status_failed";
        } else if (testConfig == TestConfigValue.TestConfigEnum.GET_REFILL_DETAIL_2017_EMR_DOWN) {
            endpoint = endpoint + "_emr_down";
        }
        return endpoint;
    }

    /**
     * The list is rebuilt on every call. It holds 22 refill-flow settings: the list setting itself
     * plus the init-flow, detail, approve and deny settings. Under any of them, the getRefills
     * screen uses the same suffixed key throughout the flow.
     */
    public static String suffixRefillList2017(String endpoint, TestConfigValue.TestConfigEnum testConfig) {
        List<TestConfigValue.TestConfigEnum> configs = new ArrayList<>();
        configs.add(TestConfigValue.TestConfigEnum.GET_REFILL_LIST_2017);

        configs.add(TestConfigValue.TestConfigEnum.GET_REFILL_INIT_FLOW_2017_PT_NOT_MATCH);
        configs.add(TestConfigValue.TestConfigEnum.GET_REFILL_INIT_FLOW_2017_UNSUPPORTED_SCRIPT_VERSION);
        configs.add(TestConfigValue.TestConfigEnum.GET_REFILL_INIT_FLOW_2017_STATUS_FAILED);
        configs.add(TestConfigValue.TestConfigEnum.GET_REFILL_INIT_FLOW_2017_EMR_DOWN);

        configs.add(TestConfigValue.TestConfigEnum.GET_REFILL_DETAIL_2017_BEST_MATCH);
        configs.add(TestConfigValue.TestConfigEnum.GET_REFILL_DETAIL_2017_LIKELY_MATCH);
        configs.add(TestConfigValue.TestConfigEnum.GET_REFILL_DETAIL_2017_NO_MATCH);
        configs.add(TestConfigValue.TestConfigEnum.GET_REFILL_DETAIL_2017_PEDIATRIC_PATIENT);
        configs.add(TestConfigValue.TestConfigEnum.GET_REFILL_DETAIL_2017_CONTROLLED_DRUG);
        configs.add(TestConfigValue.TestConfigEnum.GET_REFILL_DETAIL_2017_STRENGTH_FORMULATION_WARNING);
        configs.add(TestConfigValue.TestConfigEnum.GET_REFILL_DETAIL_2017_PERMISSION_DENIED);
        configs.add(TestConfigValue.TestConfigEnum.GET_REFILL_DETAIL_2017_STATUS_FAILED);
        configs.add(TestConfigValue.TestConfigEnum.GET_REFILL_DETAIL_2017_EMR_DOWN);

        configs.add(TestConfigValue.TestConfigEnum.SEND_REFILL_DETAIL_2017_APPROVE_SUCCESS);
        configs.add(TestConfigValue.TestConfigEnum.SEND_REFILL_DETAIL_2017_APPROVE_RESPONDED);
        configs.add(TestConfigValue.TestConfigEnum.SEND_REFILL_DETAIL_2017_APPROVE_FAILED);
        configs.add(TestConfigValue.TestConfigEnum.SEND_REFILL_DETAIL_2017_APPROVE_EMR_DOWN);

        configs.add(TestConfigValue.TestConfigEnum.SEND_REFILL_DETAIL_2017_DENIED_SUCCESS);
        configs.add(TestConfigValue.TestConfigEnum.SEND_REFILL_DETAIL_2017_DENIED_RESPONDED);
        configs.add(TestConfigValue.TestConfigEnum.SEND_REFILL_DETAIL_2017_DENIED_FAILED);
        configs.add(TestConfigValue.TestConfigEnum.SEND_REFILL_DETAIL_2017_DENIED_EMR_DOWN);

        // For example, SEND_REFILL_DETAIL_2017_DENIED_FAILED matches, so "getRefills" gains the
        // suffix. SKIP_PATIENT_MATCH is not in the list and leaves "getRefills" plain.
        if (configs.contains(testConfig)) {
            endpoint = endpoint + "_2017";
        }

        return endpoint;
    }

    public static String suffixCreatePinFailed(String endpoint, TestConfigValue.TestConfigEnum testConfig) {
        if (TestConfigValue.TestConfigEnum.SHOW_CREATE_PIN_DIALOG_FAILED == testConfig) {
            endpoint = endpoint + "_failed";
        }
        return endpoint;
    }

    /**
     * Reached from suffixForEndpoint for "savePrescription". Five settings give five distinct
     * keys. FAILED_SAVE_EPRES adds only "_failed", while the others also carry the numbered tail,
     * such as "_success_fax_2017".
     */
    public static String suffixSavePrescription(String endpoint, TestConfigValue.TestConfigEnum testConfig) {
        if (testConfig == TestConfigValue.TestConfigEnum.FAILED_SAVE_EPRES) {
            endpoint = endpoint + "_failed";
        } else if (testConfig == TestConfigValue.TestConfigEnum.FAILED_SAVE_EPRES_2017) {
            endpoint = endpoint + "_failed_2017";
        } else if (testConfig == TestConfigValue.TestConfigEnum.FAILED_SAVE_FAX_2017) {
            endpoint = endpoint + "_failed_fax_2017";
        } else if (testConfig == TestConfigValue.TestConfigEnum.SUCCESS_SAVE_EPRES_2017) {
            endpoint = endpoint + "_success_2017";
        } else if (testConfig == TestConfigValue.TestConfigEnum.SUCCESS_SAVE_FAX_2017) {
            endpoint = endpoint + "_success_fax_2017";
        }
        return endpoint;
    }

    /**
     * Reached from suffixForEndpoint for "searchAppt". For example, SUCCESS_SEARCH_APPT_NO_RES
     * gives "searchAppt_success_search_appt_no_res".
     */
    public static String suffixSearchAppt(String endpoint, TestConfigValue.TestConfigEnum testConfig) {
        if (testConfig == TestConfigValue.TestConfigEnum.FAILED_SEARCH_APPT) {
            endpoint = endpoint + "_failed";
        } else if (testConfig == TestConfigValue.TestConfigEnum.SUCCESS_SEARCH_APPT_NO_RES) {
            endpoint = endpoint + "_success_search_appt_no_res";
        }
        return endpoint;
    }

    public static String suffixPatientNotMatch2017(String endpoint, TestConfigValue.TestConfigEnum testConfig) {
        if (testConfig == TestConfigValue.TestConfigEnum.GET_REFILL_INIT_FLOW_2017_PT_NOT_MATCH) {
            endpoint = endpoint + "_2017";
        }
        return endpoint;
    }

    /**
     * Reached for "send2FAOTPForAllUser". Only the final else resets the resend counter, so the
     * invalid and locked settings leave it unchanged.
     */
    public static String suffixSend2faOtp(String endpoint, TestConfigValue.TestConfigEnum testConfig) {
        if (testConfig == TestConfigValue.TestConfigEnum.INVALID_LOGIN_2FA_ENABLE_SEND_OTP) {
            endpoint = endpoint + "_invalid";
        } else if (testConfig == TestConfigValue.TestConfigEnum.LOCKED_2FA_ENABLE_SEND_OTP) {
            endpoint = endpoint + "_locked";
        } else if (testConfig == TestConfigValue.TestConfigEnum.RESEND_OTP_2FA_ENABLE) {
            // Each repeated resend picks the next numbered mock response
            endpoint = endpoint + (resendOtpCount != 0 ? "_" + resendOtpCount : "");
            // The increment runs after the key is built. Under RESEND_OTP_2FA_ENABLE, successive
            // calls therefore give "send2FAOTPForAllUser", then "send2FAOTPForAllUser_1", then
            // "send2FAOTPForAllUser_2".
            resendOtpCount++;
        } else {
            // Any other setting starts the next resend run back at the plain key.
            resendOtpCount = 0;
        }
        return endpoint;
    }

    /**
     * SEND_REFILL_DETAIL_2017_APPROVE_SUCCESS has no branch here, so a successful approval uses
     * the unsuffixed send key.
     */
    public static String suffixSendRefillDetail2017(String endpoint, TestConfigValue.TestConfigEnum testConfig) {
        if (testConfig == TestConfigValue.TestConfigEnum.SEND_REFILL_DETAIL_2017_APPROVE_RESPONDED) {
            endpoint = endpoint + "_approve_responded";
        } else if (testConfig == TestConfigValue.TestConfigEnum.SEND_REFILL_DETAIL_2017_APPROVE_FAILED) {
            endpoint = endpoint + "_approve_failed";
        } else if (testConfig == TestConfigValue.TestConfigEnum.SEND_REFILL_DETAIL_2017_APPROVE_EMR_DOWN) {
            endpoint = endpoint + "_approve_emr_down";
        } else if (testConfig == TestConfigValue.TestConfigEnum.SEND_REFILL_DETAIL_2017_DENIED_SUCCESS) {
            endpoint = endpoint + "_denied_success";
        } else if (testConfig == TestConfigValue.TestConfigEnum.SEND_REFILL_DETAIL_2017_DENIED_FAILED) {
            endpoint = endpoint + "_denied_failed";
        } else if (testConfig == TestConfigValue.TestConfigEnum.SEND_REFILL_DETAIL_2017_DENIED_RESPONDED) {
            endpoint = endpoint + "_denied_responded";
        } else if (testConfig == TestConfigValue.TestConfigEnum.SEND_REFILL_DETAIL_2017_DENIED_EMR_DOWN) {
            endpoint = endpoint + "_denied_emr_down";
        }
        return endpoint;
    }

    public static String suffixAcceptConsentForm(String endpoint, TestConfigValue.TestConfigEnum testConfig) {
        if (TestConfigValue.TestConfigEnum.ACCEPT_CONSENT_FORM_FAILED == testConfig) {
            endpoint = endpoint + "_failed";
        }
        return endpoint;
    }

    /**
     * WRONG_PASSCODE and INVALID_PASSCODE are separate settings with separate keys, "_wrong" and
     * "_invalid".
     */
    public static String suffixPasscode(String endpoint, TestConfigValue.TestConfigEnum testConfig) {
        if (TestConfigValue.TestConfigEnum.INVALID_PASSCODE == testConfig) {
            endpoint = endpoint + "_invalid";
        } else if (TestConfigValue.TestConfigEnum.FORCE_UPGRADE_PASSCODE == testConfig) {
            endpoint = endpoint + "_force_upgrade";
        } else if (TestConfigValue.TestConfigEnum.EMR_SYNC_ISSUE_PASSCODE == testConfig) {
            endpoint = endpoint + "_emr_sync_issue";
        } else if (TestConfigValue.TestConfigEnum.WRONG_PASSCODE == testConfig) {
            endpoint = endpoint + "_wrong";
        }
        return endpoint;
    }

    /**
     * Reached for "verify2FAOTPForAllUser", after twoFactorVariant has given the login call a
     * two-factor key for the same setting.
     */
    public static String suffixVerifyOtp2fa(String endpoint, TestConfigValue.TestConfigEnum testConfig) {
        if (testConfig == TestConfigValue.TestConfigEnum.INVALID_LOGIN_2FA_ENABLE_VERIFY_OTP) {
            endpoint = endpoint + "_invalid";
        } else if (testConfig == TestConfigValue.TestConfigEnum.OTP_EXPIRED_2FA_ENABLE_VERIFY_OTP) {
            endpoint = endpoint + "_expired";
        } else if (testConfig == TestConfigValue.TestConfigEnum.FAILED_2FA_ENABLE_VERIFY_OTP) {
            // Each repeated failure picks the next numbered mock response
            endpoint = endpoint + (failedOtpCount != 0 ? "_failed_" + failedOtpCount : "_failed");
            // The increment runs after the key is built, so successive failures give
            // "verify2FAOTPForAllUser_failed", then "verify2FAOTPForAllUser_failed_1", and so on.
            // This numbering differs from the resend pattern, which starts with no suffix at all.
            failedOtpCount++;
        } else {
            // The invalid and expired branches skip this reset. Only other settings clear the
            // failure counter.
            failedOtpCount = 0;
        }
        return endpoint;
    }

    /**
     * Second stage of dispatch, for names resolveOperation does not list. It compares without
     * regard to case, and whatever it does not match goes on to resolveRefillOperation.
     */
    public static String suffixForEndpoint(String endpoint,
                                           TestConfigValue.TestConfigEnum testConfig) {
        // Both settings requests fail only under ONCALL_USER_SETTINGS_FAILED. twoFactorVariant
        // pairs that setting with a successful on-call login.
        if ("getPracticeSettings".equalsIgnoreCase(endpoint)) {
            if (TestConfigValue.TestConfigEnum.ONCALL_USER_SETTINGS_FAILED == testConfig) {
                endpoint = endpoint + "_failed";
            }
        } else if ("getHomeIconsWithNumbers".equalsIgnoreCase(endpoint)) {
            if (TestConfigValue.TestConfigEnum.ONCALL_USER_SETTINGS_FAILED == testConfig) {
                endpoint = endpoint + "_failed";
            }
        } else if ("send2FAOTPForAllUser".equalsIgnoreCase(endpoint)) {
            // These two calls update the resend and failure counters, so the order and number of
            // OTP requests decide which key comes back.
            endpoint = suffixSend2faOtp(endpoint, testConfig);
        } else if ("verify2FAOTPForAllUser".equalsIgnoreCase(endpoint)) {
            endpoint = suffixVerifyOtp2fa(endpoint, testConfig);
        } else if ("verifyOTPFor2FA".equalsIgnoreCase(endpoint)) {
            // Pairs with authVariant's "_support_show_consent" login key, so the support consent
            // scenario shows consent again after OTP verification.
            if (TestConfigValue.TestConfigEnum.SUPPORT_SHOW_CONSENT_FORM == testConfig) {
                endpoint = endpoint + "_support_show_consent";
            }
        } else if ("savePrescription".equalsIgnoreCase(endpoint)) {
            endpoint = suffixSavePrescription(endpoint, testConfig);
        } else if ("searchAppt".equalsIgnoreCase(endpoint)) {
            endpoint = suffixSearchAppt(endpoint, testConfig);
        } else if ("bookAppt".equalsIgnoreCase(endpoint)) {
            endpoint = bookApptVariant(endpoint, testConfig);
        } else if ("getRefills".equalsIgnoreCase(endpoint)) {
            // The list call is suffixed for every refill-flow setting, while the detail calls get
            // their own suffixes in resolveRefillOperation.
            endpoint = suffixRefillList2017(endpoint, testConfig);
        } else {
            // The refill operations and any other unlisted names end here. Names that
            // resolveRefillOperation also does not list keep their own name as the key.
            endpoint = resolveRefillOperation(endpoint, testConfig);
        }
        return endpoint;
    }
}
