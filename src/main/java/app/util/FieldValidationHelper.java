/*
 * Helpers for field-level validation on EditText. They show an error either as a TextView hint
 * raised above the field for two seconds or as a toast, and they decide which ValidationData rule
 * applies to a screen field. The timed hint works with PatternTextWatcher, which stores a caret
 * position in the EditText's tag under the field's own id; the hint restores that caret when it
 * hides.
 */
package app.util;

import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.cynelix.emobile.pojo.datavalidation.ValidationData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldValidationHelper {

    public static void showErrorHint(String error, EditText editText){
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.setSelection(0);
            }
        });
        // Precondition: the EditText's plain tag must hold the TextView used as the hint bubble,
        // otherwise the cast or setText fails.
        final TextView tag = (TextView) editText.getTag();
        tag.setText(error);
        tag.setVisibility(View.VISIBLE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            tag.setTranslationZ(1);
        } else {
            ViewCompat.setZ(tag, 1);
        }

        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                tag.setVisibility(View.GONE);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    tag.setTranslationZ(0);
                } else {
                    ViewCompat.setZ(tag, 0);
                }
                int lastPosition = editText.getTag(editText.getId()) != null ? (Integer) editText.getTag(editText.getId()) : -1;
                // A missing value (-1) or a position past the end falls back to the end of the
                // text. For example, length 5 with a stored 7 gives 5, while a stored 2 stays 2.
                lastPosition = -1 == lastPosition || lastPosition >= editText.getText().length() ?
                        editText.getText().length() : lastPosition;
                editText.setSelection(lastPosition);
                editText.requestFocus();
            }
        }, 2000);
    }

    public static void showErrorToast(String error, EditText editText){
        Toast.makeText(editText.getContext(), error, Toast.LENGTH_SHORT).show();
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
    }

    public static boolean matchesValidation(String fieldName, ValidationData validation) {
        // A rule applies only if the names match ignoring case, the max length is positive and a
        // special-character pattern is present.
        return !"".equals(fieldName) && null != validation && fieldName.equalsIgnoreCase(validation.getUIScreenFieldName()) &&
                validation.getMaxLength() > 0 && !"".equals(AppUtils.defaultIfEmpty(validation.getSpecialCharPattern(), ""));
    }

    public static Map<String, ValidationData> indexByFieldName(List<ValidationData> validations) {
        Map<String, ValidationData> validationsDataMap = new HashMap<>();
        if(!AppUtils.isNullOrEmpty(validations)){
            for (ValidationData v : validations) {
                // For duplicate field names the last entry wins, and the map key is
                // case-sensitive, unlike matchesValidation.
                validationsDataMap.put(v.getUIScreenFieldName(), v);
            }
        }
        return validationsDataMap;
    }
}
