/*
 * Drives voice editing commands through MMInteractive.processResult using results built in Java,
 * and checks the text, selection, focus and clipboard of real EditText views under Robolectric.
 * Each test sets the editor or editors on the shared MMSpeechEdit singleton before it sends
 * commands. The helper say wraps a command id in the JSON detail that the editing grammar's
 * results carry. The cases cover selection, case change, deletion, field jumps, a low-confidence
 * result, a result from an empty grammar branch, an end-of-sentence move, wrap-around search, and
 * deleting back to a character set.
 */
package com.talmezo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talmezo.cds.interactive.AsyncResult;
import com.talmezo.cds.interactive.AsyncResultAlternative;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Voice editing commands on text typed into a field: the editing grammar's results go through
 * MMInteractive to MMEditingCommands and are carried out on the EditText by MMEditTextAdapter.
 */
@RunWith(RobolectricTestRunner.class)
public class MMEditingCommandsTest {
    private Activity activity;
    private LinearLayout layout;

    /** A result as the native recognizer hands it over: only its Java side, no native object. */
    static AsyncResult result(final String field, final String text, final String detail, final float confidence) {
        // The overridden getters return the given values, and the result always holds exactly this
        // one alternative.
        final AsyncResultAlternative alternative = new AsyncResultAlternative(0) {
            @Override public String getText() { return text; }
            @Override public String getDetail() { return detail; }
            @Override public String getFieldId() { return field; }
            @Override public float getConfidence() { return confidence; }
        };
        return new AsyncResult(0) {
            @Override public AsyncResultAlternative[] getResultAlternatives() { return new AsyncResultAlternative[] { alternative }; }
            @Override public int getResultAudioLength() { return 1200; }
            @Override public int getResultId() { return 7; }
        };
    }

    static void say(String commandId, int numTokens) {
        // For example, say("MM_SELECT_PREVIOUS_N_TOKENS", 2) sends
        // {"commandId":"MM_SELECT_PREVIOUS_N_TOKENS","numTokens":2} as the detail. The field is
        // the editing grammar's name, the text is the id itself, and 0.9 is above the confidence
        // that the low-confidence case below rejects.
        String detail = "{\"commandId\":\"" + commandId + "\",\"numTokens\":" + numTokens + "}";
        MMInteractive.getInstance().processResult(result(MMEditingCommands.grammarName, commandId, detail, 0.9f));
    }

    /**
     * The field joins the layout with its caret at the end of its text; tests that need a
     * different caret set it afterwards.
     */
    EditText field(String text) {
        EditText editText = new EditText(activity);
        layout.addView(editText);
        editText.setText(text);
        editText.setSelection(text.length());
        return editText;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new LinearLayout(activity);
        activity.setContentView(layout);
        MMMobile.context = activity.getApplicationContext();
        // MMInteractive and MMSpeechEdit are singletons shared by all tests. Each test therefore
        // rewires the delegate and clears caps lock, which the dictation test turns on and off.
        MMInteractive.getInstance().delegate = MMSpeechEdit.getInstance();
        MMInteractive.getInstance().mCapsLock = false;
    }

    @Test
    public void selectChangeCaseDeleteAndNextFieldOnTypedText() {
        EditText note = field("The patient has a mild cough [side] and [duration]");
        // The caret sits right after cough, so the two previous tokens are mild and cough.
        note.setSelection("The patient has a mild cough".length());
        MMSpeechEdit speechEdit = MMSpeechEdit.getInstance();
        speechEdit.setEditor(new MMEditTextAdapter(note));
        speechEdit.enableEditingCommands();

        say("MM_SELECT_PREVIOUS_N_TOKENS", 2);
        // a word selected backwards takes the space before it
        assertEquals(" mild cough", selected(note));
        say("MM_UPPERCASE_SELECTION", 0);
        assertEquals("The patient has a MILD COUGH [side] and [duration]", note.getText().toString());
        // The deletion takes the leading space along with the words, which leaves a single space
        // before [side].
        say("MM_DELETE_SELECTION", 0);
        assertEquals("The patient has a [side] and [duration]", note.getText().toString());
        // Next field selects the next bracketed placeholder after the caret: first [side], then
        // [duration].
        say("MM_NEXT_FIELD", 0);
        assertEquals("[side]", selected(note));
        say("MM_NEXT_FIELD", 0);
        assertEquals("[duration]", selected(note));

        // a command heard with low confidence changes nothing
        MMInteractive.getInstance().processResult(result(MMEditingCommands.grammarName, "select all", "{\"commandId\":\"MM_SELECT_ALL\"}", 0.3f));
        assertEquals("[duration]", selected(note));
    }

