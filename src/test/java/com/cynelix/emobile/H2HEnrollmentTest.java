/*
 * Drives the H2H enrollment screens end to end against a practice server started before each test
 * and stopped after it. The introScreen helper flags the signed-in user for enrollment on the
 * server, signs in through the security question and returns the introduction screen that the
 * login opens. The phoneScreen helper goes one step further. The main test walks learn-more,
 * country choice, phone entry, a wrong and then the right code, success, home and the drawer's
 * settings, and then removes the registered device. Two tests cut the network at the phone or the
 * code screen, and the type and actionBar helpers fill and submit the six code boxes.
 */
package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.cynelix.emobile.h2h.CountryCodeSelectionActivity;
import com.cynelix.emobile.h2h.H2HProEnrollEnterCodeActivity;
import com.cynelix.emobile.h2h.H2HProEnrollEnterPhoneNoActivity;
import com.cynelix.emobile.h2h.H2HProEnrollIntroductionActivity;
import com.cynelix.emobile.h2h.H2HProEnrollLearnMoreActivity;
import com.cynelix.emobile.h2h.H2HProEnrollSuccessActivity;
import com.cynelix.emobile.h2h.H2HRegisteredDevicesActivity;
import com.cynelix.emobile.pojo.h2h.Country;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import practiceserver.PracticeData;
import practiceserver.PracticeServer;

