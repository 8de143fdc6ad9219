/*
 * Holds one nested enum of named test scenarios, grouped by feature with blank lines and short
 * headings. The outer class has no members of its own, and each constant is only a name with no
 * fields or methods, so a scenario carries no data or behaviour itself.
 */
package com.cynelix.emobile.utilities;

public class TestConfigValue {

    /**
     * Declaration order fixes each constant's ordinal(), with SHOW_CONSENT_FORM_DIALOG at 0 and
     * NONE at 3. Inserting a constant shifts every later ordinal, and renaming one changes what
     * valueOf accepts and name() returns.
     */
    public enum TestConfigEnum{
        SHOW_CONSENT_FORM_DIALOG,
        SHOW_CREATE_PIN_DIALOG,
        ACCEPT_CONSENT_FORM_AND_CREATE_PIN,
        /**
         * NONE is the fourth constant, not the first, and an uninitialised field of this enum type
         * is null rather than NONE.
         */
        NONE,
        SHOW_USER_ACCOUNT_LOCKED_DIALOG,
        SHOW_INACTIVE_USER_DIALOG,
        
        /**
         * The scribe pair holds opposite settings; a soltevan scenario picks one of the two.
         */
        SCRIBE_ENABLE_FOR_SOLTEVAN,
        SCRIBE_DISABLE_FOR_SOLTEVAN,        
        
        INVALID_PASSCODE,

        INVALID_ACCOUNT_CODE,
        INVALID_CREDENTIALS,
        INVALID_SECURITY_ANSWER,
        
        //OnCall Tests
        ONCALL_INACTIVE_USER,
        ONCALL_VALID_CREDENTIALS,
        ONCALL_SHOW_CONSENT_FORM,
        
        ACCESS_KEY_MISSING,
        
        INVALID_LOGIN_SECURITY_ANSWER,
        
        //For force upgrade scenarios
        FORCE_UPGRADE_LOGIN,
        FORCE_UPGRADE_SECURITY_ANSWER,
        SHOW_CREATE_PIN_DIALOG_FAILED,
        ACCEPT_CONSENT_FORM_FAILED,
        
        //Support tests
        
        SUPPORT_VALID_CREDENTIALS,
        SUPPORT_SHOW_CONSENT_FORM,
        
        //For force EMR sync
        EMR_SYNC_ISSUE_LOGIN,
        EMR_SYNC_ISSUE_SECURITY_ANSWER,
        EMR_SYNC_ISSUE_PASSCODE,
        FORCE_UPGRADE_PASSCODE,
        
        /**
         * Each PT_HUB group pairs a STATUS_FAILED or RES_FAILED case with NO_ACCESS and
         * ENTER_REASON variants, while the ENC and LABS groups below have an EMPTY case instead.
         */
        PT_HUB_STATUS_FAILED,
        PT_HUB_STATUS_FAILED_NO_ACCESS,
        PT_HUB_STATUS_FAILED_ENTER_REASON,
        
        PT_HUB_RES_FAILED,
        PT_HUB_RES_NO_ACCESS,
        PT_HUB_RES_ENTER_REASON,
        
        PT_HUB_ENC_STATUS_FAILED,
        PT_HUB_ENC_EMPTY,
        
    	LIST_SWIPE_LEFT,
    	LIST_SWIPE_RIGHT,

        GET_PN_STATUS_FAILED,
        GET_PN_STATUS_FAILED_NO_ACCESS,
        GET_PN_RES_FAILED,
        GET_PN_RES_EMPTY,
        GET_PN_RES_NO_ACCESS,
        
        PT_HUB_LABS_RES_FAILED,
        PT_HUB_LABS_STATUS_FAILED,        
        PT_HUB_LABS_EMPTY,        
        
        FAX_PN_FAILED,    
        ONCALL_USER_SETTINGS_FAILED,

