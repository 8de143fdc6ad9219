package com.talmezo.mobile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A dictation result reaches the field through MMInteractive and MMSpeechEdit, formatted for the
 * text left and right of the caret.
 */
@RunWith(RobolectricTestRunner.class)
public class MMDictationTest {
    private EditText note;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        note = new EditText(activity);
        activity.setContentView(note);
        MMMobile.context = activity.getApplicationContext();
        MMInteractive.getInstance().delegate = MMSpeechEdit.getInstance();
        MMInteractive.getInstance().mCapsLock = false;
        MMSpeechEdit.getInstance().setEditor(new MMEditTextAdapter(note));
    }

    static void dictate(String text) {
        MMInteractive.getInstance().processResult(MMEditingCommandsTest.result(MMInteractive.DICTATION_FIELD, text, "{}", 0.9f));
    }

    @Test
    public void resultIsFormattedForTheTextAroundTheCaret() {
        note.setText("Patient reports cough.");
        note.setSelection(note.length());
        dictate("no fever");
        assertEquals("Patient reports cough. No fever", note.getText().toString());

        // in the middle of a sentence: no capital, a space on each side
        note.setText("Patient has cough");
        note.setSelection("Patient has".length());
        dictate("a dry");
        assertEquals("Patient has a dry cough", note.getText().toString());
        // the caret follows the inserted words, so the next result comes after them
        dictate("hacking");
        assertEquals("Patient has a dry hacking cough", note.getText().toString());

        // after an abbreviation the sentence goes on
        note.setText("Seen by Dr.");
        note.setSelection(note.length());
        dictate("smith");
        assertEquals("Seen by Dr. smith", note.getText().toString());

        // caps on: results come in upper case until caps off
        MMEditingCommandsTest.say("MM_CAPS_ON", 0);
        dictate("stat");
        assertEquals("Seen by Dr. smith STAT", note.getText().toString());
        MMEditingCommandsTest.say("MM_CAPS_OFF", 0);
    }
}
