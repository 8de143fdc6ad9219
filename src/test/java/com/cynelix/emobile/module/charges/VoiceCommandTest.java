/*
 * Tests spoken commands on the patient lookup screen through the speech library's VuiController on
 * the screen. openLookup puts a minimal signed-in user and practice settings into AppState, runs
 * the application's scribe check, which opens the shared speech session, and then creates the
 * activity. recognize reports whether a phrase matched one of the screen's commands, and the form
 * fields show the effect. The shared session is a single object closed after each test.
 */
package com.cynelix.emobile.module.charges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.core.AppState;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.authentication.PracticeSettings;
import com.cynelix.emobile.view.GenderSelectView;
import com.ixnotec.speechanywhere.Session;
import com.ixnotec.speechanywhere.VuiController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Voice commands (the speech service stand-in): the patient lookup screen assigns its command set
 * and gender placeholder, and what the user says reaches its onCommandRecognized.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommandTest {
    /**
     * RuntimeEnvironment's application is the app's own EmobileApplication, hence the cast.
     */
    private final EmobileApplication app = (EmobileApplication) RuntimeEnvironment.getApplication();

    /**
     * The shared session is the same object in every test, so it is closed before the next one
     * opens it again.
     */
    @After
    public void closeSession() {
        Session.getSharedSession().close();
    }

    /**
     * A signed-in user of a practice with SpeechAnywhere: the app's resume check turns the speech
     * bar on and opens the speech session, then the lookup screen opens.
     */
    private ChargesCylaToActivity openLookup() {
        // Only the fields the scribe check reads are set: the uid, apu id, the speech flag and the
        // organization id.
        AppUser user = new AppUser();
        user.setUid(42);
        user.setApu_id(11);
        user.setSpeech_anywhere_enabled(1);
        PracticeSettings settings = new PracticeSettings();
        settings.setSpeechAnywhereOrganizationid("org-7");
        AppState.getInstance().setAppUser(user);
        AppState.getInstance().setPracticeSettings(settings);
        // The check reads AppState, so it runs only after the user and settings are stored.
        app.checkScribeEnabled();
        // setup takes the activity through create, start and resume, which is where it assigns its
        // commands.
        return Robolectric.buildActivity(ChargesCylaToActivity.class).setup().get();
    }

    @Test
    public void spokenCommandsFillTheLookupForm() {
        ChargesCylaToActivity lookup = openLookup();
        VuiController speech = lookup.findViewById(R.id.vuiControllerCylaTo);

        // recognize returns true when the phrase matched a command; "female" is one of the gender
        // placeholder's values.
        assertTrue(speech.recognize("Gender female"));
        assertEquals(GenderSelectView.GENDER.GENDER_FEMALE, ((GenderSelectView) lookup.findViewById(R.id.genderSelect)).getGender());

        // A spoken date is written into the field in MM/dd/yyyy form: March 22, 2015 becomes
        // 03/22/2015.
        assertTrue(speech.recognize("date of birth March 22, 2015"));
        assertEquals("03/22/2015", ((EditText) lookup.findViewById(R.id.etDOBPL)).getText().toString());
    }

    @Test
    public void onlyTheAssignedCommandsOfAnOpenSessionAreHeard() {
        ChargesCylaToActivity lookup = openLookup();
        VuiController speech = lookup.findViewById(R.id.vuiControllerCylaTo);

        // A phrase whose value is not one of the placeholder's values or not a date is not
        // matched.
        assertFalse("not a placeholder value", speech.recognize("gender robot"));
        assertFalse("not a date", speech.recognize("date of birth soon"));
        // The failed date leaves the birth-date field empty.
        assertEquals("", ((EditText) lookup.findViewById(R.id.etDOBPL)).getText().toString());

        // With the shared session closed, even a valid command is no longer heard.
        Session.getSharedSession().close();
        assertFalse("the session is closed", speech.recognize("gender male"));
    }
}
