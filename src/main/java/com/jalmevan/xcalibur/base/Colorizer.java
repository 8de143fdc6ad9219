package com.jalmevan.xcalibur.base;

/**
 * A class to manage colours
 * <p>
 * It defines a series of colours, and offers methods to colour a string with those colours, for the shell
 * tools. This implementation returns the text unchanged.
 */
public class Colorizer {
    /**
     * None is one of the choices, but it changes nothing here, because both colorize methods
     * return the text unchanged.
     */
    public enum Color { Black, Red, Green, Yellow, Blue, Magenta, Cyan, White, None }
    public Colorizer() {}

    /**
     * @param text the text to colour
     * @param fgnd the desired foreground colour
     * @return the text unchanged
     */
    public String colorize(String text,Color fgnd){
        // Both colour arguments are ignored; a null text comes back as null.
        return text;
    }

    /**
     * @param text the text to colour
     * @param fgnd the desired foreground colour
     * @param bgnd the desired background colour
     * @return the text unchanged
     */
    public String colorize(String text,Color fgnd,Color bgnd){
        return text;
    }
}
