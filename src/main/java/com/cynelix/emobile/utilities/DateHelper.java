/*
 * Parses, formats and converts date strings using the fixed patterns in ECWDATEFORMATS, and turns
 * a birth date into an age label. The single shared instance is created on the first getInstance
 * call. Each pattern constant builds one SimpleDateFormat in the default locale on first use and
 * reuses it. parseDate, formatDate, convertDate and calculateAge therefore all share that
 * formatter. convertUtcToLocalTime builds its own formatter so it can switch time zones. Failures
 * are logged and returned as null or an empty string rather than thrown.
 */
package com.cynelix.emobile.utilities;

import android.util.Log;

import app.core.AppLogger;
import app.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateHelper {
    public static final String TAG = "DateHelper";
    public static DateHelper instance;

    /**
     * Creates the instance on the first call and returns that same instance after that.
     */
    public static DateHelper getInstance() {
        if (instance == null)
            instance = new DateHelper();
        return instance;
    }

    /**
     * Returns null when the text does not match the pattern. A null text or format raises a
     * RuntimeException, which is caught the same way, so callers must check for null.
     */
    public Date parseDate(String dateText, ECWDATEFORMATS format) {
        Date date = null;
        try {
            date = format.getDateFormat().parse(dateText);
        } catch (ParseException e) {
            AppLogger.logException(e, TAG,"Error in getDateFromString. Could be invalid format");
            Log.e(TAG, "Error in getDateFromString. Could be invalid format", e);
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG,"Error in getDateFromString. Could be invalid format");
            Log.e(TAG, "Error in getDateFromString. Could be invalid format", e);
        }
        return date;
    }

    public String convertUtcToLocalTime(String dtUtc, ECWDATEFORMATS dateFormat) {
        String dtLocal = "";
        try {
            // Null and empty input both skip the conversion and return an empty string, as does a
            // null format.
            if (!"".equals(AppUtils.defaultIfEmpty(dtUtc, "")))
            {
                if (dateFormat != null) {
                    // A fresh formatter is used so that changing its time zone below leaves the
                    // pattern's cached formatter untouched.
                    SimpleDateFormat sourceFormat = new SimpleDateFormat(dateFormat.getFormat(), Locale.getDefault());
                    sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date convertedDate = sourceFormat.parse(dtUtc);
                    // The same formatter and pattern now print in the device zone. With FORMAT_6,
                    // an input of 10:00:00 on a device five and a half hours ahead of UTC gives
                    // 15:30:00.
                    sourceFormat.setTimeZone(TimeZone.getDefault());
                    dtLocal = sourceFormat.format(convertedDate);
                }
            }
        } catch (ParseException e) {
            Log.e(TAG, "Error occur in getUtcToLocalTime method.", e);
            AppLogger.logException(e, TAG,"Error occur in getUtcToLocalTime method.");
        } catch (RuntimeException e) {
            Log.e(TAG, "Error occur in getUtcToLocalTime method.", e);
            AppLogger.logException(e, TAG,"Error occur in getUtcToLocalTime method.");
        }
        return dtLocal;
    }

    /**
     * Returns an empty string for a null date, or when formatting throws, for example with a null
     * format.
     */
    public String formatDate(Date date, ECWDATEFORMATS format) {
        if (date == null)
            return "";
        String formattedDate = "";
        try {
            formattedDate = format.getDateFormat().format(date);
        } catch (Exception e) {
            AppLogger.logException(e, TAG,"Error Formatting date");
            Log.e(TAG, "Error Formatting date", e);
        }
        return formattedDate;
    }

    /**
     * Null or empty input gives an empty string, and a lone dash is passed back unchanged. Text
     * that fails to parse also ends as an empty string, because parseDate returns null and
     * formatDate maps null to empty. With FORMAT_1 in and FORMAT_3 out, MM/dd/yyyy text becomes dd
     * MMM yyyy text.
     */
    public String convertDate(String dateToConvert, ECWDATEFORMATS inputFormat,
                              ECWDATEFORMATS outputFormat) {
        if (dateToConvert == null || dateToConvert.isEmpty())
            return "";
        if ("-".equals(dateToConvert))
            return dateToConvert;
        Date date = parseDate(dateToConvert, inputFormat);
        return formatDate(date, outputFormat);
    }

    /**
     * Returns the whole years between the birth date and now as a label such as "29 yrs". Empty
     * input gives an empty string, and an unparseable date is logged and also gives an empty
     * string.
     */
    public String calculateAge(String dateToConvert, ECWDATEFORMATS inputFormat) {
        try {
            if (dateToConvert != null && !dateToConvert.isEmpty()) {
                Date birthdate = inputFormat.getDateFormat().parse(dateToConvert);
                Calendar cal = Calendar.getInstance();
                cal.setTime(birthdate);

                Calendar today = Calendar.getInstance();
                int years = today.get(Calendar.YEAR) - cal.get(Calendar.YEAR);

                int todayMonth = today.get(Calendar.MONTH);
                int birthMonth = cal.get(Calendar.MONTH);

                int todayDay = today.get(Calendar.DAY_OF_MONTH);
                int birthDay = cal.get(Calendar.DAY_OF_MONTH);

                // Subtracts one year while this year's birthday is still ahead. For example,
                // someone born in June, checked in March with a year difference of 30, gets 29.
                if (todayMonth < birthMonth || (todayMonth == birthMonth && todayDay < birthDay))
                    --years;
                // Only values above one take the plural, so both 0 and 1 read as "yr".
                return years > 1 ? years + " yrs" : years + " yr";
            }
            return "";
        } catch (ParseException e) {
            Log.e(TAG, "Error calculating patient age", e);
            AppLogger.logError(TAG,"Error calculating patient age");
        }
        return "";
    }

    public enum ECWDATEFORMATS {
        FORMAT_1("MM/dd/yyyy"),
        /* for full day like Thursday, 21 Jan 2016 */
        FORMAT_2("EEEE, dd MMM yyyy"),
        /* for dates like 21 Jan 2016 */
        FORMAT_3("dd MMM yyyy"),
        /* for formatting date to have yyyy-MM-dd format*/
        FORMAT_4("yyyy-MM-dd"),
        /* for formatting date to have hh:mm:ss a format*/
        FORMAT_5("hh:mm:ss a"),
        /* for formatting date to have HH:mm:ss format*/
        FORMAT_6("HH:mm:ss"),
        /* for formatting hh:mm am/pm format*/
        FORMAT_7("hh:mm a"),
        /* for formatting  desired format MMMM yyyy */
        FORMAT_8("MMMM yyyy"),
        /* for formatting date to have yyyy-MM-dd hh:mm:ss format*/
        FORMAT_9("yyyy-MM-dd hh:mm:ss"),
        FORMAT_10("MM/dd/yyyy hh:mm:ss a"),
        FORMAT_11("EE, dd MMM yyyy"),
        FORMAT_12("EEE MMM dd hh:mm:ss a z yyyy"),
        FORMAT_13("MM/dd/yyyy hh:mm:ss z"),
        /* format of date to have yyyy-MM-dd HH:mm:ss z format /2010-03-22 11:18:17 PDT */
        FORMAT_14("yyyy-MM-dd HH:mm:ss z"),
        FORMAT_15("yyyy-MM-dd HH:mm:ss"),
        /* desired format is "Dec 22, 2015 04:29:24 PM" */
        FORMAT_16("MMM dd, yyyy hh:mm:ss a"),
        /* time to mm/dd/yyyy hh:mm am/pm format*/
        FORMAT_17("MM/dd/yyyy hh:mm a"),
        /* desired format of date to be November 25, 2015*/
        FORMAT_18("MMMM dd, yyyy"),
        /* time zone only*/
        FORMAT_19("ZZZZ"),
        /* desired format of date to be Dec 22, 2015*/
        FORMAT_20("MMM dd, yyyy"),
        ;
        /**
         * Cached formatter, null until getDateFormat first runs; convertUtcToLocalTime never
         * touches it.
         */
        public SimpleDateFormat dateFormat;

        public String format;

        private ECWDATEFORMATS(String format) {
            this.format = format;
        }

        /**
         * Creates the formatter with the default locale on the first call and returns that same
         * object afterwards, so later locale changes do not reach it.
         */
        public SimpleDateFormat getDateFormat() {
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            }
            return dateFormat;
        }

        public String getFormat() {
            return format;
        }
    }

}
