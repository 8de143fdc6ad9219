/*
 * Reports facts about the device from the Android Build constants, ActivityManager and system
 * properties: a readable device name, total RAM in megabytes and the CPU architecture string.
 */
package com.talmezo.mobile;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class MMDeviceInfo {
    public final Context context;

    public MMDeviceInfo(Context context) {
        this.context = context;
    }

    public java.lang.String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The comparison ignores case, so the maker is not repeated when the model already starts
        // with it. For maker "maker", model "Maker Z1" and model "Z1" both yield "Maker Z1".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }

        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // Uppercases only the first letter at the start or after whitespace. Other characters,
            // digits included, pass through without clearing the flag, so "3g phone" becomes "3G
            // Phone".
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }

            phrase.append(c);
        }

        return phrase.toString();
    }

    public long getTotalRamMB() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // -1 signals that the activity service was not available.
        if (manager == null) {
            return -1;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        // Gives whole megabytes, rounded down: 3,221,225,472 bytes give 3072.
        return memoryInfo.totalMem / (1024 * 1024);
    }

    public String getBasicAbi() { return System.getProperty("os.arch"); }
}
