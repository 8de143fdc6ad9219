/*
 * Computes and formats e-prescription values: a dispense quantity derived from direction,
 * frequency and sig text, plus display strings for vitals, current medications and addresses.
 * getParsedDispenseValue drives the main path. calcTimesDaily turns the frequency into doses per
 * day, checkDursntUnit and the number before its unit give the total days, and
 * countInstancesOfNumericValues rejects ambiguous directions. getDispenseQuantity then reads the
 * amount before the dose keyword, and getDispenseValue multiplies and labels the result.
 * getInstance hands out one shared instance.
 */
package app.clinical.format;

import android.util.Log;

import app.core.AppLogger;
import app.util.AppUtils;

import com.cynelix.emobile.pojo.refills.erx2017.Address;
import com.cynelix.emobile.pojo.refills.erx2017.CurrentMed;
import com.cynelix.emobile.pojo.refills.erx2017.PatientVitalData;

import java.text.DecimalFormat;
import java.util.List;

/**
 * This class contains Rx dispense logic.
 */

public class RxDispenseHelper {

    /**
     * Matches any run of digits and dots, including the empty string, so callers check for
     * emptiness before treating a match as a number.
     */
    public final String numericPattern = "[0-9.]*";
    public static final String TAG = "c";
    public static RxDispenseHelper instance;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static RxDispenseHelper getInstance() {
        if (instance == null) {
            instance = new RxDispenseHelper();
        }
        return instance;
    }

    /**
     * Joins value, unit and observation date, so value 150, unit lb and date D give "150 lb (D)";
     * a null record yields "()", and trim strips spaces left at the ends by empty parts.
     */
    public String getPatientWeight(PatientVitalData vitalData) {
        if (vitalData == null) {
            return "()";
        }
        return (vitalData.getWtValue() + " " + vitalData.getWtUnitOfMeasure() + " (" + vitalData.getWtObservationDate() + ")").trim();
    }

    /**
     * True only when weight and height both have non-empty values and units, the weight unit is a
     * pound spelling and the height unit an inch spelling; a null record gives false.
     */
    public boolean checkPoundInch(PatientVitalData patientVitalData) {
        if (patientVitalData != null) {
            //True if the unit of measurement is 'lb' and 'in'.
            return !patientVitalData.getWtValue().isEmpty()
                    && !patientVitalData.getWtUnitOfMeasure().isEmpty()
                    && isPoundUnit(patientVitalData.getWtUnitOfMeasure())
                    && !patientVitalData.getHtValue().isEmpty()
                    && !patientVitalData.getHtUnitOfMeasure().isEmpty()
                    && isInchUnit(patientVitalData.getHtUnitOfMeasure());
        }
        return false;
    }

    /**
     * Maps a whole frequency phrase, ignoring case, to doses per day: "every 8 hours" gives 3 and
     * "every 3 hrs" gives 8. Any other text, null included, leaves 0, and getDispenseValue then
     * returns an empty string.
     */
    public int calcTimesDaily(String freqshownOnUI) {

        int i_frequency = 0;

        if ("tid".equalsIgnoreCase(freqshownOnUI) || "3 times a day".equalsIgnoreCase(freqshownOnUI)
                || "three times a day".equalsIgnoreCase(freqshownOnUI) || "every 8 hrs".equalsIgnoreCase(freqshownOnUI)
                || "every 8 hours".equalsIgnoreCase(freqshownOnUI)) {
            i_frequency = 3;
        } else if ("bid".equalsIgnoreCase(freqshownOnUI) || "2 times a day".equalsIgnoreCase(freqshownOnUI)
                || "twice a day".equalsIgnoreCase(freqshownOnUI) || "two times a day".equalsIgnoreCase(freqshownOnUI)
                || "every 12 hrs".equalsIgnoreCase(freqshownOnUI) || "every 12 hours".equalsIgnoreCase(freqshownOnUI)) {
            i_frequency = 2;
        } else if ("qid".equalsIgnoreCase(freqshownOnUI) || "4 times a day".equalsIgnoreCase(freqshownOnUI)
                || "four times a day".equalsIgnoreCase(freqshownOnUI) || "every 6 hrs".equalsIgnoreCase(freqshownOnUI)
                || "every 6 hours".equalsIgnoreCase(freqshownOnUI)) {
            i_frequency = 4;
        } else if ("6 times a day".equalsIgnoreCase(freqshownOnUI) || "six times a day".equalsIgnoreCase(freqshownOnUI)
                || "every 4 hrs".equalsIgnoreCase(freqshownOnUI) || "every 4 hours".equalsIgnoreCase(freqshownOnUI)) {
            i_frequency = 6;
        } else if ("every 3 hrs".equalsIgnoreCase(freqshownOnUI) || "every 3 hours".equalsIgnoreCase(freqshownOnUI)) {
            i_frequency = 8;
        } else if ("qd".equalsIgnoreCase(freqshownOnUI) || "daily".equalsIgnoreCase(freqshownOnUI)
                || "once a day".equalsIgnoreCase(freqshownOnUI)) {
            i_frequency = 1;
        }

        return i_frequency;
    }

