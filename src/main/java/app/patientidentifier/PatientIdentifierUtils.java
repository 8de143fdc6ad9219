/*
 * Static helpers for the patient identifier feature. They cover factory methods for
 * PatientIdentifierDetail, a day count between dates, the practice setting check, and the sex code
 * and age-unit formatting that PatientIdentifierBinder uses.
 */
package app.patientidentifier;

import app.core.AppState;

import com.cynelix.emobile.pojo.authentication.PracticeSettings;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;

import java.util.Date;
import java.util.Locale;

public class PatientIdentifierUtils {

    public static PatientIdentifierDetail createDetail(String firstName, String lastName,
                                                       String middleInitial, String suffix) {
        return new PatientIdentifierDetail(firstName, lastName, middleInitial, suffix);
    }

    public static PatientIdentifierDetail createDetail(String firstName, String lastName,
                                                       String middleInitial, String suffix, String accountNumber) {
        return new PatientIdentifierDetail(firstName, lastName, middleInitial, suffix, accountNumber);
    }

    /**
     * Gives whole days by truncating the millisecond difference, so 1.9 days becomes 1. A reversed
     * pair gives a negative count, and a null date gives 0.
     */
    public static int daysBetween(Date fromDate, Date toDate) {
        if (fromDate != null && toDate != null) {
            long diff = toDate.getTime() - fromDate.getTime();
            return (int) ((diff) / (1000 * 60 * 60 * 24));
        } else {
            return 0;
        }
    }

    public static boolean isPatientIdentifierEnabled() {
        PracticeSettings practiceSettings = AppState.getInstance().getPracticeSettings();
        return practiceSettings != null && practiceSettings.isPatientIdentifierEnabled();
    }

    /**
     * Matching ignores case: "male" gives M, "female" gives F, and any other non-empty value gives
     * "Other". Null or empty gives an empty string.
     */
    public static String toSexCode(String gender) {
        String sex = "";

        if (gender != null && !gender.isEmpty()) {
            if ("male".equalsIgnoreCase(gender)) {
                sex = "M";
            } else if ("female".equalsIgnoreCase(gender)) {
                sex = "F";
            } else {
                sex = "Other";
            }
        }

        return sex;
    }

    // Picks years, months, weeks or days as the age unit depending on the age.
    public static String formatAge(int yearDifference, int monthDifference, int daysDifference, int weeksDifference) {
        String ptAge = "";
        // The checks run in order: over 24 months shows years, over 24 weeks shows months, over 30
        // days shows weeks, and otherwise days. For example, 100 days is 14 weeks and gives "14
        // wo", while 10 days gives "10 do".
        if (monthDifference > 24)
            ptAge = String.format(Locale.getDefault(), "%d %s", yearDifference, "yo");
        else if (weeksDifference > 24 && monthDifference <= 24)
            ptAge = String.format(Locale.getDefault(), "%d %s", monthDifference, "mo");
        else if (daysDifference > 30 && weeksDifference <= 24)
            ptAge = String.format(Locale.getDefault(), "%d %s", weeksDifference, "wo");
        else if (daysDifference <= 30)
            ptAge = String.format(Locale.getDefault(), "%d %s", daysDifference, "do");
        return ptAge;
    }
}
