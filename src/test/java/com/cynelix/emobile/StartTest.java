package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the start, EmobileApplication then LoginActivity, the device checks and the login form. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends JobTest {

    @Test
    public void launcherPassesTheDeviceChecksAndShowsTheLoginForm() {
        LoginActivity login = AppRun.launch();

        assertSame(login.getApplication(), EmobileApplication.getInstance());
        assertFalse(login.rootDetected);
        assertFalse(login.isFinishing());
        assertEquals(View.GONE, login.findViewById(R.id.splashScreenLayout).getVisibility());
        assertEquals("Version 1.0", ((TextView) login.findViewById(R.id.versionName)).getText().toString());
        // A first start knows no practice yet: it asks for the account code.
        assertEquals(View.VISIBLE, login.findViewById(R.id.accountCodeLayout).getVisibility());
        // and tells once about push notifications.
        assertEquals(login.getString(R.string.emobile_send_push_notification_message), AppRun.message(AppRun.dialog()));
    }
}
