package com.talmezo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Without the native speech engine the SDK's start-up fails with MMException, which the app
 * catches and goes on without dictation; the speech bar then says it is not connected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MMMobileTest {

    @Test
    public void startUpFailsCleanlyWithoutTheNativeEngine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            MMMobile.initializeMMMobile(activity, activity.getApplicationContext(), true);
            fail("the native speech engine is not installed here");
        } catch (MMException expected) {
            assertTrue(expected.getMessage().contains("speech engine"));
        }
        assertFalse(MMMobile.isInitialized());

        MMToolbar toolbar = new MMToolbar(activity);
        MMSpeechEdit.getInstance().connectToolbar(toolbar);
        try {
            MMSpeechEdit.getInstance().connectToSpeechServer();
            fail("nothing to connect to");
        } catch (MMException expected) {
            assertTrue(expected.getMessage().startsWith("Not configured"));
        }
        toolbar.mRecordButton.performClick();
        assertEquals("Not connected to the speech server", ShadowToast.getTextOfLatestToast());
        assertFalse(MMSpeechEdit.getInstance().isRecording());
    }
}
