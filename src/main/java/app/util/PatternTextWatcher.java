/*
 * Watches an EditText and undoes any edit that makes the text longer than maxLength or contains a
 * non-empty match of the pattern. It restores the text captured before the edit and asks a
 * HintDisplay to show why. beforeTextChanged takes the snapshot, afterTextChanged checks the
 * result, and the revert methods write the snapshot back. The selfChange and reverting flags stop
 * the watcher's own setText from being snapshotted again or reverted in a loop.
 */
package app.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternTextWatcher implements TextWatcher {

    public int maxLength;
    public Pattern allowedPattern;
    public String lastValidText;
    public EditText editText;
    public boolean deleting;
    public boolean selfChange;
    public boolean reverting;
    public HintDisplay listener;

    public PatternTextWatcher(int maxLength, String pattern, EditText editText, HintDisplay hintDisplay) {
        // A negative limit becomes 0, which makes any non-empty text revert.
        this.maxLength = maxLength < 0 ? 0 : maxLength;
        allowedPattern = Pattern.compile(pattern);
        this.editText = editText;
        this.listener = hintDisplay;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (selfChange) {
            selfChange = false;
            return;
        }
        lastValidText = s.toString();
        // True when the edit removes more characters than it inserts, for example a backspace with
        // count 1 and after 0. afterTextChanged then skips all checks.
        deleting = after < count;
        reverting = false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // ignored
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (null == listener){return;}
        if (deleting){ return;}

        String text = AppUtils.defaultIfEmpty(s.toString(), "");
        if(text.length() <= maxLength){
            Matcher matcher = allowedPattern.matcher(text);
            // Skips empty matches, which patterns such as a* produce, and reports only the first
            // non-empty match. Text with no non-empty match is accepted.
            do {
                if (!matcher.find()) {
                    return;
                }
            } while (TextUtils.isEmpty(matcher.group()));

            revertWithHint(matcher.group());
        } else {
            revertText();
        }
    }

    public final void revertText() {
        if (reverting){ return; }
        reverting = true;
        selfChange = true;
        // With no snapshot, keeps the first maxLength characters of the current text; for example,
        // maxLength 3 and abcd keeps abc.
        if (TextUtils.isEmpty(lastValidText)) {
            lastValidText = editText.getText().length() > maxLength ? editText.getText().toString().substring(0, maxLength) : editText.getText().toString();
        }
        int selection = editText.getSelectionStart();
        // Saves a caret for FieldValidationHelper.showErrorHint to restore: one before the caret
        // if it is inside the restored text, otherwise the text's end. For example, caret 4 with a
        // snapshot of length 6 saves 3. A caret at 0 or 1 saves nothing.
        if(selection > 1){
            editText.setTag(editText.getId(), selection < lastValidText.length()
                    ? (selection - 1) : lastValidText.length());
        }
        editText.setText(lastValidText);
        listener.showHintAt(editText, maxLength);
    }

    public final void revertWithHint(String invalid){
        if (reverting){ return; }
        reverting = true;
        selfChange = true;
        // Unlike revertText, there is no fallback here when the snapshot is empty.
        int selection = editText.getSelectionStart();
        if(selection > 1){
            editText.setTag(editText.getId(), selection < lastValidText.length()
                    ? (selection - 1) : lastValidText.length());
        }
        editText.setText(lastValidText);
        listener.showHint(editText, invalid);
    }
}
