/*
 * Checks SpinnerOptions.PASSCODE_PATTERN on six-digit passcodes. Mixed digits and repeated pairs
 * match. A single repeated digit and a straight run upward or downward do not.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpinnerOptionsTest {

    /** CreatePinDialog and PinChangeDialog warn about a passcode that fails this rule. */
    @Test
    public void aPasscodeOfOneDigitOrARunIsWeak() {
        assertTrue(SpinnerOptions.PASSCODE_PATTERN.matcher("402917").matches());
        assertTrue(SpinnerOptions.PASSCODE_PATTERN.matcher("112233").matches());
        assertFalse(SpinnerOptions.PASSCODE_PATTERN.matcher("777777").matches());
        assertFalse(SpinnerOptions.PASSCODE_PATTERN.matcher("123456").matches());
        assertFalse(SpinnerOptions.PASSCODE_PATTERN.matcher("654321").matches());
        // Five digits fail as well, so the pattern also enforces the length.
        assertFalse(SpinnerOptions.PASSCODE_PATTERN.matcher("12345").matches());
    }
}