/**
 * Job 23: H2H enrollment, which the sign-in opens when the server asks the provider to enroll: the
 * introduction and what to learn more, the phone number with its country code, the code sent to it,
 * success, then the registered devices of the settings, where the device is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class H2HEnrollmentTest {

    /**
     * Set by startServer before each test and read by the assertions to look into the server's
     * data directly. This class does not extend JobTest, so it keeps its own field and setup.
     */
    PracticeServer server;

    @Before
    public void startServer() {
        server = AppRun.startServer();
        // The ANDROID_ID is set to a fixed value so the device identity the app reads is the same
        // on every run. The registered-devices row is later expected to be marked as this device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "7f3a9c21d04e5b86");
    }

    @After
    public void stopServer() {
        // Runs after every test, failed ones included, so no server outlives its test.
        server.stop();
    }

    @Test
    public void enrollThisPhoneThenRemoveItFromTheRegisteredDevices() {
        // Signs in with the enrollment flag set, which lands on the introduction.
        H2HProEnrollIntroductionActivity intro = introScreen();

        AppRun.touch(intro.findViewById(R.id.tvLearnMoreEnrollIntro));
        H2HProEnrollLearnMoreActivity learnMore = AppRun.next(intro, H2HProEnrollLearnMoreActivity.class);
        // The learn-more pager holds exactly three pages.
        assertEquals(3, ((ViewPager) learnMore.findViewById(R.id.vpLearnMore)).getAdapter().getCount());
        assertTrue(AppRun.texts(learnMore.getWindow().getDecorView()).contains(learnMore.getString(R.string.h2h_learn_more_calls_title)));
        AppRun.touch(learnMore.findViewById(R.id.btnCloseLearnMore));
        // Closing learn-more finishes only that screen and leaves the introduction, which is
        // reused below.
        assertTrue(learnMore.isFinishing());

        AppRun.touch(intro.findViewById(R.id.btnNextEnrollIntro));
        H2HProEnrollEnterPhoneNoActivity phone = AppRun.next(intro, H2HProEnrollEnterPhoneNoActivity.class);
        // The country code starts as +1.
        assertEquals("+1", ((TextView) phone.findViewById(R.id.tvCountryCode)).getText().toString());
        // Another country is refused with the code's message.
        AppRun.touch(phone.findViewById(R.id.tvCountryCode));
        CountryCodeSelectionActivity countries = AppRun.next(phone, CountryCodeSelectionActivity.class);
        ((EditText) countries.findViewById(R.id.searchCountry)).setText("Canada");
        ListView list = countries.findViewById(R.id.lvCountry);
        // The list fills asynchronously after the search text is set, so the test waits until the
        // adapter's last item is a Country. That last item is taken as Canada, since the adapter
        // may hold other rows before it.
        AppRun.waitFor(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(list.getAdapter().getCount() - 1) instanceof Country);
        int canada = list.getAdapter().getCount() - 1;
        // Clicking the row makes the selection screen set its result and finish.
        list.performItemClick(list.getAdapter().getView(canada, null, list), canada, canada);
        assertTrue(countries.isFinishing());
        // Robolectric does not pass results between activities by itself, so the result intent the
        // selection screen set is handed to the phone screen by hand, which runs its result
        // handling.
        shadowOf(phone).receiveResult(new Intent(phone, CountryCodeSelectionActivity.class), Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        // The non-US country is refused with a dialog carrying the US-only message.
        assertEquals(phone.getString(R.string.currently_service_available_for_us_only), AppRun.message(AppRun.dialog()));
        AppRun.dialog().dismiss();

        ((EditText) phone.findViewById(R.id.etPhoneNo)).setText("2175550101");
        // The action bar's right text submits the number; once the code is sent, the phone screen
        // finishes.
        AppRun.touch(actionBar(phone).findViewById(R.id.tvRightText));
        AppRun.waitFor(phone::isFinishing);
        H2HProEnrollEnterCodeActivity code = AppRun.next(phone, H2HProEnrollEnterCodeActivity.class);
        // The code screen's prompt shows the number formatted as 217-555-0101.
        assertEquals(code.getString(R.string.enter_six_digit_code, "217-555-0101"), ((TextView) code.findViewById(R.id.tvConfirmCode)).getText().toString());

        // The code the server issued is read from the user's stored auth record.
        String sent = PracticeData.auth(server.data.userByName(AppRun.USER)).get("h2h_code").getAsString();
        // Picks a code that is surely wrong: 000000, unless that is the real code, in which case
        // 111111.
        type(code, "000000".equals(sent) ? "111111" : "000000");
        // The error dialog appears only after the server replies, so the test waits for it and for
        // its description view.
        AppRun.waitFor(() -> AppRun.dialog() != null && AppRun.dialog().findViewById(R.id.tvDialogDesc) != null);
        assertEquals("The code is not valid.", ((TextView) AppRun.dialog().findViewById(R.id.tvDialogDesc)).getText().toString());
        // Dismisses the error so the same code screen can take the right code.
        AppRun.dialog().findViewById(R.id.btnOkEnroll).performClick();

        type(code, sent);
        AppRun.waitFor(code::isFinishing);
        H2HProEnrollSuccessActivity success = AppRun.next(code, H2HProEnrollSuccessActivity.class);
        AppRun.touch(success.findViewById(R.id.btnDoneEnrollSuccess));
        // Done on the success screen leads to home.
        EmobileHomeActivity home = AppRun.next(success, EmobileHomeActivity.class);

        // The settings list the device now registered, and remove it.
        AppRun.waitFor(() -> home.countsLoaded);
        // The messages tile opens the drawer activity.
        home.findViewById(R.id.layoutMessages).performClick();
        SlideMenuLauncherActivity drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        // The inbox loads behind its loading dialog before the drawer can be used.
        AppRun.waitFor(() -> drawer.findViewById(R.id.messagesLV) != null && ((ListView) drawer.findViewById(R.id.messagesLV)).getAdapter().getCount() > 0);
        ListView menu = drawer.slideMenuList;
        // Steps through the drawer menu rows until one's text contains the Settings label, and
        // then clicks that index.
        int settings = 0;
        while (!AppRun.texts(menu.getAdapter().getView(settings, null, menu)).contains(drawer.getString(R.string.settings))) {
            settings++;
        }
        menu.performItemClick(menu.getAdapter().getView(settings, null, menu), settings, settings);
        // The settings page loads asynchronously, so the test waits until the enrollment row is
        // visible.
        AppRun.waitFor(() -> drawer.findViewById(R.id.rlH2HEnrollment) != null && drawer.findViewById(R.id.rlH2HEnrollment).getVisibility() == View.VISIBLE);
        // The row reports the device as enrolled.
        assertEquals(drawer.getString(R.string.enrolled), ((TextView) drawer.findViewById(R.id.tvH2HEnrollStatus)).getText().toString());
        drawer.findViewById(R.id.rlH2HEnrollment).performClick();
        H2HRegisteredDevicesActivity devices = AppRun.next(drawer, H2HRegisteredDevicesActivity.class);
        ListView deviceList = devices.findViewById(R.id.lvRegisteredDevices);
        // Exactly one registered device is listed.
        AppRun.waitFor(() -> deviceList.getAdapter().getCount() == 1);
        View row = deviceList.getAdapter().getView(0, null, deviceList);
        String shown = AppRun.texts(row);
        // The row shows the phone number in parentheses and marks itself as this device. The row
        // text is the assertion message, so a failure prints it.
        assertTrue(shown, shown.contains("(2175550101)") && shown.contains("This device"));
        // The row inflated above is detached, so this lookup finds the screen's own register
        // button, which is disabled while this device is registered.
        assertFalse(devices.findViewById(R.id.btnRegisterThisDevice).isEnabled());

        // The row's button of the same id asks to remove the device; the dialog's positive button
        // confirms.
        row.findViewById(R.id.btnRegisterThisDevice).performClick();
        AppRun.dialog().findViewById(android.R.id.button1).performClick();
        // After removal the list is empty, a toast confirms it, the register button is enabled
        // again and the server's devices table is empty.
        AppRun.waitFor(() -> deviceList.getAdapter().getCount() == 0);
        assertEquals("The device was removed.", ShadowToast.getTextOfLatestToast());
        assertTrue(devices.findViewById(R.id.btnRegisterThisDevice).isEnabled());
        assertEquals(0, server.data.table("devices").size());
    }

    /** Without a network no code can be sent: the phone screen says so. */
    @Test
    public void withNoNetworkThePhoneScreenSaysSo() {
        // The network is dropped only once the phone screen is reached, so the send request is the
        // first to meet it.
        H2HProEnrollEnterPhoneNoActivity phone = phoneScreen();
        shadowOf((ConnectivityManager) phone.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) phone.findViewById(R.id.etPhoneNo)).setText("2175550101");
        AppRun.touch(actionBar(phone).findViewById(R.id.tvRightText));
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(phone.getString(R.string.no_network_connected), ShadowToast.getTextOfLatestToast());
    }

    /** Without a network the code cannot be verified: the screen says so. */
    @Test
    public void withNoNetworkTheCodeScreenSaysSo() {
        H2HProEnrollEnterPhoneNoActivity phone = phoneScreen();
        ((EditText) phone.findViewById(R.id.etPhoneNo)).setText("2175550101");
        AppRun.touch(actionBar(phone).findViewById(R.id.tvRightText));
        AppRun.waitFor(phone::isFinishing);
        H2HProEnrollEnterCodeActivity code = AppRun.next(phone, H2HProEnrollEnterCodeActivity.class);
        // The network is dropped after the code was sent, so only the verification runs without
        // one.
        shadowOf((ConnectivityManager) code.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Any six digits will do here, since the expected result is the no-network toast.
        type(code, "123456");
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(code.getString(R.string.no_network_connected), ShadowToast.getTextOfLatestToast());
    }

    /** The enrollment introduction, which the sign-in opens once the server asks for enrollment. */
    H2HProEnrollIntroductionActivity introScreen() {
        // Setting h2h_process_status_flag to 1 on the user makes the server ask for enrollment at
        // sign-in.
        server.data.userByName(AppRun.USER).addProperty("h2h_process_status_flag", 1);
        LoginActivity login = AppRun.launch();
        AppRun.logIn(login, AppRun.USER, AppRun.PASSWORD);
        // Password sign-in shows the security question; answering it finishes the login and opens
        // the introduction instead of home.
        Dialog question = AppRun.dialog();
        ((EditText) question.findViewById(R.id.secuirityAnswer)).setText(AppRun.SECURITY_ANSWER);
        question.findViewById(R.id.continueBtn).performClick();
        AppRun.waitFor(login::isFinishing);
        return AppRun.next(login, H2HProEnrollIntroductionActivity.class);
    }

    H2HProEnrollEnterPhoneNoActivity phoneScreen() {
        H2HProEnrollIntroductionActivity intro = introScreen();
        AppRun.touch(intro.findViewById(R.id.btnNextEnrollIntro));
        return AppRun.next(intro, H2HProEnrollEnterPhoneNoActivity.class);
    }

    /**
     * The H2H screens use a custom action bar view, and its right text is their submit button.
     */
    static View actionBar(AppCompatActivity screen) {
        return screen.getSupportActionBar().getCustomView();
    }

    /**
     * Puts one character of the code in each of the six boxes and then submits. The code needs at
     * least six characters, or substring throws.
     */
    static void type(H2HProEnrollEnterCodeActivity screen, String code) {
        int[] boxes = {R.id.etCodeBox1, R.id.etCodeBox2, R.id.etCodeBox3, R.id.etCodeBox4, R.id.etCodeBox5, R.id.etCodeBox6};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        AppRun.touch(actionBar(screen).findViewById(R.id.tvRightText));
    }
}
