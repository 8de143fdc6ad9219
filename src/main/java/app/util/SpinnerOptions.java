package app.util;

import java.util.regex.Pattern;

/**
 * The fixed choices of the app's spinners and lists.
 */
public final class SpinnerOptions {

    /** Joins blocks of text (scribe notes, messages). */
    public static final String SEPARATOR = "\n";

    /**
     * A six-digit passcode that is neither one digit six times nor a run of consecutive digits,
     * up or down.
     */
    public static final Pattern PASSCODE_PATTERN = Pattern.compile(
            "^(?!(\\d)\\1{5}$)(?!012345|123456|234567|345678|456789|567890|098765|987654|876543|765432|654321|543210)\\d{6}$");

    /** Gender choices: the placeholder at 0, then male, female and unknown. */
    public static final String[] GENDERS = {"Select", "Male", "Female", "Unknown"};

    /** State choices: the placeholder at 0, then the US states and DC by their postal codes. */
    public static final String[] STATES = {"Select", "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE",
            "DC", "FL", "GA", "HI", "ID", "IL", "IN", "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI",
            "MN", "MS", "MO", "MT", "NE", "NV", "NH", "NJ", "NM", "NY", "NC", "ND", "OH", "OK", "OR",
            "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VT", "VA", "WA", "WV", "WI", "WY"};

    /** The inactivity time-outs offered in settings; the n-th label is the n-th entry below. */
    public static final String[] TIME_TABLE = {"5 minutes", "10 minutes", "15 minutes", "30 minutes"};

    /** The inactivity time-outs in seconds, indexed like TIME_TABLE. */
    public static final int[] INACTIVITY_TIMEOUT_SECONDS = {300, 600, 900, 1800};

    private SpinnerOptions() {
    }
}
