/*
 * Holds the build identifier as a compile-time constant for other code to read.
 */
package com.talmezo.mobile;

public class MMBuildNumber {
        public static final String BuildNumber = "8.4.0+build139";
}
