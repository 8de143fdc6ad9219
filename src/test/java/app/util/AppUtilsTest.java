/*
 * Pins down the AppUtils helpers that screens rely on: whole-day date comparisons and day counts,
 * parsing of "Last,First" names and numeric text, string defaults that tolerate null, phone
 * formatting by locale, and checks for typed form data and JSON text. Dates are built in the local
 * calendar at a chosen hour, so the differing hours show that the comparisons ignore time of day.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AppUtils rules the screens' jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * Builds a local-time Date on the hour. The month is zero-based, so Calendar.MARCH is 2.
     */
    private static Date day(int year, int month, int dayOfMonth, int hour) {
        return new GregorianCalendar(year, month, dayOfMonth, hour, 0).getTime();
    }

    /** Date-range filters (encounters, refills, review notes, call logs) and the schedule's day offsets. */
    @Test
    public void dateRangesCountWholeDays() {
        // The result is true when the second date's day is the same as or later than the first's.
        // The hours (18 against 8) play no part.
        assertTrue(AppUtils.isSameOrAfterDay(day(2024, Calendar.MARCH, 1, 18), day(2024, Calendar.MARCH, 1, 8)));
        assertTrue(AppUtils.isSameOrAfterDay(day(2024, Calendar.MARCH, 1, 18), day(2024, Calendar.MARCH, 2, 8)));
        assertFalse(AppUtils.isSameOrAfterDay(day(2024, Calendar.MARCH, 2, 8), day(2024, Calendar.MARCH, 1, 23)));
        // 23:00 to 01:00 is only two hours, but it crosses midnight, so it counts as 1 day. Going
        // from March 1 back to February 1 gives -29 because 2024 is a leap year.
        assertEquals(1, AppUtils.getDaysBetween(day(2024, Calendar.MARCH, 1, 23), day(2024, Calendar.MARCH, 2, 1)));
        assertEquals(-29, AppUtils.getDaysBetween(day(2024, Calendar.MARCH, 1, 0), day(2024, Calendar.FEBRUARY, 1, 0)));
        // A null date gives 0 instead of an exception.
        assertEquals(0, AppUtils.getDaysBetween(null, day(2024, Calendar.MARCH, 1, 0)));
    }

    /** Names come as "Last,First"; numbers and ids as text. */
    @Test
    public void namesAndNumbersAreReadSafely() {
        assertArrayEquals(new String[]{"Doe", "Jane"}, AppUtils.splitCommaPair("Doe,Jane"));
        // A missing or empty second part comes back as an empty string, so both elements can be
        // read without a length check.
        assertArrayEquals(new String[]{"Doe", ""}, AppUtils.splitCommaPair("Doe"));
        assertArrayEquals(new String[]{"Doe", ""}, AppUtils.splitCommaPair("Doe,"));
        // Surrounding spaces are trimmed before parsing. Text that isn't a whole number gives 0,
        // and so does null.
        assertEquals(42, AppUtils.parseIntOrZero(" 42 ", "test"));
        assertEquals(0, AppUtils.parseIntOrZero("4x", "test"));
        assertEquals(0, AppUtils.parseIntOrZero(null, "test"));
        // Requires exactly that many characters, all of them digits. Nine digits fail, and so does
        // a single letter.
        assertTrue(AppUtils.isDigitsOfLength("5551234567", 10));
        assertFalse(AppUtils.isDigitsOfLength("555123456", 10));
        assertFalse(AppUtils.isDigitsOfLength("55512345a7", 10));
        assertEquals("", AppUtils.defaultIfEmpty(null, ""));
        assertEquals("", AppUtils.trimSafe(null));
        // Separators are stripped, and a US number comes out as 3-3-4 groups joined by dashes.
        assertEquals("555-123-4567", AppUtils.formatPhoneNumber("555.123.4567", Locale.US));
        // For another region, the expected text is whatever libphonenumber's as-you-type formatter
        // shows after the last digit. The assertion therefore follows that library's own layout.
        AsYouTypeFormatter formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter("GB");
        String whole = "";
        for (char digit : "2079460000".toCharArray()) {
            whole = formatter.inputDigit(digit);
        }
        assertEquals(whole, AppUtils.formatPhoneNumber("2079460000", Locale.UK));
    }

    /** Leaving a form asks first only when something was typed. */
    @Test
    public void unsavedDataIsAnyNonEmptyValue() {
        Map<String, String> form = new HashMap<>();
        form.put("subject", "");
        // An empty value alone doesn't count as typed data, but one non-empty value does. A null
        // map gives false.
        assertFalse(AppUtils.hasNonEmptyValue(form));
        form.put("message", "call me");
        assertTrue(AppUtils.hasNonEmptyValue(form));
        assertFalse(AppUtils.hasNonEmptyValue(null));
        // An empty JSON array is accepted, and plain words are not.
        assertTrue(AppUtils.isValidJson("[]"));
        assertFalse(AppUtils.isValidJson("call me"));
    }
}
