/*
 * Wraps one recognition result and exposes the text, detail, field and confidence of its first
 * alternative. The detail string is JSON; the helpers parse it on each call and pull single keys
 * out of it, falling back to null, 0 or false when parsing or lookup fails. addResult must be
 * called before any getter, since each one reads mAsyncResult directly.
 */
package com.talmezo.mobile;

import com.jalmevan.xcalibur.util.JsonObject;
import com.jalmevan.xcalibur.util.JsonParser;
import com.talmezo.cds.interactive.AsyncResult;
import com.talmezo.cds.interactive.AsyncResultAlternative;

import org.json.JSONObject;

/** @description Contains result of speech recognition.
*/
public class MMResultObject {

    public AsyncResult mAsyncResult;

    public String audioTagName;
    public String audioTagUserData;
    public int  audioLength;

    /**
     * Like the getters below, this reads only alternative 0 and throws if mAsyncResult is unset or
     * has no alternatives.
     */
    public String getText() {
        return mAsyncResult.getResultAlternatives()[0].getText();
    }

    public String getDetail() {
        return mAsyncResult.getResultAlternatives()[0].getDetail();
    }

    public String getField() {
        return mAsyncResult.getResultAlternatives()[0].getFieldId();
    }

    public String getFieldType() {
        return mAsyncResult.getResultAlternatives()[0].getFieldType();
    }

    public float getConfidence() {
        return mAsyncResult.getResultAlternatives()[0].getConfidence();
    }

    public boolean isPhraseComplete() {
        try {
            final JsonObject jsonObject = JsonParser.parse(mAsyncResult.getResultAlternatives()[0].getDetail()).objectValue();
            // A detail that parses to no object counts as complete, a missing key counts as
            // incomplete, and a parse failure falls through to false.
            if (jsonObject == null) return true;
            return jsonObject.getBooleanValue("isPhraseComplete", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getRangeTextFromJsonDetail(){
        return getStringValueFromJsonDetail("rangeText");
    }

    public int getNumTokensFromJsonDetail(){return getIntValueFromJsonDetail("numTokens");}

    public String getCommandIdFromJsonDetail() {return getStringValueFromJsonDetail("commandId");}

    public int getIntValueFromJsonDetail(String key){
        try {
            // A missing key makes the string helper return null, parseInt then throws, and the
            // result is 0, so 0 also means absent or not a number.
            String stringValue = getStringValueFromJsonDetail(key);
            return Integer.parseInt(stringValue);
        }catch (Exception e){
            MMMobile.logMessage(e.getLocalizedMessage());
            return 0;
        }
    }

    public String getStringValueFromJsonDetail(String key){
        try {
            AsyncResultAlternative altResult =  mAsyncResult.getResultAlternatives()[0];
            JSONObject detail = new JSONObject(altResult.getDetail());
            return detail.getString(key);

        }catch (Exception e){
            MMMobile.logMessage(e.getLocalizedMessage());
            return null;
        }
    }

    public void addResult(AsyncResult asyncResult) {
        this.mAsyncResult = asyncResult;
    }

    @Override
    public String toString() {
        return MMResultObject.class.getName() + "@" + Integer.toHexString(hashCode()) + ":  confidence=" + getConfidence() + "  text=" + getText() + "  field=" + getField() + "  detail=" + getDetail();
    }
}
