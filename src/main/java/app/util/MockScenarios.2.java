package app.util;

import com.cynelix.emobile.pojo.mock.MockResponse;
import com.cynelix.emobile.utilities.TestConfigValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds mock-response keys by appending scenario suffixes to a base endpoint name. A config that
 * matches no branch leaves the name unchanged, so the base response is served.
 */
public class MockScenarios {
    public static Map<String, MockResponse> mockResponses;
    /**
     * Shared by every caller and kept between calls. It advances only on RESEND_OTP_2FA_ENABLE and
     * drops to 0 on any other config passed to suffixSend2faOtp.
     */
    public static int resendOtpCount = 0;
    /**
     * Same lifecycle as resendOtpCount, but driven by FAILED_2FA_ENABLE_VERIFY_OTP in
     * suffixVerifyOtp2fa.
     */
    public static int failedOtpCount = 0;

    /**
     * Each config adds at most one suffix, and the branches test distinct constants, so their
     * order does not matter.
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
     * GET_REFILL_DETAIL_2017_BEST_MATCH has no branch here and gets the unsuffixed detail
     * response. It still gets "_2017" on the refill list.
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
     * The list endpoint returns its 2017 variant for every 2017 refill scenario, so the init,
     * detail and send flows all start from the same list. SKIP_PATIENT_MATCH is not in this set,
     * so that case keeps the base list. The set is rebuilt on every call.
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

        // A null config is not in the set, so the endpoint comes back unchanged.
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

    public static String suffixSearchAppt(String endpoint, TestConfigValue.TestConfigEnum testConfig) {
        if (testConfig == TestConfigValue.TestConfigEnum.FAILED_SEARCH_APPT) {
            endpoint = endpoint + "_failed";
        } else if (testConfig == TestConfigValue.TestConfigEnum.SUCCESS_SEARCH_APPT_NO_RES) {
            endpoint = endpoint + "_success_search_appt_no_res";
        }
        return endpoint;
    }

    /**
     * Only the patient-not-matched init scenario switches this endpoint to its 2017 variant.
     */
    public static String suffixPatientNotMatch2017(String endpoint, TestConfigValue.TestConfigEnum testConfig) {
        if (testConfig == TestConfigValue.TestConfigEnum.GET_REFILL_INIT_FLOW_2017_PT_NOT_MATCH) {
            endpoint = endpoint + "_2017";
        }
        return endpoint;
    }

    /**
     * Calling this with any config other than the three listed resets the resend sequence. A later
     * resend therefore starts again from the unnumbered response.
     */
    public static String suffixSend2faOtp(String endpoint, TestConfigValue.TestConfigEnum testConfig) {
        if (testConfig == TestConfigValue.TestConfigEnum.INVALID_LOGIN_2FA_ENABLE_SEND_OTP) {
            endpoint = endpoint + "_invalid";
        } else if (testConfig == TestConfigValue.TestConfigEnum.LOCKED_2FA_ENABLE_SEND_OTP) {
            endpoint = endpoint + "_locked";
        } else if (testConfig == TestConfigValue.TestConfigEnum.RESEND_OTP_2FA_ENABLE) {
            // Each repeated resend picks the next numbered mock response
            endpoint = endpoint + (resendOtpCount != 0 ? "_" + resendOtpCount : "");
            // The counter is incremented after the key is built. Three resends in a row give
            // "send2FAOTPForAllUser", then "send2FAOTPForAllUser_1", then
            // "send2FAOTPForAllUser_2".
            resendOtpCount++;
        } else {
            // The invalid and locked branches leave the counter unchanged. Only an unlisted
            // config, null included, resets it.
            resendOtpCount = 0;
        }
        return endpoint;
    }

    /**
     * SEND_REFILL_DETAIL_2017_APPROVE_SUCCESS has no branch and uses the base response.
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

    public static String suffixVerifyOtp2fa(String endpoint, TestConfigValue.TestConfigEnum testConfig) {
        if (testConfig == TestConfigValue.TestConfigEnum.INVALID_LOGIN_2FA_ENABLE_VERIFY_OTP) {
            endpoint = endpoint + "_invalid";
        } else if (testConfig == TestConfigValue.TestConfigEnum.OTP_EXPIRED_2FA_ENABLE_VERIFY_OTP) {
            endpoint = endpoint + "_expired";
        } else if (testConfig == TestConfigValue.TestConfigEnum.FAILED_2FA_ENABLE_VERIFY_OTP) {
            // Each repeated failure picks the next numbered mock response
            endpoint = endpoint + (failedOtpCount != 0 ? "_failed_" + failedOtpCount : "_failed");
            // Three failures in a row give "_failed", then "_failed_1", then "_failed_2".
            failedOtpCount++;
        } else {
            // The invalid and expired branches leave the counter unchanged.
            failedOtpCount = 0;
        }
        return endpoint;
    }

    /**
     * Names are matched ignoring case, but suffixes go onto the name as passed. "GETREFILLS" with
     * a 2017 refill config becomes "GETREFILLS_2017". A null endpoint matches none of the names
     * and goes to the last branch.
     */
    public static String suffixForEndpoint(String endpoint,
                                           TestConfigValue.TestConfigEnum testConfig) {
        // The practice-settings and home-icons endpoints fail under the same config, so one
        // scenario breaks both calls.
        if ("getPracticeSettings".equalsIgnoreCase(endpoint)) {
            if (TestConfigValue.TestConfigEnum.ONCALL_USER_SETTINGS_FAILED == testConfig) {
                endpoint = endpoint + "_failed";
            }
        } else if ("getHomeIconsWithNumbers".equalsIgnoreCase(endpoint)) {
            if (TestConfigValue.TestConfigEnum.ONCALL_USER_SETTINGS_FAILED == testConfig) {
                endpoint = endpoint + "_failed";
            }
        } else if ("send2FAOTPForAllUser".equalsIgnoreCase(endpoint)) {
            // The OTP counters change only through these two endpoints. Resolving any other
            // endpoint leaves a running sequence where it is.
            endpoint = suffixSend2faOtp(endpoint, testConfig);
        } else if ("verify2FAOTPForAllUser".equalsIgnoreCase(endpoint)) {
            endpoint = suffixVerifyOtp2fa(endpoint, testConfig);
        } else if ("verifyOTPFor2FA".equalsIgnoreCase(endpoint)) {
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
            endpoint = suffixRefillList2017(endpoint, testConfig);
        } else {
            endpoint = resolveRefillOperation(endpoint, testConfig);
        }
        return endpoint;
    }
}
