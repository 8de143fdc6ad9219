/*
 * Registers a screen's help entries with its grammar through the speech helper, then walks the
 * help screens the way a user would. The toolbar's help button starts MMHelpActivity; selecting
 * the screen's row starts it again in commands mode; clicking an entry starts
 * MMHelpDetailActivity. Each started Intent is taken from the Robolectric application shadow and
 * used to build the next activity. A second test checks which fields listAllEnabledFields reports
 * as the grammar and dictation are switched off.
 */
package com.talmezo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import app.mmodal.MModalSpeechHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * "What can I say": the help entries a screen registers with its grammar, listed by MMHelpActivity
 * through MMHelpAdapter, and one entry shown by MMHelpDetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MMHelpScreensTest {
    private Application app;
    private MMToolbar toolbar;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MMMobile.context = app;
        // A new process: no other screen has registered its grammar and help yet.
        MMInteractive.ourInstance = new MMInteractive();
        // There are two entries: one with a description, and one with null, which the last step of
        // the first test uses.
        MMHelp help = new MMHelp(new MMHelpEntry[] {
                new MMHelpEntry("next section", "Moves to the next section of the note."),
                new MMHelpEntry("save note", null) });
        // as the new-patient screen registers its commands with its grammar
        toolbar = new MMToolbar(app);
        MModalSpeechHelper.attachSpeechEditWithGrammar(toolbar, new EditText(app), "MModal_NewPatientCommands",
                "MModal_NewPatientCommands.jsgf", help, false, app);
    }

    @After
    public void tearDown() {
        // MMSpeechEdit is a shared singleton that setUp does not replace, so the grammar must be
        // removed here, or it would stay registered for later tests.
        MMSpeechEdit.getInstance().removeGrammar("MModal_NewPatientCommands");
    }

    @Test
    public void commandsOfTheScreenAndTheirDetail() {
        // the toolbar's "What can I say" opens the overview
        toolbar.mHelpButton.performClick();
        // getNextStartedActivity hands back the started Intents in order, and returns null once
        // none is left.
        Intent overview = shadowOf(app).getNextStartedActivity();
        MMHelpActivity all = Robolectric.buildActivity(MMHelpActivity.class, overview).setup().get();
        // Only this screen's help is registered in this process, so the overview has one row.
        assertEquals(1, all.mListView.getAdapter().getCount());
        all.selected(0);

        Intent commandsIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(MMHelpActivity.EXTRA_MODE_COMMANDS, commandsIntent.getStringExtra(MMHelpActivity.EXTRA_MODE));
        MMHelpActivity commands = Robolectric.buildActivity(MMHelpActivity.class, commandsIntent).setup().get();
        ListView list = commands.mListView;
        // There is one row for each registered entry.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent detailIntent = shadowOf(app).getNextStartedActivity();
        MMHelpDetailActivity detail = Robolectric.buildActivity(MMHelpDetailActivity.class, detailIntent).setup().get();
        // The detail screen takes the entry's phrase as its title and shows the entry's
        // description.
        assertEquals("next section", detail.getTitle().toString());
        assertEquals("Moves to the next section of the note.", ((TextView) detail.findViewById(R.id.mm_help_detail_text)).getText().toString());

        // an entry without a description opens nothing
        commands.selected(1);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void enabledFieldsLeaveOutTheDisabledGrammarAndDictation() {
        // Disabling the grammar leaves dictation listed. Switching dictation off as well removes
        // both, and the assertion fails if either one is still there.
        MMSpeechEdit.getInstance().disableField("MModal_NewPatientCommands");
        assertTrue(Arrays.asList(MMSpeechEdit.getInstance().listAllEnabledFields()).contains(MMInteractive.DICTATION_FIELD));
        MMSpeechEdit.getInstance().enableDictation(false);
        List<String> enabled = Arrays.asList(MMSpeechEdit.getInstance().listAllEnabledFields());
        assertFalse(enabled.contains("MModal_NewPatientCommands") || enabled.contains(MMInteractive.DICTATION_FIELD));
        // Restores the singleton's state for the tests that follow.
        MMSpeechEdit.getInstance().enableDictation(true);
        MMSpeechEdit.getInstance().enableField("MModal_NewPatientCommands");
    }
}
