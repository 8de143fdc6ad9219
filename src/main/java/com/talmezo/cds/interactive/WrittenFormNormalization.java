/*
 * Java handle for a native written-form normalizer, built either from a ResultFilterWfn or from a
 * serialized object stream. Callers can tune it through user settings, an abbreviation spec, the
 * auto-punctuation switch, allowable sections and concept-renderer JavaScript. loadObject and
 * saveObject wrap the native stream constructor and native writer with file open, close and
 * dispose. The nested Descriptor builds an instance from an XML node, either by loading the file
 * named in its href attribute or by wrapping a given filter.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.english.ResultFilterWfn;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.recognition.PartialResultTokenSequence;
import com.jalmevan.xcalibur.tools.SpokenFormGenerator;
import com.jalmevan.xcalibur.xml.Attributes;
import com.talmezo.recognition.ResultToken;

/**
 * Normalizes the written form of a recognition result.
 * <p>
 * The result tokens may be converted by {@link #filterTokens} and then passed
 * to the static methods {@link #render} or {@link #renderTokens} to obtain
 * the text.
 */

public class WrittenFormNormalization extends RefObject {

    static public final String STRUCTURE_GRAMMAR_NAME   = "structure";

    static public final String ALLOWABLE_SECTIONS_RULE_NAME = "allowableSections";
    static public final String ALLOWABLE_SECTION_TITLES_RULE_NAME = "allowableSectionTitles";
    static public final String SECTION_TYPE             = "SECTION";
    static public final String SUBSECTION_TYPE          = "SUBSECTION";
    static public final String LIST_ITEM_TYPE           = "LIST_ITEM";
    static public final String LIST_ITEM_NEXT_TYPE      = "LIST_ITEM_NEXT";
    static public final String LIST_TERMINAL_TYPE       = "LIST_TERMINAL";
    static public final String RELEVANCE                = "RELEVANT";

    public WrittenFormNormalization(long reference) { super(reference); }

    /**
     * Gets the handle from the static native factory, because it must be ready before super runs.
     * This constructor does not close the stream; loadObject does that for the stream it opens.
     */
    public WrittenFormNormalization(ObjectInputStream is) {
        super(WrittenFormNormalization_(is));
    }

    /**
     * Same pattern as the stream constructor, but the native object is created around the given
     * filter.
     */
    public WrittenFormNormalization(ResultFilterWfn filter) {
        super(WrittenFormNormalization_(filter));
    }

    public native void applyUserSettings(IUserSettings settings);

    /** Returns the JavaScript of the concept renderer. */
    public native String getConceptRendererJs();

    public native ResultFilterWfn getResultFilter();

    public native void filterPartial(PartialResultTokenSequence thePartial);

    public native ResultToken[] filterTokens(ResultToken[] theTokens);

    public native boolean getAllowAutoPunct();

    public native void setAbbreviationSpec(AbbreviationSpec abbrSpec);

    public native void setAllowAutoPunct(boolean truth);

    public native void setAllowableSections(
        SpokenFormGenerator sfg, String[] sections);

    public native void setConceptRendererJs(String js);

    public native static String render(ResultToken[] resultTokens);

    public native static String render(ResultToken[] resultTokens,
        int begin, int end);

    public static native ResultToken[] renderTokens(ResultToken[] resultTokens,
        int begin, int end);

    public native void setWfnConceptRendererUserSetting(String key, String json);

    public static native long WrittenFormNormalization_(ObjectInputStream is);

    public static native long WrittenFormNormalization_(ResultFilterWfn filter);

    /**
     * Convenience method combining open file, deserialize, close.
     *
     * @param name the path of the file to read.
     */
    static public WrittenFormNormalization loadObject(String name)
    {
        // Both streams are created before the try, so the finally block only runs once oi exists.
        ObjectInputStream oi = new ObjectInputStream(new FileInputStream(
            name));
        WrittenFormNormalization wfn;
        try
        {
            // The native deserialization happens inside this constructor call, so any failure
            // surfaces here.
            wfn = new WrittenFormNormalization(oi);
        }
        finally
        {
            // Runs whether or not the constructor threw. close comes before dispose, and any
            // exception still propagates instead of reaching the return.
            oi.close();
            oi.dispose();
        }

        return wfn;
    }

    public native void saveObject(ObjectOutputStream os);

    /**
     * Convenience method combining open file, serialize, close.
     *
     * @param name the path of the file to write.
     */
    public void saveObject(String name)
    {
        // Opened before the try for the same reason as in loadObject: the finally block needs a
        // stream that exists.
        ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(
            name));

        try
        {
            // Resolves to the native saveObject(ObjectOutputStream) overload, not back to this
            // method, because the argument's static type is ObjectOutputStream.
            saveObject(os);
        }
        finally
        {
            // Closed once the native write has returned or thrown.
            os.close();
            os.dispose();
        }
    }

    /** Builds a WrittenFormNormalization from an XML descriptor. */
    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        @Override
        public Class getType() { return WrittenFormNormalization.class; }

        public Descriptor(String name, Attributes atts,
            com.jalmevan.xcalibur.xml.Node parent,
            com.jalmevan.xcalibur.xml.Document document)
        {
            super(name, atts, parent, document);
        }

        /**
         * Loads from the file named by href when that attribute is present. With no href, wfn
         * stays null, and that null is what gets registered, passed to buildNodes and returned.
         */
        public Object buildObject(boolean register) throws Throwable
        {
            WrittenFormNormalization wfn = null;
            String href = getAttribute("href");

            if (href != null) {
                Log.getInfo().writeln("<WrittenFormNormalization href=\"" +
                    href + "\"/>");
                // href2fileName turns the attribute value into the path that loadObject opens.
                wfn = WrittenFormNormalization.loadObject(href2fileName(href));
            }

            // When register is false, the object is still built and returned but is not stored
            // through setObject.
            if (register)
                setObject(wfn);

            buildNodes(wfn, register);

            return wfn;
        }

        /**
         * Ignores href and always creates a fresh normalizer around the given filter. It then
         * registers the object and builds child nodes the same way as the other overload.
         */
        public Object buildObject(ResultFilterWfn filter, boolean register)
            throws Throwable
        {
            WrittenFormNormalization wfn = new WrittenFormNormalization(filter);

            if (register)
                setObject(wfn);

            buildNodes(wfn, register);

            return wfn;
        }
    }
}
