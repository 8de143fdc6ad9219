/*
 * Native-backed user settings that carry replacement rules and a correction-pattern accumulator of
 * edit operations; they are created from a version string, read from an ObjectInputStream, or
 * saved with a CodeVersion.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.talmezo.cds.cdslib.CodeVersion;

public class UserSettings extends IUserSettings
{
    public UserSettings(long p)
    {
        super(p);
    }

    public native static long UserSettings_(String name);

    public UserSettings(String version)
    {
        super(UserSettings_(version));
    }

    @Override
    public native ReplacementRule[] getReplacementRules();

    @Override
    public native void setReplacementRules(ReplacementRule[] rules);

    public native EditOperationSequence getCorrectionPatternAccumulator();

    public native void setCorrectionPatternAccumulator(EditOperationSequence pa);

    public native void saveObject(ObjectOutputStream stream, CodeVersion codeVersion);

    public native static long UserSettings_(ObjectInputStream stream);

    public UserSettings(ObjectInputStream stream)
    {
        super(UserSettings_(stream));
    }

    /**
     * Takes the common base and two diverged versions and returns the merged settings as an
     * IUserSettings.
     */
    public native static IUserSettings threeWayMerge(IUserSettings base, IUserSettings current, IUserSettings newVersion);
}