        //For 2fa text email
        VALID_CREDENTIALS_2FA_TEXT_EMAIL_ENABLE,
        VALID_CREDENTIALS_2FA_TEXT_EMAIL_ENABLE_EMPTY_MOBILE,
        VALID_CREDENTIALS_2FA_TEXT_EMAIL_ENABLE_EMPTY_EMAIL,
        VALID_CREDENTIALS_2FA_TEXT_EMAIL_ENABLE_EMPTY_MOBILE_EMAIL,
        VALID_CREDENTIALS_2FA_TEXT_ENABLE,
        VALID_CREDENTIALS_2FA_TEXT_ENABLE_EMPTY_MOBILE,
        VALID_CREDENTIALS_2FA_EMAIL_ENABLE,
        VALID_CREDENTIALS_2FA_EMAIL_ENABLE_EMPTY_EMAIL,
        VALID_CREDENTIALS_2FA_DISABLE,
        
        //For sendOTP
        INVALID_LOGIN_2FA_ENABLE_SEND_OTP,
        LOCKED_2FA_ENABLE_SEND_OTP,
        
        //For verifyOTP
        INVALID_LOGIN_2FA_ENABLE_VERIFY_OTP,
        OTP_EXPIRED_2FA_ENABLE_VERIFY_OTP,
        RESEND_OTP_2FA_ENABLE,
        FAILED_2FA_ENABLE_VERIFY_OTP,
        
        FAILED_SAVE_EPRES,
        WRONG_PASSCODE,
        FAILED_SEARCH_APPT,
        SUCCESS_SEARCH_APPT_NO_RES,
        FAILED_BOOK_APPT,
        BOOK_ANOTHER_APPT,
        SUCCESS_BOOK_APPT_TV,
        
        /**
         * The constants suffixed 2017, from here to the end, form their own groups: hub results,
         * saving EPRES and fax, and the refill list, init flow, detail and send steps.
         */
        PT_HUB_RES_2017,
        PT_HUB_RES_PEDIATRIC_PATIENT_2017,

        SUCCESS_SAVE_EPRES_2017,
        SUCCESS_SAVE_FAX_2017,
        FAILED_SAVE_EPRES_2017,
        FAILED_SAVE_FAX_2017,

        GET_REFILL_LIST_2017,
        GET_REFILL_INIT_FLOW_2017_PT_NOT_MATCH,
        GET_REFILL_INIT_FLOW_2017_UNSUPPORTED_SCRIPT_VERSION,
        GET_REFILL_INIT_FLOW_2017_STATUS_FAILED,
        GET_REFILL_INIT_FLOW_2017_EMR_DOWN,
        SKIP_PATIENT_MATCH,

        /**
         * Detail outcomes split into match quality (BEST, LIKELY, NO), patient or drug warnings, a
         * permission case, and the same STATUS_FAILED and EMR_DOWN failures that the init flow
         * has.
         */
        GET_REFILL_DETAIL_2017_BEST_MATCH,
        GET_REFILL_DETAIL_2017_LIKELY_MATCH,
        GET_REFILL_DETAIL_2017_NO_MATCH,
        GET_REFILL_DETAIL_2017_PEDIATRIC_PATIENT,
        GET_REFILL_DETAIL_2017_CONTROLLED_DRUG,
        GET_REFILL_DETAIL_2017_STRENGTH_FORMULATION_WARNING,
        GET_REFILL_DETAIL_2017_PERMISSION_DENIED,
        GET_REFILL_DETAIL_2017_STATUS_FAILED,
        GET_REFILL_DETAIL_2017_EMR_DOWN,

        /**
         * The send group mirrors approve and denied with the same four outcomes each (SUCCESS,
         * RESPONDED, FAILED and EMR_DOWN), eight constants in all.
         */
        SEND_REFILL_DETAIL_2017_APPROVE_SUCCESS,
        SEND_REFILL_DETAIL_2017_APPROVE_RESPONDED,
        SEND_REFILL_DETAIL_2017_APPROVE_FAILED,
        SEND_REFILL_DETAIL_2017_APPROVE_EMR_DOWN,
        SEND_REFILL_DETAIL_2017_DENIED_SUCCESS,
        SEND_REFILL_DETAIL_2017_DENIED_RESPONDED,
        SEND_REFILL_DETAIL_2017_DENIED_FAILED,
        SEND_REFILL_DETAIL_2017_DENIED_EMR_DOWN,
    };
}
