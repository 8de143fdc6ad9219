/*
 * Static native calls get and set the information and error writers and set per-group log levels;
 * the integer fields hold the category values that setLogLevel takes.
 */
package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

public class Log extends RefObject
{
    /**
     * These fields are not final, so any code can reassign them and change the values later
     * setLogLevel calls pass.
     */
    public static int LogCategoryAll = 0;
    public static int LogCategoryDebug = 1;
    public static int LogCategoryInfo = 2;
    public static int LogCategoryError = 3;
    public static int LogCategoryNone = 4;

    public Log()
    {
        super(0L);
    }

    /// @cond INTERNAL
    public Log(long jcPtr)
    {
        super(jcPtr);
    }

    /// @endcond

    // Functions
    native static public IWriter getInfo();

    native static public IWriter getErr();

    native static public void redirectAccordingToEnvironmentSettings();

    native static public void setInfo(IWriter writer);

    native static public void setErr(IWriter writer);

    native static public void setLogLevel(String group,int category);

};
