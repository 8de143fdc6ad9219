/*
 * Builds ANSI terminal escape sequences. Foreground codes are ESC[3n m and background codes are
 * ESC[4n m, where code maps each of the eight listed Color values to the digit n, and ESC[0m
 * resets. colorize wraps the input in the chosen codes followed by the reset, and returns the
 * input unchanged when no color is given.
 */
package com.jalmevan.xcalibur.base;

public class XTermColors extends Colorizer {

  public static final String xtermBgBlack = "\033[40m";
  public static final String xtermBgBlue = "\033[44m";
  public static final String xtermBgCyan = "\033[46m";
  public static final String xtermBgGreen = "\033[42m";
  public static final String xtermBgMagenta = "\033[45m";
  public static final String xtermBgRed = "\033[41m";
  public static final String xtermBgWhite = "\033[47m";
  public static final String xtermBgYellow = "\033[43m";

  public static final String xtermFgBlack = "\033[30m";
  public static final String xtermFgBlue = "\033[34m";
  public static final String xtermFgCyan = "\033[36m";
  public static final String xtermFgGreen = "\033[32m";
  public static final String xtermFgMagenta = "\033[35m";
  public static final String xtermFgRed = "\033[31m";
  public static final String xtermFgWhite = "\033[37m";
  public static final String xtermFgYellow = "\033[33m";

  public static final String xtermNormal = "\033[0m";

  public String bg (Color color) {
    // For example, bg(Blue) gives "\033[4" + '4' + "m", which equals xtermBgBlue; fg builds the
    // same shape with 3.
    return "\033[4" + code(color) + "m";
  }

  public char code (Color color) {
    switch (color) {
      case Black:
        return '0';
      case Red:
        return '1';
      case Green:
        return '2';
      case Yellow:
        return '3';
      case Blue:
        return '4';
      case Magenta:
        return '5';
      case Cyan:
        return '6';
      case White:
        return '7';
      default:
        return ' ';
    }
  }

  public String colorize (String input,
                          Color fgColor) {
    return fgColor != null ? fg(fgColor) + input + xtermNormal : input;
  }

  public String colorize (String input,
                          Color fgColor,
                          Color bgColor) {
    // With both colors null, no codes are added and no reset is appended. Otherwise the foreground
    // code comes before the background code, and the reset closes the string: Red on White yields
    // \033[31m\033[47m, then the input, then \033[0m.
    if (fgColor != null || bgColor != null) {
      StringBuilder s = new StringBuilder();
      if (fgColor != null) {
        s.append(fg(fgColor));
      }
      if (bgColor != null) {
        s.append(bg(bgColor));
      }
      s.append(input);
      s.append(xtermNormal);
      return s.toString();
    }
    return input;
  }

  public String fg (Color color) {
    return "\033[3" + code(color) + "m";
  }
}
