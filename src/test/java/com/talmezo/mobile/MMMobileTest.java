/*
 * Runs the app's start-up where no native speech engine exists. The app's connect call fails
 * without leaving MMMobile initialized, and a direct initializeMMMobile call throws MMException. A
 * screen then attaches its speech bar and text field, and the test checks the toasts and that
 * recording cannot start.
 */
package com.talmezo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import app.mmodal.MModalSpeechHelper;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.pojo.mmodal.MMConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Without the native speech engine the SDK's start-up fails with MMException: the app catches it
 * and goes on without dictation, and a screen's speech bar tells the user it can't connect.
 */
@RunWith(RobolectricTestRunner.class)
public class MMMobileTest {

    @Test
    public void startUpFailsCleanlyWithoutTheNativeEngine() {
        EmobileApplication app = (EmobileApplication) RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MMConfig.setMMFdUsername("drsmith");
        MMConfig.setMMPassword("secret");
        // The connect call handles the failure itself: the test gets no exception from it, and
        // MMMobile stays uninitialized.
        app.connectMModal(activity);
        assertFalse(MMMobile.isInitialized());
        try {
            MMMobile.initializeMMMobile(activity, app, false);
            fail("the native speech engine is not installed here");
        } catch (MMException expected) {
            assertTrue(expected.getMessage().contains("speech engine"));
        }

        // a screen attaches its speech bar and text field as the screens do
        MMToolbar toolbar = new MMToolbar(activity);
        EditText note = new EditText(activity);
        // AsyncTasks run inline on the calling thread, and idling the main looper then runs what
        // they posted, so the toast exists before the assertion reads it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MModalSpeechHelper.attachSpeechEdit(toolbar, note, true, activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(com.cynelix.emobile.R.string.mmodal_server_unable_to_connect), ShadowToast.getTextOfLatestToast());
        // The failed connection leaves no timeout pending.
        assertFalse(app.isTimeoutPending());

        // Pressing record while not connected shows a toast and starts no recording.
        toolbar.mRecordButton.performClick();
        assertEquals("Not connected to the speech server", ShadowToast.getTextOfLatestToast());
        assertFalse(MMSpeechEdit.getInstance().isRecording());
    }
}
