/*
 * Tests whether a TestConfigEnum value is exactly the disable or the enable constant; any other
 * value, null included, makes both return false.
 */
package app.util;

import com.cynelix.emobile.utilities.TestConfigValue.TestConfigEnum;

public class ScribeSoltevanFlags {

    public static boolean isScribeDisabledForSoltevan(TestConfigEnum scribeSoltevan) {
        return TestConfigEnum.SCRIBE_DISABLE_FOR_SOLTEVAN == scribeSoltevan;
    }

    public static boolean isScribeEnabledForSoltevan(TestConfigEnum scribeSoltevan) {
        return TestConfigEnum.SCRIBE_ENABLE_FOR_SOLTEVAN == scribeSoltevan;
    }
}
