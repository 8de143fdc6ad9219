/*
 * Callback through which PatternTextWatcher shows a hint after it undoes rejected input.
 */
package app.util;

import android.widget.EditText;

public interface HintDisplay {
    void showHintAt(EditText editText, int position);
    void showHint(EditText editText, String invalid);
}
