/*
 * Exposes a native written-form mapper as a ResultFilter; every member but the constructors is
 * native, with mappings added as WfnMapping objects or from their parts, and removed by id.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.recognition.ResultFilter;

public class WrittenFormMapper extends ResultFilter {
    /**
     * Gets a handle from WrittenFormMapper_ and passes it to ResultFilter; the other constructor
     * wraps a handle already obtained.
     */
    public WrittenFormMapper() {
        super(WrittenFormMapper_());
    }

    public WrittenFormMapper(long handle_) {
        super(handle_);
    }
    public static native long WrittenFormMapper_();

    public native void addMapping(WfnMapping mapping_, boolean overrideDuplicates_);

    /** Adds a mapping without left and right context.
     */
    public native void addMapping(String writtenForm_, String spokenForm_, int capitalizationHint_, int spacingHint_, boolean overrideDuplicates_, String name_);
    public native void addMapping(String writtenForm_, String spokenForm_, String leftContext_, String rightContext_, int capitalizationHint_, int spacingHint_, boolean overrideDuplicates_, String name_);
    /**
     * Takes a matchContext_ in addition to the left and right contexts.
     */
    public native void addMapping(String writtenForm_, String spokenForm_, String leftContext_, String rightContext_, int capitalizationHint_, int spacingHint_, boolean overrideDuplicates_, String name_, String matchContext_);

    /** Removes the mapping registered under id_.
     */
    public native void removeMapping(String id_);

    @Override
    public native String toString();
}