    /**
     * Gives a dispense amount at least one fraction digit. ".5" gets a leading zero and becomes
     * "0.5", "3" becomes "3.0", blank text is read as 0 and gives "0.0", and text Double cannot
     * parse is logged and also returns "0.0".
     */
    public String getParsedDispense(String dispenseTxt) {
        String strParsedDispenseTxt;
        try {
            dispenseTxt = AppUtils.trimSafe(dispenseTxt);
            if (dispenseTxt.startsWith(".")) {
                dispenseTxt = "0" + dispenseTxt;
            }
            DecimalFormat dispenseFormat = new DecimalFormat("0.#");
            dispenseFormat.setMinimumFractionDigits(1);
            dispenseFormat.setMinimumIntegerDigits(1);
            dispenseFormat.setMaximumFractionDigits(340); //Decimal Format-Max Number Of Digits Allowed For Fraction Parts
            dispenseTxt = dispenseTxt.isEmpty() ? "0" : dispenseTxt;
            strParsedDispenseTxt = dispenseFormat.format(Double.parseDouble(dispenseTxt));
        } catch (NumberFormatException e) {
            strParsedDispenseTxt = "0.0";
            Log.e(RxDispenseHelper.class.getSimpleName(), "Error occur in getParsedDispense method.", e);
        }
        return strParsedDispenseTxt;
    }

