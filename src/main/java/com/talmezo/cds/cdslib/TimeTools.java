/*
 * Static native helpers that build Time objects, either from a long with precision, fraction and
 * UTC arguments or from an ISO 8601 string. They also turn a Time back into a string and read the
 * current time as a long.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

public class TimeTools extends RefObject {

  public enum TimePrecision {
    YEAR(0), MONTH(1), DAY(2), HOUR(3), MINUTE(4), SECOND(5), MILLISECOND(6),

    ;

    public final int value_;

    TimePrecision(final int value) {
      value_ = value;
    }

    /**
     * Gives the int form that fits int precision parameters; for example, SECOND.intValue() is 5
     * and MILLISECOND.intValue() is 6.
     */
    public int intValue() {
      return value_;
    }

  }

  public TimeTools(long ptr) {
    super(ptr);
  }

  public static native Time construct(long time, int precision, float fraction, boolean utc);

  /**
   * Unlike construct, fraction is a boolean here, and no utc flag is taken.
   */
  public static native Time constructLocal(long time, int precision, boolean fraction);

  public static native Time construct(String iso8601);

  public static native String toString(Time time);

  public static native long getCurrentTime();
}