    @Test
    public void nextFieldMovesToTheNextEditorWhenAScreenHasSeveral() {
        EditText subject = field("Refill");
        EditText body = field("Please renew");
        subject.requestFocus();
        MMSpeechEdit speechEdit = MMSpeechEdit.getInstance();
        // With two editors registered, next field and previous field move focus between the two
        // views.
        speechEdit.setEditors(new MMEditorAccess[] { new MMEditTextAdapter(subject), new MMEditTextAdapter(body) });
        speechEdit.enableEditingCommands();

        say("MM_NEXT_FIELD", 0);
        assertTrue(body.hasFocus());
        say("MM_PREV_FIELD", 0);
        assertTrue(subject.hasFocus());
    }

    @Test
    public void aResultFromTheGrammarsEmptyBranchIsNotTakenAsCopy() {
        EditText note = field("mild cough");
        // mild is selected and the clipboard holds fever. After UNDEFINED the clipboard is
        // unchanged, which shows the selection was not copied.
        note.setSelection(0, 4);
        MMSpeechEdit.getInstance().setEditor(new MMEditTextAdapter(note));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "fever"));

        say("UNDEFINED", 0);
        assertEquals("fever", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void endOfSentenceStopsAtAnAbbreviationEndingTheField() throws Exception {
        EditText note = field("Seen by Dr.");
        note.setSelection(0);
        MMSpeechEdit.getInstance().setEditor(new MMEditTextAdapter(note));

        // a loop that never ends does not see the runner's interrupt, so the command runs on a
        // thread of its own and the test stops waiting for it
        FutureTask<Void> command = new FutureTask<Void>(() -> say("MM_CURSOR_END_SENTENCE", 0), null);
        Thread thread = new Thread(command);
        thread.setDaemon(true);
        thread.start();
        // get throws TimeoutException after ten seconds if the command never returns, which fails
        // the test. Because the thread is a daemon, it cannot keep the JVM alive.
        command.get(10, TimeUnit.SECONDS);
        // The caret must reach the end of the field, index 11, past the abbreviation.
        assertEquals(note.length(), note.getSelectionStart());
    }

    @Test
    public void selectPreviousFromTheFirstMatchWrapsToTheLastOne() {
        EditText note = field("cough at night and cough by day");
        MMSpeechEdit.getInstance().setEditor(new MMEditTextAdapter(note));

        MMInteractive.getInstance().processResult(result(MMEditingCommands.grammarName, "select cough",
                "{\"commandId\":\"MM_SELECT_TEXTREGION\",\"rangeText\":\"cough\"}", 0.9f));
        assertEquals(0, note.getSelectionStart());
        say("MM_SELECT_PREV", 0);
        // Select put the caret at the first cough, at 0. Previous from there wraps to the second
        // cough, which starts at 19, the length of "cough at night and ".
        assertEquals(19, note.getSelectionStart());
        assertEquals("cough", selected(note));
    }

    @Test
    public void deletePreviousObjectsStopsAtTheGivenCharacterSet() {
        EditText note = field("cough, mild fever");
        // From the caret at the end, one object back is " mild fever". It is removed up to the
        // comma, and the comma stays.
        new MMEditTextAdapter(note).helper().deletePreviousCharacterSetSeperatedObject(",", 1);
        assertEquals("cough,", note.getText().toString());
    }

    static String selected(EditText editText) {
        return editText.getText().subSequence(editText.getSelectionStart(), editText.getSelectionEnd()).toString();
    }
}