    /**
     * Counts space-separated tokens made only of digits and dots, so "1 tab 2 times" gives 2;
     * empty tokens from repeated spaces are skipped because the pattern would match them.
     */
    public int countInstancesOfNumericValues(String sigTxt) {

        String[] strSigSplit = sigTxt.split(" ");
        int count = 0;
        for (String aStrSigSplit : strSigSplit) {
            if (!aStrSigSplit.isEmpty() && aStrSigSplit.matches(numericPattern)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Drops a fraction that parses to zero and keeps any other fraction as written. "20.0" gives
     * "20", "2.50" stays "2.50", ".5" gives "0.5", and "5." gives "5" because split drops the
     * trailing empty part. A fraction that is not an integer throws NumberFormatException.
     */
    public String formatDecimal(String strVal) {
        String formattedVal = "";
        String[] value;
        if (strVal.contains(".")) {
            value = strVal.split("\\.");

            // Round decimal point if there is no decimal values present.
            if (1 == value.length) {
                formattedVal = value[0];
            } else {
                if (0 == AppUtils.trimSafe(value[0]).length()) {
                    value[0] = "0";
                }
                if (Integer.parseInt(AppUtils.trimSafe(value[1])) == 0) {
                    formattedVal = value[0];
                } else {
                    formattedVal = value[0] + "." + value[1];
                }
            }


        } else {
            formattedVal = strVal;
        }
        return formattedVal;
    }

    public boolean isInchUnit(String unitOfMeasure) {
        return "in".equalsIgnoreCase(unitOfMeasure) || "inches".equalsIgnoreCase(unitOfMeasure);
    }

    public boolean isPoundUnit(String unitOfMeasure) {
        return "lb".equalsIgnoreCase(unitOfMeasure) || "lbs".equalsIgnoreCase(unitOfMeasure) || "lb(s)".equalsIgnoreCase(unitOfMeasure);
    }

    /**
     * Null, empty, "-" and "____" all count as no value, so display strings show a blank.
     */
    public String emptyIfInvalid(String s) {
        if (s == null || s.isEmpty() || "-".equals(s) || "____".equals(s)) {
            return "";
        } else {
            return s;
        }
    }

    /**
     * Appends each term after a space only if the text lacks it, ignoring case; seg2 is checked
     * after seg may have been added. "take" with "1 tab" and "daily" gives "take 1 tab daily".
     */
    public String appendMissingTerms(String s, String seg, String seg2) {
        if (!s.toLowerCase().contains(seg.toLowerCase())) {
            s = s + " " +
                    seg;
        }
        if (!s.toLowerCase().contains(seg2.toLowerCase())) {
            s = s + " " +
                    seg2;
        }
        return s;
    }

    /**
     * Returns {keyword position, days per unit}, trying day, week, month and dose in that order
     * and keeping the first found: "10 days" gives {3, 1} and "2 weeks" gives {2, 7}. A keyword at
     * position 0 counts as absent, as does no keyword, and both give {0, 0}. Matching is
     * case-sensitive.
     */
    public int[] checkDursntUnit(String sig) {
        int[] arrDaysDataArr = new int[]{0, 0};

        if (sig.indexOf("day") > 0) {
            //Get Position of day String

            arrDaysDataArr[0] = sig.indexOf("day");

            // Set Day Value = 1
            arrDaysDataArr[1] = 1;
        } else if (sig.indexOf("week") > 0) {
            //Get Position of week String
            arrDaysDataArr[0] = sig.indexOf("week");

            arrDaysDataArr[1] = 7;
        } else if (sig.indexOf("month") > 0) {
            arrDaysDataArr[0] = sig.indexOf("month");

            //noinspection MagicNumber
            arrDaysDataArr[1] = 30;
        } else if (sig.indexOf("dose") > 0) {
            arrDaysDataArr[0] = sig.indexOf("dose");

            arrDaysDataArr[1] = 1;
        }

        return arrDaysDataArr;
    }

    public String getPatientHeight(PatientVitalData vitalData) {
        if (vitalData == null) {
            return "()";
        }
        return (vitalData.getHtValue() + " " + vitalData.getHtUnitOfMeasure() + " (" + vitalData.getHtObservationDate() + ")").trim();
    }

    public Address getAddress(String address, String city, String state, String zipCode, String country) {
        return new Address(address, city, state, zipCode, country);
    }

    /**
     * The patient's address from its two lines, city, state and zip.
     */
    public Address createAddress(String addressLine1, String addressLine2, String city, String state, String zip) {
        // The constructor here receives one address line, so the second is assigned to its field
        // afterwards; country is left empty.
        Address address = new Address(addressLine1, city, state, zip, "");
        address.addressLine2 = addressLine2;
        return address;
    }

    /**
     * Builds three lines labelled Status, Strength and Sig, each passed through emptyIfInvalid; a
     * null med gives an empty string.
     */
    public String getCurrentMed(CurrentMed currentMed) {
        if (currentMed == null) {
            return "";
        }
        String currentMedString = "Status: " + emptyIfInvalid(currentMed.getDoctorFlagName()) + "\n";
        currentMedString += "Strength: " + emptyIfInvalid(currentMed.getStrengthVal()) + "\n";
        currentMedString += "Sig: " + emptyIfInvalid(currentMed.getStrMedSig());
        return currentMedString;
    }

    /**
     * Returns the first space-separated token when it is a plain decimal such as "500", "0.5" or
     * ".5", otherwise "0". "500 mg" gives "500", but "500mg" gives "0".
     */
    public String getParsedStrength(String strStrengthValue) {
        String strStrengthFirstPart;
        String strStrengthSplit = AppUtils.trimSafe(strStrengthValue);
        String[] arrStrengthSplit = strStrengthSplit.split(" ");
        if (arrStrengthSplit.length > 0 && !AppUtils.trimSafe(arrStrengthSplit[0]).isEmpty() && arrStrengthSplit[0].matches("^[0-9]*\\.?[0-9]+$")) {
            strStrengthFirstPart = arrStrengthSplit[0];
        } else {
            strStrengthFirstPart = "0";
        }
        return strStrengthFirstPart;
    }

    /**
     * A blank second returns only the trimmed first, so no trailing space is left; otherwise both
     * strings are joined as given.
     */
    public String concatWithSpace(String first, String second) {
        if (AppUtils.trimSafe(second).isEmpty()) {
            return AppUtils.trimSafe(first);
        }
        return first + " " + second;
    }

    /**
     * Returns the second space-separated token, so "500 mg" gives "mg"; a single token, or a
     * double space that makes the second token empty, gives "".
     */
    public String getParsedStrengthSecondPart(String strDirectionTxt) {
        String strStrengthFirstPart;
        String strStrengthSplit = AppUtils.trimSafe(strDirectionTxt);
        String[] arrStrengthSplit = strStrengthSplit.split(" ");
        if (arrStrengthSplit.length > 1 && !AppUtils.trimSafe(arrStrengthSplit[1]).isEmpty()) {
            strStrengthFirstPart = arrStrengthSplit[1];
        } else {
            strStrengthFirstPart = "";
        }
        strDirectionTxt = strStrengthFirstPart;
        return strDirectionTxt;
    }

    /**
     * Total to dispense is amount per dose times doses per day times days. Unreadable input and
     * any runtime exception both give "". For example, "1 tab" with "bid" and "10 days" means 1
     * per dose, 2 doses a day and 10 days, so "20 Tablet".
     */
    public String getParsedDispenseValue(String strDirectionTxt, String freqsiMDetailView, String strSigIMDetailView) {
        try {
            // Convert string to Lower Case Characters (if exist)
            int timesDaily = calcTimesDaily(AppUtils.trimSafe(freqsiMDetailView).toLowerCase());

            boolean isml = false;
            boolean isTab = false;
            boolean isCap = false;
            boolean isTSP = false;

            //Conversion of String to Lower Case (If Exists)
            strSigIMDetailView = AppUtils.trimSafe(strSigIMDetailView).toLowerCase();

            //Fetch Days Data from string
            int[] arrDaysDataArr = checkDursntUnit(strSigIMDetailView);

            // Get position of the duration unit in the string
            int dayTxtCount = arrDaysDataArr[0];

            // Get number of days described in medication by user
            int desDays = arrDaysDataArr[1];

            // If a duration unit was found, fetch the integer value in front of it
            if (dayTxtCount != 0) {

                //Get Modified String
                String strSigText = AppUtils.trimSafe(strSigIMDetailView.substring(0, dayTxtCount - 1));

                // The text before the unit, minus the one character in front of it, must be all
                // digits to multiply the days. "10 days" gives 10 × 1, while "10days" leaves "10d"
                // and keeps the unit's default.
                if (!strSigText.isEmpty() && strSigText.matches("\\d+$")) {
                    desDays *= Integer.parseInt(strSigText);
                }
            }


            //Conversion of Text to Lower Case Format
            strDirectionTxt = AppUtils.trimSafe(strDirectionTxt).toLowerCase();

            // Count of instances of numeric values
            int count = countInstancesOfNumericValues(strDirectionTxt);
            // More than one numeric token, as in "1 or 2 tab", makes the dose ambiguous, so no
            // value is offered.
            if (count > 1) {
                return "";
            }

            // Position of the dose unit keyword in the direction text
            int tabCount;

            // Keywords are tried as tab, cap, ml, then tsp, and the first found wins. A keyword at
            // position 0, or no keyword at all, leaves tabCount at 0, which makes the quantity 0
            // and the result empty.
            if (strDirectionTxt.indexOf("tab") > 0) {
                tabCount = strDirectionTxt.indexOf("tab");
                isTab = true;
            } else if (strDirectionTxt.indexOf("cap") > 0) {
                tabCount = strDirectionTxt.indexOf("cap");
                isCap = true;
            } else if (strDirectionTxt.indexOf("ml") > 0) {
                tabCount = strDirectionTxt.indexOf("ml");
                isml = true;
            } else if (strDirectionTxt.indexOf("tsp") > 0) {
                tabCount = strDirectionTxt.indexOf("tsp");
                // Teaspoon doses are dispensed in ml
                isml = true;
                isTSP = true;
            } else {
                tabCount = 0;
            }

            return getDispenseValue(timesDaily, desDays, getDispenseQuantity(strDirectionTxt, tabCount, isml, isTSP), isml, isTab, isCap);
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error occur in calculateDispenseValue method.");
            return "";
        }
    }

    /**
     * Reads the text before the keyword as the per-dose amount, so "2 tsp" gives 2 × 5 = 10; a
     * position of 0 or non-numeric text gives 0.
     */
    public double getDispenseQuantity(String strDirectionTxt, int tabCount, boolean isml, boolean isTSP) {
        if (tabCount > 0) {
            String strDispVal = AppUtils.trimSafe(strDirectionTxt.substring(0, tabCount));
            if (!strDispVal.isEmpty() && strDispVal.matches(numericPattern)) {
                double dblDispVal = Double.parseDouble(strDispVal);
                // One teaspoon is 5 ml
                if (isml && isTSP) {
                    dblDispVal *= 5.0;
                }
                return dblDispVal;
            }
        }
        return 0.0;
    }

    public String getDispenseValue(int timesDaily, int desDays, double dblDispVal, boolean isml, boolean isTab, boolean isCap) {
        String dispenseval;
        if (dblDispVal > 0.0 && timesDaily > 0 && desDays > 0) {
            // The product is rounded to three decimals before formatDecimal strips a zero
            // fraction: 0.5 × 3 × 7 gives "10.5", plus " ml" when isml is set.
            dispenseval = formatDecimal(Double.toString(Math.round(dblDispVal * timesDaily * desDays * 1000.0) / 1000.0));

            // Variable isml is set to true if CommandString in Direction field contain ml/tsp keyword
            if (isml) {
                dispenseval += " ml";
            }
            if (isTab) {
                dispenseval += " Tablet";
            }
            if (isCap) {
                dispenseval += " Capsule";
            }
        } else {
            dispenseval = "";
        }
        return dispenseval;
    }

    /**
     * True only when value is non-empty, the list is non-empty and the list does not already
     * contain value.
     */
    public boolean isMissingFromList(List<String> list, String value) {
        return !AppUtils.isNullOrEmpty(value) && !AppUtils.isCollectionEmpty(list) && !list.contains(value);
    }

    /**
     * Type 3, 4 or 5 maps to the take, route or frequency custom key, using the Erx2017 variant
     * when isErx2017 is set; any other type gives "".
     */
    public String getCustomItemKey(int type, boolean isErx2017) {
        if (3 == type) {
            if (isErx2017) {
                return "RxTakeCustomErx2017";
            }
            return "RxTakeCustom";
        }
        if (4 == type) {
            if (isErx2017) {
                return "RxRouteCustomErx2017";
            }
            return "RxRouteCustom";
        }
        if (5 == type) {
            if (isErx2017) {
                return "RxFrequencyCustomErx2017";
            }
            return "RxFrequencyCustom";
        }
        return "";
    }
}
