/*
 * Reformats an EditText's content as a phone number after every edit, using
 * AppUtils.formatPhoneNumber with the US locale, and puts the cursor at the end.
 */
package app.util;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class PhoneNumberTextWatcher implements TextWatcher{

    static {
        // Pre-load libphonenumber classes in the background.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                try {
                    // Uses the device's default country, unlike the US locale used when
                    // formatting. Any runtime failure here is swallowed so the warm-up cannot
                    // crash the app.
                    PhoneNumberUtil.getInstance().getAsYouTypeFormatter(Locale.getDefault().getCountry());
                } catch(RuntimeException e) {

                }
                return null;
            }
        }.execute();
    }
    public final EditText editText;
    public boolean isFormatting;


    public PhoneNumberTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // setText below fires afterTextChanged again on this same watcher; the flag turns that
        // nested call into a no-op instead of endless recursion.
        if (!isFormatting) {
            isFormatting = true;
            
            final String formattedNumber = AppUtils.formatPhoneNumber(s.toString(), Locale.US);
            editText.setText(formattedNumber);
            // setText resets the cursor, so it is moved to the end; an edit in the middle
            // therefore also jumps the cursor to the end.
            editText.setSelection(editText.getText().length());
            isFormatting = false;
        }
    }
}
