/*
 * Tests the sign-in steps that follow the password, driving the real LoginActivity against the
 * practice server held in the inherited server field, whose data each test reads and changes
 * directly. Each test launches the app, logs in as a seed user and answers the dialog that user
 * gets. It then reaches home through AppRun.continueToHome, passing null for a step the user does
 * not see. Most tests finish by checking the uid the server ties to this device's token. sentCode
 * reads the code the server issued, so it must run after the send was requested. text reads a
 * dialog's TextView.
 */
package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.AppState;
import app.core.OtpDialog;
import app.util.ServerConfig;
import practiceserver.PracticeData;

/**
 * Jobs 4 to 6, the steps after the password: the security question, two-step verification and the
 * support user's e-mail code, and the consent form, each with the seed user that has it; job 8, the
 * settings fetched once signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInStepsTest extends JobTest {

    /** The PIN the users without one create after these steps. */
    static final String NEW_PIN = "258025";

    /**
     * jsmith (AppRun.USER) gets the security question, and a rejected answer must leave the dialog
     * open for another try.
     */
    @Test
    public void wrongSecurityAnswerIsToldAndTheRightOneSignsIn() {
        LoginActivity login = AppRun.launch();
        AppRun.logIn(login, AppRun.USER, AppRun.PASSWORD);
        Dialog question = AppRun.dialog();
        EditText answer = question.findViewById(R.id.secuirityAnswer);

        // The test expects the wrong-answer toast for this text, so it must not be the seed
        // answer.
        answer.setText("fido");
        question.findViewById(R.id.continueBtn).performClick();
        AppRun.waitFor(() -> login.getString(R.string.wrong_security_answer_message).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(question.isShowing());
        // The rejected answer is cleared from the field, so the user types it again rather than
        // editing it.
        assertEquals("", answer.getText().toString());

        EmobileHomeActivity home = AppRun.continueToHome(login, AppRun.SECURITY_ANSWER, AppRun.PIN);
        // The server's session for this device belongs to uid 101, the user signed in above.
        assertEquals(Integer.valueOf(101), server.data.sessionUid(ServerConfig.getDeviceToken()));
        assertFalse(home.isFinishing());
    }

    /**
     * rpatel's dialog offers the phone and e-mail the server holds for him, and the phone option
     * leads to a code screen naming that number.
     */
    @Test
    public void twoStepCodeIsSentToTheChosenPhoneAndVerified() {
        LoginActivity login = AppRun.launch();
        AppRun.logIn(login, "rpatel", "Winter#2024");
        TwoStepVerificationDialog twoStep = (TwoStepVerificationDialog) AppRun.dialog();
        assertEquals(login.getString(R.string.text_me_at, "217-555-0103"), text(twoStep, R.id.tvMobileNo));
        assertEquals(login.getString(R.string.email_me_at, "rpatel@clinic.example"), text(twoStep, R.id.tvEmail));

        twoStep.findViewById(R.id.llMobileNoOption).performClick();
        twoStep.findViewById(R.id.btnNext).performClick();
        AppRun.waitFor(() -> twoStep.findViewById(R.id.llTwoStepVerifyCode).getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.code_ver_dialog_text, "217-555-0103"), text(twoStep, R.id.tvVerifyCodeDialogText));

        EditText code = twoStep.findViewById(R.id.etVerifyCode);
        // The first code typed always differs from the one sent: a sent 000000 gets 111111, and
        // any other code gets 000000.
        code.setText("000000".equals(sentCode("rpatel")) ? "111111" : "000000");
        twoStep.findViewById(R.id.btnContinue).performClick();
        // The server's rejection text comes back as a toast, and the dialog stays up for the right
        // code.
        AppRun.waitFor(() -> "The code is not valid.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(twoStep.isShowing());

        code.setText(sentCode("rpatel"));
        twoStep.findViewById(R.id.btnContinue).performClick();
        // The right code leads to the PIN dialog, where this user, who has no PIN, creates
        // NEW_PIN; there is no security question, hence null.
        AppRun.waitFor(() -> AppRun.pinDialog() != null);
        AppRun.continueToHome(login, null, NEW_PIN);
        // Both the app's signed-in user and the server's session for the device token are uid 103.
        assertEquals(103, AppState.getInstance().getAppUser().getUid());
        assertEquals(Integer.valueOf(103), server.data.sessionUid(ServerConfig.getDeviceToken()));
    }

    /**
     * support1 must first name an e-mail registered to the account, then type the six-character
     * code it receives into one box per character.
     */
    @Test
    public void supportUserConfirmsTheCodeSentToTheirEmail() {
        LoginActivity login = AppRun.launch();
        AppRun.logIn(login, "support1", "Helpdesk#2024");
        OtpDialog otp = (OtpDialog) AppRun.dialog();

        ((EditText) otp.findViewById(R.id.etEmailId)).setText("someone@clinic.example");
        otp.findViewById(R.id.btnSendCode).performClick();
        AppRun.waitFor(() -> "This e-mail address is not registered for the user.".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) otp.findViewById(R.id.etEmailId)).setText("support1@clinic.example");
        otp.findViewById(R.id.btnSendCode).performClick();
        AppRun.waitFor(() -> otp.findViewById(R.id.llVerifyCode).getVisibility() == View.VISIBLE);
        String code = sentCode("support1");
        int[] boxes = {R.id.etEVCodeBox1, R.id.etEVCodeBox2, R.id.etEVCodeBox3, R.id.etEVCodeBox4, R.id.etEVCodeBox5, R.id.etEVCodeBox6};
        // Box i gets character i of the code, so a code shorter than six characters would make
        // substring throw.
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        otp.findViewById(R.id.btnVerifyCode).performClick();
        AppRun.waitFor(() -> AppRun.pinDialog() != null);
        // The OTP dialog is dismissed once the PIN dialog is up.
        assertFalse(otp.isShowing());
        AppRun.continueToHome(login, null, NEW_PIN);
        assertEquals(Integer.valueOf(104), server.data.sessionUid(ServerConfig.getDeviceToken()));
    }

    /**
     * tnguyen answers the security question and then gets the consent form, whose acceptance the
     * server records.
     */
    @Test
    public void consentFormIsShownAndAcceptingItIsSaved() {
        LoginActivity login = AppRun.launch();
        AppRun.logIn(login, "tnguyen", "Harbor#2024");
        Dialog question = AppRun.dialog();
        ((EditText) question.findViewById(R.id.secuirityAnswer)).setText("milo");
        question.findViewById(R.id.continueBtn).performClick();
        // The condition asks for a dialog with a message, which the security question's dialog is
        // not, so it holds once the consent dialog is on top.
        AppRun.waitFor(() -> AppRun.message(AppRun.dialog()) != null);

        Dialog consent = AppRun.dialog();
        String form = server.data.object("consent_form").get("ecwConsentForm").getAsString();
        // The shown message begins with the server's form text; the message itself is the failure
        // text.
        assertTrue(AppRun.message(consent), AppRun.message(consent).startsWith(form));
        ((TextView) consent.findViewById(android.R.id.button1)).performClick();
        AppRun.waitFor(() -> AppRun.pinDialog() != null);

        // Acceptance is stored on the server as cosentsign 1 before the PIN step.
        assertEquals(1, server.data.userByName("tnguyen").get("cosentsign").getAsInt());
        AppRun.continueToHome(login, null, NEW_PIN);
    }

    /**
     * The settings the server returns at login are the ones AppState then holds, checked one per
     * settings object.
     */
    @Test
    public void settingsFetchedAfterLoginAreTheServers() {
        // The practice turns the PIN off: the sign-in goes home with no PIN pad.
        server.data.object("practice_settings").addProperty("pincodeEnabled", "no");
        // SessionTimeOut is given in seconds: 900 becomes 900_000 milliseconds below.
        server.data.object("practice_settings").addProperty("SessionTimeOut", "900");
        LoginActivity login = AppRun.launch();
        AppRun.logIn(login, AppRun.USER, AppRun.PASSWORD);
        // With the PIN turned off, no PIN is entered on the way home.
        EmobileHomeActivity home = AppRun.continueToHome(login, AppRun.SECURITY_ANSWER, null);

        AppState state = AppState.getInstance();
        assertFalse(state.isPinEnabled());
        assertEquals(900_000L, state.getPracticeSettings().getSessionTimeOutMill());
        assertEquals("Springfield Family Practice", state.getProviderSettings().getGeneralSettings().getTelemedFacilityName());
        // Home gets one icon count per module in the user's auth record.
        assertEquals(PracticeData.auth(server.data.userByName(AppRun.USER)).getAsJsonArray("modules").size(), state.getHomeIcons().getCountMap().size());
        assertEquals(100, state.getValidations().getComposeMessage().get(0).maxLength);
        assertFalse(home.isFinishing());
    }

    /**
     * Reads the "code" field of the auth record PracticeData builds for the user from the server's
     * current data.
     */
    String sentCode(String user) {
        return PracticeData.auth(server.data.userByName(user)).get("code").getAsString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
